/*
 * Gathers the upload parameters of a growth record into one bean: record date, child ID, text,
 * media type, subject, visibility, picture URLs, video URLs and a video cover image. Two parallel
 * sets of media fields exist: picUrlList beside showPicUrlList, and videoUrl beside showVideoUrl.
 * Nothing here copies or checks values between the two sets, so code that fills one must fill the
 * other itself. Every accessor reads or writes its field directly, with no default and no
 * validation.
 */
package com.rd.buildeducationxzteacher.model.growth;

import com.android.baseline.framework.model.BaseInfo;

import java.util.List;

/**
 * 上传参数封装实体类
 */

public class GrowthAddInfo extends BaseInfo {
    /**
     * 记录时间（年月日，格式：1999-09-09）
     */
    private String recordTime;
    /**
     * 宝宝ID
     */
    private String childID;
    /**
     * 内容
     */
    private String content;
    /**
     * 媒体类型（图片-image、语音-voice、视频-video）
     */
    private String mediaType;
    /**
     * 主题
     */
    private String subject;
    /**
     * 可见范围（all、family、teacher、orgnization）
     */
    private String visibleRange;
    /**
     * 图片
     */
    private List<String> picUrlList;

    /**
     * 视频播放地址
     */
    private String videoUrl;
    /**
     * 视频加密地址
     */
    private String showVideoUrl;
    /**
     * 视频封面图片地址
     **/
    private String videoThumbnailImageUrl;


    /**
     * 需要显示的图片信息
     */
    private List<String> showPicUrlList;


    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * showVideoUrl is set and read independently of videoUrl, so setting one leaves the other as
     * it was, null by default.
     */
    public String getShowVideoUrl() {
        return showVideoUrl;
    }

    public void setShowVideoUrl(String showVideoUrl) {
        this.showVideoUrl = showVideoUrl;
    }

    public String getVideoThumbnailImageUrl() {
        return videoThumbnailImageUrl;
    }

    public void setVideoThumbnailImageUrl(String videoThumbnailImageUrl) {
        this.videoThumbnailImageUrl = videoThumbnailImageUrl;
    }

    public String getChildID() {
        return childID;
    }

    public void setChildID(String childID) {
        this.childID = childID;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * Returns the date string as set. The year-month-day format described on the field is not
     * enforced here.
     */
    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Returns the raw range string. A value outside all, family, teacher and orgnization passes
     * through unchanged.
     */
    public String getVisibleRange() {
        return visibleRange;
    }

    public void setVisibleRange(String visibleRange) {
        this.visibleRange = visibleRange;
    }

    /**
     * Returns the caller's list itself, so changes made through it show in this object. It is null
     * until set.
     */
    public List<String> getPicUrlList() {
        return picUrlList;
    }

    public void setPicUrlList(List<String> picUrlList) {
        this.picUrlList = picUrlList;
    }

    /**
     * Like picUrlList, this is the stored list reference. It starts as null and is not derived
     * from picUrlList.
     */
    public List<String> getShowPicUrlList() {
        return showPicUrlList;
    }

    public void setShowPicUrlList(List<String> showPicUrlList) {
        this.showPicUrlList = showPicUrlList;
    }
}
