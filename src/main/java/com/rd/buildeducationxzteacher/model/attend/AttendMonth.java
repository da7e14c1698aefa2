/*
 * Month-level attendance statistics: teacher total, school days so far, class count, and the
 * attendance and missed clock-in rates as strings, plus a list of AttendDay entries for the
 * per-day breakdown. getDailyList hands back the stored list itself, so edits by a caller change
 * this object, and it is null until setDailyList runs.
 */
package com.rd.buildeducationxzteacher.model.attend;

import com.rd.buildeducationxzteacher.model.BaseInfo;

import java.util.List;

/**
 * 当月考勤统计实体
 */
public class AttendMonth extends BaseInfo {

    private String teachers;// 老师总数,
    private String dayCount;// 到目前为止在校的天数,
    private String classCount;// 班级数,
    private String attenceRate;// 出勤率,
    private String clockRate;// 未打卡率
    private List<AttendDay> dailyList;//"每天的考勤情况",

    public String getTeachers() {
        return teachers;
    }

    public void setTeachers(String teachers) {
        this.teachers = teachers;
    }

    public String getDayCount() {
        return dayCount;
    }

    public void setDayCount(String dayCount) {
        this.dayCount = dayCount;
    }

    public String getClassCount() {
        return classCount;
    }

    public void setClassCount(String classCount) {
        this.classCount = classCount;
    }

    public String getAttenceRate() {
        return attenceRate;
    }

    public void setAttenceRate(String attenceRate) {
        this.attenceRate = attenceRate;
    }

    public String getClockRate() {
        return clockRate;
    }

    public void setClockRate(String clockRate) {
        this.clockRate = clockRate;
    }

    public List<AttendDay> getDailyList() {
        return dailyList;
    }

    public void setDailyList(List<AttendDay> dailyList) {
        this.dailyList = dailyList;
    }

}
