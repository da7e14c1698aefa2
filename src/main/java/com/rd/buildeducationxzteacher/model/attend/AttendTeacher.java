/*
 * Daily teacher attendance: expected, present, on-leave and unclocked counts, the full AttendPunch
 * sign-in list, the unclocked list, and six further AttendPunch lists whose names pair early or
 * late with 2, 15 or 30. Every list getter returns the stored list or null, never a copy. No code
 * here keeps the string counts in step with list sizes, for example noClockCount against
 * noClockList.size().
 */
package com.rd.buildeducationxzteacher.model.attend;

import com.rd.buildeducationxzteacher.model.BaseInfo;

import java.util.List;

/**
 * 每天每个老师考勤状态
 */
public class AttendTeacher extends BaseInfo {
    private String shouldCount;// 应到人数
    private String realCount;// 实到人数
    private String leaveCount;// 请假数量
    private String noClockCount;// 未打卡数量

    // 签到列表
    private List<AttendPunch> attenceList;

    /**
     * The six early and late lists are set one by one. Nothing here assigns a punch to a bucket or
     * stops the same AttendPunch from appearing in several of them, so that grouping depends
     * entirely on what callers pass to the setters.
     */
    private List<AttendPunch> early2;
    private List<AttendPunch> early15;
    private List<AttendPunch> early30;
    private List<AttendPunch> late2;
    private List<AttendPunch> late15;
    private List<AttendPunch> late30;

    private List<AttendPunch> noClockList;//未打卡老师名单


    public List<AttendPunch> getLate2() {
        return late2;
    }

    public void setLate2(List<AttendPunch> late2) {
        this.late2 = late2;
    }

    public List<AttendPunch> getLate15() {
        return late15;
    }

    public void setLate15(List<AttendPunch> late15) {
        this.late15 = late15;
    }

    public List<AttendPunch> getLate30() {
        return late30;
    }

    public void setLate30(List<AttendPunch> late30) {
        this.late30 = late30;
    }

    public List<AttendPunch> getAttenceList() {
        return attenceList;
    }

    public void setAttenceList(List<AttendPunch> attenceList) {
        this.attenceList = attenceList;
    }

    public List<AttendPunch> getEarly2() {
        return early2;
    }

    public void setEarly2(List<AttendPunch> early2) {
        this.early2 = early2;
    }

    public List<AttendPunch> getEarly15() {
        return early15;
    }

    public void setEarly15(List<AttendPunch> early15) {
        this.early15 = early15;
    }

    public List<AttendPunch> getEarly30() {
        return early30;
    }

    public void setEarly30(List<AttendPunch> early30) {
        this.early30 = early30;
    }

    public String getShouldCount() {
        return shouldCount;
    }

    public void setShouldCount(String shouldCount) {
        this.shouldCount = shouldCount;
    }

    public String getRealCount() {
        return realCount;
    }

    public void setRealCount(String realCount) {
        this.realCount = realCount;
    }

    public String getLeaveCount() {
        return leaveCount;
    }

    public void setLeaveCount(String leaveCount) {
        this.leaveCount = leaveCount;
    }

    public String getNoClockCount() {
        return noClockCount;
    }

    public void setNoClockCount(String noClockCount) {
        this.noClockCount = noClockCount;
    }

    public List<AttendPunch> getNoClockList() {
        return noClockList;
    }

    public void setNoClockList(List<AttendPunch> noClockList) {
        this.noClockList = noClockList;
    }
}
