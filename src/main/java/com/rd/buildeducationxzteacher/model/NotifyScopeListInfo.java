/*
 * Pairs a scope name with a single NotifyDownloadInfo object; despite its list-like name, that
 * field holds one object, not a collection, and both fields are plain get/set state.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

public class NotifyScopeListInfo extends BaseInfo implements Serializable {
    private String notifyScopeName;
    private NotifyDownloadInfo notifyScopeList;

    public String getNotifyScopeName() {
        return notifyScopeName;
    }

    public void setNotifyScopeName(String notifyScopeName) {
        this.notifyScopeName = notifyScopeName;
    }

    public NotifyDownloadInfo getNotifyScopeList() {
        return notifyScopeList;
    }

    public void setNotifyScopeList(NotifyDownloadInfo notifyScopeList) {
        this.notifyScopeList = notifyScopeList;
    }
}
