/*
 * Represents one school together with the role the user holds there, plus face fields, a start and
 * end date, and the section the entry belongs to. All values are Strings except schoolSection,
 * which nests a TabLayoutInfo. Dates and statuses are therefore compared or parsed by callers,
 * never here.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

/**
 * 学校/身份
 */
public class SchoolInfo implements Serializable {
    private String schoolID;
    private String schoolName;
    private String orgId;
    private String className;
    private String uRoleID;
    private String uRoleName;
    /**
     * Face status and type are free text; nothing in this class limits them to a set of values.
     */
    private String faceStatus;
    private String faceType;
    /**
     * Start and end dates are plain Strings; nothing here checks their format or that the start
     * comes before the end.
     */
    private String startDate;
    private String endDate;
    /**
     * Nested section object that stays null until set, so callers reading its ID or name must
     * check it first.
     */
    private TabLayoutInfo schoolSection;

    public String getSchoolID() {
        return schoolID;
    }

    public void setSchoolID(String schoolID) {
        this.schoolID = schoolID;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * The accessor names keep the field's lowercase leading u, giving getuRoleID and getuRoleName
     * rather than a capitalised form.
     */
    public String getuRoleID() {
        return uRoleID;
    }

    public void setuRoleID(String uRoleID) {
        this.uRoleID = uRoleID;
    }

    public String getuRoleName() {
        return uRoleName;
    }

    public void setuRoleName(String uRoleName) {
        this.uRoleName = uRoleName;
    }

    public String getFaceStatus() {
        return faceStatus;
    }

    public void setFaceStatus(String faceStatus) {
        this.faceStatus = faceStatus;
    }

    public String getFaceType() {
        return faceType;
    }

    public void setFaceType(String faceType) {
        this.faceType = faceType;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public TabLayoutInfo getSchoolSection() {
        return schoolSection;
    }

    public void setSchoolSection(TabLayoutInfo schoolSection) {
        this.schoolSection = schoolSection;
    }
}
