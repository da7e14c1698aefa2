/*
 * A BaseCalendarView variant that turns the header title black, formats each month title as
 * year.month, and builds its own white weekday row of seven fixed letters. The constructor stores
 * the context before calling initAttr, which reads that field. initWeek overrides the base layout
 * of the week labels.
 */
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.baseline.R;
import com.prolificinteractive.materialcalendarview.format.TitleFormatter;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class StarNewCalendarView extends BaseCalendarView {

    private Context context;

    public StarNewCalendarView(Context context) {
        this(context, null);
    }

    public StarNewCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Must run before initAttr, which resolves the title color through this field rather than
        // through the parameter.
        this.context = context;

        initAttr();
    }

    private void initAttr() {
        ((TextView) getTitleView()).setTextColor(ContextCompat.getColor(context, R.color.main_black_color));

        // Each month title comes from this formatter, which writes the CalendarDay's Date as a
        // four-digit year, a dot and a two-digit month in the default locale. A new
        // SimpleDateFormat is created on every call, so no formatter instance is shared between
        // calls.
        setTitleFormatter(new TitleFormatter() {
            @Override
            public CharSequence format(CalendarDay day) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM", Locale.getDefault());
                return sdf.format(day.getDate());
            }
        });
    }

    /**
     * Same seven-letter layout as StarCalendarView, but with default container params, no
     * background on the outer container, zero row margins and no margins on any label.
     */
    @Override
    public void initWeek() {
        LinearLayout ll = new LinearLayout(getContext());
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setClipChildren(false);
        ll.setClipToPadding(false);
        // Added without explicit layout params, so the defaults that ViewGroup.addView generates
        // for this parent apply.
        addView(ll);

        LinearLayout week = new LinearLayout(getContext());
        week.setOrientation(LinearLayout.HORIZONTAL);
        week.setBackgroundColor(Color.parseColor("#ffffff"));
        week.setClipChildren(false);
        week.setClipToPadding(false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, 0);
        ll.addView(week, params);

        TextView t1 = new TextView(getContext());
        // Zero width with weight 1 gives each of the seven labels an equal share of the row.
        LinearLayout.LayoutParams t1Params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        t1.setGravity(Gravity.CENTER);
        // Text size 12 is in scaled pixels, the unit setTextSize(float) uses.
        t1.setTextSize(12);
        t1.setText("S");
        t1.setTextColor(Color.parseColor("#CBC9D5"));
        week.addView(t1, t1Params);

        TextView t2 = new TextView(getContext());
        LinearLayout.LayoutParams t2Params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        t2.setGravity(Gravity.CENTER);
        t2.setTextSize(12);
        t2.setText("M");
        t2.setTextColor(Color.parseColor("#CBC9D5"));
        week.addView(t2, t2Params);

        TextView t3 = new TextView(getContext());
        LinearLayout.LayoutParams t3Params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        t3.setGravity(Gravity.CENTER);
        t3.setTextSize(12);
        t3.setText("T");
        t3.setTextColor(Color.parseColor("#CBC9D5"));
        week.addView(t3, t3Params);

        TextView t4 = new TextView(getContext());
        LinearLayout.LayoutParams t4Params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        t4.setGravity(Gravity.CENTER);
        t4.setTextSize(12);
        t4.setText("W");
        t4.setTextColor(Color.parseColor("#CBC9D5"));
        week.addView(t4, t4Params);

        TextView t5 = new TextView(getContext());
        LinearLayout.LayoutParams t5Params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        t5.setGravity(Gravity.CENTER);
        t5.setTextSize(12);
        t5.setText("T");
        t5.setTextColor(Color.parseColor("#CBC9D5"));
        week.addView(t5, t5Params);

        TextView t6 = new TextView(getContext());
        LinearLayout.LayoutParams t6Params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        t6.setGravity(Gravity.CENTER);
        t6.setTextSize(12);
        t6.setText("F");
        t6.setTextColor(Color.parseColor("#CBC9D5"));
        week.addView(t6, t6Params);

        TextView t7 = new TextView(getContext());
        LinearLayout.LayoutParams t7Params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        t7.setGravity(Gravity.CENTER);
        t7.setTextSize(12);
        t7.setText("S");
        t7.setTextColor(Color.parseColor("#CBC9D5"));
        week.addView(t7, t7Params);
    }
}
