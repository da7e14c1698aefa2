package com.rd.buildeducationxzteacher.ui.center;

import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the Me-tab tests rest on: what the screens refuse before sending, and what the server's refusals lead to. */
@RunWith(RobolectricTestRunner.class)
public class CenterRulesTest {

    @Rule
    public final ServerRule server = new ServerRule();

    private static void save(UpdatePwdActivity pwd, String old, String fresh, String again) {
        Center.type(pwd, R.id.activity_update_pwd_ord_pwd_et, old);
        Center.type(pwd, R.id.activity_update_pwd_new_pwd_et, fresh);
        Center.type(pwd, R.id.activity_update_pwd_comfrim_pwd_et, again);
        ShadowToast.reset();
        Center.tap(pwd, R.id.title_right_edit_btn);
    }

    /** The password screen refuses an empty, short or unmatched entry itself; a wrong old one is refused by the server. */
    @Test
    public void passwordChangeRefusals() {
        Center.me("13800000001");
        UpdatePwdActivity pwd = Robolectric.buildActivity(UpdatePwdActivity.class).setup().get();
        save(pwd, "", "654321", "654321");
        assertEquals("请输入原密码", Shop.toast());
        save(pwd, "123456", "6543", "6543");
        assertEquals("密码长度为6-16位", Shop.toast());
        save(pwd, "123456", "654321", "654322");
        assertEquals("两次输入的密码不一致", Shop.toast());
        save(pwd, "111111", "654321", "654321");
        Shop.until(() -> "原密码错误".equals(Shop.toast()));
        assertFalse(pwd.isFinishing());
        assertEquals("123456", StandInServer.records("users").get(0).get("password"));
    }

    /** A phone change needs the code sent to that number: another code, or the code with another number, is refused. */
    @Test
    public void phoneChangeNeedsTheCodeOfThatNumber() {
        Center.me("13800000001");
        ChangePhoneActivity phone = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        Center.type(phone, R.id.activity_change_phone_new_et, "13800000009");
        Center.tap(phone, R.id.activity_change_phone_vcord_btn);
        Shop.until(() -> !phone.findViewById(R.id.activity_change_phone_vcord_btn).isEnabled());
        String code = StandInServer.smsCode("13800000009");
        Center.type(phone, R.id.activity_change_phone_vcord_et, code.equals("000000") ? "000001" : "000000");
        Center.tap(phone, R.id.title_right_btn);
        assertEquals("验证码错误", Shop.toast());
        Center.type(phone, R.id.activity_change_phone_new_et, "13800000008");
        Center.type(phone, R.id.activity_change_phone_vcord_et, code);
        Center.tap(phone, R.id.title_right_btn);
        assertEquals("验证码错误", Shop.toast());
        assertTrue(MyDroid.getsInstance().isLogined());
        assertEquals("13800000001", StandInServer.records("users").get(0).get("account"));
    }

    /** Deleting the account with a wrong password is refused by the server: the account stays and the screen stays open. */
    @Test
    public void wrongPasswordKeepsTheAccount() {
        SettingActivity settings = Center.open(Center.me("13800000002").get(), R.id.iv_right, SettingActivity.class).get();
        Center.tap(settings, R.id.rl_delete_account);
        Center.tap(ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive_btn));
        ShadowDialog.getLatestDialog().<android.widget.EditText>findViewById(R.id.alert_edit).setText("000000");
        Center.tap(ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive_btn));
        Shop.until(() -> "密码错误".equals(Shop.toast()));
        assertFalse(settings.isFinishing());
        assertTrue(MyDroid.getsInstance().isLogined());
        assertEquals(1, StandInServer.records("users").stream().filter(u -> "13800000002".equals(u.get("account"))).count());
    }
}
