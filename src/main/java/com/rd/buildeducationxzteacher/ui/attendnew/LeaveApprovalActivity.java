/*
 * Shows one leave request and lets a class teacher approve or reject it. initData reads "leaveId"
 * from the intent and requests the detail. setLeaveDetail fills the student header, the planned
 * and real day counts, the reason, the approver and the status, and fills the attendance and photo
 * lists when they are present. The approve buttons get listeners and appear only when the current
 * class role is "1" and the request status is "0". A tap stores "1" (agree) or "2" (not agree) and
 * sends it with leaveId; on success an event with code 999 is posted and the screen closes after
 * one second.
 */
package com.rd.buildeducationxzteacher.ui.attendnew;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.util.GlideUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.AttendLeaveEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.logic.attend.AttendLogic;
import com.rd.buildeducationxzteacher.model.attend.AttendLeaveDetail;
import com.rd.buildeducationxzteacher.ui.attendnew.adapter.LeaveDetailAdapter;
import com.rd.buildeducationxzteacher.ui.attendnew.adapter.LeaveDetailAttendAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * Descriptions: 请假审批
 */
public class LeaveApprovalActivity extends AppBasicActivity implements View.OnClickListener {

    @ViewInject(R.id.iv_head)
    RoundedImageView ivHead;
    @ViewInject(R.id.tv_user_name)
    TextView tvUserName;
    @ViewInject(R.id.tv_user_datetime)
    TextView tvUserDateTime;
    @ViewInject(R.id.tv_range_date)
    TextView tvRangeDate;
    @ViewInject(R.id.tv_leave_day_count)
    TextView tvLeaveDayCount;
    @ViewInject(R.id.tv_leave_real_count)
    TextView tvLeaveRealCount;
    @ViewInject(R.id.tv_leave_reason)
    TextView tvLeaveReason;
    @ViewInject(R.id.rv_leave_checked)
    RecyclerView rvLeaveChecked;
    @ViewInject(R.id.rv_photo)
    RecyclerView rvPhoto;
    @ViewInject(R.id.tv_leave_approval)
    TextView tvLeaveApproval;
    @ViewInject(R.id.tv_leave_approval_status)
    TextView tvLeaveApprovalStatus;
    @ViewInject(R.id.ll_bottom)
    LinearLayout llBottom;
    private AttendLogic attendLogic;
    private String leaveId;
    private LeaveDetailAdapter leaveDetailAdapter;
    private LeaveDetailAttendAdapter leaveDetailAttendAdapter;
    /**
     * Empty until a button is tapped; each onClick branch sets it just before approveLeave reads
     * it.
     */
    private String mApproveStatus = "";
    @Override
    protected int getLayoutId() {
        return R.layout.activity_leave_approval;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "请假审批", false);
        attendLogic = registLogic(new AttendLogic(this, this));
    }

    @Override
    protected void initData() {
        // Read once and reused by both the detail request and the approval request.
        leaveId = getIntent().getStringExtra("leaveId");
        requestData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_not_agree:
                mApproveStatus = "2";
                approveLeave();
                break;
            case R.id.btn_agree:
                mApproveStatus = "1";
                approveLeave();
                break;
        }
    }

    //请求详情
    private void requestData() {
        showProgress(getString(R.string.loading_text));
        // The role here comes from the user info's getuRole, while the other attendance screens
        // pass MyDroid's getUserRole.
        attendLogic.getLeaveDetail(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserInfo().getuRole(), leaveId);
    }

    //审批请假
    private void approveLeave() {
        showProgress(getString(R.string.loading_text));
        attendLogic.approveLeave(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserInfo().getuRole(), leaveId, mApproveStatus);
    }


    @Override
    public void onResponse(Message message) {
        super.onResponse(message);
        switch (message.what) {
            case R.id.attend_leave_detail:
                hideProgress();
                setLeaveDetail(message);
                break;
            case R.id.attend_leave_approval:
                // On a failed approval only the progress is hidden; the screen stays open with its
                // buttons, so the user can tap again.
                if (!checkResponse(message)) {
                    hideProgress();
                    break;
                }
                // Code 999 is the value LeaveRecordActivity.onDataEven checks before reloading its
                // list.
                EventBus.getDefault().post(new AttendLeaveEven(999));
                // The progress stays visible for the 1000 ms delay; then it is hidden and the
                // screen goes back.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        onBackPressed();
                    }
                }, 1000);
                break;
        }
    }

    /**
     * 设置请假审批详情
     *
     * @param message
     */
    private void setLeaveDetail(Message message) {
        if (checkResponse(message)) {
            AttendLeaveDetail attendLeaveDetail = ((InfoResult<AttendLeaveDetail>) message.obj).getData();
            // Sex "0" picks the son placeholder avatar; any other value picks the daughter
            // placeholder.
            int holderId = attendLeaveDetail.getSex().equals("0") ? R.mipmap.mine_pic_son : R.mipmap.mine_pic_daughter;
            GlideUtil.loadAvatarCircle(attendLeaveDetail.getHeadUrl(), ivHead, holderId);
            tvUserName.setText(attendLeaveDetail.getStudentName());
            tvUserDateTime.setText(attendLeaveDetail.getCreateDate());
            tvRangeDate.setText(attendLeaveDetail.getLeaveDate());
            tvLeaveDayCount.setText(attendLeaveDetail.getPlanDays() + "天");
            tvLeaveRealCount.setText(attendLeaveDetail.getRealDays() + "天");
            tvLeaveReason.setText(attendLeaveDetail.getReason());
            tvLeaveApproval.setText(attendLeaveDetail.getApproveUser());
            setApplyStatus(tvLeaveApprovalStatus, attendLeaveDetail.getApproveStatus());
            // A null list leaves its RecyclerView without an adapter rather than showing an empty
            // one.
            if (!(attendLeaveDetail.getAttenceList() == null)) {
                setDateRecyclerView(attendLeaveDetail);
            }
            if (!(attendLeaveDetail.getPicList() == null)) {
                setPhotoRecyclerView(attendLeaveDetail);
            }
            // The click listeners are attached only on this path, so the buttons do nothing until
            // a detail arrives that this user may approve.
            if ("1".equals(MyDroid.getsInstance().getCurrentClassInfo().getClassRole()) && "0".equals(attendLeaveDetail.getApproveStatus())) {
                //班主任才能审批
                findViewById(R.id.btn_not_agree).setOnClickListener(this);
                findViewById(R.id.btn_agree).setOnClickListener(this);
                llBottom.setVisibility(View.VISIBLE);
            } else {
                llBottom.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示审批状态
     *
     * @param tv
     * @param status
     */
    private void setApplyStatus(TextView tv, String status) {
        // A status other than "0", "1" or "2" leaves the text view unchanged.
        if (status.equals("0")) {
            tv.setText("未审批");
        } else if (status.equals("1")) {
            tv.setText("同意");
        } else if (status.equals("2")) {
            tv.setText("不同意");
        }
    }

    //设置请假日期的RecyclerView
    private void setDateRecyclerView(AttendLeaveDetail attendLeaveDetail) {
        leaveDetailAttendAdapter = new LeaveDetailAttendAdapter(this, attendLeaveDetail.getAttenceList(), R.layout.layout_leave_detail_item);
        rvLeaveChecked.setLayoutManager(new LinearLayoutManager(this));
        rvLeaveChecked.setAdapter(leaveDetailAttendAdapter);
    }

    //设置图片的RecyclerView
    private void setPhotoRecyclerView(AttendLeaveDetail attendLeaveDetail) {
        leaveDetailAdapter = new LeaveDetailAdapter(this,  attendLeaveDetail.getPicList(), R.layout.gv_item_leave_detail);
        // Photos are laid out in a grid of four columns.
        rvPhoto.setLayoutManager(new GridLayoutManager(this, 4));
        rvPhoto.setAdapter(leaveDetailAdapter);
    }
}
