/*
 * Checks the actions on a growth record from the teacher's home list. A praise is counted on the
 * next load, a comment appears on its row at once, and deleting the record from its detail page
 * leaves the list empty. A second test checks a reply to a parent's comment followed by a comment
 * on the record: the latest comment must carry no reply target. The rows are laid out again after
 * each change, because the list rebinds and getChildAt needs laid-out children. Comments are typed
 * in the latest pop-up window and sent from there.
 */
package com.rd.buildeducationxzteacher.ui.growthrecordnew;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.model.GrouthRecordInfo;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.center.Shop;
import com.rd.buildeducationxzteacher.ui.growthrecordnew.adapter.GrowthRecordHomeAdapter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Praise a record -> count +1 on the next load; a comment shows on its row at once; delete it from its detail page -> gone from the list. */
@RunWith(RobolectricTestRunner.class)
public class GrowthRecordDetailActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void leave() {
        Growth.freshProcess();
    }

    /**
     * The adapter is cast to its real type to reach getDataSource.
     */
    private static GrowthRecordHomeAdapter list(GrowthRecordHomeActivity home) {
        return (GrowthRecordHomeAdapter) ((RecyclerView) home.findViewById(R.id.rv_growth_record)).getAdapter();
    }

    @Test
    public void praiseCountsACommentShowsAndDeleteRemoves() {
        GrowthRecordHomeActivity home = Growth.next(Growth.pickFirstChild(), GrowthRecordHomeActivity.class);
        // One seeded record is expected before any action.
        Shop.until(() -> list(home).getItemCount() == 1);
        RecyclerView rows = home.findViewById(R.id.rv_growth_record);
        // Without a layout pass the list has no child views, and getChildAt(0) would return null.
        Growth.onScreen(rows);
        rows.getChildAt(0).findViewById(R.id.rl_praise).performClick();   // the row's praise bar
        // The praise is checked on the server; the row's own count is checked on the rebuilt
        // screen below.
        Shop.until(() -> StandInServer.records("likes").size() == 1);
        // Laid out again because the praise rebinds the row.
        Growth.onScreen(rows);
        rows.getChildAt(0).findViewById(R.id.rl_comment).performClick();
        View input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) input.findViewById(R.id.et_chat_input)).setText("鞋子穿得真好");
        input.findViewById(R.id.btn_send_message).performClick();
        // The comment must appear in the row's data without a reload.
        Shop.until(() -> list(home).getDataSource().get(0).getCommentList().size() == 1);
        assertEquals("鞋子穿得真好", StandInServer.records("comments").get(0).get("commentContent"));

        // A rebuilt screen loads from the server, which is where the praise count must come from.
        GrowthRecordHomeActivity again = Robolectric.buildActivity(GrowthRecordHomeActivity.class).setup().get();
        Shop.until(() -> list(again).getItemCount() == 1);
        GrouthRecordInfo record = list(again).getDataSource().get(0);
        // Both values are strings: one praise, and "1" for praised by this user.
        assertEquals("1", record.getFavourNum());
        assertEquals("1", record.getFavourStatus());

        RecyclerView againRows = again.findViewById(R.id.rv_growth_record);
        Growth.onScreen(againRows);
        // A tap on the row body, not a bar, opens the detail screen.
        againRows.getChildAt(0).performClick();                          // the row opens its detail page
        GrowthRecordDetailActivity detail = Growth.next(again, GrowthRecordDetailActivity.class);
        // The delete button lives in the web page, so the test calls the page's bridge method
        // directly through an inner-class instance.
        detail.new JavaScriptInterface().deleteClassCircle();   // the page's delete button
        // The confirm dialog can show asynchronously, so the test waits for it.
        Shop.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm).performClick();
        // isFinishing shows the delete returned and the screen closed.
        Shop.until(detail::isFinishing);
        assertTrue(StandInServer.records("growthRecords").isEmpty());
        GrowthRecordHomeActivity after = Robolectric.buildActivity(GrowthRecordHomeActivity.class).setup().get();
        // A rebuilt home with no records shows its empty view.
        Shop.until(() -> after.findViewById(R.id.empty_view_rl).getVisibility() == android.view.View.VISIBLE);
    }

    /** Reply to a parent's comment, then comment on the record -> the comment shows as the teacher's own, no reply to the parent. */
    @Test
    public void aCommentAfterAReplyRepliesToNoOne() {
        // uRole "0" marks the commenter as a parent. The comment is attached by newsID "g1".
        java.util.Map<String, Object> parent = new java.util.HashMap<>(), said = new java.util.HashMap<>();
        parent.put("userID", "p1");
        parent.put("userName", "刘强");
        parent.put("uRole", "0");
        said.put("commentID", "cm1");
        said.put("newsID", "g1");
        said.put("commentContent", "谢谢老师");
        said.put("commentFromUser", parent);
        StandInServer.records("comments").add(said);
        GrowthRecordHomeActivity home = Growth.next(Growth.pickFirstChild(), GrowthRecordHomeActivity.class);
        Shop.until(() -> list(home).getItemCount() == 1);
        RecyclerView rows = home.findViewById(R.id.rv_growth_record);
        Growth.onScreen(rows);
        ((RecyclerView) rows.getChildAt(0).findViewById(R.id.rv_comment)).getChildAt(0).findViewById(R.id.tv_from_user).performClick();
        // Tapping the commenter's name opens the input as a reply to that comment.
        send("不客气");                                                     // the reply to 刘强
        Shop.until(() -> list(home).getDataSource().get(0).getCommentList().size() == 2);
        Growth.onScreen(rows);
        // The comment bar opens the input for the record itself; the earlier reply target must not
        // carry over.
        rows.getChildAt(0).findViewById(R.id.rl_comment).performClick();
        send("明天继续加油");                                               // a comment on the record
        Shop.until(() -> list(home).getDataSource().get(0).getCommentList().size() == 3);
        Growth.onScreen(rows);
        // A reply reads name回复name：text and a plain comment name：text. The third line must be a
        // plain comment.
        assertEquals("刘强：谢谢老师\n王丽回复刘强：不客气\n王丽：明天继续加油\n", Shop.texts(rows.getChildAt(0).findViewById(R.id.rv_comment)));
    }

    /**
     * Types into and sends from the most recent pop-up, which is the comment input just opened.
     */
    private static void send(String text) {
        View input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) input.findViewById(R.id.et_chat_input)).setText(text);
        input.findViewById(R.id.btn_send_message).performClick();
    }
}
