/*
 * Per-day attendance figures: a date, the attendance headcount and the attendance rate, all kept
 * as strings exactly as set. Nothing is parsed or checked here, so each getter returns null until
 * its setter is called.
 */
package com.rd.buildeducationxzteacher.model.attend;

import com.rd.buildeducationxzteacher.model.BaseInfo;

/**
 * 每天考勤人数
 */
public class AttendDay extends BaseInfo {

    private String date;//日期,
    private String attenceCount;//出勤人数
    private String attenceRate;//出勤率

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAttenceCount() {
        return attenceCount;
    }

    public void setAttenceCount(String attenceCount) {
        this.attenceCount = attenceCount;
    }

    public String getAttenceRate() {
        return attenceRate;
    }

    public void setAttenceRate(String attenceRate) {
        this.attenceRate = attenceRate;
    }
}
