/*
 * Robolectric tests of the teacher's own notices screen, driven through its views against the
 * records that StandInServer holds. Each test first resets ARouter and logs in, then builds
 * activities by hand from the intents a click records, since Robolectric does not start them
 * itself. Server state is checked through the static lookups record and inbox, and list state
 * through the text the list shows. The received tab covers opening, mark-all-read and deleting,
 * while the sent tab covers recall, edit and resend, the receipt list with its reminder, and
 * deleting.
 */
package com.rd.buildeducationxzteacher.ui.messagenew;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.main.activity.ReturnReceiptActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static com.rd.buildeducationxzteacher.ui.main.MessageSteps.logIn;
import static com.rd.buildeducationxzteacher.ui.main.MessageSteps.texts;
import static com.rd.buildeducationxzteacher.ui.main.MessageSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Received notices (read, all read, delete) and sent ones (recall, edit, receipts, remind). */
@RunWith(RobolectricTestRunner.class)
public class MessageMyActivityTest {

    /**
     * A JUnit rule field, so it runs around each test method in this class.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void logInAsTeacher() {
        // openDebug comes before init, and destroy drops any router state left by an earlier test,
        // so init binds to the application Robolectric built for this test.
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());
        // The second test logs in as another account partway through and then comes back to this
        // one.
        logIn("13800000001");
    }

    /**
     * findViewHolderForAdapterPosition returns null until the row is laid out, so waitFor keeps
     * polling until a holder exists and then hands back its itemView.
     */
    static View row(RecyclerView list, int position) {
        return waitFor(() -> list.findViewHolderForAdapterPosition(position)).itemView;
    }

    /**
     * Counts the [未读] markers in the list's text. The limit -1 keeps trailing empty pieces, so a
     * marker at the very end still counts: "a[未读]b[未读]" splits into 3 pieces, giving 2.
     */
    static int unread(View list) {
        return texts(list).split("\\[未读]", -1).length - 1;
    }

    /**
     * Returns the first record of the collection with this notifyID, or null when none has it.
     */
    static Map<String, Object> record(String collection, String notifyID) {
        for (Map<String, Object> r : StandInServer.records(collection)) if (notifyID.equals(r.get("notifyID"))) return r;
        return null;
    }

    /**
     * Only the copy belonging to user t1 is returned, because other recipients' inbox records
     * share the same notifyID.
     */
    static Map<String, Object> inbox(String notifyID) {
        for (Map<String, Object> r : StandInServer.records("inbox")) {
            if (notifyID.equals(r.get("notifyID")) && "t1".equals(r.get("userID"))) return r;
        }
        return null;
    }

    @Test
    public void openingAnUnreadNoticeClearsItsMarkAllReadClearsTheRestAndEditModeDeletes() {
        MessageMyActivity my = Robolectric.buildActivity(MessageMyActivity.class).setup().get();
        RecyclerView list = my.findViewById(R.id.rv_receive);
        // Counting before the list has loaded would see no markers at all.
        waitFor(() -> texts(list).contains("期末家长会安排"));
        assertEquals(2, unread(list));

        row(list, 0).performClick();
        Intent open = shadowOf(my).getNextStartedActivity();
        // The recorded intent is turned into a real detail activity, so its WebView and the read
        // call actually run.
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, open).setup().get();
        WebView page = detail.findViewById(R.id.xWebView);
        // The loaded URL shows that row 0 is notice nt1.
        assertEquals(StandInServer.baseUrl() + "h5/notice/nt1", shadowOf(page).getLastLoadedUrl());
        // Opening the detail is what sets notifyStatus to "1" on the server; the list then drops
        // one marker.
        waitFor(() -> "1".equals(inbox("nt1").get("notifyStatus")));
        waitFor(() -> unread(list) == 1);

        my.findViewById(R.id.title_right_second_btn).performClick();   // 管理: the bar with 全部已读
        my.findViewById(R.id.tv_all_read).performClick();
        waitFor(() -> unread(list) == 0);
        // Mark-all-read updates the server copy of nt2 as well, not just the list.
        assertEquals("1", inbox("nt2").get("notifyStatus"));

