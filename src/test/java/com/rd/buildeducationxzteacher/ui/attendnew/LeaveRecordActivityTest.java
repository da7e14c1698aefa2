/*
 * Drives the teacher's leave approval end to end. The attendance home screen is opened until its
 * unread marker shows, and its approval entry starts the leave list; each row opened from the list
 * starts an approval screen built from the list's started intent. Two pending leaves are decided
 * through decide(), which opens a row with open(), waits for the pending status and taps a button;
 * leave() then reads the stored record to check the status and the approver. A leave approved in
 * the seed must show no buttons, and a fresh home screen must then drop the marker.
 */
package com.rd.buildeducationxzteacher.ui.attendnew;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.addressbooknew.Screens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import static com.rd.buildeducationxzteacher.ui.attendnew.Attend.text;
import static com.rd.buildeducationxzteacher.ui.attendnew.Attend.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Approving and rejecting the class's pending leave requests. */
@RunWith(RobolectricTestRunner.class)
public class LeaveRecordActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void logIn() {
        // Runs before each test, so every screen below is built for a signed-in teacher.
        Attend.logIn();
    }

    @Test
    public void approveOneRejectAnotherAndNoLeaveIsPendingAnyMore() {
        ActivityController<AttendanceNewActivity> home = Robolectric.buildActivity(AttendanceNewActivity.class).setup();
        until(() -> home.get().findViewById(R.id.tv_unread_point).getVisibility() == View.VISIBLE);
        home.get().findViewById(R.id.ll_offwork_approval).performClick();
        // The started intent is taken before the home screen is torn down, and the list is built
        // from it so it gets the extras the home screen put there.
        Intent toList = shadowOf(home.get()).getNextStartedActivity();
        home.pause().stop().destroy();
        LeaveRecordActivity list = Robolectric.buildActivity(LeaveRecordActivity.class, toList).setup().get();
        ListView rows = list.findViewById(R.id.pinnedHeaderListView);
        until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 4); // the month and its three leaves

        // Row 0 is the month header, so the leaves are rows 1 to 3.
        decide(list, rows, 1, R.id.btn_agree);      // the newest: 陈朵朵, 12-23
        assertEquals("1", leave("lv3").get("approveStatus"));
        assertEquals("王丽", leave("lv3").get("approveUser"));
        decide(list, rows, 2, R.id.btn_not_agree);  // 刘小宝, 12-21
        assertEquals("2", leave("lv2").get("approveStatus"));
        LeaveApprovalActivity decided = open(list, rows, 3); // 陈朵朵, 12-15, approved in the seed
        until(() -> "同意".equals(text(decided, R.id.tv_leave_approval_status)));
        assertFalse(decided.findViewById(R.id.btn_agree).isShown());
        assertFalse(decided.findViewById(R.id.btn_not_agree).isShown());

        AttendanceNewActivity again = Robolectric.buildActivity(AttendanceNewActivity.class).setup().get();
        until(() -> !text(again, R.id.tv_class_count).isEmpty());
        // the pending count is a request of its own: the marker goes once its answer has come
        until(() -> again.findViewById(R.id.tv_unread_point).getVisibility() == View.GONE);
    }

    private static LeaveApprovalActivity open(LeaveRecordActivity list, ListView rows, int row) {
        rows.setSelection(row);
        Screens.layOutAtDisplaySize(rows);
        // getChildAt counts from the first visible row: with row 3 asked for and row 1 shown
        // first, child 2 is taken.
        View shown = rows.getChildAt(row - rows.getFirstVisiblePosition());
        assertTrue(shown.isShown());
        shown.performClick();
        return Robolectric.buildActivity(LeaveApprovalActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    private static void decide(LeaveRecordActivity list, ListView rows, int row, int button) {
        LeaveApprovalActivity approval = open(list, rows, row);
        until(() -> "未审批".equals(text(approval, R.id.tv_leave_approval_status)));
        assertTrue(approval.findViewById(button).isShown());
        approval.findViewById(button).performClick();
        // The approval screen finishes once the decision has gone through, so the caller reads the
        // stored record right after.
        until(approval::isFinishing);
    }

    private static Map<String, Object> leave(String id) {
        for (Map<String, Object> l : StandInServer.records("leaves")) if (id.equals(l.get("id"))) return l;
        // Null when no record has that id.
        return null;
    }
}
