/*
 * Holds one class moment while it is being edited, as a serializable bean: its text, visible
 * range, theme IDs and names, picture URLs, media URLs and media cover. Each field has one getter
 * and one setter, and none of them checks its value.
 */
package com.rd.buildeducationxzteacher.model.classmoment;

import java.io.Serializable;
import java.util.List;

/**
 * 待编辑的班级圈内容
 */
public class ClassMomentEditInfo implements Serializable {
    private String content;
    private String visibleRange;
    /**
     * themeIds and themeNames are two separate lists, and nothing here keeps their sizes or order
     * matched, so code that pairs them by index must make sure they line up.
     */
    private List<String> themeIds;
    private List<String> themeNames;
    private List<String> picUrls;
    /**
     * signPicUrls is a second picture list beside picUrls; the class does not tie the two lists
     * together.
     */
    private List<String> signPicUrls;
    /**
     * Media URLs are held as one String, unlike the picture URLs, which are lists.
     */
    private String mediaUrls;
    private String signMediaUrls;
    private String mediaCover;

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

    public List<String> getThemeIds() {
        return themeIds;
    }

    public void setThemeIds(List<String> themeIds) {
        // Stores the caller's list itself, not a copy, so later changes to that list show through
        // this object.
        this.themeIds = themeIds;
    }

    public List<String> getThemeNames() {
        return themeNames;
    }

    public void setThemeNames(List<String> themeNames) {
        this.themeNames = themeNames;
    }

    public List<String> getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(List<String> picUrls) {
        this.picUrls = picUrls;
    }

    public List<String> getSignPicUrls() {
        return signPicUrls;
    }

    public void setSignPicUrls(List<String> signPicUrls) {
        this.signPicUrls = signPicUrls;
    }

    public String getMediaUrls() {
        return mediaUrls;
    }

    public void setMediaUrls(String mediaUrls) {
        this.mediaUrls = mediaUrls;
    }

    public String getSignMediaUrls() {
        return signMediaUrls;
    }

    public void setSignMediaUrls(String signMediaUrls) {
        this.signMediaUrls = signMediaUrls;
    }

    public String getMediaCover() {
        return mediaCover;
    }

    public void setMediaCover(String mediaCover) {
        this.mediaCover = mediaCover;
    }
}
