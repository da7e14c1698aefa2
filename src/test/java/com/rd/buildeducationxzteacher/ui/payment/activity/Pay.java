package com.rd.buildeducationxzteacher.ui.payment.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.basic.BaseRecyclerActivity;
import com.rd.buildeducationxzteacher.ui.center.Shop;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Small helpers of the payment tests: follow routes, count a list's rows. */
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
