/*
 * Holds one red-dot notification as received: its IDs, title, type, push time, write, read and
 * audit statuses, content and detail link, plus order, expiry, leave and link fields that only
 * some notifications fill. Every field is a string behind plain accessors with no checks. Only the
 * title getter replaces null with an empty string; every other getter can return null, so code
 * that displays these values must handle null.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

/**
 * 小红点通知信息对象
 *
 */
public class ExtInforinfo extends BaseInfo implements Serializable {

    //以下为小红点通知的实体类属性
    private String notifyID;

    /**
     * adInfoId and id are stored apart from notifyID, and nothing in this class links or derives
     * one from another.
     */
    private String adInfoId;

    private String id;

    private String notifyTitle;

    private String notifyType;

    private String pushTime;

    private String notifyWriteStatus;

    private String notifyUserName;

    private String notifyUserPosition;

    private String notifyStatus;

    private String auditStatus;

    private String notifyContent;

    private String notifyDetailUrl;

    /**
     * A stored field, not computed from notifyID and notifyType, so it matches them only if
     * whoever fills the object sets all three consistently.
     */
    private String notifyIDAndType;

    private String orderID;

    /**
     * expire and endDate are raw strings; no date parsing or comparison happens here.
     */
    private String expire;

    private String endDate;

    private String studentName;

    /**
     * Kept as a raw string, with no format enforced.
     */
    private String leaveDate;

    private String title;

    private String linkUrl;
    //以上为小红点通知的实体类属性

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAdInfoId() {
        return adInfoId;
    }

    public void setAdInfoId(String adInfoId) {
        this.adInfoId = adInfoId;
    }

    public String getNotifyContent() {
        return notifyContent;
    }

    public void setNotifyContent(String notifyContent) {
        this.notifyContent = notifyContent;
    }

    public String getNotifyDetailUrl() {
        return notifyDetailUrl;
    }

    public void setNotifyDetailUrl(String notifyDetailUrl) {
        this.notifyDetailUrl = notifyDetailUrl;
    }

    public String getNotifyID() {
        return notifyID;
    }

    public void setNotifyID(String notifyID) {
        this.notifyID = notifyID;
    }

    public String getNotifyIDAndType() {
        return notifyIDAndType;
    }

    public void setNotifyIDAndType(String notifyIDAndType) {
        this.notifyIDAndType = notifyIDAndType;
    }

    public String getNotifyStatus() {
        return notifyStatus;
    }

    public void setNotifyStatus(String notifyStatus) {
        this.notifyStatus = notifyStatus;
    }

    /**
     * Getter method
     *
     * @return the auditStatus
     */
    public String getAuditStatus() {
        return auditStatus;
    }

    /**
     * Setter method
     *
     * @param auditStatus the auditStatus to set
     */
    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    /**
     * Returns "" instead of null so the title can go straight into text display or string calls;
     * as a result, a caller cannot tell an unset title from an empty one.
     */
    public String getNotifyTitle() {
        return notifyTitle == null ? "" : notifyTitle;
    }

    public void setNotifyTitle(String notifyTitle) {
        this.notifyTitle = notifyTitle;
    }

    public String getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(String notifyType) {
        this.notifyType = notifyType;
    }

    public String getNotifyUserName() {
        return notifyUserName;
    }

    public void setNotifyUserName(String notifyUserName) {
        this.notifyUserName = notifyUserName;
    }

    /**
     * Getter method
     *
     * @return the notifyUserPosition
     */
    public String getNotifyUserPosition() {
        return notifyUserPosition;
    }

    /**
     * Setter method
     *
     * @param notifyUserPosition the notifyUserPosition to set
     */
    public void setNotifyUserPosition(String notifyUserPosition) {
        this.notifyUserPosition = notifyUserPosition;
    }

    public String getNotifyWriteStatus() {
        return notifyWriteStatus;
    }

    public void setNotifyWriteStatus(String notifyWriteStatus) {
        this.notifyWriteStatus = notifyWriteStatus;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getLeaveDate() {
        return leaveDate;
    }

    public void setLeaveDate(String leaveDate) {
        this.leaveDate = leaveDate;
    }

    /**
     * Returns the separate id field, not notifyID.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
