// Stand-in for material-calendarview, modified copy (not served): another month is shown (date: its first day).
package com.prolificinteractive.materialcalendarview;

public interface OnMonthChangedListener {
    void onMonthChanged(BaseCalendarView widget, CalendarDay date);
}
