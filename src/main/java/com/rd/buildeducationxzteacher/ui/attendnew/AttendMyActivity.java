/*
 * Shows a teacher's attendance statistics for a date range and lets them open a sign-up screen for
 * missed punches. initData works out a default range from the school's start and end day and sends
 * the first request through AttendLogic. onResponse reads the returned AttendTeacher, fills the
 * summary counts and the calendar's day statuses, and loads six collapsible late/early record
 * lists plus an always-shown no-punch list. Picking a new range in the RangeCalendarDialog, or
 * coming back from AttendSignUpActivity with result code 20, calls requestData again. The no-punch
 * adapter is built in initData before the first request, because onResponse fills it without
 * creating it.
 */
package com.rd.buildeducationxzteacher.ui.attendnew;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.view.AttendCalendar.AttendCalendarView;
import com.android.baseline.view.AttendCalendar.DateBean;
import com.android.baseline.view.RangeCalendar.RangeCalendarDialog;
import com.android.baseline.widget.calendar.util.DateUtils;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.attend.AttendLogic;
import com.rd.buildeducationxzteacher.model.attend.AttendPunch;
import com.rd.buildeducationxzteacher.model.attend.AttendTeacher;
import com.rd.buildeducationxzteacher.ui.attendnew.adapter.AttendRecordAdapter;
import com.rd.buildeducationxzteacher.ui.attendnew.adapter.NoPunchCardAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的考勤-我的页面
 */
public class AttendMyActivity extends AppBasicActivity implements View.OnClickListener {

    /**
     * Calendar whose day cells get their status in onResponse, by matching each attendance
     * record's date to a day in the current range.
     */
    @ViewInject(R.id.attendCalendarView)
    AttendCalendarView attendCalendarView;

    /**
     * List of no-punch records; its adapter and layout manager are set up once in
     * setNoPunchCardAdapter.
     */
    @ViewInject(R.id.rv_sign_not)
    RecyclerView rvSignNot;
    /**
     * The six record lists, three late and three early, start hidden after every response and are
     * shown or hidden by a click on their row container.
     */
    @ViewInject(R.id.rv_late_two)
    RecyclerView rvLateTwo;
    @ViewInject(R.id.rv_late_fifteen)
    RecyclerView rvLateFifteen;
    @ViewInject(R.id.rv_late_thirty)
    RecyclerView rvLateThirty;
    @ViewInject(R.id.rv_early_two)
    RecyclerView rvEarlyTwo;
    @ViewInject(R.id.rv_early_fifteen)
    RecyclerView rvEarlyFifteen;
    @ViewInject(R.id.rv_early_thirty)
    RecyclerView rvEarlyThirty;
    /**
     * Shows the current range as "yyyy年MM月dd日-yyyy年MM月dd日"; a click on it opens the range dialog.
     */
    @ViewInject(R.id.tv_date)
    TextView tvDate;

    /**
     * Summary labels filled straight from the response's should, real and no-clock counts.
     */
    @ViewInject(R.id.tv_attend_should)
    TextView tvAttendShould;
    @ViewInject(R.id.tv_attend_count)
    TextView tvAttendCount;
    @ViewInject(R.id.tv_no_clock)
    TextView tvNoClock;
    @ViewInject(R.id.tv_late_two)
    TextView tvLateTwo;
    @ViewInject(R.id.tv_late_fifteen)
    TextView tvLateFifteen;
    @ViewInject(R.id.tv_late_thirty)
    TextView tvLateThirty;
    @ViewInject(R.id.tv_early_two)
    TextView tvEarlyTwo;
    @ViewInject(R.id.tv_early_fifteen)
    TextView tvEarlyFifteen;
    @ViewInject(R.id.tv_early_thirty)
    TextView tvEarlyThirty;
    @ViewInject(R.id.tv_not_punch)
    TextView tvNotPunch;

    /**
     * Arrow icons that track whether a list is open: ivArrow1 to ivArrow3 pair with the late
     * lists, ivArrow4 to ivArrow6 with the early lists, as wired in onClick.
     */
    @ViewInject(R.id.iv_arrow4)
    ImageView ivArrow4;
    @ViewInject(R.id.iv_arrow5)
    ImageView ivArrow5;
    @ViewInject(R.id.iv_arrow6)
    ImageView ivArrow6;
    @ViewInject(R.id.iv_arrow1)
    ImageView ivArrow1;
    @ViewInject(R.id.iv_arrow2)
    ImageView ivArrow2;
    @ViewInject(R.id.iv_arrow3)
    ImageView ivArrow3;

