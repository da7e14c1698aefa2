/*
 * Carries a home menu save request: the user's ID and type, a module type, and the list of menu
 * items to store, as a serializable bean with plain accessors.
 */
package com.rd.buildeducationxzteacher.model.home;

import java.io.Serializable;
import java.util.List;

/**
 * 首页菜单保存请求
 */
public class HomeMenuUpload implements Serializable {
    private String userId;
    private String userType;
    private String moduleType;
    /**
     * The list reference is kept as given, so changes the caller makes after setItems show up in
     * the request.
     */
    private List<HomeMenuInfo> items;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public List<HomeMenuInfo> getItems() {
        return items;
    }

    public void setItems(List<HomeMenuInfo> items) {
        this.items = items;
    }
}
