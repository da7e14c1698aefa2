/*
 * Covers a habit task's detail screen and the check-in list behind it. Each test logs in, opens
 * the habit home and taps its first task, then builds the detail from the intent that tap started;
 * the check-in list is reached the same way through the 打卡 button. Assertions read texts and views
 * on screen and poll StandInServer's records for likes, comments and collections. Two tests add
 * check-ins to the server in the middle of the test by copying seed records under new ids, then
 * rebuild or refresh the list to see them.
 */
package com.rd.buildeducationxzteacher.module_habit.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.main.activity.WriteNoticeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A task's check-ins of the day, praising and sharing a check-in, and the publicity notice. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HabitClockDetailActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Text of the TextView with this id on any screen; throws if the id is missing or is not a
     * TextView.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Logs in, opens the habit home and taps the first of the teacher's tasks. */
    private static HabitActivity tapFirstTask() {
        Habits.logIn();
        // Built without extras, as a plain start of the home would be.
        HabitActivity home = Robolectric.buildActivity(HabitActivity.class).setup().get();
        RecyclerView tasks = home.findViewById(R.id.rv_my_task);
        // Waits for a bound row, not just for adapter data, because a row view is clicked next.
        Habits.await(() -> tasks.getChildCount() > 0);
        tasks.getChildAt(0).findViewById(R.id.rl_habit_my_task_item).performClick();
        return home;
    }

    private static HabitClockDetailActivity detail(HabitActivity home) {
        // The intent that the task tap started becomes the detail screen.
        return Robolectric.buildActivity(HabitClockDetailActivity.class, Habits.started(home, HabitClockDetailActivity.class)).setup().get();
    }

    /** The task's check-ins, through its 打卡 button. */
    private static HabitPuchCardListActivity checkIns(HabitClockDetailActivity detail) {
        detail.findViewById(R.id.tv_puch_card_btn).performClick();
        return Robolectric.buildActivity(HabitPuchCardListActivity.class, Habits.started(detail, HabitPuchCardListActivity.class)).setup().get();
    }

    @Test
    public void checkInsOfTheDayPraiseAndPublicity() throws Exception {
        HabitActivity home = tapFirstTask();
        HabitClockDetailActivity detail = detail(home);
        // The count of today's check-ins is filled in only after the detail loads, so empty means
        // not yet loaded.
        Habits.await(() -> !text(detail, R.id.tv_today_punch).isEmpty());
        assertEquals("1", text(detail, R.id.tv_today_punch));                 // k1 checked in today
        assertEquals("小红花一朵", text(detail, R.id.tv_task_custom_time_start_time_content));

        // The publicity button opens the notice editor, prefilled with a title and a text that
        // quotes the task name, the days it has run and the number of children checking in.
        detail.findViewById(R.id.tv_puch_card_publicity_btn).performClick();
        Intent notice = Habits.started(detail, WriteNoticeActivity.class);
        WriteNoticeActivity editor = Robolectric.buildActivity(WriteNoticeActivity.class, notice).setup().get();
        assertEquals("习惯养成", text(editor, R.id.notice_title_et));
        // The day count depends on when the test runs, so it is matched as any run of digits.
        assertTrue(text(editor, R.id.notice_content_et).matches("亲爱的家长，本班的习惯养成教育任务#自己穿衣服#已进行\\d+天，有2名孩子在坚持打卡，继续加油哦！"));

        Thread.sleep(600);                                                      // the screen drops a second tap within 500 ms
        HabitPuchCardListActivity punches = checkIns(detail);
        Habits.await(() -> Habits.texts(punches).contains("今天自己穿好了衣服"));
        assertTrue(Habits.texts(punches).containsAll(java.util.Arrays.asList("#自己穿衣服#", "打卡第1天")));   // the habit, the child's first check-in
        View author = Habits.views(punches.getWindow().getDecorView(), R.id.tv_user_name).get(0);      // the first row: author, text, then its praise bar, on the screen
        View text = Habits.views(punches.getWindow().getDecorView(), R.id.tv_preview_content).get(0);
        View praise = Habits.views(punches.getWindow().getDecorView(), R.id.rl_praise).get(0);
        assertTrue(Habits.shownAt(author) >= 0 && Habits.shownAt(author) < Habits.shownAt(text) && Habits.shownAt(text) < Habits.shownAt(praise));
        java.util.List<View> roles = Habits.views(punches.getWindow().getDecorView(), R.id.tv_role);
        assertTrue(roles.size() == 2 && roles.stream().noneMatch(View::isShown));          // parents' check-ins: no 老师
        praise.performClick();
        // The like reaches the server as one record whose newsID is the first check-in's id.
        Habits.await(() -> StandInServer.records("likes").size() == 1);
        assertEquals("hp1", StandInServer.records("likes").get(0).get("newsID"));
        // The row's praise count then shows 1.
        Habits.await(() -> "1".equals(((TextView) Habits.views(punches.getWindow().getDecorView(), R.id.tv_praise_num).get(0)).getText().toString()));

        Habits.views(punches.getWindow().getDecorView(), R.id.rl_comment).get(0).performClick();          // a comment stays on the list read again
        ((android.widget.EditText) punches.findViewById(R.id.toolbox_et_message)).setText("坚持得真好");
        // Sending posts one comment record; a second list built from the same intent must read it
        // back from the server.
        punches.findViewById(R.id.toolbox_btn_send).performClick();
        Habits.await(() -> StandInServer.records("comments").size() == 1);
        HabitPuchCardListActivity again = Robolectric.buildActivity(HabitPuchCardListActivity.class, punches.getIntent()).setup().get();
        Habits.await(() -> Habits.texts(again).stream().anyMatch(t -> t.contains("坚持得真好")));

        // A second pause past the 500 ms tap guard, before the share tap.
        Thread.sleep(600);
        Habits.views(punches.getWindow().getDecorView(), R.id.rl_transparent).get(0).performClick();      // share it: the habit page for the child
        // The share dialog keeps the page URL in its mUrl field; the query carries child name,
        // task name and medal name in that order, each URL-encoded as UTF-8.
        String page = org.robolectric.util.ReflectionHelpers.getField(org.robolectric.shadows.ShadowDialog.getLatestDialog(), "mUrl");
        assertEquals(StandInServer.baseUrl() + "h5/habit/share?childName=" + java.net.URLEncoder.encode("刘小宝", "UTF-8")
                + "&taskName=" + java.net.URLEncoder.encode("自己穿衣服", "UTF-8") + "&medalName=" + java.net.URLEncoder.encode("穿衣小能手", "UTF-8"), page);

        // Copies alternate between the two seed check-ins by i % 2 and each gets a new
        // classCircleID from hp3 to hp10; with the two seed rows this makes ten.
        for (int i = 3; i <= 10; i++) {                                         // ten check-ins, 赵老师's the last: reached by scrolling, in a reused row
            java.util.Map<String, Object> c = new java.util.LinkedHashMap<>(StandInServer.records("habitPunches").get(i % 2));
            c.put("classCircleID", "hp" + i);
            // The tenth copy is given a teacher as author (uRole "1"), so the role tag is checked
            // in a row that is reached only by scrolling and may be a reused one.
            if (i == 10) c.put("publishUser", java.util.Map.of("userID", "t4", "userName", "赵老师", "uRole", "1", "headAddress", ""));
            StandInServer.records("habitPunches").add(c);
        }
        // A fresh list screen reads all ten records from the server.
        RecyclerView ten = Robolectric.buildActivity(HabitPuchCardListActivity.class, punches.getIntent()).setup().get().findViewById(R.id.rv_fragment_punch_card);
        Habits.await(() -> ten.getAdapter() != null && ten.getAdapter().getItemCount() == 10);
        // Scrolls 200 px at a time, at most 30 times, until position 9 has a bound view holder.
        for (int i = 0; i < 30 && ten.findViewHolderForAdapterPosition(9) == null; i++) {
            Habits.shownAt(ten);
            ten.scrollBy(0, 200);
        }
        TextView teacher = ten.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.tv_role);
        assertTrue(teacher.isShown() && "老师".equals(teacher.getText().toString()));
        assertTrue(!ten.findViewHolderForAdapterPosition(8).itemView.findViewById(R.id.tv_role).isShown());   // a parent's: no 老师
    }

    @Test
    public void collectingACheckInShowsItCollected() {
        HabitActivity home = tapFirstTask();
        HabitClockDetailActivity detail = detail(home);
        HabitPuchCardListActivity punches = checkIns(detail);
        Habits.await(() -> Habits.texts(punches).contains("今天自己穿好了衣服"));
        // Collecting the first row stores one collection record, and that row's icon must then
        // come from the collected image; getCreatedFromResId names the resource the drawable was
        // made from.
        Habits.views(punches.getWindow().getDecorView(), R.id.rl_collect).get(0).performClick();
        Habits.await(() -> StandInServer.records("collections").size() == 1);
        Habits.await(() -> org.robolectric.Shadows.shadowOf(((android.widget.ImageView) Habits.views(punches.getWindow().getDecorView(),
                R.id.iv_collect).get(0)).getDrawable()).getCreatedFromResId() == R.mipmap.home_icon_collection_p);   // the row shows it collected
    }

    @Test
    public void publicityOfATaskNoLongerThereOpensNothing() {
        HabitActivity home = tapFirstTask();
        // Emptying habitTasks after the tap but before the detail is built leaves the detail's
        // read with no task; the test waits until the detail holds a result message.
        StandInServer.records("habitTasks").clear();                           // the task is gone before its detail is read
        HabitClockDetailActivity detail = detail(home);
        Habits.await(() -> detail.getResultMessage() != null);
        detail.findViewById(R.id.tv_puch_card_publicity_btn).performClick();   // no detail: no notice to write
        // Nothing is started: without a loaded detail the button does nothing.
        assertEquals(null, org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void aFullPageAfterAShortOneStillLoadsMore() {
        HabitActivity home = tapFirstTask();
        HabitClockDetailActivity detail = detail(home);
        HabitPuchCardListActivity punches = checkIns(detail);
        RecyclerView list = punches.findViewById(R.id.rv_fragment_punch_card);
        // The first page holds only the two seed check-ins, fewer than a full page.
        Habits.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);   // a short first page

        // Ten new records, hp3 to hp12, bring the total to twelve.
        for (int i = 3; i <= 12; i++) {                                         // ten more check-ins come in
            java.util.Map<String, Object> c = new java.util.LinkedHashMap<>(StandInServer.records("habitPunches").get(i % 2));
            c.put("classCircleID", "hp" + i);
            StandInServer.records("habitPunches").add(c);
        }
        View refresh = punches.findViewById(R.id.refreshLayout);
        Habits.shownAt(refresh);
        // A drag down from y 10 to 400 reloads from the first page, which now holds ten of the
        // twelve.
        drag(refresh, 10, 400);                                                  // pulled down: the first page, full
        Habits.await(() -> list.getAdapter().getItemCount() == 10);
        // Scrolls down until the list can go no further, at most 30 steps of 200 px.
        for (int i = 0; i < 30 && list.canScrollVertically(1); i++) {
            Habits.shownAt(list);
            list.scrollBy(0, 200);
        }
        // An upward drag at the end must load the next page, the remaining two, so a short earlier
        // page must not have stopped paging.
        drag(refresh, 400, 10);                                                  // pulled up at the end: the next page
        Habits.await(() -> list.getAdapter().getItemCount() == 12);
    }

    /**
     * A synthetic drag at x 100: down at fromY, a move to the midpoint, a move to toY, then up, 50
     * ms apart; drag(v, 10, 400) passes through y 205.
     */
    private static void drag(View view, int fromY, int toY) {
        // The event times come from uptimeMillis, the clock that MotionEvent times are based on.
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 150, android.view.MotionEvent.ACTION_UP, 100, toY, 0));
    }
}
