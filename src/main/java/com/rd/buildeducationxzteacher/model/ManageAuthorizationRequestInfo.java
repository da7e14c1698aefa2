/*
 * Carries one class ID and a list of per-item upload entries in a single request object. It has no
 * logic of its own, so callers fill both fields through the setters before the object is sent.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;
import java.util.List;

/**
 * 授权管理请求
 */
public class ManageAuthorizationRequestInfo implements Serializable {
    private String classID;
    /**
     * The list is stored and returned as given, not copied, so changes made through the getter
     * show in this request.
     */
    private List<PermissionManageUploadInfo> authorizationList;

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public List<PermissionManageUploadInfo> getAuthorizationList() {
        return authorizationList;
    }

    public void setAuthorizationList(List<PermissionManageUploadInfo> authorizationList) {
        this.authorizationList = authorizationList;
    }
}
