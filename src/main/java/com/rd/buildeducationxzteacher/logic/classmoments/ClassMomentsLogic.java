/*
 * Sends the teacher-side class-circle actions: loading the feed, recording a view, commenting,
 * deleting posts and comments, shielding, liking, collecting, forwarding, changing the cover
 * image, publishing, and reading or saving class authorization. Each method builds a parameter
 * map, mostly from getHashMapWithUser, or a request object serialized with Gson. It then calls the
 * matching highWayNewApi method and passes the Observable to sendRequest, or to sendRequestCache
 * for the feed and the authorization list. Most optional values are added only when non-empty, so
 * a blank argument drops its key from the request.
 */
package com.rd.buildeducationxzteacher.logic.classmoments;

import android.content.Context;
import android.text.TextUtils;

import com.android.baseline.framework.logic.InfoResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.MyBaseLogic;
import com.rd.buildeducationxzteacher.model.ClassCircleInfo;
import com.rd.buildeducationxzteacher.model.ManageAuthorizationRequestInfo;
import com.rd.buildeducationxzteacher.model.PermissionManageInfo;
import com.rd.buildeducationxzteacher.model.PermissionManageUploadInfo;
import com.rd.buildeducationxzteacher.model.PublishClassCircleRequestInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import rx.Observable;

public class ClassMomentsLogic extends MyBaseLogic {
    public ClassMomentsLogic(Object actionListener, Context activity) {
        super(actionListener, activity);
    }

    /**
     * Unlike most methods below, empty values are sent as "" instead of being left out.
     * TextUtils.isEmpty treats null as empty, so pageType null becomes classID "". Note that
     * pageType is the value sent as classID.
     */
    public void classCircleNews(String externalSourceTag, String appSysType, String pageType, String startpageindex, String pagesize, boolean isFromCache) {
        //获取集合中参数
        Map<String, String> map = getHashMapWithUser();
        map.put("classID", TextUtils.isEmpty(pageType) ? "" : pageType);
        map.put("pageIndex", TextUtils.isEmpty(startpageindex) ? "" : startpageindex);
        map.put("pageSize", TextUtils.isEmpty(pagesize) ? "" : pagesize);
        //返回参数类型
        Type type = new TypeToken<InfoResult<List<ClassCircleInfo>>>() {
        }.getType();
        Observable call = highWayNewApi.classCircleNews(getBodyWithHashMap(map));
        // Uses the same R.id and cache path as ClassMomentNewLogic.getClassMomentList, but here
        // the caller decides through isFromCache whether the cache is used.
        sendRequestCache(call, R.id.classCircleNews, "class-circle/front/classCircle/classCircleNews", map, type, isFromCache);
    }

    /**
     * 浏览记录
     * 参数：id
     */
    public void addPageView(String classCircleID) {
        final Map<String, String> map = getHashMapWithUser();
        // A missing id is sent as an empty "id" value rather than omitted.
        map.put("id", TextUtils.isEmpty(classCircleID) ? "" : classCircleID);
        Observable call = highWayNewApi.addPageView(getBodyWithHashMap(map));
        sendRequest(call, R.id.addPageView);
    }

    /**
     * 添加评论
     * @param userID 用户id
     * @param uRole 用户角色(0:家长，1:老师)
     * @param newsType 动态类型
     * @param newsID 动态ID
     * @param commentContent 评论内容
     * @param commentToUserID 被评论人用户ID
     * @param commentToUserRole 被评论人角色
     */
    public void addComment(String userID, String uRole, String newsType, String newsID, String commentContent, String commentToUserID, String commentToUserRole) {
        // Each field is put only when non-empty, so a comment with no reply target is sent with no
        // commentToUserID or commentToUserRole key at all.
        final Map<String, String> map = getHashMapWithUser();
        if (!TextUtils.isEmpty(newsType)) {
            map.put("newsType", newsType);
        }
        if (!TextUtils.isEmpty(newsID)) {
            map.put("newsID", newsID);
        }
        if (!TextUtils.isEmpty(commentContent)) {
            map.put("commentContent", commentContent);
        }
        if (!TextUtils.isEmpty(commentToUserID)) {
            map.put("commentToUserID", commentToUserID);
        }
        if (!TextUtils.isEmpty(commentToUserRole)) {
            map.put("commentToUserRole", commentToUserRole);
        }
        Observable call = highWayNewApi.addComment(getBodyWithHashMap(map));
        sendRequest(call, R.id.addComment);
    }

