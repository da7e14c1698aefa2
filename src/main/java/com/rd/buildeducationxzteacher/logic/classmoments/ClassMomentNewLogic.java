/*
 * Builds and sends the class-circle requests: the theme list, the paged feed, the user's own
 * posts, publishing, updating, and loading a post for editing. Each method fills a string map or
 * serializes a request object with Gson, then wraps it with getBodyWithHashMap. It calls the
 * matching highWayNewApi endpoint and hands the Observable to sendRequest or sendRequestCache,
 * together with an R.id value that tags the request.
 */
package com.rd.buildeducationxzteacher.logic.classmoments;

import android.content.Context;

import com.android.baseline.framework.logic.InfoResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.MyBaseLogic;
import com.rd.buildeducationxzteacher.model.ClassCircleInfo;
import com.rd.buildeducationxzteacher.model.classmoment.ClassMomentPublishRequestInfo;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import rx.Observable;

/**
 * 班级圈的网络请求处理类
 */

public class ClassMomentNewLogic extends MyBaseLogic {

    /**
     * Both arguments go straight to MyBaseLogic, since highWayNewApi and the send helpers used
     * below are not declared in this class.
     */
    public ClassMomentNewLogic(Object actionListener, Context activity) {
        super(actionListener, activity);
    }

    // 查找教学计划列表
    public void selectThemeList(String studentID, String studentType, String themeType,
                                   String appThemeTagType, String schoolId, String classId){
        // Argument names and request keys do not match one to one: appThemeTagType goes out as
        // orgId, classId as gradeId and studentID as classID, so callers must pass values in the
        // slots these keys expect.
        Map<String, String> map = getHashMapWithUser();
        map.put("studentType", studentType);
        map.put("ThemeType", themeType);
        map.put("orgId", appThemeTagType);
        map.put("schoolId", schoolId);
        map.put("gradeId", classId);
        map.put("classID", studentID);
        Observable call = highWayNewApi.selectThemeList(getBodyWithHashMap(map));
        sendRequest(call, R.id.class_moment_theme);
    }

    /**
     * 获取班级圈动态
     */
    public void getClassMomentList(String pageNumber, String themeId, String queryType,
                                      String gradeId, String schoolId, String orgId,
                                      String classId, String studentId, String studentType, String adPositionId) {
        Map<String, String> map = getHashMapWithUser();
        map.put("pageIndex", pageNumber);
        // Page size is fixed at 10 and pageNumber is sent as given, so any page counting is left
        // to the caller.
        map.put("pageSize", String.valueOf(10));
        map.put("themeId", themeId);
        map.put("queryType", queryType);
        map.put("gradeId", gradeId);
        map.put("schoolId", schoolId);
        map.put("orgId", orgId);
        map.put("classID", classId);
        map.put("studentId", studentId);
        map.put("studentType", studentType);
        map.put("adPositionId", adPositionId);
        // 获取班级圈动态的请求
        Type type = new TypeToken<InfoResult<List<ClassCircleInfo>>>() {
        }.getType();
        Observable call = highWayNewApi.classCircleNews(getBodyWithHashMap(map));
        // The cache flag is always true here, and the id and path are the same ones
        // ClassMomentsLogic.classCircleNews uses. The anonymous TypeToken subclass keeps the
        // generic InfoResult<List<ClassCircleInfo>> type, which a plain class literal cannot carry
        // because of erasure.
        sendRequestCache(call, R.id.classCircleNews, "class-circle/front/classCircle/classCircleNews", map, type, true);
    }

    // 获取我发布的笔记列表
    public void getMyPublishedClassCircle(String pageIndex, String themeId) {
        Map<String, String> map = getHashMapWithUser();
        map.put("themeId", themeId);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", String.valueOf(10));
        Observable call = highWayNewApi.myPublishedClassCircle(getBodyWithHashMap(map));
        sendRequest(call, R.id.class_moment_my_release);
    }

    // 发布班级圈动态
    public void publishClassCircle(ClassMomentPublishRequestInfo classMomentPublishRequestInfo) {
        // The whole request object is serialized with Gson, which by default leaves null fields
        // out of the JSON.
        Observable call = highWayNewApi.publishClassCircle(getBodyWithHashMap(new Gson().toJson(classMomentPublishRequestInfo)));
        sendRequest(call, R.id.publishClassCircle);
    }

    public void updateAppClassCircle(ClassMomentPublishRequestInfo classMomentPublishRequestInfo) {
        // Takes the same request type as publishing, but sends it to a different endpoint under a
        // different R.id, so the two replies can be told apart.
        Observable call = highWayNewApi.updateAppClassCircle(getBodyWithHashMap(new Gson().toJson(classMomentPublishRequestInfo)));
        sendRequest(call, R.id.updateAppClassCircle);
    }

    // 获取需要编辑的笔记相关信息
    public void getAppClassCircle(String classCircleId){
        Map<String, String> map = getHashMapWithUser();
        map.put("classCircleID", classCircleId);
        Observable call = highWayNewApi.getAppClassCircle(getBodyWithHashMap(map));
        sendRequest(call, R.id.class_moment_edit_info);
    }
}
