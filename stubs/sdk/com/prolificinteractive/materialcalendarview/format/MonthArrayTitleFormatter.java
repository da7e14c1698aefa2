// Stand-in for material-calendarview, modified copy (not served): the title as the month's label from an
// array (January first) and the year.
package com.prolificinteractive.materialcalendarview.format;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.Calendar;

public class MonthArrayTitleFormatter implements TitleFormatter {
    private final CharSequence[] monthLabels;

    public MonthArrayTitleFormatter(CharSequence[] monthLabels) {
        this.monthLabels = monthLabels;
    }

    @Override
    public CharSequence format(CalendarDay day) {
        Calendar calendar = day.getCalendar();
        return monthLabels[calendar.get(Calendar.MONTH) % monthLabels.length] + " " + calendar.get(Calendar.YEAR);
    }
}
