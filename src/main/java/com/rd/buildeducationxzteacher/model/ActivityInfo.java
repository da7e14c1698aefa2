/*
 * Holds one activity's data as plain fields with a getter and setter each; nothing is validated or
 * derived, so every value, including the time and place strings, is kept exactly as it was set.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

/**
 * 活动
 */
public class ActivityInfo implements Serializable {
    private String id;
    private String title;
    private String coverUrl;
    private String detailUrl;
    private String activityTime;
    private String activityPlace;
    /**
     * Selection flag, false until set; it is read through getIsSelecteModel and written through
     * setSelecteModel, so code that pairs accessors by their names sees two different property
     * names.
     */
    private boolean isSelecteModel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getActivityTime() {
        return activityTime;
    }

    public void setActivityTime(String activityTime) {
        this.activityTime = activityTime;
    }

    public String getActivityPlace() {
        return activityPlace;
    }

    public void setActivityPlace(String activityPlace) {
        this.activityPlace = activityPlace;
    }

    public boolean getIsSelecteModel() {
        return isSelecteModel;
    }

    public void setSelecteModel(boolean selecteModel) {
        this.isSelecteModel = selecteModel;
    }
}
