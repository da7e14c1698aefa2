/*
 * Plain holder for a logged-in user's token, user id, user name and uRole, each a string whose
 * getter and setter store and return it unchecked; every field is null until set.
 */
package com.android.baseline.model;

/**
 * The logged-in user as the base library keeps it (AppDroid.saveAppUserInfo).
 */
public class AppUserInfo {

    private String token;

    private String userID;

    private String userName;

    private String uRole;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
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

    public String getuRole() {
        return uRole;
    }

    public void setuRole(String uRole) {
        this.uRole = uRole;
    }
}
