/*
 * Checks what the attendance screens refuse before anything reaches the server. A day after today
 * is rejected with a toast, and the shown date is left as it was. A day with no records gives zero
 * counts and a toast. Re-signing needs a ticked absent child, a reason and a chosen child, and an
 * award release needs a chosen child. The last test shows the leave approval bar staying hidden
 * for a decided leave, and for a pending leave while a class with classRole 2 is current.
 */
package com.rd.buildeducationxzteacher.ui.attendnew;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.model.ClassInfo;
import com.rd.buildeducationxzteacher.server.StandInServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import static com.rd.buildeducationxzteacher.ui.attendnew.Attend.pickDay;
import static com.rd.buildeducationxzteacher.ui.attendnew.Attend.shownRow;
import static com.rd.buildeducationxzteacher.ui.attendnew.Attend.text;
import static com.rd.buildeducationxzteacher.ui.attendnew.Attend.until;
import static com.rd.buildeducationxzteacher.ui.center.Shop.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the attendance tests rest on: which days can be picked, what the screens refuse before sending, who may approve. */
@RunWith(RobolectricTestRunner.class)
public class AttendRulesTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void logIn() {
        Attend.logIn();
    }

    @Test
    public void aDayAfterTodayIsRefusedAndADayWithoutRecordsIsNoSchoolDay() {
        // Derived from the clock, so this date is always after today whenever the test runs.
        String tomorrow = LocalDate.now().plusDays(1).toString();
        AttendanceNewActivity home = Robolectric.buildActivity(AttendanceNewActivity.class).setup().get();
        // The home screen's first load has to finish, or the date text read next could still
        // change.
        until(() -> !text(home, R.id.tv_class_count).isEmpty());
        String shown = text(home, R.id.tv_attend_datetime);
        pickDay(home, R.id.tv_attend_datetime, tomorrow);
        assertEquals("选择日期不能大于今天", toast());
        // A refused pick leaves the shown date as it was.
        assertEquals(shown, text(home, R.id.tv_attend_datetime));

        // This time the date is passed with dots; the screen still shows it as year, month and
        // day.
        AttendDayActivity day = Robolectric.buildActivity(AttendDayActivity.class,
                new Intent().putExtra("DateTime", "2026.12.14")).setup().get();
        until(() -> "1".equals(text(day, R.id.tv_absence_count)));
        pickDay(day, R.id.tv_date, tomorrow);
        assertEquals("不能选择大于今天的时间!", toast());
        // The refused pick leaves the day screen on its starting date.
        assertEquals("2026年12月14日", text(day, R.id.tv_date));

        pickDay(day, R.id.tv_date, "2026-12-13"); // a Sunday: no records
        until(() -> "0".equals(text(day, R.id.tv_absence_count)));
        // A day without records shows no absences and tells the teacher it is not an attendance
        // day.
        assertEquals("当天非出勤日", toast());
    }

    @Test
    public void reSignNeedsAbsentChildrenAReasonAndAChosenChild() {
        AttendDayActivity day = Robolectric.buildActivity(AttendDayActivity.class,
                new Intent().putExtra("DateTime", "2026-12-14")).setup().get();
        until(() -> "1".equals(text(day, R.id.tv_absence_count)));
        day.findViewById(R.id.btn_supplementary_signature).performClick();
        // With no child ticked the re-sign is refused before the dialog appears.
        assertEquals("请选择缺勤人员", toast());

        day.findViewById(R.id.tv_select_all).performClick();
        assertEquals("取消全选", text(day, R.id.tv_select_all));
        day.findViewById(R.id.btn_supplementary_signature).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive_btn).performClick();
        AttendSignUpActivity sign = Robolectric.buildActivity(AttendSignUpActivity.class,
                shadowOf(day).getNextStartedActivityForResult().intent).setup().get();
        sign.findViewById(R.id.title_right_edit_btn).performClick();
        // An empty reason is refused before anything is sent.
        assertEquals("请输入原因", toast());
        ((TextView) sign.findViewById(R.id.et_reason)).setText("补卡");
        shownRow(sign.findViewById(R.id.rv_absence_people), 0).performClick(); // un-choose the only child
        sign.findViewById(R.id.title_right_edit_btn).performClick();
        // With no child chosen the send is refused.
        assertEquals("请选择出勤人员", toast());
        // None of the refusals above sent a supplement record.
        assertTrue(StandInServer.records("supplements").isEmpty());
    }

    @Test
    public void anAwardIsNotReleasedToNobody() {
        AttendFullRewardReleaseActivity release = Robolectric.buildActivity(AttendFullRewardReleaseActivity.class,
                new Intent().putExtra("yearId", "y1").putExtra("yearName", "2026-2027学年第一学期")).setup().get();
        RecyclerView children = release.findViewById(R.id.rv_child);
        until(() -> children.getAdapter().getItemCount() == 1);
        release.findViewById(R.id.title_right_edit_btn).performClick();
        // With the one listed child unticked, the release is refused.
        assertEquals("请选择发布人员", toast());
        // No release record reaches the server.
        assertTrue(StandInServer.records("fullReleases").isEmpty());
    }

    @Test
    public void onlyTheHeadTeacherDecidesAndOnlyWhilePending() {
        LeaveApprovalActivity decided = Robolectric.buildActivity(LeaveApprovalActivity.class,
                new Intent().putExtra("leaveId", "lv1")).setup().get();
        // A leave already decided (同意) shows no bottom approval bar.
        until(() -> "同意".equals(text(decided, R.id.tv_leave_approval_status)));
        assertEquals(View.GONE, decided.findViewById(R.id.ll_bottom).getVisibility());

        for (ClassInfo c : MyDroid.getsInstance().getUserInfo().getClassList()) {
            // Makes the class with id c2 current; per the note, that class's classRole is 2.
            if ("c2".equals(c.getClassID())) MyDroid.getsInstance().setCurrentClassInfo(c); // classRole 2
        }
        LeaveApprovalActivity pending = Robolectric.buildActivity(LeaveApprovalActivity.class,
                new Intent().putExtra("leaveId", "lv2")).setup().get();
        until(() -> "未审批".equals(text(pending, R.id.tv_leave_approval_status)));
        // For a pending leave the bar stays hidden as well while that class is current.
        assertEquals(View.GONE, pending.findViewById(R.id.ll_bottom).getVisibility());
    }
}
