/*
 * Converts between date strings, Date objects and millisecond values with SimpleDateFormat
 * patterns, and builds the day and month lists a calendar widget shows. getMonthData builds a list
 * of "yyyy-MM" labels around the current year, and the position helpers map between an index in
 * that list and a month label. getWeek and getMonth fill one DateEntity per day using getValue,
 * getWeekName and isToday. getMonth also writes the static selectPosition that getSelectPosition
 * returns, so that value reflects the latest getMonth call. Most parse failures are caught and
 * printed, leaving a null Date or, where a Calendar was already created, the current time.
 */
package com.android.baseline.widget.calendar.util;

import com.android.baseline.widget.calendar.bean.DateEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class DateUtils {

    /**
     * Shared "yyyy-MM-dd" formatter used for parsing and formatting by getWeek, isToday,
     * isMoreThanToday and getSomeDays.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Index into the last list built by getMonth; it stays -1 until a getMonth call finds an entry
     * whose date equals its argument.
     */
    public static int selectPosition = -1;
    /**
     * Number of years on each side of the current year; getMonthData and getMonthCount both derive
     * their sizes from it.
     */
    private static int yearRange = 10;
    /**
     * Gives each thread its own "yyyy-MM-dd" formatter; only isToday reads it.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormater = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    public static int getSelectPosition() {
        return selectPosition;
    }


    /**
     * milliseconds 转 时间
     **/
    public static String longToString(long milliseconds, String format) {
        // Returns an empty string if any step throws, so callers cannot tell a failure from an
        // empty result.
        String dateNow = "";
        try {
            Date d = longToDate(milliseconds, format);
            dateNow = dateToString(d, format);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateNow;
    }

    /**
     * Date 转 String
     *
     * @param date
     * @param format
     * @return
     */
    public static String dateToString(Date date, String format) {
        // Builds a new formatter on each call, so any pattern string can be passed.
        String strDate = "";

        SimpleDateFormat formatter = new SimpleDateFormat(format);
        strDate = formatter.format(date);
        return strDate;
    }

    /**
     * string 转data
     *
     * @param dateStr
     * @return
     */
    public static Date stringToDate(String dateStr, String format) {
        // Returns null when the text does not parse, and also when the pattern itself is rejected,
        // because every Exception is caught.
        Date date = null;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            date = formatter.parse(dateStr);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return date;
    }

    /**
     * Formats the instant and parses it back with the same pattern, which drops every field the
     * pattern lacks; with "yyyy-MM-dd" the result is local midnight of that day.
     */
    public static Date longToDate(long days, String format) {
        String date = dateToString(new Date(days), format);
        return stringToDate(date, format);
    }

    /**
     * 计算两个日期之间的差几天
     *
     * @param FirstTime
     * @param secondTime
     * @return
     */
    public static int getDistanceDay(String FirstTime, String secondTime) {
        // 日期格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // 开始日期
        Date beginDate = null;
        // 结束日期
        Date endDate = null;
        // Both strings are read as "yyyy-MM-dd" and the millisecond gap is divided by 86,400,000
        // with integer division, so the 1st to the 3rd gives 2, and reversed gives -2.
        try {
            beginDate = sdf.parse(FirstTime);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        try {

            endDate = sdf.parse(secondTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // 两个日期型对象
        Calendar dateStart = new GregorianCalendar();
        Calendar dateEnd = new GregorianCalendar();
        // 将beginDate转换成日历型
        dateStart.setTime(beginDate);
        // 将endDate转换为日历型
        dateEnd.setTime(endDate);
        // 计算上面两个日历型对象的积累以天为单位
        return (int) ((dateEnd.getTimeInMillis() - dateStart
                .getTimeInMillis()) / (1000 * 60 * 60 * 24));
    }

    /**
     * 获取月份总数
     *
     * @return
     */
    public static int getMonthCount() {
        // Returns yearRange × 12, which is 120 with the current value.
        return yearRange * 12;
    }

    /**
     * 获取日期数据
     *
     * @return
     */
    public static List<String> getMonthData() {
        // Runs from January of (current year − yearRange) through December of (current year +
        // yearRange − 1), so it holds 240 entries. Months below 10 get a leading zero, giving
        // labels like "-03" rather than "-3".
        List<String> all = new ArrayList<>();
        int currenYear = Integer.parseInt(DateUtils.getCurrDate("yyyy"));
        for (int i = (currenYear - yearRange); i < yearRange + currenYear; i++) {
            for (int j = 0; j < 12; j++) {
                if ((j + 1) < 10) {
                    all.add(i + "-0" + (j + 1));
                } else {
                    all.add(i + "-" + (j + 1));
                }
            }
        }
        return all;
    }

    /**
     * 获取当前月份的位置
     *
     * @return
     */
    public static int getCurrentMonthPosition() {
        // Rebuilds the month list and the current "yyyy-MM" on every loop pass, keeps the last
        // matching index, and returns 0 if nothing matches. In March of the current year the
        // result is 10 × 12 + 2 = 122.
        int postion = 0;
        for (int i = 0; i < getMonthData().size(); i++) {
            if (getMonthData().get(i).equals(getCurrDate("yyyy-MM"))) {
                postion = i;
            }
        }
        return postion;
    }

    /**
     * 根据月份获取位置
     *
     * @return
     */
    public static int getPositionByMonth(String month) {
        // Returns 0 both when the month is the first entry and when it is not in the list at all.
        int postion = 0;
        for (int i = 0; i < getMonthData().size(); i++) {
            if (month.equals(getMonthData().get(i))) {
                postion = i;
            }
        }
        return postion;
    }


    /**
     * 根据位置获取月份（中文格式）
     *
     * @param postion
     * @return
     */
    public static String getMonthByPositionChina(int postion) {
        // Reformats the "yyyy-MM" entry at that index into a year-and-month label. An index
        // outside 0–239 throws from List.get.
        return formatDate(getMonthData().get(postion), "yyyy-MM", "yyyy年MM月");
    }

    /**
     * 根据位置获取月份
     *
     * @param postion
     * @return
     */
    public static String getMonthByPosition(int postion) {
        return getMonthData().get(postion);
    }

    /**
     * 获取周数据
     *
     * @param dateStr
     * @return
     */
    public static ArrayList<DateEntity> getWeek(String dateStr) {
        // If the date does not parse, the Calendar keeps the current time, so the week shown is
        // the week containing today.
        ArrayList<DateEntity> list = new ArrayList<DateEntity>();

        Calendar calendar = Calendar.getInstance();

        try {
            calendar.setTime(dateFormat.parse(dateStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 调到周日
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        // Each entity is filled before the calendar advances one day, so the seven entries run
        // from the adjusted Sunday through the following Saturday.
        for (int i = 0; i < 7; i++) {
            DateEntity entity = new DateEntity();
            entity.date = getValue(calendar.get(Calendar.YEAR)) + "-"
                    + getValue(calendar.get(Calendar.MONTH) + 1) + "-"
                    + getValue(calendar.get(Calendar.DATE));
            entity.million = calendar.getTimeInMillis();
            entity.day = getValue(calendar.get(Calendar.DATE));
            entity.weekNum = calendar.get(Calendar.DAY_OF_WEEK);
            entity.weekName = getWeekName(entity.weekNum);
            entity.isToday = isToday(entity.date);
            // 增加一天
            calendar.add(Calendar.DATE, 1);
            list.add(entity);
        }
        return list;
    }

    /**
     * Parsing with "yyyy-MM" places the Calendar on the first day of that month. If parsing fails,
     * the Calendar keeps today's date and the loop starts from today.
     */
    public static ArrayList<DateEntity> getMonth(String dateStr) {
        ArrayList<DateEntity> list = new ArrayList<DateEntity>();
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM")
                    .parse(dateStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // getActualMaximum gives the real length of that month, from 28 to 31 days.
        int currentMonthDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= currentMonthDays; i++) {
            DateEntity entity = new DateEntity();
            entity.date = getValue(calendar.get(Calendar.YEAR)) + "-"
                    + getValue(calendar.get(Calendar.MONTH) + 1) + "-"
                    + getValue(calendar.get(Calendar.DATE));
            entity.million = calendar.getTimeInMillis();
            entity.weekNum = calendar.get(Calendar.DAY_OF_WEEK);
            entity.day = getValue(calendar.get(Calendar.DATE));

            entity.weekName = getWeekName(entity.weekNum);
            entity.isToday = isToday(entity.date);
            // 增加一天
            calendar.add(Calendar.DATE, 1);
            list.add(entity);
        }

        // 在月初之前补空白项，使第一天对齐到星期
        int day = list.get(0).weekNum;
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so day − 1 blank entries are inserted
        // at the front. A month starting on a Wednesday (4) gets 3 blanks, which lines day 1 up
        // under a Sunday-first column.
        for (int i = 0; i < (day - 1); i++) {
            list.add(0, new DateEntity());
        }
        // Scans after the blanks are inserted, so any stored index counts them. The last match
        // wins.
        for (int i = 0; i < list.size(); i++) {
            if (dateStr.equals(list.get(i).date)) {
                selectPosition = i;
            }
        }
        return list;
    }

    /**
     * 获取今日星期几
     *
     * @param dateStr
     * @return
     */
    public static String getWeekToday(String dateStr) {
        // A date that fails to parse yields the weekday of the current day, because the Calendar
        // starts at now.
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(dateStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return getWeekName(calendar.get(Calendar.DAY_OF_WEEK));
    }

    /**
     * 获取今日星期几
     *
     * @param dateStr
     * @return
     */
    public static String getWeekToday(String dateStr, String format) {
        // Same as the one-argument version, except the caller supplies the pattern used to read
        // the date.
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(format).parse(dateStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return getWeekName(calendar.get(Calendar.DAY_OF_WEEK));
    }

    /**
     * 是否为今天
     *
     * @param dateStr
     * @return
     */
    public static boolean isToday(String dateStr) {

        Date date = null;
        try {
            date = dateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Date currDate = new Date();

        // Compares calendar days rather than instants, so any time on today's date counts. An
        // unparsable string returns false.
        return date != null && dateFormater.get().format(currDate).equals(dateFormater.get().format(date)) ? true : false;
    }


    /**
     * 是否大于今天
     *
     * @param dateStr
     * @return
     */
    public static boolean isMoreThanToday(String dateStr) {

        Date date = null;
        try {
            date = dateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Date currDate = new Date();

        // Compares the parsed midnight with the current instant, so today's own date returns false
        // and tomorrow's returns true.
        return date != null && date.getTime() > currDate.getTime() ? true : false;
    }

    /**
     * 格式化返回
     *
     * @param i
     * @return
     */
    public static String getValue(int i) {
        // Both branches produce the plain decimal form, for example 5 → "5" and 12 → "12". Dates
        // built from it in getWeek and getMonth therefore carry no leading zeros.
        return i > 9 ? (i + "") : ("" + i);
    }

    /**
     * 获取当前时间
     */
    public static String getCurrDate(String type) {
        // Formats the current moment with whatever pattern is passed; for example, "yyyy-MM" gives
        // the current month label used by getCurrentMonthPosition.
        SimpleDateFormat sDateFormat = new SimpleDateFormat(type);// 可以方便地修改日期格式
        Date currentTime = new Date(System.currentTimeMillis());
        return sDateFormat.format(currentTime);
    }


    /**
     * 判断日期是否在当前日期后
     */
    public static boolean dateAfterToday(String date) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Date dateObj = null;
        try {
            dateObj = f.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Like isMoreThanToday, this compares the date's midnight with the current instant.
        return dateObj.after(new Date(System.currentTimeMillis()));
    }

    /**
     * 转化字符串日期
     */
    public static String formatDate(String date, String exp) {
        // Parses and formats with the same pattern, which normalises the text; with "yyyy-MM-dd",
        // a one-digit month or day comes back with two digits.
        SimpleDateFormat sDateFormat = new SimpleDateFormat(exp);// 可以方便地修改日期格式
        Date d = null;
        try {
            d = sDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sDateFormat.format(d);
    }

    /**
     * 时间转化
     */
    public static String formatDate(String date, String format, String exp) {
        // Reads the text with one pattern and writes it with another. DateFormat.parse(String)
        // ignores trailing text, so a "yyyy-MM-dd HH:mm" string read with "yyyy-MM-dd" loses its
        // time.
        SimpleDateFormat sDateFormat = new SimpleDateFormat(format);// 可以方便地修改日期格式
        Date d = null;
        try {
            d = sDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new SimpleDateFormat(exp).format(d);
    }

    public static String getSomeDays(String data, int some) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(dateFormat.parse(data));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Calendar carries the result across month and year ends; a value of −1 from the first of
        // a month gives the last day of the month before.
        calendar.add(Calendar.DAY_OF_MONTH, some);// 增加some天
        Date date = calendar.getTime();
        return dateFormat.format(date);
    }

    public static String getSomeMonthDay(String data, int some) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM").parse(data));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Setting MONTH past 0–11 is normalised by the lenient Calendar. Month index 11 plus 2
        // becomes February of the next year, returned as that month's first day.
        calendar.set(Calendar.MONTH, (calendar.get(Calendar.MONTH) + some));// 增加month
        Date date = calendar.getTime();
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * 获取当前月份第一天
     *
     * @param format
     * @return 当前月份第一天
     */
    public static String getFirstDayMonth(String format) {
        Calendar c = Calendar.getInstance();
        // Adding zero months leaves the date unchanged. Only the day is reset to 1 and the time of
        // day is kept.
        c.add(Calendar.MONTH, 0);
        c.set(Calendar.DAY_OF_MONTH, 1);// 获取当前月第一天
        return new SimpleDateFormat(format).format(c.getTime());
    }

    /**
     * 获取前一月份日期
     *
     * @param curData    格式yyyy-MM-dd或yyyy-MM
     * @param dataFormat
     * @return 返回前一月份日期
     */
    public static String getLastMonth(String curData, String dataFormat) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dataFormat);
        Date date = null;
        try {
            date = simpleDateFormat.parse(curData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Calendar lastDate = Calendar.getInstance();
        // clear() is followed by setTime, so every field comes from the parsed date.
        lastDate.clear();
        lastDate.setTime(date);
        // Going back a month and then forward a day turns the 15th into the 16th of the previous
        // month. Because add clamps to the month's length, March 31 becomes February 28 and then
        // March 1 in a non-leap year.
        lastDate.add(Calendar.MONTH, -1);// 减一个月
        lastDate.add(Calendar.DATE, 1);// 加一天
        return new SimpleDateFormat(dataFormat).format(lastDate.getTime());
    }

    /**
     * 两个时间的具体描述,例如一分钟前,一小时前
     */
    public static String getDifferentDate(String time) {
        String string = "";
        try {
            // Expects "yyyy-MM-dd HH:mm" text and returns an empty string when it does not parse.
            string = getTimeFormatText(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * 根据不同时间段，显示不同时间
     *
     * @param date
     * @return
     */
    public static String getTimeFormatText(Date date) {
        if (date == null) {
            return null;
        }
        // A time in the future gives a negative difference and falls through to the last branch.
        long diff = new Date().getTime() - date.getTime();
        String dateText = null;
        // More than a day ago prints the date as "yyyy.MM.dd". Otherwise whole hours or minutes
        // are rounded down, so a 90-minute gap (5,400,000 ms) gives 1 hour, and exactly 24 hours
        // still counts as 24 hours.
        if (diff > 24 * 60 * 60 * 1000) {
            String temp = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
            dateText = formatDate(temp, "yyyy-MM-dd", "yyyy.MM.dd");
        } else if (diff > 60 * 60 * 1000) {
            dateText = diff / 1000 / 60 / 60 + "小时前";
        } else if (diff > 60 * 1000) {
            dateText = diff / 1000 / 60 + "分钟前";
        } else {
            dateText = "刚刚";
        }
        return dateText;
    }

    /**
     * 是否为当前年份
     *
     * @param date
     * @return
     */
    public static boolean isCureectYear(String date) {
        // A plain prefix test against the current four-digit year, so any string starting with
        // those digits matches.
        return date.startsWith(new SimpleDateFormat("yyyy").format(new Date()));
    }

    public static String getYearMonth(boolean isMinus, int lastNum) {
        Calendar calendar = Calendar.getInstance();
        Date myDate = new Date();
        calendar.setTime(myDate);
        // Moves the current date by lastNum months, backward when isMinus is true. The lenient
        // Calendar rolls month overflow into the year before the result is formatted as "yyyy-MM".
        if (isMinus) {
            calendar.set(Calendar.MONTH, (calendar.get(Calendar.MONTH) + lastNum * -1));// 减少month
        } else {
            calendar.set(Calendar.MONTH, (calendar.get(Calendar.MONTH) + lastNum));// 增加month

        }
        Date date = calendar.getTime();
        return new SimpleDateFormat("yyyy-MM").format(date);
    }

    private static String getWeekName(int weekDayNum) {
        String weekName = "";
        // Maps Calendar's Sunday through Saturday constants (1–7) to weekday names; any other
        // value gives an empty string.
        switch (weekDayNum) {
            case Calendar.SUNDAY:
                weekName = "星期日";
                break;
            case Calendar.MONDAY:
                weekName = "星期一";
                break;
            case Calendar.TUESDAY:
                weekName = "星期二";
                break;
            case Calendar.WEDNESDAY:
                weekName = "星期三";
                break;
            case Calendar.THURSDAY:
                weekName = "星期四";
                break;
            case Calendar.FRIDAY:
                weekName = "星期五";
                break;
            case Calendar.SATURDAY:
                weekName = "星期六";
                break;
            default:
                break;
        }
        return weekName;
    }

}
