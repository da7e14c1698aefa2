/*
 * Identifies a message recipient by userID and uRole, with an optional status. It turns selected
 * parents and colleagues into one JSON array string. The static generatedDatas method maps both
 * source lists onto instances of this class and serializes them with Gson.
 */
package com.rd.buildeducationxzteacher.model;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * desc : 保存收件人的用户信息 类
 */
public class PostUserInfo implements Serializable {
    private String userID;
    private String uRole;
    private String status;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getuRole() {
        return uRole;
    }

    public void setuRole(String uRole) {
        this.uRole = uRole;
    }

    public PostUserInfo() {
    }


    public PostUserInfo(String userID, String uRole) {
        this.userID = userID;
        this.uRole = uRole;
    }


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Adds parents first with uRole "0", then colleagues with uRole "1". Any entry whose userID is
     * null or empty is skipped, and null or empty lists add nothing. Example: parents a and b with
     * colleague c give
     * [{"userID":"a","uRole":"0"},{"userID":"b","uRole":"0"},{"userID":"c","uRole":"1"}]. status
     * stays null, and Gson leaves out null fields by default. With no entries at all the method
     * returns "" rather than "[]".
     */
    public static String  generatedDatas(List<ParentInfo> parentInfoList,
                                         List<ColleagueItemInfo> colleagueInfoList){
        String gsonStr = "";
        List<PostUserInfo> postUserInfoList = new ArrayList<>();
        if(parentInfoList != null && parentInfoList.size() > 0){
            for (ParentInfo info:parentInfoList) {
                if(!TextUtils.isEmpty(info.getUserID())){
                    PostUserInfo postUserInfo = new PostUserInfo(info.getUserID(),"0");
                    postUserInfoList.add(postUserInfo);
                }
            }
        }

        if(colleagueInfoList != null && colleagueInfoList.size() > 0){
            for (ColleagueItemInfo info:colleagueInfoList) {
                if(!TextUtils.isEmpty(info.getUserID())) {
                    PostUserInfo postUserInfo = new PostUserInfo(info.getUserID(), "1");
                    postUserInfoList.add(postUserInfo);
                }
            }
        }

        if(postUserInfoList.size() > 0){
            Gson gson = new Gson();
            gsonStr = gson.toJson(postUserInfoList);
        }
        return gsonStr;
    }
}
