/*
 * Logs a user in with phone and password behind a captcha drawn by the ValidationCode view. login
 * checks the phone, a password of at least six characters and a non-empty code, then compares the
 * code with the view without regard to case. A mismatch shows an error and draws a new code. Only
 * when every check passes does loginLogic.userLogin run. The result is handled in onDataEven:
 * success closes LoginActivity, shows the server message and opens the main activity, while
 * failure or an exception draws a new captcha.
 */
package com.rd.buildeducationxzteacher.ui.user;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.baseline.AppDroid;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.framework.ui.activity.annotations.event.OnClick;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.logic.login.LoginLogic;
import com.rd.buildeducationxzteacher.ui.view.ValidationCode;
import com.rd.buildeducationxzteacher.util.MethodUtil;
import com.rd.buildeducationxzteacher.util.MyUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageAutoActivity extends BasicActivity implements View.OnClickListener {
    @ViewInject(R.id.Message_phone_edit)
    private EditText phone;
    @ViewInject(R.id.password_edit)
    private EditText password;
    @ViewInject(R.id.message_auth_code_edit)
    private EditText authCode;
    @ViewInject(R.id.validation_code)
    private ValidationCode validationView;


    private LoginLogic loginLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_auto_layout);

    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        setTitleBar(true, getString(R.string.message_auto), false);

        loginLogic = (LoginLogic) registLogic(new LoginLogic(this, this));
        MyUtil.setEditTextInhibitInputSpeChat(phone);
        MyUtil.setEditTextInhibitInputSpeChat(password, 20);

    }

    @Override
    @OnClick({R.id.message_register_btn, R.id.validation_code_refresh_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_register_btn:
                login();
                break;

            case R.id.validation_code_refresh_iv:
                // Draws a new code, so any code typed earlier no longer matches.
                validationView.refresh();
                break;
        }
    }

    public void login() {
        String phoneText = phone.getText().toString().trim();
        String passwordText = password.getText().toString().trim();
        if (TextUtils.isEmpty(phoneText)) {
            showToast(getString(R.string.please_input_phone));
            return;
        }
        if (!MyUtil.isMobileNO(phoneText)) {
            showToast(getString(R.string.phone_error));
            return;
        }
        if (TextUtils.isEmpty(passwordText)) {
            showToast(getString(R.string.please_input_password));
            return;
        }
        if (passwordText.length() < 6) {
            Toast.makeText(this, getString(R.string.pwd_length_error), Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(authCode.getText().toString().trim())) {
            showToast(getString(R.string.please_input_auth_code));
            return;
        }

        // The comparison ignores case: if the view shows "aB3k", typing "AB3K" passes. A wrong
        // code replaces the captcha, so the next try needs the new one.
        if (!validationView.isEqualsIgnoreCase(authCode.getText().toString().trim())) {
            showToast(getString(R.string.auto_code_error));
            validationView.refresh();
            return;
        }

        showProgress(getString(R.string.loading_text));
        loginLogic.userLogin(phoneText, passwordText);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message msg) {
        // Events are ignored once the activity is finishing.
        if (isFinishing()) return;
        switch (msg.what) {
            case R.id.userLogin:
                hideProgress();
                try {
                    if (MethodUtil.getInstance(this).checkResponse(msg)) {
                        InfoResult infoResult=(InfoResult)msg.obj;
                        // LoginActivity is closed before the main activity opens, so the login
                        // screen is not left underneath it.
                        AppDroid.getInstance().uiStateHelper.finishActivity(LoginActivity.class);
                        showToast(infoResult.getDesc());
                        ActivityHelper.startMainActivity(this);
                        finish();
                    } else {
                        // On failure msg.obj is read as an InfoResult. If it is another type the
                        // cast throws, and the catch below still draws a new captcha.
                        showToast(((InfoResult) msg.obj).getDesc());
                        validationView.refresh();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    validationView.refresh();
                }

                break;
        }
    }

}
