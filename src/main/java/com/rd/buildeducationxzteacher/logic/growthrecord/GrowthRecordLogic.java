/*
 * Builds request parameters for the growth-record features (record timelines, body measurements,
 * album images, special-time entries, class child lists, comment lists, cover images and album
 * deletion) and sends them through highWayNewApi. Each method fills a parameter map from
 * getHashMapWithUser or getHashMap, or a request object, adds its values, and wraps them with
 * getBodyWithHashMap. The resulting Observable goes to sendRequest or sendRequestCache, tagged
 * with an R.id value that tells the receiving screen which call answered. Read calls use
 * sendRequestCache with a service path, the params, a Gson type for the expected InfoResult
 * payload and an isRefresh flag. Write calls use sendRequest with no type.
 */
package com.rd.buildeducationxzteacher.logic.growthrecord;

import android.content.Context;
import android.text.TextUtils;

import com.android.baseline.framework.logic.InfoResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.aop.CheckLogin;
import com.rd.buildeducationxzteacher.basic.MyBaseLogic;
import com.rd.buildeducationxzteacher.model.AlbumInfo;
import com.rd.buildeducationxzteacher.model.BodyInfo;
import com.rd.buildeducationxzteacher.model.ChildGrouthInfo;
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.model.GrouthRecordInfo;
import com.rd.buildeducationxzteacher.model.RemarkInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.model.growth.GrowthCreateContentRequestInfo;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Holds no fields of its own; the constructor only forwards the caller object and context to
 * MyBaseLogic.
 */
public class GrowthRecordLogic extends MyBaseLogic {
    public GrowthRecordLogic(Object object, Context context) {
        super(object, context);
    }

    @CheckLogin
    public void grouthRecordHomeInforList(UserInfo userInfo, String childID,String dossierID,
                                          String pageIndex, String pageSize,
                                          boolean isRefresh) {
        // dossierID, pageIndex and pageSize are put even when null, while childID is added only
        // when TextUtils.isEmpty reports it non-empty. Null and "" are both treated as absent.
        Map<String, String> params = getHashMapWithUser();
        params.put("dossierID", dossierID);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        if(!TextUtils.isEmpty(childID))
            params.put("childID", childID);

        // The anonymous TypeToken subclass keeps the full generic type, so Gson can parse the
        // cached or returned body as InfoResult<List<GrouthRecordInfo>> rather than raw maps.
        Type type = new TypeToken<InfoResult<List<GrouthRecordInfo>>>() {
        }.getType();
        Observable call =
                highWayNewApi.grouthRecordHomeInforList(getBodyWithHashMap(params));
        // The path string and params are handed over with the call, so sendRequestCache can match
        // a cached response to this request; isRefresh is passed through unchanged.
        sendRequestCache(call, R.id.grouthRecordHomeInforList, "user/front/common/grouthRecordHomeInforList", params, type, isRefresh);
    }

    public void teacherGetClassChildList(String classID,boolean isRefresh) {
        Map<String, String> params = getHashMapWithUser();
        // A null classID becomes "", so the classID key is present in every request.
        params.put("classID", classID==null?"":classID);
        Type type = new TypeToken<InfoResult<List<ChildInfo>>>() {
        }.getType();
        Observable call =
                highWayNewApi.teacherGetClassChildList(getBodyWithHashMap(params));
        sendRequestCache(call, R.id.teacherGetClassChildList, "user/front/student/teacherGetClassChildList", params, type, isRefresh);
    }
    public void grouthRecordInforList(String userId, String childID,String dossierID,
                                      String pageIndex, String pageSize,String uRole,
                                          boolean isRefresh) {
        Map<String, String> params = getHashMapWithUser();
        params.put("dossierID", dossierID);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        // Unlike grouthRecordHomeInforList, this variant always sends uRole as given, including
        // null.
        params.put("uRole", uRole);
        if(!TextUtils.isEmpty(childID))
            params.put("childID", childID);
        Type type = new TypeToken<InfoResult<List<GrouthRecordInfo>>>() {
        }.getType();
        Observable call =
                highWayNewApi.grouthRecordInforList(getBodyWithHashMap(params));
        sendRequestCache(call, R.id.grouthRecordInforList, "user/front/common/grouthRecordInforList", params, type, isRefresh);
    }
    @CheckLogin
    public void grouthImageList(UserInfo userInfo, String childID,
                                boolean isRefresh) {
        Map<String, String> params = getHashMapWithUser();
        if(!TextUtils.isEmpty(childID))
            params.put("childID", childID);
        // The payload is one AlbumInfo object, not a list, unlike the other list calls here.
        Type type = new TypeToken<InfoResult<AlbumInfo>>() {
        }.getType();
        Observable call =
                highWayNewApi.grouthImageList(getBodyWithHashMap(params));
        sendRequestCache(call, R.id.grouthImageList, "user/front/common/grouthImageList", params, type, isRefresh);
    }
    @CheckLogin
    public void grouthBodyInforList(UserInfo userInfo,String childID, String dossierID,
                                    String pageIndex, String pageSize,
                                    boolean isRefresh) {
        Map<String, String> params = getHashMapWithUser();
        params.put("dossierID", dossierID);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        // Only the uRole put is guarded by this if. With a null userInfo the request goes out
        // without uRole, and the remaining keys are still added.
        if(userInfo!=null)
        params.put("uRole", userInfo.getuRole());
        if(!TextUtils.isEmpty(childID))
            params.put("childID", childID);

        Type type = new TypeToken<InfoResult<List<BodyInfo>>>() {
        }.getType();
        Observable call =
                highWayNewApi.grouthBodyInforList(getBodyWithHashMap(params));
        sendRequestCache(call, R.id.grouthBodyInforList, "user/front/common/grouthBodyInforList", params, type, isRefresh);
    }

