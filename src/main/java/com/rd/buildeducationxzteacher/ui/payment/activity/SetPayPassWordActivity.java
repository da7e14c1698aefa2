/*
 * Collects a payment password from a PayPwdEditText and sends its MD5 hex digest to the server,
 * either to set a password or to change one. Intent extras choose the mode. isResetPassWord
 * switches the title and hint views, jFrom picks changePayPassword or setPayPassword when
 * resetting, and isFormPay makes a successful set post PayEvent 1001 back to the payment screen.
 * Replies come through onResponse and close the screen only on success.
 */
package com.rd.buildeducationxzteacher.ui.payment.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.util.MD5;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.PayEvent;
import com.rd.buildeducationxzteacher.logic.bank.BankLogic;
import com.rd.buildeducationxzteacher.ui.center.SettingActivity;
import com.rd.buildeducationxzteacher.ui.view.PayPwdEditText;

import org.greenrobot.eventbus.EventBus;

public class SetPayPassWordActivity extends BasicActivity {

    @ViewInject(R.id.pay_et)
    private PayPwdEditText payEt;
    /**
     * Last entry the field reported as finished. It stays null until then, and an empty report
     * never overwrites it.
     */
    private String payPassWord;

    @ViewInject(R.id.set_password_top)
    private TextView set;
    @ViewInject(R.id.change_password_top)
    private TextView changeTop;
    @ViewInject(R.id.change_password_bottom)
    private TextView changeBottom;

    private boolean isFormPay;
    private boolean isResetPassWord;
    private BankLogic bankLogic;
    /**
     * Defaults to SETTING_CZ_PWD_FROM when the caller passes nothing, as PaymentMethodActivity
     * does.
     */
    private int jFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pay_password_layout);
        // Registered here so that BankLogic replies reach onResponse on this screen.
        bankLogic = (BankLogic) registLogic(new BankLogic(this, this));
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        isResetPassWord = getIntent().getBooleanExtra("isResetPassWord", false);//从设置页面过来的如果是false就是设置密码，如果是true是修改密码
        isFormPay = getIntent().getBooleanExtra("isFormPay", false);//是不是在缴费的时候过来的
        jFrom = getIntent().getIntExtra("jFrom", SettingActivity.SETTING_CZ_PWD_FROM);
        if (isResetPassWord) {
            setTitleBar(true, getString(R.string.reset_pay_password), true);
            set.setVisibility(View.GONE);
            changeTop.setVisibility(View.VISIBLE);
            changeBottom.setVisibility(View.VISIBLE);
        } else {
            setTitleBar(true, getString(R.string.set_pay_password), true);
            set.setVisibility(View.VISIBLE);
            changeTop.setVisibility(View.GONE);
            changeBottom.setVisibility(View.GONE);
        }
        rightBtn.setText(getString(R.string.confirm));
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm needs a finished entry of at least six characters. If either check
                // fails, nothing is sent.
                if (TextUtils.isEmpty(payPassWord)) {
                    showToast(getString(R.string.please_input_password));
                    return;
                }
                if (payPassWord.length() < 6) {
                    showToast(getString(R.string.please_input_password_six));
                    return;
                }
                // Resetting with the default jFrom calls changePayPassword. Resetting from any
                // other source, or a plain set, calls setPayPassword. Only the MD5 hex digest is
                // ever sent.
                if (isResetPassWord) {
                    if (jFrom == SettingActivity.SETTING_CZ_PWD_FROM) {
                        showProgress(getString(R.string.loading_text));
                        bankLogic.changePayPassword(MD5.hexdigest(payPassWord));
                    } else {
                        showProgress(getString(R.string.loading_text));
                        bankLogic.setPayPassword(MD5.hexdigest(payPassWord));
                    }
                } else {
                    showProgress(getString(R.string.loading_text));
                    bankLogic.setPayPassword(MD5.hexdigest(payPassWord));
                }
            }
        });
        payEt.initStyle(R.drawable.pay_password_bg, 6, 1.0f, R.color.main_pay_bg_color, R.color.main_black_color, 20);
        payEt.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                // Only non-empty text is kept, so clearing the field leaves the previous entry in
                // payPassWord.
                if (!TextUtils.isEmpty(str)) {
                    payPassWord = str;
                }
            }
        });

    }

    @Override
    public void onResponse(Message mMsg) {
        super.onResponse(mMsg);
        switch (mMsg.what) {
            case R.id.setPayPassword:
                // Progress is hidden before the check, so a failed reply also clears it but keeps
                // the screen open.
                hideProgress();
                if (checkResponse(mMsg)) {
                    // When the set came from payment, event 1001 lets PaymentMethodActivity reopen
                    // its pay dialog.
                    if (isFormPay) {
                        EventBus.getDefault().post(new PayEvent(1001, ""));
                    }
                    // The server's desc is toasted only for SETTING_SZ_PWD_FROM. A caller from
                    // payment, which gets the CZ default, sees no toast.
                    if (jFrom == SettingActivity.SETTING_SZ_PWD_FROM) {
                        showToast(((InfoResult) mMsg.obj).getDesc());
                    }
                    finish();
                }
                break;
            case R.id.changePayPassword:
                hideProgress();
                // A successful change always toasts the server's desc and closes the screen.
                if (checkResponse(mMsg)) {
                    showToast(((InfoResult) mMsg.obj).getDesc());
                    finish();
                }
                break;
        }
    }
}
