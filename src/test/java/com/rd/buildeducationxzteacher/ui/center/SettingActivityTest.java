/*
 * Exercises the settings screens reached from the Me tab against StandInServer: changing the
 * password and phone number, clearing the cache, the message alert switches, the information
 * pages, signing out and deleting the account. Each test logs in through Center.me, opens
 * SettingActivity with settings(), and checks both the screens and the server's user records.
 * confirm() answers the latest AlertView. startedScreen() reads the next start intent, and each
 * call takes it off the activity's queue, so polling it moves through the started screens in
 * order.
 */
package com.rd.buildeducationxzteacher.ui.center;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Switch;

import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxzteacher.ui.main.activity.PureWebViewActivity;
import com.rd.buildeducationxzteacher.ui.user.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * The settings screen opens from the Me tab's right title icon.
     */
    private static SettingActivity settings(MainManageActivity main) {
        return Center.open(main, R.id.iv_right, SettingActivity.class).get();
    }

    /** Answers the latest AlertView: types into its field (when given) and taps 确定. */
    private static void confirm(String typed) {
        // Acts on the newest dialog, so it must be called right after the tap that opens the
        // alert.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (typed != null) ((EditText) dialog.findViewById(R.id.alert_edit)).setText(typed);
        Center.tap(dialog.findViewById(R.id.alert_positive_btn));
    }

    /** The settings row that shows this word. */
    private static View row(SettingActivity settings, String word) {
        // Shop.find returns the text view with the word; its parent is the clickable row.
        return (View) Shop.find(settings.getWindow().getDecorView(), word).getParent();
    }

    private static String startedScreen(android.app.Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Null when no screen was started; otherwise the class name of the started component.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Old + new password -> the server keeps the new one; log-in works only with it. */
    @Test
    public void changedPasswordIsTheOnlyOneThatLogsIn() {
        UpdatePwdActivity pwd = Center.open(settings(Center.me("13800000001").get()),
                R.id.activity_setting_update_pwd_rl, UpdatePwdActivity.class).get();
        Center.type(pwd, R.id.activity_update_pwd_ord_pwd_et, "123456");
        Center.type(pwd, R.id.activity_update_pwd_new_pwd_et, "654321");
        Center.type(pwd, R.id.activity_update_pwd_comfrim_pwd_et, "654321");
        Center.tap(pwd, R.id.title_right_edit_btn);
        Shop.until(pwd::isFinishing);

        // users index 0 is 13800000001's record, the account logged in here.
        assertEquals("654321", StandInServer.records("users").get(0).get("password"));
        MyDroid.getsInstance().saveLoginUser(null);   // signed out, as the exit does
        // Center.logIn yields the intent of the screen started after logging in, or null when
        // log-in fails.
        assertNull(Center.logIn("13800000001", "123456"));
        assertEquals(MainManageActivity.class.getName(), Center.logIn("13800000001", "654321").getComponent().getClassName());
    }

    /** A new phone number with the SMS code the server sent -> back to log-in, where the new number logs in and shows. */
    @Test
    public void changedPhoneNumberGoesBackToLogIn() {
        ChangePhoneActivity phone = Center.open(settings(Center.me("13800000001").get()),
                R.id.activity_setting_change_phone_rl, ChangePhoneActivity.class).get();
        Center.type(phone, R.id.activity_change_phone_new_et, "13800000009");
        Center.tap(phone, R.id.activity_change_phone_vcord_btn);
        // The code button disables once the request goes out, so the server has issued a code
        // before smsCode reads it.
        Shop.until(() -> !phone.findViewById(R.id.activity_change_phone_vcord_btn).isEnabled());
        Center.type(phone, R.id.activity_change_phone_vcord_et, StandInServer.smsCode("13800000009"));
        Center.tap(phone, R.id.title_right_btn);

        // Polled because the move to log-in follows the server's answer to the phone change.
        Shop.until(() -> LoginActivity.class.getName().equals(startedScreen(phone)));
        assertFalse(MyDroid.getsInstance().isLogined());
        assertEquals("13800000009", StandInServer.records("users").get(0).get("account"));
        MainManageActivity main = Center.me("13800000009").get();                  // the Me tab shows the new number
        Shop.until(() -> "13800000009".equals(Center.text(main, R.id.personal_phone)));
    }

    /** Clear the cache -> 0B; a message alert switched off stays off on reopening; About us; the two pages. */
    @Test
    public void clearCacheKeepAlertsAndOpenTheInformationPages() throws Exception {
        MainManageActivity main = Center.me("13800000001").get();
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.tmp");
        Files.write(cached.toPath(), new byte[4096]);
        SettingActivity settings = settings(main);
        // 4096 bytes shown as 4096 / 1024 = 4.00KB.
        assertEquals("4.00KB", Center.text(settings, R.id.activity_setting_clear_iv));
        Center.tap(row(settings, "清除缓存"));
        // No text field here; the question only needs 确定.
        confirm(null);
        assertEquals("0B", Center.text(settings, R.id.activity_setting_clear_iv));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());   // the question no longer stands over the cleared size

        // Checks that the row showing 消息提醒 is the row opened next by id.
        assertEquals(R.id.activity_setting_message_promt_rl, row(settings, "消息提醒").getId());
        MessagePromtActivity alerts = Center.open(settings, R.id.activity_setting_message_promt_rl, MessagePromtActivity.class).get();
        // Shop.find returns the switch itself, since the switch shows the word.
        Switch sound = (Switch) Shop.find(alerts.getWindow().getDecorView(), "声音");
        // The switches start from the server's settings, so the sound switch turns on only after
        // loading.
        Shop.until(sound::isChecked);
        sound.setChecked(false);
        // Unchecking the switch sends the change to the server, where soundStatus becomes "0".
        Shop.until(() -> "0".equals(StandInServer.records("alerts").get(0).get("soundStatus")));
        // A fresh screen reads the server again, so this shows the setting was kept rather than
        // just left on the old screen.
        MessagePromtActivity again = Robolectric.buildActivity(MessagePromtActivity.class).setup().get();
        Shop.until(() -> ((Switch) again.findViewById(R.id.message_notice_switch)).isChecked()
                && !((Switch) again.findViewById(R.id.message_song_switch)).isChecked());

        // About us opens from the Me tab, not from settings.
        WebView about = Center.open(main, R.id.fragment_about_us_rl, AboutUsActivity.class).get().findViewById(R.id.xWebView);
        assertEquals(StandInServer.baseUrl() + "h5/about", shadowOf(about).getLastLoadedUrl());
        // Both information rows open PureWebViewActivity; only the page name's ending is checked.
        for (int page : new int[]{R.id.rl_privacy, R.id.rl_service_agreement}) {
            PureWebViewActivity web = Center.open(settings, page, PureWebViewActivity.class).get();
            assertTrue(shadowOf((WebView) web.findViewById(R.id.xWebView)).getLastLoadedUrl().endsWith("ForTeacher.html"));
        }
    }

    /** Exit -> the log-in screen with the phone filled in, the main screen closed and the token given up. */
    @Test
    public void exitGoesToLogInWithThePhoneFilledIn() {
        MainManageActivity main = Center.me("13800000001").get();
        SettingActivity settings = settings(main);
        Center.tap(Shop.find(settings.getWindow().getDecorView(), "退出登录"));
        confirm(null);
        Shop.until(settings::isFinishing);
        // Signing out also finishes the main screen beneath settings.
        assertTrue(main.isFinishing());
        assertFalse(MyDroid.getsInstance().isLogined());
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Built from the started intent, so any extras it carries reach the log-in screen as on a
        // real start.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals("13800000001", Center.text(login, R.id.account_edit));
    }

    /** Delete the account with its password -> 您的账号已注销 -> log-in; the account can no longer log in. */
    @Test
    public void deletedAccountCanNoLongerLogIn() {
        MainManageActivity main = Center.me("13800000002").get();
        SettingActivity settings = settings(main);
        // Deletion asks twice: first a plain confirmation, then the password typed into the
        // alert's field.
        Center.tap(row(settings, "注销账号"));
        confirm(null);
        confirm("123456");
        Shop.until(settings::isFinishing);
        assertEquals("您的账号已注销", Shop.toast());
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), startedScreen(settings));
        // Only the deleted account's record goes; the other account's record stays exactly once.
        assertEquals(1, StandInServer.records("users").stream().filter(u -> "13800000001".equals(u.get("account"))).count());
        assertNull(Center.logIn("13800000002", "123456"));
    }
}
