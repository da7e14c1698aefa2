/*
 * Holds one delivery address from the server: the recipient's name and phone, the region and
 * detailed address, and two status flags. Every field is a String with a plain getter and setter,
 * and nothing is validated here.
 */
package com.rd.buildeducationxzteacher.model;

//地址
public class AddressInfo extends BaseInfo {
    // 地址ID
    private String addressID;
    //	地址收取人姓名
    private String addressUserName;
    //	地址收取人电话
    private String addressUserPhone;
    //地址，省市区
    private String addressName;
    //0不是普通地址；1是普通地址
    private String normalStatus;
    //是否替换过地址，0否；1是
    private String replaceStatus;
    //	地址所属区
    private String addressArea;
    //	地址详细地址
    private String addressDetailArea;

    public String getAddressID() {
        return addressID;
    }

    public void setAddressID(String addressID) {
        this.addressID = addressID;
    }

    public String getAddressUserName() {
        return addressUserName;
    }

    public void setAddressUserName(String addressUserName) {
        this.addressUserName = addressUserName;
    }

    public String getAddressUserPhone() {
        return addressUserPhone;
    }

    public void setAddressUserPhone(String addressUserPhone) {
        this.addressUserPhone = addressUserPhone;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    /**
     * The flag is a String, so test it with "1".equals(...) rather than comparing it to a number;
     * it is null when unset.
     */
    public String getNormalStatus() {
        return normalStatus;
    }

    public void setNormalStatus(String normalStatus) {
        this.normalStatus = normalStatus;
    }

    /**
     * replaceStatus follows the same "0"/"1" string convention as normalStatus.
     */
    public String getReplaceStatus() {
        return replaceStatus;
    }

    public void setReplaceStatus(String replaceStatus) {
        this.replaceStatus = replaceStatus;
    }

    public String getAddressArea() {
        return addressArea;
    }

    public void setAddressArea(String addressArea) {
        this.addressArea = addressArea;
    }

    public String getAddressDetailArea() {
        return addressDetailArea;
    }

    public void setAddressDetailArea(String addressDetailArea) {
        this.addressDetailArea = addressDetailArea;
    }
}
