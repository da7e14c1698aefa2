/*
 * Tests the message tab. After login it lists three fixed rows, for the latest system notice,
 * notice and questionnaire, ahead of the chat conversations, and its "+" popup offers entries
 * according to the user's authority. openMessageTab clicks the tab, waits for the fragment tagged
 * "message" to be attached, and only then takes its view. The first test sends a chat message
 * before opening the tab, so the list has a conversation after the fixed rows. The second test
 * uses an account with no system notice or questionnaire, whose popup offers only a new chat.
 */
package com.rd.buildeducationxzteacher.ui.main.fragment;

import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.ui.main.MessageSteps;
import com.rd.buildeducationxzteacher.ui.main.activity.MainManageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import static com.rd.buildeducationxzteacher.ui.main.MessageSteps.logIn;
import static com.rd.buildeducationxzteacher.ui.main.MessageSteps.texts;
import static com.rd.buildeducationxzteacher.ui.main.MessageSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message tab lists the latest system notice, notice and questionnaire (or that there is none), then the chats; "+" by authority. */
@RunWith(RobolectricTestRunner.class)
public class RongMessageFragmentTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Logs in with the given phone number and opens the tab on the main screen that results.
     */
    private static View openMessageTab(String phone) {
        return openMessageTab(logIn(phone));
    }

    private static View openMessageTab(MainManageActivity main) {
        main.findViewById(R.id.main_tab_message).performClick();
        // The fragment is looked up by the tag "message"; waitFor polls until it is attached and
        // only then reads its view.
        return waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("message")).getView();
    }

    @Test
    public void messageTabShowsTheLatestOfEachKindThenTheChats() {
        MainManageActivity main = logIn("13800000001");   // the chat store answers as the user logged in: 王丽 writes
        // The message goes to the chat ID derived from user t4 and role 1, so the conversation
        // list has a private row to show.
        RongIM.getInstance().sendMessage(Message.obtain(MyDroid.getsInstance().getRongToChatUserId("t4", "1"), Conversation.ConversationType.PRIVATE,
                TextMessage.obtain("明天见")), null, null, null);
        View tab = openMessageTab(main);
        waitFor(() -> texts(tab).contains("安全提醒") && texts(tab).contains("期末家长会安排")
                && texts(tab).contains("幼儿午餐满意度调查"));
        String shown = texts(tab);
        // Order check: each kind's label comes before the next in the text texts returns, so the
        // three rows keep their fixed order. The message prints that text if the order is wrong.
        assertTrue(shown, shown.indexOf("系统通知") < shown.indexOf("我的通知") && shown.indexOf("我的通知") < shown.indexOf("问卷通知"));
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        waitFor(() -> {     // the chat follows the three fixed rows
            // Scrolls to the last adapter position on every poll, so the row after the fixed ones
            // is bound and its text can be found.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return texts(tab).contains("明天见") && texts(tab).contains("赵老师");
        });

        tab.findViewById(R.id.iv_right).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        // This account may both create groups and write notices, so both entries are visible.
        assertEquals(View.VISIBLE, content.findViewById(R.id.rl_new_group).getVisibility());
        assertEquals(View.VISIBLE, content.findViewById(R.id.rl_new_msg).getVisibility());
    }

    @Test
    public void withoutTheAuthoritiesThePopupOffersOnlyANewChat() {
        View tab = openMessageTab("13800000002");
        // A second account, whose tab has no system notice and no questionnaire but does have a
        // notice.
        RecyclerView list = tab.findViewById(R.id.recyclerView);                // no system notice or questionnaire yet: the rows say so, with their icons
        waitFor(() -> texts(tab).contains("暂无系统通知") && texts(tab).contains("暂无问卷") && texts(tab).contains("家长开放日"));
        // Rows 0 and 2 are the empty system-notice and questionnaire rows; each must still carry
        // an icon drawable.
        for (int row : new int[]{0, 2}) assertTrue(((android.widget.ImageView) list.getChildAt(row).findViewById(R.id.iv_avator)).getDrawable() != null);
        MessageSteps.oneBar(tab);     // one bar: 消息, then "+" on its right
        tab.findViewById(R.id.iv_right).performClick();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(View.VISIBLE, content.findViewById(R.id.rl_new_chat).getVisibility());
        // Without the authorities, only the new-chat entry stays visible, and the group and notice
        // entries are GONE.
        assertEquals(View.GONE, content.findViewById(R.id.rl_new_group).getVisibility());
        assertEquals(View.GONE, content.findViewById(R.id.rl_new_msg).getVisibility());
    }
}
