/*
 * Shows the review state of one notice or questionnaire, passed in the intent as a NotifyInfo
 * under "data", and lets the reviewer approve it, return it, recall it, edit it or open its read
 * receipts. initView reads the NotifyInfo and the "type" extra. initData then fills the text rows
 * and sets a four-step indicator (submitted, reviewed, timed, sent) from the audit, timing, send
 * and recall status codes. Clicks call HomeLogic requests, and onResponse handles the replies by
 * message id. The bottom button's current label decides what clicking it does, so any code that
 * rewrites that label also changes its action.
 */
package com.rd.buildeducationxzteacher.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.framework.ui.activity.annotations.event.OnClick;
import com.android.baseline.util.APKUtil;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.AuditEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.logic.home.HomeLogic;
import com.rd.buildeducationxzteacher.model.NotifyInfo;
import com.rd.buildeducationxzteacher.util.MaterialDialogUtil;
import com.rd.buildeducationxzteacher.util.MyUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Callers open this screen through this ARouter path and pass a NotifyInfo extra "data" plus a
 * KEY_TYPE string.
 */
@Route(path = "/ui/main/auditstatus")
public class AuditStatusActivity extends AppBasicActivity implements View.OnClickListener {

    @ViewInject(R.id.back_tv)
    private TextView backTv;

    @ViewInject(R.id.time_tv)
    private TextView timeTv;

    //通知对象
    @ViewInject(R.id.notification_object_tv)
    private TextView notificationObjectTv;

    //提交人姓名
    @ViewInject(R.id.submit_person_name_tv)
    private TextView submitPersonNameTv;

    //提交人职称
    @ViewInject(R.id.submit_person_positional_titles_tv)
    private TextView submitPersonPositionalTitlesTv;

    //提交时间
    @ViewInject(R.id.submit_time_tv)
    private TextView submitTimeTv;

    //审核人姓名
    @ViewInject(R.id.audit_person_name_tv)
    private TextView auditPersonNameTv;

    //审核人职称
    @ViewInject(R.id.audit_person_positional_titles_tv)
    private TextView auditPersonPositionalTitlesTv;

    //审核时间
    @ViewInject(R.id.audit_time_tv)
    private TextView auditTimeTv;

    //审核意见
    @ViewInject(R.id.audit_opinion_tv)
    private EditText auditOpinionTv;

    @ViewInject(R.id.bottom)
    private RelativeLayout bottomView;

    @ViewInject(R.id.audit_tv)
    private TextView auditTv;

    /**
     * onClick reads this label to pick an action: read details, recall or edit. initData and
     * onResponse rewrite the label, and any other text makes a click do nothing.
     */
    @ViewInject(R.id.audit_bottom)
    private TextView auditDetails;

    @ViewInject(R.id.audit_view)
    private LinearLayout auditView;

    @ViewInject(R.id.audit_person_tv)
    private TextView auditPersonTv;

    @ViewInject(R.id.timing_tv)
    private TextView timingTv;

    @ViewInject(R.id.audit_send_tv)
    private TextView auditSendTv;

    @ViewInject(R.id.audit_sended_tv)
    private TextView audit_sended_tv;

    /**
     * These are values of the KEY_TYPE extra that initData compares against, together with the
     * literal "nobottom". Any other value leaves the bottom area as the layout defines it.
     */
    public static final String IS_AUDIT = "audit";
    public static final String IS_BOTTOM_AUDIT = "bottomaudit";
    public static final String KEY_TYPE = "type";

    /**
     * This holds a copy of the KEY_TYPE extra. It is null when the extra is absent, and null
     * matches no branch in initData.
     */
    private String mType;

    private HomeLogic homeLogic;

    private NotifyInfo info;

