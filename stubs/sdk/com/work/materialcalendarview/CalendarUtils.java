// Stand-in for the com.work fork of material-calendarview (not served): date text helpers.
package com.work.materialcalendarview;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarUtils {
    private static final String DAY = "yyyy-MM-dd";

    /** The date text rewritten from one pattern to another; the text itself when it does not match. */
    public static String getDayStr(String text, String fromPattern, String toPattern) {
        Date date = parse(text, fromPattern);
        return date == null ? text : new SimpleDateFormat(toPattern, Locale.CHINA).format(date);
    }

    /** A yyyy-MM-dd text as a Date, or null. */
    public static Date getDay(String text) {
        return parse(text, DAY);
    }

    /** Whether the date's day comes after today. */
    public static boolean isBiggerThanToday(Date date) {
        if (date == null) {
            return false;
        }
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        Calendar today = Calendar.getInstance();
        return day.get(Calendar.YEAR) * 1000 + day.get(Calendar.DAY_OF_YEAR)
                > today.get(Calendar.YEAR) * 1000 + today.get(Calendar.DAY_OF_YEAR);
    }

    /** A date text starting with a yyyy-M-d date (time or other text may follow) as yyyy-MM-dd. */
    public static String getFormatDateStr(String text) {
        return getDayStr(text, DAY, DAY);
    }

    private static Date parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }
}
