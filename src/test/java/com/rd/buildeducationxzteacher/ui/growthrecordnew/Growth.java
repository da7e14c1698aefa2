package com.rd.buildeducationxzteacher.ui.growthrecordnew;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ui.user.LoginActivity;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Small helpers of the growth-record tests: log in, open a child's archive, wait for answers. */
final class Growth {

    private Growth() {
    }

    /** Logs in as 13800000001 through the log-in screen. */
    static void logIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.account_edit)).setText("13800000001");
        ((TextView) login.findViewById(R.id.password_edit)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        until(() -> MyDroid.getsInstance().getUserInfo() != null);
    }

    /** Logs in, opens the archive's class screen (home menu 4) and taps the first child (刘小宝, 小一班). */
    static GrowthRecordChildActivity pickFirstChild() {
        logIn();
        GrowthRecordChildActivity classes = Robolectric.buildActivity(GrowthRecordChildActivity.class).setup().get();
        RecyclerView children = classes.findViewById(R.id.rv_class_child);
        until(() -> children.getAdapter().getItemCount() > 0);
        layout(children);
        children.getChildAt(0).performClick();
        return classes;
    }

    /** The screen the activity started next, built and shown. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
    }

    /** Lets the main looper run until the condition holds (answers arrive from Rx io threads). */
    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