    /**
     *  删除动态信息
     *
     * @param userID  用户ID
     * @param uRole 用户角色(0:家长，1:老师)
     * @param classCircleID  需要删除的动态信息ID信息
     */
    public void deleteClassCircle(String userID, String uRole, String classCircleID) {
        final Map<String, String> map = getHashMapWithUser();
        // If classCircleID is empty the request is still sent, just without that key.
        if (!TextUtils.isEmpty(classCircleID)) {
            map.put("classCircleID", classCircleID);
        }
        Observable call = highWayNewApi.deleteClassCircle(getBodyWithHashMap(map));
        sendRequest(call, R.id.deleteClassCircle);
    }

    /**
     * 删除处于待审核/不通过的动态信息
     *
     * @param grouthID 需要删除的动态信息ID
     * @param newsType 动态类型
     */
    public void deleteGrouthContentInfor(String grouthID, String newsType) {
        final Map<String, String> map = getHashMapWithUser();
        // Keyed as grouthID and newsType, which differ from the classCircleID key used by
        // deleteClassCircle.
        if (!TextUtils.isEmpty(grouthID)) {
            map.put("grouthID", grouthID);
        }
        if (!TextUtils.isEmpty(newsType)) {
            map.put("newsType", newsType);
        }
        Observable call = highWayNewApi.deleteGrouthContentInfor(getBodyWithHashMap(map));
        sendRequest(call, R.id.deleteGrouthContentInfor);
    }

    /**
     * 屏蔽　／　取消屏蔽  动态信息
     * @param userID 用户id
     * @param uRole 用户角色(0:家长，1:老师)
     * @param classCircleID 需要屏蔽动态的ID信息
     */
    public void shieldClassCircle(String userID, String uRole, String classCircleID) {
        final Map<String, String> map = getHashMapWithUser();
        // No flag chooses between shielding and unshielding; the request carries only the post ID,
        // so the direction is not decided in this method.
        if (!TextUtils.isEmpty(classCircleID)) {
            map.put("classCircleID", classCircleID);
        }
        Observable call = highWayNewApi.shieldClassCircle(getBodyWithHashMap(map));
        sendRequest(call, R.id.shieldClassCircle);
    }

    //更换背景图片
    public void changeClassCircleCoverImage(String loginUserId,String uRole,String classID,String coverImage) {
        // Starts from getHashMap rather than getHashMapWithUser and adds userID and uRole from the
        // arguments, each only when non-empty.
        final Map<String, String> map = getHashMap();
        if (!TextUtils.isEmpty(loginUserId)) {
            map.put("userID", loginUserId);
        }
        if (!TextUtils.isEmpty(uRole)) {
            map.put("uRole", uRole);
        }
        if (!TextUtils.isEmpty(classID)) {
            map.put("classID", classID);
        }
        // With an empty or null coverImage the method returns before any request is built, so no
        // changeClassCircleCoverImage reply follows from this call.
        if (TextUtils.isEmpty(coverImage)) {
            return;
        }
        map.put("coverImage", coverImage);
        Observable call = highWayNewApi.changeClassCircleCoverImage(getBodyWithHashMap(map));
        sendRequest(call, R.id.changeClassCircleCoverImage);
    }

