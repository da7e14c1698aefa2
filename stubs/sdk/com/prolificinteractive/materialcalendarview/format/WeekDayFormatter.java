// Stand-in for material-calendarview, modified copy (not served): the label of a weekday (Calendar.SUNDAY..SATURDAY).
package com.prolificinteractive.materialcalendarview.format;

public interface WeekDayFormatter {
    CharSequence format(int dayOfWeek);
}
