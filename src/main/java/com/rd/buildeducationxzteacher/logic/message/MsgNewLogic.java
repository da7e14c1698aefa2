/*
 * Builds and sends the teacher app's message requests: question inbox, outbox and follow lists,
 * notices and system notices, order details, audits, and chat-group management. Each method fills
 * a string map (or serializes a MessageRequestInfo with Gson), turns it into a body with
 * getBodyWithHashMap, and passes the highWayNewApi call to the base class's sendRequest or
 * sendRequestCache together with an R.id request id. The eight chat-group methods take a longer
 * path: each public method wraps its arguments in an AspectJ join point, a static advice method
 * checks @CheckLogin and the app's login state, and only then does a static body method build and
 * send the map. Those join points rely on static signature parts that the static initializer fills
 * in once, before any instance method can run.
 */
package com.rd.buildeducationxzteacher.logic.message;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.baseline.framework.logic.InfoResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.aop.CheckLogin;
import com.rd.buildeducationxzteacher.aop.CheckLoginAspectJ;
import com.rd.buildeducationxzteacher.basic.MyBaseLogic;
import com.rd.buildeducationxzteacher.model.ConversationStatusInfo;
import com.rd.buildeducationxzteacher.model.MessageRequestInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Keeps no per-request state: every call builds a fresh map, so one instance can send many
 * requests in a row. The only shared state is the eight static join-point parts below.
 */
public class MsgNewLogic extends MyBaseLogic {
    /**
     * Static signature descriptions for the eight login-checked chat methods. Each stays null
     * until the static initializer runs ajc$preClinit, and each public chat method passes its own
     * one to Factory.makeJP.
     */
    private static JoinPoint.StaticPart tjpGetGroupMemberList = null;
    private static JoinPoint.StaticPart tjpRemoveChatGroup = null;
    private static JoinPoint.StaticPart tjpGetChatSettingStatus = null;
    private static JoinPoint.StaticPart tjpChangeConversationStatus = null;
    private static JoinPoint.StaticPart tjpCreateChatGroup = null;
    private static JoinPoint.StaticPart tjpExitChatGroup = null;
    private static JoinPoint.StaticPart tjpDismissChatGroup = null;
    private static JoinPoint.StaticPart tjpAddUserToChatGroup = null;

