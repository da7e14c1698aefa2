/*
 * Attendance totals: number of classes, counts present, sent home and on leave, school days so
 * far, and the rates of attendance and of missing clock-ins. Unlike the other attendance models
 * here, it extends the BaseInfo from com.android.baseline.framework.model, not the one in
 * com.rd.buildeducationxzteacher.model.
 */
package com.rd.buildeducationxzteacher.model.attend;

import com.android.baseline.framework.model.BaseInfo;

public class AttendHomeInfo extends BaseInfo {

    /**
     * Counts and rates are all Strings kept as set, so any arithmetic needs parsing by the caller.
     * For example, Integer.parseInt(classCount) throws on null or on non-numeric text.
     */
    private String classCount;// 班级数,
    private String attenceCount;// 出勤人数,
    private String goCount;// 请离人数,
    private String leaveCount;// 请假人数",
    private String schoolday;// 到目前为止在校的天数",
    private String clockRate;// 未打卡率,
    private String attenceRate;// 出勤率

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

    public String getAttenceCount() {
        return attenceCount;
    }

    public void setAttenceCount(String attenceCount) {
        this.attenceCount = attenceCount;
    }

    public String getGoCount() {
        return goCount;
    }

    public void setGoCount(String goCount) {
        this.goCount = goCount;
    }

    public String getLeaveCount() {
        return leaveCount;
    }

    public void setLeaveCount(String leaveCount) {
        this.leaveCount = leaveCount;
    }

    public String getSchoolday() {
        return schoolday;
    }

    public void setSchoolday(String schoolday) {
        this.schoolday = schoolday;
    }
}
