/*
 * Groups three lists of GetAppModuleOutData: all apps, apps that can still be added, and apps the
 * user has added. The fields are public and are also exposed through getters and setters that hand
 * out the same list references, so an edit made through either path changes the one shared list.
 */
package com.rd.buildeducationxzteacher.model.home;

import java.util.List;

/**
 * 更多应用对象
 */

public class HomeMenuMoreInfo {

    /**
     * 全部列表
     */
    public List<GetAppModuleOutData> allAppList;

    /**
     * 可添加列表
     */
    public List<GetAppModuleOutData> canAddAppList;


    /**
     * 我的添加
     */
    public List<GetAppModuleOutData> myAppList;

    public List<GetAppModuleOutData> getAllAppList() {
        return allAppList;
    }

    public void setAllAppList(List<GetAppModuleOutData> allAppList) {
        this.allAppList = allAppList;
    }

    public List<GetAppModuleOutData> getCanAddAppList() {
        return canAddAppList;
    }

    public void setCanAddAppList(List<GetAppModuleOutData> canAddAppList) {
        this.canAddAppList = canAddAppList;
    }

    public List<GetAppModuleOutData> getMyAppList() {
        return myAppList;
    }

    public void setMyAppList(List<GetAppModuleOutData> myAppList) {
        this.myAppList = myAppList;
    }
}