     /**
      * Hands the listener and context straight to MyBaseLogic; nothing else is set up here.
      */
     public MsgNewLogic(Object listener, Context context) {
        super(listener, context);
    }
    /**
     * The four arguments go into a new map under the keys shown and are sent unchanged. Paging
     * values are text, so page 2 with 20 items is passed as "2" and "20".
     */
    public void getInboxQuestionList(String userID, String uRole,String pageIndex,String pageSize) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("uRole", uRole);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        // getBodyWithHashMap builds the body from the map, and R.id.getInboxQuestionList goes with
        // the call to sendRequest as its request id.
        sendRequest(highWayNewApi.getInboxQuestionList(getBodyWithHashMap(params)), R.id.getInboxQuestionList);
    }
    /**
     * Same map shape as the inbox request; only the API call and the request id differ.
     */
    public void getOutboxQuestionList(String userID, String uRole,String pageIndex,String pageSize) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("uRole", uRole);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        sendRequest(highWayNewApi.getOutboxQuestionList(getBodyWithHashMap(params)), R.id.getOutboxQuestionList);
    }
    /**
     * The role id goes in under the key "uRoleId" with a lower-case d, unlike the parameter name
     * uRoleID. The key spelling is what gets sent, so keep it if the parameter is renamed.
     */
    public void getFollowQuestionList(String userID, String uRole,String uRoleID,String pageIndex,String pageSize) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("uRole", uRole);
        params.put("uRoleId", uRoleID);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        sendRequest(highWayNewApi.getFollowQuestionList(getBodyWithHashMap(params)), R.id.getFollowQuestionList);
    }
    /**
     * Sends the whole MessageRequestInfo as JSON, so the fields set on that object make up the
     * request. A default Gson instance leaves out null fields, so unset fields are not sent at
     * all.
     */
    public void questionMarkReaded(MessageRequestInfo messageRequestInfo){
        Gson gson =new Gson();
        String json= gson.toJson(messageRequestInfo);
        sendRequest(highWayNewApi.questionMarkReaded(getBodyWithHashMap(json)), R.id.questionMarkReaded);
    }
    /**
     * Takes no arguments: the body is only the map from getHashMapWithUser, so what gets marked
     * depends entirely on that base-class map.
     */
    public void questionAllMarkReaded(){
        HashMap<String, String> hashMapWithUser = getHashMapWithUser();
        sendRequest(highWayNewApi.questionMarkAllReaded(getBodyWithHashMap(hashMapWithUser)), R.id.questionAllMarkReaded);
    }
    /**
     * The passed object is the only input. Nothing from getHashMapWithUser is added here, unlike
     * the map-based calls that start from it.
     */
    public void deleteQuestion(MessageRequestInfo messageRequestInfo){
        Gson gson =new Gson();
        String json= gson.toJson(messageRequestInfo);
        sendRequest(highWayNewApi.deleteQuestion(getBodyWithHashMap(json)), R.id.deleteQuestion);
    }
    /**
     * Same JSON path, with its own API call and R.id.followQuestionCancel as the request id.
     */
    public void followQuestionCancel(MessageRequestInfo messageRequestInfo){
        Gson gson =new Gson();
        String json= gson.toJson(messageRequestInfo);
        sendRequest(highWayNewApi.followQuestionCancel(getBodyWithHashMap(json)), R.id.followQuestionCancel);
    }
    //提问问卷调查
    public void questionnairesFeedback(String userID,String notifyID){
        // Starts from the base user map and then puts userID and notifyID. The userID argument
        // therefore replaces any userID entry that the map already held.
        HashMap<String, String> params = getHashMapWithUser();
        params.put("userID",userID);
        params.put("notifyID",notifyID);
        // The role id is read from the app-wide user info, not from the arguments.
        // TextUtils.isEmpty turns both null and "" into "", so the uRoleId key is sent in every
        // case.
        String uRoleId = MyDroid.getsInstance().getUserInfo().getuRoleID();
        params.put("uRoleId",TextUtils.isEmpty(uRoleId) ? "" : uRoleId);
        sendRequest(highWayNewApi.questionnairesFeedback(getBodyWithHashMap(params)), R.id.questionnairesFeedback);
    }
    //发送提问提醒
    public void sendQueRemind(MessageRequestInfo messageRequestInfo){
        // Same JSON path as the other MessageRequestInfo calls, sent under R.id.sendQueRemind.
        Gson gson =new Gson();
        String json= gson.toJson(messageRequestInfo);
        sendRequest(highWayNewApi.sendQueRemind(getBodyWithHashMap(json)), R.id.sendQueRemind);
    }
    //已发公告
    public void getOutboxNotifyList(String userID, String uRole,String pageIndex,String pageSize) {
        // The public name says outbox, but the call goes to myReleaseNotifyList and uses
        // R.id.myReleaseNotifyList. A listener must match on that id, not on the method name.
        HashMap<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("uRole", uRole);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        sendRequest(highWayNewApi.myReleaseNotifyList(getBodyWithHashMap(params)), R.id.myReleaseNotifyList);
    }
    /**
     * JSON path for an ordinary notice, sent under R.id.deleteNofity.
     */
    public void deleteNofity(MessageRequestInfo messageRequestInfo){
        Gson gson =new Gson();
        String json= gson.toJson(messageRequestInfo);
        sendRequest(highWayNewApi.deleteNofity(getBodyWithHashMap(json)), R.id.deleteNofity);
    }
    /**
     * Marks one notice read from the JSON object. By contrast, notifyAllReaded needs only the user
     * and the role.
     */
    public void notifyMarkReaded(MessageRequestInfo messageRequestInfo){
        Gson gson =new Gson();
        String json= gson.toJson(messageRequestInfo);
        sendRequest(highWayNewApi.notifyMarkReaded(getBodyWithHashMap(json)), R.id.notifyMarkReaded);
    }
    /**
     * Does not use getHashMapWithUser; the caller supplies userID and uRole explicitly.
     */
    public void notifyAllReaded(String userID,String uRole){
        HashMap<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("uRole", uRole);
        sendRequest(highWayNewApi.notifyAllReaded(getBodyWithHashMap(params)), R.id.notifyAllReaded);
    }

    /**
     * Like the other list calls, but adds a level value sent as given. HashMap accepts a null
     * level as a null value rather than dropping the key.
     */
    public void getNotifyList(String userID, String uRole,String pageIndex,String pageSize,String level) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("uRole", uRole);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        params.put("level", level);
        sendRequest(highWayNewApi.getNotifyList(getBodyWithHashMap(params)), R.id.getNotifyList);
    }
    /**
     * Only the user id and the notice id are sent; no role is included.
     */
    public void reCalllNotify(String userID,String notifyID){
        HashMap<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("notifyID", notifyID);
        sendRequest(highWayNewApi.reCalllNotify(getBodyWithHashMap(params)), R.id.reCalllNotify);
    }

    /**
     * Adds approveStatus to the usual user, role and paging keys, all as strings.
     */
    public void getSystemNotifyList(String userID,String uRole,String pageIndex,String pageSize,String approveStatus){
        HashMap<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("uRole", uRole);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        params.put("approveStatus", approveStatus);
        sendRequest(highWayNewApi.getSystemNotifyList(getBodyWithHashMap(params)), R.id.getSystemNotifyList);
    }

    /**
     * Two-key body, the same shape as notifyAllReaded but sent to the system-notice endpoint.
     */
    public void readAllSystemNotifyList(String userID,String uRole){
        HashMap<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("uRole", uRole);
        sendRequest(highWayNewApi.readAllSystemNotifyList(getBodyWithHashMap(params)), R.id.readAllSystemNotifyList);
    }

    /**
     * Separate from deleteNofity, with its own API call and request id for system notices.
     */
    public void deleteSystemNofity(MessageRequestInfo messageRequestInfo){
        Gson gson =new Gson();
        String json= gson.toJson(messageRequestInfo);
        sendRequest(highWayNewApi.deleteSystemNofity(getBodyWithHashMap(json)), R.id.deleteSystemNofity);
    }

    /**
     * 	修课电子订单信息
     * @param userID
     * @param uRole
     * @param orderID
     */
    public void orderDetailInfor(String userID, String uRole,String orderID) {
        // Three keys only: orderID plus the user and role that go with it.
        HashMap<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("uRole", uRole);
        params.put("orderID", orderID);
        sendRequest(highWayNewApi.orderDetailInfor(getBodyWithHashMap(params)), R.id.orderDetailInfor);
    }

    //评课审核
    public void doAuditQuestionNotify(String userID,String notifyID,String notifyType,String auditAdvice,String auditStatus){
        // Sends the five audit fields as given. A null among them becomes a null map value rather
        // than a missing key.
        HashMap<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("notifyID", notifyID);
        params.put("notifyType", notifyType);
        params.put("auditAdvice", auditAdvice);
        params.put("auditStatus", auditStatus);
        sendRequest(highWayNewApi.doAuditQuestionNotify(getBodyWithHashMap(params)), R.id.doAuditQuestionNotify);
    }

    //提交公告审核
    public void doAuditNotify(String userID,String notifyID,String notifyType,String auditAdvice,String auditStatus){
        // Same five keys as doAuditQuestionNotify; only the API call and the request id differ.
        HashMap<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("notifyID", notifyID);
        params.put("notifyType", notifyType);
        params.put("auditAdvice", auditAdvice);
        params.put("auditStatus", auditStatus);
        sendRequest(highWayNewApi.doAuditNotify(getBodyWithHashMap(params)), R.id.doAuditNotify);
    }

    static {
        // Runs once at class load. The static fields above are declared earlier in the file, so
        // their = null initializers run first and ajc$preClinit then fills them in. Moving this
        // block above those declarations would reset the fields to null after they were built.
        ajc$preClinit();
    }

    /**
     * Reached only from addUserToChatGroupAdvice, after the login gate lets the call through.
     * Starts from the base user map and adds the group id and the member list.
     */
    private static final  void addUserToChatGroupBody(MsgNewLogic msgNewLogic, String chatGroupID, String userList, JoinPoint joinPoint) {//消息模块，加用户到群聊
        HashMap<String, String> hashMapWithUser = msgNewLogic.getHashMapWithUser();
        // String.valueOf turns a null id into the text "null" instead of throwing, so a missing
        // group id is still sent as a value.
        hashMapWithUser.put("chatGroupID",String.valueOf(chatGroupID));
        hashMapWithUser.put("userList",String.valueOf(userList));
        msgNewLogic.sendRequest(msgNewLogic.highWayNewApi.addUserToChatGroup(msgNewLogic.getBodyWithHashMap(hashMapWithUser)), R.id.doAddUserToChatGroup);

    }

    /**
     * Dissolve request for one group, sent only after the gate. The body is the base user map plus
     * chatGroupID.
     */
    private static final  void dismissChatGroupBody(MsgNewLogic msgNewLogic, String chatGroupID, JoinPoint joinPoint) {//消息模块，解散群
        HashMap<String, String> hashMapWithUser = msgNewLogic.getHashMapWithUser();
        hashMapWithUser.put("chatGroupID",String.valueOf(chatGroupID));
        msgNewLogic.sendRequest(msgNewLogic.highWayNewApi.dissolveChatGroup(msgNewLogic.getBodyWithHashMap(hashMapWithUser)), R.id.dussolveChatGroup);

    }

    /**
     * Same shape as the dismiss body, but calls quitChatGroup and uses R.id.exitChatGroup.
     */
    private static final  void exitChatGroupBody(MsgNewLogic msgNewLogic, String chatGroupID, JoinPoint joinPoint) {//消息模块，退出群
        HashMap<String, String> hashMapWithUser = msgNewLogic.getHashMapWithUser();
        hashMapWithUser.put("chatGroupID",String.valueOf(chatGroupID));
        msgNewLogic.sendRequest(msgNewLogic.highWayNewApi.quitChatGroup(msgNewLogic.getBodyWithHashMap(hashMapWithUser)), R.id.exitChatGroup);

    }

    /**
     * Creates a group from userList alone; no group id exists yet, so only the member list is
     * added to the base map.
     */
    private static final  void createChatGroupBody(MsgNewLogic msgNewLogic, String userList, JoinPoint joinPoint) {//消息模块，创建群
        HashMap<String, String> hashMapWithUser = msgNewLogic.getHashMapWithUser();
        hashMapWithUser.put("userList",String.valueOf(userList));
        msgNewLogic.sendRequest(msgNewLogic.highWayNewApi.createChatGroup(msgNewLogic.getBodyWithHashMap(hashMapWithUser)), R.id.doCreateGroup);

    }

    /**
     * Builds a settings change for one conversation. For the three status flags, -1 means leave
     * the key out, while conversationType, targetID and changeType go into every request.
     */
    private static final  void changeConversationStatusBody(MsgNewLogic msgNewLogic, int conversationType, String targetID, String targetRole, int topStatus, int disturbStatus, int saveToAddressStatus, int changeType, JoinPoint joinPoint) {//消息模块，修改会话状态
        HashMap<String, String> hashMapWithUser = msgNewLogic.getHashMapWithUser();
        hashMapWithUser.put("conversationType", String.valueOf(conversationType));
        hashMapWithUser.put("targetID", String.valueOf(targetID));
        // targetRole is optional: a null or empty value leaves the key out of the map.
        if(!TextUtils.isEmpty(targetRole)){
            hashMapWithUser.put("targetRole", targetRole);
        }

        // Each flag is sent only when it is not -1. For example, topStatus 1, disturbStatus -1 and
        // saveToAddressStatus 0 send topStatus "1" and saveToAddressStatus "0", with no
        // disturbStatus key.
        if(topStatus!=-1){
            hashMapWithUser.put("topStatus", String.valueOf(topStatus));
        }

        if(disturbStatus!=-1){
            hashMapWithUser.put("disturbStatus", String.valueOf(disturbStatus));
        }
        if(saveToAddressStatus!=-1){
            hashMapWithUser.put("saveToAddressStatus", String.valueOf(saveToAddressStatus));
        }
        hashMapWithUser.put("changeType", String.valueOf(changeType));
        msgNewLogic.sendRequest(msgNewLogic.highWayNewApi.setChatSettingStatus(msgNewLogic.getBodyWithHashMap(hashMapWithUser)),  R.id.doSetChatSettingStatus);

    }

    /**
     * Reads one group's conversation settings through sendRequestCache rather than sendRequest. It
     * passes a fixed path string, the same parameter map and the response type along with the API
     * call.
     */
    private static final  void getChatSettingStatusBody(MsgNewLogic msgNewLogic, String chatGroupID, JoinPoint joinPoint) {//消息模块，获取会话状态
        HashMap<String, String> hashMapWithUser = msgNewLogic.getHashMapWithUser();
        hashMapWithUser.put("chatGroupID", String.valueOf(chatGroupID));
        // The anonymous TypeToken subclass keeps the full generic type
        // InfoResult<List<ConversationStatusInfo>>, which a class literal would lose to erasure.
        // This lets Gson build the list elements as ConversationStatusInfo.
        Type type = new TypeToken<InfoResult<List<ConversationStatusInfo>>>(){}.getType();
        msgNewLogic.sendRequestCache(msgNewLogic.highWayNewApi.getChatSettingStatus(msgNewLogic.getBodyWithHashMap(hashMapWithUser)), R.id.doGetChatSettingStatus, "message/front/common/chatSettingStatus", hashMapWithUser, type, true);

    }

    /**
     * Removes members from a group. Unlike the other bodies, it puts userList without
     * String.valueOf, so a null list stays a null map value instead of becoming "null".
     */
    private static final  void removeChatGroupBody(MsgNewLogic msgNewLogic, String chatGroupID, String userList, JoinPoint joinPoint) {//消息模块，群成员移除群聊
        HashMap<String, String> hashMapWithUser = msgNewLogic.getHashMapWithUser();
        hashMapWithUser.put("chatGroupID", String.valueOf(chatGroupID));
        hashMapWithUser.put("userList", userList);
        // The response is typed as InfoResult<List<UserInfo>>, the same shape that the member-list
        // query uses.
        Type type = new TypeToken<InfoResult<List<UserInfo>>>() {
        }.getType();
        // Goes through sendRequestCache with its own path "message/front/common/removeChatGroup"
        // and request id R.id.removeChatGroup.
        msgNewLogic.sendRequestCache(msgNewLogic.highWayNewApi.removeChatGroup(msgNewLogic.getBodyWithHashMap(hashMapWithUser)), R.id.removeChatGroup, "message/front/common/removeChatGroup", hashMapWithUser, type, true);

    }

    /**
     * Member-list query for one group, sent through sendRequestCache with the UserInfo list type,
     * like the remove call.
     */
    private static final  void getGroupMemberListBody(MsgNewLogic msgNewLogic, String chatGroupID, JoinPoint joinPoint) {//消息模块，查询群成员列表
        HashMap<String, String> hashMapWithUser = msgNewLogic.getHashMapWithUser();
        hashMapWithUser.put("chatGroupID", String.valueOf(chatGroupID));
        Type type = new TypeToken<InfoResult<List<UserInfo>>>() {
        }.getType();
        msgNewLogic.sendRequestCache(msgNewLogic.highWayNewApi.getGroupUserInfoList(msgNewLogic.getBodyWithHashMap(hashMapWithUser)), R.id.chatGroupMemberList, "message/front/common/chatGroupMemberList", hashMapWithUser, type, true);

    }

    /**
     * Creates a Factory for this class and one method-execution static part for each login-checked
     * public method. Each signature gives the method name, the declaring class, the parameter
     * types and the parameter names, with several values joined by colons.
     */
    private static  void ajc$preClinit() {
        Factory factory = new Factory("MsgNewLogic.java", MsgNewLogic.class);
        // These strings must match the real public methods. The advice resolves the reflective
        // Method from them to read @CheckLogin, so renaming a method or changing its parameters
        // needs the matching string updated here.
        tjpGetGroupMemberList = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getGroupMemberList", "com.rd.buildeducationxzteacher.logic.message.MsgNewLogic", "java.lang.String", "chatGroupID", "", "void"), 329);
        tjpRemoveChatGroup = factory.makeSJP("method-execution", factory.makeMethodSig("1", "removeChatGroup", "com.rd.buildeducationxzteacher.logic.message.MsgNewLogic", "java.lang.String:java.lang.String", "chatGroupID:userList", "", "void"), 344);
        tjpGetChatSettingStatus = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getChatSettingStatus", "com.rd.buildeducationxzteacher.logic.message.MsgNewLogic", "java.lang.String", "chatGroupID", "", "void"), 358);
        // Primitive parameters appear as "int" in the colon-separated type list. The seven types
        // and seven names follow changeConversationStatus's parameters in order.
        tjpChangeConversationStatus = factory.makeSJP("method-execution", factory.makeMethodSig("1", "changeConversationStatus", "com.rd.buildeducationxzteacher.logic.message.MsgNewLogic", "int:java.lang.String:java.lang.String:int:int:int:int", "conversationType:targetID:targetRole:topStatus:disturbStatus:saveToAddressStatus:changeType", "", "void"), 380);
        tjpCreateChatGroup = factory.makeSJP("method-execution", factory.makeMethodSig("1", "createChatGroup", "com.rd.buildeducationxzteacher.logic.message.MsgNewLogic", "java.lang.String", "userList", "", "void"), 406);
        tjpExitChatGroup = factory.makeSJP("method-execution", factory.makeMethodSig("1", "exitChatGroup", "com.rd.buildeducationxzteacher.logic.message.MsgNewLogic", "java.lang.String", "chatGroupID", "", "void"), 418);
        tjpDismissChatGroup = factory.makeSJP("method-execution", factory.makeMethodSig("1", "dismissChatGroup", "com.rd.buildeducationxzteacher.logic.message.MsgNewLogic", "java.lang.String", "chatGroupID", "", "void"), 430);
        tjpAddUserToChatGroup = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addUserToChatGroup", "com.rd.buildeducationxzteacher.logic.message.MsgNewLogic", "java.lang.String:java.lang.String", "chatGroupID:userList", "", "void"), 443);
    }
    private static final  Object addUserToChatGroupAdvice(MsgNewLogic msgNewLogic, String chatGroupID, String userList, JoinPoint joinPoint, CheckLoginAspectJ aspectOf, ProceedingJoinPoint proceedingJoinPoint) {
        Log.i("CheckLogin", "checkLogin: ");
        MethodSignature methodSignature = (MethodSignature) proceedingJoinPoint.getSignature();
        // getMethod looks up the Method described by the static part. When @CheckLogin is present,
        // the login state decides; when it is absent, the body runs with no check.
        CheckLogin annotation = methodSignature.getMethod().getAnnotation(CheckLogin.class);
        if(annotation!=null){
            if(MyDroid.getsInstance().isLogined()){
                Log.i("CheckLogin", "checkLogin: 登录成功 ");
                addUserToChatGroupBody(msgNewLogic,chatGroupID,userList,proceedingJoinPoint);
            }else {
                // Not logged in: nothing is sent, and the caller gets no sign of it apart from
                // this log line.
                Log.i("CheckLogin", "checkLogin: 请登录");
            }
        }else {
            addUserToChatGroupBody(msgNewLogic,chatGroupID,userList,proceedingJoinPoint);
        }

        // Returns null on every path, and the public method ignores the value.
        return null;
    }
    /**
     * Public entry: packs this object and both arguments into a join point and hands it to the
     * advice. The same object goes in twice, once cast to ProceedingJoinPoint, which the runtime's
     * join point type also implements.
     */
    @CheckLogin
    public void addUserToChatGroup(String chatGroupID,String userList) {
        JoinPoint joinPoint = Factory.makeJP(tjpAddUserToChatGroup, this, this, chatGroupID, userList);
        addUserToChatGroupAdvice(this, chatGroupID, userList, joinPoint, CheckLoginAspectJ.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }
    /**
     * Same gate as the other advice methods; it forwards all seven conversation arguments
     * unchanged to changeConversationStatusBody.
     */
    private static final  Object changeConversationStatusAdvice(MsgNewLogic msgNewLogic, int conversationType, String targetID, String targetRole, int topStatus, int disturbStatus, int saveToAddressStatus, int changeType, JoinPoint joinPoint, CheckLoginAspectJ aspectOf, ProceedingJoinPoint proceedingJoinPoint) {
        Log.i("CheckLogin", "checkLogin: ");
        MethodSignature methodSignature = (MethodSignature) proceedingJoinPoint.getSignature();
        CheckLogin annotation = methodSignature.getMethod().getAnnotation(CheckLogin.class);
        if(annotation!=null){
            if(MyDroid.getsInstance().isLogined()){
                Log.i("CheckLogin", "checkLogin: 登录成功 ");
                changeConversationStatusBody(msgNewLogic,conversationType,targetID,targetRole,topStatus,disturbStatus,saveToAddressStatus,changeType,proceedingJoinPoint);
            }else {
                Log.i("CheckLogin", "checkLogin: 请登录");
            }
        }else {
            changeConversationStatusBody(msgNewLogic,conversationType,targetID,targetRole,topStatus,disturbStatus,saveToAddressStatus,changeType,proceedingJoinPoint);
        }


        return null;
    }
    @CheckLogin
    public void changeConversationStatus(int conversationType,String targetID,String targetRole,int topStatus,int disturbStatus,int saveToAddressStatus,int changeType) {
        // The int arguments are boxed with Conversions.intObject because the join point holds its
        // arguments in an Object array. Their order must match the seven-name signature in
        // ajc$preClinit.
        JoinPoint joinPoint = Factory.makeJP(tjpChangeConversationStatus, this, this, new Object[]{Conversions.intObject(conversationType), targetID, targetRole, Conversions.intObject(topStatus), Conversions.intObject(disturbStatus), Conversions.intObject(saveToAddressStatus),Conversions.intObject(changeType)});
        changeConversationStatusAdvice(this, conversationType,targetID,targetRole,topStatus,disturbStatus,saveToAddressStatus,changeType, joinPoint, CheckLoginAspectJ.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }
    /**
     * Gate for createChatGroup: when logged out, no group is created and nothing is reported back.
     */
    private static final   Object createChatGroupAdvice(MsgNewLogic msgNewLogic, String userList, JoinPoint joinPoint, CheckLoginAspectJ aspectOf, ProceedingJoinPoint proceedingJoinPoint) {
        Log.i("CheckLogin", "checkLogin: ");
        MethodSignature methodSignature = (MethodSignature) proceedingJoinPoint.getSignature();
        CheckLogin annotation = methodSignature.getMethod().getAnnotation(CheckLogin.class);
        if(annotation!=null){
            if(MyDroid.getsInstance().isLogined()){
                Log.i("CheckLogin", "checkLogin: 登录成功 ");
                createChatGroupBody(msgNewLogic,userList,proceedingJoinPoint);
            }else {
                Log.i("CheckLogin", "checkLogin: 请登录");
            }
        }else {
            createChatGroupBody(msgNewLogic,userList,proceedingJoinPoint);
        }

        return null;
    }
    @CheckLogin
    public void createChatGroup(String userList) {
        // Wraps userList alone, since creating a group takes no group id.
        JoinPoint joinPoint = Factory.makeJP(tjpCreateChatGroup, this, this, userList);
        createChatGroupAdvice(this, userList, joinPoint, CheckLoginAspectJ.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }
    /**
     * Gate for exitChatGroup, with the same annotation and login checks as the others.
     */
    private static final   Object exitChatGroupAdvice(MsgNewLogic msgNewLogic, String chatGroupID, JoinPoint joinPoint, CheckLoginAspectJ aspectOf, ProceedingJoinPoint proceedingJoinPoint) {
        Log.i("CheckLogin", "checkLogin: ");
        MethodSignature methodSignature = (MethodSignature) proceedingJoinPoint.getSignature();
        CheckLogin annotation = methodSignature.getMethod().getAnnotation(CheckLogin.class);
        if(annotation!=null){
            if(MyDroid.getsInstance().isLogined()){
                Log.i("CheckLogin", "checkLogin: 登录成功 ");
                exitChatGroupBody(msgNewLogic,chatGroupID,proceedingJoinPoint);
            }else {
                Log.i("CheckLogin", "checkLogin: 请登录");
            }
        }else {
            exitChatGroupBody(msgNewLogic,chatGroupID,proceedingJoinPoint);
        }

        return null;
    }
    @CheckLogin
    public void exitChatGroup(String chatGroupID) {
        // Builds the join point from tjpExitChatGroup, so the advice sees exitChatGroup's own
        // signature.
        JoinPoint joinPoint = Factory.makeJP(tjpExitChatGroup, this, this, chatGroupID);
        exitChatGroupAdvice(this, chatGroupID, joinPoint, CheckLoginAspectJ.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Gate for dismissChatGroup: the dissolve request goes out only when the check passes.
     */
    private static final   Object dismissChatGroupAdvice(MsgNewLogic msgNewLogic, String chatGroupID, JoinPoint joinPoint, CheckLoginAspectJ aspectOf, ProceedingJoinPoint proceedingJoinPoint) {
        Log.i("CheckLogin", "checkLogin: ");
        MethodSignature methodSignature = (MethodSignature) proceedingJoinPoint.getSignature();
        CheckLogin annotation = methodSignature.getMethod().getAnnotation(CheckLogin.class);
        if(annotation!=null){
            if(MyDroid.getsInstance().isLogined()){
                Log.i("CheckLogin", "checkLogin: 登录成功 ");
                dismissChatGroupBody(msgNewLogic,chatGroupID,proceedingJoinPoint);
            }else {
                Log.i("CheckLogin", "checkLogin: 请登录");
            }
        }else {
            dismissChatGroupBody(msgNewLogic,chatGroupID,proceedingJoinPoint);
        }

        return null;
    }
    @CheckLogin
    public void dismissChatGroup(String chatGroupID) {
        // Uses tjpDismissChatGroup; pairing it with another method's static part would make the
        // advice read the wrong method's annotation.
        JoinPoint joinPoint = Factory.makeJP(tjpDismissChatGroup, this, this, chatGroupID);
        dismissChatGroupAdvice(this, chatGroupID, joinPoint, CheckLoginAspectJ.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }
    /**
     * Gate for the cached settings query; when logged out, sendRequestCache is never reached.
     */
    private static final   Object getChatSettingStatusAdvice(MsgNewLogic msgNewLogic, String chatGroupID, JoinPoint joinPoint, CheckLoginAspectJ aspectOf, ProceedingJoinPoint proceedingJoinPoint) {
        Log.i("CheckLogin", "checkLogin: ");
        MethodSignature methodSignature = (MethodSignature) proceedingJoinPoint.getSignature();
        CheckLogin annotation = methodSignature.getMethod().getAnnotation(CheckLogin.class);
        if(annotation!=null){
            if(MyDroid.getsInstance().isLogined()){
                Log.i("CheckLogin", "checkLogin: 登录成功 ");
                getChatSettingStatusBody(msgNewLogic,chatGroupID,proceedingJoinPoint);
            }else {
                Log.i("CheckLogin", "checkLogin: 请登录");
            }
        }else {
            getChatSettingStatusBody(msgNewLogic,chatGroupID,proceedingJoinPoint);
        }

        return null;
    }
    @CheckLogin
    public void getChatSettingStatus(String chatGroupID) {
        // Single-argument join point built from tjpGetChatSettingStatus.
        JoinPoint joinPoint = Factory.makeJP(tjpGetChatSettingStatus, this, this, chatGroupID);
        getChatSettingStatusAdvice(this, chatGroupID, joinPoint, CheckLoginAspectJ.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }
    /**
     * Gate for removing members; both the group id and the list are forwarded unchanged.
     */
    private static final  Object removeChatGroupAdvice(MsgNewLogic msgNewLogic, String chatGroupID, String userList, JoinPoint joinPoint, CheckLoginAspectJ aspectOf, ProceedingJoinPoint proceedingJoinPoint) {
        Log.i("CheckLogin", "checkLogin: ");
        MethodSignature methodSignature = (MethodSignature) proceedingJoinPoint.getSignature();
        CheckLogin annotation = methodSignature.getMethod().getAnnotation(CheckLogin.class);
        if(annotation!=null){
            if(MyDroid.getsInstance().isLogined()){
                Log.i("CheckLogin", "checkLogin: 登录成功 ");
                removeChatGroupBody(msgNewLogic,chatGroupID,userList,proceedingJoinPoint);
            }else {
                Log.i("CheckLogin", "checkLogin: 请登录");
            }
        }else {
            removeChatGroupBody(msgNewLogic,chatGroupID,userList,proceedingJoinPoint);
        }

        return null;
    }
    @CheckLogin
    public void removeChatGroup(String chatGroupID,String userList) {
        // The arguments go into the join point in the same order as the "chatGroupID:userList"
        // names in its signature.
        JoinPoint joinPoint = Factory.makeJP(tjpRemoveChatGroup, this, this, chatGroupID, userList);
        removeChatGroupAdvice(this, chatGroupID, userList, joinPoint, CheckLoginAspectJ.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }
    /**
     * Gate for the member-list query, with the same annotation-then-login order as the other
     * advice methods.
     */
    private static final Object getGroupMemberListAdvice(MsgNewLogic msgNewLogic, String chatGroupID, JoinPoint joinPoint, CheckLoginAspectJ aspectOf, ProceedingJoinPoint proceedingJoinPoint) {
        Log.i("CheckLogin", "checkLogin: ");
        MethodSignature methodSignature = (MethodSignature) proceedingJoinPoint.getSignature();
        CheckLogin annotation = methodSignature.getMethod().getAnnotation(CheckLogin.class);
        if (annotation != null) {
            if (MyDroid.getsInstance().isLogined()) {
                Log.i("CheckLogin", "checkLogin: 登录成功 ");
                getGroupMemberListBody(msgNewLogic, chatGroupID, proceedingJoinPoint);
            } else {
                Log.i("CheckLogin", "checkLogin: 请登录");
            }
        } else {
            getGroupMemberListBody(msgNewLogic, chatGroupID, proceedingJoinPoint);
        }
        return null;
    }
    @CheckLogin
    public void getGroupMemberList(String chatGroupID){
        // Builds the join point from tjpGetGroupMemberList, which the static initializer must
        // already have set.
        JoinPoint joinPoint = Factory.makeJP(tjpGetGroupMemberList, this, this, chatGroupID);
        getGroupMemberListAdvice(this, chatGroupID, joinPoint, CheckLoginAspectJ.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }




}
