// Stand-in for material-calendarview, modified copy (not served): one day (year, month, day of month).
package com.prolificinteractive.materialcalendarview;

import java.util.Calendar;
import java.util.Date;

public class CalendarDay {
    private final int year;
    /** 0-11, as in java.util.Calendar. */
    private final int month;
    private final int day;

    protected CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    static CalendarDay of(Calendar calendar) {
        return new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    public static CalendarDay today() {
        return of(Calendar.getInstance());
    }

    /** month is 0-11, as in java.util.Calendar (as in material-calendarview 1.x). */
    public static CalendarDay from(int year, int month, int day) {
        return new CalendarDay(year, month, day);
    }

    /** A new Calendar at the start of this day. */
    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }

    public Date getDate() {
        return getCalendar().getTime();
    }

    /** Sets the calendar to the start of this day. */
    public void copyTo(Calendar calendar) {
        calendar.clear();
        calendar.set(year, month, day);
    }

    int monthIndex() {
        return year * 12 + month;
    }

    boolean isBefore(CalendarDay other) {
        return monthIndex() < other.monthIndex() || (monthIndex() == other.monthIndex() && day < other.day);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CalendarDay)) {
            return false;
        }
        CalendarDay other = (CalendarDay) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        return (year * 100 + month) * 100 + day;
    }

    @Override
    public String toString() {
        return year + "-" + (month + 1) + "-" + day;
    }
}
