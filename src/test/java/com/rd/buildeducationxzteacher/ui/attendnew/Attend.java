package com.rd.buildeducationxzteacher.ui.attendnew;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.baseline.view.SelectYearMonthDateDialog.SelectYearMonthDateDialog;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ui.user.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Small helpers of the attendance tests: log in through the log-in screen, wait for answers, pick a day. */
final class Attend {

    private Attend() {
    }

    /** Logs in as 13800000001 (class 小一班, head teacher) the way a user does. */
    static void logIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.account_edit)).setText("13800000001");
        ((TextView) login.findViewById(R.id.password_edit)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        until(() -> {
            Intent next = shadowOf(login).getNextStartedActivity(); // the permission prompt comes first
            return next != null && next.getComponent() != null
                    && next.getComponent().getClassName().endsWith("MainManageActivity");
        });
        assertTrue(MyDroid.getsInstance().getUserInfo() != null);
    }

    /** Lets the main looper run until the condition holds (network answers arrive from Rx io threads). */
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

    /** Opens the date picker by its view and chooses the day (yyyy-MM-dd). */
    static void pickDay(Activity a, int view, String day) {
        a.findViewById(view).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((SelectYearMonthDateDialog) d).setDate(day);
        ((SelectYearMonthDateDialog) d).saveCommit();
    }
}
