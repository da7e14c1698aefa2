/*
 * Holds one class-circle feed entry as a mutable, serializable bean. It covers the post's identity
 * and publisher, its counters and status flags, its media, comments, likes and an embedded
 * advertisement. Nearly every value is a string kept exactly as set, counts included, so callers
 * parse them themselves. Only five getters replace null with a default: recommendStatus,
 * themeNames, both image lists and collectionStatus. Every other getter can return null. The two
 * boolean view flags start false and change only through their setters; no other field affects
 * them.
 */
package com.rd.buildeducationxzteacher.model;

import com.rd.buildeducationxzteacher.model.home.Advertisement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization follows publishUser, adOutData, transpond, video and every list element, so
 * each of those objects, when non-null, must be serializable too, or writing throws
 * NotSerializableException.
 */
public class ClassCircleInfo extends BaseInfo implements Serializable {

    private String classDetailUrl;
    /**
     * Neither flag is transient, so serializing the object carries their current values along with
     * the data fields.
     */
    private boolean isClickOpen = false;
    private boolean isSeeMore = false;

    private String visibleRange;
    private String classCircleID;
    private UserInfo publishUser;
    private String time;
    private String classCircleTitle;
    private String collectionStatus;
    /**
     * Counts are held as strings, like lookNum below. Changing one means parsing it, computing the
     * new value and storing the result back through the setter.
     */
    private String commentNum;
    private String favourNum;
    private String favourStatus;
    private String clockInDay;
    private String clockInStatus;
    private String
                 lookNum;
    private String releaseSource;
    private String newsType;
    private String mediaType;
    private String medalName;

    private String punchType;
    private Advertisement adOutData;    // 广告信息

    private String childName;

    private List<UserInfo> favourUserList;
    private List<CommentInfo> commentList;
    /**
     * Two image lists kept independently. Nothing here keeps them the same length or in the same
     * order.
     */
    private List<String> classCircleSrouceImgList;
    private List<String> classCircleImgList;
    private String classCircleType;  // 0,转发内容，1：普通内容
    private TranspondInfo transpond;
    private VideoInfo video;

    private List<String> themeNames;


    // 推荐状态    0: 不推荐, 1:推荐
    private String recommendStatus;
    /**
     * Being a plain int, this is 0 until set, whereas the string fields start as null.
     */
    private int mType;


    public String getVisibleRange() {
        return visibleRange;
    }

    public void setVisibleRange(String visibleRange) {
        this.visibleRange = visibleRange;
    }

    public Advertisement getAdOutData() {
        return adOutData;
    }

    public void setAdOutData(Advertisement adOutData) {
        this.adOutData = adOutData;
    }

    public String getRecommendStatus() {
        // A missing value reads as "0", the not-recommended state named in the field comment, so
        // callers can compare with equals without a null check.
        return recommendStatus==null?"0":recommendStatus;
    }

    public void setRecommendStatus(String recommendStatus) {
        this.recommendStatus = recommendStatus;
    }

    public String getReleaseSource() {
        return releaseSource;
    }

    public void setReleaseSource(String releaseSource) {
        this.releaseSource = releaseSource;
    }

    public List<String> getThemeNames() {
        // When unset, each call returns a fresh empty ArrayList. Adding to that list stores
        // nothing here, so new names must go through setThemeNames.
        return themeNames==null?new ArrayList<>():themeNames;
    }

    public void setThemeNames(List<String> themeNames) {
        this.themeNames = themeNames;
    }

    public String getNewsType() {
        return newsType;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    public String getClassCircleID() {
        return classCircleID;
    }

    public void setClassCircleID(String classCircleID) {
        this.classCircleID = classCircleID;
    }

    public UserInfo getPublishUser() {
        return publishUser;
    }

    public void setPublishUser(UserInfo publishUser) {
        this.publishUser = publishUser;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getClassCircleTitle() {
        return classCircleTitle;
    }

    public void setClassCircleTitle(String classCircleTitle) {
        this.classCircleTitle = classCircleTitle;
    }

    public List<String> getClassCircleImgList() {
        // Same null handling as getThemeNames: a new empty list each call while unset, so edits to
        // it are lost unless passed to the setter.
        return classCircleImgList==null?new ArrayList<>():classCircleImgList;
    }

    public List<String> getClassCircleSrouceImgList() {
        // Returns an empty list rather than null, independently of classCircleImgList; one list
        // can be empty while the other has entries.
        return classCircleSrouceImgList==null?new ArrayList<>():classCircleSrouceImgList;
    }

    public void setClassCircleSrouceImgList(List<String> classCircleSrouceImgList) {
        this.classCircleSrouceImgList = classCircleSrouceImgList;
    }

    public void setClassCircleImgList(List<String> classCircleImgList) {
        this.classCircleImgList = classCircleImgList;
    }

    public String getCollectionStatus() {
        // Null reads as an empty string rather than null, so callers can call equals on the result
        // directly.
        return collectionStatus==null?"":collectionStatus;
    }

    public void setCollectionStatus(String collectionStatus) {
        this.collectionStatus = collectionStatus;
    }

    public String getCommentNum() {
        // Returned exactly as stored and may be null; no default is applied, unlike
        // collectionStatus above.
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

    public List<UserInfo> getFavourUserList() {
        // Returned raw and may be null, unlike the image lists. Code that iterates it or the
        // comment list must check for null first.
        return favourUserList;
    }

    public void setFavourUserList(List<UserInfo> favourUserList) {
        this.favourUserList = favourUserList;
    }

    public List<CommentInfo> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentInfo> commentList) {
        this.commentList = commentList;
    }

    public String getClassCircleType() {
        // Per the field comment, "0" marks forwarded content. Nothing in this class checks that
        // transpond is set when the type says so.
        return classCircleType;
    }

    public void setClassCircleType(String classCircleType) {
        this.classCircleType = classCircleType;
    }

    public TranspondInfo getTranspond() {
        return transpond;
    }

    public void setTranspond(TranspondInfo transpond) {
        this.transpond = transpond;
    }

    public boolean isClickOpen() {
        // The accessor names drop the "is" prefix of the field: isClickOpen() and setClickOpen()
        // read and write the field isClickOpen.
        return isClickOpen;
    }

    public void setClickOpen(boolean clickOpen) {
        isClickOpen = clickOpen;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public VideoInfo getVideo() {
        return video;
    }

    public void setVideo(VideoInfo video) {
        this.video = video;
    }

    public boolean isSeeMore() {
        return isSeeMore;
    }

    public void setSeeMore(boolean seeMore) {
        isSeeMore = seeMore;
    }

    public String getClassDetailUrl() {
        return classDetailUrl;
    }

    public void setClassDetailUrl(String classDetailUrl) {
        this.classDetailUrl = classDetailUrl;
    }

    public int getmType() {
        // The accessor names keep the field's lowercase m, giving getmType and setmType.
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }


    public String getLookNum() {
        return lookNum;
    }

    public void setLookNum(String lookNum) {
        this.lookNum = lookNum;
    }


    public String getClockInDay() {
        return clockInDay;
    }

    public void setClockInDay(String clockInDay) {
        this.clockInDay = clockInDay;
    }

    public String getClockInStatus() {
        return clockInStatus;
    }

    public void setClockInStatus(String clockInStatus) {
        this.clockInStatus = clockInStatus;
    }

    public String getMedalName() {
        return medalName;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public String getPunchType() {
        return punchType;
    }

    public void setPunchType(String punchType) {
        this.punchType = punchType;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }
}
