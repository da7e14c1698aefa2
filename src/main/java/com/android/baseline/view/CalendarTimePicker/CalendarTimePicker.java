/*
 * A two-wheel time picker that inflates its own layout, fills an hour wheel with 0 to 23 and a
 * minute wheel from a list chosen by setMinuteType. Each wheel's selection listener stores its
 * value in sHour or sMinute and then reports both current values to the optional callback. The
 * other wheel's last value (or its default) is reported alongside the one that changed. The minute
 * wheel has no data until setMinuteType has been called.
 */
package com.android.baseline.view.CalendarTimePicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.android.baseline.R;

import java.util.ArrayList;
import java.util.List;

import org.jaaksi.pickerview.adapter.ArrayWheelAdapter;
import org.jaaksi.pickerview.adapter.NumericWheelAdapter;
import org.jaaksi.pickerview.widget.BasePickerView;
import org.jaaksi.pickerview.widget.PickerView;

public class CalendarTimePicker extends LinearLayout {

    /**
     * Optional; while it is null, selections still update sHour and sMinute but are reported to no
     * one.
     */
    private CalendarTimeCallBack calendarTimeCallBack;

    private Context context;

    protected LayoutInflater layoutInflater;

    PickerView hour_pv, minute_pv;

    /**
     * These values are reported for a wheel the user has not moved yet. Hours are unpadded, while
     * minutes are always two digits.
     */
    private String sHour = "0", sMinute = "00";

    /**
     * minuteData is rebuilt by setMinuteType and read by position in the minute listener, so it
     * must be the same list the minute adapter shows.
     */
    private List<String> hourData, minuteData;

    public CalendarTimePicker(Context context) {
        super(context);
        init(context, null);
    }

    public CalendarTimePicker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, null);
    }

    public CalendarTimePicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout's children to the picker itself,
        // which is why the findViewById calls in initPickerView can find the wheels.
        layoutInflater.inflate(R.layout.layout_calendar_time_view, this);
        initPickerView();

        setGravity(Gravity.CENTER);
    }

    private void initPickerView() {

        hour_pv = findViewById(R.id.hour_pv);
        minute_pv = findViewById(R.id.minute_pv);

        hour_pv.setDrawIndicator(false);
        minute_pv.setDrawIndicator(false);

        // Positions 0 to 23 map one-to-one onto hours, so the listener below can use the position
        // as the hour value.
        hour_pv.setAdapter(new NumericWheelAdapter(0, 23));

        hour_pv.setOnSelectedListener(new BasePickerView.OnSelectedListener() {
            @Override
            public void onSelected(BasePickerView pickerView, int position) {
                // For example, position 9 gives "9" and not "09", unlike the zero-padded minute
                // strings.
                sHour = String.valueOf(position);
                if (calendarTimeCallBack != null) {
                    calendarTimeCallBack.onResult(sHour, sMinute);
                }
            }
        });

        minute_pv.setOnSelectedListener(new BasePickerView.OnSelectedListener() {
            @Override
            public void onSelected(BasePickerView pickerView, int position) {
                // The position indexes the list the adapter was built from. For example, with type
                // 0, position 1 gives "30".
                sMinute = minuteData.get(position);
                if (calendarTimeCallBack != null) {
                    calendarTimeCallBack.onResult(sHour, sMinute);
                }
            }
        });
    }

    /**
     * Type 0 offers half-hour steps and type 1 offers every minute. Any other type leaves an empty
     * list. Each call replaces the list and the adapter, but sMinute keeps its previous value.
     */
    public void setMinuteType(int type) {
        minuteData = new ArrayList<>();
        switch (type) {
            case 0:
                minuteData.add("00");
                minuteData.add("30");

                break;
            case 1:
                for (int i = 0; i < 60; i++) {
                    // Pads single digits to two characters; for example, 5 becomes "05".
                    if (i<10){
                        minuteData.add("0"+i);
                    }else {
                        minuteData.add(""+i);
                    }
                }

                break;
        }
        minute_pv.setAdapter(new ArrayWheelAdapter<>(minuteData));
    }

    public void setCalendarTimeCallBack(CalendarTimeCallBack calendarTimeCallBack) {
        this.calendarTimeCallBack = calendarTimeCallBack;
    }
}
