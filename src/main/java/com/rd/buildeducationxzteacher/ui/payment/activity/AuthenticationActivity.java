/*
 * Verification-code screen shared by three flows chosen by the "type" extra: binding a bank card,
 * setting a pay password and resetting it. In the password flows it asks BankLogic.smsCode to send
 * a code. CheckAutoCode stores the returned "smsCode" value in mAutoCode, and the typed code is
 * compared with it locally; a match either calls setPayPassword or opens SetPayPassWordActivity.
 * In the bank flow the typed code goes to confirmBankSmsCode together with the request time stamp,
 * and a resend reissues bindingBankCardInfo. A 60-second CountDownTimer locks the resend button
 * and is cancelled in onDestroy.
 */
package com.rd.buildeducationxzteacher.ui.payment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.baseline.AppDroid;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.framework.ui.activity.annotations.event.OnClick;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.PayEvent;
import com.rd.buildeducationxzteacher.logic.bank.BankLogic;
import com.rd.buildeducationxzteacher.model.PayPasswordStatusInfo;
import com.rd.buildeducationxzteacher.ui.center.SettingActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付认证页
 */
public class AuthenticationActivity extends BasicActivity implements View.OnClickListener {

    /**
     * The three type constants are matched against the "type" extra to pick the flow; callers such
     * as InputBankCardDetailsActivity pass them in.
     */
    public final static String RESET_PASSWORD_SMS_CODE = "resetPassword";//重置密码
    public final static String SET_PASSWORD_SMS_CODE = "setPassword"; //设置密码

    public final static String BANK_SMS_CODE = "bankCode"; //绑定银行卡
    @ViewInject(R.id.auth_code_tv)
    private TextView sendVCode;

    @ViewInject(R.id.phone_num_tv)
    private TextView phoneTv;

    @ViewInject(R.id.auth_code_edit)
    private EditText auth_code_edit;

    @ViewInject(R.id.next_btn)
    private TextView nextTv;

    private BankLogic bankLogic;

    /**
     * Value the typed code is compared with in the password flows; CheckAutoCode replaces it with
     * the server's "smsCode" value.
     */
    private String mAutoCode = "admin2017";
    private String mType;
    private String payPassWord;
    private String phone;
    /**
     * Forwarded unchanged to SetPayPassWordActivity; defaults to
     * SettingActivity.SETTING_CZ_PWD_FROM when the extra is missing.
     */
    private int jFrom;

    private String bankNo;
    private String name;
    private String idCardNo;
    /**
     * Time stamp passed in from InputBankCardDetailsActivity and sent with the bank-flow binding
     * and confirm requests.
     */
    private String time;
    private String bankCardNO;
    private String orderType;
    private String orderId;

