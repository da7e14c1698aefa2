/*
 * Builds and sends the server requests behind messaging: user, child, parent and teacher cards,
 * per-user visibility settings, conversation pin and do-not-disturb status, chat groups and their
 * members, collected messages, inbox notifications, questionnaires and activity notices. Every
 * request method except deleteParent starts from the base map returned by getHashMapWithUser, then
 * adds its own fields, replacing null strings with empty ones. It turns that map into a body with
 * getBodyWithHashMap and passes the API call and a result id to sendRequest. Reading methods
 * instead call sendRequestCache, which also takes a path, the same map, a Gson Type and isRefresh.
 * Methods whose payload holds a JSON list copy the base map into a HashMap<String, Object>, add
 * the list, and serialize the whole map with Gson before building the body.
 */
package com.rd.buildeducationxzteacher.logic.message;

import android.content.Context;
import android.text.TextUtils;

import com.android.baseline.cache.OnCacheGetSuccessListener;
import com.android.baseline.framework.logic.InfoResult;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.MyBaseLogic;
import com.rd.buildeducationxzteacher.model.ActivityInfo;
import com.rd.buildeducationxzteacher.model.ChatGroupInfo;
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.model.ChildParent;
import com.rd.buildeducationxzteacher.model.ChildTeacher;
import com.rd.buildeducationxzteacher.model.ConversationStatusInfo;
import com.rd.buildeducationxzteacher.model.NotifyInfo;
import com.rd.buildeducationxzteacher.model.ProfileSettingInfo;
import com.rd.buildeducationxzteacher.model.SystemNotifyInfo;
import com.rd.buildeducationxzteacher.model.UserCardInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息、通知、问卷、名片、群聊与收藏等请求; 结果以请求的 R.id 返回
 */
public class MsgLogic extends MyBaseLogic {
    /**
     * Cache path for the conversation status list. getConversationStatus passes it to
     * sendRequestCache and requestConversationStatusCache passes it to requestCache, so both must
     * keep using this one constant for the read to line up with what the request stored.
     */
    private static final String CONVERSATION_STATUS_PATH = "message/front/common/chatSettingStatus";

    public MsgLogic(Object subscriber, Context context) {
        super(subscriber, context);
    }

