/*
 * Summarizes one leave request in a list: its ID, the student, the leave date, the realDays count,
 * the reason and the approval status.
 */
package com.rd.buildeducationxzteacher.model.attend;

import java.io.Serializable;

/**
 * 请假记录
 */
public class AttendLeaveChildInfo implements Serializable {
    private String id;
    private String studentName;
    private String leaveDate;
    /**
     * realDays is a String, so a value such as "1.5" stays exactly as sent, and totals across
     * records need parsing first.
     */
    private String realDays;
    private String reason;
    /**
     * Approval status as text; AttendLeaveDetail carries a field of the same name, and neither
     * class restricts its values.
     */
    private String approveStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getLeaveDate() {
        return leaveDate;
    }

    public void setLeaveDate(String leaveDate) {
        this.leaveDate = leaveDate;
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

    public String getApproveStatus() {
        return approveStatus;
    }

    public void setApproveStatus(String approveStatus) {
        this.approveStatus = approveStatus;
    }
}
