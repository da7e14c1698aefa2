package com.rd.buildeducationxzteacher.ui.main;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rd.buildeducationxzteacher.ui.center.Shop;
import com.rd.buildeducationxzteacher.ui.main.activity.MainManageActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** Small helpers of this package's tests: log in through the log-in screen and open the main screen, read texts. */
final class MainScreens {

    private MainScreens() {
    }

    /**
     * Lets the requests still on their way come back and be handled: a request of an earlier test that reaches the
     * next test's server carries a token it does not know, and its token failure would log that test's user out.
     */
    static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in with the account on the log-in screen and opens the main screen it starts. */
    static ActivityController<MainManageActivity> logIn(String account) {
        settle();
        return Robolectric.buildActivity(MainManageActivity.class, Shop.mainStart(account)).setup();
    }

    /** The texts the user sees under a view, one per line. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
