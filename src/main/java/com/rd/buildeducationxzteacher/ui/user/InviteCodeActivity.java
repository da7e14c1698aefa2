/*
 * Lets a newly signed-in user enter an invitation code or skip that step. Both paths save a user
 * as the logged-in one, ask the ui state helper to finish LoginActivity and open
 * MainManageActivity. The Intent has to carry a serializable UserInfo under "userInfo"; without it
 * the screen shows a toast and finishes. A typed code is sent with the user ID and the "userPhone"
 * extra to centerLogic.checkInvitationCode. On success the UserInfo returned by that call is
 * saved, not the one passed in.
 */
package com.rd.buildeducationxzteacher.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.baseline.AppDroid;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.framework.ui.activity.annotations.event.OnClick;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.logic.center.CenterLogic;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.main.activity.MainManageActivity;

/**
 * desc   :邀请码
 */
public class InviteCodeActivity extends BasicActivity implements View.OnClickListener {

    @ViewInject(R.id.invite_edit)
    private EditText invite;

    private CenterLogic centerLogic;

    private UserInfo userInfo;
    private String userPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_code_layout);
        // Registered before the Intent is read, so the logic exists even on the path that finishes
        // at once.
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this, this));
        if (getIntent() != null) {
            userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
            userPhone = getIntent().getStringExtra("userPhone");
            if (userInfo == null) {
                showToast("用户信息为空，非法打开");
                finish();
            }
        }
    }


    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        setTitleBar(false, getString(R.string.invite_code), false);
    }

    @Override
    @OnClick({R.id.jump_tv, R.id.invite_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jump_tv:
                // Skipping saves the UserInfo exactly as it arrived in the Intent.
                MyDroid.getsInstance().saveLoginUser(userInfo);
                // LoginActivity adds itself to uiStateHelper in its onCreate, which is what allows
                // it to be finished from here by class.
                AppDroid.getInstance().uiStateHelper.finishActivity(LoginActivity.class);
                startActivity(new Intent(mActivity, MainManageActivity.class));
                finish();
                break;
            case R.id.invite_btn:
                // The empty check uses the raw text, while the request below sends the trimmed
                // text.
                if (TextUtils.isEmpty(invite.getText().toString())) {
                    showToast(getString(R.string.please_input_invite_code));
                    return;
                }
                showProgress(getResources().getString(R.string.loading_text));
                centerLogic.checkInvitationCode(userInfo.getUserID(), userPhone, invite.getText().toString().trim());
                break;
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.checkInvitationCode:
                if (checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    if (infoResult != null) {
                        // The server's UserInfo replaces the one from the Intent as the saved
                        // login user.
                        UserInfo userInfoResp = (UserInfo) infoResult.getData();
                        MyDroid.getsInstance().saveLoginUser(userInfoResp);
                        AppDroid.getInstance().uiStateHelper.finishActivity(LoginActivity.class);
                        startActivity(new Intent(InviteCodeActivity.this, MainManageActivity.class));
                        finish();
                    }

                }
                break;
        }
    }


}