    public void publishClassCircle(String userID, String uRole, String classID, String content,
                                   String isPrivate, List<String> picDataList, List<String> mediaUrls, String audioTime,int filePicIndex) {
        // Fields are set only for non-empty inputs. isPrivate is stored as the visible range and
        // audioTime is stored through setMediaType.
        PublishClassCircleRequestInfo info = new PublishClassCircleRequestInfo();
        if (!TextUtils.isEmpty(userID)) {
            info.setUserID(userID);
        }
        if (!TextUtils.isEmpty(uRole)) {
            info.setuRole(uRole);
        }
        if (!TextUtils.isEmpty(classID)) {
            info.setClassID(classID);
        }
        if (!TextUtils.isEmpty(content)) {
            info.setContent(content);
        }
        if (!TextUtils.isEmpty(isPrivate)) {
            info.setVisibleRange(isPrivate);
        }
        if (!TextUtils.isEmpty(audioTime)) {
            info.setMediaType(audioTime);
        }
        if (picDataList != null && picDataList.size() > 0) {
            info.setPicDataList(picDataList);
        }
        // Only the first media URL is sent. For a list of two URLs the second is dropped, and an
        // empty or null list leaves the field as the new object holds it.
        if (mediaUrls != null && mediaUrls.size() > 0) {
            info.setMediaUrls(mediaUrls.get(0));
        }

        Observable call = highWayNewApi.publishClassCircle(getBodyWithHashMap(new Gson().toJson(info)));
        sendRequest(call, R.id.publishClassCircle);
    }


    /** 删除动态评论信息
     *
     * @param userID   用户id
     * @param commentID  删除动态的评论ID信息
     * @param uRole  用户角色(0:家长，1:老师)
     */
    public void deleteComment(String userID, String commentID, String uRole) {
        final Map<String, String> map = getHashMapWithUser();
        // A blank commentID still sends the request, without the commentID key.
        if (!TextUtils.isEmpty(commentID)) {
            map.put("commentID", commentID);
        }
        Observable call = highWayNewApi.deleteComment(getBodyWithHashMap(map));
        sendRequest(call, R.id.deleteComment);
    }


    /**
     * 保存点赞信息
     *
     * @param userId        被点赞用户id
     * @param classCircleId 动态id
     * @param uRole         被点赞用户角色
     */
    public void praiseToServer(String userId, String classCircleId, String uRole, String readNewTag) {
        final Map<String, String> map = getHashMapWithUser();
        // classCircleId goes out as newsID and readNewTag as newsType. cancelPraiseToServer,
        // addCollection and cancelCollection build the same two-key map and differ only in
        // endpoint and R.id.
        if (!TextUtils.isEmpty(classCircleId)) {
            map.put("newsID", classCircleId);
        }
        if (!TextUtils.isEmpty(readNewTag)) {
            map.put("newsType", readNewTag);
        }
        Observable call = highWayNewApi.praiseToServer(getBodyWithHashMap(map));
        sendRequest(call, R.id.praiseToServer);
    }


    /**
     * 取消点赞信息
     *
     * @param userId        被点赞用户id
     * @param classCircleId 动态id
     * @param uRole         被点赞用户角色
     */
    public void cancelPraiseToServer(String userId, String classCircleId, String uRole, String readNewTag) {
        final Map<String, String> map = getHashMapWithUser();
        if (!TextUtils.isEmpty(classCircleId)) {
            map.put("newsID", classCircleId);
        }
        if (!TextUtils.isEmpty(readNewTag)) {
            map.put("newsType", readNewTag);
        }
        // Undoing a like uses its own endpoint and R.id rather than a flag on the praise request.
        Observable call = highWayNewApi.cancelPraiseToServer(getBodyWithHashMap(map));
        sendRequest(call, R.id.cancelPraiseToServer);
    }

    /**
     * 添加用户信息手机的动态信息
     *
     * @param userId        用户ID
     * @param classCircleId 动态ID
     * @param uRole         用户角色
     */
    public void addCollection(String userId, String classCircleId, String uRole, String readNewTag) {
        final Map<String, String> map = getHashMapWithUser();
        if (!TextUtils.isEmpty(classCircleId)) {
            map.put("newsID", classCircleId);
        }
        if (!TextUtils.isEmpty(readNewTag)) {
            map.put("newsType", readNewTag);
        }
        // Same map shape as the praise calls, but sent to the collection endpoint.
        Observable call = highWayNewApi.addCollection(getBodyWithHashMap(map));
        sendRequest(call, R.id.addCollection);
    }

