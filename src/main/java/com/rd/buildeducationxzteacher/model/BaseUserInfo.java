/*
 * Identifies a user: user ID, role code, role ID and a class-or-section ID, all strings that stay
 * null until set, with plain getters and setters that do no checking.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

public class BaseUserInfo extends BaseInfo implements Serializable {
    private String userID;    // 用户ID
    private String classOrSectionID;       // 班级/阶段ID，立即，加班，全天，离班打卡用
    /**
     * The role is a string code; compare with equals("0") or equals("1"), never with ==.
     */
    private String uRole;    //身份 0:家长 1:老师
    /**
     * A separate string from uRole; setting one leaves the other unchanged.
     */
    private String uRoleID;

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

    public String getClassOrSectionID() {
        return classOrSectionID;
    }

    public void setClassOrSectionID(String classOrSectionID) {
        this.classOrSectionID = classOrSectionID;
    }

    public String getuRoleID() {
        return uRoleID;
    }

    public void setuRoleID(String uRoleID) {
        this.uRoleID = uRoleID;
    }
}
