/*
 * Describes one colleague entry in a list: id, avatar, name, role, remark and spelling names, the
 * class or section they belong to, their own department, and a checked flag. As a Parcelable it
 * can be passed between Android components. writeToParcel and the Parcel constructor must stay in
 * the same order, because fields are read back by position. userSex, classOrSectionName and
 * deptName are not parceled, so all three are null after a round trip.
 */
package com.rd.buildeducationxzteacher.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ColleagueItemInfo implements Parcelable {

    private String userID;
    private String userSex;
    private String headAddress;
    private String userName;
    private String uRole;
    private String remarkName;
    private String completeSpellingName;
    //部门id
    private String classOrSectionID;
    //部门名字
    private String classOrSectionName;
    /**
     * Parceled together with the data fields, so selection state survives being passed through a
     * parcel.
     */
    private boolean isChecked;
    private String simpleSpellingName;
    //自己的部门
    private String deptName;

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserID() {
        return userID;
    }


    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    public String getHeadAddress() {
        return headAddress;
    }

    public void setHeadAddress(String headAddress) {
        this.headAddress = headAddress;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getuRole() {
        return uRole;
    }

    public void setuRole(String uRole) {
        this.uRole = uRole;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getCompleteSpellingName() {
        return completeSpellingName;
    }

    public void setCompleteSpellingName(String completeSpellingName) {
        this.completeSpellingName = completeSpellingName;
    }

    public String getClassOrSectionID() {
        return classOrSectionID;
    }

    public void setClassOrSectionID(String classOrSectionID) {
        this.classOrSectionID = classOrSectionID;
    }

    public static Creator<ColleagueItemInfo> getCREATOR() {
        // Returns the same CREATOR instance declared at the end of the class.
        return CREATOR;
    }

    public String getSimpleSpellingName() {
        return simpleSpellingName;
    }

    public void setSimpleSpellingName(String simpleSpellingName) {
        this.simpleSpellingName = simpleSpellingName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getClassOrSectionName() {
        return classOrSectionName;
    }

    public void setClassOrSectionName(String classOrSectionName) {
        this.classOrSectionName = classOrSectionName;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // isChecked sits between uRole and remarkName. The reader must take its byte at exactly
        // that point, or remarkName and every later string read the wrong bytes.
        dest.writeString(this.userID);
        dest.writeString(this.headAddress);
        dest.writeString(this.userName);
        dest.writeString(this.uRole);
        // true is written as byte 1 and false as 0; the reader maps any non-zero byte back to
        // true.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeString(this.remarkName);
        dest.writeString(this.completeSpellingName);
        dest.writeString(this.simpleSpellingName);
        dest.writeString(this.classOrSectionID);
    }

    public ColleagueItemInfo() {
    }

    /**
     * Reads in the same order as writeToParcel. userSex, classOrSectionName and deptName are never
     * read, so they stay null.
     */
    protected ColleagueItemInfo(Parcel in) {
        this.userID = in.readString();
        this.headAddress = in.readString();
        this.userName = in.readString();
        this.uRole = in.readString();
        this.isChecked = in.readByte() != 0;
        this.remarkName = in.readString();
        this.completeSpellingName = in.readString();
        this.simpleSpellingName = in.readString();
        this.classOrSectionID = in.readString();
    }

    /**
     * Android finds this field by name to rebuild instances. newArray allocates an array whose
     * slots are null.
     */
    public static final Creator<ColleagueItemInfo> CREATOR = new Creator<ColleagueItemInfo>() {
        @Override
        public ColleagueItemInfo createFromParcel(Parcel source) {
            return new ColleagueItemInfo(source);
        }

        @Override
        public ColleagueItemInfo[] newArray(int size) {
            return new ColleagueItemInfo[size];
        }
    };
}
