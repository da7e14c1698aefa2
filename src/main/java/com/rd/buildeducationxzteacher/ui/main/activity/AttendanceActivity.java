/*
 * Shows one child's attendance for a month on a calendar, plus the clock-in detail for one
 * selected day. initView works out the month key currentDate ("yyyy-MM") and the day key
 * currentTime ("yyyy-MM-dd") from the "date" extra or from today, and initData asks HomeLogic for
 * that month's records. The reply arrives as an EventBus Message in onEventData, which stores it
 * in listInfo, fills the day panel through dayOfMonthAttendance and colours calendar days through
 * setEventDecoratorData. Month swipes, date taps and the today button change currentDate or
 * currentTime and rerun those steps, and only a month change fetches again. Tapping a clocked
 * entry opens ClockDetailsActivity with that ClockInfo.
 */
package com.rd.buildeducationxzteacher.ui.main.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.DateUtils;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.home.HomeLogic;
import com.rd.buildeducationxzteacher.model.AttendanceListInfo;
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.model.ClassInfo;
import com.rd.buildeducationxzteacher.model.ClockInfo;
import com.rd.buildeducationxzteacher.model.MonthAttendanceInfo;
import com.rd.buildeducationxzteacher.model.OneDayACardRecordInfo;
import com.rd.buildeducationxzteacher.ui.main.adapter.AttendanceAdapter;
import com.rd.buildeducationxzteacher.ui.view.decorators.EventDecorator;
import com.rd.buildeducationxzteacher.ui.view.decorators.MySelectorDecorator;
import com.rd.buildeducationxzteacher.ui.view.decorators.OneDayDecorator;
import com.rd.buildeducationxzteacher.util.MethodUtil;
import com.rd.buildeducationxzteacher.util.MyUtil;
import com.rd.buildeducationxzteacher.util.StringUtils;
import com.work.materialcalendarview.BaseCalendarView;
import com.work.materialcalendarview.CalendarDay;
import com.work.materialcalendarview.CalendarMode;
import com.work.materialcalendarview.CalendarUtils;
import com.work.materialcalendarview.MaterialCalendarView;
import com.work.materialcalendarview.OnDateSelectedListener;
import com.work.materialcalendarview.OnMonthChangedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 考勤日历显示
 */
