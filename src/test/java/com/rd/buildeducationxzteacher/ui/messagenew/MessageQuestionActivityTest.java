/*
 * Robolectric tests of the questionnaire screens, covering both received and launched
 * questionnaires against StandInServer. A received one is opened into MessageDetailActivity,
 * marked read on the server, and answered through the page's submit path to the success screen. A
 * launched one is opened into its statistics page and followed up through QuestionReminderActivity
 * and its reminder dialog. A separate check reads the questionnaire list on the message tab.
 */
package com.rd.buildeducationxzteacher.ui.messagenew;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ui.main.activity.QuestionListActivity;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.center.Shop;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static com.rd.buildeducationxzteacher.ui.main.MessageSteps.logIn;
import static com.rd.buildeducationxzteacher.ui.main.MessageSteps.texts;
import static com.rd.buildeducationxzteacher.ui.main.MessageSteps.waitFor;
import static com.rd.buildeducationxzteacher.ui.messagenew.MessageMyActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Answer a received questionnaire through its page; follow up a launched one and remind who has not filled it. */
@RunWith(RobolectricTestRunner.class)
public class MessageQuestionActivityTest {

    /**
     * A JUnit rule applied around each test method.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void logInAsTeacher() {
        logIn("13800000001");
    }

    /**
     * Finds the questionInbox copy held by this user for this questionnaire, or null when none
     * matches.
     */
    private static Map<String, Object> copy(String notifyID, String userID) {
        return StandInServer.records("questionInbox").stream()
                .filter(r -> notifyID.equals(r.get("notifyID")) && userID.equals(r.get("userID"))).findFirst().orElse(null);
    }

    @Test
    public void openingMarksTheQuestionnaireReadAndThePageSubmitLeadsToTheSuccessScreen() {
        MessageQuestionActivity questions = Robolectric.buildActivity(MessageQuestionActivity.class).setup().get();
        RecyclerView list = questions.findViewById(R.id.rv_received);
        // Waits for both the title and an unread marker, so the read-marking step below has a
        // marker to clear.
        waitFor(() -> texts(list).contains("幼儿午餐满意度调查") && texts(list).contains("[未读]"));

        row(list, 0).performClick();
        MessageDetailActivity page = Robolectric.buildActivity(MessageDetailActivity.class,
                shadowOf(questions).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.xWebView);
        // The loaded URL shows that row 0 is questionnaire q1.
        assertEquals(StandInServer.baseUrl() + "h5/question/q1", shadowOf(web).getLastLoadedUrl());
        // Opening the page sets the server copy for user t1 to read.
        waitFor(() -> "1".equals(copy("q1", "t1").get("notifyStatus")));

        page.findViewById(R.id.title_right_edit_btn).performClick();     // 提交: the page sends the answers
        // Submitting does not post anything itself; it loads a javascript: URL that calls the
        // page's SubmitJSData with user t1.
        assertEquals("javascript:SubmitJSData('t1', '1')", shadowOf(web).getLastLoadedUrl());
        // Called directly, as the page's script would call it.
        page.SubmitDataSuccess("提交成功");                                // the page reports success
        assertTrue(page.isFinishing());
        Intent done = shadowOf(page).getNextStartedActivity();
        assertEquals(MessageAnswerSuccessActivity.class.getName(), done.getComponent().getClassName());
        // When control returns, the list still shows the questionnaire, but without its unread
        // marker.
        waitFor(() -> !texts(list).contains("[未读]") && texts(list).contains("幼儿午餐满意度调查"));
    }

    @Test
    public void theMessageTabsQuestionnaireListNamesTheSenderAndPosition() {
        QuestionListActivity list = Robolectric.buildActivity(QuestionListActivity.class).setup().get();
        waitFor(() -> texts(list).contains("问卷调查：幼儿午餐满意度调查"));
        // The sender's name, position and time appear in that order within the row text.
        assertTrue(texts(list), texts(list).contains("张园长|园长|2026-12-15 10:00|"));
    }

    @Test
    public void launchedQuestionnaireListsFilledAndNotFilledAndRemindsTheRest() {
        MessageQuestionActivity questions = Robolectric.buildActivity(MessageQuestionActivity.class).setup().get();
        View tabs = questions.findViewById(R.id.tabs);                  // the tab bar's words read on the white page
        // Shop.readable is called on both tab labels, and the clickable parent of the 我发起的 label
        // is what opens the launched tab.
        Shop.readable(tabs, "我接收的");
        ((View) Shop.readable(tabs, "我发起的").getParent()).performClick();
        RecyclerView list = questions.findViewById(R.id.rv_launched);
        waitFor(() -> texts(list).contains("亲子阅读习惯调查"));

        row(list, 0).performClick();
        MessageDetailActivity page = Robolectric.buildActivity(MessageDetailActivity.class,
                shadowOf(questions).getNextStartedActivity()).setup().get();
        // A launched questionnaire opens its statistics page rather than the answer page.
        assertEquals(StandInServer.baseUrl() + "h5/question/q2/statistics",
                shadowOf((WebView) page.findViewById(R.id.xWebView)).getLastLoadedUrl());
        page.findViewById(R.id.title_right_edit_btn).performClick();     // 跟催
        QuestionReminderActivity remind = Robolectric.buildActivity(QuestionReminderActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        // One recipient has not filled it in and one has, and the one who has not is listed.
        waitFor(() -> texts(remind).contains("未填写(1)") && texts(remind).contains("已填写(1)"));
        assertTrue(texts(remind).contains("刘强"));

        remind.findViewById(R.id.title_right_btn).performClick();         // 提醒
        Dialog dialog = ShadowDialog.getLatestDialog();
        View app = dialog.findViewById(R.id.iv_app_select);
        // The app channel toggles on click, so it is clicked only when unselected.
        if (!app.isSelected()) app.performClick();
        dialog.findViewById(R.id.confirm_btn).performClick();
        waitFor(remind::isFinishing);
        // Reads the first reminds record and checks that it belongs to q2.
        Map<String, Object> sent = StandInServer.records("reminds").get(0);
        assertEquals("q2", sent.get("notifyID"));
        // Only p1, who has not filled it in, is reminded; p2 is left out.
        assertTrue(String.valueOf(sent.get("userList")).contains("p1") && !String.valueOf(sent.get("userList")).contains("p2"));
    }
}