    /**
     * Row containers whose clicks are sent to onClick to toggle the matching record list.
     */
    @ViewInject(R.id.rl_late_two)
    View rlLateTwo;
    @ViewInject(R.id.rl_late_fifteen)
    View rlLateFifteen;
    @ViewInject(R.id.rl_late_thirty)
    View rlLateThirty;
    @ViewInject(R.id.rl_early_two)
    View rlEarlyTwo;
    @ViewInject(R.id.rl_early_fifteen)
    View rlEarlyFifteen;
    @ViewInject(R.id.rl_early_thirty)
    View rlEarlyThirty;

    /**
     * Default range from one month back to today; initData sets both fields again before the first
     * request, so these values are only starting values.
     */
    private String mStartDate = DateUtils.getLastMonth(DateUtils.getCurrDate("yyyy-MM-dd"), "yyyy-MM-dd");
    private String mEndDate = DateUtils.getCurrDate("yyyy-MM-dd");

    /**
     * Created and registered in initView; every request goes through it and its results come back
     * through onResponse.
     */
    private AttendLogic attendLogic;
    private RangeCalendarDialog rangeCalendarDialog;

    /**
     * One adapter per late/early list, each created on the first response that holds that list and
     * then reused by swapping its data source.
     */
    private AttendRecordAdapter attendRecordAdapter1;
    private AttendRecordAdapter attendRecordAdapter2;
    private AttendRecordAdapter attendRecordAdapter3;
    private AttendRecordAdapter attendRecordAdapter4;
    private AttendRecordAdapter attendRecordAdapter5;
    private AttendRecordAdapter attendRecordAdapter6;
    private NoPunchCardAdapter noPunchCardAdapter;


