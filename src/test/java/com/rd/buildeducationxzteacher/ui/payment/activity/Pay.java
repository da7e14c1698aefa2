package com.rd.buildeducationxzteacher.ui.payment.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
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

    /** Brings the swipe row that holds this view into view and swipes it to the left, as far as its menu; the row. */
    static View swipeOpen(View inRow) {
        View row = inRow;
        while (!(row instanceof EasySwipeMenuLayout)) {
            assertTrue("in a swipe row", row.getParent() instanceof View);
            row = (View) row.getParent();
        }
        row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);  // scrolled into view first
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        float x = row.getWidth() - 10, y = row.getHeight() / 2f;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 3; i++) row.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x - 100 * i, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x - 300, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return row;
    }

    /** Taps the view with this text under root (a row, a list, the item of a list), where the screen shows it whole. */
    static void tapShown(View root, String text) {
        shadowOf(Looper.getMainLooper()).idle();                                  // laid out as shown
        View shown = Shop.find(root, text);
        assertNotNull("no " + text, shown);
        Rect seen = new Rect();
        assertTrue(text + " whole on the screen", shown.getGlobalVisibleRect(seen) && seen.width() == shown.getWidth() && seen.height() == shown.getHeight());
        if (root instanceof ListView) {
            while (shown.getParent() != root) shown = (View) shown.getParent();
            ((ListView) root).performItemClick(shown, ((ListView) root).getPositionForView(shown), 0);
        } else {
            shown.performClick();
        }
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