    public void addChildBodyInfor(String userId, String typeId, String childID,
                                  String height,String weight,
                                  String time,String visibleRange) {
        // Every optional value is skipped when empty. A call with only a child ID sends just the
        // base map plus childID. There is no result type, so sendRequest handles the response.
        Map<String, String> params = getHashMapWithUser();
        if(!TextUtils.isEmpty(childID))
            params.put("childID", childID);

        if(!TextUtils.isEmpty(height))
            params.put("height", height);
        if(!TextUtils.isEmpty(weight))
            params.put("weight", weight);
        if(!TextUtils.isEmpty(time))
            params.put("time", time);

        if(!TextUtils.isEmpty(visibleRange))
            params.put("visibleRange", visibleRange);
        // Needs MyDroid's current user info to be non-null. showName is filled from its user name
        // only when that name is non-empty.
        if(!TextUtils.isEmpty(MyDroid.getsInstance().getUserInfo().getUserName()))
            params.put("showName", MyDroid.getsInstance().getUserInfo().getUserName());

        Observable call =
                highWayNewApi.addChildBodyInfor(getBodyWithHashMap(params));
        sendRequest(call, R.id.addChildBodyInfor);
    }


    @CheckLogin
    public void getHeightAndWeightData(String childID, String dossierId,int resId,
                                  boolean isRefresh) {
        // Both dossierID and childID are put without checks, so null values reach the map.
        Map<String, String> params = getHashMapWithUser();
        params.put("dossierID", dossierId);
        params.put("childID", childID);

        Type type = new TypeToken<InfoResult<ChildGrouthInfo>>() {
        }.getType();
        Observable call =
                highWayNewApi.getHeightAndWeightData(getBodyWithHashMap(params));
        // The caller chooses resId, so different screens can receive this same request under their
        // own id.
        sendRequestCache(call, resId, "user/front/common/getHeightAndWeightData", params, type, isRefresh);
    }
    @CheckLogin
    public void grouthSpecialTimeInforList(UserInfo userInfo,
                                           String dossierId,String childID,String pageIndex, String pageSize,
                                          boolean isRefresh) {
        Map<String, String> params = getHashMapWithUser();
        params.put("dossierID", dossierId);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        if(!TextUtils.isEmpty(childID))
            params.put("childID", childID);

        // Reuses the record-list payload type, so results parse as the same GrouthRecordInfo
        // entries as the timeline calls.
        Type type = new TypeToken<InfoResult<List<GrouthRecordInfo>>>() {
        }.getType();
        Observable call =
                highWayNewApi.grouthSpecialTimeInforList(getBodyWithHashMap(params));
        sendRequestCache(call, R.id.grouthSpecialTimeInforList, "user/front/common/grouthSpecialTimeInforList", params, type, isRefresh);
    }

