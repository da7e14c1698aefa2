/*
 * Builds three equal-width picker wheels side by side: one over the two AM_DATA entries, one over
 * hours 1-12 and one over minutes 00-59. Each wheel's selection listener overwrites one of sAm,
 * sHour or sMinute, and getAMSelectTime() passes those three strings to the callback set through
 * setAMSelectTimeCallBack. The values change only through those listeners, so before any scroll
 * they keep the first entry of each wheel's data.
 */
package com.android.baseline.view.AMTimePicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import org.jaaksi.pickerview.adapter.ArrayWheelAdapter;
import org.jaaksi.pickerview.adapter.NumericWheelAdapter;
import org.jaaksi.pickerview.widget.BasePickerView;
import org.jaaksi.pickerview.widget.PickerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Three wheels: 上午/下午, hour 1-12, minute 00-59. getAMSelectTime() reports the current choice.
 */
public class AMSelectTimeView extends LinearLayout {

    private static final List<String> AM_DATA = Arrays.asList("上午", "下午");

    private AMSelectTimeCallBack callBack;
    private final List<String> minuteData = new ArrayList<>();
    private String sAm = AM_DATA.get(0);
    private String sHour = "1";
    private String sMinute = "00";

    public AMSelectTimeView(Context context) {
        this(context, null);
    }

    public AMSelectTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Two-digit minute labels, so 5 becomes "05" and the list runs "00" to "59"; the minute
        // listener reports these same strings.
        for (int i = 0; i < 60; i++) {
            minuteData.add(String.format("%02d", i));
        }
        PickerView amPv = newPicker();
        amPv.setAdapter(new ArrayWheelAdapter<>(AM_DATA));
        amPv.setOnSelectedListener(new BasePickerView.OnSelectedListener() {
            @Override
            public void onSelected(BasePickerView pickerView, int position) {
                sAm = AM_DATA.get(position);
            }
        });
        PickerView hourPv = newPicker();
        hourPv.setAdapter(new NumericWheelAdapter(1, 12));
        hourPv.setOnSelectedListener(new BasePickerView.OnSelectedListener() {
            @Override
            public void onSelected(BasePickerView pickerView, int position) {
                // The hour adapter starts at 1, so position 3 reports "4".
                sHour = String.valueOf(position + 1);
            }
        });
        PickerView minutePv = newPicker();
        minutePv.setAdapter(new ArrayWheelAdapter<>(minuteData));
        minutePv.setOnSelectedListener(new BasePickerView.OnSelectedListener() {
            @Override
            public void onSelected(BasePickerView pickerView, int position) {
                sMinute = minuteData.get(position);
            }
        });
    }

    private PickerView newPicker() {
        PickerView pickerView = new PickerView(getContext());
        pickerView.setDrawIndicator(false);
        // Width 0 with weight 1 makes the three pickers share the row equally.
        addView(pickerView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return pickerView;
    }

    public void setAMSelectTimeCallBack(AMSelectTimeCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Hands the current choice to the callback.
     */
    public void getAMSelectTime() {
        // Without a callback the current choice is simply not reported.
        if (callBack != null) {
            callBack.onResult(sAm, sHour, sMinute);
        }
    }
}
