/*
 * Holds the parameters sent when a permission is edited: the user, given by userID and uRole, and
 * the authorization status to set. All three are strings and the class is Serializable.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

/**
 *   上传编辑权限所需要的参数
 */

public class PermissionManageUploadInfo extends BaseInfo implements Serializable {

    private  String userID;
    private  String uRole;
    private  String authorizationStatus;

    public String getAuthorizationStatus() {
        return authorizationStatus;
    }

    public void setAuthorizationStatus(String authorizationStatus) {
        this.authorizationStatus = authorizationStatus;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * The accessors use a lowercase u, as in getuRole/setuRole, to match the field name.
     */
    public String getuRole() {
        return uRole;
    }

    public void setuRole(String uRole) {
        this.uRole = uRole;
    }
}
