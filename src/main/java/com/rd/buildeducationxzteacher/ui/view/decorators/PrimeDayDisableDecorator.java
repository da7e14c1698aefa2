/*
 * Greys the day number of weekend days on the calendar by converting each day to a weekday name
 * and checking whether it is Saturday or Sunday.
 */
package com.rd.buildeducationxzteacher.ui.view.decorators;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.android.baseline.util.DateUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.text.SimpleDateFormat;

/**
 *  周六周日设置灰色
 */
public class PrimeDayDisableDecorator implements DayViewDecorator {

    /**
     * Formats a day as yyyy-MM-dd text, which is the form passed to DateUtils.getWeek.
     */
    private SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
    public PrimeDayDisableDecorator() {
    }

    @Override public boolean shouldDecorate(CalendarDay day) {
        // The weekday is found through a round trip: the day is formatted to a date string, which
        // DateUtils.getWeek then parses into a name.
        String week=  DateUtils.getWeek(sdf.format(day.getCalendar().getTime()));
        // Matches the Chinese weekday names for Saturday and Sunday; any other name returns false.
        if ("周六".equals(week)||"周日".equals(week)){
            return true;
        }
        return false;
    }

    @Override public void decorate(DayViewFacade view) {
        view.addSpan(new ForegroundColorSpan(Color.parseColor("#999999")));
    }
}
