/*
 * Walks the older attendance screens: the class's day, the month report, a child's month calendar
 * and one check-in's details. Some of these screens are started through ARouter, so it is reset
 * and set up on the test application before each test. Each next screen is built from the intent
 * the previous one started; one is read from the application because it is not started by the
 * activity itself.
 */
package com.rd.buildeducationxzteacher.ui.attendnew;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.ui.main.activity.AttendanceActivity;
import com.rd.buildeducationxzteacher.ui.main.activity.AttendanceReportActivity;
import com.rd.buildeducationxzteacher.ui.main.activity.ClassAttendanceActivity;
import com.rd.buildeducationxzteacher.ui.main.activity.ClockDetailsActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.rd.buildeducationxzteacher.ui.attendnew.Attend.shownRow;
import static com.rd.buildeducationxzteacher.ui.attendnew.Attend.text;
import static com.rd.buildeducationxzteacher.ui.attendnew.Attend.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The older path: the class's day, the month report, a child's month calendar and one check-in's details. */
@RunWith(RobolectricTestRunner.class)
public class ClassAttendanceTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void logIn() {
        // ARouter's debug mode has to be switched on before init; destroy first, so each test
        // initialises it afresh.
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());
        Attend.logIn();
    }

    @Test
    public void reportOfTheMonthThenAChildsDayAndItsCheckIn() {
        ClassAttendanceActivity day = Robolectric.buildActivity(ClassAttendanceActivity.class).setup().get();
        // The day screen is loaded once it counts two children.
        until(() -> "共2个".equals(text(day, R.id.total_student_tv)));
        day.findViewById(R.id.bottom_5).performClick();
        AttendanceReportActivity report = Robolectric.buildActivity(AttendanceReportActivity.class,
                shadowOf(day).getNextStartedActivity().putExtra("reportDate", "2026-12-16")).setup().get(); // the seed's month
        RecyclerView children = report.findViewById(R.id.recycler);
        // The adapter is set only once the report loads, so it is checked for null first.
        until(() -> children.getAdapter() != null && children.getAdapter().getItemCount() == 2);
        // The rows are in best-rate order, so the first row is the child with full attendance.
        shownRow(children, 0).findViewById(R.id.item_attendance_report_view).performClick(); // the best rate first: 刘小宝

        // This start is recorded on the application, not on the report activity.
        Intent toMonth = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AttendanceActivity month = Robolectric.buildActivity(AttendanceActivity.class, toMonth).setup().get();
        // The child's month rate is 100%.
        until(() -> "100%".equals(text(month, R.id.monthly_attendance_tv)));
        // Selecting the 14th in the calendar shows that day's check-in.
        dayCell(month.findViewById(R.id.calendar), "14").performClick();
        until(() -> "已打卡".equals(text(month, R.id.go_to_school_content)));
        // The arrival shows as checked in, at 08:05.
        assertEquals("08:05", text(month, R.id.go_to_school_time_tv));
        month.findViewById(R.id.go_to_school_view).performClick();
        ClockDetailsActivity clock = Robolectric.buildActivity(ClockDetailsActivity.class,
                shadowOf(month).getNextStartedActivity()).setup().get();
        // The details screen names the child who checked in.
        assertEquals("刘小宝", text(clock, R.id.clock_cardholder_tv));
    }

    /**
     * Searches depth first for the first enabled TextView whose text is the given day number;
     * disabled cells with the same number are passed over.
     */
    private static View dayCell(View v, String day) {
        if (v instanceof TextView && day.equals(((TextView) v).getText().toString()) && v.isEnabled()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = dayCell(((ViewGroup) v).getChildAt(i), day);
                if (found != null) return found;
            }
        }
        // Returns null when no enabled cell in this branch matches.
        return null;
    }
}
