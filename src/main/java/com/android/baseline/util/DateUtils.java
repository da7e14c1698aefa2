package com.android.baseline.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Date helpers over "yyyy-MM-dd" dates.
 */
public class DateUtils {

    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static SimpleDateFormat getDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd");
    }

    /**
     * "周日" … "周六" for a "yyyy-MM-dd" date; "" when it cannot be read.
     */
    public static String getWeek(String date) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(getDateFormat().parse(date));
            return WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * "yyyy-MM-dd" as "yyyy.MM.dd".
     */
    public static String formatPointDate(String date) {
        try {
            return new SimpleDateFormat("yyyy.MM.dd").format(getDateFormat().parse(date));
        } catch (Exception e) {
            return date;
        }
    }

    /**
     * Reads "yyyy-MM-dd", or "yyyy-MM" (the month's first day); null when neither fits.
     */
    public static Date strToDate(String date) {
        try {
            return getDateFormat().parse(date);
        } catch (Exception e) {
            try {
                return new SimpleDateFormat("yyyy-MM").parse(date);
            } catch (Exception e1) {
                return null;
            }
        }
    }

    /**
     * Now, as "yyyy-MM-dd HH:mm".
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /**
     * Today, as "yyyy-MM-dd".
     */
    public static String StringData() {
        return getDateFormat().format(new Date());
    }

    /**
     * True when date2 is after date1 (both "yyyy-MM-dd").
     */
    public static boolean isDate2Bigger(String date1, String date2) {
        try {
            return getDateFormat().parse(date2).after(getDateFormat().parse(date1));
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * The month before date, as "yyyy-MM".
     */
    public static String getPreMonth(Date date) {
        return addMonth(date, -1);
    }

    /**
     * The month after date, as "yyyy-MM".
     */
    public static String getLastMonth(Date date) {
        return addMonth(date, 1);
    }

    private static String addMonth(Date date, int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, months);
        return new SimpleDateFormat("yyyy-MM").format(calendar.getTime());
    }

    /**
     * The seven days before day ("yyyy-MM-dd"), oldest first.
     */
    public static List<String> getBeforeSevenWeek(String day) {
        return sevenDays(day, -7);
    }

    /**
     * The seven days after day ("yyyy-MM-dd"), oldest first.
     */
    public static List<String> getAfterSevenWeek(String day) {
        return sevenDays(day, 1);
    }

    private static List<String> sevenDays(String day, int firstOffset) {
        List<String> days = new ArrayList<>();
        Date date = strToDate(day);
        if (date == null) {
            return days;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, firstOffset);
        for (int i = 0; i < 7; i++) {
            days.add(getDateFormat().format(calendar.getTime()));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }
}
