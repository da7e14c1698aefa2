/*
 * Tests a one-to-one conversation's settings screen. Pinning and do-not-disturb are saved as the
 * server's chat-setting records. The pinned conversation moves up the message tab, its history can
 * be searched and cleared, and a reopened settings screen reads both switches back. chat starts a
 * private conversation and sends one text. pinAndMute opens the settings from that chat and waits
 * for each switch's record before the next switch is pressed. setting reads those records for
 * conversation ID p1. Pending requests are settled after each test.
 */
package com.rd.buildeducationxzteacher.ui.message.activity;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxzteacher.ui.main.adapter.RongMessageAdapter;
import com.rd.buildeducationxzteacher.ui.main.fragment.RongMessageFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import io.rong.imlib.model.Conversation;

import static com.rd.buildeducationxzteacher.ui.addressbooknew.Screens.*;
import static com.rd.buildeducationxzteacher.ui.center.Shop.until;
import static com.rd.buildeducationxzteacher.ui.message.activity.ChatTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A one-to-one conversation's settings. */
@RunWith(RobolectricTestRunner.class)
public class ChatSetTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void settleRequests() {
        settle();
    }

    /**
     * Sends one text right after opening, so the conversation has a message in the local store.
     */
    static RongChatNewActivity chat(String id, String title, String text) {
        ActivityHelper.startRongChatPrivateActivity(id, title, "");
        RongChatNewActivity chat = open(RongChatNewActivity.class, nextRoute());
        type(chat, text);
        return chat;
    }

    /**
     * Returns the field of the first chat-setting record for conversation p1 as a string, or null
     * when there is no such record. A record that lacks the field gives "null" through
     * String.valueOf, which never equals "1".
     */
    static String setting(String field) {
        for (Map<String, Object> r : StandInServer.records("chatSettings")) {
            if ("p1".equals(r.get("conversationID"))) return String.valueOf(r.get(field));
        }
        return null;
    }

    @Test
    public void pinMovesTheConversationToTopAndHistoryIsSearchedAndCleared() {
        MainManageActivity main = logIn();
        RongChatNewActivity first = chat("p1rc0", "刘强", "周五开家长会");
        // A second conversation, sent after the first, gives the pin something to move above.
        chat("p2rc0", "陈静", "收到");
        ChatSetActivity set = pinAndMute(first);

        main.findViewById(R.id.main_tab_message).performClick();
        // Waits until the message fragment exists and has a view before searching it.
        until(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof RongMessageFragment && f.getView() != null));
        View tab = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof RongMessageFragment).findFirst().get().getView();
        RecyclerView list = find(tab, RecyclerView.class);
        // More than four items: the three fixed rows plus the two conversations.
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 4);
        RongMessageAdapter rows = (RongMessageAdapter) list.getAdapter();
        // Index 3 is the first row after the three fixed ones, so the pinned conversation leads
        // the chats even though the other was written later.
        assertEquals("p1rc0", rows.getItem(3).getRongConversation().getTargetId());

        io.rong.imlib.model.Message reply = io.rong.imlib.model.Message.obtain("t1rc1", Conversation.ConversationType.PRIVATE, io.rong.message.TextMessage.obtain("家长会几点开始"));
        // With the written text and this reply both containing the search word, the history search
        // below should find two results.
        io.rong.imlib.RongIMClient.getInstance().insertSentMessage(reply, "p1rc0");   // 刘强's answer to 王丽
        set.findViewById(R.id.rl_search_chat_history).performClick();
        RongChatHistoryActivity history = open(RongChatHistoryActivity.class, nextRoute());
        ((EditText) history.findViewById(R.id.et_search)).setText("家长会");
        // Polls the result list until it holds exactly those two messages.
        until(() -> find(history.getWindow().getDecorView(), RecyclerView.class).getAdapter().getItemCount() == 2);
        View found = layOut(history);
        assertTrue(shows(found, "周五开家长会") && shows(found, "家长会几点开始") && shows(found, "刘强"));

        set.findViewById(R.id.rl_clear_history).performClick();
        // In this clear dialog it is the negative button that clears, and the wait below checks
        // that the private conversation is gone from the local list.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_negative_btn).performClick();
        until(() -> io.rong.imlib.RongIMClient.getInstance().getConversationList().stream()
                .noneMatch(c -> c.getTargetId().equals("p1rc0") && c.getConversationType() == Conversation.ConversationType.PRIVATE));
    }

    /** Opens the chat's settings and pins it and turns do-not-disturb on, each saved on the server. */
    private static ChatSetActivity pinAndMute(RongChatNewActivity chat) {
        chat.findViewById(R.id.title_right_btn).performClick();
        ChatSetActivity set = open(ChatSetActivity.class, nextRoute());
        // Waits for the phone number to load, so the screen has its contact details before the
        // switches are pressed.
        until(() -> !text(set, R.id.tv_phone).isEmpty());
        set.findViewById(R.id.chk_chat_top).performClick();
        // Each switch is confirmed on the server before the next one is pressed, so the two saves
        // never overlap.
        until(() -> "1".equals(setting("topStatus")));
        set.findViewById(R.id.chk_switch_disallow).performClick();
        until(() -> "1".equals(setting("disturbStatus")));
        return set;
    }

    @Test
    public void reopenedSettingsShowThePinAndDoNotDisturbTheServerKeeps() {
        logIn();
        RongChatNewActivity chat = chat("p1rc0", "刘强", "周五开家长会");
        ChatSetActivity set = pinAndMute(chat);
        // Finishing the first settings screen means the next click opens a fresh one, which has to
        // load the state again.
        set.finish();

        chat.findViewById(R.id.title_right_btn).performClick();
        ChatSetActivity again = open(ChatSetActivity.class, nextRoute());
        // Both switches can only show selected if the new screen read the saved values back.
        until(() -> again.findViewById(R.id.chk_chat_top).isSelected() && again.findViewById(R.id.chk_switch_disallow).isSelected());
    }
}
