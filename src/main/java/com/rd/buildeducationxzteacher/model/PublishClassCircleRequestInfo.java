/*
 * Collects the parameters for publishing a class circle post: the author's userID and uRole, the
 * class ID, the text, the visible range, the media type and media, and the int fromMediaType. It
 * is filled through setters after the no-argument constructor and is Serializable.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;
import java.util.List;

/**
 * desc :　上传参数类
 */
public class PublishClassCircleRequestInfo implements Serializable {
    // 班级圈用户ID
    private String userID;
    // 班级圈用户类型
    private String uRole;
    // 班级ID
    private String classID;
    // 消息内容
    private String content;
    // 消息可见范围
    private String visibleRange;
    // 图片集合
    private List<String> picUrls;
    // 媒体类型
    private  String mediaType;
    // 媒体集合
    private String mediaUrls;
    // 选择的是哪个按钮
    private int fromMediaType;


    public PublishClassCircleRequestInfo() {
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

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

    /**
     * The accessors for picUrls are named getPicDataList/setPicDataList, so a search for
     * getPicUrls will not find them.
     */
    public List<String> getPicDataList() {
        return picUrls;
    }

    public void setPicDataList(List<String> picUrls) {
        this.picUrls = picUrls;
    }

    /**
     * mediaUrls is a single String, while picUrls is a list of strings; any joining of several
     * media into this string is done by whoever sets it.
     */
    public String getMediaUrls() {
        return mediaUrls;
    }

    public void setMediaUrls(String mediaUrls) {
        this.mediaUrls = mediaUrls;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * An int field, so it reads as 0 until setFromMediaType is called.
     */
    public int getFromMediaType() {
        return fromMediaType;
    }

    public void setFromMediaType(int fromMediaType) {
        this.fromMediaType = fromMediaType;
    }
}
