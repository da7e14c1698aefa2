/*
 * Wraps a month of attendance results: the monthly rate as a string and the list of
 * MonthAttendanceInfo entries, both null until set.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;
import java.util.List;

/**
 * 考勤记录返回实体类
 */
public class AttendanceListInfo extends BaseInfo implements Serializable {
    private String monthAttendanceRate;    //月度考勤率
    private List<MonthAttendanceInfo> monthAttendanceList;    //考勤列表

    public String getMonthAttendanceRate() {
        return monthAttendanceRate;
    }

    public void setMonthAttendanceRate(String monthAttendanceRate) {
        this.monthAttendanceRate = monthAttendanceRate;
    }

    public List<MonthAttendanceInfo> getMonthAttendanceList() {
        return monthAttendanceList;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through the
     * getter.
     */
    public void setMonthAttendanceList(List<MonthAttendanceInfo> monthAttendanceList) {
        this.monthAttendanceList = monthAttendanceList;
    }
}
