/*
 * Shows attendance and clock-in totals for the current class over a date range, with one list row
 * per day that opens a day detail screen. initView builds the range calendar dialog and wires the
 * date label to it. initData derives a default range from the school's cached start and end days,
 * stores it in mStartDate and mEndDate, and requests the totals. Picking a new range overwrites
 * those fields and requests again. onResponse fills the summary labels and the adapter, and
 * reloads the stored range after either supplement result.
 */
package com.rd.buildeducationxzteacher.ui.attendnew;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.view.RangeCalendar.RangeCalendarDialog;
import com.android.baseline.widget.calendar.util.DateUtils;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.attend.AttendLogic;
import com.rd.buildeducationxzteacher.model.attend.AttendDay;
import com.rd.buildeducationxzteacher.model.attend.AttendMonth;
import com.rd.buildeducationxzteacher.ui.attendnew.adapter.AttendMonthAdapter;

import java.util.ArrayList;
import java.util.List;

public class AttendMonthActivity extends AppBasicActivity implements View.OnClickListener {

    private AttendMonthAdapter attendMonthAdapter;
    private RangeCalendarDialog rangeCalendarDialog;
    private AttendLogic attendLogic;

    @ViewInject(R.id.tv_date)
    TextView tvDate;//时间轴
    @ViewInject(R.id.tv_teachers)
    TextView tvTeachers;//老师数量
    @ViewInject(R.id.tv_attend_count)
    TextView tvAttendCount;//出勤天数
    @ViewInject(R.id.tv_class_count)
    TextView tvClassCount;//班级数量
    @ViewInject(R.id.tv_attend_rate)
    TextView tvAttendRate;//出勤率
    @ViewInject(R.id.tv_punch_rate)
    TextView tvPunchRate;//打卡率
    @ViewInject(R.id.rv_month_total)
    RecyclerView rvMonthTotal;


    private String mStartDate;
    private String mEndDate;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_attend_month;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "每月出勤打卡统计",false);
        attendLogic = (AttendLogic) registLogic(new AttendLogic(this,this));
        rangeCalendarDialog = new RangeCalendarDialog(this, R.style.MyDialogStyleBottom);
        rangeCalendarDialog.setBeforeDate(true);
        rangeCalendarDialog.setLeaveRequest(false);
        rangeCalendarDialog.setDateLimitBeforeDay(true);
        setListener();
    }

    @Override
    protected void initData() {
        String startDate = MyDroid.getsInstance().getUserInfo().getSchool().getStartDate();//获取缓存中的开始时间
        String endDate = MyDroid.getsInstance().getUserInfo().getSchool().getEndDate();//获取缓存中的结束时间
        String startStr = "";
        String endStr = "";
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)){
            // Both cached values must be numeric strings, since Integer.parseInt throws otherwise.
            // A start day not below the end day, such as start 26 and end 25, means the range
            // crosses a month boundary. The start then takes its year-month from
            // DateUtils.getYearMonth(true, 1), while the end stays in the current month.
            if (Integer.parseInt(startDate) >= Integer.parseInt(endDate)){
                startStr = DateUtils.getYearMonth(true, 1)+"-"+startDate;
                endStr = DateUtils.getCurrDate("yyyy-MM")+"-"+endDate;
            } else {
                // A start day below the end day, such as start 1 and end 28, puts both ends in the
                // current month.
                startStr = DateUtils.getCurrDate("yyyy-MM")+"-"+startDate;
                endStr = DateUtils.getCurrDate("yyyy-MM")+"-"+endDate;

            }
        } else {
            // With no configured days, the range runs from the first day of the current month up
            // to today.
            startStr = DateUtils.getFirstDayMonth("yyyy-MM-dd");
            endStr = DateUtils.getCurrDate("yyyy-MM-dd");

        }

        // Kept so that a later supplement response can reload exactly the same range.
        mStartDate = startStr;
        mEndDate = endStr;

        // Each yyyy-MM-dd end is reformatted to the yyyy年MM月dd日 form, and the two are joined by a
        // hyphen.
        tvDate.setText(DateUtils.formatDate(startStr, "yyyy-MM-dd", "yyyy年MM月dd日") + "-" +
                DateUtils.formatDate(endStr, "yyyy-MM-dd", "yyyy年MM月dd日"));
        requestData(startStr,endStr);
        // This builds the adapter that onResponse writes into, so it must run in this same call,
        // before any summary response is handled.
        setAdapter();
    }




