package com.rd.buildeducationxzteacher.ui.payment.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.basic.BaseRecyclerActivity;
import com.rd.buildeducationxzteacher.ui.center.Shop;
import com.rd.buildeducationxzteacher.ui.view.EasySwipeMenuLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Small helpers of the payment tests: follow routes, count a list's rows, swipe a row, tap what the screen shows. */
final class Pay {

    private Pay() {
    }

    static Intent nextIntent(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The screen an activity starts once an answer has come, built and shown. */
    static <T extends Activity> T await(Activity from, Class<T> type) {
        Intent[] intent = new Intent[1];
        Shop.until(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null
                && intent[0].getComponent() != null);                 // the system's permission prompts passed over
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }

    /**
     * Brings the swipe row of the list that shows this text into view and swipes it to the left until its menu shows whole
     * (again, if a late load lays the list out anew); the row.
     */
    static ViewGroup swipeOpen(View list, String text) {
        ViewGroup[] row = new ViewGroup[1];
        Shop.until(() -> {
            View in = Shop.find(list, text);
            assertNotNull("no " + text, in);
            while (!(in instanceof EasySwipeMenuLayout)) {
                assertTrue(text + " in a swipe row", in.getParent() instanceof View);
                in = (View) in.getParent();
            }
            row[0] = (ViewGroup) in;
            in.requestRectangleOnScreen(new Rect(0, 0, in.getWidth(), in.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
            long t = SystemClock.uptimeMillis();
            float x = in.getWidth() - 10, y = in.getHeight() / 2f;
            in.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int i = 1; i <= 3; i++) in.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x - 100 * i, y, 0));
            in.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x - 300, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return whole(row[0].getChildAt(1));
        });
        return row[0];
    }

    /** Taps the view with this text under root (a row, a list, the item of a list), where the screen shows it whole. */
    static void tapShown(View root, String text) {
        View shown = Shop.find(root, text);
        assertNotNull("no " + text, shown);
        assertTrue(text + " whole on the screen", whole(shown));
        if (root instanceof ListView) {
            while (shown.getParent() != root) shown = (View) shown.getParent();
            ((ListView) root).performItemClick(shown, ((ListView) root).getPositionForView(shown), 0);
        } else {
            shown.performClick();
        }
    }

    private static boolean whole(View view) {
        Rect seen = new Rect();
        return view.getGlobalVisibleRect(seen) && seen.width() == view.getWidth() && seen.height() == view.getHeight();
    }

    /** The rows of a list screen (BaseRecyclerActivity's adapter). */
    static int count(BaseRecyclerActivity<?> screen) {
        try {
            Field adapter = BaseRecyclerActivity.class.getDeclaredField("mDataAdapter");
            adapter.setAccessible(true);
            return ((RecyclerView.Adapter<?>) adapter.get(screen)).getItemCount();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
