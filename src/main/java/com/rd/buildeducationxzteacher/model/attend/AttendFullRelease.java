/*
 * Collects a request to publish full-attendance awards: the publishing user and uRole, the class,
 * the year, and the IDs of the students receiving the award.
 */
package com.rd.buildeducationxzteacher.model.attend;

import java.io.Serializable;
import java.util.List;

/**
 * 全勤奖发布请求
 */
public class AttendFullRelease implements Serializable {
    private String userID;
    private String uRole;
    private String classId;
    /**
     * The year is referenced only by its ID string; its name is not carried here.
     */
    private String yearId;
    /**
     * IDs of the students to award. The list is null until set, and duplicates or an empty list
     * pass through with no check here.
     */
    private List<String> studentIdList;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getuRole() {
        return uRole;
    }

    public void setuRole(String uRole) {
        this.uRole = uRole;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getYearId() {
        return yearId;
    }

    public void setYearId(String yearId) {
        this.yearId = yearId;
    }

    public List<String> getStudentIdList() {
        return studentIdList;
    }

    public void setStudentIdList(List<String> studentIdList) {
        this.studentIdList = studentIdList;
    }
}
