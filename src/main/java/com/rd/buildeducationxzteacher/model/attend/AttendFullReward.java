/*
 * Groups full-attendance award entries under one school year, with an ID, a year name and a
 * status.
 */
package com.rd.buildeducationxzteacher.model.attend;

import java.io.Serializable;
import java.util.List;

/**
 * 全勤奖(按学年)
 */
public class AttendFullReward implements Serializable {
    private String id;
    private String yearName;
    /**
     * The status is free text; nothing in this class limits its values.
     */
    private String status;
    /**
     * Per-student entries for this year. The list is null until set, so an unset list and an empty
     * year look different to callers.
     */
    private List<AttendFullRewardDetail> fullList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getYearName() {
        return yearName;
    }

    public void setYearName(String yearName) {
        this.yearName = yearName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<AttendFullRewardDetail> getFullList() {
        return fullList;
    }

    public void setFullList(List<AttendFullRewardDetail> fullList) {
        this.fullList = fullList;
    }
}
