// Stand-in for material-calendarview, modified copy (not served): date text helpers.
package com.prolificinteractive.materialcalendarview;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CalendarUtils {
    /** The date as yyyy-MM-dd. */
    public static String getDayStr(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /** The text read with the pattern, or null when it does not match. */
    public static Date getDay(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }
}
