/*
 * Drives the chat, forward-target chooser and My collection screens under Robolectric. It checks
 * that collecting a message stores a messageCollections record, and that forwarding a text or a
 * collected location puts it into the chosen colleague's or group's conversation. It also checks
 * that text typed after a forward and rows of other groups keep their own targets. The menu and
 * forwardCollectedLocation helpers are shared steps: each long-clicks the outgoing bubble in the
 * first list row and picks an item from the latest AlertDialog. ServerRule provides the server
 * records the tests seed and read, and settle is called after every test.
 */
package com.rd.buildeducationxzteacher.ui.message.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rd.buildeducationxzteacher.ActivityHelper;
import com.google.gson.Gson;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.model.RongExtraInfo;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.addressbooknew.ForwardMessageChoseTargetActivity;
import com.rd.buildeducationxzteacher.ui.center.MyCollectActivity;
import com.rd.buildeducationxzteacher.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxzteacher.ui.main.fragment.RongMessageFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

import static com.rd.buildeducationxzteacher.ui.addressbooknew.Screens.*;
import static com.rd.buildeducationxzteacher.ui.center.Shop.until;
import static com.rd.buildeducationxzteacher.ui.message.activity.ChatSetTest.chat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Collect and forward a chat message; my collected messages. */
@RunWith(RobolectricTestRunner.class)
public class CollectForwardTest {

    /**
     * Each test reads and seeds this server's records, such as messageCollections, chatGroups and
     * groupMembers.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * JUnit runs this whether the test passed or failed, so settle is always reached.
     */
    @After
    public void settleRequests() {
        settle();
    }

