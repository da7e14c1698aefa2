/*
 * Pairs a user from the permission management list with that user's authorization status string.
 */
package com.rd.buildeducationxzteacher.model;

/**
 * 权限管理里面的列表信息
 */

public class PermissionManageInfo extends BaseInfo {
    private  String authorizationStatus;//授权状态
    /**
     * Holds the full UserInfo object, whereas PermissionManageUploadInfo sends only userID and
     * uRole.
     */
    private UserInfo user;

    public String getAuthorizationStatus() {
        return authorizationStatus;
    }

    public void setAuthorizationStatus(String authorizationStatus) {
        this.authorizationStatus = authorizationStatus;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }
}
