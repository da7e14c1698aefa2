/*
 * Models one home-page carousel advertisement. It holds IDs for the ad info, position and
 * publication; type, link and display-type fields; carousel status and duration; single and list
 * picture URLs; a title; and a description. Every value, the carousel duration included, is kept
 * as a String, so any numeric use needs parsing where it is read. Accessors read and write fields
 * directly with no defaults, so any getter can return null until its setter runs.
 */
package com.rd.buildeducationxzteacher.model.home;

import com.rd.buildeducationxzteacher.model.BaseInfo;

import java.util.List;

/**
 * 描述：首页轮播图广告
 */

public class Advertisement extends BaseInfo {
    /**
     * 广告信息id
     */
    private String adInfoId;
    /**
     * 广告位id
     */
    private String adPositionId;
    /**
     * 广告发布id
     */
    private String adPublishId;
    /**
     * 广告类型
     */
    private String adType;
    /**
     * 轮播状态
     */
    private String carouselStatus;
    /**
     * 轮播时长
     */
    private String carouselTime;
    /**
     * 外链地址
     */
    private String linkUrl;
    /**
     * 图片类型
     */
    private String picType;
    /**
     * 图片地址
     */
    private String picUrl;
    /**
     * 图片地址列表
     */
    private List<String> picUrlList;
    /**
     * 标题
     */
    private String title;
    /**
     * 链接类型
     */
    private String urlType;
    /**
     * 轮播广告描述
     */
    private String brief;

    /**
     * displayType is declared after these accessors but behaves like every other field and starts
     * as null.
     */
    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    private String displayType;//广告展示类型

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getAdInfoId() {
        return adInfoId;
    }

    public void setAdInfoId(String adInfoId) {
        this.adInfoId = adInfoId;
    }

    public String getAdPositionId() {
        return adPositionId;
    }

    public void setAdPositionId(String adPositionId) {
        this.adPositionId = adPositionId;
    }

    public String getAdPublishId() {
        return adPublishId;
    }

    public void setAdPublishId(String adPublishId) {
        this.adPublishId = adPublishId;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getCarouselStatus() {
        return carouselStatus;
    }

    public void setCarouselStatus(String carouselStatus) {
        this.carouselStatus = carouselStatus;
    }

    /**
     * Returns the duration text unparsed. A non-numeric or null value reaches whatever code
     * converts it.
     */
    public String getCarouselTime() {
        return carouselTime;
    }

    public void setCarouselTime(String carouselTime) {
        this.carouselTime = carouselTime;
    }

    /**
     * linkUrl and urlType are stored separately and never cross-checked here.
     */
    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getPicType() {
        return picType;
    }

    public void setPicType(String picType) {
        this.picType = picType;
    }

    /**
     * picUrl and picUrlList are independent. Setting one neither fills nor clears the other.
     */
    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public List<String> getPicUrlList() {
        return picUrlList;
    }

    public void setPicUrlList(List<String> picUrlList) {
        this.picUrlList = picUrlList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrlType() {
        return urlType;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }
}