@Route(path = "/ui/main/attendance")
public class AttendanceActivity extends AppBasicActivity implements OnDateSelectedListener,
        OnMonthChangedListener, View.OnClickListener, OnItemClickListener
{
    private ClassInfo classInfo;
    private ChildInfo childInfo;
    private TextView child_name_tv, class_name_tv, monthly_attendance_tv, showDate;
    private MaterialCalendarView calendar;
    private LinearLayout goToSchoolView, schoolClockView, classIsOverView;
    private RecyclerView classIsErrorView;
    private TextView tvAttendTime, goToSchoolTimeTv, goToSchoolContent, tvLeaveTime,classIsOverTimeTv,
            classIsOverContent;
    private ImageView goToSchoolIntoDetailsIv, classIsOverIntoDetailsIv;

    /**
     * Days to mark in each colour, filled by setEventDecoratorData. They are cleared and rebuilt
     * on every reply, so they only ever hold the currently loaded month.
     */
    private Collection<CalendarDay> redDates = new ArrayList<>();
    private Collection<CalendarDay> blueDates = new ArrayList<>();
    private Collection<CalendarDay> yellowDates = new ArrayList<>();

    /**
     * Starting list handed to the adapter when it is first built; each day's error clocks are
     * later passed in through setDataSource.
     */
    private List<ClockInfo> errorClockList = new ArrayList<>();

    /**
     * Non-school days of the loaded month, drawn by oneDayDecorator.
     */
    private Collection<CalendarDay> holidayDates = new ArrayList<>();

    /**
     * mDate is the raw "date" extra. currentDate is the month key sent to the server. currentTime
     * is the selected day key, matched against each record's attendance date. currentChildId stays
     * null when the app has no current child.
     */
    private String mDate, currentDate, currentTime, currentChildId;
    private Date date;

    /**
     * sdf handles month keys and sdf2 handles day keys. The two formats must stay in step, because
     * currentTime is sometimes built as currentDate + "-01".
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
    private SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Record for the selected day, rebuilt on every dayOfMonthAttendance call. onClick reads it to
     * decide which clock to open.
     */
    private OneDayACardRecordInfo mOneDayACardRecordInfo;
    /**
     * Starts as an empty object, so a redraw before the first reply finds no month list and shows
     * an empty day.
     */
    private AttendanceListInfo listInfo = new AttendanceListInfo();

    /**
     * Kept in fields so the previous set can be removed before new decorators are added; otherwise
     * the colours of earlier months would pile up.
     */
    private OneDayDecorator oneDayDecorator;
    private EventDecorator redEventDecorator, blusEventDecorator, yellowEventDecorator;

    private HomeLogic homeLogic;
    private AttendanceAdapter mAttendanceAdapter;

    /**
     * Besides returning the layout, this sets window flags. On Android N and later, content is
     * laid out behind the status bar and its icons are drawn dark. On KitKat and later, the status
     * bar is translucent.
     */
    @Override
    protected int getLayoutId()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        return R.layout.activity_calendar_layout;
    }

    /**
     * Reads context, binds views, computes the month and day keys, then sets up the list, the
     * calendar and the first request, in that order.
     */
    @Override
    public void initView()
    {
        setTitleBar(true, "考勤", true);
        titleTxt.setCompoundDrawablePadding(APKUtil.dip2px(this, 5));
        titleTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.shipu_today, 0);
        // The today button moves the calendar page and the selection to today and redraws the day
        // panel. It reuses the already loaded listInfo rather than fetching again.
        rightBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                CalendarDay todayCalendarDay = CalendarDay.today();
                calendar.setCurrentDate(CalendarDay.today());
                calendar.setSelectedDate(CalendarDay.today());
                currentTime = sdf2.format(todayCalendarDay.getDate());
                dayOfMonthAttendance();
            }
        });

        // Child and class come from the app-wide singleton. Either may be null, and then its name
        // label stays empty.
        childInfo = MyDroid.getsInstance().getCurrentChildInfo();
        classInfo = MyDroid.getsInstance().getCurrentClassInfo();
        mDate = getIntent().getStringExtra("date");
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));

        class_name_tv = findViewById(R.id.class_name_tv);
        child_name_tv = findViewById(R.id.child_name_tv);
        child_name_tv.setTextColor(getResources().getColor(R.color.main_text_blue_color));
        monthly_attendance_tv = findViewById(R.id.monthly_attendance_tv);
        calendar = findViewById(R.id.calendar);
        showDate = findViewById(R.id.show_date_tv);
        schoolClockView = findViewById(R.id.school_clock_view);
        goToSchoolView = findViewById(R.id.go_to_school_view);

        classIsOverView = findViewById(R.id.class_is_over_view);


        tvAttendTime = findViewById(R.id.tv_attend_time);
        goToSchoolTimeTv = findViewById(R.id.go_to_school_time_tv);
        goToSchoolContent = findViewById(R.id.go_to_school_content);
        goToSchoolIntoDetailsIv = findViewById(R.id.go_to_school_into_details_iv);

        tvLeaveTime = findViewById(R.id.tv_leave_time);
        classIsOverTimeTv = findViewById(R.id.class_is_over_time_tv);
        classIsOverContent = findViewById(R.id.class_is_over_content_tv);
        classIsOverIntoDetailsIv = findViewById(R.id.class_is_over_into_details_iv);

        classIsErrorView = findViewById(R.id.error_recycler);
        goToSchoolView.setOnClickListener(this);
        classIsOverView.setOnClickListener(this);
        // mDate is parsed with the month pattern. SimpleDateFormat.parse reads from the start and
        // ignores trailing text, so a full day string yields just its month. If that month is the
        // current one, the selected day is today; otherwise it is the first of that month. A
        // ParseException is only printed.
        if (mDate!=null) {
            try {
                //格式化处理
                date = sdf.parse(mDate);
                currentDate = sdf.format(date);
                if(sdf.format(new Date()).equals(currentDate)) {
                    currentTime = sdf2.format(new Date());
                }else{
                    currentTime = currentDate + "-01";
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else{
            // With no extra, both the month key and the day key come from today.
            date = CalendarDay.today().getCalendar().getTime();
            currentDate = sdf.format(date);
            currentTime = sdf2.format(Calendar.getInstance().getTime());
        }
        // Converts the month key from "yyyy-MM" to the "yyyy年MM月" title form.
        titleTxt.setText(CalendarUtils.getDayStr(currentDate, "yyyy-MM", "yyyy年MM月"));
        if(childInfo!=null){
            currentChildId = childInfo.getChildID();
            child_name_tv.setText(childInfo.getChildName());
        }
        if(classInfo!=null) {
            class_name_tv.setText(classInfo.getClassName());
        }
        // initCalendar registers the listeners before initData starts the request, so later user
        // changes are handled the same way as the first load.
        initRecycler();
        initCalendar();
        initData();
    }

    public void initRecycler()
    {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        classIsErrorView.setLayoutManager(layoutManager);
    }

    /**
     * The calendar opens in month mode with Sunday first and a 2010–2099 range. Its own top bar is
     * hidden because the window title shows the month. Today starts selected, and the selection
     * colour is white.
     */
    protected void initCalendar()
    {
        calendar.state().edit()
                .setFirstDayOfWeek(java.util.Calendar.SUNDAY)
                .setMinimumDate(CalendarDay.from(2010, 1, 1))
                .setMaximumDate(CalendarDay.from(2099, 12, 31))
                .setCalendarDisplayMode(CalendarMode.MONTHS)
                .commit();
        calendar.setTopbarVisible(false);
        calendar.addDecorators(new MySelectorDecorator(this));
        calendar.setOnDateChangedListener(this);
        calendar.setOnMonthChangedListener(this);
        calendar.setSelectedDate(CalendarDay.today());
        calendar.setSelectionColor(Color.WHITE);
    }

    @Override
    public void initData()
    {
        // Shows a loading dialog, which onEventData hides, and requests the records of
        // currentChildId for month currentDate.
        showProgress(getString(R.string.loading_text));
        homeLogic.getAttendanceInfoList(currentChildId, currentDate, false);
    }

    /**
     * EventBus delivers on the main thread, and the handling is then posted 50 ms later on
     * handler. Only messages whose what is R.id.getAttendanceInfoList are handled; others are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventData(final Message msg)
    {
        try
        {
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    if (msg.what == R.id.getAttendanceInfoList)
                    {
                        hideProgress();
                        // A response that fails checkResponse leaves the previous listInfo, rate
                        // text and decorators in place.
                        if (MethodUtil.getInstance(mActivity).checkResponse(msg))
                        {
                            InfoResult infoResult = (InfoResult) msg.obj;
                            listInfo = (AttendanceListInfo) infoResult.getData();
                            monthly_attendance_tv.setText(listInfo.getMonthAttendanceRate());
                            // The day panel is redrawn before the calendar colours; both read the
                            // listInfo just stored.
                            dayOfMonthAttendance();
                            setEventDecoratorData();
                        }
                    }
                }
            }, 50);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Created when the activity is constructed, so its posts run on the thread that built the
     * activity.
     */
    Handler handler = new Handler();

    /**
     * A swipe to another month resets the selection and fetches that month. If the new month is
     * the current one, today is selected. Otherwise the first day is selected, with currentTime =
     * currentDate + "-01". The day panel is redrawn when the reply reaches onEventData.
     */
    @Override
    public void onMonthChanged(BaseCalendarView widget, CalendarDay date)
    {
        currentDate = sdf.format(date.getCalendar().getTime());
        if(sdf.format(new Date()).equals(currentDate)) {
            currentTime = sdf2.format(new Date());
            widget.setSelectedDate(CalendarDay.from(strToDate(currentTime)));
        }else{
            currentTime = currentDate + "-01";
            widget.setSelectedDate(date);
        }
        titleTxt.setText(CalendarUtils.getDayStr(currentDate, "yyyy-MM", "yyyy年MM月"));
        initData();
    }

    /**
     * Reacts only when a day becomes selected, not when one is cleared. It redraws from the loaded
     * listInfo without fetching.
     */
    @Override
    public void onDateSelected(@NonNull BaseCalendarView widget, @NonNull CalendarDay date, boolean selected)
    {
        if (selected && date != null)
        {
            currentTime = sdf2.format(date.getDate());
            dayOfMonthAttendance();
        }
    }

    /**
     * Rebuilds the coloured marks from listInfo. The sets are cleared and the old decorators
     * removed first, so marks from the previous month are not drawn again.
     */
    public void setEventDecoratorData()
    {
        redDates.clear();
        blueDates.clear();
        yellowDates.clear();
        holidayDates.clear();
        removeDecorator();
        if (null != listInfo && null != listInfo.getMonthAttendanceList() && listInfo.getMonthAttendanceList().size() > 0)
        {
            List<MonthAttendanceInfo> monthAttendanceList = listInfo.getMonthAttendanceList();
            for (int j = 0; j < monthAttendanceList.size(); j++)
            {

                //红点日期对象，蓝点日期对象，休息日期对象
                String strAttendanceDate = monthAttendanceList.get(j).getAttendanceDate();
                Date AttendanceDate = CalendarUtils.getDay(strAttendanceDate);

                // Any value other than "1" counts as a non-school day and goes to the holiday set,
                // whatever its status.
                if (!"1".equals(monthAttendanceList.get(j).isSchoolDay())) {
                    holidayDates.add(new CalendarDay(strToDate(strAttendanceDate)));
                } else {
                    // School days after today get no colour. For earlier days, status "1" is blue,
                    // status "2" is yellow, and anything else, including an empty status, is red.
                    if (!CalendarUtils.isBiggerThanToday(AttendanceDate)) {
                        String strAttendanceStatus = monthAttendanceList.get(j).getAttendanceStatus();
                        if (!TextUtils.isEmpty(strAttendanceStatus) && strAttendanceStatus.equals("1")) {
                            blueDates.add(new CalendarDay(strToDate(listInfo.getMonthAttendanceList().get(j).getAttendanceDate())));
                        } else if(!TextUtils.isEmpty(strAttendanceStatus) && strAttendanceStatus.equals("2")){
                            yellowDates.add(new CalendarDay(strToDate(listInfo.getMonthAttendanceList().get(j).getAttendanceDate())));
                        }else {
                            redDates.add(new CalendarDay(strToDate(listInfo.getMonthAttendanceList().get(j).getAttendanceDate())));
                        }
                    }
                }
            }
        }


        // New decorators wrap the freshly filled sets. They are added in the order red, blue,
        // yellow, holiday, after the old ones have been removed.
        redEventDecorator = new EventDecorator(getResources().getColor(R.color.button_red_bg), redDates);
        blusEventDecorator = new EventDecorator(getResources().getColor(R.color.button_bule_bg), blueDates);
        yellowEventDecorator = new EventDecorator(getResources().getColor(R.color.notify_write_states_color), yellowDates);

        oneDayDecorator = new OneDayDecorator(holidayDates);

        calendar.addDecorator(redEventDecorator);
        calendar.addDecorator(blusEventDecorator);
        calendar.addDecorator(yellowEventDecorator);
        calendar.addDecorator(oneDayDecorator);
    }

    /**
     * Null checks cover the first load, before any decorator has been created.
     */
    public void removeDecorator()
    {
        if (redEventDecorator != null)
        {
            calendar.removeDecorator(redEventDecorator);
        }
        if (blusEventDecorator != null)
        {
            calendar.removeDecorator(blusEventDecorator);
        }
        if (yellowEventDecorator != null)
        {
            calendar.removeDecorator(yellowEventDecorator);
        }
        if (oneDayDecorator != null)
        {
            calendar.removeDecorator(oneDayDecorator);
        }
    }

    /**
     * Fills the day panel for currentTime from the loaded month records. The header always shows
     * the date and weekday. The clock section is shown only for a past or current school day that
     * has clock data.
     */
    @SuppressLint({"SetTextI18n", "StringFormatInvalid"})
    public void dayOfMonthAttendance()
    {
        try
        {
            // A fresh record on each call means a day with no matching entry keeps no clocks from
            // the previously shown day.
            mOneDayACardRecordInfo = new OneDayACardRecordInfo();
            Date dCurrent = CalendarUtils.getDay(currentTime);
            showDate.setText(CalendarUtils.getDayStr(currentTime, "yyyy-MM-dd", "yyyy年MM月dd日") + " " + DateUtils.getWeek(currentTime));

            if (null != listInfo && null != listInfo.getMonthAttendanceList()
                    && listInfo.getMonthAttendanceList().size() > 0)
            {
                // Linear scan of the month list. Each attendance date is normalised by
                // getFormatDateStr before it is compared with the day key, and the first match
                // wins.
                for (int i = 0; i < listInfo.getMonthAttendanceList().size(); i++)
                {
                    String strAttendanceDate = listInfo.getMonthAttendanceList().get(i).getAttendanceDate();

                    String strCurrTime = CalendarUtils.getFormatDateStr(strAttendanceDate);
                    if (currentTime.equals(strCurrTime))
                    {
                        List<MonthAttendanceInfo> monthAttendanceList = listInfo.getMonthAttendanceList();
                        mOneDayACardRecordInfo.setAttendanceDate(monthAttendanceList.get(i).getAttendanceDate());
                        mOneDayACardRecordInfo.setAttendanceStatus(monthAttendanceList.get(i).getAttendanceStatus());
                        mOneDayACardRecordInfo.setIsSchoolDay(monthAttendanceList.get(i).getIsSchoolDay());
                        mOneDayACardRecordInfo.setGoSchoolClock(monthAttendanceList.get(i).getGoSchoolClock());
                        mOneDayACardRecordInfo.setLeaveSchoolClock(monthAttendanceList.get(i).getLeaveSchoolClock());
                        mOneDayACardRecordInfo.setErrorClockList(monthAttendanceList.get(i).getErrorClockList());
                        break;
                    }
                }
            }

            // Hides the clock section when the day has no clock data at all, lies after today, or
            // is not a school day.
            if ((mOneDayACardRecordInfo.getGoSchoolClock() == null && mOneDayACardRecordInfo.getLeaveSchoolClock() == null
                    && mOneDayACardRecordInfo.getErrorClockList() == null)
                    || CalendarUtils.isBiggerThanToday(dCurrent)
                    || !mOneDayACardRecordInfo.getIsSchoolDay().equals("1"))
            {
                showDate.setText(CalendarUtils.getDayStr(currentTime, "yyyy-MM-dd", "yyyy年MM月dd日") + " " + DateUtils.getWeek(currentTime));
                schoolClockView.setVisibility(View.GONE);
            }
            else{

                schoolClockView.setVisibility(View.VISIBLE);
                // A missing go-to-school clock, or one with an empty clock ID, counts as not
                // clocked in. The time is hidden, "未打卡" is shown in orange and the detail arrow is
                // hidden. The time block text is still set, though not visible.
                if (mOneDayACardRecordInfo.getGoSchoolClock() == null || TextUtils.isEmpty(mOneDayACardRecordInfo.getGoSchoolClock().getClockID())) {
                    goToSchoolTimeTv.setVisibility(View.INVISIBLE);
                    goToSchoolTimeTv.setText(mOneDayACardRecordInfo.getGoSchoolClock() == null ? "" : mOneDayACardRecordInfo.getGoSchoolClock().getTimeBlock());
                    goToSchoolContent.setText("未打卡");
                    goToSchoolIntoDetailsIv.setVisibility(View.INVISIBLE);
                    goToSchoolContent.setTextColor(getResources().getColor(R.color.orange_text));
                } else {
                    goToSchoolView.setVisibility(View.VISIBLE);
                    goToSchoolIntoDetailsIv.setVisibility(View.VISIBLE);
                    // Clock times come as "yyyy-MM-dd HH:mm:ss" and are cut to "HH:mm" for
                    // display. An empty value is shown as is.
                    String clockTime = mOneDayACardRecordInfo.getGoSchoolClock().getClockTime();
                    if(!TextUtils.isEmpty(clockTime)) {
                        clockTime = StringUtils.getTime(clockTime, "yyyy-MM-dd HH:mm:ss", "HH:mm");
                    }
                    goToSchoolTimeTv.setVisibility(View.VISIBLE);
                    goToSchoolTimeTv.setText(clockTime);
                    goToSchoolContent.setText("已打卡");
                    goToSchoolContent.setTextColor(getResources().getColor(R.color.blue_text_color));
                }
                // Shows the expected time block in parentheses, or nothing when there is no clock
                // object.
                tvAttendTime.setText(mOneDayACardRecordInfo.getGoSchoolClock() == null ? "" : "(" + mOneDayACardRecordInfo.getGoSchoolClock().getTimeBlock() + ")");

                // The leave-school half follows the same rules as the go-to-school half above.
                if (mOneDayACardRecordInfo.getLeaveSchoolClock() == null || TextUtils.isEmpty(mOneDayACardRecordInfo.getLeaveSchoolClock().getClockID()))
                {

                    classIsOverTimeTv.setVisibility(View.INVISIBLE);
                    classIsOverContent.setText("未打卡");
                    classIsOverIntoDetailsIv.setVisibility(View.INVISIBLE);
                    classIsOverContent.setTextColor(getResources().getColor(R.color.orange_text));
                } else {
                    classIsOverView.setVisibility(View.VISIBLE);
                    classIsOverIntoDetailsIv.setVisibility(View.VISIBLE);
                    String clockTime = mOneDayACardRecordInfo.getLeaveSchoolClock().getClockTime();
                    if(!TextUtils.isEmpty(clockTime)) {
                        clockTime = StringUtils.getTime(clockTime, "yyyy-MM-dd HH:mm:ss", "HH:mm");
                    }
                    classIsOverTimeTv.setVisibility(View.VISIBLE);
                    classIsOverTimeTv.setText(clockTime);
                    classIsOverContent.setText("已打卡");
                    classIsOverContent.setTextColor(getResources().getColor(R.color.blue_text_color));

                }
                tvLeaveTime.setText(mOneDayACardRecordInfo.getLeaveSchoolClock() == null ? "" : "(" + mOneDayACardRecordInfo.getLeaveSchoolClock().getTimeBlock() + ")");

                // Error clocks go into the list below the two rows. The adapter is created once,
                // with this activity as its item listener, and reused for later days; only its
                // data is replaced.
                if (mOneDayACardRecordInfo.getErrorClockList() != null && mOneDayACardRecordInfo.getErrorClockList().size() > 0) {
                    classIsErrorView.setVisibility(View.VISIBLE);
                    if (mAttendanceAdapter == null) {
                        mAttendanceAdapter = new AttendanceAdapter(this, errorClockList, R.layout.item_attendance_layout);
                        mAttendanceAdapter.setItemCliclkListener(this);
                        classIsErrorView.setAdapter(mAttendanceAdapter);
                    }

                    mAttendanceAdapter.setDataSource(mOneDayACardRecordInfo.getErrorClockList());
                    mAttendanceAdapter.notifyDataSetChanged();
                } else {
                    classIsErrorView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e)
        {
            // Any exception during the redraw is printed, and the views keep whatever state they
            // had reached.
            e.printStackTrace();
        }
    }



    /**
     * Parses a "yyyy-MM-dd" string with a new formatter on each call, and returns null if the text
     * cannot be parsed.
     */
    public Date strToDate(String strTime)
    {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try
        {
            date = formatter.parse(strTime);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Repeated taps inside the MyUtil.isFastClick window are dropped. A detail page opens only
     * when the tapped clock exists and has a non-empty clock ID, which is the same case in which
     * its arrow is shown.
     */
    @Override
    public void onClick(View v) {
        if (v == null || MyUtil.isFastClick()) {
            return;
        }
        Intent intent ;
        switch (v.getId()){
            case R.id.go_to_school_view://去校打卡
                if (mOneDayACardRecordInfo != null && mOneDayACardRecordInfo.getGoSchoolClock() != null
                        && !TextUtils.isEmpty(mOneDayACardRecordInfo.getGoSchoolClock().getClockID())) {
                    intent = new Intent(this, ClockDetailsActivity.class);
                    intent.putExtra("ClockInfo", mOneDayACardRecordInfo.getGoSchoolClock());
                    startActivity(intent);
                }
                break;
            case R.id.class_is_over_view:
                if (mOneDayACardRecordInfo != null && mOneDayACardRecordInfo.getLeaveSchoolClock() != null) {
                    if (!TextUtils.isEmpty(mOneDayACardRecordInfo.getLeaveSchoolClock().getClockID())) {
                        intent = new Intent(this, ClockDetailsActivity.class);
                        intent.putExtra("ClockInfo", mOneDayACardRecordInfo.getLeaveSchoolClock());
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * Only taps on the item_attendance_view row are handled; the adapter's item at that position
     * is passed to the detail page.
     */
    @Override
    public void onItemClick(View v, int position){
        switch (v.getId()){
            case R.id.item_attendance_view:

                Intent intent = new Intent(this, ClockDetailsActivity.class);
                intent.putExtra("ClockInfo", mAttendanceAdapter.getItem(position));
                startActivity(intent);
                break;

        }
    }

    /**
     * Only defers to the base class; the handler and decorators get no extra teardown here.
     */
    @Override
    protected  void onDestroy(){
        super.onDestroy();

    }
}
