/*
 * Holds the full view of one leave request: the student's name, sex and head picture, the leave
 * date, planned and real day counts, the reason, the creation date, the approval status and
 * approver, and two lists of strings. Every scalar is a String and nothing is computed, so the
 * object shows values exactly as they were set.
 */
package com.rd.buildeducationxzteacher.model.attend;

import java.io.Serializable;
import java.util.List;

/**
 * 请假详情
 */
public class AttendLeaveDetail implements Serializable {
    private String approveStatus;
    private String approveUser;
    /**
     * attenceList and picList are lists of plain strings that stay null until set, so a view must
     * check for null before counting or iterating them.
     */
    private List<String> attenceList;
    private List<String> picList;
    private String createDate;
    private String headUrl;
    private String leaveDate;
    /**
     * planDays and realDays are separate Strings. Nothing here compares them, so a real count
     * larger than the planned one is kept as given.
     */
    private String planDays;
    private String realDays;
    private String reason;
    /**
     * Sex is free text; nothing here maps it to fixed values.
     */
    private String sex;
    private String studentName;

    public String getApproveStatus() {
        return approveStatus;
    }

    public void setApproveStatus(String approveStatus) {
        this.approveStatus = approveStatus;
    }

    public String getApproveUser() {
        return approveUser;
    }

    public void setApproveUser(String approveUser) {
        this.approveUser = approveUser;
    }

    public List<String> getAttenceList() {
        return attenceList;
    }

    public void setAttenceList(List<String> attenceList) {
        this.attenceList = attenceList;
    }

    public List<String> getPicList() {
        return picList;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getLeaveDate() {
        return leaveDate;
    }

    public void setLeaveDate(String leaveDate) {
        this.leaveDate = leaveDate;
    }

    public String getPlanDays() {
        return planDays;
    }

    public void setPlanDays(String planDays) {
        this.planDays = planDays;
    }

    public String getRealDays() {
        return realDays;
    }

    public void setRealDays(String realDays) {
        this.realDays = realDays;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }
}
