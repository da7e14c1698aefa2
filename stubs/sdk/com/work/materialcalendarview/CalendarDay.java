// Stand-in for the com.work fork of material-calendarview (not served): one day (year, month, day of month); all but
// its own constructors is the material-calendarview stand-in's CalendarDay.
package com.work.materialcalendarview;

import java.util.Calendar;
import java.util.Date;

public final class CalendarDay extends com.prolificinteractive.materialcalendarview.CalendarDay {
    private CalendarDay(int year, int month, int day) {
        super(year, month, day);
    }

    private CalendarDay(Calendar calendar) {
        this(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    public CalendarDay(Date date) {
        this(calendarOf(date));
    }

    private static Calendar calendarOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public static CalendarDay from(Date date) {
        return new CalendarDay(date);
    }

    static CalendarDay of(Calendar calendar) {
        return new CalendarDay(calendar);
    }

    public static CalendarDay today() {
        return of(Calendar.getInstance());
    }

    /** month is 1-12. */
    public static CalendarDay from(int year, int month, int day) {
        return new CalendarDay(year, month - 1, day);
    }
}
