/*
 * Models a forwarded item that refers to content objects (news, classCircle, grouthRecord, body,
 * habit, advertising, activity), plus a newsType string. isOriginIsDeleted works out the deleted
 * state from those references. Its answer therefore changes as soon as any of them is set or
 * cleared.
 */
package com.rd.buildeducationxzteacher.model;

import com.rd.buildeducationxzteacher.model.home.Advertisement;

import java.io.Serializable;

public class TranspondInfo extends BaseInfo implements Serializable {

    private HomeListInfo news;
    private ClassCircleInfo classCircle;
    private GrouthRecordInfo grouthRecord;
    private BodyInfo body;
    /**
     * habit reuses ClassCircleInfo, so classCircle and habit share a type and are told apart only
     * by which field holds the object.
     */
    private ClassCircleInfo habit;
    private Advertisement advertising;
    private ActivityInfo activity;

    public String getNewsType() {
        return newsType;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    // 首页跳转
    private String newsType;// 信息类型

    public HomeListInfo getNews() {
        return news;
    }

    public void setNews(HomeListInfo news) {
        this.news = news;
    }

    public ClassCircleInfo getClassCircle() {
        return classCircle;
    }

    public void setClassCircle(ClassCircleInfo classCircle) {
        this.classCircle = classCircle;
    }

    public GrouthRecordInfo getGrouthRecord() {
        return grouthRecord;
    }

    public void setGrouthRecord(GrouthRecordInfo grouthRecord) {
        this.grouthRecord = grouthRecord;
    }

    public BodyInfo getBody() {
        return body;
    }

    public void setBody(BodyInfo body) {
        this.body = body;
    }

    public ClassCircleInfo getHabit() {
        return habit;
    }

    public void setHabit(ClassCircleInfo habit) {
        this.habit = habit;
    }

    public Advertisement getAdvertising() {
        return advertising;
    }

    public void setAdvertising(Advertisement advertising) {
        this.advertising = advertising;
    }

    public ActivityInfo getActivity() {
        return activity;
    }

    public void setActivity(ActivityInfo activity) {
        this.activity = activity;
    }

    /**
     * 是否真表示被转发信息被删除
     */
    public boolean isOriginIsDeleted() {

        // The result is true only when all seven references are null, and newsType plays no part.
        // For example, with only activity set it returns false, and with every reference unset it
        // returns true.
        return news == null && classCircle == null && grouthRecord == null && body == null && habit == null && advertising == null && activity == null;

    }

    public void setOriginIsDeleted(boolean originIsDeleted) {
        this.originIsDeleted = originIsDeleted;
    }

    private boolean originIsDeleted;


}
