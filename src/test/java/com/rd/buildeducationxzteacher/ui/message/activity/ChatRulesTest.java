/*
 * Tests refusals that happen before anything is sent. A blank or over-long remark on a user card
 * is refused. In a group, typing is refused when the user is muted or when the group has no
 * record. The muted case seeds the server's group, membership and chat-setting records before the
 * chat opens. The @After hook settles pending requests so that one test's calls do not run on into
 * the next.
 */
package com.rd.buildeducationxzteacher.ui.message.activity;

import android.app.Dialog;
import android.widget.EditText;

import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import io.rong.imlib.RongIMClient;

import static com.rd.buildeducationxzteacher.ui.addressbooknew.Screens.*;
import static com.rd.buildeducationxzteacher.ui.center.Shop.toast;
import static com.rd.buildeducationxzteacher.ui.center.Shop.until;
import static com.rd.buildeducationxzteacher.ui.message.activity.ChatTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What the card and the chat refuse before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void settleRequests() {
        settle();
    }

    /**
     * Opens the remark dialog from the card's edit icon, types the text into the latest dialog,
     * and confirms it.
     */
    static void remark(UserCardNewActivity card, String text) {
        card.findViewById(R.id.iv_remark_edit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.alert_edit)).setText(text);
        dialog.findViewById(R.id.alert_positive_btn).performClick();
    }

    @Test
    public void anEmptyOrLongRemarkIsRefused() {
        logIn();
        ActivityHelper.startUserCardActivity("p1", "k1", 0, "1");
        // The card is opened from the route that ActivityHelper's start call queued.
        UserCardNewActivity card = open(UserCardNewActivity.class, nextRoute());
        // Waits for the contact field to fill, so the card's details have loaded before a remark
        // is tried.
        until(() -> !text(card, R.id.tv_contract).isEmpty());
        // Two spaces count as empty, so the text is trimmed before the check.
        remark(card, "  ");
        assertEquals("请输入备注", toast());
        // Twenty-one characters, one over the limit of twenty.
        remark(card, "一二三四五六七八九十一二三四五六七八九十一");
        assertEquals("备注不能超过20个字", toast());
        // Neither refused remark reached the server.
        assertTrue(StandInServer.records("remarks").isEmpty());
    }

    static RongChatNewActivity group(String id) {
        // Starts the group chat through ActivityHelper and opens the activity from the route it
        // queued.
        ActivityHelper.startRongChatGroupActivity(id, "班级群");
        return open(RongChatNewActivity.class, nextRoute());
    }

    @Test
    public void aMutedMemberAndADissolvedGroupCannotSend() {
        logIn();
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("chatGroupID", "g1");
        g.put("chatGroupOwnerID", "t4");
        StandInServer.records("chatGroups").add(g);
        Map<String, Object> me = new LinkedHashMap<>();
        me.put("chatGroupID", "g1");
        me.put("userID", "t1");
        StandInServer.records("groupMembers").add(me);
        Map<String, Object> muted = new LinkedHashMap<>();
        muted.put("userID", "t1");
        muted.put("conversationID", "g1");
        // Silent status "1" on this user's settings for g1 marks the user as muted in that group.
        muted.put("chatGroupSilentStatus", "1");
        StandInServer.records("chatSettings").add(muted);

        RongChatNewActivity chat = group("g1");
        // Waits until the title shows the member count (1), a sign that the group's details have
        // loaded.
        until(() -> shows(layOut(chat), "(1)"));
        type(chat, "大家好");
        assertEquals("您已被禁言", toast());

        // g9 has no group record on the server, so the chat answers as for a dissolved group.
        RongChatNewActivity gone = group("g9");
        // Waits until no dialog is showing, so a loading dialog has closed before the text is
        // typed.
        until(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        type(gone, "有人吗");
        assertEquals("该群已解散", toast());
        // Neither refused message left a conversation in the IM client's local list.
        assertTrue(RongIMClient.getInstance().getConversationList().stream()
                .noneMatch(c -> c.getTargetId().equals("g1") || c.getTargetId().equals("g9")));
    }
}
