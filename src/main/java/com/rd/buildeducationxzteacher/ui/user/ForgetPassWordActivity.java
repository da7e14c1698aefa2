/*
 * Resets a forgotten password in two steps. Requesting a code checks the phone number, calls
 * centerLogic.smsCode and starts a 60-second countdown on the send label. The smsCode response is
 * stored in mAutoCode. register then checks the phone, matches the typed code against mAutoCode
 * and checks that the password is 6 to 20 characters before calling loginLogic.resetPassword. On
 * success the activity returns RESULT_OK with Constants.REFRESHLIST set to true and finishes. The
 * countdown is cancelled in onDestroy so it stops touching the label once the screen is gone.
 */
package com.rd.buildeducationxzteacher.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.framework.ui.activity.annotations.event.OnClick;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.logic.center.CenterLogic;
import com.rd.buildeducationxzteacher.logic.login.LoginLogic;
import com.rd.buildeducationxzteacher.util.MyUtil;

/**
 * desc   :忘记密码
 */
public class ForgetPassWordActivity extends BasicActivity implements View.OnClickListener {
    @ViewInject(R.id.phone_edit)
    private EditText phone;
    @ViewInject(R.id.password_edit)
    private EditText password;
    @ViewInject(R.id.auth_code_edit)
    private EditText authCode;
    @ViewInject(R.id.auth_code_tv)
    private TextView sendVCode;

    private LoginLogic loginLogic;
    private CenterLogic centerLogic;


    private String accountText;
    private String passwordText;
    /**
     * Code taken from the smsCode response. It stays empty until a response arrives and is cleared
     * again after a successful reset, so register refuses to continue while it is empty.
     */
    private String mAutoCode = "";
    /**
     * Only one countdown exists at a time, because startCountDownTime cancels the previous timer
     * before replacing it.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd_layout);
    }

    @Override
    protected void onDestroy() {
        // Without this the timer would keep calling onTick on a label of a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        setTitleBar(true, getString(R.string.forget_password_btn), false);

        // Both logic objects report back through onResponse with msg.what set to the request id.
        loginLogic = (LoginLogic) registLogic(new LoginLogic(this, this));
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this, this));
        MyUtil.setEditTextInhibitInputSpeChat(password);
    }

    @Override
    @OnClick({R.id.forget_pwd_btn, R.id.auth_code_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_pwd_btn:
                register();
                break;
            case R.id.auth_code_tv:
                getSysCode();
                break;
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.resetPassword:
                hideProgress();
                if (checkResponse(msg)) {
                    // Cleared so that a second reset from the same screen needs a fresh code.
                    mAutoCode = "";
                    showToast(((InfoResult) msg.obj).getDesc());
                    Intent intent = new Intent();
                    // LoginActivity reads this flag in onActivityResult to reset its failed-login
                    // counter.
                    intent.putExtra(Constants.REFRESHLIST, true);
                    this.setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.smsCode:
                hideProgress();
                // Progress is hidden before parsing, so it disappears even when the response fails
                // the check.
                CheckAutoCode(msg);
                break;
            default:
                break;
        }
    }

    /**
     * 开始倒计时
     */
    private void startCountDownTime(long time) {

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The argument is in seconds, so 60 becomes 60000 ms with a tick every 1000 ms. With 42500
        // ms left the label reads 剩余42秒.
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Disabled on every tick so the label cannot request another code until onFinish
                // enables it again.
                sendVCode.setEnabled(false); //设置点击 false
                sendVCode.setText("剩余" + (millisUntilFinished / 1000) + "秒");
            }

            @Override
            public void onFinish() {
                sendVCode.setEnabled(true); //设置可点击
                sendVCode.setText("获取验证码");
                cancel(); //取消timer

            }
        };
        countDownTimer.start();//开启倒计时
    }


    public void getSysCode() {

        accountText = phone.getText().toString().trim();

        if (TextUtils.isEmpty(accountText)) {
            showToast(getString(R.string.please_input_phone));
            return;
        }
        if (!MyUtil.isMobileNO(accountText)) {
            showToast(getString(R.string.phone_error));
            return;
        }

        // The countdown starts right after the request is sent and does not wait for the response.
        // The second argument is passed as an empty string.
        centerLogic.smsCode(accountText, "");
        startCountDownTime(60);
    }

    /**
     * Any failure while reading smsCode from the data is caught and printed, and mAutoCode then
     * keeps its previous value.
     */
    public void CheckAutoCode(Message msg) {
        if (checkResponse(msg)) {
            try {
                InfoResult resp = (InfoResult) msg.obj;
                if (resp.getData() != null) {
                    mAutoCode = getValueByJsonObject(resp.getData(), "smsCode");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure: phone present, phone format, code
     * typed, code received, code matches, password present, password length.
     */
    public void register() {
        accountText = phone.getText().toString().trim();
        // All spaces are removed, not only the outer ones, so "ab c12 3" becomes the six-character
        // "abc123".
        passwordText = password.getText().toString().trim().replaceAll(" ", "");

        if (TextUtils.isEmpty(accountText)) {
            showToast(getString(R.string.please_input_phone));
            return;
        }
        if (!MyUtil.isMobileNO(accountText)) {
            showToast(getString(R.string.phone_error));
            return;
        }

        if (TextUtils.isEmpty(authCode.getText().toString().trim())) {
            showToast(getString(R.string.please_input_auth_code));
            return;
        }
        if (TextUtils.isEmpty(mAutoCode)) {
            showToast(getString(R.string.auto_code_again));
            return;
        }

        // Exact, case-sensitive comparison of the trimmed input with the stored code.
        if (!mAutoCode.equals(authCode.getText().toString().trim())) {
            showToast(getString(R.string.auto_code_error));
            return;
        }

        if (TextUtils.isEmpty(passwordText)) {
            showToast(getString(R.string.please_input_password));
            return;
        }
        // Length is counted after spaces are removed. "12345" (5) and a 21-character value are
        // rejected, while "123456" passes.
        if (passwordText.length() < 6 || passwordText.length() > 20) {
            showToast(getString(R.string.pwd_length_error));
            return;
        }

        showProgress(getString(R.string.loading_text));
        loginLogic.resetPassword(accountText, passwordText);

    }
}
