/*
 * Describes a colleague as a serializable bean. It carries section id and name alongside the
 * person's avatar, names, post, role and sex, and a nested list of ColleagueItemInfo. Two booleans
 * hold selection state for pickers. Every getter returns the stored value, except getUserSex,
 * which turns null into "0".
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 同事信息
 */

public class ColleagueInfo extends BaseInfo implements Serializable {
    private String sectionID;
    private String sectionName;

    private String headAddress;
    /**
     * The full and short spelling names are set separately; nothing here derives one from the
     * other.
     */
    private String completeSpellingName;
    private String postName;
    private String simpleSpellingName;
    /**
     * Stored as given, with no default. The getter and setter are named getuRole and setuRole
     * after the field.
     */
    private String uRole;
    private String userID;
    private String userName;
    private String userSex;
    /**
     * Returned by its getter exactly as stored, so it may be null when never set.
     */
    private ArrayList<ColleagueItemInfo> colleagueList;
    //是否选中了
    private boolean isChecked;
    //是否是选择部门
    private boolean isSelectedDept;


    public String getHeadAddress() {
        return headAddress;
    }

    public void setHeadAddress(String headAddress) {
        this.headAddress = headAddress;
    }

    public String getCompleteSpellingName() {
        return completeSpellingName;
    }

    public void setCompleteSpellingName(String completeSpellingName) {
        this.completeSpellingName = completeSpellingName;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getSimpleSpellingName() {
        return simpleSpellingName;
    }

    public void setSimpleSpellingName(String simpleSpellingName) {
        this.simpleSpellingName = simpleSpellingName;
    }

    public String getuRole() {
        return uRole;
    }

    public void setuRole(String uRole) {
        this.uRole = uRole;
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

    public String getUserSex() {
        // Null reads as "0", so an unset value compares equal to "0" instead of needing a null
        // check.
        return userSex == null ? "0" : userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public ArrayList<ColleagueItemInfo> getColleagueList() {
        // May be null; callers must check before iterating.
        return colleagueList;
    }

    public void setColleagueList(ArrayList<ColleagueItemInfo> colleagueList) {
        this.colleagueList = colleagueList;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getSectionID() {
        return sectionID;
    }

    public void setSectionID(String sectionID) {
        this.sectionID = sectionID;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public boolean isSelectedDept() {
        return isSelectedDept;
    }

    public void setSelectedDept(boolean selectedDept) {
        isSelectedDept = selectedDept;
    }
}