    private boolean isNext;

    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_authentication_layout);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick from updating the resend view after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        bankLogic = (BankLogic) registLogic(new BankLogic(this, this));

        mType = getIntent().getStringExtra("type");
        this.phone = getIntent().getStringExtra("phone");
        jFrom = getIntent().getIntExtra("jFrom", SettingActivity.SETTING_CZ_PWD_FROM);

        bankNo = getIntent().getStringExtra("bankNo");
        bankCardNO = getIntent().getStringExtra("bankCardNO");
        name = getIntent().getStringExtra("name");
        idCardNo = getIntent().getStringExtra("idCardNo");
        time = getIntent().getStringExtra("time");
        payPassWord = getIntent().getStringExtra("payPassWord");
        orderType = getIntent().getStringExtra("orderType");
        orderId = getIntent().getStringExtra("orderId");

        // Only the reset type gets the reset title; a missing type or either other type gets the
        // generic authentication title.
        if (!TextUtils.isEmpty(mType) && RESET_PASSWORD_SMS_CODE.equals(mType)) {
            setTitleBar(true, getString(R.string.reset_pay_password), false);
        } else {
            setTitleBar(true, getString(R.string.pay_authentication), false);
        }


        if (!TextUtils.isEmpty(phone)) {
            // Masks the middle of the number by keeping the first three characters and everything
            // from index 9, e.g. "13812345678" gives "138" + "******" + "78".
            phoneTv.setText(phone.substring(0, 3) + "******" + phone.substring(9, phone.length()));
        }
        setListener();
        initData();

    }

    private void initData() {
        // In the bank flow the code is triggered by bindingBankCardInfo instead, as the resend
        // branch in onClick shows; the countdown starts in every flow, even without a phone
        // number.
        if (!TextUtils.isEmpty(phone) && !BANK_SMS_CODE.equals(mType)) {
            bankLogic.smsCode(phone, "smsCode");
        }
        startCountDownTime(60);
    }

    private void setListener() {
        auth_code_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same toggle as the card screen: any text enables the blue next button and an
                // empty field disables it.
                if (TextUtils.isEmpty(s.toString())) {
                    nextTv.setBackgroundResource(R.drawable.btn_gray_bg);
                    nextTv.setEnabled(false);
                    nextTv.setTextColor(getResources().getColor(R.color.main_black_color));
                } else {
                    nextTv.setBackgroundColor(getResources().getColor(R.color.main_text_blue_color));
                    nextTv.setEnabled(true);
                    nextTv.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
    }

    @Override
    @OnClick({R.id.auth_code_tv, R.id.next_btn, R.id.not_receive_code_tv})
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.auth_code_tv:
                // Password flows resend by rerunning initData, which also restarts the timer; the
                // bank flow restarts the timer only when the bindingBankCardInfo reply arrives.
                if (!BANK_SMS_CODE.equals(mType)) {
                    initData();
                } else {
                    bankLogic.bindingBankCardInfo(bankNo, idCardNo, name, phone, time, bankCardNO, orderType, orderId);//银行卡绑定确认信息
                    time = String.valueOf(System.currentTimeMillis());
                }
                break;

            case R.id.next_btn:
                String autoCode = auth_code_edit.getText().toString();

                // With no type set, pressing next does nothing.
                if (!TextUtils.isEmpty(mType)) {
                    if (BANK_SMS_CODE.equals(mType)) {
                        showProgress(getString(R.string.loading_text));
                        // The bank flow leaves checking the code to the server; the result comes
                        // back under R.id.confirmBankSmsCode.
                        bankLogic.confirmBankSmsCode(autoCode, time, orderType, orderId);
                    } else if (mAutoCode.equals(autoCode)) {
                        // The set flow also needs the "payPassWord" extra; if that is empty, a
                        // matching code leads to no action.
                        if (SET_PASSWORD_SMS_CODE.equals(mType) && !TextUtils.isEmpty(payPassWord)) {
                            showProgress(getString(R.string.loading_text));
                            bankLogic.setPayPassword(payPassWord);
                        } else if (RESET_PASSWORD_SMS_CODE.equals(mType)) {
                            // The reset flow opens SetPayPassWordActivity in reset mode and closes
                            // this screen so back does not return here.
                            jumpSetPayPassWordActivity(true);
                            finish();
                        }

                    } else {
                        showToast("校验码错误");
                    }
                }
                break;
        }
    }

    /**
     * 验证码重发倒计时
     */
    private void startCountDownTime(final long time) {
        //倒计时
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The argument is in seconds: 60 gives a 60000 ms run ticking every 1000 ms, and a tick at
        // 59999 ms left shows 59 because of integer division.
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The button is re-disabled on every tick, so it stays locked until onFinish.
                sendVCode.setEnabled(false);
                sendVCode.setText(millisUntilFinished / 1000 + "S后重发送");
            }

            @Override
            public void onFinish() {
                sendVCode.setEnabled(true);
                sendVCode.setText("获取校证码");
                cancel();
            }
        }.start();
    }

    @Override
    public void onResponse(Message mMsg) {
        super.onResponse(mMsg);
        switch (mMsg.what) {
            case R.id.smsCode:
                hideProgress();
                // Only a successful reply updates the stored code; otherwise mAutoCode keeps its
                // current value.
                if (checkResponse(mMsg)) {
                    CheckAutoCode(mMsg);
                }
                break;

            case R.id.changePayPassword:
                hideProgress();
                if (checkResponse(mMsg)) {
                    showToast(((InfoResult) mMsg.obj).getDesc());
                    finish();
                }
                break;

            // Success shows the server's description and closes the screen; a failed check leaves
            // it open.
            case R.id.setPayPassword:
                hideProgress();
                if (checkResponse(mMsg)) {
                    showToast(((InfoResult) mMsg.obj).getDesc());
                    finish();
                }
                break;

            case R.id.bindingBankCardInfo:
                // The timer restarts on any binding reply without checking success, and the
                // progress dialog is not touched here.
                startCountDownTime(60);
                break;

            case R.id.confirmBankSmsCode:
                if (checkResponse(mMsg)) {
                    if (BANK_SMS_CODE.equals(mType)) {
                        InfoResult result = (InfoResult) mMsg.obj;
                        PayPasswordStatusInfo info = (PayPasswordStatusInfo) result.getData();
                        // Posts PayEvent 1000 with the returned pay-password status, then asks
                        // uiStateHelper to finish both earlier binding screens before closing this
                        // one.
                        EventBus.getDefault().post(new PayEvent(1000, info.getPayPasswordStatus()));
                        AppDroid.getInstance().uiStateHelper.finishActivity(AddBankCardActivity.class);
                        AppDroid.getInstance().uiStateHelper.finishActivity(InputBankCardDetailsActivity.class);
                        finish();
                    } else if (SET_PASSWORD_SMS_CODE.equals(mType)){
                        finish();
                        bankLogic.confirmBankSmsCode(auth_code_edit.getText().toString(), time, orderType, orderId);
                    }else if (RESET_PASSWORD_SMS_CODE.equals(mType)) {

                        finish();
                    }
                }
                break;
        }
    }

    /**
     * 检测验证码
     *
     * @param mMsg
     */
    public void CheckAutoCode(Message mMsg) {
        if (checkResponse(mMsg)) {
            try {
                InfoResult result = (InfoResult) mMsg.obj;
                // A reply with no data keeps the previous mAutoCode.
                if (result.getData() == null) {
                    return;
                }
                mAutoCode = getValueByJsonObject(result.getData(), "smsCode");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected String getValueByJsonObject(Object jsonStr, String node) {
        // Returns "" when any step throws, for example when the node is absent and jsonElement is
        // null.
        String value = "";
        try {
            JsonObject jsonObject = getJsonObject(jsonStr);
            JsonElement jsonElement = jsonObject.get(node);
            value = jsonElement.getAsString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 跳转
     */
    private void jumpSetPayPassWordActivity(boolean isResetPassWord) {
        // The screen opened here receives the reset flag and jFrom as extras.
        Intent intent = new Intent(this, SetPayPassWordActivity.class);
        intent.putExtra("isResetPassWord", isResetPassWord);
        intent.putExtra("jFrom", jFrom);
        startActivity(intent);
    }
}
