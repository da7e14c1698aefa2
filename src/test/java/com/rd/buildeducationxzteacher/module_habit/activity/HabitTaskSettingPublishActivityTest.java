/*
 * Publishes a habit task from start to finish. It goes from the habit home through the classroom
 * habit list and the habit detail to the publish screen, fills in the form and confirms it. Then
 * it checks the stored task, the refreshed home list and the class task list. Robolectric records
 * started intents but does not launch them, so openPublish builds each next screen from the intent
 * the previous one started, checked for its class by Habits.started.
 */
package com.rd.buildeducationxzteacher.module_habit.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Set a habit task for chosen students, start it, and find it on the habit home and in the class task list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HabitTaskSettingPublishActivityTest {

    /**
     * Backs every request and holds the habitTasks records read after publishing.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    /** The publish screen for habit 101 (自己穿衣服), reached from the habit home's "add task". */
    static HabitTaskSettingPublishActivity openPublish(HabitActivity home) {
        home.findViewById(R.id.tv_add_task).performClick();
        HabitClassroomListActivity list = Robolectric.buildActivity(HabitClassroomListActivity.class,
                Habits.started(home, HabitClassroomListActivity.class)).setup().get();
        // The list view only exists once the classroom reply has filled the screen.
        Habits.await(() -> list.findViewById(R.id.pinnedHeaderListView_content) != null);
        ListView habits = list.findViewById(R.id.pinnedHeaderListView_content);
        // The null view and zero id are enough here, because the list only looks at the position.
        habits.performItemClick(null, 1, 0);    // the first habit under the first heading
        HabitTaskUsualDetailActivity detail = Robolectric.buildActivity(HabitTaskUsualDetailActivity.class,
                Habits.started(list, HabitTaskUsualDetailActivity.class)).setup().get();
        // Waits until the detail's reply has shown the publish button, since a click before that
        // may find it hidden.
        Habits.await(() -> detail.findViewById(R.id.title_right_edit_btn).isShown());
        detail.findViewById(R.id.title_right_edit_btn).performClick();
        return Robolectric.buildActivity(HabitTaskSettingPublishActivity.class,
                Habits.started(detail, HabitTaskSettingPublishActivity.class)).setup().get();
    }

    @Test
    public void publishedTaskShowsOnHomeAndInClassTaskList() {
        Habits.logIn();
        HabitActivity home = Robolectric.buildActivity(HabitActivity.class).setup().get();
        // The home list gets its adapter only after its reply, and the refresh check later relies
        // on it.
        Habits.await(() -> ((RecyclerView) home.findViewById(R.id.rv_my_task)).getAdapter() != null);
        HabitTaskSettingPublishActivity publish = openPublish(home);

        View days = Habits.views(publish.findViewById(R.id.siv_mb_data), R.id.item_select_relation_rl).get(1);
        days.performClick(); // 21天
        // shownAt lays the screen out at display size, which gives the cell a real size and
        // background bitmap to sample. The cell is then looked up again, and its colors are read
        // from that view.
        Habits.shownAt(days);
        days = Habits.views(publish.findViewById(R.id.siv_mb_data), R.id.item_select_relation_rl).get(1);   // chosen: its white word on a dark cell
        android.graphics.Bitmap cell = ((android.graphics.drawable.BitmapDrawable) days.getBackground()).getBitmap();
        // Samples the centre pixel of the cell's background. This assumes the background is a
        // BitmapDrawable.
        int c = cell.getPixel(cell.getWidth() / 2, cell.getHeight() / 2);
        assertEquals(android.graphics.Color.WHITE, ((TextView) days.findViewById(R.id.item_select_relation_tv)).getCurrentTextColor());
        // Weights the channels 0.299, 0.587 and 0.114 to get perceived brightness on a 0–255
        // scale. For example, pure white gives 255 and fails, while a cell of (40, 80, 160) gives
        // about 77.1 and passes as dark.
        assertTrue(0.299 * android.graphics.Color.red(c) + 0.587 * android.graphics.Color.green(c) + 0.114 * android.graphics.Color.blue(c) < 160);
        publish.findViewById(R.id.rl_task_start_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();         // today
        publish.findViewById(R.id.rl_task_target_students).performClick();
        // The second child row is 陈朵朵, whose id is k2.
        Habits.pickStudents(publish, students -> Habits.views(students.findViewById(R.id.recyclerView), R.id.item_child_view).get(1).performClick());
        assertEquals("陈朵朵", ((TextView) publish.findViewById(R.id.tv_task_target_students_content)).getText().toString());

        publish.findViewById(R.id.tv_task_setting_start_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.alert_positive_btn).performClick();
        // The publish screen finishes itself once the server accepts the task.
        Habits.await(publish::isFinishing);
        Map<String, Object> task = StandInServer.records("habitTasks").get(0);
        // The day count is stored as the string "21", and the student list holds only the picked
        // child's id.
        assertEquals("21", task.get("targetDay"));
        assertEquals(Collections.singletonList("k2"), task.get("studentIds"));

        RecyclerView tasks = home.findViewById(R.id.rv_my_task);
        // The home list refreshes on its own, with no rebuild, and ends up showing two tasks.
        Habits.await(() -> tasks.getAdapter().getItemCount() == 2);
        HabitClassTaskListActivity classTasks = Robolectric.buildActivity(HabitClassTaskListActivity.class).setup().get();
        // The class task list shows one child-name row per task, and one row names the logged-in
        // teacher as publisher.
        Habits.await(() -> Habits.views(classTasks.getWindow().getDecorView(), R.id.tv_habit_task_child_name).size() == 2);
        assertTrue(Habits.texts(classTasks).contains("发布人：王丽"));
    }
}
