/*
 * Lets the signed-in user change the password. The confirm button in the title bar runs save,
 * which validates the three fields and calls CenterLogic.changePassword, and the reply comes back
 * in onResponse. The logic object is registered through a private LogicHelper in
 * afterSetContentView and unregistered from that same helper in onDestroy, so requests belong
 * between those two points.
 */
package com.rd.buildeducationxzteacher.ui.center;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.base.helper.LogicHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.logic.center.CenterLogic;
import com.rd.buildeducationxzteacher.util.MyUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * @ClassName: UpdatePwdActivity
 * @Description: 修改密码
 */
public class UpdatePwdActivity extends BasicActivity implements View.OnClickListener {


    private EditText ordPwdEt, newPwdEt, confrimPwdEt;
    /**
     * Minimum length in characters after trimming, applied to all three fields: "abc12" fails and
     * "abc123" passes.
     */
    private int mixLength = 6;
    private LogicHelper logicHelper = new LogicHelper();
    private CenterLogic centerLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pwd);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        EventBus.getDefault().register(this);
        // Registered through this class's own LogicHelper rather than the base class, which is why
        // onDestroy must unregister centerLogic from the same helper.
        centerLogic = (CenterLogic) logicHelper.registLogic(new CenterLogic(this, this));
        initView();
        initData();
    }

    private void initData() {

    }

    private void initView() {
        setTitleBar(true, R.string.activity_setting_update_pwd, true);
        setRightEditText(getString(R.string.confirm));
        setRightListener(this);
        ordPwdEt = (EditText) findViewById(R.id.activity_update_pwd_ord_pwd_et);
        newPwdEt = (EditText) findViewById(R.id.activity_update_pwd_new_pwd_et);
        confrimPwdEt = (EditText) findViewById(R.id.activity_update_pwd_comfrim_pwd_et);
        MyUtil.setEditTextInhibitInputSpeChat(ordPwdEt);
        MyUtil.setEditTextInhibitInputSpeChat(newPwdEt);
        MyUtil.setEditTextInhibitInputSpeChat(confrimPwdEt);
    }


    @Override
    public void onClick(View v) {
        // Drops null views and repeat taps that MyUtil.isFastClick flags, so one tap cannot send
        // two change requests.
        if (v == null || MyUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.title_right_edit_btn://确认修改密码
                save();
                break;
            default:
                break;
        }

    }

    /**
     * 检查是否有需要提交的数据
     */
    private void save() {
        try {
            // Checks run in a fixed order: every emptiness check first, then the lengths, then the
            // match, so the user sees only the first failure as a toast. Values are trimmed first,
            // so "  abc12 " counts as 5 characters.
            String ordPwd = ordPwdEt.getText().toString().trim();
            String newPwd = newPwdEt.getText().toString().trim();
            String confrimPwd = confrimPwdEt.getText().toString().trim();
            //为空校验
            if (TextUtils.isEmpty(ordPwd)) {
                showToast(getString(R.string.activity_update_pwd_ord_pwd_hint));
                return;
            }
            //为空校验
            if (TextUtils.isEmpty(newPwd)) {
                showToast(getString(R.string.activity_update_pwd_new_pwd_hint));
                return;
            }
            //为空校验
            if (TextUtils.isEmpty(confrimPwd)) {
                showToast(getString(R.string.activity_update_pwd_comfrim_pwd_hint));
                return;
            }
            if (ordPwd.length() < mixLength) {
                showToast(getString(R.string.pwd_length_error));
                return;
            }
            if (newPwd.length() < mixLength) {
                showToast(getString(R.string.pwd_length_error));
                return;
            }
            if (confrimPwd.length() < mixLength) {
                showToast(getString(R.string.pwd_length_error));
                return;
            }
            // Only the new and confirm values are compared here; the old password is checked for
            // length only.
            if (!newPwd.equals(confrimPwd)) {
                showToast(getString(R.string.activity_update_pwd_confrim_error_hint));
                return;
            }
            if (MyDroid.getsInstance().getUserInfo() == null) {
                return;
            }
            showProgress(getString(R.string.loading_text));
            // The user ID and role come from the cached user info checked just above.
            centerLogic.changePassword(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserInfo().getuRole(), ordPwd, newPwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        if (msg.what == R.id.changePassword) {
            //修改密码
            hideProgress();
            getResult(msg);
        }
    }


    /**
     * 结果
     */
    private void getResult(Message msg) {
        if (!checkResponse(msg)) {
            return;
        }
        try {
            // Any server description is shown before the screen closes through onBackPressed,
            // which happens only after checkResponse has accepted the reply.
            InfoResult infoResult = (InfoResult) msg.obj;
            if (!TextUtils.isEmpty(infoResult.getDesc())) {
                showToast(infoResult.getDesc());
            }
            onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logicHelper.unregist(centerLogic);
        EventBus.getDefault().unregister(this);
    }
}
