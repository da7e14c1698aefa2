/*
 * One student's monthly attendance: a count named shouldCount, plus attended, absent and leave
 * counts as strings, and the AttendInfo sign-in records behind them. The counts are set separately
 * from attenceList, so nothing here ties shouldCount to attenceCount + absenceCount + leaveCount
 * or to the size of the list.
 */
package com.rd.buildeducationxzteacher.model.attend;

import com.rd.buildeducationxzteacher.model.BaseInfo;

import java.util.List;

/**
 * 每个学生月考勤状态
 */
public class AttendStudentDetail extends BaseInfo {

    private String shouldCount;
    private String attenceCount;// 签到数量",
    private String absenceCount;// 缺勤数量",
    private String leaveCount;// 请假数量",
    private List<AttendInfo> attenceList;// "签到列表"


    public String getShouldCount() {
        return shouldCount;
    }

    public void setShouldCount(String shouldCount) {
        this.shouldCount = shouldCount;
    }

    public String getAttenceCount() {
        return attenceCount;
    }

    public void setAttenceCount(String attenceCount) {
        this.attenceCount = attenceCount;
    }

    public String getAbsenceCount() {
        return absenceCount;
    }

    public void setAbsenceCount(String absenceCount) {
        this.absenceCount = absenceCount;
    }

    public String getLeaveCount() {
        return leaveCount;
    }

    public void setLeaveCount(String leaveCount) {
        this.leaveCount = leaveCount;
    }

    public List<AttendInfo> getAttenceList() {
        return attenceList;
    }

    public void setAttenceList(List<AttendInfo> attenceList) {
        this.attenceList = attenceList;
    }

}
