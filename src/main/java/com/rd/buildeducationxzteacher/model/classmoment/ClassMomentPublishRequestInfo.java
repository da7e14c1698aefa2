/*
 * Carries the fields of a class moment publish or edit request as a serializable bean. It holds
 * the IDs of the moment, user and class, the role, the text, the visible range, the names, the
 * theme IDs, the media type and the picture and media URLs. Each field has a plain getter and
 * setter and no checks.
 */
package com.rd.buildeducationxzteacher.model.classmoment;

import java.io.Serializable;
import java.util.List;

/**
 * 班级圈发布/编辑请求
 */
public class ClassMomentPublishRequestInfo implements Serializable {
    /**
     * Stays null unless a caller sets it; the class has no separate mode for publishing versus
     * editing.
     */
    private String classCircleID;
    private String userID;
    private String uRole;
    private String classID;
    private String content;
    private String visibleRange;
    private String showName;
    private String releaseName;
    /**
     * Only theme IDs are sent here, while ClassMomentEditInfo also keeps the theme names.
     */
    private List<String> themeIds;
    /**
     * Held as free text; nothing here checks it against what picUrls or mediaUrls contain.
     */
    private String mediaType;
    private List<String> picUrls;
    /**
     * A single String, like mediaUrls in ClassMomentEditInfo, while the pictures travel as a list.
     */
    private String mediaUrls;

    public String getClassCircleID() {
        return classCircleID;
    }

    public void setClassCircleID(String classCircleID) {
        this.classCircleID = classCircleID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * The accessor names follow the field uRole as it stands, with a lowercase u after get and
     * set.
     */
    public String getuRole() {
        return uRole;
    }

    public void setuRole(String uRole) {
        this.uRole = uRole;
    }

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVisibleRange() {
        return visibleRange;
    }

    public void setVisibleRange(String visibleRange) {
        this.visibleRange = visibleRange;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getReleaseName() {
        return releaseName;
    }

    public void setReleaseName(String releaseName) {
        this.releaseName = releaseName;
    }

    public List<String> getThemeIds() {
        return themeIds;
    }

    public void setThemeIds(List<String> themeIds) {
        this.themeIds = themeIds;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public List<String> getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(List<String> picUrls) {
        // Keeps the caller's list reference, so later edits to that list change this request too.
        this.picUrls = picUrls;
    }

    public String getMediaUrls() {
        return mediaUrls;
    }

    public void setMediaUrls(String mediaUrls) {
        this.mediaUrls = mediaUrls;
    }
}