    public void grouthCreateContentInfor(String userID, String uRole,
                                         String childID, String time, String subject,
                                         List<String> picUrlList, String content, String grouthType,
                                         String visibleRange,String mediaType,
                                         String videoUrl,List<String> mediaTimeList
    ) {
        // Builds a typed request object instead of a map, so the picture and media-time lists can
        // travel as JSON arrays. Setters are called only for supplied values, and any field left
        // unset keeps the value the object starts with.
        GrowthCreateContentRequestInfo contentInfo = new GrowthCreateContentRequestInfo();
        if (!TextUtils.isEmpty(userID))
            contentInfo.setUserID(userID);
        if (!TextUtils.isEmpty(uRole))
            contentInfo.setuRole(uRole);
        if (!TextUtils.isEmpty(childID))
            contentInfo.setChildID(childID);
        if (!TextUtils.isEmpty(time))
            contentInfo.setTime(time);
        if (!TextUtils.isEmpty(subject))
            contentInfo.setSubject(subject);
        if (!TextUtils.isEmpty(content))
        contentInfo.setContent(content);
        if (!TextUtils.isEmpty(grouthType))
            contentInfo.setGrouthType(grouthType);
        if (!TextUtils.isEmpty(visibleRange))
            contentInfo.setVisibleRange(visibleRange);
        if (!TextUtils.isEmpty(mediaType))
            contentInfo.setMediaType(mediaType);
        // An empty list is handled like null and not set. For example, a call with no pictures and
        // an empty mediaTimeList leaves both fields unset.
        if (mediaTimeList!=null&&mediaTimeList.size()>0)
            contentInfo.setMediaTimeList(mediaTimeList);

        if (picUrlList!=null&&picUrlList.size()>0)
            contentInfo.setPicUrlList(picUrlList);
        // videoUrl is checked only against null, so an empty string is still set. Every other
        // string field here is skipped when empty.
        if (videoUrl!=null)
            contentInfo.setVideoUrl(videoUrl);
        // Gson serializes the whole object. By Gson's default, fields that are still null are left
        // out of the JSON.
        String json = new Gson().toJson(contentInfo);
        Observable call =
                highWayNewApi.grouthCreateContentInfor(getBodyWithHashMap(json));
        sendRequest(call, R.id.grouthCreateContentInfor);
    }

    public void deleteGrouthContentInfor(String userId, String typeId, String childID,
                                         String newsType) {
        Map<String, String> params = getHashMapWithUser();
        // typeId is sent under the key grouthID.
        if(!TextUtils.isEmpty(typeId))
            params.put("grouthID", typeId);
        if(!TextUtils.isEmpty(newsType))
            params.put("newsType", newsType);

        Observable call =
                highWayNewApi.deleteGrouthContentInfor(getBodyWithHashMap(params));
        sendRequest(call, R.id.deleteGrouthContentInfor);
    }
    public void shieldGrouthContentInfor(String userId, String typeId, String childID,
                                         String newsType) {
        Map<String, String> params = getHashMapWithUser();
        if(!TextUtils.isEmpty(typeId))
        params.put("grouthID", typeId);
        if(!TextUtils.isEmpty(newsType))
        params.put("newsType", newsType);

        Observable call =
                highWayNewApi.shieldGrouthContentInfor(getBodyWithHashMap(params));
        // The result is tagged with R.id.deleteGrouthContentInfor, the same id as a delete. A
        // receiver keyed on that id handles both calls in one branch.
        sendRequest(call, R.id.deleteGrouthContentInfor);
    }
    /**
     * 查询评论点赞列表，获取评论点赞人信息
     */
    public void remarkList(String userId,String urole, String typeId,
                                           boolean isRefresh) {
        Map<String, String> params = getHashMapWithUser();
        // typeId is sent under the key childID.
        if(!TextUtils.isEmpty(typeId))
            params.put("childID", typeId);
        Type type = new TypeToken<InfoResult<List<RemarkInfo>>>() {
        }.getType();
        Observable call =
                highWayNewApi.remarkList(getBodyWithHashMap(params));
        sendRequestCache(call, R.id.remarkList, "user/front/common/remarkList", params, type, isRefresh);
    }
    public void grouthChangeChildCoverImage(String userID, String childID,
                                            String coverType, String picUrl
    ) {
        // getHashMap is used instead of getHashMapWithUser, so userID is added here explicitly and
        // only when non-empty.
        Map<String, String> params = getHashMap();
        if (!TextUtils.isEmpty(userID))
            params.put("userID", userID);
        if (!TextUtils.isEmpty(coverType))
            params.put("coverType", coverType);
        if (!TextUtils.isEmpty(childID))
            params.put("childID", childID);
        if (!TextUtils.isEmpty(picUrl))
            params.put("picUrl", picUrl);
        Observable call =
                highWayNewApi.grouthChangeChildCoverImage(getBodyWithHashMap(params));
        sendRequest(call, R.id.grouthChangeChildCoverImage);
    }

    public void deleteAlbum(String userID, String uRole,
                            String mediaIds) {
        Map<String, String> params = getHashMap();
        // userID and uRole are put as given, even when null. mediaIds is forwarded as one string,
        // in whatever format the caller built, and is only dropped when empty.
        params.put("userID", userID);
        params.put("uRole", uRole);
        if (!TextUtils.isEmpty(mediaIds))
            params.put("mediaIds", mediaIds);
        Observable call =
                highWayNewApi.deleteAlbum(getBodyWithHashMap(params));
        sendRequest(call, R.id.deleteAlbum);
    }
}
