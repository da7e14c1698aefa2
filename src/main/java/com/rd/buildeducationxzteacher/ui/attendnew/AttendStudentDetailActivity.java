/*
 * Shows one child's attendance for a month as four counters plus a calendar whose day cells are
 * marked by attendance state. The month comes from the mStartDate extra at first, then from paging
 * the calendar or picking a year-month in the dialog. Each path calls onRefreshData, which asks
 * AttendLogic for that child and date. The result returns through onResponse to getStudentData,
 * which fills the counters and rewrites the cells of mSelectedMonth. A title-bar button opens the
 * child's leave records.
 */
package com.rd.buildeducationxzteacher.ui.attendnew;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.view.SelectYearMonthDialog.SelectYearMonthDialog;
import com.android.baseline.widget.calendar.CustomCalendar;
import com.android.baseline.widget.calendar.bean.DateEntity;
import com.android.baseline.widget.calendar.util.DateUtils;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.logic.attend.AttendLogic;
import com.rd.buildeducationxzteacher.model.attend.AttendInfo;
import com.rd.buildeducationxzteacher.model.attend.AttendStudentDetail;

import java.util.List;

public class AttendStudentDetailActivity extends AppBasicActivity {

    @ViewInject(R.id.customCalendar)
    CustomCalendar customCalendar;
    private AttendLogic attendLogic;
    private String mStartDate, childId;
    @ViewInject(R.id.tv_should_day)
    TextView tvShouldDay;

    @ViewInject(R.id.tv_attend_day)
    TextView tvAttendDay;

    @ViewInject(R.id.tv_leave_day)
    TextView tvLeaveDay;

    @ViewInject(R.id.tv_absence_day)
    TextView tvAbsenceDay;

    @ViewInject(R.id.tv_date)
    TextView tvDate;
    /**
     * Month whose calendar cells getStudentData rewrites; it is updated when the calendar page
     * changes.
     */
    private String mSelectedMonth = DateUtils.getCurrDate("yyyy-MM");

