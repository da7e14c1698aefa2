package com.rd.buildeducationxzteacher.module_habit.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ui.addressbooknew.Screens;
import com.rd.buildeducationxzteacher.ui.center.Shop;
import com.rd.buildeducationxzteacher.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxzteacher.ui.user.LoginActivity;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Small helpers for the habit tests: log in through the log-in screen, wait for replies, read a screen's texts. */
final class Habits {

    private Habits() {
    }

    /** Logs in as the seed's class teacher (13800000001, classes 小一班 and 小二班; 小一班 is current). */
    static void logIn() {
        LoginActivity login = Shop.typeLogIn("13800000001");
        await(() -> {
            Intent next = shadowOf(login).getNextStartedActivity();   // the log-in screen may ask for a permission first
            return next != null && next.getComponent() != null
                    && MainManageActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertEquals("c1", MyDroid.getsInstance().getCurrentClassInfo().getClassID());
    }

    /** Runs the main looper until the condition holds (network replies come on Rx threads). */
    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));   // lets delayed posts (refresh headers) run
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the visible text views under a view. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The views with this id under a view, in layout order (one per list row). */
    static List<View> views(View view, int id) {
        List<View> out = new ArrayList<>();
        if (view.getId() == id) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(views(((ViewGroup) view).getChildAt(i), id));
        }
        return out;
    }

    /** The top edge of the view where the screen, laid out at the display's size, shows it whole; -1 where it does not. */
    static int shownAt(View view) {
        Screens.layOutAtDisplaySize(view);
        Rect seen = new Rect();
        return view.isShown() && view.getGlobalVisibleRect(seen) && seen.width() == view.getWidth() && seen.height() == view.getHeight() ? seen.top : -1;
    }

    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /**
     * On the student picker that the publish screen started (its 目标学生 row tapped): waits for the children, lets the
     * taps run, then 确定, and hands the picker's own result back to the publish screen.
     */
    static HabitTaskStudentsSelectActivity pickStudents(Activity publish, Consumer<HabitTaskStudentsSelectActivity> taps) {
        Intent pick = started(publish, HabitTaskStudentsSelectActivity.class);
        HabitTaskStudentsSelectActivity students = Robolectric.buildActivity(HabitTaskStudentsSelectActivity.class, pick).setup().get();
        await(() -> texts(students).contains("陈朵朵"));
        taps.accept(students);
        students.findViewById(R.id.title_right_edit_btn).performClick();
        shadowOf(publish).receiveResult(pick, shadowOf(students).getResultCode(), shadowOf(students).getResultIntent());
        return students;
    }

    /** The activity the given one started last, checked for its class. */
    static Intent started(Activity from, Class<? extends Activity> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }
}