    /**
     * It waits for the text to be shown first, so that getChildAt(0) has a row to return. Only the
     * first attached child is long-clicked, so the message must sit in that position. In these
     * tests, index 2 collects a text and index 1 forwards it.
     */
    static void menu(RongChatNewActivity chat, String text, int item) {
        until(() -> shows(layOut(chat), text));
        RecyclerView list = chat.findViewById(R.id.rv_message_list);
        // If the first row has no tv_chat_message_right view, findViewById returns null and the
        // long click throws.
        list.getChildAt(0).findViewById(R.id.tv_chat_message_right).performLongClick();
        // The long click is expected to open an AlertDialog, and Robolectric records it as the
        // latest one.
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu).clickOnItem(item);
    }

    /**
     * Collects the text and checks its stored contentText. It then forwards the text to the
     * colleague on the chooser's second page and waits for a PRIVATE t2rc1 conversation whose
     * latest text matches. Finally it opens the item from My collection and expects
     * MyCollectTextMessageActivity to be started.
     */
    @Test
    public void aCollectedTextIsUnderMyCollectionAndAForwardedOneReachesTheOtherChat() {
        MainManageActivity main = logIn();
        RongChatNewActivity chat = chat("p1rc0", "刘强", "明早八点到园");
        menu(chat, "明早八点到园", 2);
        // The collection request must reach the server before record 0 can be read.
        until(() -> !StandInServer.records("messageCollections").isEmpty());
        assertEquals("明早八点到园", StandInServer.records("messageCollections").get(0).get("contentText"));

        menu(chat, "明早八点到园", 1);
        ForwardMessageChoseTargetActivity target = open(ForwardMessageChoseTargetActivity.class, started(chat));
        ((ViewPager) target.findViewById(R.id.viewPager)).setCurrentItem(1, false);   // to colleague 李明
        until(() -> shows(layOut(target), "李明"));
        clickRowWith(target.getWindow().getDecorView(), "李明");
        // The cast assumes t2rc1's latest message is a TextMessage. Any other type throws
        // ClassCastException inside the wait.
        until(() -> RongIMClient.getInstance().getConversationList().stream().anyMatch(c -> "t2rc1".equals(c.getTargetId())
                && c.getConversationType() == Conversation.ConversationType.PRIVATE
                && "明早八点到园".equals(((TextMessage) c.getLatestMessage()).getContent())));

        main.findViewById(R.id.main_tab_my).performClick();
        // findViewById returns null until the My tab's views exist, so the test waits for the row
        // before clicking it.
        until(() -> main.findViewById(R.id.fragment_my_collect_rl) != null);
        main.findViewById(R.id.fragment_my_collect_rl).performClick();
        MyCollectActivity mine = open(MyCollectActivity.class, started(main));
        ((ViewPager) mine.findViewById(R.id.vPager)).setCurrentItem(3);
        until(() -> shows(layOut(mine), "明早八点到园"));
        clickCollected(layOut(mine), "明早八点到园");
        // Only the class name of the last started intent is compared; the detail screen is never
        // built.
        assertEquals(com.rd.buildeducationxzteacher.ui.center.MyCollectTextMessageActivity.class.getName(), started(mine).getComponent().getClassName());
    }

    /**
     * Forwards first, then types in the original chat. The new text must be stored under p1rc0
     * with p1rc0 as its conversationId, so forwarding does not move the chat's own target.
     */
    @Test
    public void aTextWrittenAfterAForwardIsAddressedToItsOwnChat() {
        logIn();
        RongChatNewActivity chat = chat("p1rc0", "刘强", "明早八点到园");
        menu(chat, "明早八点到园", 1);
        ForwardMessageChoseTargetActivity target = open(ForwardMessageChoseTargetActivity.class, started(chat));
        ((ViewPager) target.findViewById(R.id.viewPager)).setCurrentItem(1, false);   // to colleague 李明
        until(() -> shows(layOut(target), "李明"));
        clickRowWith(target.getWindow().getDecorView(), "李明");
        until(() -> RongIMClient.getInstance().getConversationList().stream().anyMatch(c -> "t2rc1".equals(c.getTargetId())));
        ChatTest.type(chat, "记得带水杯");
        // Two messages are expected in p1rc0: the seeded one and the typed one. The code takes
        // index 0 as the typed text.
        until(() -> ChatTest.stored("p1rc0").size() == 2);
        TextMessage written = (TextMessage) ChatTest.stored("p1rc0").get(0).getContent();
        assertEquals("记得带水杯", written.getContent());
        // The extra is JSON parsed into RongExtraInfo. Its em_apns_ext conversationId must name
        // p1rc0, not the forward target t2rc1.
        assertEquals("p1rc0", new Gson().fromJson(written.getExtra(), RongExtraInfo.class).getEm_apns_ext().getConversationId());
    }

    /**
     * Forwards the collected location to the colleague. The LocationMessage in t2rc1 must keep its
     * poi and the coordinates 30.5 and 114.3, compared with delta 0, so the doubles must match
     * exactly.
     */
    @Test
    public void aCollectedLocationOpensOnTheMapAndIsForwardedToAColleague() {
        ForwardMessageChoseTargetActivity target = forwardCollectedLocation(logIn());
        ((ViewPager) target.findViewById(R.id.viewPager)).setCurrentItem(1, false);   // to colleague 李明
        until(() -> shows(layOut(target), "李明"));
        clickRowWith(target.getWindow().getDecorView(), "李明");
        until(() -> RongIMClient.getInstance().getConversationList().stream().anyMatch(c -> "t2rc1".equals(c.getTargetId())
                && c.getLatestMessage() instanceof LocationMessage && "幸福路1号".equals(((LocationMessage) c.getLatestMessage()).getPoi())));
        // The preceding wait ensures a t2rc1 conversation exists, so findFirst has a value for
        // get.
        LocationMessage sent = (LocationMessage) RongIMClient.getInstance().getConversationList().stream()
                .filter(c -> "t2rc1".equals(c.getTargetId())).findFirst().get().getLatestMessage();
        assertEquals(30.5, sent.getLat(), 0);
        assertEquals(114.3, sent.getLng(), 0);
    }

    /**
     * Seeds group g1 with t1 as a member and forwards the location there. It then inserts a
     * message into another group, g2, and checks that no message-list row showing that text also
     * shows g1's name.
     */
    @Test
    public void aLocationForwardedToAGroupLendsNoOtherGroupItsName() {
        MainManageActivity main = logIn();
        Map<String, Object> g1 = new LinkedHashMap<>(), me = new LinkedHashMap<>();
        g1.put("chatGroupID", "g1");
        g1.put("chatGroupName", "小班老师群");
        me.put("chatGroupID", "g1");
        me.put("userID", "t1");
        // Both records are added before the chooser opens, so its group page can list g1.
        StandInServer.records("chatGroups").add(g1);
        StandInServer.records("groupMembers").add(me);
        ForwardMessageChoseTargetActivity target = forwardCollectedLocation(main);
        ((ViewPager) target.findViewById(R.id.viewPager)).setCurrentItem(2, false);   // to group 小班老师群
        until(() -> shows(layOut(target), "小班老师群"));
        clickRowWith(target.getWindow().getDecorView(), "小班老师群");
        until(() -> RongIMClient.getInstance().getConversationList().stream().anyMatch(c -> "g1".equals(c.getTargetId())));
        // 赵老师's word in a group that is no longer in 王丽's list
        RongIMClient.getInstance().insertSentMessage(Message.obtain("g2", Conversation.ConversationType.GROUP, TextMessage.obtain("周五大扫除")), "t4rc1");
        main.findViewById(R.id.main_tab_message).performClick();
        until(() -> shows(layOut(main), "周五大扫除"));
        RecyclerView rows = find(fragmentView(main.getSupportFragmentManager(), RongMessageFragment.class), RecyclerView.class);
        // Only rows that show the g2 text are checked; each must not also carry g1's name.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (shows(rows.getChildAt(i), "周五大扫除")) assertFalse(shows(rows.getChildAt(i), "小班老师群"));
        }
    }

    /** Collects a location sent to 陈静, opens it from My collection and taps its forward button; gives the chooser. */
    static ForwardMessageChoseTargetActivity forwardCollectedLocation(MainManageActivity main) {
        // The permission is granted before the chat opens so that sending a location is not held
        // up by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityHelper.startRongChatPrivateActivity("p2rc0", "陈静", "");
        RongChatNewActivity chat = open(RongChatNewActivity.class, nextRoute());
        ChatTest.sendLocation(chat);
        ((RecyclerView) chat.findViewById(R.id.rv_message_list)).getChildAt(0).findViewById(R.id.ll_chat_map_right).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);                // collect
        until(() -> !StandInServer.records("messageCollections").isEmpty());

        main.findViewById(R.id.main_tab_my).performClick();
        until(() -> main.findViewById(R.id.fragment_my_collect_rl) != null);
        main.findViewById(R.id.fragment_my_collect_rl).performClick();
        MyCollectActivity mine = open(MyCollectActivity.class, started(main));
        ((ViewPager) mine.findViewById(R.id.vPager)).setCurrentItem(3);
        // This waits on the page set just above, the fourth, which lists collected items.
        until(() -> shows(layOut(mine), "幸福路1号"));
        clickCollected(layOut(mine), "幸福路1号");
        AmapActivity map = open(AmapActivity.class, started(mine));
        assertEquals(View.VISIBLE, map.findViewById(R.id.title_right_btn).getVisibility());   // its forward button
        settle();
        map.findViewById(R.id.title_right_btn).performClick();
        // Returns the chooser built from the intent the map screen started, and leaves the page
        // choice to the caller.
        return open(ForwardMessageChoseTargetActivity.class, started(map));
    }

    /** Taps the collected row whose text holds this word (its tappable block, not the text itself). */
    static void clickCollected(android.view.View root, String text) {
        android.view.View v;
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the word, ignoring case.
        // found.get(0) throws IndexOutOfBoundsException if nothing matches.
        root.findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        // Climbs from the first match through its parents until it reaches the view with id
        // R.id.content. If no ancestor has that id, the walk leaves the view tree and fails with
        // an exception.
        for (v = found.get(0); v.getId() != R.id.content; v = (android.view.View) v.getParent()) { }
        v.performClick();
    }
}
