/*
 * Collects an approval remark and submits an agree or disagree decision for the notice passed in.
 * isAgree and type come from the caller's extras. A disagree decision needs a non-empty remark,
 * and both decisions cap the remark at 100 characters. On submit, type "1" picks
 * doAuditQuestionNotify and any other value picks doAuditNotify. Replies are handled by
 * onDataEven, a main-thread EventBus subscriber, which hides the progress dialog after a delay,
 * posts AuditEven(999), and on success shows the server's description and closes the screen.
 */
package com.rd.buildeducationxzteacher.ui.messagenew;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.AuditEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.logic.message.MsgNewLogic;
import com.rd.buildeducationxzteacher.model.ExtInforinfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 审批意见
 */
public class MessageApproveHandleActivity extends AppBasicActivity implements View.OnClickListener {
    /**
     * 审批意见输入框
     */
    @ViewInject(R.id.device_edit_text)
    EditText deviceText;
    /**
     * 同意、不同意 按钮
     * 同意-显示 确定同意
     * 不同意-显示 确定不同意
     */
    @ViewInject(R.id.commite_btn)
    Button commite_btn;

    private boolean isAgree;

    private ExtInforinfo mNotifyInfo;
    private String type;

    @Override
    protected void initView() {
        setTitleBar(true, "", false);
        mNotifyInfo = (ExtInforinfo) getIntent().getSerializableExtra("mNotifyInfo");
        type = getIntent().getStringExtra("type");
        // Defaults to false, so a missing extra is handled as a disagree decision.
        isAgree = getIntent().getBooleanExtra("isAgree", false);

        rightBtn.setVisibility(View.GONE);
        commite_btn.setText(isAgree ? "确定同意" : "确定不同意");
        setTitleText("审批意见");
        setListener();
    }

    @Override
    protected void initData() {

    }

    private void setListener() {
        commite_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.commite_btn) {
            if (isAgree) {//同意
                // The limit counts characters through length(): 100 is allowed and 101 is
                // rejected. An empty remark is accepted when agreeing.
                if (deviceText.getText().toString().length() > 100) {
                    showToast("审核意见不能超过100字");
                    return;
                }
            } else {//不同意
                if (TextUtils.isEmpty(deviceText.getText().toString())) {
                    showToast("请输入审核意见");
                    return;
                } else if (deviceText.getText().toString().length() > 100) {
                    showToast("审核意见不能超过100字");
                    return;
                }
            }
            approvalCommiteRequest(deviceText.getText().toString());
        }

    }

    // 审批申请
    public void approvalCommiteRequest(String remark) {
        showProgress(getString(R.string.loading_text));
        // Each submit creates and registers a new MsgNewLogic.
        MsgNewLogic msgNewLogic = (MsgNewLogic) registLogic(new MsgNewLogic(this, this));
        String userId = MyDroid.getsInstance().getUserInfo().getUserID();
        String notifyID = mNotifyInfo.getNotifyID();
        String notifyType = mNotifyInfo.getNotifyType();
        String appvStatus = isAgree ? "1" : "2"; //1-同意 2-不同意
        // The type extra must be present; when it is null, equals throws here.
        if (type.equals("1")) {
            msgNewLogic.doAuditQuestionNotify(userId, notifyID, notifyType, remark, appvStatus);
        } else {
            msgNewLogic.doAuditNotify(userId, notifyID, notifyType, remark, appvStatus);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(final Message even) {
        // Messages that arrive while the screen is finishing are ignored.
        if (!isFinishing()) {
            //延迟1秒关闭进度框
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideProgress();
                }
            }, 1000);

            // Posted for every message this subscriber receives, before its id is checked.
            EventBus.getDefault().post(new AuditEven(999));

            switch (even.what) {
                case R.id.doAuditNotify:
                case R.id.doAuditQuestionNotify:
                    responseApprove(even);
                    break;
            }
        }
    }

    public void responseApprove(Message response) {
        // If checkResponse rejects the reply, the screen stays open so the remark can be
        // resubmitted.
        if (checkResponse(response)) {
            InfoResult infoResult = (InfoResult) response.obj;
            showToast(infoResult.getDesc());
            finish();//关闭当前页面
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_approve;
    }
}
