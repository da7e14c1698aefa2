/*
 * Models one home-feed item that is either a news entry or a class-circle topic, as chosen by
 * newsStyle. Alongside its texts it carries counts, status flags, image lists, a video, the users
 * who favoured it, comments, the publisher, forwarded content and an advertisement. Status fields
 * are strings where "1" means set and null means not set, per their comments. Two booleans,
 * isClickOpen and isSeeMore, start false and hold expand and read-more state for the topic text.
 * The image-list getters treat null differently: one stores a new empty list into its field, two
 * return a fresh empty list without storing it, and one returns null.
 */
package com.rd.buildeducationxzteacher.model;

import com.rd.buildeducationxzteacher.model.home.Advertisement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeListInfo extends BaseInfo implements Serializable {
    private String newsID;                //新闻id
    private String newsType;              //新闻类型
    private String newsTitle;             //新闻标题
    /**
     * getNewsImgList replaces null with an empty list stored back into this field, so items later
     * added through the returned list stay on this object.
     */
    private List<String> newsImgList;      //新闻图片地址
    /**
     * When this is null, the getter builds a new empty list on each call and does not keep it, so
     * anything added to that list is lost; use setNewsSourceImgList to store images.
     */
    private List<String> newsSourceImgList;      //新闻图片原图地址
    private String newsDetailUrl;      //新闻地址
    private String schoolArticleEditUrl;      //新闻编辑链接
    private String newsDetailContent;     //新闻内容
    /**
     * Only "1" and null are described, so compare with "1".equals(...), which handles null without
     * throwing.
     */
    private String collectionStatus;      //收藏状态  收藏(1 为收藏  null为没有)
    private String classCircleID;         //班级话题ID
    private String classCircleTitle;      //班级话题信息
    /**
     * Stored as a string, so compare it with "0" or "1" as text, not as a number.
     */
    private String newsStyle;             //0为新闻，1为班级话题
    /**
     * Like favourNum and commentNum, this count is a string that must be parsed before arithmetic
     * and may be null.
     */
    private String lookNum;               //浏览量
    private String favourNum;             //点赞数量
    private String commentNum;            //评论数量
    private String favourStatus;          //点赞状态  1 为点赞  null为没有点赞
    private String topStatus;             //置顶状态  置顶(1 为置顶  为空没有置顶)
    private String time;                      //时间
    private String classCircleType;       //话题类型  转发(1 为转发  为空没有转发)
    private TranspondInfo transpond;          //转发信息
    private String schoolName;           	//机构名称
    private String publishUserName;        //话题发布人名称

    /**
     * Code 1 points to images in classCircleImgList and code 2 to video, per the field comments.
     */
    private String mediaType;              //多媒体类型  1：图片 2：视频
    private List<String> classCircleImgList;      //图片列表
    private List<String> classCircleSrouceImgList;  //图片原图列表
    /**
     * Public, unlike the other fields, so it can be read or written directly as well as through
     * getVideo and setVideo.
     */
    public VideoInfo video;             //多媒体

    private List<UserInfo> favourUserList;          //点赞用户列表
    private List<CommentInfo> commentList;          //评论列表
    private UserInfo publishUser;               //用户信息
    /**
     * Both flags default to false and change only through setClickOpen and setSeeMore.
     */
    private boolean isClickOpen =false;              //话题是否点了展开
    private boolean isSeeMore =false;              //话题是否要显示点击查看全文

    /**
     * Null unless set through setAdOutData.
     */
    private Advertisement adOutData;            //广告的页面

    public String getNewsType() {
        return newsType;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    public String getNewsID() {
        return newsID;
    }

    public void setNewsID(String newsID) {
        this.newsID = newsID;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsDetailContent() {
        return newsDetailContent;
    }

    public void setNewsDetailContent(String newsDetailContent) {
        this.newsDetailContent = newsDetailContent;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getPublishUserName() {
        return publishUserName;
    }

    public void setPublishUserName(String publishUserName) {
        this.publishUserName = publishUserName;
    }

    public String getNewsStyle() {
        return newsStyle;
    }

    public void setNewsStyle(String newsStyle) {
        this.newsStyle = newsStyle;
    }

    public String getLookNum() {
        return lookNum;
    }

    public void setLookNum(String lookNum) {
        this.lookNum = lookNum;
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

    public String getTopStatus() {
        return topStatus;
    }

    public void setTopStatus(String topStatus) {
        this.topStatus = topStatus;
    }

    public String getNewsDetailUrl() {
        return newsDetailUrl;
    }

    public void setNewsDetailUrl(String newsDetailUrl) {
        this.newsDetailUrl = newsDetailUrl;
    }

    public String getSchoolArticleEditUrl() {
        return schoolArticleEditUrl;
    }

    public void setSchoolArticleEditUrl(String schoolArticleEditUrl) {
        this.schoolArticleEditUrl = schoolArticleEditUrl;
    }

    public String getCollectionStatus() {
        return collectionStatus;
    }

    public void setCollectionStatus(String collectionStatus) {
        this.collectionStatus = collectionStatus;
    }

    public String getClassCircleID() {
        return classCircleID;
    }

    public void setClassCircleID(String classCircleID) {
        this.classCircleID = classCircleID;
    }

    public String getClassCircleTitle() {
        return classCircleTitle;
    }

    public void setClassCircleTitle(String classCircleTitle) {
        this.classCircleTitle = classCircleTitle;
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

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getClassCircleType() {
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

    /**
     * Creates and stores a list on the first read of a null field, so later calls return that same
     * instance.
     */
    public List<String> getNewsImgList() {
        if (newsImgList == null){
            newsImgList = new ArrayList<>();
            return newsImgList;
        }
        return newsImgList;
    }

    public void setNewsImgList(List<String> newsImgList) {
        this.newsImgList = newsImgList;
    }

    /**
     * Returns a new ArrayList on every call while the field is null, so two calls give different
     * lists and nothing is written back.
     */
    public List<String> getNewsSourceImgList() {
        if (newsSourceImgList == null){
            return new ArrayList<>();
        }
        return newsSourceImgList;
    }

    public void setNewsSourceImgList(List<String> newsSourceImgList) {
        this.newsSourceImgList = newsSourceImgList;
    }

    /**
     * No null default here, unlike the source-image list below, so callers must check for null
     * themselves.
     */
    public List<String> getClassCircleImgList() {
        return classCircleImgList;
    }

    public void setClassCircleImgList(List<String> classCircleImgList) {
        this.classCircleImgList = classCircleImgList;
    }

    /**
     * Same null handling as getNewsSourceImgList: a fresh, unstored empty list.
     */
    public List<String> getClassCircleSrouceImgList() {
        if (classCircleSrouceImgList == null){
            return new ArrayList<>();
        }
        return classCircleSrouceImgList;
    }

    public void setClassCircleSrouceImgList(List<String> classCircleSrouceImgList) {
        this.classCircleSrouceImgList = classCircleSrouceImgList;
    }

    /**
     * Returns null when unset, as do getCommentList and getPublishUser.
     */
    public List<UserInfo> getFavourUserList() {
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

    public boolean isClickOpen() {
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

    public Advertisement getAdOutData() {
        return adOutData;
    }

    public void setAdOutData(Advertisement adOutData) {
        this.adOutData = adOutData;
    }
}
