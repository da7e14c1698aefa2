/*
 * Collects a phone number, an SMS verification code and a password, checks them locally, and
 * submits a registration through LoginLogic. Tapping the code button asks CenterLogic to send an
 * SMS and starts a 60-second countdown that disables the button. The smsCode reply stores the
 * returned code together with the phone number present at that moment. register compares the typed
 * code and phone against that stored pair before calling userRegister. On a successful
 * userRegister reply, the returned UserInfo is completed, saved as the logged-in user and
 * announced over EventBus, and the user-check screen is opened while this screen and the login
 * screen close.
 */
package com.rd.buildeducationxzteacher.ui.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.baseline.AppDroid;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.framework.ui.activity.annotations.event.OnClick;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.logic.center.CenterLogic;
import com.rd.buildeducationxzteacher.logic.login.LoginLogic;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.util.MyUtil;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends BasicActivity implements View.OnClickListener {
	@ViewInject(R.id.register_phone_edit)
	private EditText phone;
	@ViewInject(R.id.password_edit)
	private EditText password;

	@ViewInject(R.id.auth_code_edit)
	private EditText authCodeEdit;
	@ViewInject(R.id.auth_code_tv)
	private TextView sendVCode;
	@ViewInject(R.id.agreement_box)
	private CheckBox agreementBox;

	/**
	 * Both logic objects are created in afterSetContentView and registered with the activity, so
	 * their replies arrive in onResponse keyed by msg.what.
	 */
	private LoginLogic loginLogic;
	private CenterLogic centerLogic;

	/**
	 * Captured by register and reused by toLogin, so toLogin reports the phone that passed
	 * validation, not whatever the field holds later.
	 */
	private String accountText;
	private String passwordText;

	private String mAutoCode = "admin2017";
	/**
	 * The phone number that was in the field when the SMS code reply arrived. register rejects the
	 * code unless the current phone equals it, so a code cannot be used for a different number.
	 */
	private String mAutoCodeAsPhone = "";

	private CountDownTimer mCountDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_layout);
	}

	@Override
	protected void onDestroy() {
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
			mCountDownTimer = null;
		}
		super.onDestroy();
	}

	@Override
	protected void afterSetContentView() {
		super.afterSetContentView();
		setTitleBar(true, getString(R.string.register_text), false);
		loginLogic = (LoginLogic) registLogic(new LoginLogic(this, this));
		centerLogic = (CenterLogic) registLogic(new CenterLogic(this, this));
		// Applies MyUtil's input restriction to the code field with 12 as its argument and to the
		// password field with 20.
		MyUtil.setEditTextInhibitInputSpeChat(authCodeEdit, 12);
		MyUtil.setEditTextInhibitInputSpeChat(password, 20);
	}

	/**
	 * Restarts the countdown shown on the send-code button, cancelling any running timer first so
	 * two timers never update the label at once. time is in seconds: 60 gives a 60000 ms timer
	 * that ticks every 1000 ms and shows the whole seconds left.
	 */
	private void startCountDownTime(long time) {
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
		mCountDownTimer = new CountDownTimer(time * 1000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// Disabling on every tick keeps the button unusable until onFinish enables it
				// again.
				sendVCode.setEnabled(false);
				sendVCode.setText(
						"剩余" + millisUntilFinished / 1000 + "秒");
			}

			@Override
			public void onFinish() {
				sendVCode.setEnabled(true);
				sendVCode.setText("获取验证码");
				cancel();
			}
		}.start();

	}

	@OnClick({R.id.register_btn, R.id.auth_code_tv, R.id.agreement_view, R.id.register_user_agreenment})
	@Override
	public void onClick(View v) {
		// isFastClick drops rapid repeat taps, so a double tap does not send two SMS requests or
		// two registrations.
		if (v == null || MyUtil.isFastClick()) {
			return;
		}
		switch (v.getId()) {
			case R.id.register_btn:
				register();
				break;
			case R.id.auth_code_tv:
				getSysCode();
				break;
			case R.id.agreement_view:
				// Tapping the agreement_view area flips the checkbox, the same as tapping the box
				// itself.
				if(agreementBox.isChecked()){
					agreementBox.setChecked(false);
				}else{
					agreementBox.setChecked(true);
				}
				break;
			case R.id.register_user_agreenment:
				ActivityHelper.startWebView(
						Constants.PATH_USER_REGISTER, "注册协议",
						"nobottom");
				break;
			default:
				break;
		}
	}

	/**
	 * 获取系统验证码
	 */
	public void getSysCode() {
		String phoneStr = phone.getText().toString()
				.trim();
		// 验证用户手机号码
		if (TextUtils.isEmpty(phoneStr)) {
			showToastDefault(getString(R.string.please_input_phone));
			return;
		}

		// 验证用户手机号码
		if (!MyUtil.isMobileNO(phoneStr)) {
			showToastDefault(getString(R.string.phone_error));
			return;
		}

		// The countdown starts as soon as the request is issued, whatever the reply. The stored
		// code changes only when the smsCode reply reaches onResponse.
		centerLogic.smsCode(phoneStr, "1");
		startCountDownTime(60);
	}

	/**
	 * 判断自动生成的验证码
	 */
	public void CheckAutoCode(Message message) {
		// Only a successful reply updates the stored pair; after a failed reply, the previous code
		// and phone stay as they were.
		if (checkResponse(message)) {
			try {
				InfoResult result = (InfoResult) message.obj;
				if (result.getData() != null) {
					mAutoCode = getValueByJsonObject(
							result.getData(), "smsCode");
					// The phone is read when the reply arrives, not when the request was sent, so
					// editing the number while the request is pending binds the code to the edited
					// number.
					mAutoCodeAsPhone = phone.getText().toString()
							.trim();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Validation runs in a fixed order and stops with a toast at the first failure: phone present,
	 * phone format, code typed, a stored code exists, code and phone match the SMS reply, password
	 * present, password at least 6 characters, agreement checked.
	 */
	public void register() {
		accountText = phone.getText().toString().trim();
		passwordText = password.getText().toString().trim();
		// 验证用户帐号
		if (TextUtils.isEmpty(accountText)) {
			showToast(getString(R.string.please_input_phone));
			return;
		}
		// 验证用户手机号码
		if (!MyUtil.isMobileNO(accountText)) {
			showToast(getString(R.string.phone_error));
			return;
		}

		// 验证码
		if (TextUtils.isEmpty(authCodeEdit.getText().toString().trim())) {
			showToast(getString(R.string.please_input_auth_code));
			return;
		}

		if (TextUtils.isEmpty(mAutoCode)) {
			showToast(getString(R.string.auto_code_again));
			return;
		}

		// Example: if the SMS reply stored code 4821 for phone A, typing 4821 after changing the
		// field to phone B fails the last comparison. mAutoCodeAsPhone stays empty until some
		// smsCode reply has arrived, so this check fails before then.
		if (!mAutoCode
				.equals(authCodeEdit.getText().toString().trim())
				|| TextUtils.isEmpty(mAutoCodeAsPhone)
				|| !accountText
				.equals(mAutoCodeAsPhone)) {
			showToast(getString(R.string.auto_code_error));
			return;
		}

		// 验证用户密码
		if (TextUtils.isEmpty(passwordText)) {
			showToast(getString(R.string.please_input_password));
			return;
		}
		// Length is measured after trimming, so " abc12 " counts as 5 characters and is rejected.
		if (passwordText.length() < 6) {
			showToast(getString(R.string.pwd_length_error));
			return;
		}
		if(!agreementBox.isChecked()){
			showToast("请先阅读用户协议");
			return;
		}

		// The progress dialog is hidden in onResponse when the userRegister reply arrives.
		showProgress(getString(R.string.loading_text));
		loginLogic.userRegister(accountText, passwordText);
	}

	@Override
	public void onResponse(Message msg) {
		super.onResponse(msg);
		switch (msg.what) {
			case R.id.userRegister:
				hideProgress();
				if (checkResponse(msg)) {
					// Clearing the stored code makes a second submission fail the empty-code check
					// until a new SMS code is requested.
					mAutoCode = "";
					showToastDefault(getResources().getString(
							R.string.msg_register_successfully));
					InfoResult result = (InfoResult) msg.obj;
					if (result.getData() != null) {
						// Only a non-null data payload is cast to UserInfo and passed on; a
						// success reply without data shows a failure toast instead.
						toLogin((UserInfo) result.getData());
					} else {
						showToastDefault("注册失败");
					}
				}
				break;
			case R.id.smsCode:
				hideProgress();
				CheckAutoCode(msg);
				break;
		}
	}

	/**
	 * Overwrites the phone, uRole and roleLevel on the returned user before saving it as the
	 * logged-in user, so the saved and forwarded object carry these values.
	 */
	public void toLogin(UserInfo itemInfo) {
		itemInfo.setUserPhone(accountText);
		itemInfo.setuRole("1");
		itemInfo.setRoleLevel("0");
		MyDroid.getsInstance().saveLoginUser(itemInfo);
		Message msg = new Message();
		// Posted as a plain Message with what 100 and the registered phone in obj, so any EventBus
		// subscriber to Message receives it.
		msg.what = 100;
		msg.obj = accountText;
		EventBus.getDefault().post(msg);
		// The login screen is closed before routing on, and this activity finishes itself, so back
		// navigation returns to neither.
		AppDroid.getInstance().uiStateHelper
				.finishActivity(LoginActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("userInfo", itemInfo);
		// The user travels under the key userInfo, which UserCheckActivity reads in
		// afterSetContentView.
		ActivityHelper.startActivityRouter("/ui/user/usercheckactivity", bundle);
		finish();
	}
}
