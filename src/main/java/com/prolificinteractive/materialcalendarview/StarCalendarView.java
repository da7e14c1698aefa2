/*
 * A calendar view built on BaseCalendarView that styles itself from MaterialCalendarView XML
 * attributes and then reshapes its header and weekday row. The constructor reads the arrow color
 * and masks, label arrays, text appearances and two behavior values, using bundled resources
 * wherever an attribute is absent. It then recolors the title and rewrites its text with
 * formatDate. initWeek builds a white row of seven fixed single-letter weekday labels. formatDate
 * is static and turns a Chinese year-month title into a dotted year.month form, returning text it
 * cannot parse unchanged.
 */
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.baseline.R;
import com.prolificinteractive.materialcalendarview.format.ArrayWeekDayFormatter;
import com.prolificinteractive.materialcalendarview.format.MonthArrayTitleFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 习惯打星日历
 */
public class StarCalendarView extends BaseCalendarView {

    private Context context;

    public StarCalendarView(Context context) {
        this(context, null);
    }

    public StarCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        // Default style attribute and resource are both 0, so only the layout and theme supply
        // values, and each getter below falls back to the default argument it is given.
        TypedArray arr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MaterialCalendarView, 0, 0);
        try {
            setArrowColor(arr.getColor(R.styleable.MaterialCalendarView_mcv_arrowColor,
                    context.getResources().getColor(R.color.habit_star_calendar_title_color)));

            // A null drawable means the attribute was not set, so the bundled previous and next
            // mipmaps are passed instead.
            Drawable ld = arr.getDrawable(R.styleable.MaterialCalendarView_mcv_leftArrowMask);
            setLeftArrowMask(ld != null ? ld : getResources().getDrawable(R.mipmap.mcv_action_previous));

            Drawable rd = arr.getDrawable(R.styleable.MaterialCalendarView_mcv_rightArrowMask);
            setRightArrowMask(rd != null ? rd : getResources().getDrawable(R.mipmap.mcv_action_next));

            // Both label arrays are optional: when the attribute is missing, getTextArray returns
            // null and no formatter is set here.
            CharSequence[] wdl = arr.getTextArray(R.styleable.MaterialCalendarView_mcv_weekDayLabels);
            if (wdl != null) {
                setWeekDayFormatter(new ArrayWeekDayFormatter(wdl));
            }

            CharSequence[] ml = arr.getTextArray(R.styleable.MaterialCalendarView_mcv_monthLabels);
            if (ml != null) {
                setTitleFormatter(new MonthArrayTitleFormatter(ml));
            }

            // Each text appearance falls back to the library's own MaterialCalendarWidget style
            // when the layout gives none.
            setHeaderTextAppearance(arr.getResourceId(
                    R.styleable.MaterialCalendarView_mcv_headerTextAppearance,
                    R.style.TextAppearance_MaterialCalendarWidget_Header));

            setWeekDayTextAppearance(arr.getResourceId(
                    R.styleable.MaterialCalendarView_mcv_weekDayTextAppearance,
                    R.style.TextAppearance_MaterialCalendarWidget_WeekDay));

            setDateTextAppearance(arr.getResourceId(
                    R.styleable.MaterialCalendarView_mcv_dateTextAppearance,
                    R.style.TextAppearance_MaterialCalendarWidget_Date));

            // Defaults to 4 when unset, and the value is passed to setShowOtherDates unchanged.
            int showOtherDates = arr.getInteger(R.styleable.MaterialCalendarView_mcv_showOtherDates, 4);
            setShowOtherDates(showOtherDates);

            boolean allowClickDaysOutsideCurrentMonth = arr.getBoolean(
                    R.styleable.MaterialCalendarView_mcv_allowClickDaysOutsideCurrentMonth, true
            );
            setAllowClickDaysOutsideCurrentMonth(allowClickDaysOutsideCurrentMonth);
        } catch (Exception e) {
            // A failure while reading attributes is only logged; the setters after the failing one
            // are skipped, and construction continues with whatever was already applied.
            e.printStackTrace();
        } finally {
            // Recycling in finally releases the styled array on both the normal and the failing
            // path, so the array must not be read after this.
            arr.recycle();
        }

        ((TextView) getTitleView()).setTextColor(ContextCompat.getColor(context, R.color.main_dark_blue));

        // 将中文年月标题转成 yyyy.MM 格式
        String newDate = formatDate(((TextView) getTitleView()).getText().toString());
        ((TextView) getTitleView()).setText(newDate);
    }

    /**
     * Builds the weekday header as a white vertical container, added through
     * BaseCalendarView.LayoutParams, holding one horizontal row of seven labels. The letters are
     * written directly, Sunday first.
     */
    @Override
    public void initWeek() {
        LinearLayout ll = new LinearLayout(getContext());
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundColor(Color.parseColor("#FFFFFF"));
        ll.setClipChildren(false);
        ll.setClipToPadding(false);
        addView(ll, new BaseCalendarView.LayoutParams(1));

        LinearLayout week = new LinearLayout(getContext());
        week.setOrientation(LinearLayout.HORIZONTAL);
        week.setBackgroundColor(Color.parseColor("#FFFFFF"));
        week.setClipChildren(false);
        week.setClipToPadding(false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Margins are raw pixels, 10 above the row and 1 below, so they do not scale with screen
        // density.
        params.setMargins(0, 10, 0, 1);
        ll.addView(week, params);

        TextView t1 = new TextView(getContext());
        // Zero width with weight 1 on every label splits the row into seven equal columns,
        // whatever the text width.
        LinearLayout.LayoutParams t1Params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        // Only the first label gets 10-pixel top and bottom margins; the other six have none.
        t1Params.setMargins(0, 10, 0, 10);
        t1.setGravity(Gravity.CENTER);
        // setTextSize(float) takes scaled pixels, so 12 follows the user's font-size setting.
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

    /**
     * Parses with the pattern yyyy年MM月 in the default locale and reformats as yyyy.MM, so a
     * four-digit year, 年, a two-digit month and 月 come back as the same year and month joined by a
     * dot. The argument must be non-null, because the empty check calls equals on it.
     */
    public static String formatDate(String dateStr){
        // An empty title is returned as is, without a parse attempt.
        if (dateStr.equals("")) return "";

        Date date = null;
        try {
            // parse reads from the start of the text and ignores anything after the matched month;
            // text that does not match throws ParseException, which leaves date null.
            date = new SimpleDateFormat("yyyy年MM月").parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 无法解析时保留原标题
        if (date == null) return dateStr;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM");
        return sdf.format(date);
    }
}
