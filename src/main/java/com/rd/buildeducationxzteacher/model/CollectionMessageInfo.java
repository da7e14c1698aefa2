/*
 * Holds one collected message: its id and type, its text, its time, an optional location given by
 * a name plus latitude and longitude, and an attached UserInfo. All values besides the user are
 * strings stored as given.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

/**
 * 收藏的消息
 */
public class CollectionMessageInfo implements Serializable {
    private String collectionMessageID;
    /**
     * The type is a free string; nothing here limits it to particular values.
     */
    private String collectionMessageType;
    private String contentText;
    private String time;
    private String locationName;
    /**
     * Latitude and longitude are kept as strings, so they must be parsed before use as
     * coordinates.
     */
    private String latitude;
    private String longitude;
    /**
     * Set and returned by reference.
     */
    private UserInfo user;

    public String getCollectionMessageID() {
        return collectionMessageID;
    }

    public void setCollectionMessageID(String collectionMessageID) {
        this.collectionMessageID = collectionMessageID;
    }

    public String getCollectionMessageType() {
        return collectionMessageType;
    }

    public void setCollectionMessageType(String collectionMessageType) {
        this.collectionMessageType = collectionMessageType;
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }
}