    @Override
    protected int getLayoutId() {
        return R.layout.activity_attend_student_detail;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "李华", true);
        attendLogic = (AttendLogic) registLogic(new AttendLogic(this, this));
        // The title passed to setTitleBar is immediately replaced by the child's name from the
        // list screen.
        setTitleText(getIntent().getStringExtra("userName"));
        setRightText("请假记录");
        // childId is read when the button is tapped, so the value assigned later in initData is
        // the one sent.
        setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(AttendStudentDetailActivity.this, LeaveRecordActivity.class)
                        .putExtra("hideRightBtn", true)
                        .putExtra("fromAction", "personal")
                        .putExtra("childId", childId));
            }
        });
        // Paging the calendar records the new yyyy-MM month, reloads the data for it and updates
        // the header label.
        customCalendar.setOnPageSelectedListener(new CustomCalendar.OnPageSelectedListener() {
            @Override
            public void onSelected(String date) {

                mSelectedMonth = date;
                onRefreshData(DateUtils.getSomeMonthDay(date, 0));
                tvDate.setText(DateUtils.formatDate(date, "yyyy-MM", "yyyy年MM月"));
            }
        });
        customCalendar.setMonth(false);

        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog always opens preset to the current month, not the month on screen.
                selectDateDialog(DateUtils.getCurrDate("yyyy-MM"));
            }
        });
    }

    @Override
    protected void initData() {

        // A missing range start falls back to today, so the screen then opens on the current
        // month.
        mStartDate = getIntent().getStringExtra("mStartDate");
        if (TextUtils.isEmpty(mStartDate)) {
            mStartDate = DateUtils.getCurrDate("yyyy-MM-dd");
        }
        tvDate.setText(DateUtils.formatDate(mStartDate, "yyyy-MM-dd", "yyyy年MM月"));
        childId = getIntent().getStringExtra("childId");

        // The full yyyy-MM-dd start date is sent as is; the calendar is then scrolled to that
        // date's month by position.
        onRefreshData(mStartDate);
        String date = DateUtils.formatDate(mStartDate, "yyyy-MM-dd", "yyyy-MM");
        customCalendar.setCurrentPosition(DateUtils.getPositionByMonth(date));

    }

    private void onRefreshData(String date) {

        showProgress(getString(R.string.loading_text));

        attendLogic.selectOneStudentMonth(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserRole(), childId, date);
    }

    public void selectDateDialog(String date) {

        SelectYearMonthDialog selectYearMonthDialog = new SelectYearMonthDialog(this, R.style.MyDialogStyleBottom);
        selectYearMonthDialog.setPopupSeletYearMonthDialogListener(new SelectYearMonthDialog.PopupSeletYearMonthDialogListener() {
            @Override
            public void SaveResultListener(String result, String yearMonth) {

                customCalendar.setCurrentPosition(DateUtils.getPositionByMonth(result));
                String date1 = DateUtils.formatDate(result, "yyyy-MM", "yyyy年MM月");

                // The picked yyyy-MM month is widened to yyyy-MM-dd for the request, while the
                // label uses the yyyy年MM月 form.
                String date = DateUtils.formatDate(result, "yyyy-MM", "yyyy-MM-dd");
                tvDate.setText(date1);
                onRefreshData(date);
            }
        });
        selectYearMonthDialog.setCanceledOnTouchOutside(true);
        selectYearMonthDialog.setMonth(date);
        selectYearMonthDialog.show();
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Only the single-student result is handled here; the spinner shown by onRefreshData is
        // hidden at this point.
        if (msg.what == R.id.attend_single_student) {
            hideProgress();
            getStudentData(msg);
        }
    }

    private void getStudentData(Message msg) {
        if (checkResponse(msg)) {
            InfoResult info = (InfoResult) msg.obj;
            AttendStudentDetail attendStudentDetail = (AttendStudentDetail) info.getData();
            if (attendStudentDetail != null) {
                tvShouldDay.setText(attendStudentDetail.getShouldCount());
                tvAttendDay.setText(attendStudentDetail.getAttenceCount());
                tvLeaveDay.setText(attendStudentDetail.getLeaveCount());
                tvAbsenceDay.setText(attendStudentDetail.getAbsenceCount());

                // The month's cells are fetched, changed in place and handed back to the calendar
                // in a single setMonthData call.
                List<AttendInfo> lstAttendInfo = attendStudentDetail.getAttenceList();
                List<DateEntity> dateList = customCalendar.getMonthData(mSelectedMonth);
                // Entry i is applied to the cell whose day text is i+1, so index 0 marks day "1".
                // Cells with a null day are skipped.
                for (int i = 0; i < lstAttendInfo.size(); i++) {
                    AttendInfo attendInfo = lstAttendInfo.get(i);

                    for (int j = 0; j < dateList.size(); j++) {
                        DateEntity dateEntity = dateList.get(j);
                        if (dateEntity.getDay() != null && dateEntity.getDay().equals(String.valueOf(i + 1))) {
                            // Cell states by case: a non-school day gives 5. Status "0" gives 0
                            // when the date is after today, otherwise 2. Status "1" gives 4 when
                            // the late status is "0" and 1 when it is "1". Status "2" gives 3. Any
                            // other status leaves the cell unchanged.
                            if (attendInfo.getIsSchoolDay().equals("1")) {
                                String resultType = attendInfo.getAttendanceStatus();
                                if (resultType.equals("0")) {
                                    if (DateUtils.dateAfterToday(attendInfo.getAttendanceDate())) {
                                        dateList.get(j).setItemState(0);
                                    } else {
                                        dateList.get(j).setItemState(2);
                                    }
                                } else if (resultType.equals("1")) {
                                    String lastTime = attendInfo.getLateStatus();
                                    if (lastTime.equals("0")) {
                                        dateList.get(j).setItemState(4);
                                    } else if (lastTime.equals("1")) {
                                        dateList.get(j).setItemState(1);
                                    }
                                } else if (resultType.equals("2")) {

                                    dateList.get(j).setItemState(3);
                                }
                            } else {
                                dateList.get(j).setItemState(5);// 不是工作日

                            }
                        }
                    }
                }
                customCalendar.setMonthData(dateList);
            }
        }
    }
}
