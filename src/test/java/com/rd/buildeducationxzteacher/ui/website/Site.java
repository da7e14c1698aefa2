package com.rd.buildeducationxzteacher.ui.website;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ui.user.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Small helpers of this package's tests: log in through the log-in screen, wait for answers. */
final class Site {

    private Site() {
    }

    static void login() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.account_edit)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password_edit)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        await(() -> MyDroid.getsInstance().isLogined());
    }

    /** The text of the latest toast (the app's own toasts are a view with toast_text). */
    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** Lets the main looper run until the condition holds (network answers arrive on Rx threads). */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Takes this test's screens off the shared event bus, so that later tests' events don't reach them. */
    static void releaseScreens() {
        for (java.lang.ref.WeakReference<android.app.Activity> ref : com.android.baseline.AppDroid.getInstance().uiStateHelper.getAllActivity()) {
            android.app.Activity screen = ref.get();
            if (screen != null && org.greenrobot.eventbus.EventBus.getDefault().isRegistered(screen)) {
                org.greenrobot.eventbus.EventBus.getDefault().unregister(screen);
            }
        }
    }
}
