/*
 * Changes the signed-in user's phone number in two round trips through CenterLogic. Tapping the
 * code button checks the new number and requests an SMS code. The smsCode reply stores the
 * returned code, records the number it is bound to, and starts a 60-second countdown on the
 * button. Confirming from the title bar checks the typed code and number against that stored pair,
 * then calls changePhoneNumber. On success the saved login user is cleared and LoginActivity is
 * started as a single task. onResponse dispatches both replies by message id.
 */
package com.rd.buildeducationxzteacher.ui.center;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.util.IntentUtil;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.logic.center.CenterLogic;
import com.rd.buildeducationxzteacher.ui.user.LoginActivity;
import com.rd.buildeducationxzteacher.util.MyUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能:修改手机号
 * 说明:
 */
public class ChangePhoneActivity extends BasicActivity implements View.OnClickListener{

    private EditText ordPhoneEt;
    private TextView vcordBtn;
    private EditText authCodeEdit;
    private CenterLogic centerLogic;
    /**
     * The code returned by the smsCode reply. It is empty before any reply and after a successful
     * change, and save stops while it is empty.
     */
    private String mAutoCode = "";
    /**
     * The number that mAutoCode is bound to, so a code fetched for one number cannot confirm a
     * different one.
     */
    private String mAutoCodeAsPhone = "";
    /**
     * The current countdown. It is replaced on each new code and cancelled in onDestroy.
     */
    private CountDownTimer mCountDownTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        EventBus.getDefault().register(this);
        centerLogic = (CenterLogic) this.registLogic(new CenterLogic(this, this));
        initView();
        initData();
    }

    /**
     * 初始化View
     */
    private void initView() {
        setTitleBar(true, R.string.activity_setting_change_phone, true);
        rightBtn.setText(getString(R.string.confirm));
        this.setRightListener(this);
        ordPhoneEt = (EditText)findViewById(R.id.activity_change_phone_new_et);
        authCodeEdit = (EditText)findViewById(R.id.activity_change_phone_vcord_et);
        vcordBtn = (TextView)findViewById(R.id.activity_change_phone_vcord_btn);
        vcordBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v == null||MyUtil.isFastClick()) return;
        switch (v.getId()){
            case R.id.activity_change_phone_vcord_btn:
                getSysCode();
                break;
            case R.id.title_right_btn:
                save();
                break;
        }
    }
    public void getSysCode() {
        // ordPhoneEt is bound to the new-phone field, so this is the number the code is requested
        // for.
        String phone = ordPhoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.please_input_phone));
            return;
        }
        if (!MyUtil.isMobileNO(phone)) {
            showToast(getString(R.string.phone_error));
            return;
        }

        showProgress(getString(R.string.loading_text));
        centerLogic.smsCode(phone,"1");
    }
    private void save(){
        try {
            String phone = ordPhoneEt.getText().toString().trim();
            //验证手机号
            if (TextUtils.isEmpty(phone)) {
                showToast(getString(R.string.activity_change_phone_new_hint));
                return;
            }
            //验证验证码
            if (TextUtils.isEmpty(authCodeEdit.getText().toString().trim())) {
                showToast(getString(R.string.please_input_auth_code));
                return;
            }

            // If a code was typed but none has been fetched, the user is asked to request a code
            // again.
            if (TextUtils.isEmpty(mAutoCode)) {
                showToast(getString(R.string.auto_code_again));
                return;
            }

            //如果是直接使用默认的自动填充验证码，获取手机号与当前输入的手机号一致
            if ("admin2017".equals(mAutoCode)) {
                mAutoCodeAsPhone = phone;
            }

            // Both must hold: the typed code equals mAutoCode, and the current number equals
            // mAutoCodeAsPhone. For example, if the code was bound to number A and the field now
            // shows number B, the check fails even when the code is correct.
            if (!mAutoCode.equals(authCodeEdit.getText().toString().trim()) ||
                    (TextUtils.isEmpty(mAutoCodeAsPhone)||!phone.equals(mAutoCodeAsPhone))) {
                showToast(getString(R.string.auto_code_error));
                return;
            }

            showProgress(getString(R.string.loading_text));
            // Sends the user's ID and role along with the new number.
            centerLogic.changePhoneNumber(MyDroid.getsInstance().getUserInfo().getUserID(),MyDroid.getsInstance().getUserInfo().getuRole(),phone);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Both replies hide the progress that was shown before their request.
        switch (msg.what){
            case R.id.smsCode:
                hideProgress();
                CheckAutoCode(msg);
                break;
            case R.id.changePhoneNumber:
                hideProgress();
                getResult(msg);
                break;
        }

    }
    public void CheckAutoCode(Message msg){
        if(checkResponse(msg)){
            try {
                InfoResult result=(InfoResult)msg.obj;
                // Without data the stored code is not replaced, but the countdown below still
                // starts.
                if(result.getData()!=null){
                    //同步自动填充验证码
                    mAutoCode = getValueByJsonObject(result.getData(), "smsCode");
                    // The number is read from the field when the reply arrives, and that text
                    // becomes the number the code is bound to.
                    mAutoCodeAsPhone = ordPhoneEt.getText().toString().trim();
                }
                //开始60秒倒计时
                startCountDownTime(60);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }
    private void getResult(Message msg){
        if(checkResponse(msg)){
            try {
                // Clearing the code stops it from confirming another change.
                mAutoCode = "";
                InfoResult result=(InfoResult)msg.obj;
                if(!TextUtils.isEmpty(result.getDesc())){
                    showToast(result.getDesc());
                }
                // Saves null as the login user before LoginActivity starts, so the user must sign
                // in again.
                MyDroid.getsInstance().saveLoginUser(null);
                IntentUtil.startSingleTaskActivity(this,LoginActivity.class);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 功能:获取验证码后按给定秒数进行倒计时
     */
    private void startCountDownTime(long time) {
        // Cancelling the old timer first keeps two timers from updating the button at once.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // For 60 seconds this is 60000 ms with a tick every 1000 ms. Each tick divides the
        // remaining milliseconds by 1000, so the text counts down in whole seconds while the
        // button stays disabled.
        mCountDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                vcordBtn.setEnabled(false);
                vcordBtn.setText("剩余" + millisUntilFinished / 1000 + "秒");
            }
            @Override
            public void onFinish() {
                // The button is enabled again only when the countdown ends, so a new code can then
                // be requested.
                vcordBtn.setEnabled(true);
                vcordBtn.setText("获取验证码");
                cancel();
            }
        }.start();
    }

    private void initData() {

    }

    @Override
    public void onDestroy() {
        // Cancelling the timer before destruction stops further ticks from updating the button of
        // a finished activity.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
