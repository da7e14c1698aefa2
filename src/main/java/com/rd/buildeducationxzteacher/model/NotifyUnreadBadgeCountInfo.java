/*
 * Carries four unread counts as strings, one each for system notices, notifications,
 * questionnaires and activities. The values are stored and returned unchanged, so parsing them as
 * numbers, and handling null for a count that was never set, is left to the code that reads them.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

public class NotifyUnreadBadgeCountInfo extends BaseInfo implements Serializable {
    private String systemNotifyBadgeCount;//系统消息红点
    private String notifyBadgeCount;//工具通知未阅数
    private String questionBadgeCount;//调查问卷未阅数
    private String activityBadgeCount;//活动未阅数

    /**
     * Returns null, not "0", when this count was never set.
     */
    public String getSystemNotifyBadgeCount() {
        return systemNotifyBadgeCount;
    }

    public void setSystemNotifyBadgeCount(String systemNotifyBadgeCount) {
        this.systemNotifyBadgeCount = systemNotifyBadgeCount;
    }

    public String getNotifyBadgeCount() {
        return notifyBadgeCount;
    }

    public void setNotifyBadgeCount(String notifyBadgeCount) {
        this.notifyBadgeCount = notifyBadgeCount;
    }

    public String getQuestionBadgeCount() {
        return questionBadgeCount;
    }

    public void setQuestionBadgeCount(String questionBadgeCount) {
        this.questionBadgeCount = questionBadgeCount;
    }

    public String getActivityBadgeCount() {
        return activityBadgeCount;
    }

    public void setActivityBadgeCount(String activityBadgeCount) {
        this.activityBadgeCount = activityBadgeCount;
    }
}