    /**
     * Latest response data; it is null until a response holds data, and while it is null every row
     * toggle in onClick does nothing.
     */
    private AttendTeacher mAttendTeacher;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_attend_my;
    }

    @Override
    protected void initView() {
        // The title uses the signed-in user's name when it is not empty, else the plain "我的考勤"
        // title.
        String userName = MyDroid.getsInstance().getUserInfo().getUserName();
        setTitleBar(true, TextUtils.isEmpty(userName) ? "我的考勤" : userName + "的考勤", false);
        attendLogic = (AttendLogic) registLogic(new AttendLogic(this, this));
        // The range dialog is built once and reused for every pick; its listener is attached in
        // setListener.
        rangeCalendarDialog = new RangeCalendarDialog(this, R.style.MyDialogStyleBottom, 31);
        rangeCalendarDialog.setBeforeDate(true);     // true = 前 ； false = 后
        rangeCalendarDialog.setLeaveRequest(false);
        rangeCalendarDialog.setDateLimitBeforeDay(true);
        // setListener runs last because it registers a listener on rangeCalendarDialog, which must
        // already exist.
        setListener();
    }

    @Override
    protected void initData() {
        // Builds the default range from the school's start and end day-of-month strings, or falls
        // back to the current month.
        String mStartDateStr = null;
        String mEndDateStr = null;
        String startDate = MyDroid.getsInstance().getUserInfo().getSchool().getStartDate();
        String endDate = MyDroid.getsInstance().getUserInfo().getSchool().getEndDate();
        // Both strings are parsed as integers only to compare them, and a non-numeric value makes
        // Integer.parseInt throw NumberFormatException. The original strings are what get joined
        // into the dates.
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            int intStart = Integer.parseInt(startDate);
            int intEnd = Integer.parseInt(endDate);

            // When the start day is not before the end day, the period wraps across a month
            // boundary. Example: start "21" and end "20" give a start of the year-month from
            // DateUtils.getYearMonth(true, 1) plus "-21", and an end of the current yyyy-MM plus
            // "-20".
            if (intStart >= intEnd) {
                mStartDateStr = DateUtils.getYearMonth(true,1) + "-" + startDate;
                mEndDateStr = DateUtils.getCurrDate("yyyy-MM") + "-" + endDate;
            } else {
                // The start day comes before the end day, so both dates fall in the current month.
                // Example: "01" and "28" give yyyy-MM-01 to yyyy-MM-28.
                mStartDateStr = DateUtils.getCurrDate("yyyy-MM") + "-" + startDate;
                mEndDateStr = DateUtils.getCurrDate("yyyy-MM") + "-" + endDate;
            }
        } else {
            // With no school period set, the range runs from the first day of the current month to
            // today.
            mStartDateStr = DateUtils.getFirstDayMonth("yyyy-MM-dd");
            mEndDateStr = DateUtils.getCurrDate("yyyy-MM-dd");
        }
        // Stored in the fields so that requestData and the calendar fill in onResponse both use
        // this same range.
        mStartDate = mStartDateStr;
        mEndDate = mEndDateStr;
        tvDate.setText(DateUtils.formatDate(mStartDateStr, "yyyy-MM-dd", "yyyy年MM月dd日") + "-" +
                DateUtils.formatDate(mEndDateStr, "yyyy-MM-dd", "yyyy年MM月dd日"));

        // Must run before requestData, because onResponse calls setDataSource on
        // noPunchCardAdapter without a null check.
        setNoPunchCardAdapter();
        requestData();
    }


    /**
     * Sends the date label and the six row clicks to onClick, and hooks the range dialog to reload
     * data.
     */
    private void setListener(){
        tvDate.setOnClickListener(this);
        rlLateTwo.setOnClickListener(this);
        rlLateFifteen.setOnClickListener(this);
        rlLateThirty.setOnClickListener(this);
        rlEarlyTwo.setOnClickListener(this);
        rlEarlyFifteen.setOnClickListener(this);
        rlEarlyThirty.setOnClickListener(this);

        rangeCalendarDialog.setOnRangeCalendarListener(new RangeCalendarDialog.OnRangeCalendarListener() {
            @Override
            public void onRangeSelected(String startDate, String endDate) {
                // The fields are set before requestData because requestData reads mStartDate and
                // mEndDate to build the request.
                mStartDate = startDate;
                mEndDate = endDate;
                requestData();

                tvDate.setText(DateUtils.formatDate(startDate, "yyyy-MM-dd", "yyyy年MM月dd日") + "-" +
                        DateUtils.formatDate(endDate, "yyyy-MM-dd", "yyyy年MM月dd日"));
            }
        });
    }

    private void showCalendarDialog() {
        // Touching outside the dialog closes it with no pick, so the range and data stay as they
        // were.
        rangeCalendarDialog.setCanceledOnTouchOutside(true);
        rangeCalendarDialog.show();
    }

    /**
     * The date label opens the range picker. Each of the six rows toggles its own list and arrow,
     * but only when the current response has a non-empty list for it, so an empty category never
     * opens.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_date:
                showCalendarDialog();
                break;
            case R.id.rl_late_two:
                if (mAttendTeacher != null && mAttendTeacher.getLate2() != null && mAttendTeacher.getLate2().size() > 0) {
                    // Only GONE counts as closed; any other visibility is treated as open and gets
                    // collapsed.
                    if (View.GONE == rvLateTwo.getVisibility()) {
                        rvLateTwo.setVisibility(View.VISIBLE);
                        ivArrow1.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.arrow_gray_up));
                    } else {
                        rvLateTwo.setVisibility(View.GONE);
                        ivArrow1.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.arrow_gray_down));
                    }
                }

                break;
            case R.id.rl_late_fifteen:
                if (mAttendTeacher != null && mAttendTeacher.getLate15() != null && mAttendTeacher.getLate15().size() > 0) {
                    if (View.GONE == rvLateFifteen.getVisibility()) {
                        rvLateFifteen.setVisibility(View.VISIBLE);
                        ivArrow2.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.arrow_gray_up));
                    } else {
                        rvLateFifteen.setVisibility(View.GONE);
                        ivArrow2.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.arrow_gray_down));
                    }
                }
                break;
            case R.id.rl_late_thirty:
                if (mAttendTeacher != null && mAttendTeacher.getLate30() != null && mAttendTeacher.getLate30().size() > 0) {
                    if (View.GONE == rvLateThirty.getVisibility()) {
                        rvLateThirty.setVisibility(View.VISIBLE);
                        ivArrow3.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.arrow_gray_up));
                    } else {
                        rvLateThirty.setVisibility(View.GONE);
                        ivArrow3.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.arrow_gray_down));
                    }
                }
                break;
            case R.id.rl_early_two:
                if (mAttendTeacher != null && mAttendTeacher.getEarly2() != null && mAttendTeacher.getEarly2().size() > 0) {
                    if (View.GONE == rvEarlyTwo.getVisibility()) {
                        rvEarlyTwo.setVisibility(View.VISIBLE);
                        ivArrow4.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.arrow_gray_up));
                    } else {
                        rvEarlyTwo.setVisibility(View.GONE);
                        ivArrow4.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.arrow_gray_down));
                    }
                }
                break;
            case R.id.rl_early_fifteen:
                if (mAttendTeacher != null && mAttendTeacher.getEarly15() != null && mAttendTeacher.getEarly15().size() > 0) {
                    if (View.GONE == rvEarlyFifteen.getVisibility()) {
                        rvEarlyFifteen.setVisibility(View.VISIBLE);
                        ivArrow5.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.arrow_gray_up));
                    } else {
                        rvEarlyFifteen.setVisibility(View.GONE);
                        ivArrow5.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.arrow_gray_down));
                    }
                }
                break;
            case R.id.rl_early_thirty:
                if (mAttendTeacher != null &&  mAttendTeacher.getEarly30() != null && mAttendTeacher.getEarly30().size() > 0) {
                    if (View.GONE == rvEarlyThirty.getVisibility()) {
                        rvEarlyThirty.setVisibility(View.VISIBLE);
                        ivArrow6.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.arrow_gray_up));
                    } else {
                        rvEarlyThirty.setVisibility(View.GONE);
                        ivArrow6.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.arrow_gray_down));
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * "未打卡"的adapter
     */
    private void setNoPunchCardAdapter() {
        // Set up once, on the first call; any later call only refreshes the list.
        if (noPunchCardAdapter == null) {
            // Starts with an empty list; onResponse supplies the real no-punch records.
            noPunchCardAdapter = new NoPunchCardAdapter(this, new ArrayList<>(), R.layout.adapter_no_punch_card);
            rvSignNot.setLayoutManager(new LinearLayoutManager(this));
            rvSignNot.setAdapter(noPunchCardAdapter);
            noPunchCardAdapter.setItemCliclkListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The clicked position indexes the adapter's current data source, which
                    // onResponse replaces on every reload.
                    AttendPunch attendPunch = noPunchCardAdapter.getDataSource().get(position);
                    // Only records with status "2" or "3" open the sign-up screen; a tap on any
                    // other status does nothing.
                    if("2".equals(attendPunch.getStatus()) || "3".equals(attendPunch.getStatus())){
                        // Passes the record's date and type so the sign-up screen knows which
                        // absence it is for.
                        Intent intent = new Intent(AttendMyActivity.this, AttendSignUpActivity.class)
                                .putExtra("AbsenceDate", noPunchCardAdapter.getDataSource().get(position).getDate())
                                .putExtra("type", noPunchCardAdapter.getDataSource().get(position).getType());
                        // Request code 10 is the one onActivityResult checks before it reloads.
                        startActivityForResult(intent,10);

                    }

                }
            });
        } else {
            noPunchCardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 调用的接口的方法
     */
    private void requestData() {
        // The progress indicator stays until the attend_teacher response arrives and onResponse
        // hides it.
        showProgress(getString(R.string.loading_text));
        // Asks for the signed-in user's attendance for their role over the current mStartDate to
        // mEndDate range.
        attendLogic.selectTeacherAttenceHome(MyDroid.getsInstance().getUserInfo().getUserID(),
                MyDroid.getsInstance().getUserRole(), mStartDate, mEndDate);
    }

    /**
     * 调用接口的返回值
     *
     * @param message
     */
    @Override
    public void onResponse(Message message) {
        super.onResponse(message);
        // Only the attend_teacher response is handled here. Progress is hidden before
        // checkResponse, so it also goes away when the request fails.
        if (message.what == R.id.attend_teacher) {  //老师考勤统计信息
            hideProgress();
            if (checkResponse(message)) {
                // Replaces the previous data. A null result also clears mAttendTeacher, which
                // turns off all the row toggles.
                mAttendTeacher = (AttendTeacher) ((InfoResult) message.obj).getData();
                if (mAttendTeacher != null) {
                    tvAttendShould.setText(mAttendTeacher.getShouldCount());
                    tvAttendCount.setText(mAttendTeacher.getRealCount());
                    tvNoClock.setText(mAttendTeacher.getNoClockCount());
                } else {
                    // With no data, the method returns early, so the counts and lists from the
                    // previous range stay on screen.
                    return;
                }
                // getDefaultData returns the day cells for the range; cells with a null date are
                // placeholders and are skipped.
                List<DateBean> dataList = attendCalendarView.getDefaultData(mStartDate,mEndDate);
                List<AttendPunch> attendTypeList = mAttendTeacher.getAttenceList();
                // Each record is compared with every day cell by its "yyyy-MM-dd" string, so the
                // work grows with records times days. When two records share a date, the later one
                // in the list sets the final status.
                for (int j = 0; attendTypeList != null && j < attendTypeList.size(); j++) {
                    AttendPunch attendType = attendTypeList.get(j);
                    for (int i = 0; i < dataList.size(); i++) {
                        DateBean dateBean = dataList.get(i);
                        if(dateBean.getDate()==null){
                            continue;
                        }
                        String dateString = DateUtils.dateToString(dateBean.getDate(), "yyyy-MM-dd");
                        if (attendType.getDate().equals(dateString)) {
                            dataList.get(i).setStatus(attendType.getStatus());
                        }
                    }
                }
                // The updated day list is handed back so the calendar draws the new statuses.
                attendCalendarView.setDefaultData(dataList);

                // One shared empty list clears any adapter whose category came back null.
                List<AttendPunch> emptyList = new ArrayList<>();

                // The same pattern repeats for all six categories. The label shows the list size
                // plus "次", the adapter is created or given the new list, and the list is
                // collapsed with its arrow set to down, so an open list from the last range does
                // not carry over.
                if (mAttendTeacher.getLate2() != null) {
                    tvLateTwo.setText(mAttendTeacher.getLate2().size() + "次");
                    if (attendRecordAdapter1 == null) {
                        attendRecordAdapter1 = new AttendRecordAdapter(this, mAttendTeacher.getLate2(), R.layout.adapter_attend_record);
                        rvLateTwo.setLayoutManager(new LinearLayoutManager(this));
                        rvLateTwo.setAdapter(attendRecordAdapter1);

                    } else {
                        attendRecordAdapter1.setDataSource(mAttendTeacher.getLate2());
                        attendRecordAdapter1.notifyDataSetChanged();
                    }
                    rvLateTwo.setVisibility(View.GONE);
                    ivArrow1.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.arrow_gray_down));

                } else {
                    // A null category shows "0次" and empties an existing adapter; its row click
                    // then does nothing, because the toggle checks the same getter.
                    tvLateTwo.setText("0次");
                    if (attendRecordAdapter1!= null){
                        attendRecordAdapter1.setDataSource(emptyList);
                        attendRecordAdapter1.notifyDataSetChanged();
                    }
                }
                // Late-by-fifteen category, same handling as above with attendRecordAdapter2,
                // rvLateFifteen and ivArrow2.
                if (mAttendTeacher.getLate15() != null) {
                    tvLateFifteen.setText(mAttendTeacher.getLate15().size() + "次");
                    if (attendRecordAdapter2 == null) {
                        attendRecordAdapter2 = new AttendRecordAdapter(this, mAttendTeacher.getLate15(), R.layout.adapter_attend_record);
                        rvLateFifteen.setLayoutManager(new LinearLayoutManager(this));
                        rvLateFifteen.setAdapter(attendRecordAdapter2);
                    } else {
                        attendRecordAdapter2.setDataSource(mAttendTeacher.getLate15());
                        attendRecordAdapter2.notifyDataSetChanged();
                    }
                    rvLateFifteen.setVisibility(View.GONE);
                    ivArrow2.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.arrow_gray_down));
                } else {
                    tvLateFifteen.setText("0次");
                    if (attendRecordAdapter2 != null){
                        attendRecordAdapter2.setDataSource(emptyList);
                        attendRecordAdapter2.notifyDataSetChanged();
                    }
                }
                // Late-by-thirty category, using attendRecordAdapter3, rvLateThirty and ivArrow3.
                if (mAttendTeacher.getLate30() != null) {
                    tvLateThirty.setText(mAttendTeacher.getLate30().size() + "次");
                    if (attendRecordAdapter3 == null) {
                        attendRecordAdapter3 = new AttendRecordAdapter(this, mAttendTeacher.getLate30(), R.layout.adapter_attend_record);
                        rvLateThirty.setLayoutManager(new LinearLayoutManager(this));
                        rvLateThirty.setAdapter(attendRecordAdapter3);
                    } else {
                        attendRecordAdapter3.setDataSource(mAttendTeacher.getLate30());
                        attendRecordAdapter3.notifyDataSetChanged();
                    }
                    rvLateThirty.setVisibility(View.GONE);
                    ivArrow3.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.arrow_gray_down));
                } else {
                    tvLateThirty.setText("0次");
                    if (attendRecordAdapter3 != null){
                        attendRecordAdapter3.setDataSource(emptyList);
                        attendRecordAdapter3.notifyDataSetChanged();
                    }
                }
                // First early-leave category, using attendRecordAdapter4, rvEarlyTwo and ivArrow4.
                if (mAttendTeacher.getEarly2() != null) {
                    tvEarlyTwo.setText(mAttendTeacher.getEarly2().size() + "次");
                    if (attendRecordAdapter4 == null) {
                        attendRecordAdapter4 = new AttendRecordAdapter(this, mAttendTeacher.getEarly2(), R.layout.adapter_attend_record);
                        rvEarlyTwo.setLayoutManager(new LinearLayoutManager(this));
                        rvEarlyTwo.setAdapter(attendRecordAdapter4);
                    } else {
                        attendRecordAdapter4.setDataSource(mAttendTeacher.getEarly2());
                        attendRecordAdapter4.notifyDataSetChanged();
                    }
                    rvEarlyTwo.setVisibility(View.GONE);
                    ivArrow4.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.arrow_gray_down));
                } else {
                    tvEarlyTwo.setText("0次");
                    if (attendRecordAdapter4 != null){
                        attendRecordAdapter4.setDataSource(emptyList);
                        attendRecordAdapter4.notifyDataSetChanged();
                    }
                }
                // Second early-leave category, using attendRecordAdapter5, rvEarlyFifteen and
                // ivArrow5.
                if (mAttendTeacher.getEarly15() != null) {
                    tvEarlyFifteen.setText(mAttendTeacher.getEarly15().size() + "次");
                    if (attendRecordAdapter5 == null) {
                        attendRecordAdapter5 = new AttendRecordAdapter(this, mAttendTeacher.getEarly15(), R.layout.adapter_attend_record);
                        rvEarlyFifteen.setLayoutManager(new LinearLayoutManager(this));
                        rvEarlyFifteen.setAdapter(attendRecordAdapter5);
                    } else {
                        attendRecordAdapter5.setDataSource(mAttendTeacher.getEarly15());
                        attendRecordAdapter5.notifyDataSetChanged();
                    }
                    rvEarlyFifteen.setVisibility(View.GONE);
                    ivArrow5.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.arrow_gray_down));
                } else {
                    tvEarlyFifteen.setText("0次");
                    if (attendRecordAdapter5 != null){
                        attendRecordAdapter5.setDataSource(emptyList);
                        attendRecordAdapter5.notifyDataSetChanged();
                    }
                }
                // Third early-leave category, using attendRecordAdapter6, rvEarlyThirty and
                // ivArrow6.
                if (mAttendTeacher.getEarly30() != null) {
                    tvEarlyThirty.setText(mAttendTeacher.getEarly30().size() + "次");
                    if (attendRecordAdapter6 == null) {
                        attendRecordAdapter6 = new AttendRecordAdapter(this, mAttendTeacher.getEarly30(), R.layout.adapter_attend_record);
                        rvEarlyThirty.setLayoutManager(new LinearLayoutManager(this));
                        rvEarlyThirty.setAdapter(attendRecordAdapter6);
                    } else {
                        attendRecordAdapter6.setDataSource(mAttendTeacher.getEarly30());
                        attendRecordAdapter6.notifyDataSetChanged();
                    }
                    rvEarlyThirty.setVisibility(View.GONE);
                    ivArrow6.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.arrow_gray_down));
                } else {
                    tvEarlyThirty.setText("0次");
                    if (attendRecordAdapter6 != null){
                        attendRecordAdapter6.setDataSource(emptyList);
                        attendRecordAdapter6.notifyDataSetChanged();
                    }
                }
                // The no-punch list has no collapse step; it is always shown and only gets its
                // data and count refreshed.
                if (mAttendTeacher.getNoClockList() != null) {
                    tvNotPunch.setText(mAttendTeacher.getNoClockList().size() + "次");
                    noPunchCardAdapter.setDataSource(mAttendTeacher.getNoClockList());
                    noPunchCardAdapter.notifyDataSetChanged();
                } else {
                    tvNotPunch.setText("0次");
                    // A null no-punch list shows "0次" and empties the adapter, so no stale record
                    // can be tapped.
                    if (noPunchCardAdapter != null){
                        noPunchCardAdapter.setDataSource(emptyList);
                        noPunchCardAdapter.notifyDataSetChanged();
                    }
                }

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the sign-up screen opened with request code 10 returns result code 20;
        // any other result leaves the current data in place.
        if (requestCode==10&&resultCode==20){
            requestData();
        }
    }
}