    /**
     * Null IDs and roles are sent as empty strings rather than dropped, so the body always has
     * otherUserID and targetRole keys. The result is decoded as InfoResult<UserCardInfo> and
     * delivered under R.id.getUserCardInfo.
     */
    public void getUserCardInfo(String userRole, String userID, boolean isRefresh) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("otherUserID", userID == null ? "" : userID);
        map.put("targetRole", userRole == null ? "" : userRole);
        // The anonymous TypeToken subclass keeps the full generic type InfoResult<UserCardInfo> at
        // runtime, which a plain class literal loses to erasure; without it Gson could not decode
        // the type parameter.
        Type type = new TypeToken<InfoResult<UserCardInfo>>() {
        }.getType();
        sendRequestCache(highWayNewApi.getUserCardInfo(getBodyWithHashMap(map)), R.id.getUserCardInfo, "user/front/common/callingCardInfor", map, type, isRefresh);
    }

    /**
     * Child card lookup that adds only childID to the base map; the result is decoded as
     * InfoResult<ChildInfo>.
     */
    public void getChildCardInfo(String childID, boolean isRefresh) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("childID", childID == null ? "" : childID);
        Type type = new TypeToken<InfoResult<ChildInfo>>() {
        }.getType();
        sendRequestCache(highWayNewApi.getChildCardInfo(getBodyWithHashMap(map)), R.id.getChildCardInfo, "user/front/student/childCallingCardInfor", map, type, isRefresh);
    }

    /**
     * The body fields added here come from targetUserID (sent as otherUserID), childID and
     * targetRole, each defaulting to "" when null. The result is decoded as
     * InfoResult<ChildParent>.
     */
    public void getParentCardInfo(String userID, String targetUserID, String childID, String uRole, String targetRole, boolean isRefresh) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("otherUserID", targetUserID == null ? "" : targetUserID);
        map.put("childID", childID == null ? "" : childID);
        map.put("targetRole", targetRole == null ? "" : targetRole);
        Type type = new TypeToken<InfoResult<ChildParent>>() {
        }.getType();
        sendRequestCache(highWayNewApi.getParentCardInfo(getBodyWithHashMap(map)), R.id.getParentCardInfo, "user/front/common/callingCardParentInfor", map, type, isRefresh);
    }

    /**
     * Same shape as the parent card but without childID; the result is decoded as
     * InfoResult<ChildTeacher> under R.id.getTeacherCardInfo.
     */
    public void getTeacherCardInfo(String userID, String targetUserID, String uRole, String targetRole, boolean isRefresh) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("otherUserID", targetUserID == null ? "" : targetUserID);
        map.put("targetRole", targetRole == null ? "" : targetRole);
        Type type = new TypeToken<InfoResult<ChildTeacher>>() {
        }.getType();
        sendRequestCache(highWayNewApi.getTeacherCardInfo(getBodyWithHashMap(map)), R.id.getTeacherCardInfo, "user/front/common/callingCardUserInfor", map, type, isRefresh);
    }

    /**
     * targetRole is an int here and is turned into a string, so 2 is sent as "2". The card methods
     * above take the role as a nullable String instead.
     */
    public void getUserProfileSetting(int targetRole, String targetUserID, boolean isRefresh) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("otherUserID", targetUserID == null ? "" : targetUserID);
        map.put("targetRole", String.valueOf(targetRole));
        Type type = new TypeToken<InfoResult<ProfileSettingInfo>>() {
        }.getType();
        sendRequestCache(highWayNewApi.getUserProfileSetting(getBodyWithHashMap(map)), R.id.getUserProfileSetting, "user/front/common/otherUserProfileSetting", map, type, isRefresh);
    }

    /**
     * Overload that reports the result under R.id.setUserProfileSetting. The other overload lets a
     * caller choose its own tag, so callers issuing several changes can tell their responses
     * apart.
     */
    public void setUserProfileSetting(int targetRole, String targetUserID, int seeHisClassCircle, int preventedHimSeeClassCircle,
                                      int seeHisGrowthDossier, int preventedHimSeeGrowthDossier, int joinInBlackList) {
        setUserProfileSetting(targetRole, targetUserID, seeHisClassCircle, preventedHimSeeClassCircle, seeHisGrowthDossier,
                preventedHimSeeGrowthDossier, joinInBlackList, R.id.setUserProfileSetting);
    }

    /**
     * Every one of the five flags is sent as its decimal string and none is skipped. A caller
     * changing one switch therefore still sends the other four. For example, joinInBlackList 1
     * with the others 0 sends "1" and four "0" values.
     */
    public void setUserProfileSetting(int targetRole, String targetUserID, int seeHisClassCircle, int preventedHimSeeClassCircle,
                                      int seeHisGrowthDossier, int preventedHimSeeGrowthDossier, int joinInBlackList, int requestTag) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("otherUserID", targetUserID == null ? "" : targetUserID);
        map.put("targetRole", String.valueOf(targetRole));
        map.put("seeHisClassCircle", String.valueOf(seeHisClassCircle));
        map.put("preventedHimSeeClassCircle", String.valueOf(preventedHimSeeClassCircle));
        map.put("seeHisGrowthDossier", String.valueOf(seeHisGrowthDossier));
        map.put("preventedHimSeeGrowthDossier", String.valueOf(preventedHimSeeGrowthDossier));
        map.put("joinInBlackList", String.valueOf(joinInBlackList));
        // A write goes through plain sendRequest, so no cache path or Type is supplied.
        sendRequest(highWayNewApi.setUserProfileSetting(getBodyWithHashMap(map)), requestTag);
    }

    /**
     * Sets the remark name shown for another user; a null remarkName is sent as "".
     */
    public void setUserRemark(String userID, String uRole, String targetRole, String targetUserID, String remarkName) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("targetRole", targetRole == null ? "" : targetRole);
        map.put("otherUserID", targetUserID == null ? "" : targetUserID);
        map.put("remarkName", remarkName == null ? "" : remarkName);
        sendRequest(highWayNewApi.setUserRemark(getBodyWithHashMap(map)), R.id.setUserRemark);
    }

    /**
     * Starts from getHashMap rather than getHashMapWithUser, which the other methods use. It then
     * puts the parent's ID under the key "userID".
     */
    public void deleteParent(String childID, String parentUserID) {
        HashMap<String, String> map = getHashMap();
        map.put("childID", childID == null ? "" : childID);
        map.put("userID", parentUserID == null ? "" : parentUserID);
        sendRequest(highWayNewApi.deleteParent(getBodyWithHashMap(map)), R.id.deleteParent);
    }

    /**
     * Sends only the base user map to the login-info endpoint. The result arrives under
     * R.id.getLoginUserInfo, not under an id named after this method.
     */
    public void getUserDetailInfo() {
        HashMap<String, String> map = getHashMapWithUser();
        sendRequest(highWayNewApi.getUserLoginInfo(getBodyWithHashMap(map)), R.id.getLoginUserInfo);
    }

    /**
     * Both complaint fields are sent as "" when null, so the endpoint always receives both keys.
     */
    public void doComplain(String complainType, String complainContent) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("complainType", complainType == null ? "" : complainType);
        map.put("complainContent", complainContent == null ? "" : complainContent);
        sendRequest(highWayNewApi.doComplain(getBodyWithHashMap(map)), R.id.doComplain);
    }

    // 所有会话的置顶/免打扰等状态
    public void getConversationStatus(boolean isRefresh) {
        HashMap<String, String> map = getHashMapWithUser();
        Type type = new TypeToken<InfoResult<List<ConversationStatusInfo>>>() {
        }.getType();
        // Results are decoded as InfoResult<List<ConversationStatusInfo>>. The path constant and
        // this map are the same pair that requestConversationStatusCache hands to requestCache.
        sendRequestCache(highWayNewApi.getChatSettingStatus(getBodyWithHashMap(map)), R.id.doGetChatSettingStatus, CONVERSATION_STATUS_PATH, map, type, isRefresh);
    }

    // 读取 getConversationStatus 缓存的结果
    public void requestConversationStatusCache(OnCacheGetSuccessListener listener) {
        Type type = new TypeToken<InfoResult<List<ConversationStatusInfo>>>() {
        }.getType();
        // Builds a fresh base map, which matches getConversationStatus because that request adds
        // no keys of its own. Any key later added to that request must also be added here, or the
        // two will stop matching.
        requestCache(CONVERSATION_STATUS_PATH, getHashMapWithUser(), type, listener);
    }

    // -1 表示该项不修改, 不放入请求
    public void changeConversationStatus(int conversationType, String targetID, String targetRole, int topStatus, int disturbStatus, int saveToAddressStatus, int changeType) {
        // conversationType, targetID and changeType are always sent; only the three status values
        // use the -1 rule.
        HashMap<String, String> map = getHashMapWithUser();
        map.put("conversationType", String.valueOf(conversationType));
        map.put("targetID", targetID == null ? "" : targetID);
        // targetRole is left out entirely when it is null or empty, rather than sent as "".
        if (!TextUtils.isEmpty(targetRole)) {
            map.put("targetRole", targetRole);
        }
        // Example: topStatus 1, disturbStatus -1 and saveToAddressStatus -1 send topStatus "1" and
        // no disturbStatus or saveToAddressStatus keys at all.
        if (topStatus != -1) {
            map.put("topStatus", String.valueOf(topStatus));
        }
        if (disturbStatus != -1) {
            map.put("disturbStatus", String.valueOf(disturbStatus));
        }
        if (saveToAddressStatus != -1) {
            map.put("saveToAddressStatus", String.valueOf(saveToAddressStatus));
        }
        map.put("changeType", String.valueOf(changeType));
        sendRequest(highWayNewApi.setChatSettingStatus(getBodyWithHashMap(map)), R.id.doSetChatSettingStatus);
    }

    /**
     * The group list is cached under the chatGroupList path and decoded as
     * InfoResult<List<ChatGroupInfo>>.
     */
    public void getGroupInfoList(boolean isRefresh) {
        HashMap<String, String> map = getHashMapWithUser();
        Type type = new TypeToken<InfoResult<List<ChatGroupInfo>>>() {
        }.getType();
        sendRequestCache(highWayNewApi.getGroupInfoList(getBodyWithHashMap(map)), R.id.doGetGroupInfoList, "message/front/common/chatGroupList", map, type, isRefresh);
    }

    /**
     * Sends only the base map, uncached, and reports under R.id.selectChatGroupByUser; it is
     * separate from the cached getGroupInfoList.
     */
    public void selectChatGroupByUser() {
        HashMap<String, String> map = getHashMapWithUser();
        sendRequest(highWayNewApi.selectChatGroupByUser(getBodyWithHashMap(map)), R.id.selectChatGroupByUser);
    }

    /**
     * Single-group details, uncached; a null chatGroupID is sent as "".
     */
    public void getChatGroupInfo(String chatGroupID) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("chatGroupID", chatGroupID == null ? "" : chatGroupID);
        sendRequest(highWayNewApi.chatGroupInfo(getBodyWithHashMap(map)), R.id.chatGroupInfo);
    }

    /**
     * The map handed to sendRequestCache contains chatGroupID, so member-list requests for
     * different groups pass different maps alongside the same path.
     */
    public void getChatGroupUserList(String chatGroupID, boolean isRefresh) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("chatGroupID", chatGroupID == null ? "" : chatGroupID);
        Type type = new TypeToken<InfoResult<List<UserInfo>>>() {
        }.getType();
        sendRequestCache(highWayNewApi.getGroupUserInfoList(getBodyWithHashMap(map)), R.id.doGetGroupMemberList, "message/front/common/chatGroupMemberList", map, type, isRefresh);
    }

    /**
     * userList is sent verbatim as one string value and is not parsed. This differs from the
     * collection and notify methods, which embed their lists as JSON, so the caller must build
     * whatever format the server expects.
     */
    public void createChatGroup(String userList) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("userList", userList == null ? "" : userList);
        sendRequest(highWayNewApi.createChatGroup(getBodyWithHashMap(map)), R.id.doCreateGroup);
    }

    /**
     * Adds members; like createChatGroup, userList goes through as a plain string.
     */
    public void addUserToGroup(String chatGroupID, String userList) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("chatGroupID", chatGroupID == null ? "" : chatGroupID);
        map.put("userList", userList == null ? "" : userList);
        sendRequest(highWayNewApi.addUserToChatGroup(getBodyWithHashMap(map)), R.id.doAddUserToChatGroup);
    }

    /**
     * Sends chatGroupID and a userList string to the removeChatGroup endpoint, reported under
     * R.id.removeChatGroup.
     */
    public void removeChatGroup(String chatGroupID, String userList) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("chatGroupID", chatGroupID == null ? "" : chatGroupID);
        map.put("userList", userList == null ? "" : userList);
        sendRequest(highWayNewApi.removeChatGroup(getBodyWithHashMap(map)), R.id.removeChatGroup);
    }

    /**
     * Sends only chatGroupID to the quitChatGroup endpoint, and reports under R.id.exitChatGroup.
     */
    public void exitChatGroup(String chatGroupID) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("chatGroupID", chatGroupID == null ? "" : chatGroupID);
        sendRequest(highWayNewApi.quitChatGroup(getBodyWithHashMap(map)), R.id.exitChatGroup);
    }

    /**
     * Reported under R.id.dussolveChatGroup; a subscriber must match that exact id to receive the
     * result.
     */
    public void dissolveChatGroup(String chatGroupID) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("chatGroupID", chatGroupID == null ? "" : chatGroupID);
        sendRequest(highWayNewApi.dissolveChatGroup(getBodyWithHashMap(map)), R.id.dussolveChatGroup);
    }

    /**
     * Calls the changeGroupUserName endpoint but reports under R.id.chatGroupName.
     */
    public void changeGroupName(String chatGroupID, String chatGroupName) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("chatGroupID", chatGroupID == null ? "" : chatGroupID);
        map.put("chatGroupName", chatGroupName == null ? "" : chatGroupName);
        sendRequest(highWayNewApi.changeGroupUserName(getBodyWithHashMap(map)), R.id.chatGroupName);
    }

    /**
     * Mutes the members in userList for the group; cancelGagUserSpeak below sends the same two
     * keys to reverse it.
     */
    public void gagUserSpeakList(String chatGroupID, String userList) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("chatGroupID", chatGroupID == null ? "" : chatGroupID);
        map.put("userList", userList == null ? "" : userList);
        sendRequest(highWayNewApi.gagUserSpeakList(getBodyWithHashMap(map)), R.id.gagUserSpeak);
    }

    public void cancelGagUserSpeak(String chatGroupID, String userList) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("chatGroupID", chatGroupID == null ? "" : chatGroupID);
        map.put("userList", userList == null ? "" : userList);
        sendRequest(highWayNewApi.cancelGagUserSpeak(getBodyWithHashMap(map)), R.id.cancelGagUserSpeak);
    }

    /**
     * Collected messages are fetched uncached with only the base map.
     */
    public void collectionMessageList() {
        HashMap<String, String> map = getHashMapWithUser();
        sendRequest(highWayNewApi.collectionMessageList(getBodyWithHashMap(map)), R.id.collectionMessageList);
    }

    /**
     * Values are widened to Object so the list can be stored as a parsed JsonElement, which Gson
     * writes as nested JSON. For example, the text [{"id":"1"}] is sent as
     * "collectionMessageList":[{"id":"1"}] rather than as one quoted string. Text that Gson cannot
     * parse throws before any request is sent.
     */
    public void addCollectionMessage(String collectionMessageList) {
        HashMap<String, Object> map = new HashMap<>();
        map.putAll(getHashMapWithUser());
        map.put("collectionMessageList", new JsonParser().parse(collectionMessageList));
        // The body is built from the Gson string, using the String argument form of
        // getBodyWithHashMap rather than a map.
        sendRequest(highWayNewApi.addCollectionMessage(getBodyWithHashMap(new Gson().toJson(map))), R.id.addCollectionMessage);
    }

    /**
     * Deletion takes a single ID as a plain string, not a JSON list.
     */
    public void deleteCollectionMessage(String collectionMessageID) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("collectionMessageID", collectionMessageID == null ? "" : collectionMessageID);
        sendRequest(highWayNewApi.deleteCollectionMessage(getBodyWithHashMap(map)), R.id.deleteCollectionMessage);
    }

    /**
     * pageIndex and pageSize are strings passed through as given. The result goes under
     * R.id.getNotifyList. The overload below sends the same path and keys but lets the caller
     * choose the tag.
     */
    public void getNotifyList(String pageIndex, String pageSize, boolean isRefresh) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("pageIndex", pageIndex == null ? "" : pageIndex);
        map.put("pageSize", pageSize == null ? "" : pageSize);
        Type type = new TypeToken<InfoResult<List<NotifyInfo>>>() {
        }.getType();
        sendRequestCache(highWayNewApi.getNotifyList(getBodyWithHashMap(map)), R.id.getNotifyList, "message/front/notice/inboxNotifyList", map, type, isRefresh);
    }

    /**
     * Identical request to the method above, reported under the caller's tag.
     */
    public void getNotifyList(String pageIndex, String pageSize, int requestTag, boolean isRefresh) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("pageIndex", pageIndex == null ? "" : pageIndex);
        map.put("pageSize", pageSize == null ? "" : pageSize);
        Type type = new TypeToken<InfoResult<List<NotifyInfo>>>() {
        }.getType();
        sendRequestCache(highWayNewApi.getNotifyList(getBodyWithHashMap(map)), requestTag, "message/front/notice/inboxNotifyList", map, type, isRefresh);
    }

    /**
     * System notices use their own path and are decoded as InfoResult<List<SystemNotifyInfo>>,
     * reported under the caller's tag.
     */
    public void getSystemNotifyList(String pageIndex, String pageSize, String userID, String uRole, int requestTag, boolean isRefresh) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("pageIndex", pageIndex == null ? "" : pageIndex);
        map.put("pageSize", pageSize == null ? "" : pageSize);
        Type type = new TypeToken<InfoResult<List<SystemNotifyInfo>>>() {
        }.getType();
        sendRequestCache(highWayNewApi.getSystemNotifyList(getBodyWithHashMap(map)), requestTag, "message/front/notify/systemNotifyList", map, type, isRefresh);
    }

    /**
     * notifyList is embedded as parsed JSON, in the same way as addCollectionMessage, and the
     * caller picks the result tag.
     */
    public void notifyMarkReaded(String notifyList, int requestTag) {
        HashMap<String, Object> map = new HashMap<>();
        map.putAll(getHashMapWithUser());
        map.put("notifyList", new JsonParser().parse(notifyList));
        sendRequest(highWayNewApi.notifyMarkReaded(getBodyWithHashMap(new Gson().toJson(map))), requestTag);
    }

    /**
     * Marks one notification read, identified by notifyID and notifyType, each "" when null.
     */
    public void readNotify(String notifyID, String notifyType) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("notifyID", notifyID == null ? "" : notifyID);
        map.put("notifyType", notifyType == null ? "" : notifyType);
        sendRequest(highWayNewApi.readNotify(getBodyWithHashMap(map)), R.id.readNotify);
    }

    /**
     * A parsed JSON notifyList and a plain-string deleteNotifyType ("" when null) go into the same
     * Gson object, so the two appear side by side in one body.
     */
    public void deleteNofity(String notifyList, String deleteNotifyType) {
        HashMap<String, Object> map = new HashMap<>();
        map.putAll(getHashMapWithUser());
        map.put("notifyList", new JsonParser().parse(notifyList));
        map.put("deleteNotifyType", deleteNotifyType == null ? "" : deleteNotifyType);
        sendRequest(highWayNewApi.deleteNofity(getBodyWithHashMap(new Gson().toJson(map))), R.id.deleteNofity);
    }

    /**
     * Deletes one system notice by ID; the result comes back under R.id.deleteSystemNotify.
     */
    public void deleteSystemNofity(String systemNotifyID) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("systemNotifyID", systemNotifyID == null ? "" : systemNotifyID);
        sendRequest(highWayNewApi.deleteSystemNofity(getBodyWithHashMap(map)), R.id.deleteSystemNotify);
    }

    /**
     * Questionnaire inbox results are decoded with the NotifyInfo list type, the same element type
     * as notifications. getInboxQuestionList sends the identical request with a caller-chosen tag.
     */
    public void getQuestionList(String pageIndex, String pageSize, boolean isRefresh) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("pageIndex", pageIndex == null ? "" : pageIndex);
        map.put("pageSize", pageSize == null ? "" : pageSize);
        Type type = new TypeToken<InfoResult<List<NotifyInfo>>>() {
        }.getType();
        sendRequestCache(highWayNewApi.getInboxQuestionList(getBodyWithHashMap(map)), R.id.getInboxQuestionList, "questionnaire/front/question/inboxQuestionList", map, type, isRefresh);
    }

    public void getInboxQuestionList(String pageIndex, String pageSize, int requestTag, boolean isRefresh) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("pageIndex", pageIndex == null ? "" : pageIndex);
        map.put("pageSize", pageSize == null ? "" : pageSize);
        Type type = new TypeToken<InfoResult<List<NotifyInfo>>>() {
        }.getType();
        sendRequestCache(highWayNewApi.getInboxQuestionList(getBodyWithHashMap(map)), requestTag, "questionnaire/front/question/inboxQuestionList", map, type, isRefresh);
    }

    /**
     * Same body as notifyMarkReaded, including the key name notifyList, but sent to the
     * questionMarkReaded endpoint.
     */
    public void questionMarkReaded(String notifyList, int requestTag) {
        HashMap<String, Object> map = new HashMap<>();
        map.putAll(getHashMapWithUser());
        map.put("notifyList", new JsonParser().parse(notifyList));
        sendRequest(highWayNewApi.questionMarkReaded(getBodyWithHashMap(new Gson().toJson(map))), requestTag);
    }

    /**
     * Uses the same notifyID and notifyType keys as readNotify, sent to the readQuestion endpoint.
     */
    public void readQuestion(String notifyID, String notifyType) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("notifyID", notifyID == null ? "" : notifyID);
        map.put("notifyType", notifyType == null ? "" : notifyType);
        sendRequest(highWayNewApi.readQuestion(getBodyWithHashMap(map)), R.id.readQuestion);
    }

    /**
     * Same body shape as deleteNofity, sent to the deleteQuestion endpoint.
     */
    public void deleteQuestion(String notifyList, String deleteNotifyType) {
        HashMap<String, Object> map = new HashMap<>();
        map.putAll(getHashMapWithUser());
        map.put("notifyList", new JsonParser().parse(notifyList));
        map.put("deleteNotifyType", deleteNotifyType == null ? "" : deleteNotifyType);
        sendRequest(highWayNewApi.deleteQuestion(getBodyWithHashMap(new Gson().toJson(map))), R.id.deleteQuestion);
    }

    /**
     * Activity notices are cached under the selectActivityNoticeList path and decoded as
     * InfoResult<List<ActivityInfo>>.
     */
    public void getNoticeActivityList(String pageIndex, String pageSize, String userID, String uRole, boolean isRefresh) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("pageIndex", pageIndex == null ? "" : pageIndex);
        map.put("pageSize", pageSize == null ? "" : pageSize);
        Type type = new TypeToken<InfoResult<List<ActivityInfo>>>() {
        }.getType();
        sendRequestCache(highWayNewApi.getNoticeActivityList(getBodyWithHashMap(map)), R.id.getNoticeActivityList, "activity/front/activity/selectActivityNoticeList", map, type, isRefresh);
    }

    /**
     * The body is only the base user map and names no notice IDs.
     */
    public void readActivityNotice(String userID, String uRole) {
        HashMap<String, String> map = getHashMapWithUser();
        sendRequest(highWayNewApi.readActivityNotice(getBodyWithHashMap(map)), R.id.readActivityNotice);
    }

    /**
     * idList is put as a Java list rather than parsed from a string, so Gson writes it as a JSON
     * array; for example, entries a and b are sent as "idList":["a","b"].
     */
    public void deleteNoticeActivityList(String userID, String uRole, ArrayList<String> idList) {
        HashMap<String, Object> map = new HashMap<>();
        map.putAll(getHashMapWithUser());
        map.put("idList", idList);
        sendRequest(highWayNewApi.deleteNoticeActivityList(getBodyWithHashMap(new Gson().toJson(map))), R.id.deleteNoticeActivityList);
    }
}
