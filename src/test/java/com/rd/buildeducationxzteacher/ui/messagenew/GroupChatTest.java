/*
 * Drives the group-chat screens under Robolectric and then reads the server's records to check
 * what each action stored. The first test starts at the message tab's new-group entry, goes
 * through the address book to the new chat, then renames the group, mutes one member and dissolves
 * it. The member-removal and pinning tests start from a group that group() writes straight into
 * the records. The three rename and mute-all tests seed no group, so the server has no record of
 * g1 and refuses their requests. Each test logs in first, and settleRequests runs after every test
 * so that answers still pending from its last clicks are handled before it ends.
 */
package com.rd.buildeducationxzteacher.ui.messagenew;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.addressbook.activity.AddressBookActivity;
import com.rd.buildeducationxzteacher.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxzteacher.ui.message.activity.RongChatNewActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import java.util.ArrayList;
import java.util.Arrays;

import io.rong.imlib.RongIMClient;

import static com.rd.buildeducationxzteacher.ui.addressbooknew.Screens.*;
import static com.rd.buildeducationxzteacher.ui.center.Shop.toast;
import static com.rd.buildeducationxzteacher.ui.center.Shop.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Create and manage a group chat. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Runs after each test so that answers still pending from the last clicks are handled while
     * that test's state is still in place.
     */
    @After
    public void settleRequests() {
        settle();
    }

    @Test
    public void twoPickedContactsMakeAGroupThatIsRenamedAndDissolved() {
        MainManageActivity main = logIn();
        main.findViewById(R.id.main_tab_message).performClick();
        // The right-hand title button is looked up again on every check because it may not exist
        // until the message tab is built. isShown also needs every parent view to be visible.
        until(() -> main.findViewById(R.id.iv_right) != null && main.findViewById(R.id.iv_right).isShown());
        main.findViewById(R.id.iv_right).performClick();
        // The new-group entry is in a popup window, not in the activity's own views, so it is
        // reached through the application's latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_new_group).performClick();
        // The address book is built from the route that the new-group entry produced.
        AddressBookActivity book = open(AddressBookActivity.class, nextRoute());
        until(() -> book.findViewById(R.id.rdo_colleague) != null);
        book.findViewById(R.id.rdo_colleague).performClick();
        until(() -> shows(layOut(book), "小班年级组"));
        // The group row is tapped before its members, and their rows are only waited for after
        // that tap.
        clickRowWith(layOut(book), "小班年级组");
        until(() -> shows(layOut(book), "郑老师"));
        clickRowWith(layOut(book), "郑老师");
        clickRowWith(layOut(book), "赵老师");
        // Confirming with two colleagues ticked creates the group. The chat screen comes back as a
        // later route, so its intent is caught inside the wait below.
        book.findViewById(R.id.btn_ok).performClick();
        // A one-element array lets the lambda store the intent, because a lambda can only capture
        // effectively final locals.
        Intent[] chat = new Intent[1];
        until(() -> (chat[0] = nextRoute()) != null);
        RongChatNewActivity group = open(RongChatNewActivity.class, chat[0]);
        // No name was typed, so the stored group name joins three members' names with 、, and one
        // of those names was not ticked in the book.
        assertEquals("王丽、赵老师、郑老师", StandInServer.records("chatGroups").get(0).get("chatGroupName"));
        // The chat title shows the member count: the two ticked colleagues plus one more make 3.
        until(() -> shows(layOut(group), "(3)"));
        // The group id is kept so that the conversation can be searched for after the group is
        // dissolved.
        String id = (String) StandInServer.records("chatGroups").get(0).get("chatGroupID");

        // The same one-element array pattern is used here. This time the click is part of the
        // condition, so it is repeated on every check until a route comes out.
        Intent[] settings = new Intent[1];
        until(() -> { // the button answers once the member list has said who is in the group
            group.findViewById(R.id.title_right_btn).performClick();
            return (settings[0] = nextRoute()) != null;
        });
        GroupInformationActivity info = open(GroupInformationActivity.class, settings[0]);
        until(() -> info.findViewById(R.id.rl_group_exit).getVisibility() == View.GONE); // the owner's rows are set up
        info.findViewById(R.id.rl_group_name).performClick();
        // The info screen starts the rename screen itself, not through a route, so the intent is
        // taken from the info screen's started activities.
        GroupNameEditActivity rename = open(GroupNameEditActivity.class, started(info));
        ((EditText) rename.findViewById(R.id.et_group_name)).setText("小一班老师群");
        rename.findViewById(R.id.title_right_edit_btn).performClick();
        // The new name is checked first on the chat screen, which is still open, and then in the
        // stored group record.
        until(() -> shows(layOut(group), "小一班老师群"));
        assertEquals("小一班老师群", StandInServer.records("chatGroups").get(0).get("chatGroupName"));

        info.findViewById(R.id.rl_forbidden_word).performClick();
        GroupForbiddenWordActivity mute = open(GroupForbiddenWordActivity.class, started(info));
        until(() -> shows(layOut(mute), "赵老师"));
        // Tapping a member's row on this screen mutes that member. The check below looks for that
        // member's settings row, user t4, with a silent status of 1.
        clickRowWith(layOut(mute), "赵老师");
        until(() -> StandInServer.records("chatSettings").stream()
                .anyMatch(r -> "t4".equals(r.get("userID")) && "1".equals(r.get("chatGroupSilentStatus"))));

        // Dissolving asks for confirmation. In this dialog the button with the negative id is the
        // one that goes ahead, as the group record vanishing afterwards shows.
        info.findViewById(R.id.rl_group_dismiss).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_negative_btn).performClick();
        until(() -> StandInServer.records("chatGroups").isEmpty());
        // Dissolving must also drop the group's conversation from the IM client's local list,
        // which is matched by the kept id.
        until(() -> RongIMClient.getInstance().getConversationList().stream().noneMatch(c -> id.equals(c.getTargetId())));
    }

    @Test
    public void theOwnerRemovesAMemberFromTheGroup() {
        logIn();
        // Three members, with t1 recorded as the owner.
        group(new String[][]{{"t1", "王丽"}, {"t3", "张园长"}, {"t4", "赵老师"}});
        // The chat is opened through the app's own helper, and the route it produces is then
        // picked up.
        com.rd.buildeducationxzteacher.ActivityHelper.startRongChatGroupActivity("g1", "小班老师群");
        RongChatNewActivity group = open(RongChatNewActivity.class, nextRoute());
        until(() -> shows(layOut(group), "(3)"));
        Intent[] settings = new Intent[1];
        until(() -> { // the button answers once the member list has said who is in the group
            group.findViewById(R.id.title_right_btn).performClick();
            return (settings[0] = nextRoute()) != null;
        });
        GroupInformationActivity info = open(GroupInformationActivity.class, settings[0]);
        androidx.recyclerview.widget.RecyclerView grid = info.findViewById(R.id.rv_group_member);
        // A RecyclerView only creates child views during layout, so the grid is laid out again on
        // every check. Three members give five children, and the fifth (index 4) is the cell whose
        // icon opens member removal.
        until(() -> {
            layOut(info);
            return grid.getChildCount() == 5;
        });
        grid.getChildAt(4).findViewById(R.id.iv_head).performClick();
        GroupMemberDeleteActivity remove = open(GroupMemberDeleteActivity.class, started(info));
        clickRowWith(layOut(remove), "赵老师");
        remove.findViewById(R.id.title_right_edit_btn).performClick();
        // In this dialog the positive button is the one that confirms removal.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive_btn).performClick();
        // The server drops the member first. The removal screen's list only follows once the
        // answer has come back.
        until(() -> StandInServer.records("groupMembers").stream().noneMatch(m -> "t4".equals(m.get("userID"))));
        until(() -> !shows(layOut(remove), "赵老师"));
        // Three members less the one removed leaves 2.
        assertEquals(2, StandInServer.records("groupMembers").size());
    }

    /** Group g1, 小班老师群, owned by 王丽, with these members (id, name), each one's settings all "0". */
    private static void group(String[][] members) {
        java.util.Map<String, Object> g = new java.util.LinkedHashMap<>();
        g.put("chatGroupID", "g1");
        g.put("chatGroupOwnerID", "t1");
        g.put("chatGroupName", "小班老师群");
        StandInServer.records("chatGroups").add(g);
        // Every member adds two records, a membership row and a settings row for conversation g1,
        // so n members add 2n records across the two tables.
        for (String[] u : members) {
            java.util.Map<String, Object> m = new java.util.LinkedHashMap<>();
            m.put("userID", u[0]);
            m.put("userName", u[1]);
            m.put("uRole", "1");
            m.put("chatGroupID", "g1");
            StandInServer.records("groupMembers").add(m);
            java.util.Map<String, Object> set = new java.util.LinkedHashMap<>();
            set.put("userID", u[0]);
            set.put("conversationID", "g1");
            set.put("conversationType", "1");
            // All five switches start at "0", so any "1" found later was written by the app.
            for (String k : new String[]{"topStatus", "disturbStatus", "otherDisturbStatus", "saveToAddressStatus", "chatGroupSilentStatus"}) set.put(k, "0");
            set.put("chatGroupOwnerID", "t1");
            StandInServer.records("chatSettings").add(set);
        }
    }

    @Test
    public void pinningTheGroupIsSavedAndStaysPinnedOnReturn() {
        logIn();
        group(new String[][]{{"t1", "王丽"}});
        // The info screen is built straight from an intent, without going through the chat. userId
        // carries the group id, and chatType is 2.
        org.robolectric.android.controller.ActivityController<GroupInformationActivity> screen = Robolectric.buildActivity(GroupInformationActivity.class,
                new Intent().putExtra("userId", "g1").putExtra("nickname", "小班老师群").putExtra("chatType", 2)).setup();
        GroupInformationActivity info = screen.get();
        until(() -> info.findViewById(R.id.rl_group_exit).getVisibility() == View.GONE); // the status has come back
        // Tapping the pin icon must store topStatus "1" for this user and this conversation.
        info.findViewById(R.id.iv_chat_top).performClick();
        until(() -> {
            synchronized (StandInServer.class) {                           // the server changes its records under this lock
                return StandInServer.records("chatSettings").stream()
                        .anyMatch(r -> "t1".equals(r.get("userID")) && "g1".equals(r.get("conversationID")) && "1".equals(r.get("topStatus")));
            }
        });
        // The icon is expected to turn selected once the save has answered.
        until(() -> info.findViewById(R.id.iv_chat_top).isSelected());
        screen.pause().resume();                      // back from a sub-screen: the status is read again
        settle();
        // Reading the status again after resume must leave the pin in place.
        assertTrue(info.findViewById(R.id.iv_chat_top).isSelected());
    }

    @Test
    public void aGroupNameIsNeededAndAtMostTenCharacters() {
        logIn();
        // An empty starting name and an empty field make the send show the hint text as the toast.
        GroupNameEditActivity edit = Robolectric.buildActivity(GroupNameEditActivity.class, new Intent()
                .putExtra("GroupId", "g1").putExtra("GroupName", "")).setup().get();
        edit.findViewById(R.id.title_right_edit_btn).performClick();
        assertEquals(edit.getString(R.string.hint_group_name), toast());
        ((EditText) edit.findViewById(R.id.et_group_name)).setText("小一班老师和家长的交流群");
        // The typed name has twelve characters, two more than the ten allowed, so the length
        // rule's message is shown.
        edit.findViewById(R.id.title_right_edit_btn).performClick();
        assertEquals("群名称(10字以内)", toast());
    }

    @Test
    public void aRenameThatTheServerRefusesLeavesTheScreenOpen() {
        logIn();   // group g1 is not on the server: its owner dissolved it on another device
        GroupNameEditActivity edit = Robolectric.buildActivity(GroupNameEditActivity.class, new Intent()
                .putExtra("GroupId", "g1").putExtra("GroupName", "小班老师群")).setup().get();
        ((EditText) edit.findViewById(R.id.et_group_name)).setText("小一班老师群");
        edit.findViewById(R.id.title_right_edit_btn).performClick();
        // The server's own error text comes back as the toast.
        until(() -> "记录不存在".equals(toast()));
        // After a refused rename the screen stays open.
        assertFalse(edit.isFinishing());
    }

    @Test
    public void muteAllThatTheServerRefusesLeavesTheMembersUnmuted() {
        logIn();   // group g1 is not on the server: its owner dissolved it on another device
        UserInfo member = new UserInfo();
        member.setUserID("t4");
        member.setUserName("赵老师");
        // The member list is passed in as an extra, so no group has to be loaded for the screen to
        // show it.
        GroupForbiddenWordActivity mute = Robolectric.buildActivity(GroupForbiddenWordActivity.class, new Intent()
                .putExtra("groupId", "g1").putExtra("MemberList", new ArrayList<>(Arrays.asList(member)))).setup().get();
        // Mute-all is sent for a group that the server does not know.
        mute.findViewById(R.id.title_right_btn).performClick();
        settle();                                     // the answer has come back
        // After the refusal, the button still shows the mute-all label and the toast reports that
        // the group is dissolved.
        assertEquals("全部禁言", text(mute, R.id.title_right_btn));
        assertEquals("群聊已解散", toast());
    }
}
