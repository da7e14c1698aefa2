/*
 * Drives teacher sign-up end to end against StandInServer: register with an SMS code, fill the
 * audit form with a school picked on its own screen and a department from a popup, log in, then
 * redeem an invite code to reach the main screen. Each next screen is built from the Intent the
 * previous one started, fetched by Screens.started, and a picked result is handed back with
 * receiveResult because the separately built activities are not linked. Server answers come off
 * the main thread, so checks on them go through Screens.await, which idles the main looper every
 * 20 ms for up to 20 seconds. A second test re-picks the school to see the departments follow it,
 * and a third checks the picture captcha of the message log-in.
 */
package com.rd.buildeducationxzteacher.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.center.Shop;
import com.rd.buildeducationxzteacher.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxzteacher.ui.view.ValidationCode;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import static com.rd.buildeducationxzteacher.ui.main.MessageSteps.underlined;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register a teacher account, submit identity, school and department for audit; the invite code; the captcha log-in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void routes() {
        // ARouter only honours destroy in debug mode, so debug is opened first; destroy drops the
        // previous test's static set-up and init binds routing to this test's fresh application.
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Sets the text directly rather than through key events, so only the field's text watchers see
     * the change.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }


    /**
     * Linear scan that returns the first record in the collection whose field equals value, or
     * null when none does; value must not be null, but a record lacking the field is simply
     * skipped.
     */
    private static Map<String, Object> record(String collection, String key, String value) {
        for (Map<String, Object> r : StandInServer.records(collection)) if (value.equals(r.get(key))) return r;
        return null;
    }

    @Test
    public void registerThenSubmitIdentitySchoolAndDepartmentThenTheInviteCodeOpensMain() throws Exception {
        // setup drives the screen through create, start and resume so its views and listeners
        // exist before any click.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.register_phone_edit, "13800000009");
        register.findViewById(R.id.auth_code_tv).performClick();
        // A non-null result message means the send-code request has answered, so the server now
        // holds a code for this number.
        Screens.await(() -> register.getResultMessage() != null);
        // Reads back the code StandInServer issued for the number, so the test types the real one.
        type(register, R.id.auth_code_edit, StandInServer.smsCode("13800000009"));
        type(register, R.id.password_edit, "abc123");
        ((CheckBox) register.findViewById(R.id.agreement_box)).setChecked(true);
        Thread.sleep(500);                                                  // past the screen's double-tap guard
        register.findViewById(R.id.register_btn).performClick();
        // Screens.started skips any permission-request intents and returns the first app screen
        // started.
        Intent check = Screens.started();
        assertEquals(UserCheckActivity.class.getName(), check.getComponent().getClassName());
        // The new account's userID is taken from the server's users record, found by phone, and
        // later locates the audit record.
        String userID = (String) record("users", "account", "13800000009").get("userID");

        UserCheckActivity form = Robolectric.buildActivity(UserCheckActivity.class, check).setup().get();
        type(form, R.id.activity_user_check_name_et, "陈静");
        type(form, R.id.activity_user_check_cardno_et, "11010519900307002X");
        form.findViewById(R.id.activity_user_check_school_rl).performClick();
        Intent pick = Screens.started();
        SelectSchoolActivity schools = Robolectric.buildActivity(SelectSchoolActivity.class, pick).setup().get();
        // The school rows load asynchronously, so the wait holds until the first row's name view
        // exists.
        Screens.await(() -> schools.findViewById(R.id.item_select_schools_name_tv) != null);
        assertEquals("阳光实验幼儿园", ((TextView) schools.findViewById(R.id.item_select_schools_name_tv)).getText().toString());
        schools.findViewById(R.id.item_select_schools_ll).performClick();
        // Choosing a row must finish the picker, which is what makes its result code and Intent
        // available for the next line.
        assertTrue(schools.isFinishing());
        // The original pick Intent is passed so the form matches the result to its own request.
        shadowOf(form).receiveResult(pick, shadowOf(schools).getResultCode(), shadowOf(schools).getResultIntent());
        assertEquals("阳光实验幼儿园", ((TextView) form.findViewById(R.id.activity_user_check_school_et)).getText().toString());

        form.findViewById(R.id.activity_user_check_department_rl).performClick();
        // Robolectric keeps the latest popup window shown, which is how the department list is
        // reached.
        Screens.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView departments = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.select_depart_list);
        assertEquals(3, departments.getAdapter().getCount());
        // Position 1 is the second of the three departments; its key is the d2 checked in the
        // audit record below.
        departments.performItemClick(null, 1, 1);
        assertEquals("中班年级组", ((TextView) form.findViewById(R.id.activity_user_check_department_et)).getText().toString());
        // Submitting sends the audit and must both start log-in and close the form.
        form.findViewById(R.id.user_check_btn).performClick();
        Intent login = Screens.started();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(form.isFinishing());
        LoginActivity logIn = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertFalse(logIn.isFinishing());                                    // it stays: no Main for an account without a class
        type(logIn, R.id.account_edit, "13800000009");
        type(logIn, R.id.password_edit, "abc123");
        // Waited out again for the same double-tap guard as on the register screen.
        Thread.sleep(500);
        logIn.findViewById(R.id.login_btn).performClick();
        // Log-in is answered with this toast for a role-less account, so the wait ends only once
        // the server has replied.
        Screens.await(() -> "该账号无角色，请联系管理员添加".equals(Shop.toast()));
        // The audit record holds the typed name and ID number and the keys of the school and
        // department picked, s1 and d2.
        Map<String, Object> audit = record("audits", "userID", userID);
        assertEquals("陈静", audit.get("userName"));
        assertEquals("11010519900307002X", audit.get("identityCardNO"));
        assertEquals("s1", audit.get("schoolKey"));
        assertEquals("d2", audit.get("schoolSectionKey"));

        // Built by hand with the app's current user info and the phone, the extras the invite
        // screen reads.
        Intent invite = new Intent(RuntimeEnvironment.getApplication(), InviteCodeActivity.class)
                .putExtra("userInfo", MyDroid.getsInstance().getUserInfo()).putExtra("userPhone", "13800000009");
        InviteCodeActivity code = Robolectric.buildActivity(InviteCodeActivity.class, invite).setup().get();
        underlined(code, R.id.invite_edit);
        // An unknown code must be refused with a toast before the valid one is tried.
        type(code, R.id.invite_edit, "XX0000");
        code.findViewById(R.id.invite_btn).performClick();
        Screens.await(() -> "邀请码无效".equals(Shop.toast()));
        type(code, R.id.invite_edit, "YG2026");
        code.findViewById(R.id.invite_btn).performClick();
        // A valid code opens the main screen and fills the user's class list, whose first class is
        // checked next.
        Intent main = Screens.started();
        assertEquals(MainManageActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("小一班", MyDroid.getsInstance().getUserInfo().getClassList().get(0).getClassName());
        Robolectric.buildActivity(MainManageActivity.class, main).setup();           // its requests carry the user's token
        // A fixed 1.5 s wait that still idles the looper, so the main screen's requests can answer
        // before the dialog check.
        long settled = System.currentTimeMillis() + 1500;
        Screens.await(() -> System.currentTimeMillis() > settled);
        android.app.Dialog prompt = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Passes when no dialog was shown or the latest one lacks the dialog_tip view.
        assertTrue("登录已失效", prompt == null || prompt.findViewById(R.id.dialog_tip) == null);
        assertTrue(MyDroid.getsInstance().isLogined());
    }

    @Test
    public void aSchoolPickedAgainOffersItsOwnDepartments() throws Exception {
        // Seeds a second school, s2, with a single department, d9, so the two schools offer
        // different lists.
        Map<String, Object> school = new java.util.HashMap<>();
        school.put("schoolID", "s2");
        school.put("schoolName", "明德幼儿园");
        StandInServer.records("schools").add(school);
        Map<String, Object> section = new java.util.HashMap<>();
        section.put("sectionID", "d9");
        section.put("sectionName", "大班年级组");
        section.put("schoolID", "s2");
        StandInServer.records("sections").add(section);
        com.rd.buildeducationxzteacher.model.UserInfo user = new com.rd.buildeducationxzteacher.model.UserInfo();
        user.setUserID("t9");
        // The form gets a bare user with only an ID, so the audit is found by t9 without
        // registering.
        UserCheckActivity form = Robolectric.buildActivity(UserCheckActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserCheckActivity.class).putExtra("userInfo", user)).setup().get();
        type(form, R.id.activity_user_check_name_et, "陈静");
        type(form, R.id.activity_user_check_cardno_et, "11010519900307002X");
        pickSchool(form, "阳光实验幼儿园");
        departments(form).performItemClick(null, 1, 1);                      // 中班年级组
        pickSchool(form, "明德幼儿园");                                        // then the other school
        // Re-picking the school must clear the department chosen for the first one.
        assertEquals("", ((TextView) form.findViewById(R.id.activity_user_check_department_et)).getText().toString());
        ListView offered = departments(form);
        // Only the new school's single department may be offered, not the first school's three.
        assertEquals(1, offered.getAdapter().getCount());
        offered.performItemClick(null, 0, 0);
        form.findViewById(R.id.user_check_btn).performClick();
        // The audit is sent asynchronously, so the wait holds until a record for t9 exists.
        Screens.await(() -> record("audits", "userID", "t9") != null);
        assertEquals("s2", record("audits", "userID", "t9").get("schoolKey"));
        assertEquals("d9", record("audits", "userID", "t9").get("schoolSectionKey"));
    }

    /**
     * Opens the picker from the form, clicks the row showing the given name and hands the picker's
     * result back to the form.
     */
    private static void pickSchool(UserCheckActivity form, String name) throws Exception {
        form.findViewById(R.id.activity_user_check_school_rl).performClick();
        Intent pick = Screens.started();
        SelectSchoolActivity schools = Robolectric.buildActivity(SelectSchoolActivity.class, pick).setup().get();
        // Rows arrive from the server, so this waits until a view with the school's name is in the
        // picker's window.
        Screens.await(() -> Shop.find(schools.getWindow().getDecorView(), name) != null);
        android.view.View row = Shop.find(schools.getWindow().getDecorView(), name);
        while (row.getId() != R.id.item_select_schools_ll) row = (android.view.View) row.getParent();
        // The name view sits inside a row whose id is item_select_schools_ll, so the climb lands
        // on the view that holds the click listener and the click selects the school.
        row.performClick();
        shadowOf(form).receiveResult(pick, shadowOf(schools).getResultCode(), shadowOf(schools).getResultIntent());
    }

    /** The department list the form offers (from the server the first time for a school). */
    private static ListView departments(UserCheckActivity form) throws Exception {
        // The popup shown before the click is kept so the wait sees a new one; without it a second
        // call would return the previous school's popup at once.
        android.widget.PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        form.findViewById(R.id.activity_user_check_department_rl).performClick();
        Screens.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.select_depart_list);
    }

    @Test
    public void theCaptchaLogInChecksThePictureCodeBeforeSending() throws Exception {
        MessageAutoActivity screen = Robolectric.buildActivity(MessageAutoActivity.class).setup().get();
        // The captcha view whose private code field holds the drawn text read below.
        ValidationCode picture = screen.findViewById(R.id.validation_code);
        underlined(screen, R.id.Message_phone_edit, R.id.password_edit, R.id.message_auth_code_edit);
        type(screen, R.id.Message_phone_edit, "13800000001");
        type(screen, R.id.password_edit, "123456");
        type(screen, R.id.message_auth_code_edit, "1111");                 // never drawn: 1 is not among its letters
        screen.findViewById(R.id.message_register_btn).performClick();
        // A wrong picture code is refused locally with a toast and no log-in takes place.
        assertEquals("验证码错误", Shop.toast());
        assertFalse(MyDroid.getsInstance().isLogined());

        // The drawn code is read by reflection and typed in lower case, so success also shows the
        // check ignores letter case.
        type(screen, R.id.message_auth_code_edit, ReflectionHelpers.<String>getField(picture, "code").toLowerCase());
        screen.findViewById(R.id.message_register_btn).performClick();
        // A correct code logs in, starts the main screen and closes this one.
        assertEquals(MainManageActivity.class.getName(), Screens.started().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
