/*
 * Compound view of three wheel pickers for year, month and day that keeps the current choice in
 * sYear, sMonth and sDates. Each wheel's listener converts a position back to a value, and a year
 * or month change rebuilds the day wheel so that it offers only days that exist, using
 * getDaysOfMonth with the leap-year rule. During construction the wheels are moved to today's
 * date, and setDate can move them to a parsed yyyy-MM-dd string instead. The values leave only
 * through getSelectedYearMonthDate, which pushes them as strings through the registered callback.
 */
package com.android.baseline.view.SelectYearMonthDateDialog;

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

public class SelectYearMonthDateView extends LinearLayout {

    protected LayoutInflater layoutInflater;
    private Context context;
    PickerView year_pv, month_pv, dates_pv;
    /**
     * The year wheel covers startYear..endYear inclusive, so year = startYear + position; sYear,
     * sMonth and sDates are 1-based values set by the listeners, starting at startYear, January
     * and day 1.
     */
    private int startYear = 1990, endYear = 2050, sYear = startYear, sMonth = 1, sDates = 1;
    private SelectYearMonthDateCallBack selectYearMonthDateCallBack;

    public SelectYearMonthDateView(Context context) {
        super(context);
    }

    /**
     * Constructor used for views declared in XML, and the only one that inflates the layout and
     * sets up the wheels.
     */
    public SelectYearMonthDateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, null);
    }

    public SelectYearMonthDateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.layout_select_year_month_dates_view, this);
        initPickerView();
    }

    private void initPickerView() {
        year_pv = findViewById(R.id.year_pv);
        month_pv = findViewById(R.id.month_pv);
        dates_pv = findViewById(R.id.dates_pv);

        year_pv.setDrawIndicator(false);
        month_pv.setDrawIndicator(false);
        dates_pv.setDrawIndicator(false);

        year_pv.setAdapter(new NumericWheelAdapter(startYear, endYear));
        month_pv.setAdapter(new NumericWheelAdapter(1, 12));
        // The initial day count comes from the starting sYear and sMonth (January), so the wheel
        // has 31 entries until updateDate rebuilds it.
        dates_pv.setAdapter(new NumericWheelAdapter(1, getDaysOfMonth(sYear, sMonth)));

        year_pv.setOnSelectedListener(new BasePickerView.OnSelectedListener() {
            @Override
            public void onSelected(BasePickerView view, int position) {
                // For example, position 10 maps to 1990 + 10 = 2000.
                sYear = startYear + position;
                updateDate();
            }
        });
        year_pv.setFormatter(new BasePickerView.Formatter() {
            @Override
            public CharSequence format(BasePickerView view, int position, CharSequence text) {
                // Year labels are shown unchanged; the month and day formatters below append 月 and
                // 日.
                return text+"";
            }
        });

        month_pv.setOnSelectedListener(new BasePickerView.OnSelectedListener() {
            @Override
            public void onSelected(BasePickerView view, int position) {
                // The month wheel holds 1..12, so position 0 is January; updateDate then fits the
                // day wheel to the new month.
                sMonth = position + 1;
                updateDate();
            }
        });
        month_pv.setFormatter(new BasePickerView.Formatter() {
            @Override
            public CharSequence format(BasePickerView view, int position, CharSequence text) {
                return text+"月";
            }
        });

        dates_pv.setOnSelectedListener(new BasePickerView.OnSelectedListener() {
            @Override
            public void onSelected(BasePickerView view, int position) {
                // Day changes only record the value, because no other wheel depends on the day.
                sDates = position + 1;
            }
        });
        dates_pv.setFormatter(new BasePickerView.Formatter() {
            @Override
            public CharSequence format(BasePickerView view, int position, CharSequence text) {
                return text+"日";
            }
        });

        // Preselects today's date; the positions subtract startYear for the year and 1 for the
        // month and day.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int dates = calendar.get(Calendar.DATE);
        year_pv.setSelectedPosition(year - startYear);
        month_pv.setSelectedPosition(month - 1);
        dates_pv.setSelectedPosition(dates - 1);
    }

    // Rebuilds the day wheel for the selected month, clamping the day if it no longer exists
    private void updateDate() {
        // Example: sDates 31 and February of a non-leap year give 28 days, so position 27 (day 28)
        // is selected.
        int daysOfMonth = getDaysOfMonth(sYear, sMonth);
        dates_pv.setAdapter(new NumericWheelAdapter(1, daysOfMonth));
        if (sDates <= daysOfMonth) {
            dates_pv.setSelectedPosition(sDates - 1);
        } else {
            dates_pv.setSelectedPosition(daysOfMonth - 1);
        }
    }

    /**
     * Months 1, 3, 5, 7, 8, 10 and 12 get 31 days and 4, 6, 9 and 11 get 30; anything else,
     * including values outside 1..12, takes the February branch. Leap years are divisible by 4 but
     * not by 100, or divisible by 400: 2000 gives 29 and 1900 gives 28.
     */
    public static int getDaysOfMonth(int year, int month) {
        int days;
        if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
            days = 31;
        } else if (month == 4 || month == 6 || month == 9 || month == 11) {
            days = 30;
        } else {
            if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                days = 29;
            } else {
                days = 28;
            }
        }
        return days;
    }

    public void setSelectYearMonthDateCallBack(SelectYearMonthDateCallBack selectYearMonthDateCallBack) {
        this.selectYearMonthDateCallBack = selectYearMonthDateCallBack;
    }

    /**
     * Returns nothing; it emits the tracked values through the callback and does nothing if no
     * callback is set.
     */
    public void getSelectedYearMonthDate() {
        if (selectYearMonthDateCallBack != null) {
            selectYearMonthDateCallBack.onResult(String.valueOf(sYear), String.valueOf(sMonth), String.valueOf(sDates));
        }
    }

    /**
     * Expects yyyy-MM-dd. Any exception, including unparseable or null text, is caught and
     * printed, and the wheels keep their positions; on success the positions are offset the same
     * way as in initPickerView.
     */
    public void setDate(String date) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date mDate = sdf.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(mDate);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int dates = calendar.get(Calendar.DATE);
            year_pv.setSelectedPosition(year - startYear);
            month_pv.setSelectedPosition(month - 1);
            dates_pv.setSelectedPosition(dates - 1);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
