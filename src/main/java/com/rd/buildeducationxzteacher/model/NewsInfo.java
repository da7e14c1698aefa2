/*
 * Describes one news item: ID, title, detail text, image URLs, school and publisher names, style
 * and type. It also holds view and like counts, like, pin and collection statuses, a share URL and
 * a see-more flag. Counts and statuses are all strings, so the class does no arithmetic or
 * checking and callers parse and format them. Every accessor stores or returns its field
 * unchanged.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;
import java.util.List;

/** 
 * @ClassName: NewsInfo 
 * @Description: 社区信息
 *  
 */
public class NewsInfo extends BaseInfo implements Serializable {

	private String newsID; // 新闻ID
	private String newsTitle; // 新闻标题
	private String newsDetailContent; // 详细内容
	/**
	 * newsImgList is null until set rather than empty, so code that reads its size on a fresh
	 * instance throws NullPointerException.
	 */
	private List<String> newsImgList; // 图片列表
	private String schoolName; // 学校名称
	private String publishUserName; // 发布人
	private String newsStyle;
	private String newsType; // 新闻类型
	/**
	 * lookNum and favourNum are strings, so raising a count means parsing and reformatting. For
	 * "12", Integer.parseInt("12") + 1 gives 13, stored back as "13"; a null or non-numeric value
	 * makes parseInt throw.
	 */
	private String lookNum; // 浏览人数
	private String favourNum; // 点赞数
	/**
	 * favourStatus and favourNum are separate fields; changing the status leaves the count as it
	 * was unless the caller updates both.
	 */
	private String favourStatus; // 点赞状态
	private String topStatus; // 置顶状态
	private String newsDetailUrl; // 所需分享的链接地址
	private String collectionStatus; // 收藏状态
	/**
	 * isSeeMore is the only field with an explicit initial value; it starts false and changes only
	 * through setSeeMore.
	 */
	private boolean isSeeMore = false;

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

	public List<String> getNewsImgList() {
		return newsImgList;
	}

	public void setNewsImgList(List<String> newsImgList) {
		this.newsImgList = newsImgList;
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

	public String getNewsType() {
		return newsType;
	}

	public void setNewsType(String newsType) {
		this.newsType = newsType;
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

	public String getCollectionStatus() {
		return collectionStatus;
	}

	public void setCollectionStatus(String collectionStatus) {
		this.collectionStatus = collectionStatus;
	}


	public boolean isSeeMore() {
		return isSeeMore;
	}

	public void setSeeMore(boolean isSeeMore) {
		this.isSeeMore = isSeeMore;
	}
}
