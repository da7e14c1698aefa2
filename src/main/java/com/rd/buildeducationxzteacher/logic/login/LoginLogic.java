/*
 * Sends account requests for the teacher app: registration, password reset, login, teacher audit
 * submission, and the school and school-section lists. Each method puts its arguments into a
 * string map and passes the API call to sendRequest with an R.id value. Only login adds a side
 * effect. When its reply carries user data, that data is saved to MyDroid, to Storage and, as an
 * AppUserInfo, to AppDroid before the item moves on downstream.
 */
package com.rd.buildeducationxzteacher.logic.login;

import android.content.Context;
import android.text.TextUtils;

import com.android.baseline.AppDroid;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.logic.net.Action1Impl;
import com.android.baseline.model.AppUserInfo;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.MyBaseLogic;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.util.Storage;

import java.util.HashMap;
import java.util.Map;

public class LoginLogic extends MyBaseLogic {

    public LoginLogic(Object exe, Context context) {
        super(exe, context);
    }

    //用户注册
    public void userRegister(String userPhoneNo, String userPassword) {
        // Unlike the other methods, this map goes straight to highwayApi.userRegister without
        // getBodyWithHashMap; uRole is fixed to "1".
        Map<String, String> map = new HashMap<>();
        map.put("account", userPhoneNo);
        map.put("password", userPassword);
        map.put("uRole", "1");
        sendRequest(highwayApi.userRegister(map), R.id.userRegister);
    }

    //重置密码
    public void resetPassword(String userPhoneNo, String userPassword) {
        // uRole is also fixed to "1" here, but the map is wrapped by getBodyWithHashMap and sent
        // through highWayNewApi.
        Map<String, String> map = new HashMap<>();
        map.put("account", userPhoneNo);
        map.put("password", userPassword);
        map.put("uRole", "1");
        sendRequest(highWayNewApi.resetPassword(getBodyWithHashMap(map)), R.id.resetPassword);
    }

    //用户登录
    public void userLogin(final String userName, final String rawPassword) {
        Map<String, String> map = new HashMap<>();
        map.put("account", userName);
        map.put("password", rawPassword);
        // doOnNext runs nextCall on each emitted result before sendRequest's subscriber receives
        // it, so the saved user is already in place when the login result is handled.
        sendRequest(highWayNewApi.userLogin(getBodyWithHashMap(map)).doOnNext(new Action1Impl<UserInfo>() {
            @Override
            public void nextCall(InfoResult<UserInfo> infoResult) {
                try {
                    // A null result or null data skips every save and leaves previously stored
                    // values untouched.
                    if (infoResult != null && infoResult.getData() != null) {
                        UserInfo userInfo = infoResult.getData();
                        MyDroid.getsInstance().saveLoginUser(userInfo);
                        Storage.saveString("PHONE", userName);
                        Storage.saveString("PWD", rawPassword);

                        // Only the token, user ID, user name and role are copied into the
                        // AppUserInfo kept by AppDroid.
                        AppUserInfo appUserInfo = new AppUserInfo();
                        appUserInfo.setToken(userInfo.getToken());
                        appUserInfo.setUserID(userInfo.getUserID());
                        appUserInfo.setUserName(userInfo.getUserName());
                        appUserInfo.setuRole(userInfo.getuRole());
                        AppDroid.getInstance().saveAppUserInfo(appUserInfo);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }), R.id.userLogin);
    }

    //教师审核信息信息提交
    public void uploadTeacherAuditInfor(String userID, String userName, String workNO, String identityCardNO, String schoolKey, String schoolSectionKey) {
        // Starts from getHashMap(), and each argument is added only when TextUtils.isEmpty is
        // false, so a null or "" value leaves its key out instead of sending it empty.
        Map<String, String> map = getHashMap();
        if (!TextUtils.isEmpty(userID)) {
            map.put("userID", userID);
        }
        if (!TextUtils.isEmpty(userName)) {
            map.put("userName", userName);
        }
        if (!TextUtils.isEmpty(workNO)) {
            map.put("workNO", workNO);
        }
        if (!TextUtils.isEmpty(identityCardNO)) {
            map.put("identityCardNO", identityCardNO);
        }
        if (!TextUtils.isEmpty(schoolKey)) {
            map.put("schoolKey", schoolKey);
        }
        if (!TextUtils.isEmpty(schoolSectionKey)) {
            map.put("schoolSectionKey", schoolSectionKey);
        }
        sendRequest(highWayNewApi.uploadTeacherAuditInfor(getBodyWithHashMap(map)), R.id.uploadTeacherAuditInfor);
    }

    //学校数据列表
    public void schoolDataList(String userId, String uRole) {
        // Unlike the audit submission, this method and schoolSectionDataList add their values
        // unconditionally; the section list also takes the chosen schoolID.
        Map<String, String> map = getHashMap();
        map.put("userID", userId);
        map.put("uRole", uRole);
        sendRequest(highWayNewApi.schoolDataList(getBodyWithHashMap(map)), R.id.schoolDataList);
    }

    //	部门（年级数据数据列表）
    public void schoolSectionDataList(String userId, String uRole, String schoolID) {
        Map<String, String> map = getHashMap();
        map.put("userID", userId);
        map.put("uRole", uRole);
        map.put("schoolID", schoolID);
        sendRequest(highWayNewApi.schoolSectionDataList(getBodyWithHashMap(map)), R.id.schoolSectionDataList);
    }

}