    private String auditTime;
    @ViewInject(R.id.check_people)
    TextView check_people;
    @ViewInject(R.id.rl_suggestion)
    RelativeLayout rl_suggestion;
    @ViewInject(R.id.rl_time)
    RelativeLayout rl_time;
    @ViewInject(R.id.audit_send_iv)
    private ImageView auditSendIv;
    @ViewInject(R.id.audit_person_iv)
    private ImageView auditPersonIv;
    @ViewInject(R.id.audit_sended_iv)
    private ImageView audit_sended_iv;
    @ViewInject(R.id.timing_iv)
    private ImageView timingIv;
    @ViewInject(R.id.tv_status)
    private TextView tv_status;
    @ViewInject(R.id.center_view_1)
    private ImageView center_view_1;
    @ViewInject(R.id.center_view_2)
    private ImageView center_view_2;
    @ViewInject(R.id.center_view_3)
    private ImageView center_view_3;
    @ViewInject(R.id.tv_object)
    private TextView tv_object;

    @Override
    protected void initView() {
        setTitleBar(true, "", false);
        // HomeLogic is built with this activity and registered, and onResponse handles the replies
        // to its requests by message id.
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));

        info = (NotifyInfo) getIntent().getSerializableExtra("data");
        // A notify type of "1" marks a questionnaire, which gets the questionnaire title and
        // survey-target label. Any other type, or a missing NotifyInfo, gets the notice wording.
        if (info != null && "1".equals(info.getNotifyType())){
            titleTxt.setText("问卷状态");
            tv_object.setText("调查对象");
        } else {
            titleTxt.setText("通知状态");
            tv_object.setText("通知对象");
        }

        mType = getIntent().getStringExtra(KEY_TYPE);

        // The three connector images between the steps are sized here, before initData changes
        // their visibility.
        setWidth();

    }

    @Override
    protected void initData() {
        // Without a NotifyInfo none of the fields or steps are filled, and the screen keeps its
        // layout defaults.
        if (info != null) {

            // This resets the indicator to "submitted only": the first step and first connector
            // are selected and the rest are plain. The status branches below then promote further
            // steps.
            auditPersonIv.setImageResource(R.mipmap.shenhe_shenhe);
            timingIv.setImageResource(R.mipmap.shenhe_dingshi);
            auditSendIv.setImageResource(R.mipmap.shenhe_fachu);
            check_people.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.shenhe_xin_kai,0,0,0);

            audit_sended_tv.setSelected(true);
            auditPersonTv.setSelected(false);
            timingTv.setSelected(false);
            auditSendTv.setSelected(false);
            center_view_1.setSelected(true);
            center_view_2.setSelected(false);
            center_view_3.setSelected(false);

            //通知对象名称
            notificationObjectTv.setText(info.getReceiverName());
            //提交人姓名
            submitPersonNameTv.setText(info.getNotifyUserName());
            //提交人职称
            submitPersonPositionalTitlesTv.setText(info.getNotifyUserPosition());
            //提交时间
            if (!TextUtils.isEmpty(info.getSendSubmitTime())) {
                // The stored time, in "yyyy-MM-dd HH:mm", is redisplayed with slashes. A blank
                // submit time leaves the layout text in place.
                submitTimeTv.setText(APKUtil.getTime(info.getSendSubmitTime(), "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm"));
            }

            //审核人姓名
            if (TextUtils.isEmpty(info.getAuditUserName())) {
                // When no reviewer is recorded yet, the logged-in user is shown, and their title
                // is handled the same way below.
                auditPersonNameTv.setText(MyDroid.getsInstance().getUserInfo().getUserName());
            } else {
                auditPersonNameTv.setText(info.getAuditUserName());
            }

            //审核人职称
            if (TextUtils.isEmpty(info.getAuditUserPosition())) {
                auditPersonPositionalTitlesTv.setText(MyDroid.getsInstance().getUserInfo().getUserPosition());
            } else {
                auditPersonPositionalTitlesTv.setText(info.getAuditUserPosition());
            }

            //审核提交时间
            if (TextUtils.isEmpty(info.getAuditSubmitTime())) {
                // When there is no audit time yet, the current system time is formatted and then
                // passed through the same conversion as a stored time.
                auditTimeTv.setText(APKUtil.getTime(MyUtil.getSystemsTime("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm"));
            } else {
                auditTimeTv.setText(APKUtil.getTime(info.getAuditSubmitTime(), "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm"));
            }

            //根据类型显示底部操作区
            if (IS_AUDIT.equals(mType)) {
                bottomView.setVisibility(View.VISIBLE);
                auditView.setVisibility(View.GONE);
                if("0".equals(info.getAuditStatus())){
                    auditTime = "";
                }

                // In audit mode the bottom button is shown only once the item is sent. The
                // send/recall block further down runs for every type and overwrites this
                // visibility.
                if(info.getSendStatus()!=null&&info.getSendStatus().equals("1")){
                    auditDetails.setVisibility(View.VISIBLE);
                }else{
                    auditDetails.setVisibility(View.GONE);
                }

            } else if (IS_BOTTOM_AUDIT.equals(mType)) {
                // In bottom-audit mode the opinion box is enabled for typing, with its input
                // passed through MyUtil.disallowEmoji with 100.
                auditOpinionTv.setEnabled(true);
                // 设置输入
                MyUtil.disallowEmoji(auditOpinionTv,100);
                bottomView.setVisibility(View.VISIBLE);
                auditDetails.setVisibility(View.GONE);
                auditView.setVisibility(View.VISIBLE);
                auditTime = MyUtil.getSystemsTime("yyyy-MM-dd HH:mm");
            } else if ("nobottom".equals(mType)) {
                bottomView.setVisibility(View.VISIBLE);
                auditDetails.setVisibility(View.VISIBLE);
                auditView.setVisibility(View.GONE);
                // 撤回或修改
                if ("1".equals(info.getRecallStatus())) {
                    auditDetails.setText("修改");
                } else if (!"1".equals(info.getAuditStatus())){
                    auditDetails.setText("撤回");
                }
            }

            // While the item is pending, the opinion box is cleared and kept visible so the
            // reviewer can write in it. Otherwise the row appears only if saved advice exists.
            if ("0".equals(info.getAuditStatus())) {
                auditOpinionTv.setText("");
                rl_suggestion.setVisibility(View.VISIBLE);
            } else {
                auditOpinionTv.setText(info.getAuditAdvice());
                if (!TextUtils.isEmpty(info.getAuditAdvice())) {
                    rl_suggestion.setVisibility(View.VISIBLE);
                } else {
                    rl_suggestion.setVisibility(View.GONE);
                }
            }

            // The output pattern contains a newline, so the scheduled date and time show on two
            // lines.
            timeTv.setText(APKUtil.getTime(info.getTimingNotifyTime(), "yyyy-MM-dd HH:mm", "yyyy/MM/dd\nHH:mm"));

            // resId is the status drawable set on tv_status at the end. It stays 0, which means no
            // drawable, when the audit status is not "0", "1" or "2" and the item is not sent. In
            // that case it may still hold the timed icon.
            int resId = 0;
            // A timing status of "1" shows the scheduled-time row and the third connector.
            // Otherwise only the second connector is visible.
            if (info != null && "1".equals(info.getTimingStatus())){
                rl_time.setVisibility(View.VISIBLE);
                resId = R.mipmap.fajian_xin_shenhe;
                center_view_2.setVisibility(View.VISIBLE);
                center_view_3.setVisibility(View.VISIBLE);
            }else{
                rl_time.setVisibility(View.GONE);
                center_view_2.setVisibility(View.VISIBLE);
                center_view_3.setVisibility(View.GONE);
            }


            // Example trace: audit "1", timing "1", send "0" ends with "待发出", the
            // fajian_xin_shenhe icon, and the review and timing steps selected.
            if ("0".equals(info.getAuditStatus())) {//待审核
                resId = R.mipmap.status_checking;
                auditPersonIv.setImageResource(R.mipmap.shenhe_shenhe);
                tv_status.setText("等待审核");

            } else if("1".equals(info.getAuditStatus())){//已审核
                resId = R.mipmap.fajian_xin_yifa;
                check_people.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.shenhe_xin_kai,0,0,0);
                tv_status.setText("审核通过");
                center_view_2.setSelected(true);
                auditPersonTv.setSelected(true);
                auditPersonIv.setImageResource(R.mipmap.shenhe_shenhe_p);

                if ("1".equals(info.getTimingStatus())){
                    tv_status.setText("待发出");
                    resId = R.mipmap.fajian_xin_shenhe;

                    timingIv.setImageResource(R.mipmap.shenhe_dingshi_p);
                    center_view_3.setSelected(true);
                    timingTv.setSelected(true);
                }else{
                    resId = R.mipmap.fajian_xin_yifa;
                }
            } else if ("2".equals(info.getAuditStatus())){ // 退回
                resId = R.mipmap.fajian_xin_tuihui;
                tv_status.setText("退回");
            }


            // Once sent, the item's label, icon and all step images switch to their sent state.
            // The bottom button is also shown, whatever the type.
            if (!TextUtils.isEmpty(info.getSendStatus()) && "1".equals(info.getSendStatus())) {//已发送

                auditPersonIv.setImageResource(R.mipmap.shenhe_shenhe_p);
                // 已发送
                timingIv.setImageResource(R.mipmap.shenhe_dingshi_p);
                auditSendIv.setImageResource(R.mipmap.shenhe_fachu_p);
                auditSendTv.setSelected(true);

                tv_status.setText("已发出");
                auditDetails.setVisibility(View.VISIBLE);
                resId = R.mipmap.fajian_xin_yifa;
            } else {
                // 未发送
                if ("1".equals(info.getRecallStatus())){
                    auditDetails.setVisibility(View.VISIBLE);
                }else{
                    auditDetails.setVisibility(View.GONE);
                }

                // Unless the item is approved, the timing step and third connector are put back to
                // unselected, undoing any earlier promotion.
                if (!"1".equals(info.getAuditStatus())) {
                    timingIv.setImageResource(R.mipmap.shenhe_dingshi);
                    timingIv.setSelected(false);
                    center_view_3.setSelected(false);
                }

            }

            // This is applied once after all branches, so the last value assigned to resId wins.
            tv_status.setCompoundDrawablesWithIntrinsicBounds(resId,0,0,0);


            // This check runs last, so a returned item never shows the bottom button, whatever the
            // branches above set.
            if("2".equals(info.getAuditStatus())){
                auditDetails.setVisibility(View.GONE);
            }

        }

    }

    /**
     * The width w is the screen width minus four 65dp margins and 20dp, and each connector gets
     * w/3. At 3px per dp on a 1080px screen that is 1080-780-60=240, so each connector is 80px.
     * The casts require the connectors to sit in a LinearLayout.
     */
    public void setWidth() {
        int marginLeftRight = MyUtil.dip2px(this,65);
        int w = MyUtil.getScreenWidth(this) - marginLeftRight*4 - MyUtil.dip2px(this,20);
        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) center_view_1.getLayoutParams();
        lp1.width = w/3;
        center_view_1.setLayoutParams(lp1);

        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) center_view_2.getLayoutParams();
        lp2.width = w/3;
        center_view_2.setLayoutParams(lp2);

        LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) center_view_3.getLayoutParams();
        lp3.width = w/3;
        center_view_3.setLayoutParams(lp3);
    }

    @OnClick({R.id.back_tv, R.id.audit_tv, R.id.audit_bottom})
    @Override
    public void onClick(View view) {
        // A null view or a click that MyUtil.isFastClick reports as too fast is ignored, which
        // stops duplicate requests.
        if (view == null || MyUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.back_tv:// 退回
                doReturn();
                break;
            case R.id.audit_tv://审核
                doCheck();
                break;
            case R.id.audit_bottom:// 底部功能，可能是查看阅读详情、撤回或修改
                // Actions are matched on the displayed text. Read details opens the receipt route
                // with the notify id and a "questionnairesurvey" flag, which is set to that word
                // for questionnaires and left empty otherwise.
                if("查看阅读详情".equals(auditDetails.getText().toString())){//回执
                    Bundle bundle = new Bundle();
                    bundle.putString("data_id",info.getNotifyID());
                    if ("1".equals(info.getNotifyType())){
                        bundle.putString("questionnairesurvey","questionnairesurvey");
                    }else{
                        bundle.putString("questionnairesurvey","");
                    }
                    ActivityHelper.startActivityRouter("/ui/main/returnreceipt" ,bundle);
                }else if("撤回".equals(auditDetails.getText().toString())){//撤回
                    doRecall();
                } else if ("修改".equals(auditDetails.getText().toString())) {
                    Bundle bundle = new Bundle();
                    // The whole NotifyInfo is handed to the write-notice screen so it can be
                    // edited.
                    bundle.putSerializable("notifyInfo",info);
                    ActivityHelper.startActivityRouter("/ui/main/writenotice", bundle);
                }
                break;
        }
    }

    // 撤回
    private void doRecall() {
        // The recall request is sent only after the user confirms. Its reply arrives in onResponse
        // under doRecallNotify.
        MaterialDialogUtil.getConfirmDialog(this, getResources().getString(R.string.msg_confirm_recall), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress(getString(R.string.loading_text));
                homeLogic.dorecallNotify(info.getNotifyID());
            }
        });
    }

    /**
     * Returning an item requires a non-empty opinion. Without one, a hint is shown and focus moves
     * to the opinion box.
     */
    private void doReturn() {
        // 退回
        if (TextUtils.isEmpty(auditOpinionTv.getText().toString())) {
            showToast(R.string.msg_hint_return);
            auditOpinionTv.requestFocusFromTouch();
            return;
        }
        if (info != null) {
            // 问卷
            if ("1".equals(info.getNotifyType())) {
                showProgress(getString(R.string.loading_text));
                // The result code "2" means return and "1" means approve. Questionnaires and
                // notices go to separate HomeLogic calls with the same arguments.
                homeLogic.doAuditQuestionNotify(info.getNotifyID(), info.getNotifyType(), "2", auditOpinionTv.getText().toString().trim());
            } else {
                showProgress(getString(R.string.loading_text));
                homeLogic.doAuditNotify(info.getNotifyID(), info.getNotifyType(), "2", auditOpinionTv.getText().toString().trim());
            }
        }
    }

    /**
     * Approval needs no opinion, and whatever is typed is sent trimmed.
     */
    private void doCheck() {
        // 审核通过
        if (info != null) {
            if ("1".equals(info.getNotifyType())) {
                showProgress(getString(R.string.loading_text));
                homeLogic.doAuditQuestionNotify(info.getNotifyID(), info.getNotifyType(), "1", auditOpinionTv.getText().toString().trim());
            } else {
                showProgress(getString(R.string.loading_text));
                homeLogic.doAuditNotify(info.getNotifyID(), info.getNotifyType(), "1", auditOpinionTv.getText().toString().trim());
            }
        }
    }

    @Override
    public void onResponse(Message message) {
        super.onResponse(message);
        switch (message.what) {
            case R.id.doAuditNotify:// 审核通知
            case R.id.doAuditQuestionNotify://审核问卷
                // An AuditEven(999) is posted for every audit reply, whether or not checkResponse
                // accepts it.
                responseData(message);
                EventBus.getDefault().post(new AuditEven(999));
                break;
            case R.id.doRecallNotify:
                // After a successful recall the label becomes "修改", so the next bottom click opens
                // the editor instead of recalling again.
                hideProgress();
                if (checkResponse(message)) {
                    //通知撤回后通知列表刷新
                    auditDetails.setText("修改");
                    EventBus.getDefault().post(new AuditEven(999));
                }
                break;
            default:
                break;
        }
    }

    /**
     * On a reply that checkResponse accepts, the server's description is shown in an alert.
     * Confirming the alert closes this screen and opens AuditAvtivity.
     */
    private void responseData(Message message) {
        if (checkResponse(message)) {
            InfoResult result = (InfoResult) message.obj;
            MaterialDialogUtil.showAlert(this, result.getDesc(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    startActivity(new Intent(AuditStatusActivity.this,AuditAvtivity.class));
                }
            });

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_audit_status_layout;
    }
}
