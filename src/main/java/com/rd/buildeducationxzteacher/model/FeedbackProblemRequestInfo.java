/*
 * Gathers one feedback submission: subject, description, a list of picture strings, and the
 * sender's phone, name, role and email. Unlike the other models here it does not extend BaseInfo
 * and only implements Serializable. Values pass through unchanged, and nothing checks the phone or
 * email format.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;
import java.util.List;

/**
 * 意见反馈信息类
 * 
 */
public class FeedbackProblemRequestInfo implements Serializable {

    private String problemSubject; // 问题主题

    private String problemContent; // 问题描述

    private List<String> problemPicUrlList; // 意见反馈图片

    private String userPhone; // 用户电话

    private String userName; // 用户姓名

    private String uRole; // 用户角色

    private String emailAddress; //用户邮箱地址

    public String getProblemSubject() {
        return problemSubject;
    }

    public void setProblemSubject(String problemSubject) {
        this.problemSubject = problemSubject;
    }

    public String getProblemContent() {
        return problemContent;
    }

    public void setProblemContent(String problemContent) {
        this.problemContent = problemContent;
    }

    /**
     * The problemPicUrlList field is read and written through accessors named ProblemPicDataList.
     * The list reference is returned and stored as is, so later edits by the caller show up here.
     */
    public List<String> getProblemPicDataList() {
        return problemPicUrlList;
    }

    public void setProblemPicDataList(List<String> problemPicUrlList) {
        this.problemPicUrlList = problemPicUrlList;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * The accessor names keep the field's lower-case u, giving getuRole and setuRole.
     */
    public String getuRole() {
        return uRole;
    }

    public void setuRole(String uRole) {
        this.uRole = uRole;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }
}
