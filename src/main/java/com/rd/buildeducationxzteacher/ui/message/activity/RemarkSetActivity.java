/*
 * Lets the user set a remark name of at most ten characters for another user, filled in from the
 * intent's current remark. The "完成" button sends the trimmed text through MsgLogic.setUserRemark
 * with the current user's ID and role and the target's ID and role. On success it posts a
 * MessageEven carrying a UserInfo with the new remark, returns the remark as the activity result
 * and finishes.
 */
package com.rd.buildeducationxzteacher.ui.message.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.MessageEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.logic.message.MsgLogic;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.util.MyUtil;

import org.greenrobot.eventbus.EventBus;

public class RemarkSetActivity extends AppBasicActivity {
    @ViewInject(R.id.et_remark)
    EditText et_remark;
    private MsgLogic msgLogic;
    private String targetUserId;// 需要设置备注的用户id
    private String otherUserRole;// 需要设置备注的角色id
    private String remark;// 备注

    @Override
    protected int getLayoutId() {
        return R.layout.activity_remark_set;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "设置备注", true);
        setRightEditText("完成");

        // The keys "data_id", "data_user_role" and "data_text" must match what the calling screen
        // puts in the intent.
        if (getIntent() != null) {
            targetUserId = getIntent().getStringExtra("data_id");
            otherUserRole = getIntent().getStringExtra("data_user_role");
            remark = getIntent().getStringExtra("data_text");
        }

        setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length is checked after trimming, so "  abcdefghij  " (ten characters once
                // trimmed) is accepted and an eleventh character is rejected.
                if (et_remark.getText().toString().trim().length() > 10) {
                    showToast("备注名(10字以内)");
                    return;
                }
                showProgress(getString(R.string.loading_text));
                // The progress dialog opened here is hidden in onResponse when the setUserRemark
                // reply arrives.
                msgLogic.setUserRemark(MyDroid.getsInstance().getUserInfo().getUserID(),
                        MyDroid.getsInstance().getUserInfo().getuRole(),
                        otherUserRole,
                        targetUserId,
                        et_remark.getText().toString().trim());
            }
        });

        if (!TextUtils.isEmpty(remark)) {
            et_remark.setText(remark);
            // Moves the cursor to the end of the prefilled remark.
            et_remark.setSelection(et_remark.getText().toString().trim().length());
        }

        MyUtil.disallowEmoji(et_remark);
    }

    @Override
    protected void initData() {
        msgLogic = (MsgLogic) registLogic(new MsgLogic(this, this));

    }

    /**
     * 业务InfoResult
     *
     * @param msg
     */
    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // The progress dialog is hidden for both success and failure before the result is checked.
        if (msg.what == R.id.setUserRemark) {
            hideProgress();
            boolean result = checkResponse(msg);
            if (result) {// 成功
                // The UserInfo sent on the event carries only the target's ID, role and new remark
                // name, for subscribers that refresh the chat screen.
                UserInfo info = new UserInfo();
                info.setUserID(targetUserId);
                info.setuRole(otherUserRole);
                info.setRemarkName(et_remark.getText().toString());
                //修改备注成功刷新聊天界面
                EventBus.getDefault().post(new MessageEven(999,info));
                showToast(((InfoResult) msg.obj).getDesc());
                Intent intent = new Intent();
                intent.putExtra("remark", et_remark.getText().toString());// 回传修改并保存的备注remark
                RemarkSetActivity.this.setResult(RESULT_OK, intent);
                finish();
            } else {
                showToast("设置失败");
            }
        }
    }

}
