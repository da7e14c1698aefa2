/*
 * Covers log-in with phone and password: a successful log-in, a token failure on a later call, an
 * account without classes, refusals made on the screen, three wrong passwords and the
 * version-update offer. The logIn helper builds a fresh log-in screen, types both fields and
 * clicks without waiting. Each test then waits through Screens or Shop for the result it expects.
 * Several tests first change StandInServer's records, such as users or versions, to set up the
 * case.
 */
package com.rd.buildeducationxzteacher.ui.user;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.center.SettingActivity;
import com.rd.buildeducationxzteacher.ui.center.Shop;
import com.rd.buildeducationxzteacher.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxzteacher.ui.user.dialog.LoginErrorDialog;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in with phone and password; what the screen refuses; the repeated wrong password. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * JUnit applies the rule around every test method.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Shared with the password-reset test. Each call builds a new screen, and its result shows
     * only after the caller waits for it.
     */
    static LoginActivity logIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.account_edit)).setText(phone);
        ((EditText) login.findViewById(R.id.password_edit)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    @Test
    public void logInOpensTheMainScreenAndTheNextStartSkipsLogIn() throws Exception {
        logIn("13800000001", "123456");
        assertEquals(MainManageActivity.class.getName(), Screens.started().getComponent().getClassName());
        assertEquals("王丽", MyDroid.getsInstance().getUserInfo().getUserName());

        // A second log-in screen closes itself and opens the main screen, so the log-in from the
        // first call was kept.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(MainManageActivity.class.getName(), Screens.started().getComponent().getClassName());
    }

    @Test
    public void aTokenFailureOnALaterCallPromptsThenLogInAndAutomaticLoginReLogs() throws Exception {
        logIn("13800000001", "123456");
        // The main screen's intent is taken here, so the next read gets the intent from the
        // prompt.
        Screens.started();
        StandInServer.stop();               // the server forgets its log-ins: the saved token fails
        StandInServer.start();
        Robolectric.buildActivity(SettingActivity.class).setup();   // asks for the pay-password state
        Screens.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.token_fail),
                ((TextView) prompt.findViewById(R.id.dialog_tip)).getText().toString());
        // The token failure leaves the app logged out before the prompt is even answered.
        assertFalse(MyDroid.getsInstance().isLogined());
        prompt.findViewById(R.id.dialog_login).performClick();
        Intent login = Screens.started();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The prompt's log-in intent does not ask for automatic log-in.
        assertFalse(login.getBooleanExtra("automaticLogin", false));

        // 30004 opens log-in with automaticLogin: it logs in again with the saved phone and password
        Robolectric.buildActivity(LoginActivity.class, login.putExtra("automaticLogin", true)).setup();
        assertEquals(MainManageActivity.class.getName(), Screens.started().getComponent().getClassName());
        assertTrue(MyDroid.getsInstance().isLogined());
    }

    @Test
    public void anAccountWithoutClassesIsToldSoAndStaysOnLogIn() throws Exception {
        // The account's classes are emptied in the users records before the log-in is sent.
        for (Map<String, Object> u : StandInServer.records("users")) {
            if ("13800000002".equals(u.get("account"))) u.put("classIDs", new ArrayList<String>());   // its classes taken away
        }
        LoginActivity login = logIn("13800000002", "123456");
        Screens.await(() -> "该账号无角色，请联系管理员添加".equals(Shop.toast()));
        assertFalse(login.isFinishing());
        // All intents the application started are drained; none may name a screen.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNull(i.getComponent());                                   // only the system's permission prompt
        }
    }

    @Test
    public void theScreenRefusesAnEmptyOrShortEntryBeforeSending() throws Exception {
        // Each row holds a phone, a password and the expected toast. A 10-digit phone and an
        // 11-digit phone starting with 2 both fail the format check, and a 5-character password is
        // below the 6 to 16 range.
        String[][] cases = {{"", "123456", "请输入手机号"}, {"1380000000", "123456", "手机号格式不正确"},
                {"23800000001", "123456", "手机号格式不正确"}, {"13800000001", "", "请输入密码"},
                {"13800000001", "12345", "密码长度为6-16位"}};
        for (String[] c : cases) {
            logIn(c[0], c[1]);
            // Each case uses its own new screen, and only the latest toast is read.
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // The short sleep and idle give any request that did get sent time to land before the user
        // info is checked.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(MyDroid.getsInstance().getUserInfo());
    }

    @Test
    public void threeWrongPasswordsShowTheErrorDialogThatLeadsToTheReset() throws Exception {
        LoginActivity login = logIn("13800000001", "654321");
        for (int i = 1; i <= 3; i++) {
            // The first attempt was sent by logIn, so the loop clicks again only from the second
            // attempt on.
            if (i > 1) login.findViewById(R.id.login_btn).performClick();
            // Each attempt counts as answered once the progress dialog is gone or the error dialog
            // is up.
            Screens.await(() -> !ShadowDialog.getLatestDialog().isShowing()      // the progress dialog gone: answered
                    || ShadowDialog.getLatestDialog() instanceof LoginErrorDialog);
            // Only the third wrong password brings up the error dialog.
            assertEquals(i == 3, ShadowDialog.getLatestDialog() instanceof LoginErrorDialog);
        }
        // The password field is cleared after the third failure, and nobody is logged in.
        assertEquals("", ((EditText) login.findViewById(R.id.password_edit)).getText().toString());
        assertNull(MyDroid.getsInstance().getUserInfo());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        assertEquals(ForgetPassWordActivity.class.getName(), Screens.started().getComponent().getClassName());
    }

    @Test
    public void aServerVersionOtherThanTheInstalledOneIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        // The seeded version matches the installed one, so no update dialog may come up after the
        // looper idles.
        Robolectric.buildActivity(LoginActivity.class).setup();             // the seed's version is the installed one
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        StandInServer.records("versions").get(0).put("appVersion", "1.1.0");
        // Allowing package installs lets the download go straight to the installer intent.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        Robolectric.buildActivity(LoginActivity.class).setup();
        Screens.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.verson_update_v) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("最新版本：1.1.0", ((TextView) offer.findViewById(R.id.verson_update_v)).getText().toString());
        offer.findViewById(R.id.verson_update).performClick();
        Intent install = Screens.started();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.rd.buildeducationxzteacher.update.provider", install.getData().getAuthority());
        // The file name is built from the offered version: 1.1.0 becomes teacher1_1_0.apk.
        assertTrue(install.getData().getPath().endsWith("/jyappdownload/teacher1_1_0.apk"));
    }

    @Test
    public void theInstallPermissionIsAskedOnTheScreenThatOffersTheUpdate() throws Exception {
        // A first log-in screen stays underneath, so the test can tell which of the two screens
        // asks for the permission.
        LoginActivity below = Robolectric.buildActivity(LoginActivity.class).setup().get();   // an older screen under it
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        StandInServer.records("versions").get(0).put("appVersion", "1.1.0");
        // Installs are not allowed, so after the download the screen has to ask for permission
        // first.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.verson_update) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.verson_update).performClick();
        Screens.await(() -> asksToInstall(login) || asksToInstall(below));   // downloaded, may not install yet
        // The request must come from the screen that offered the update, not the one below it.
        assertTrue(asksToInstall(login));
    }

    private static boolean asksToInstall(LoginActivity screen) {
        // The last requested permission is checked for null first, because a screen that asked for
        // nothing has none.
        return shadowOf(screen).getLastRequestedPermission() != null && shadowOf(screen).getLastRequestedPermission().requestCode == 2018;
    }
}
