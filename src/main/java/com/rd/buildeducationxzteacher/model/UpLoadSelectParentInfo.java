/*
 * Identifies one parent chosen for upload as a notification recipient: the class, the child, and
 * the parent's user ID and name.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

/**
 * 通知范围上传: 家长
 */
public class UpLoadSelectParentInfo implements Serializable {
    private String classID;
    /**
     * Each object holds one child ID. A parent chosen for two children therefore needs two
     * entries, one per child.
     */
    private String childID;
    private String userID;
    private String userName;

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public String getChildID() {
        return childID;
    }

    public void setChildID(String childID) {
        this.childID = childID;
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
