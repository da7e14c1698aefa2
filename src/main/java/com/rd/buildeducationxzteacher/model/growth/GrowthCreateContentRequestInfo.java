/*
 * Bundles the fields sent to create a growth-record content entry. It implements Serializable
 * instead of extending BaseInfo as the sibling models do, so an instance can be written with Java
 * serialization as is. Each list field must hold a serializable List implementation such as
 * ArrayList, or writing the object throws NotSerializableException. No serialVersionUID is
 * declared, so the runtime derives one from the class shape, and adding or removing a field makes
 * copies serialized earlier unreadable. Nothing here checks that imageCreatedTimeList,
 * mediaTimeList and picUrlList have matching sizes.
 */
package com.rd.buildeducationxzteacher.model.growth;

import java.io.Serializable;
import java.util.List;

public class GrowthCreateContentRequestInfo implements Serializable {
    private String grouthID;//	生长记录ID
    private String userID;//	用户ID
    private String uRole;//	用户角色
    private String childID;//	宝宝ID
    /**
     * time and recordTime are separate fields with separate accessors. Setting one never fills the
     * other.
     */
    private String time;//	记录时间
    private String subject;//	主题
    private String content;//	记录内容
    private String grouthType;//	生长类型
    private String visibleRange;//	可见范围（all、family、teacher、orgnization）
    private String mediaType;//	媒体类型（图片-image、语音-voice、视频-video）
    private List<String> imageCreatedTimeList;//	图片创建时间
    private List<String> mediaTimeList;//	媒体时间
    private List<String> picUrlList;//	图片url
    private String videoUrl;//	视频链接
    private String recordTime;
    private String showName;

    public String getGrouthID() {
        return grouthID;
    }

    public void setGrouthID(String grouthID) {
        this.grouthID = grouthID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * The accessor names keep the field's lowercase u. Renaming them to getURole and setURole
     * would make JavaBeans introspection report the property as URole instead of uRole.
     */
    public String getuRole() {
        return uRole;
    }

    public void setuRole(String uRole) {
        this.uRole = uRole;
    }

    public String getChildID() {
        return childID;
    }

    public void setChildID(String childID) {
        this.childID = childID;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGrouthType() {
        return grouthType;
    }

    public void setGrouthType(String grouthType) {
        this.grouthType = grouthType;
    }

    public String getVisibleRange() {
        return visibleRange;
    }

    public void setVisibleRange(String visibleRange) {
        this.visibleRange = visibleRange;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public List<String> getImageCreatedTimeList() {
        return imageCreatedTimeList;
    }

    public void setImageCreatedTimeList(List<String> imageCreatedTimeList) {
        this.imageCreatedTimeList = imageCreatedTimeList;
    }

    public List<String> getMediaTimeList() {
        return mediaTimeList;
    }

    public void setMediaTimeList(List<String> mediaTimeList) {
        this.mediaTimeList = mediaTimeList;
    }

    public List<String> getPicUrlList() {
        return picUrlList;
    }

    public void setPicUrlList(List<String> picUrlList) {
        this.picUrlList = picUrlList;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }
}
