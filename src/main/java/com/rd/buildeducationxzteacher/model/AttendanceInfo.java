/*
 * Holds one day of attendance: the date string, whether the day is a school day, whether a sign-in
 * happened, and the sign-in record. The two booleans are primitives that start false, so a fresh
 * object reads as a non-school day with no sign-in.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

/**
 * 每日考勤信息
 */
public class AttendanceInfo extends BaseInfo implements Serializable {
    private String attendanceDate;    //签到日期
    private boolean isSchoolDay;    //是否为校园日 true:是，false:不是
    private boolean attendanceStatus;    //签到状态：true:已签到，false:未签到
    /**
     * Holds a single ClockInfo object rather than a collection, despite the field name.
     */
    private ClockInfo clockList;    //签到记录

    public String getAttendanceDate() {
        return attendanceDate;
    }

    public void setAttendanceDate(String attendanceDate) {
        this.attendanceDate = attendanceDate;
    }

    public boolean isSchoolDay() {
        return isSchoolDay;
    }

    public void setSchoolDay(boolean schoolDay) {
        isSchoolDay = schoolDay;
    }

    public boolean isAttendanceStatus() {
        return attendanceStatus;
    }

    public void setAttendanceStatus(boolean attendanceStatus) {
        this.attendanceStatus = attendanceStatus;
    }

    public ClockInfo getClockList() {
        return clockList;
    }

    public void setClockList(ClockInfo clockList) {
        this.clockList = clockList;
    }
}
