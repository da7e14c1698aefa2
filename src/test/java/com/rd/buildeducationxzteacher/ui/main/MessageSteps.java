package com.rd.buildeducationxzteacher.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.ui.center.Shop;
import com.rd.buildeducationxzteacher.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxzteacher.ui.user.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the message and notice tests: log in, wait for the server, read a screen. */
public final class MessageSteps {

    private MessageSteps() {
    }

    /** Logs in on the log-in screen and opens the main screen it starts. */
    public static MainManageActivity logIn(String phone) {
        long start = System.currentTimeMillis();    // answers still on their way from an earlier test land first
        waitFor(() -> System.currentTimeMillis() - start > 300);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started before this log-in (an earlier account's) are not the one it opens
        }
        LoginActivity login = Shop.typeLogIn(phone);
        Intent main = waitFor(() -> {
            Intent next = shadowOf(login).getNextStartedActivity();
            return next != null && next.getComponent() != null ? next : null;
        });
        assertEquals(MainManageActivity.class.getName(), main.getComponent().getClassName());
        waitFor(() -> phone.equals(MyDroid.getsInstance().getUserInfo().getUserPhone()));   // the account is the app's user now
        return Robolectric.buildActivity(MainManageActivity.class, main).setup().get();
    }

    /** Runs the main looper, its clock going with the wait, until the value is there (answers come from Rx threads). */
    public static <T> T waitFor(Callable<T> value) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                T v = value.call();
                if (v != null && !Boolean.FALSE.equals(v)) return v;
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the row (the child of a list) or the tab that shows this text under root, once it is there. */
    public static void tap(View root, String text) {
        View v = waitFor(() -> shown(root, text));
        while (v.getParent() instanceof View && !(v.getParent() instanceof RecyclerView) && !v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }

    private static View shown(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Each field keeps its underline's own padding: a padding of its own drew the line through the hint and the text. */
    public static void underlined(Activity screen, int... ids) {
        for (int id : ids) {
            android.widget.EditText field = screen.findViewById(id);
            android.graphics.Rect line = new android.graphics.Rect();
            field.getBackground().getPadding(line);
            assertEquals(line.bottom, field.getPaddingBottom());
        }
    }

    /** A tab's title bar is one row: the title within the action's height, the action on its right. */
    public static void oneBar(View tab) {
        View title = tab.findViewById(com.rd.buildeducationxzteacher.R.id.palm_title_name), action = tab.findViewById(com.rd.buildeducationxzteacher.R.id.iv_right);
        org.junit.Assert.assertTrue(title.getTop() >= action.getTop() && title.getBottom() <= action.getBottom() && action.getLeft() >= title.getRight());
    }

    /** The visible texts of a screen, joined by "|". */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) sb.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), sb);
        }
    }
}
