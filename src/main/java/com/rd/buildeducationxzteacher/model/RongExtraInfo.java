/*
 * Carries extra message data: a group name, a string flag in em_ignore_notification and a nested
 * RongEmApnsExInfo.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

/**
 * 扩展消息数据实体类
 */
public class RongExtraInfo extends BaseInfo implements Serializable {

    private String groupName;
    /**
     * The flag is stored as a String rather than a boolean, so any check must compare its text.
     * The underscore names are kept in the accessors too.
     */
    private String em_ignore_notification;
    private RongEmApnsExInfo em_apns_ext;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getEm_ignore_notification() {
        return em_ignore_notification;
    }

    public void setEm_ignore_notification(String em_ignore_notification) {
        this.em_ignore_notification = em_ignore_notification;
    }

    public RongEmApnsExInfo getEm_apns_ext() {
        return em_apns_ext;
    }

    public void setEm_apns_ext(RongEmApnsExInfo em_apns_ext) {
        this.em_apns_ext = em_apns_ext;
    }
}
