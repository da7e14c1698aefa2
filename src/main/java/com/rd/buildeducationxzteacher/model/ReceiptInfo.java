/*
 * Carries one recipient's receipt data for a notice: identity, avatar address, role, and read and
 * written status, all kept as strings with no checks or conversion. It extends BaseInfo and is
 * Serializable, and ReceiptListInfo holds it in its two lists.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

/**
 * 通知回执
 */
public class ReceiptInfo extends BaseInfo implements Serializable {

    /**
     * userSex and sex are separate fields with separate accessors, so setting one leaves the other
     * unchanged.
     */
    private String userSex;
    private String userID;
    private String userName;
    private String sex;

    /**
     * getURole/setURole and getuRole/setuRole both read and write the same uRole field, so a value
     * set through one spelling is seen through the other.
     */
    public String getURole() {
        return uRole;
    }

    public void setURole(String uRole) {
        this.uRole = uRole;
    }

    private String uRole;
    private String headAddress;
    private String notifyStatus;// 通知读取状态  ： 是否收到通知，是否阅读通知
    /**
     * notifyWriteStatus is stored apart from notifyStatus, and nothing here derives one from the
     * other.
     */
    private String notifyWriteStatus;
    private String nrId;




    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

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

    public String getHeadAddress() {
        return headAddress;
    }

    public void setHeadAddress(String headAddress) {
        this.headAddress = headAddress;
    }

    public String getNotifyStatus() {
        return notifyStatus;
    }

    public void setNotifyStatus(String notifyStatus) {
        this.notifyStatus = notifyStatus;
    }

    public String getuRole() {
        return uRole;
    }

    public void setuRole(String uRole) {
        this.uRole = uRole;
    }

    public String getNotifyWriteStatus() {
        return notifyWriteStatus;
    }

    public void setNotifyWriteStatus(String notifyWriteStatus) {
        this.notifyWriteStatus = notifyWriteStatus;
    }

    public String getNrId() {
        return nrId;
    }

    public void setNrId(String nrId) {
        this.nrId = nrId;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

}
