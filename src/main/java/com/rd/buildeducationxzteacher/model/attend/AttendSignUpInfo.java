/*
 * Collects a sign-in or supplement sign-in request. It records who sends it (user ID and uRole),
 * where (school, org, dept and class IDs), the current and supplement dates, a picture URL, a
 * reason, a type, and the student IDs it applies to. All scalar fields are Strings with no checks
 * here, so rules on dates and types rest with the callers.
 */
package com.rd.buildeducationxzteacher.model.attend;

import java.io.Serializable;
import java.util.List;

/**
 * 补签/签到请求
 */
public class AttendSignUpInfo implements Serializable {
    private String userID;
    private String uRole;
    private String schoolId;
    private String orgId;
    private String deptId;
    private String classId;
    /**
     * currentDate and supplementDate are separate Strings; nothing here checks their format or
     * their order relative to each other.
     */
    private String currentDate;
    private String supplementDate;
    /**
     * The picture URL is stored as text; no upload or path check happens in this class.
     */
    private String picUrl;
    private String reason;
    /**
     * Type is free text here; nothing in this class restricts it to a set of values.
     */
    private String type;
    /**
     * Students the request covers; the list is null until set, and an empty or duplicated list is
     * kept exactly as passed.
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

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public String getSupplementDate() {
        return supplementDate;
    }

    public void setSupplementDate(String supplementDate) {
        this.supplementDate = supplementDate;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getStudentIdList() {
        return studentIdList;
    }

    public void setStudentIdList(List<String> studentIdList) {
        this.studentIdList = studentIdList;
    }
}
