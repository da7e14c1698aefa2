/*
 * Covers the class statistics for a period and the per-child list with its full-attendance filter,
 * down to one child's month calendar. The student screen loads the current month first, then the
 * picked period; a filter is only used after both loading dialogs close. The calendar is searched
 * through every page it holds, because the marked days may sit on any of them.
 */
package com.rd.buildeducationxzteacher.ui.attendnew;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.rd.buildeducationxzteacher.ui.attendnew.Attend.pickRange;
import static com.rd.buildeducationxzteacher.ui.attendnew.Attend.row;
import static com.rd.buildeducationxzteacher.ui.attendnew.Attend.shownRow;
import static com.rd.buildeducationxzteacher.ui.attendnew.Attend.text;
import static com.rd.buildeducationxzteacher.ui.attendnew.Attend.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The class's rate over a period, and one child's month calendar with its absences marked. */
@RunWith(RobolectricTestRunner.class)
public class AttendStatisticsTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void logIn() {
        Attend.logIn();
    }

    @Test
    public void classRateOfAPeriodAndAChildsCalendar() throws Exception {
        AttendMonthActivity month = Robolectric.buildActivity(AttendMonthActivity.class).setup().get();
        // The period runs through the seed's records so that every school day with records is
        // counted.
        pickRange(month, R.id.tv_date, "2026-12-01", "2026-12-16");
        until(() -> "4".equals(text(month, R.id.tv_attend_count)));   // school days with records
        // Five of eight is 62.5%, so the shown rate is rounded up to 63%.
        assertEquals("63%", text(month, R.id.tv_attend_rate));        // 5 of 8 child-days present
        // Two teachers are counted for the class.
        assertEquals("2", text(month, R.id.tv_teachers));
        RecyclerView days = month.findViewById(R.id.rv_month_total);
        assertEquals("日出勤率100%", ((TextView) row(days, 0).findViewById(R.id.tv_attend_rate)).getText().toString());   // 2026-12-10

        AttendStudentActivity students = Robolectric.buildActivity(AttendStudentActivity.class).setup().get();
        until(() -> !ShadowDialog.getLatestDialog().isShowing());         // the answer for this month first
        pickRange(students, R.id.ll_attend_date, "2026-12-01", "2026-12-16");
        until(() -> !ShadowDialog.getLatestDialog().isShowing());         // then the period's, before a filter is asked for
        RecyclerView rows = students.findViewById(R.id.rv_attend_student);
        // Both children are listed before filtering.
        until(() -> rows.getAdapter().getItemCount() == 2);
        students.findViewById(R.id.ll_full_reward).performClick();     // the menu opens at the first tap
        assertTrue(students.findViewById(R.id.tv_full_reward).isShown());
        students.findViewById(R.id.tv_full_reward).performClick();     // 全勤: only 刘小宝 missed no day
        // The filter drops the child who missed a day, leaving one row.
        until(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("全勤", text(students, R.id.tv_full_reward_menu));
        // Choosing a filter closes the menu and shows the choice as its label.
        assertTrue(!students.findViewById(R.id.rl_menu).isShown());
        students.findViewById(R.id.ll_full_reward).performClick();
        // The all choice restores both rows.
        students.findViewById(R.id.tv_all_reward).performClick();
        until(() -> rows.getAdapter().getItemCount() == 2);
        shownRow(rows, 1).performClick();                                   // 陈朵朵
        AttendStudentDetailActivity child = Robolectric.buildActivity(AttendStudentDetailActivity.class,
                shadowOf(students).getNextStartedActivity()).setup().get();
        // The child's counts are checked against each other: four expected days are two absent,
        // one on leave and one attended.
        until(() -> "2".equals(text(child, R.id.tv_absence_day)));
        assertEquals("4", text(child, R.id.tv_should_day));
        assertEquals("1", text(child, R.id.tv_leave_day));
        assertEquals("1", text(child, R.id.tv_attend_day));
        View leaveDay = null, absentDay = null;
        // Every RecyclerView inside the calendar is treated as a page, and every cell on every
        // page is inspected.
        for (RecyclerView page : pages(child.findViewById(R.id.customCalendar), new ArrayList<>())) {
            for (int i = 0; i < page.getAdapter().getItemCount(); i++) {
                View day = row(page, i);
                String status = ((TextView) day.findViewById(R.id.tv_status)).getText().toString();
                // The leave day is the cell on the 15th whose status reads 请假.
                if ("15".equals(((TextView) day.findViewById(R.id.tv_date)).getText().toString()) && "请假".equals(status)) leaveDay = day;
                // The absent day is the cell on the 14th drawn on the gray oval background.
                if ("14".equals(((TextView) day.findViewById(R.id.tv_date)).getText().toString())
                        && shadowOf(day.findViewById(R.id.tv_date).getBackground()).getCreatedFromResId() == R.drawable.shape_gray_oval) absentDay = day;
            }
        }
        // Both marks must be found somewhere in the calendar.
        assertTrue(leaveDay != null && absentDay != null);
    }

    /**
     * Walks the view tree depth first and collects each RecyclerView it meets without looking
     * inside it, so RecyclerViews nested in one are not collected.
     */
    private static List<RecyclerView> pages(View v, List<RecyclerView> found) {
        if (v instanceof RecyclerView) found.add((RecyclerView) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) pages(((ViewGroup) v).getChildAt(i), found);
        return found;
    }
}
