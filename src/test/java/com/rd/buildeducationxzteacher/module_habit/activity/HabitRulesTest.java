/*
 * Drives the habit screens under Robolectric against the rule's server and checks their refusals
 * and results through toasts, dialogs, result intents and the server's stored records. Each test
 * logs in through Habits.logIn first, then builds the screen it needs from an intent that carries
 * the extras the habit detail passes. The publish tests fill the form in the order its checks
 * fire: target days, check-in days, start date, students, then the confirmation dialog. Replies
 * arrive off the main thread, so any assertion on them waits behind Habits.await.
 */
package com.rd.buildeducationxzteacher.module_habit.activity;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.android.baseline.view.SelectYearMonthDateDialog.SelectYearMonthDateDialog;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.model.NotifyInfo;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.center.Shop;
import com.rd.buildeducationxzteacher.ui.main.activity.WriteNoticeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The rules the habit tests rest on: what publishing refuses, the student picker, search, and the publicity text. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HabitRulesTest {

    /**
     * Backs every request the screens make; the habitTasks counts below read its records.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    /** The publish screen as the habit detail opens it. */
    private static HabitTaskSettingPublishActivity publish(String behaviorId, String punchCycle) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // any click. With punchCycle "1,2" the second test reaches the confirmation dialog without
        // touching the check-in day row, while with "" the first test has to pick one.
        return Robolectric.buildActivity(HabitTaskSettingPublishActivity.class, new Intent().putExtra("title", "自己穿衣服")
                .putExtra("behaviorId", behaviorId).putExtra("punchRequiredContent", "拍照").putExtra("punchCycle", punchCycle)).setup().get();
    }

    /**
     * Shop.toast() returns the latest toast's text, so the click must leave exactly this refusal
     * as the newest toast.
     */
    private static void start(HabitTaskSettingPublishActivity screen, String refusal) {
        screen.findViewById(R.id.tv_task_setting_start_btn).performClick();
        assertEquals(refusal, Shop.toast());
    }

    /**
     * Opens the start-date dialog and confirms it. With a null date, the dialog keeps the date it
     * opened on.
     */
    private static void pickDate(HabitTaskSettingPublishActivity screen, String date) {
        screen.findViewById(R.id.rl_task_start_time).performClick();
        SelectYearMonthDateDialog dialog = (SelectYearMonthDateDialog) ShadowDialog.getLatestDialog();
        if (date != null) dialog.setDate(date);
        dialog.findViewById(R.id.tv_finish).performClick();
    }

    @Test
    public void publishingAsksForDaysWeekdaysAFutureStartAndStudentsInTurn() {
        Habits.logIn();
        HabitTaskSettingPublishActivity screen = publish("101", "");
        // With nothing chosen, the first refusal asks for the target days.
        start(screen, "请选择目标天数");
        // Picking the first target-day cell moves the refusal on to the check-in days.
        Habits.views(screen.findViewById(R.id.siv_mb_data), R.id.item_select_relation_rl).get(0).performClick();
        start(screen, "请选择打卡日期");
        Habits.views(screen.findViewById(R.id.siv_scard_data), R.id.item_select_relation_rl).get(0).performClick();
        start(screen, "请选择开始时间");
        // A past date is refused with its own toast and leaves the start time unset, so a second
        // pick is needed.
        pickDate(screen, "2020-01-01");
        assertEquals("选择的日期不能小于当前的日期，请重新选择！", Shop.toast());
        // Accepting the dialog's own date passes the start-time check and leaves only the
        // students.
        pickDate(screen, null);
        start(screen, "请选择目标学生");

        screen.findViewById(R.id.rl_task_target_students).performClick();
        // Inside the picker, 确定 with no one chosen is refused and the picker stays open. The
        // select-all then picks every child of the current class.
        HabitTaskStudentsSelectActivity picker = Habits.pickStudents(screen, students -> {
            students.findViewById(R.id.title_right_edit_btn).performClick();
            assertEquals("请选择目标学生", Shop.toast());   // the picker too needs a choice
            assertFalse(students.isFinishing());
            students.findViewById(R.id.ll_all_check).performClick();
        });
        // The current class 小一班 has two children, so select-all returns a list of two.
        assertEquals(2, ((ArrayList<?>) shadowOf(picker).getResultIntent().getSerializableExtra("selectedList")).size());   // 小一班's two
        assertEquals("全部学生", ((TextView) screen.findViewById(R.id.tv_task_target_students_content)).getText().toString());
        screen.findViewById(R.id.tv_task_setting_start_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_negative_btn).performClick();   // cancel: nothing is sent
        // await(() -> true) skips the wait loop and only idles the main looper once, so anything
        // the cancel posted runs before the count.
        Habits.await(() -> true);
        // The seed already holds one task, so a count of one means the cancel added nothing.
        assertEquals(1, StandInServer.records("habitTasks").size());
    }

    @Test
    public void aRefusedTaskKeepsThePublishScreenOpen() {
        Habits.logIn();
        // No habit 999 exists on the server, so the publish goes out and comes back refused.
        HabitTaskSettingPublishActivity screen = publish("999", "1,2");
        Habits.views(screen.findViewById(R.id.siv_mb_data), R.id.item_select_relation_rl).get(0).performClick();
        pickDate(screen, null);
        screen.findViewById(R.id.rl_task_target_students).performClick();
        Habits.pickStudents(screen, students -> Habits.views(students.findViewById(R.id.recyclerView), R.id.item_child_view).get(0).performClick());
        screen.findViewById(R.id.tv_task_setting_start_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive_btn).performClick();
        // Waits for the server's refusal to show as a toast.
        Habits.await(() -> "习惯不存在".equals(Shop.toast()));
        // A refused publish leaves the screen open and adds no record.
        assertFalse(screen.isFinishing());
        assertEquals(1, StandInServer.records("habitTasks").size());
    }

    @Test
    public void searchNeedsAWordAndANoMatchShowsTheEmptyView() {
        Habits.logIn();
        HabitClassroomSearchActivity search = Robolectric.buildActivity(HabitClassroomSearchActivity.class).setup().get();
        EditText word = search.findViewById(R.id.et_search_input);
        // A keyword of spaces only counts as empty and is refused with a toast.
        word.setText("  ");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索关键字", Shop.toast());
        word.setText("游泳");
        // No habit matches this word, so the empty view shows once the reply lands.
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Habits.await(() -> search.findViewById(R.id.empty_view_rl).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aHabitTheTeacherChecksInHasNoPublishButton() {
        Habits.logIn();
        // Habit 102 is one the teacher checks in, so its detail hides both the publish button and
        // the course resources.
        HabitTaskUsualDetailActivity detail = Robolectric.buildActivity(HabitTaskUsualDetailActivity.class,
                new Intent().putExtra("title", "饭前便后勤洗手").putExtra("behaviorId", "102")).setup().get();
        // Waits for the introduction to load, so the visibility checks see the screen after the
        // reply.
        Habits.await(() -> ((TextView) detail.findViewById(R.id.tv_habit_introduction)).length() > 0);
        assertEquals(View.GONE, detail.findViewById(R.id.title_right_edit_btn).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_course_resource).getVisibility());
    }

    @Test
    public void anEndedTaskIsPublicisedAsEnded() {
        Habits.logIn();
        // Copies the first seed task into a new map, so the changed fields do not touch the
        // original record.
        Map<String, Object> old = new LinkedHashMap<>(StandInServer.records("habitTasks").get(0));
        old.put("taskId", "502");
        // These values make the server treat task 502 as ended, and the publicity text reflects
        // that.
        old.put("startDate", "2026-01-05");
        old.put("targetDay", "7");
        StandInServer.records("habitTasks").add(old);
        HabitClockDetailActivity detail = Robolectric.buildActivity(HabitClockDetailActivity.class, new Intent()
                .putExtra("title", "自己穿衣服").putExtra("behaviorId", "101").putExtra("taskId", "502")).setup().get();
        Habits.await(() -> ((TextView) detail.findViewById(R.id.tv_today_punch)).length() > 0);
        // No one has checked in on task 502, so today's count reads zero.
        assertEquals("0", ((TextView) detail.findViewById(R.id.tv_today_punch)).getText().toString());
        // Publicity starts WriteNoticeActivity with a NotifyInfo already filled in. Its text names
        // the habit, says the task has ended and carries the zero count, and the audit name is the
        // logged-in teacher's.
        detail.findViewById(R.id.tv_puch_card_publicity_btn).performClick();
        NotifyInfo notice = (NotifyInfo) Habits.started(detail, WriteNoticeActivity.class).getSerializableExtra("notifyInfo");
        assertEquals("亲爱的家长，本班的习惯养成教育任务#自己穿衣服#已结束，有0名孩子在坚持打卡，为孩子的坚持点赞哦！", notice.getNotifyContent());
        assertEquals("王丽老师", notice.getAuditUserName());
    }
}
