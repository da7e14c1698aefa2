/*
 * Describes one section and its colleagues for choosing notification recipients, with a user ID,
 * name and uRole kept alongside.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;
import java.util.List;

/**
 * 通知范围: 同事
 */
public class SelectTeacherInfo implements Serializable {
    private String sectionID;
    private String sectionName;
    /**
     * userID, userName and uRole sit beside the section fields and the colleague list on the same
     * object. Nothing here ties them to any entry in colleagueList.
     */
    private String userID;
    private String userName;
    private String uRole;
    /**
     * Colleagues in this section; the list is null until set, so callers must check it before
     * iterating.
     */
    private List<ColleagueItemInfo> colleagueList;

    public String getSectionID() {
        return sectionID;
    }

    public void setSectionID(String sectionID) {
        this.sectionID = sectionID;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getuRole() {
        return uRole;
    }

    public void setuRole(String uRole) {
        this.uRole = uRole;
    }

    public List<ColleagueItemInfo> getColleagueList() {
        return colleagueList;
    }

    public void setColleagueList(List<ColleagueItemInfo> colleagueList) {
        this.colleagueList = colleagueList;
    }
}
