/*
 * Base class for the app's request logic. It builds both API interfaces through the parent's
 * create, sends observables through the parent's pipeline, and hands errors back to the listener
 * through onResult. It gives the parent and request parameters the current user's identity, read
 * from MyDroid's stored login. On an invalid token, doTokenFail clears the saved login, and
 * doTokenFailAction finishes every tracked activity and opens LoginActivity as single-task. That
 * runs on the UI thread of the context activity, or else from the top tracked activity.
 */
package com.rd.buildeducationxzteacher.basic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.baseline.AppDroid;
import com.android.baseline.framework.logic.BaseLogic;
import com.android.baseline.util.IntentUtil;
import com.google.gson.Gson;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.api.HighWayNewApi;
import com.rd.buildeducationxzteacher.api.HighwayApi;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.user.LoginActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

public class MyBaseLogic extends BaseLogic {
    protected HighwayApi highwayApi;
    protected HighWayNewApi highWayNewApi;

    public MyBaseLogic(Object listener, Context mContext) {
        super(listener, mContext);
        this.highwayApi = create(HighwayApi.class);
        this.highWayNewApi = create(HighWayNewApi.class);
    }


    @Override
    public void sendRequest(Observable observable, int eventTAG) {
        // Delegates to the parent's getObservable; eventTAG labels the result the listener
        // receives.
        getObservable(observable, eventTAG);
    }

    @Override
    protected void doError(boolean isTokenInvalid, Throwable e, int eventTag) {
        // The token-invalid flag and the throwable are handed back to the listener under the same
        // event tag.
        onResult(isTokenInvalid, eventTag, e);
    }

    @Override
    protected String getUserIdAndRoleKey() {
        //用户账号关键字: userId&userRole
        UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
        // For userID "42" and uRole "1" this yields "42&1"; with no stored user it is "".
        return userInfo != null ? userInfo.getUserID() + "&" + userInfo.getuRole() : "";
    }

    @Override
    protected void doTokenFailAction(final String errorCode) {
        try {
            // The context is cast to Activity, so a non-Activity context throws, and the outer
            // catch only prints it.
            if (getContext() != null)
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //结束所有页面
                        AppDroid.getInstance().uiStateHelper.finishAll();
                        // Only this exact error code passes an automaticLogin extra, true here but
                        // false in the top-activity branch below; any other code starts the login
                        // screen with no extras.
                        if (!TextUtils.isEmpty(errorCode) && errorCode.equals("30004")) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("automaticLogin", true);
                            IntentUtil.startSingleTaskActivity(getContext(), LoginActivity.class, bundle);
                        }else {
                            //重新登录
                            IntentUtil.startSingleTaskActivity(getContext(), LoginActivity.class);
                        }
                    }
                });
            else if (MyDroid.getsInstance().uiStateHelper.getTopActivity() != null) {
                // Used only when there is no context; if the reference has been cleared, nothing
                // is finished or started.
                WeakReference<Activity> instance = MyDroid.getsInstance().uiStateHelper.getTopActivity();
                if (instance != null && instance.get() != null) {
                    //结束所有页面
                    AppDroid.getInstance().uiStateHelper.finishAll();
                    if (!TextUtils.isEmpty(errorCode) && errorCode.equals("30004")) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("automaticLogin", false);
                        IntentUtil.startSingleTaskActivity(instance.get(), LoginActivity.class, bundle);
                    }else {
                        //重新登录
                        IntentUtil.startSingleTaskActivity(instance.get(), LoginActivity.class);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void doTokenFail() {
        //token失效, 处理用户相关信息
        MyDroid.getsInstance().saveLoginUser(null);
    }

    /**
     * Returns "" when logged out or when reading the user throws, for example if the user info is
     * missing.
     */
    protected String getUserId() {
        try {
            if (MyDroid.getsInstance().isLogined())
                return MyDroid.getsInstance().getUserInfo().getUserID();
        } catch (Exception e) {

            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same fallback as getUserId: "" when logged out or on any exception.
     */
    protected String getUserRole() {
        try {
            if (MyDroid.getsInstance().isLogined())
                return MyDroid.getsInstance().getUserInfo().getuRole();
        } catch (Exception e) {

            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns a new empty mutable map in either login state; callers fill it.
     */
    public HashMap<String, String> getHashMap() {
        HashMap<String, String> map = new HashMap<>();

        if (MyDroid.getsInstance().isLogined()) {
        }
        return map;
    }

    /**
     * Logged in, this gives {userID: id, uRole: role}; logged out, an empty map.
     */
    public HashMap<String, String> getHashMapWithUser() {
        HashMap<String, String> map = new HashMap<>();

        if (MyDroid.getsInstance().isLogined()) {
                map.put("userID",getUserId());
                map.put("uRole",getUserRole());
        }
        return map;
    }

    /**
     * Like getHashMap, a new empty map for multipart-style parts regardless of login state.
     */
    public HashMap<String, RequestBody> getRequestBodyHashMap() {
        HashMap<String, RequestBody> map = new HashMap<>();

        if (MyDroid.getsInstance().isLogined()) {
        }
        return map;
    }

    public RequestBody getBodyWithHashMap(String strBody) {
        // Sends the string as-is under the app-wide media type.
        return RequestBody.create(AppDroid.mediaType, strBody);
    }

    /**
     * A null map is serialized as an empty JSON object, so the request always carries a JSON body.
     */
    public RequestBody getBodyWithHashMap(Map<String, String> body) {
        String strBody = null;
        if (body != null)
            strBody = new Gson().toJson(body);
        else
            strBody = new Gson().toJson(new HashMap<String, String>());
        return RequestBody.create(AppDroid.mediaType, strBody);
    }
}