    /**
     * 取消用户收藏动态信息
     *
     * @param userId        用户id
     * @param classCircleId 动态ID
     * @param uRole         角色
     */
    public void cancelCollection(String userId, String classCircleId, String uRole, String readNewTag) {
        final Map<String, String> map = getHashMapWithUser();
        if (!TextUtils.isEmpty(classCircleId)) {
            map.put("newsID", classCircleId);
        }
        if (!TextUtils.isEmpty(readNewTag)) {
            map.put("newsType", readNewTag);
        }
        // Shares the newsID and newsType keys with addCollection, so both need the same post
        // identifiers.
        Observable call = highWayNewApi.cancelCollection(getBodyWithHashMap(map));
        sendRequest(call, R.id.cancelCollection);
    }

    /**
     * 内部转发动态信息
     *
     * @param userID            用户id
     * @param classCircleID     动态id
     * @param transmitUserRoleId       当前用户ID角色信息
     * @param newsType          动态类型
     * @param retransmissionReason 补充内容
     * @param classId 班级id
     * @param classVisibleRange  可见范围
     */
    public void internalTransmit(String userID, String classCircleID, String transmitUserRoleId, String newsType,
                                 String retransmissionReason, String classId, String classVisibleRange) {
        // retransmissionReason is sent as content and classVisibleRange as visibleRange. Each key
        // is added only when its value is non-empty.
        final Map<String, String> map = getHashMapWithUser();
        if (!TextUtils.isEmpty(classCircleID)) {
            map.put("newsID", classCircleID);
        }
        if (!TextUtils.isEmpty(newsType)) {
            map.put("newsType", newsType);
        }
        if (!TextUtils.isEmpty(retransmissionReason)) {
            map.put("content", retransmissionReason);
        }
        if (!TextUtils.isEmpty(classId)) {
            map.put("classID", classId);
        }
        if (!TextUtils.isEmpty(classVisibleRange)) {
            map.put("visibleRange", classVisibleRange);
        }
        Observable call = highWayNewApi.internalTransmit(getBodyWithHashMap(map));
        sendRequest(call, R.id.internalTransmit);
    }

    /**
     * 班级授权列表信息
     *
     * @param userID        用户id
     * @param classID       班级id
     * @param isFromCache   是否使用缓存
     */
    public void authorizationList(String userID, String classID, boolean isFromCache) {
        final Map<String, String> map = getHashMapWithUser();
        if (!TextUtils.isEmpty(classID)) {
            map.put("classID", classID);
        }
        // The TypeToken captures InfoResult<List<PermissionManageInfo>> so the cached response can
        // be parsed with its generic type.
        Type type = new TypeToken<InfoResult<List<PermissionManageInfo>>>() {
        }.getType();
        Observable call = highWayNewApi.authorizationList(getBodyWithHashMap(map));
        // The path string acts together with the map in sendRequestCache. isFromCache comes from
        // the caller, as in classCircleNews.
        sendRequestCache(call, R.id.authorizationList, "class-circle/front/classCircle/authorizationList", map, type, isFromCache);
    }

    /**
     * 提交班级授权管理信息
     */
    public void manageAuthorization(String userID, String classID, List<PermissionManageUploadInfo> authorizationList) {
        // Unlike the map-based methods, there are no emptiness checks: classID and the list are
        // copied into the request as given. Gson then serializes the object whole.
        ManageAuthorizationRequestInfo info = new ManageAuthorizationRequestInfo();
        info.setClassID(classID);
        info.setAuthorizationList(authorizationList);
        Observable call = highWayNewApi.manageAuthorization(getBodyWithHashMap(new Gson().toJson(info)));
        sendRequest(call, R.id.manageAuthorization);
    }
    //获取首页学习部分的数据
    public void getCustomizeSchema() {
        //获取集合中参数
        HashMap<String, String> map = getHashMapWithUser();
        // Sends only the base map from getHashMapWithUser, with no extra parameters.
        Observable call = highWayNewApi.getCustomizeSchema(getBodyWithHashMap(map));
        sendRequest(call, R.id.customizeSchema);
    }
}
