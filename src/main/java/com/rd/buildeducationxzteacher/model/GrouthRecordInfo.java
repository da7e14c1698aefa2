/*
 * Holds one growth-record feed item: its ID and type, title and body text or link, the time and
 * age at recording, publisher and recorder, comment and like counts with their lists, daily-report
 * body measurements, image lists, and an optional video with media type and time. Counts,
 * measurements and dates are strings kept as given. Three getters never return null: both
 * image-list getters return a new empty ArrayList, and getPublishUser a new UserInfo, when the
 * field is unset, and these new objects are not kept in the field. The other list, user and video
 * getters can return null.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 成长记录全部信息对象
 * 
 */
public class GrouthRecordInfo extends BaseInfo implements Serializable {

    private String grouthID; // 成长记录ID

    private String newsType; // 新闻类型

    private String grouthName; // 成长名称

    private String grouthDetailContent; // 成长细节内容

    private String grouthDetailUrl; // 成长细节URL

    private String grouthTime; // 成长记录时间

    private String recordAge; // 成长记录时的年龄

    private UserInfo publishUser; // 发布人

    private UserInfo recorder; // 记录人

    /**
     * Counts are strings with no increment helpers, so a change after a new comment or like means
     * parsing, adjusting and setting the value again.
     */
    private String commentNum; // 评论数量

    private String createTime;

    private String releaseSource;

    private String favourNum; // 点赞数量

    private String favourStatus; // 是否已赞

    private List<CommentInfo> commentList; // 评论列表

    private List<UserInfo> favourUserList; // 给赞的用户列表

    private String bodyID; // 天天报类型记录ID

    private String bodyHeight; // 天天报类型身高

    private String bodyWeight; // 天天报类型体重

    private String recordDate; // 天天报类型日期

    private List<String> grouthImgList; // 图片集合

    /**
     * Kept separately from grouthImgList; nothing here ensures the two lists have the same length
     * or order.
     */
    private List<String> grouthSourceImgList; // 原始图片集合

    private VideoInfo video; //视频
    private String mediaType;        //媒体类型
    private String mediaTime;
    /**
     * Expand state for the screen; it starts false on each new instance.
     */
    private boolean isSeeMore = false;     //天天报类型用 标识是否显示全部，false-不显示,true-显示

    public String getReleaseSource() {
        return releaseSource;
    }

    public void setReleaseSource(String releaseSource) {
        this.releaseSource = releaseSource;
    }

    public String getGrouthID() {
        return grouthID;
    }

    public void setGrouthID(String grouthID) {
        this.grouthID = grouthID;
    }

    public String getNewsType() {
        return newsType;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    public String getGrouthName() {
        return grouthName;
    }

    public void setGrouthName(String grouthName) {
        this.grouthName = grouthName;
    }

    public String getGrouthDetailContent() {
        return grouthDetailContent;
    }

    public void setGrouthDetailContent(String grouthDetailContent) {
        this.grouthDetailContent = grouthDetailContent;
    }

    public String getGrouthDetailUrl() {
        return grouthDetailUrl;
    }

    public void setGrouthDetailUrl(String grouthDetailUrl) {
        this.grouthDetailUrl = grouthDetailUrl;
    }

    public List<String> getGrouthImgList() {
        // The empty list returned while the field is unset is a new object on each call and is not
        // stored, so images added to it are lost; call setGrouthImgList to keep a list.
        if (grouthImgList == null) {
            return new ArrayList<String>();
        }
        return grouthImgList;
    }

    public List<String> getGrouthSourceImgList() {
        // Same behaviour as the image-list getter above: a new, unstored empty list on each call
        // while the field is unset.
        if (grouthSourceImgList == null) {
            return new ArrayList<String>();
        }
        return grouthSourceImgList;
    }

    public void setGrouthSourceImgList(List<String> grouthSourceImgList) {
        this.grouthSourceImgList = grouthSourceImgList;
    }

    public void setGrouthImgList(List<String> grouthImgList) {
        this.grouthImgList = grouthImgList;
    }

    public String getGrouthTime() {
        return grouthTime;
    }

    public void setGrouthTime(String grouthTime) {
        this.grouthTime = grouthTime;
    }

    public String getRecordAge() {
        return recordAge;
    }

    public void setRecordAge(String recordAge) {
        this.recordAge = recordAge;
    }

    public UserInfo getPublishUser() {
        // While the field is unset, each call returns a new UserInfo with whatever defaults its
        // constructor gives; changes to it are not kept, and two calls return different objects.
        if (publishUser == null) {
            return new UserInfo();
        }
        return publishUser;
    }

    public void setPublishUser(UserInfo publishUser) {
        this.publishUser = publishUser;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getFavourNum() {
        return favourNum;
    }

    public void setFavourNum(String favourNum) {
        this.favourNum = favourNum;
    }

    public String getFavourStatus() {
        return favourStatus;
    }

    public void setFavourStatus(String favourStatus) {
        this.favourStatus = favourStatus;
    }

    /**
     * Unlike the image lists, this returns null when unset, and the same applies to
     * getFavourUserList.
     */
    public List<CommentInfo> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentInfo> commentList) {
        this.commentList = commentList;
    }

    public List<UserInfo> getFavourUserList() {
        return favourUserList;
    }

    public void setFavourUserList(List<UserInfo> favourUserList) {
        this.favourUserList = favourUserList;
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

    public boolean isSeeMore() {
        return isSeeMore;
    }

    public void setSeeMore(boolean seeMore) {
        isSeeMore = seeMore;
    }

    /**
     * recorder has no default, unlike publishUser, so this can return null.
     */
    public UserInfo getRecorder() {
        return recorder;
    }

    /**
     * Returns null for records that carry no video.
     */
    public VideoInfo getVideo() {
        return video;
    }

    public void setVideo(VideoInfo video) {
        this.video = video;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getBodyID() {
        return bodyID;
    }

    public void setBodyID(String bodyID) {
        this.bodyID = bodyID;
    }

    public void setRecorder(UserInfo recorder) {
        this.recorder = recorder;
    }

    public String getMediaTime() {
        return mediaTime;
    }

    public void setMediaTime(String mediaTime) {
        this.mediaTime = mediaTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
