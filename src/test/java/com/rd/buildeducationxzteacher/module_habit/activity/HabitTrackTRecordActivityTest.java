/*
 * Walks from the habit home's title menu to the student list and then into one student's track
 * record. It checks the student's name, the certificate and medal counts, the task, a check-in,
 * and one item each on the certificate and medal grids. Each screen after the home is built from
 * the intent its predecessor started, because Robolectric records started activities without
 * launching them.
 */
package com.rd.buildeducationxzteacher.module_habit.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the habit home's menu, a student's tasks, certificate grid and medal grid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HabitTrackTRecordActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void studentShowsTasksRecordsAndMedals() {
        Habits.logIn();
        HabitActivity home = Robolectric.buildActivity(HabitActivity.class).setup().get();
        home.findViewById(R.id.title_right_btn).performClick();
        // The menu is a PopupWindow outside the activity's view tree, so it is reached through the
        // application shadow's latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_habit_popup_friend).performClick();
        HabitStudentListActivity students = Robolectric.buildActivity(HabitStudentListActivity.class,
                Habits.started(home, HabitStudentListActivity.class)).setup().get();
        // Waits for the student list reply before reading the names.
        Habits.await(() -> Habits.texts(students).contains("刘小宝"));
        assertTrue(Habits.texts(students).contains("陈朵朵"));

        RecyclerView list = students.findViewById(R.id.recyclerView);
        View row = Habits.views(list, R.id.tv_name).get(0);       // the row of 刘小宝
        while (row.getParent() != list) row = (View) row.getParent();
        row.performClick();
        HabitTrackTRecordActivity track = Robolectric.buildActivity(HabitTrackTRecordActivity.class,
                Habits.started(students, HabitTrackTRecordActivity.class)).setup().get();
        Habits.await(() -> Habits.texts(track).contains("穿衣小能手"));
        assertTrue(Habits.texts(track).containsAll(Arrays.asList("刘小宝", "1个", "自理之星", "1次", "自己穿衣服")));
        // The footprint tab's check-in text arrives after the record data, so it gets its own
        // wait.
        Habits.await(() -> Habits.texts(track).contains("今天自己穿好了衣服"));
        assertTrue(Habits.shownAt(Habits.views(track.getWindow().getDecorView(), R.id.tv_preview_content).get(0)) >= 0);   // the footprint tab's check-in, on the screen
        // Exactly one certificate and one medal appear on the two grids.
        assertEquals(1, Habits.views(track.getWindow().getDecorView(), R.id.iv_habit_wall_xz).size());
        assertEquals(1, Habits.views(track.getWindow().getDecorView(), R.id.iv_habit_wall).size());
        track.findViewById(R.id.iv_back).performClick();           // bound by ButterKnife's generated binding
        assertTrue(track.isFinishing());
    }
}