        my.findViewById(R.id.title_right_second_btn).performClick();   // 管理
        // In edit mode, clicking row 0 marks it for deletion instead of opening it, so tv_delete
        // removes nt1 alone.
        row(list, 0).performClick();
        my.findViewById(R.id.tv_delete).performClick();
        waitFor(() -> !texts(list).contains("期末家长会安排"));
        assertNull(inbox("nt1"));
        assertTrue(texts(list).contains("冬季流感预防须知"));
    }

    @Test
    public void recallThenEditAndResendAndRemindTheUnreadOfAnApprovedNotice() {
        logIn("13800000004");                         // 赵老师's notices wait for an audit
        MessageEditActivityTest.compose("春游安排", "王丽").findViewById(R.id.title_right_edit_btn).performClick();
        // Polls until the sent notice exists and carries a sendStatus key. The later checks of
        // recallStatus, notifyTitle and auditStatus read this same map object.
        Map<String, Object> note = waitFor(() -> StandInServer.records("notices").stream()
                .filter(r -> "春游安排".equals(r.get("notifyTitle")) && r.containsKey("sendStatus")).findFirst().orElse(null));
        MessageMyActivity mine = Robolectric.buildActivity(MessageMyActivity.class).setup().get();
        // ll_release switches the screen to its sent tab, rv_release.
        mine.findViewById(R.id.ll_release).performClick();
        RecyclerView own = mine.findViewById(R.id.rv_release);
        waitFor(() -> texts(own).contains("春游安排"));
        row(own, 0).performClick();                   // awaiting audit
        MessageDetailActivity pending = Robolectric.buildActivity(MessageDetailActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        TextView recall = pending.findViewById(R.id.btn_recall);
        assertEquals("撤回", recall.getText().toString());
        recall.performClick();
        // After a recall the same button reads 修改, and its next click opens the editor with the
        // recalled notice.
        waitFor(() -> "修改".equals(recall.getText().toString()));
        assertEquals("1", note.get("recallStatus"));
        recall.performClick();
        MessageEditActivity edit = Robolectric.buildActivity(MessageEditActivity.class,
                shadowOf(pending).getNextStartedActivity()).setup().get();
        // The recipient line only ends in （2人） once the recalled notice's receivers have loaded.
        waitFor(() -> ((TextView) edit.findViewById(R.id.please_select_tv)).getText().toString().endsWith("（2人）"));
        assertEquals("阳光实验幼儿园小班年级组", ((TextView) edit.findViewById(R.id.tv_author)).getText().toString());   // its signature
        ((EditText) edit.findViewById(R.id.notice_title_et)).setText("春游时间调整");
        edit.findViewById(R.id.title_right_edit_btn).performClick();
        // Resending replaces the title and sets recallStatus back to "0".
        waitFor(() -> "春游时间调整".equals(note.get("notifyTitle")) && "0".equals(note.get("recallStatus")));
        assertEquals("0", note.get("auditStatus"));   // sent again for its audit

        logIn("13800000001");
        MessageMyActivity my = Robolectric.buildActivity(MessageMyActivity.class).setup().get();
        my.findViewById(R.id.ll_release).performClick();
        RecyclerView list = my.findViewById(R.id.rv_release);
        waitFor(() -> texts(list).contains("元旦联欢会通知") && texts(list).contains("家长开放日"));
        // Row 1 is notice ns2, the one whose reminder is checked at the end of this test.
        row(list, 1).performClick();                  // approved: follow up the readers
        MessageDetailActivity approved = Robolectric.buildActivity(MessageDetailActivity.class,
                shadowOf(my).getNextStartedActivity()).setup().get();
        approved.findViewById(R.id.title_right_edit_btn).performClick();   // 跟催
        // The receipt screen's start is recorded on the application's shadow, not on the detail
        // activity's, so it is read from there.
        Intent receipts = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReturnReceiptActivity.class.getName(), receipts.getComponent().getClassName());
        ReturnReceiptActivity receipt = Robolectric.buildActivity(ReturnReceiptActivity.class, receipts).setup().get();
        waitFor(() -> texts(receipt).contains("共2个"));
        assertTrue(texts(receipt), texts(receipt).contains("刘强") && texts(receipt).contains("李明"));
        receipt.findViewById(R.id.title_right_edit_btn).performClick();    // 提醒
        Dialog remind = ShadowDialog.getLatestDialog();
        // Clicking toggles the app channel, so it is clicked only when it is not already selected.
        if (!remind.findViewById(R.id.iv_app_select).isSelected()) remind.findViewById(R.id.iv_app_select).performClick();
        remind.findViewById(R.id.confirm_btn).performClick();
        // The receipt screen finishes once the reminder has gone out.
        waitFor(receipt::isFinishing);
        Map<String, Object> sent = record("reminds", "ns2");
        // The reminder for ns2 reaches p1 but not t2.
        assertTrue(String.valueOf(sent.get("receiptInfo")).contains("p1"));
        assertFalse(String.valueOf(sent.get("receiptInfo")).contains("t2"));
    }

    @Test
    public void deletingInEditModeRemovesASentNotice() {
        MessageMyActivity my = Robolectric.buildActivity(MessageMyActivity.class).setup().get();
        my.findViewById(R.id.ll_release).performClick();
        RecyclerView list = my.findViewById(R.id.rv_release);
        waitFor(() -> texts(list).contains("家长开放日"));
        my.findViewById(R.id.title_right_second_btn).performClick();   // 管理
        row(list, 1).performClick();
        ((View) list.getParent().getParent()).findViewById(R.id.tv_delete).performClick();
        waitFor(() -> !texts(list).contains("家长开放日"));
        assertNull(record("notices", "ns2"));
        // Only ns2 is removed, and the other sent notice stays listed.
        assertTrue(texts(list).contains("元旦联欢会通知"));
    }
}
