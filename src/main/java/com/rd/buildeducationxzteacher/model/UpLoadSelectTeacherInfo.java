/*
 * Identifies one colleague chosen for upload as a notification recipient by section ID, user ID
 * and user name. It carries the same three scalar fields as SelectTeacherInfo, without the
 * colleague list.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

/**
 * 通知范围上传: 同事
 */
public class UpLoadSelectTeacherInfo implements Serializable {
    private String sectionID;
    private String userID;
    private String userName;

    public String getSectionID() {
        return sectionID;
    }

    public void setSectionID(String sectionID) {
        this.sectionID = sectionID;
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
}
