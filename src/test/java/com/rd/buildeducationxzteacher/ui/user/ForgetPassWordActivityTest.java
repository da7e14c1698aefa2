/*
 * Walks a password reset from the log-in screen's forgotten-password link through the SMS code to
 * logging in with the new password. The test takes the issued code from StandInServer, checks that
 * the screen itself refuses a wrong code, and then submits the right code. It advances the looper
 * past the countdown to see the code button come back. Last, it logs in with the old password and
 * then the new one through LoginActivityTest's helper.
 */
package com.rd.buildeducationxzteacher.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.center.Shop;
import com.rd.buildeducationxzteacher.ui.main.activity.MainManageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reset a forgotten password with an SMS code; log-in then works with the new password only. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPassWordActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Types into one field of the given screen.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void anSmsCodeResetsThePasswordAndOnlyTheNewOneLogsIn() throws Exception {
        Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.forget_password_tv).performClick();
        Intent forget = Screens.started();
        ForgetPassWordActivity screen = Robolectric.buildActivity(ForgetPassWordActivity.class, forget).setup().get();
        type(screen, R.id.phone_edit, "13800000001");
        TextView getCode = screen.findViewById(R.id.auth_code_tv);
        getCode.performClick();
        // Running the main looper once lets the click's countdown start before the button is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(getCode.isEnabled());
        // The pattern accepts any number of seconds remaining, so the check does not depend on the
        // countdown's length.
        assertTrue(getCode.getText().toString().matches("剩余\\d+秒"));
        Screens.await(() -> screen.getResultMessage() != null);          // the code's answer arrived
        // The code StandInServer issued for this phone is read only after the screen's answer has
        // arrived.
        String code = StandInServer.smsCode("13800000001");

        type(screen, R.id.password_edit, "654321");
        // The wrong code is picked so that it can never equal the real one: "111111" when the real
        // code is "000000", and "000000" otherwise.
        type(screen, R.id.auth_code_edit, code.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.forget_pwd_btn).performClick();
        assertEquals("验证码错误", Shop.toast());                       // a wrong code is refused by the screen
        type(screen, R.id.auth_code_edit, code);
        screen.findViewById(R.id.forget_pwd_btn).performClick();
        Screens.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The screen finishes with RESULT_OK and sets the REFRESHLIST extra to true.
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra(Constants.REFRESHLIST, false));

        // Sixty-one seconds takes the clock past the countdown, after which the button must be
        // enabled again with its first label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());

        LoginActivity old = LoginActivityTest.logIn("13800000001", "123456");
        // The old password is now refused with the wrong-account-or-password toast, and the log-in
        // screen stays open.
        Screens.await(() -> "账号或密码错误".equals(Shop.toast()));
        assertFalse(old.isFinishing());
        LoginActivityTest.logIn("13800000001", "654321");
        assertEquals(MainManageActivity.class.getName(), Screens.started().getComponent().getClassName());
    }
}
