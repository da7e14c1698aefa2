/*
 * Shows an attendance summary for the current class on one chosen day and opens the related
 * attendance screens when their tiles are tapped. initView creates an AttendLogic and wires the
 * tile and date listeners. initData shows today's date, requests the summary for today and, only
 * for a class teacher, the unread leave-approval count. AttendLogic sends each request, and
 * onResponse picks the result by message.what to fill the count and rate views. mSelectedDate
 * holds the day on screen: it starts as today, changes only when the date dialog accepts a day
 * that is not after today, and is reused both for the day screen and for reloads after supplement
 * results.
 */
package com.rd.buildeducationxzteacher.ui.attendnew;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.android.baseline.framework.logic.ErrorException;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.view.SelectYearMonthDateDialog.SelectYearMonthDateDialog;
import com.android.baseline.widget.calendar.util.DateUtils;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.logic.attend.AttendLogic;
import com.rd.buildeducationxzteacher.model.attend.AttendHomeInfo;
import com.rd.buildeducationxzteacher.util.AlertDialogUtils;

/**
 * Descriptions:考勤首页
 */
public class AttendanceNewActivity extends AppBasicActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_class_count)
    TextView tvClassCount;
    @ViewInject(R.id.tv_attendance_count)
    TextView tvAttendanceCount;
    @ViewInject(R.id.tv_attend_percent)
    TextView tvAttendPercent;
    @ViewInject(R.id.tv_clock_percent)
    TextView tvClockPercent;
    @ViewInject(R.id.tv_attend_datetime)
    TextView tvAttendTime;
    @ViewInject(R.id.tv_class_total_count)
    TextView tvClassTotalCount;
    @ViewInject(R.id.tv_go_count)
    TextView tvGoCount;
    @ViewInject(R.id.tv_leave_count)
    TextView tvLeaveCount;
    @ViewInject(R.id.tv_unread_point)
    TextView tvUnreadPoint;
    /**
     * Injected from the same id as tvAttendTime, so both fields refer to the date label; initData
     * writes through the other field and the date dialog writes through this one.
     */
    @ViewInject(R.id.tv_attend_datetime)
    TextView tvAttendDateTime;
    /**
     * Kept in the dashed yyyy-MM-dd form because the summary request and the date dialog both take
     * that form, while the label shows a dotted form.
     */
    private String mSelectedDate = DateUtils.getCurrDate("yyyy-MM-dd");
    private AttendLogic attendLogic;

    @Override
    protected void initView() {
        setTitleBar(true, "考勤", false);
        // requestData and requestAttendApproveUnReadCount both call through this field, so it must
        // be set before either runs.
        attendLogic = registLogic(new AttendLogic(this, this));
        setListener();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_attendance_new;
    }

    @Override
    protected void initData() {
        // The label joins the dotted date and the weekday, while the request below uses the dashed
        // form of the same day.
        tvAttendTime.setText(DateUtils.getCurrDate("yyyy.MM.dd") + " " + DateUtils.getWeekToday(DateUtils.getCurrDate("yyyy-MM-dd")));
        requestData(DateUtils.getCurrDate("yyyy-MM-dd"));
        // Has an effect only when the current class role is "1"; for any other role no count is
        // requested and the unread dot keeps its layout state.
        requestAttendApproveUnReadCount();
    }

    private void setListener() {
        findViewById(R.id.ll_attend_day).setOnClickListener(this);
        findViewById(R.id.ll_attend_month).setOnClickListener(this);
        findViewById(R.id.ll_attend_student).setOnClickListener(this);
        findViewById(R.id.ll_attend_reward).setOnClickListener(this);
        findViewById(R.id.ll_offwork_approval).setOnClickListener(this);
        findViewById(R.id.ll_attend_my).setOnClickListener(this);
        findViewById(R.id.ll_teacher_roll_call).setOnClickListener(this);
        findViewById(R.id.tv_attend_datetime).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_attend_day:
            // Both the day tile and the roll-call tile open the same day screen, passing the
            // selected day under "DateTime" rather than always today.
            case R.id.ll_teacher_roll_call:
                startActivity(new Intent(this, AttendDayActivity.class).putExtra("DateTime", mSelectedDate));
                break;
            case R.id.ll_attend_month:
                startActivity(new Intent(this, AttendMonthActivity.class));
                break;
            case R.id.ll_attend_student:
                startActivity(new Intent(this, AttendStudentActivity.class));
                break;
            case R.id.ll_attend_reward:
                startActivity(new Intent(this, AttendFullRewardActivity.class));
                break;
            case R.id.tv_attend_datetime:
                selectDateDialog(mSelectedDate);
                break;
            case R.id.ll_offwork_approval:
                // "class" makes the leave list filter by the current class ID instead of by a
                // child.
                startActivity(new Intent(this, LeaveRecordActivity.class).putExtra("fromAction","class"));
                break;
            case R.id.ll_attend_my:
                startActivity(new Intent(this, AttendMyActivity.class));
                break;
            default:
                break;
        }
    }

    //选择时间
    public void selectDateDialog(String date) {
        SelectYearMonthDateDialog selectDatesDialog = new SelectYearMonthDateDialog(this, R.style.MyDialogStyleBottom);
        selectDatesDialog.setPopupSeletYearMonthDatesDialogListener(new SelectYearMonthDateDialog.PopupSeletYearMonthDatesDialogListener() {

            @Override
            public void SaveResultListener(String savedate, String startTime_endTime) {
                // A day after today is refused with a toast, and mSelectedDate, the label and the
                // data all stay as they were.
                if (DateUtils.isMoreThanToday(savedate)) {
                    showToast("选择日期不能大于今天");
                    return;
                }
                // mSelectedDate is stored before the request so that later supplement results
                // reload this day and the day tile opens it.
                mSelectedDate = savedate;
                tvAttendDateTime.setText(DateUtils.formatDate(savedate, "yyyy-MM-dd", "yyyy.MM.dd") + " " + DateUtils.getWeekToday(savedate));
                requestData(savedate);
            }
        });
        selectDatesDialog.setCanceledOnTouchOutside(true);
        // The dialog opens on the day already selected, not on today.
        selectDatesDialog.setDate(date);
        selectDatesDialog.show();
    }

    private void requestData(String date) {
        showProgress(getString(R.string.loading_text));
        // The request is keyed by user ID, user role, current class ID and the given dashed date;
        // the attend_home_info branch of onResponse hides the progress shown here.
        attendLogic.getAttendHomeInfo(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserRole(), MyDroid.getsInstance().getCurrentClassInfo().getClassID(), date);
    }

    private void requestAttendApproveUnReadCount() {
        //是否是班主任
        if ("1".equals(MyDroid.getsInstance().getCurrentClassInfo().getClassRole())) {
            //获取是否可以看审批信息显示
            attendLogic.selectLeaveListCount(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserRole(), MyDroid.getsInstance().getCurrentClassInfo().getClassID());
        }
    }

    @Override
    public void onResponse(Message message) {
        super.onResponse(message);
        switch (message.what) {
            // This case falls through on purpose, so a sign-in supplement or a record supplement
            // both reload the summary for mSelectedDate.
            case R.id.attend_student_supplement:
                //补签成功
            case R.id.attend_supplement:
                //补录成功
                requestData(mSelectedDate);
                break;
            case R.id.attend_home_info:
                hideProgress();
                if (checkResponse(message)) {
                    AttendHomeInfo attendHomeInfo = ((InfoResult<AttendHomeInfo>) message.obj).getData();
                    tvClassCount.setText(attendHomeInfo.getClassCount());
                    tvAttendPercent.setText(attendHomeInfo.getAttenceRate());
                    tvClockPercent.setText(attendHomeInfo.getClockRate());
                    tvAttendanceCount.setText(attendHomeInfo.getAttenceCount());
                    // The class count is shown twice: bare in tvClassCount and with the "人" suffix
                    // in the total row.
                    tvClassTotalCount.setText(attendHomeInfo.getClassCount() + "人");
                    tvGoCount.setText(attendHomeInfo.getGoCount() + "人");
                    tvLeaveCount.setText(attendHomeInfo.getLeaveCount() + "人");
                } else {
                    if (message.obj != null && message.obj instanceof ErrorException) {
                        ErrorException errorException = (ErrorException) message.obj;
                        // Only error code "20001" gets this dialog, whose confirm button closes
                        // the screen; other errors get no handling here beyond super.onResponse.
                        if (errorException != null && errorException.getErrorCode().equals("20001")) {
                            //提示用户，点击确认后返回
                            AlertDialogUtils.show(AttendanceNewActivity.this, errorException.getErrorMsg(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    dialog.dismiss();
                                    onBackPressed();
                                }
                            });
                        }
                    }
                }
                break;
            case R.id.selectLeaveListCount:
                //获取未读审批信息
                if (message.obj instanceof InfoResult && ((InfoResult<?>) message.obj).getData() != null) {
                    // The data is parsed as a float from its string form, so "3" and "3.0" both
                    // count; a value above zero shows the unread dot and zero hides it.
                    float count = Float.parseFloat(((InfoResult<?>) message.obj).getData().toString());
                    //未读消息数
                    tvUnreadPoint.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                }
                break;
        }
    }
}
