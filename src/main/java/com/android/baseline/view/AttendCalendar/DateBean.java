/*
 * Holds one attendance calendar cell: itemType says whether it is a day cell or a month title, and
 * the remaining fields carry the date, day label, month text and status string set by whoever
 * fills the list.
 */
package com.android.baseline.view.AttendCalendar;

import java.util.Date;

/**
 * One cell of the attendance calendar: a month title or a day, with the day's attendance status.
 */
public class DateBean {

    public static final int item_type_day = 1;
    public static final int item_type_month = 2;

    /**
     * New cells count as days until setItemType(item_type_month) is called.
     */
    private int itemType = item_type_day;
    private Date date;
    private String day;
    private String monthStr;
    private String status;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMonthStr() {
        return monthStr;
    }

    public void setMonthStr(String monthStr) {
        this.monthStr = monthStr;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
