/*
 * Groups leave records under one month label, so a list of these objects gives a month-by-month
 * view of leave. The month is a String and the inner list is null until set.
 */
package com.rd.buildeducationxzteacher.model.attend;

import java.io.Serializable;
import java.util.List;

/**
 * 按月分组的请假记录
 */
public class AttendLeaveInfo implements Serializable {
    private String month;
    private List<AttendLeaveChildInfo> leaveList;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public List<AttendLeaveChildInfo> getLeaveList() {
        return leaveList;
    }

    public void setLeaveList(List<AttendLeaveChildInfo> leaveList) {
        this.leaveList = leaveList;
    }
}
