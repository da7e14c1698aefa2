/*
 * Compound LinearLayout holding two numeric wheels, years 2000–2050 and months 1–12, labelled with
 * 年 and 月. The wheels start on the current year and month. Each wheel's selection listener keeps
 * sYear and sMonth in step with its position. getSelectedYearMonthDate pushes those two values out
 * through the callback. setMonth moves both wheels to a "yyyy-MM" string.
 */
package com.android.baseline.view.SelectYearMonthDialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.android.baseline.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.jaaksi.pickerview.adapter.NumericWheelAdapter;
import org.jaaksi.pickerview.widget.BasePickerView;
import org.jaaksi.pickerview.widget.PickerView;

public class SelectYearMonthView extends LinearLayout {

    protected LayoutInflater layoutInflater; // 布局填充器
    private Context context;
    PickerView year_pv, month_pv;

    /**
     * Year wheel range; a wheel position is an offset from startYear, so position 0 is 2000 and
     * position 50 is 2050.
     */
    private int startYear = 2000, endYear = 2050;

    // 一些默认值
    private int sYear = startYear;

    /**
     * The month listener writes this value zero-padded to two digits, while this default is "1".
     */
    private String sMonth = "1";

    /**
     * Receives sYear and sMonth only when getSelectedYearMonthDate runs; while null, that call
     * does nothing.
     */
    private SelectYearMonthCallBack selectYearMonthCallBack;

    public SelectYearMonthView(Context context) {
        super(context);
    }

    public SelectYearMonthView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor inflates the layout and sets up the wheels; the attribute set is
        // not passed on.
        init(context, null);
    }

    public SelectYearMonthView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.layout_select_year_month_view, this);

        initPickerView();
    }

    private void initPickerView() {
        year_pv = findViewById(R.id.year_pv);
        month_pv = findViewById(R.id.month_pv);
        year_pv.setDrawIndicator(false);
        month_pv.setDrawIndicator(false);

        // 加载数据
        year_pv.setAdapter(new NumericWheelAdapter(startYear, endYear));
        month_pv.setAdapter(new NumericWheelAdapter(1, 12));

        // 选中
        year_pv.setOnSelectedListener(new BasePickerView.OnSelectedListener() {
            @Override
            public void onSelected(BasePickerView pickerView, int selectedPosition) {
                // Turns the position back into a year, e.g. position 24 gives 2024.
                sYear = startYear + selectedPosition;
            }
        });
        // 格式化
        year_pv.setFormatter(new BasePickerView.Formatter() {
            @Override
            public CharSequence format(BasePickerView pickerView, int position, CharSequence text) {
                return text + "年";
            }
        });

        // 选中
        month_pv.setOnSelectedListener(new BasePickerView.OnSelectedListener() {
            @Override
            public void onSelected(BasePickerView pickerView, int selectedPosition) {
                // Positions are zero-based and month numbers one-based. Position 2 becomes 3 and
                // is stored as "03"; position 10 becomes "11".
                selectedPosition++;
                if (selectedPosition < 10) {
                    sMonth = "0" + selectedPosition;
                } else {
                    sMonth = String.valueOf(selectedPosition);
                }
            }
        });
        // 格式化
        month_pv.setFormatter(new BasePickerView.Formatter() {
            @Override
            public CharSequence format(BasePickerView pickerView, int position, CharSequence text) {
                return text + "月";
            }
        });

        // 加载当前日期
        Calendar calendar = Calendar.getInstance();
        int indexYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added here and taken away again for the wheel
        // index.
        int indexMonth = calendar.get(Calendar.MONTH) + 1;

        // The current year becomes an index from startYear, e.g. 2024 selects position 24.
        year_pv.setSelectedPosition(indexYear - startYear);
        month_pv.setSelectedPosition(indexMonth - 1);
    }

    public void setSelectYearMonthCallBack(SelectYearMonthCallBack selectYearMonthCallBack) {
        this.selectYearMonthCallBack = selectYearMonthCallBack;
    }

    /**
     * Pushes the current wheel values to the callback instead of returning them. The callback runs
     * before this method returns, which lets the dialog read its fields straight after.
     */
    public void getSelectedYearMonthDate() {
        if (selectYearMonthCallBack != null) {
            selectYearMonthCallBack.onResult(String.valueOf(sYear), String.valueOf(sMonth));
        }
    }

    /**
     * Expects "yyyy-MM"; "2023-07" selects year position 23 and month position 6. A string that
     * fails to parse is caught and logged, and the wheels stay where they were.
     */
    public void setMonth(String selectMonth) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
            Date date = dateFormat.parse(selectMonth);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;

            year_pv.setSelectedPosition(year - startYear);
            month_pv.setSelectedPosition(month - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