/**************************************页面布局点击事件************************************************************/
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_date:
                showCalendarDialog();
                break;

        }
    }

    private void setAdapter() {
        // The adapter is created only once, with an empty list until data arrives; later calls
        // only refresh it.
        if (attendMonthAdapter == null) {
            rvMonthTotal.setLayoutManager(new LinearLayoutManager(this));
            attendMonthAdapter = new AttendMonthAdapter(this, new ArrayList<>(), R.layout.adapter_attend_month);
            rvMonthTotal.setAdapter(attendMonthAdapter);

            attendMonthAdapter.setItemCliclkListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position indexes the list last set in onResponse, and that row's date is
                    // passed to the day screen under the "DateTime" key.
                    startActivity(new Intent(AttendMonthActivity.this,AttendDayActivity.class).
                            putExtra("DateTime",attendMonthAdapter.getDataSource().get(position).getDate())
                    );
                }
            });
        } else {
            attendMonthAdapter.notifyDataSetChanged();
        }

    }

    private void setListener() {
        tvDate.setOnClickListener(this);
        rangeCalendarDialog.setBeforeDate(true);
        rangeCalendarDialog.setOnRangeCalendarListener(new RangeCalendarDialog.OnRangeCalendarListener() {
            @Override
            public void onRangeSelected(String startTime, String endTime) {
                // The fields are updated before the request so that supplement reloads use the
                // range just picked.
                mStartDate = startTime;
                mEndDate = endTime;
                requestData(startTime, endTime);
                tvDate.setText(DateUtils.formatDate(startTime, "yyyy-MM-dd", "yyyy年MM月dd日") + "-" +
                        DateUtils.formatDate(endTime, "yyyy-MM-dd", "yyyy年MM月dd日"));

            }
        });
    }

    //日期选择时间
    private void showCalendarDialog() {
        // The dialog object is reused for every opening, and a tap outside it dismisses it.
        rangeCalendarDialog.setCanceledOnTouchOutside(true);
        rangeCalendarDialog.show();
    }


    /**************************************请求数据相关************************************************************/

    private void requestData(String startDate, String endDate) {
        showProgress(getString(R.string.loading_text));
        // The query combines the logged-in user's ID and role with the current class ID and the
        // given range. The result is handled in onResponse under R.id.attend_total_month.
        attendLogic.selectClassMonthRate(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserRole(), 
                MyDroid.getsInstance().getCurrentClassInfo().getClassID(), startDate, endDate);
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.attend_total_month:
                // The progress indicator is hidden before checkResponse, so it is dismissed
                // whether or not the response is accepted.
                hideProgress();
                if (checkResponse(msg)) {
                    AttendMonth attendMonth = ((InfoResult<AttendMonth>) msg.obj).getData();
                    // A null payload leaves the labels and the list exactly as they were.
                    if (null != attendMonth){
                        tvTeachers.setText(attendMonth.getTeachers());
                        tvAttendCount.setText(attendMonth.getDayCount());
                        tvClassCount.setText(attendMonth.getClassCount());
                        tvAttendRate.setText(attendMonth.getAttenceRate());
                        tvPunchRate.setText(attendMonth.getClockRate());
                        List<AttendDay> dailyList = attendMonth.getDailyList();

                        // This replaces the adapter's list, which the row click handler then reads
                        // by position.
                        attendMonthAdapter.setDataSource(dailyList);
                        attendMonthAdapter.notifyDataSetChanged();
                    }
                }
                break;

            //补打卡
            case R.id.attend_supplement:
                //补答到
            case R.id.attend_student_supplement:
                // Re-requests the stored range so that the totals include the newly supplemented
                // record.
                requestData(mStartDate,mEndDate);

                break;
        }
    }
}
