/*
 * Holds one height-and-weight record: its id, the two measurements, the record date, the age at
 * recording, the creation time and the UserInfo of the recorder. Every value besides the recorder
 * is a string, so units and formats are whatever the setter was given.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

/**
 * 身高体重记录
 */
public class BodyInfo implements Serializable {
    private String bodyID;
    /**
     * Height and weight are strings rather than numbers, so any arithmetic on them needs parsing
     * first and fails on text that is not a number.
     */
    private String bodyHeight;
    private String bodyWeight;
    private String recordDate;
    private String recordAge;
    private String createTime;
    private UserInfo recorder;

    public String getBodyID() {
        return bodyID;
    }

    public void setBodyID(String bodyID) {
        this.bodyID = bodyID;
    }

    public String getBodyHeight() {
        return bodyHeight;
    }

    public void setBodyHeight(String bodyHeight) {
        this.bodyHeight = bodyHeight;
    }

    public String getBodyWeight() {
        return bodyWeight;
    }

    public void setBodyWeight(String bodyWeight) {
        this.bodyWeight = bodyWeight;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public String getRecordAge() {
        return recordAge;
    }

    public void setRecordAge(String recordAge) {
        this.recordAge = recordAge;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public UserInfo getRecorder() {
        return recorder;
    }

    public void setRecorder(UserInfo recorder) {
        this.recorder = recorder;
    }
}
