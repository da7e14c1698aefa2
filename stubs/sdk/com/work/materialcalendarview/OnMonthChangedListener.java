// Stand-in for the com.work fork of material-calendarview (not served): another month is shown (date: its first day).
package com.work.materialcalendarview;

public interface OnMonthChangedListener extends com.prolificinteractive.materialcalendarview.OnMonthChangedListener {
    void onMonthChanged(BaseCalendarView widget, CalendarDay date);

    /** Only a calendar of this package is given this listener; its days are of this package's type. */
    @Override
    default void onMonthChanged(com.prolificinteractive.materialcalendarview.BaseCalendarView widget,
                                com.prolificinteractive.materialcalendarview.CalendarDay date) {
        onMonthChanged((BaseCalendarView) widget, (CalendarDay) date);
    }
}
