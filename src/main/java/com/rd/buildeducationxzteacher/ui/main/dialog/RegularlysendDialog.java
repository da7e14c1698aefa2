/*
 * Lets the user choose a date and time for a scheduled send, then hands both back as display text.
 * Tapping the date label shows the month calendar; tapping the time label shows the time picker.
 * Calendar selection or month paging rewrites the date label in the "yyyy年MM月dd日" format, and the
 * picker callback rewrites the time label. Confirming passes both label texts to
 * RegularlysendCallback and dismisses, so the callback must be set before the user confirms.
 */
package com.rd.buildeducationxzteacher.ui.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.baseline.view.CalendarTimePicker.CalendarTimeCallBack;
import com.android.baseline.view.CalendarTimePicker.CalendarTimePicker;
import com.prolificinteractive.materialcalendarview.BaseCalendarView;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ui.view.decorators.AttTodayDecorator;
import com.rd.buildeducationxzteacher.util.MyUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RegularlysendDialog extends Dialog implements View.OnClickListener, OnDateSelectedListener, OnMonthChangedListener {

    private CalendarTimePicker timePicker;
    private TextView showDate, showTime;
    private MaterialCalendarView calendar;
    private AttTodayDecorator today;
    /**
     * Shared by the initial, selected and paged dates, so the callback always receives this
     * formatted text rather than a Date.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
    private String currentDate;
    private Context mContext;
    /**
     * Records whether the today decorator is attached, so decorator() adds it at most once.
     */
    private boolean isAddTodayDecerator;

    public RegularlysendDialog(Context context) {
        super(context, R.style.ios_dialog_style);
        mContext = context;
        today = new AttTodayDecorator(mContext);
        // Runs after the decorator is built, and fills both labels with the current date and time
        // before the dialog is shown.
        init();

    }

    private RegularlysendCallback mRegularlysendCallback;

    public void setmRegularlysendCallback(RegularlysendCallback mRegularlysendCallback) {
        this.mRegularlysendCallback = mRegularlysendCallback;
    }

    private final void init() {
        setContentView(R.layout.dialog_reguarly_send_layout);
        this.showDate = (TextView) this.findViewById(R.id.date_tv);
        this.showTime = (TextView) this.findViewById(R.id.time_tv);
        showTime.setOnClickListener(this);
        this.findViewById(R.id.date_tv).setOnClickListener(this);
        this.findViewById(R.id.sure_tv).setOnClickListener(this);
        this.findViewById(R.id.tv_cancel).setOnClickListener(this);
        this.calendar = (MaterialCalendarView) this.findViewById(R.id.calendar);
        this.timePicker = (CalendarTimePicker) this.findViewById(R.id.picker_time);
        Calendar calendar = CalendarDay.today().getCalendar();
        this.currentDate = sdf.format(calendar.getTime());
        showDate.setText(currentDate);
        showTime.setText(MyUtil.getSystemsTime("HH:mm"));
        // Selects today so the highlighted day matches the initial date label.
        this.calendar.setSelectedDate(new Date());
        this.initCalendar();
    }

    protected void initCalendar() {
        // Limits dates to 2010 through 2099 with Sunday-first weeks in month mode; commit() is
        // what applies these settings.
        this.calendar.state().edit().setFirstDayOfWeek(Calendar.SUNDAY)
                .setMinimumDate(CalendarDay.from(2010, Calendar.JANUARY, 1))
                .setMaximumDate(CalendarDay.from(2099, Calendar.DECEMBER, 31))
                .setCalendarDisplayMode(CalendarMode.MONTHS)
                .commit();
        this.calendar.setTopbarVisible(false);
        this.calendar.setOnDateChangedListener(this);
        this.calendar.setOnMonthChangedListener(this);
        timePicker.setCalendarTimeCallBack(new CalendarTimeCallBack() {
            @Override
            public void onResult(String hourStr, String minutesStr) {
                // Joins the picker's strings as given, so any zero padding comes from the picker.
                showTime.setText(hourStr + ":" + minutesStr);
            }
        });
    }

    @Override
    public void show() {
        super.show();

    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // Ignores rapid repeat taps, which stops a double tap on confirm from firing the callback
        // twice.
        if (MyUtil.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.date_tv:
                this.calendar.setVisibility(View.VISIBLE);
                this.timePicker.setVisibility(View.GONE);
                break;

            case R.id.time_tv:
                this.calendar.setVisibility(View.GONE);
                this.timePicker.setVisibility(View.VISIBLE);
                break;

            case R.id.sure_tv:
                // Sends the trimmed label text unchanged, so the receiver must parse the date
                // format above.
                mRegularlysendCallback.onRegularlysendCallback(showDate.getText().toString().trim(), showTime.getText().toString().trim());
                this.dismiss();
                break;

            case R.id.tv_cancel:
                this.dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }


    public void setMinuteType(boolean onlyHour) {
        // Inverts the flag, so passing true sends 0 to the picker and false sends 1.
        onlyHour = !onlyHour;
        timePicker.setMinuteType(onlyHour ? 1 : 0);
    }


    @Override
    public void onMonthChanged(BaseCalendarView widget, CalendarDay date) {
        // Paging selects the date the widget passes in, so the confirmed date follows the visible
        // month even without a tap.
        widget.setSelectedDate(date);
        showDate.setText(sdf.format(date.getCalendar().getTime()));

    }


    @Override
    public void onDateSelected(@NonNull BaseCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        showDate.setText(sdf.format(date.getCalendar().getTime()));

    }

    public interface RegularlysendCallback {
        public void onRegularlysendCallback(String date, String time);
    }

    /**
     * 非今天时添加今日标记，选中今天时移除
     */
    public void decorator(BaseCalendarView widget, CalendarDay date) {
        // Clearing the flag on today lets the next non-today date add the marker again.
        if (date.equals(CalendarDay.today())) {
            widget.removeDecorator(today);
            isAddTodayDecerator = false;
        } else {
            if (!isAddTodayDecerator) {
                widget.addDecorator(today);
                isAddTodayDecerator = true;
            }
        }
    }
}
