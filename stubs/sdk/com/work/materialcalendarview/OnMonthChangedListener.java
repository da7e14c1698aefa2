// Stand-in for the com.work fork of material-calendarview (not served): another month is shown (date: its first day).
package com.work.materialcalendarview;

public interface OnMonthChangedListener {
    void onMonthChanged(BaseCalendarView widget, CalendarDay date);
}
