/*
 * Records a group member's mute and removal state, keyed by user ID and uRole.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

/**
 * 群成员禁言/移出状态
 */
public class SilentInfo implements Serializable {
    private String userID;
    private String uRole;
    /**
     * Status and isremoved are both Strings rather than booleans. Callers therefore compare text
     * values, and an unset field is null, not false.
     */
    private String status;
    private String isremoved;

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsremoved() {
        return isremoved;
    }

    public void setIsremoved(String isremoved) {
        this.isremoved = isremoved;
    }
}
