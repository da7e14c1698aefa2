/*
 * Headcounts present, on leave and absent, with the names behind two of them as AttendPersonDetail
 * lists: attenceList for those present and absenceList for those absent. No list backs leaveCount.
 * The counts are strings set independently of the lists, so nothing here keeps attenceCount equal
 * to attenceList.size().
 */
package com.rd.buildeducationxzteacher.model.attend;

import com.rd.buildeducationxzteacher.model.BaseInfo;

import java.util.List;

public class AttendPerson extends BaseInfo {
    private String attenceCount;// 出勤人数,老师、家长保持一致
    private List<AttendPersonDetail> attenceList;//"出勤学生名单",
    private String leaveCount;// 请假人数,
    private String absenceCount;// 缺勤人数,
    private List<AttendPersonDetail> absenceList;//"缺勤学生名单",
    /**
     * Returned as stored, with no boolean conversion, so "0", "1" or null reach callers unchanged.
     */
    private String isSchoolDay;// 是否校正日期  标识，0：放假, 1:上班",

    public String getAttenceCount() {
        return attenceCount;
    }

    public void setAttenceCount(String attenceCount) {
        this.attenceCount = attenceCount;
    }

    public String getLeaveCount() {
        return leaveCount;
    }

    public void setLeaveCount(String leaveCount) {
        this.leaveCount = leaveCount;
    }

    public String getAbsenceCount() {
        return absenceCount;
    }

    public void setAbsenceCount(String absenceCount) {
        this.absenceCount = absenceCount;
    }

    public List<AttendPersonDetail> getAttenceList() {
        return attenceList;
    }

    public void setAttenceList(List<AttendPersonDetail> attenceList) {
        this.attenceList = attenceList;
    }

    public List<AttendPersonDetail> getAbsenceList() {
        return absenceList;
    }

    public void setAbsenceList(List<AttendPersonDetail> absenceList) {
        this.absenceList = absenceList;
    }

    public String getIsSchoolDay() {
        return isSchoolDay;
    }

    public void setIsSchoolDay(String isSchoolDay) {
        this.isSchoolDay = isSchoolDay;
    }
}
