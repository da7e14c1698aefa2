/*
 * Holds a teacher's card: identity, sex, head image, school and class, phone numbers, signature,
 * memo name and a list of post names. Every field is a plain value set and read through its own
 * accessor, with nothing derived from another field.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;
import java.util.List;

/**
 * 老师名片
 */
public class ChildTeacher implements Serializable {
    private String userID;
    private String userName;
    /**
     * Sex is a string, not an enum, so any value passed to setSex is accepted.
     */
    private String sex;
    private String headUrl;
    private String schoolName;
    private String className;
    /**
     * Two phone fields exist side by side, phone and showPhone; no code here derives one from the
     * other, so each must be set on its own.
     */
    private String phone;
    private String showPhone;
    private String sign;
    private String memoName;
    /**
     * Post names as strings, held by reference; null until setPostList is called.
     */
    private List<String> postList;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getShowPhone() {
        return showPhone;
    }

    public void setShowPhone(String showPhone) {
        this.showPhone = showPhone;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getMemoName() {
        return memoName;
    }

    public void setMemoName(String memoName) {
        this.memoName = memoName;
    }

    public List<String> getPostList() {
        return postList;
    }

    public void setPostList(List<String> postList) {
        this.postList = postList;
    }
}
