/*
 * Checks the teacher's habit home from end to end. After logging in, the test hands a habit push
 * of type 7 straight to MyReceiver, builds the activity it started from that same intent, and
 * reads both lists once the server's data has arrived. It then taps one course and one task and
 * checks the extras of the screens they start.
 */
package com.rd.buildeducationxzteacher.module_habit.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.MyReceiver;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The class habit home (here opened from a habit push, type 7) shows the running tasks and the course entries with their icons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HabitActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void homeShowsRunningTasksAndCourseEntries() {
        Habits.logIn();
        Application app = RuntimeEnvironment.getApplication();
        // onReceive is called directly, with no package or category set; the extra uses single
        // quotes and unquoted keys, which org.json's parser accepts.
        new MyReceiver().onReceive(app, new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.EXTRA",
                "{systemNotifyID:'sn9', systemNotiftyType:'7', systemNotifyTitle:'习惯养成', notifyTime:'', extInfor:'{}'}"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(HabitActivity.class.getName(), opened.getComponent().getClassName());
        // The started intent is replayed into a real activity, so every extra the receiver set
        // reaches HabitActivity.
        HabitActivity home = Robolectric.buildActivity(HabitActivity.class, opened).setup().get();
        RecyclerView tasks = home.findViewById(R.id.rv_my_task), courses = home.findViewById(R.id.rv_custom_classroom);
        // Loading is asynchronous, so the test waits for a non-empty task adapter before any
        // assertion.
        Habits.await(() -> tasks.getAdapter() != null && tasks.getAdapter().getItemCount() > 0);

        // The seed data holds one running task and two courses.
        assertEquals(1, tasks.getAdapter().getItemCount());
        assertEquals(View.GONE, home.findViewById(R.id.ll_my_task_empty).getVisibility());
        assertTrue(Habits.texts(tasks).contains("自己穿衣服"));
        assertEquals(2, courses.getAdapter().getItemCount());
        assertTrue(Habits.texts(courses).containsAll(java.util.Arrays.asList("生活习惯", "学习习惯")));
        // Icons load separately from the rows, so they are awaited on their own.
        Habits.await(() -> Habits.views(courses, R.id.iv_icon).stream().filter(icon -> ((ImageView) icon).getDrawable() != null).count() == 2);   // each course's icon, served (an empty one left the row blank)

        // The second course row must pass position 1 to the course list; the task row below passes
        // its id as taskId.
        courses.getChildAt(1).findViewById(R.id.ll_cumtom_classroom_item).performClick();
        assertEquals(1, Habits.started(home, HabitClassroomListActivity.class).getIntExtra("position", -1));
        tasks.getChildAt(0).findViewById(R.id.rl_habit_my_task_item).performClick();
        assertEquals("501", Habits.started(home, HabitClockDetailActivity.class).getStringExtra("taskId"));
    }
}
