/*
 * Carries the fields sent when a message is collected: its type, the id and role of the message's
 * user, its text and an optional location. It mirrors most of CollectionMessageInfo, but names the
 * user by the messageUserID and messageUserRole strings instead of a UserInfo, and has no id or
 * time of its own.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

/**
 * 收藏消息请求
 */
public class CollectmessageUploadInfo implements Serializable {
    private String collectionMessageType;
    private String messageUserID;
    private String messageUserRole;
    private String contentText;
    private String locationName;
    /**
     * Coordinates are strings and are passed on exactly as set, with no range check.
     */
    private String longitude;
    private String latitude;

    public String getCollectionMessageType() {
        return collectionMessageType;
    }

    public void setCollectionMessageType(String collectionMessageType) {
        this.collectionMessageType = collectionMessageType;
    }

    public String getMessageUserID() {
        return messageUserID;
    }

    public void setMessageUserID(String messageUserID) {
        this.messageUserID = messageUserID;
    }

    public String getMessageUserRole() {
        return messageUserRole;
    }

    public void setMessageUserRole(String messageUserRole) {
        this.messageUserRole = messageUserRole;
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
