/*
 * Holds one teacher's profile: names, id, sex, avatar address, signature, role, position, phone
 * and a school reference, all set and read through plain accessors.
 */
package com.rd.buildeducationxzteacher.model;

/**
 * The class does not extend BaseInfo or implement Serializable, so it cannot be assigned where
 * those types are expected or written with Java serialization on its own.
 */
public class TeacherInfo {

    private String userName;
    private String englishName;
    private String userID;
    /**
     * The sex field is read and written through getUserSex/setUserSex, not getSex/setSex.
     */
    private String sex;
    private String headAddress;
    private String remarkName;
    private String signature;
    private String uRole;// 用户角色（1：超级管理员,2：校长,3：老师,4：家长）
    private String userPosition;// 老师职位：校长,老师,班主任
    private String userPhone; // 教师联系方式

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserID() {
        return userID;
    }

    /**
     * The role is stored as given, with no check that it is one of the listed codes.
     */
    public void setURole(String uRole) {
        this.uRole = uRole;
    }

    public String getURole() {
        return uRole;
    }

    public void setUserSex(String sex) {
        this.sex = sex;
    }

    public String getUserSex() {
        return sex;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setHeadAddress(String headAddress) {
        this.headAddress = headAddress;
    }

    public String getHeadAddress() {
        return headAddress;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * school is declared among the methods but is an ordinary field, and it stays null until
     * setSchool is called.
     */
    private SchoolInfo school;

    public void setUserPosition(String userPosition) {
        this.userPosition = userPosition;
    }

    public String getUserPosition() {
        return userPosition;
    }

    public void setSchool(SchoolInfo school) {
        this.school = school;
    }

    public SchoolInfo getSchool() {
        return school;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserPhone() {
        return userPhone;
    }

}
