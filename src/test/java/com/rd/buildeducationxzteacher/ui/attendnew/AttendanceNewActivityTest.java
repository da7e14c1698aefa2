/*
 * Covers the home attendance overview: after it first loads, picking each of several days must
 * show that day's counts, rates and leave count. Each pick is followed by a wait for the screen to
 * reload, since the old values stay up until the new answer arrives.
 */
package com.rd.buildeducationxzteacher.ui.attendnew;

import android.view.View;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.rd.buildeducationxzteacher.ui.attendnew.Attend.pickDay;
import static com.rd.buildeducationxzteacher.ui.attendnew.Attend.text;
import static com.rd.buildeducationxzteacher.ui.attendnew.Attend.until;
import static org.junit.Assert.assertEquals;

/** The class attendance overview of a day. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceNewActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void logIn() {
        Attend.logIn();
    }

    @Test
    public void pickingADayShowsThatDaysCountsAndThePendingLeaves() {
        AttendanceNewActivity a = Robolectric.buildActivity(AttendanceNewActivity.class).setup().get();
        // Waits both for the first load and for the pending-leave dot, which is filled in by a
        // separate request.
        until(() -> !text(a, R.id.tv_class_count).isEmpty()
                && a.findViewById(R.id.tv_unread_point).getVisibility() == View.VISIBLE);   // the pending leaves' count comes on its own

        pickDay(a, R.id.tv_attend_datetime, "2026-12-14");
        // The date text and the rate are checked together, so the test does not read counts from
        // the previous day.
        until(() -> text(a, R.id.tv_attend_datetime).startsWith("2026.12.14") && "50%".equals(text(a, R.id.tv_attend_percent)));
        assertEquals("2", text(a, R.id.tv_class_count));
        assertEquals("1", text(a, R.id.tv_attendance_count));
        // Two children, one present, half the class, and nobody on leave.
        assertEquals("0人", text(a, R.id.tv_leave_count));

        pickDay(a, R.id.tv_attend_datetime, "2026-12-15");
        // On this day one child is on leave while one is still present.
        until(() -> "1人".equals(text(a, R.id.tv_leave_count)));
        assertEquals("1", text(a, R.id.tv_attendance_count));

        pickDay(a, R.id.tv_attend_datetime, "2026-12-10");
        until(() -> "100%".equals(text(a, R.id.tv_attend_percent)));
        assertEquals("2", text(a, R.id.tv_attendance_count));
        // Both children are present, but the clock rate is zero.
        assertEquals("0%", text(a, R.id.tv_clock_percent));

        pickDay(a, R.id.tv_attend_datetime, "2026-11-05");                   // the dialog says "2026-11-5"
        // The shown date is zero-padded even though the picker gives the month day unpadded.
        until(() -> text(a, R.id.tv_attend_datetime).startsWith("2026.11.05") && "50%".equals(text(a, R.id.tv_attend_percent)));
        assertEquals("1", text(a, R.id.tv_attendance_count));
    }
}
