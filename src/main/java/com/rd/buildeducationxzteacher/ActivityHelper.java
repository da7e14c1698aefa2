/*
 * Static navigation helpers that keep no state between calls. Most methods pack their arguments
 * into a Bundle under fixed string keys and pass it, with a route path, to startActivityRouter,
 * which resolves and launches the target through ARouter. A few build explicit Intents for the
 * main, camera and picker screens, and the pickers are started for a result on the supplied
 * Activity. Many methods share a route, such as the chat, web view and user card paths, and they
 * send different keys to it. Changing a key or path therefore means checking every method that
 * targets that route.
 */
package com.rd.buildeducationxzteacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rd.buildeducationxzteacher.album.PhotoAndVideoActivity;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.model.ChatGroupInfo;
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.model.ClassCircleInfo;
import com.rd.buildeducationxzteacher.model.ClassInfo;
import com.rd.buildeducationxzteacher.model.GrouthRecordInfo;
import com.rd.buildeducationxzteacher.model.HomeListInfo;
import com.rd.buildeducationxzteacher.model.NotifyInfo;
import com.rd.buildeducationxzteacher.model.PaymentInfo;
import com.rd.buildeducationxzteacher.model.PaymentRecordInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.main.activity.CustomCameraActivity;
import com.rd.buildeducationxzteacher.ui.main.activity.MainManageActivity;

import io.rong.imlib.model.Conversation;

import java.io.Serializable;
import java.util.List;

/**
 * 路由
 */

public class ActivityHelper {

    /**
     * Every router-based helper ends here: build resolves the path, with attaches the bundle as
     * extras, and navigation launches with no Context and no request code, so no result comes back
     * to the caller.
     */
    public static void startActivityRouter(String path, Bundle bundle) {
        ARouter.getInstance().build(path).with(bundle).navigation();
    }

    /**
     * Same as the two-argument overload, but with no extras.
     */
    public static void startActivityRouter(String path) {
        ARouter.getInstance().build(path).navigation();
    }

    /**
     * Launches directly from the given Activity, bypassing the router; no flags are set, so the
     * current back stack is kept.
     */
    public static void startMainActivity(Activity context) {
        context.startActivity(new Intent(context, MainManageActivity.class));
    }

    /**
     * One-to-one chat on the shared chat route, with chatType 1, while both startChatGroupActivity
     * overloads send 2 to the same path; the display name travels under data_entity_user_name.
     */
    public static void startChatactivity(String userId, String nickName) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putInt("chatType", 1);
        bundle.putString("data_entity_user_name", nickName);
        ActivityHelper.startActivityRouter("/ui/message/chat", bundle);
    }

    /**
     * Sends the whole group object, serialized under data_entity; the overload below sends only an
     * id under userId.
     */
    public static void startChatGroupActivity(ChatGroupInfo groupData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data_entity", groupData);
        bundle.putInt("chatType", 2);
        ActivityHelper.startActivityRouter("/ui/message/chat", bundle);
    }

    public static void startChatGroupActivity(String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putInt("chatType", 2);
        ActivityHelper.startActivityRouter("/ui/message/chat", bundle);
    }

    /**
     * Opens the Rong conversation screen, sending the conversation type as the name string of
     * Rong's ConversationType enum. That is PRIVATE here and GROUP in the group variant, which
     * also sends no leftIcon.
     */
    public static void startRongChatPrivateActivity(String userId, String title, String icon) {
        Bundle bundle = new Bundle();
        bundle.putString("chatId", userId);
        bundle.putString("title", title);
        bundle.putString("leftIcon", icon);
        bundle.putString("mConversationType", Conversation.ConversationType.PRIVATE.getName());
        ActivityHelper.startActivityRouter("/ui/message/RongchatNew", bundle);
    }

    public static void startRongChatGroupActivity(String groupId, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("chatId", groupId);
        bundle.putString("title", title);
        bundle.putString("mConversationType", Conversation.ConversationType.GROUP.getName());
        ActivityHelper.startActivityRouter("/ui/message/RongchatNew", bundle);
    }

    /**
     * The request code travels only as the data_message_what extra; the route is not started for a
     * result, so this call triggers no onActivityResult.
     */
    public static void startAddressBookActivity(int chattype, int requestcode) {
        Bundle bundle = new Bundle();
        bundle.putInt("chatType", chattype);
        bundle.putInt("data_message_what", requestcode);
        ActivityHelper.startActivityRouter("/ui/message/addressbook", bundle);
    }

    /**
     * The message id goes under userId. members is cast to Serializable, so it must be a
     * Serializable List implementation such as ArrayList, or the cast throws ClassCastException;
     * null passes through.
     */
    public static void startChatHistoryActivity(String chatname, String icon, String messageid, int messageType, List<UserInfo> members) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", messageid);
        bundle.putInt("chatType", messageType);
        bundle.putString("toChatName", chatname);
        bundle.putString("toChatAvatar", icon);
        bundle.putSerializable("members", (Serializable) members);
        ActivityHelper.startActivityRouter("/ui/message/chathistory", bundle);
    }

    /**
     * Builds the same bundle as startChatHistoryActivity; only the route differs.
     */
    public static void startRongChatHistoryActivity(String chatname, String icon, String messageid, int messageType, List<UserInfo> members) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", messageid);
        bundle.putInt("chatType", messageType);
        bundle.putString("toChatName", chatname);
        bundle.putString("toChatAvatar", icon);
        bundle.putSerializable("members", (Serializable) members);
        ActivityHelper.startActivityRouter("/ui/message/rongchathistory", bundle);
    }

    /**
     * Web view route with url, title and mtype; the overload below also sets isshowsearchedit,
     * which this one leaves absent.
     */
    public static void startWebView(String url, String title, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putString("mtype", type);
        ActivityHelper.startActivityRouter("/ui/main/webview", bundle);
    }

    public static void startWebView(String url, String title, String type, boolean isShowEditView) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putString("mtype", type);
        bundle.putBoolean("isshowsearchedit", isShowEditView);
        ActivityHelper.startActivityRouter("/ui/main/webview", bundle);
    }

    /**
     * Sends the notice object serialized under data instead of a url; the four-argument overload
     * adds isSendMail.
     */
    public static void startNoticeWebView(NotifyInfo notifyInfo, String title, String type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", notifyInfo);
        bundle.putString("title", title);
        bundle.putString("mtype", type);
        ActivityHelper.startActivityRouter("/ui/main/webview", bundle);
    }

    public static void startNoticeWebView(NotifyInfo notifyInfo, String title, String type, boolean isSendMail) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", notifyInfo);
        bundle.putString("title", title);
        bundle.putString("mtype", type);
        bundle.putBoolean("isSendMail",isSendMail);
        ActivityHelper.startActivityRouter("/ui/main/webview", bundle);
    }

    /**
     * Starts the in-app picker for a result, so the selection returns to this Activity's
     * onActivityResult with requestCode; both media type constants are sent, and no maxcount is
     * set.
     */
    public static void selectImageAndVideoActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PhotoAndVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo", Constants.Type.PHOTO);
        bundle.putSerializable("video", Constants.Type.VIDEO);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Photo-only picker request with maxcount 1; the video key is absent.
     */
    public static void selectImageActivity(Activity activity, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo", Constants.Type.PHOTO);
        bundle.putInt("maxcount", 1);
        Intent intent = new Intent(activity, PhotoAndVideoActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Both BySystem methods just delegate to the picker methods above with the same arguments.
     */
    public static void selectImageAndVideoBySystem(Activity activity, int requestCode) {
        ActivityHelper.selectImageAndVideoActivity(activity, requestCode);
    }

    public static void selectImageBySystem(Activity activity, int requestCode) {
        ActivityHelper.selectImageActivity(activity, requestCode);
    }

    /**
     * Started without a request code, so nothing comes back through onActivityResult.
     */
    public static void startCameraActivity(Activity activity) {
        activity.startActivity(new Intent(activity, CustomCameraActivity.class));
    }

    /**
     * User card route; the four-argument overload adds childId, filled from the cualture
     * parameter, and activateStatus.
     */
    public static void startUserCardActivity(String userId, int data_role) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putInt("userRole", data_role);
        ActivityHelper.startActivityRouter("/ui/message/usercard", bundle);
    }

    public static void startUserCardActivity(String userId, String cualture, int data_role, String activateStatus) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putInt("userRole", data_role);
        bundle.putString("childId", cualture);
        bundle.putString("activateStatus", activateStatus);
        ActivityHelper.startActivityRouter("/ui/message/usercard", bundle);
    }

    public static void startChildCardActivity(String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("data_id", userId);
        ActivityHelper.startActivityRouter("/ui/message/child", bundle);
    }

    /**
     * Coordinates are passed as doubles exactly as given, with no range check.
     */
    public static void startAmapActivity(double latitude, double longitude, String address) {
        Bundle bundle = new Bundle();
        bundle.putDouble("latitude", latitude);
        bundle.putDouble("longitude", longitude);
        bundle.putString("address", address);
        ActivityHelper.startActivityRouter("/ui/message/amap", bundle);
    }

    /**
     * Both the single and the group settings routes put the chat id under userId; only the group
     * version also sends nickname.
     */
    public static void startSingleChatSetActivity(String messageid, int messageType) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", messageid);
        bundle.putInt("chatType", messageType);
        ActivityHelper.startActivityRouter("/ui/message/chatset", bundle);
    }

    public static void startGroupChatSetActivity(String groupid, String classes, int messageType) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", groupid);
        bundle.putString("nickname", classes);
        bundle.putInt("chatType", messageType);
        ActivityHelper.startActivityRouter("/ui/message/chatsetgroup", bundle);
    }

    public static void startGroupMuteChatActivity(String groupid, String classes) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", groupid);
        bundle.putString("nickname", classes);
        ActivityHelper.startActivityRouter("/ui/message/groupmutemember", bundle);
    }

    /**
     * The key is GroupId with a capital G, unlike the userId key used by the other group methods.
     */
    public static void startGrouNameSetActivity(String groupid) {
        Bundle bundle = new Bundle();
        bundle.putString("GroupId", groupid);
        ActivityHelper.startActivityRouter("/ui/message/groupnameset", bundle);
    }

    /**
     * startAddStudent and startAddParents open the same addstudent route with no extras.
     */
    public static void startAddStudent() {
        ActivityHelper.startActivityRouter("/ui/addressbook/addstudent");
    }

    public static void startAddParents() {
        ActivityHelper.startActivityRouter("/ui/addressbook/addstudent");
    }

    public static void startInviteParents(String classid) {
        Bundle bundle = new Bundle();
        bundle.putString("data_id_class", classid);
        ActivityHelper.startActivityRouter("/ui/addressbook/inviteparents", bundle);
    }

    public static void startSelectRelation(String relation) {
        Bundle bundle = new Bundle();
        bundle.putString("relationId", relation);
        ActivityHelper.startActivityRouter("/ui/center/selectrelationship", bundle);
    }

    public static void startPaymentActivity() {
        ActivityHelper.startActivityRouter("/ui/payment/payment");
    }

    /**
     * All three objects are stored as Parcelables under distinct keys; a null argument is stored
     * as null.
     */
    public static void startPaymentListActivity(PaymentInfo item, ClassInfo classInfo, ChildInfo childInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("data_class_info", classInfo);
        bundle.putParcelable("data_paymentinfo", item);
        bundle.putParcelable("childInfo", childInfo);
        ActivityHelper.startActivityRouter("/ui/payment/paymentlist", bundle);
    }

    /**
     * Mixes a serialized record under data_entity with a Parcelable child under childInfo.
     */
    public static void startPaymentDetailActivity(PaymentRecordInfo item, ChildInfo childInfo, String appPay) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data_entity", item);
        bundle.putParcelable("childInfo", childInfo);
        bundle.putString("appPay", appPay);
        ActivityHelper.startActivityRouter("/ui/payment/paymentdetail", bundle);
    }

    /**
     * The three-argument overload adds childId, and takes it between the role and the user id.
     */
    public static void startUserCardSetActivity(int otherUserRole, String otherUserID) {
        Bundle bundle = new Bundle();
        bundle.putInt("otherUserRole", otherUserRole);
        bundle.putString("otherUserID", otherUserID);
        ActivityHelper.startActivityRouter("/ui/message/usercardset", bundle);
    }

    public static void startUserCardSetActivity(int otherUserRole, String childId, String otherUserID) {
        Bundle bundle = new Bundle();
        bundle.putInt("otherUserRole", otherUserRole);
        bundle.putString("otherUserID", otherUserID);
        bundle.putString("childId", childId);
        ActivityHelper.startActivityRouter("/ui/message/usercardset", bundle);
    }

    /**
     * Same route and keys as startUserCardActivity, plus showChatBtn set to false.
     */
    public static void startUserCardActivityFromChat(String userId, int data_role) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putInt("userRole", data_role);
        bundle.putBoolean("showChatBtn", false);
        ActivityHelper.startActivityRouter("/ui/message/usercard", bundle);
    }

    public static void startSystemNotifyActivity() {
        ActivityHelper.startActivityRouter("/ui/message/notifysystem");
    }

    /**
     * News detail in the web view with a fixed title string; the item is serialized under
     * data_hand, and the overload below adds fromAction.
     */
    public static void startNewsWebView(HomeListInfo item, String type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data_hand", item);
        bundle.putString("mtype", type);
        bundle.putString("title", "详情");
        ActivityHelper.startActivityRouter("/ui/main/webview", bundle);
    }

    public static void startNewsWebView(HomeListInfo item, String type, String fromAction) {
        Bundle bundle = new Bundle();
        bundle.putString("fromAction", fromAction);
        bundle.putSerializable("data_hand", item);
        bundle.putString("mtype", type);
        bundle.putString("title", "详情");
        ActivityHelper.startActivityRouter("/ui/main/webview", bundle);
    }

    /**
     * A null info returns without navigating.
     */
    public static void startCommentDetailActivity(ClassCircleInfo classCircleInfo) {
        if (classCircleInfo == null) return;
        Bundle bundle = new Bundle();
        bundle.putSerializable("classCircleInfo", classCircleInfo);
        ActivityHelper.startActivityRouter("/ui/classmoments/commentdetail", bundle);
    }

    /**
     * No null check here; the info and fromAction go into the bundle as given.
     */
    public static void startClassMomentsH5Detail(ClassCircleInfo classCircleInfo,String fromAction) {
        Bundle bundle = new Bundle();
        bundle.putString("fromAction", fromAction);
        bundle.putSerializable("mClassCircleInfo", classCircleInfo);
        ActivityHelper.startActivityRouter("/ui/classmoments/detailh5", bundle);
    }

    /**
     * Picks the route from getNewsType: the strings "4", "7" and "8" open the growth-record
     * detail, "5" opens the growth-album detail, and any other value, including null, returns
     * without navigating. Calling equals on String.valueOf(n) keeps a null type from throwing, and
     * a null record returns before the bundle is built.
     */
    public static void startGrowthH5Detail(GrouthRecordInfo grouthRecordInfo) {
        if (grouthRecordInfo == null) return;
        Bundle bundle = new Bundle();
        bundle.putSerializable("mGrouthRecordInfo", grouthRecordInfo);
        if (String.valueOf(4).equals(grouthRecordInfo.getNewsType())) {
            ActivityHelper.startActivityRouter("/ui/growthrecord/detailh5", bundle);
        } else if (String.valueOf(5).equals(grouthRecordInfo.getNewsType())) {
            ActivityHelper.startActivityRouter("/ui/growthalbum/detailh5", bundle);
        } else if (String.valueOf(8).equals(grouthRecordInfo.getNewsType())) {
            ActivityHelper.startActivityRouter("/ui/growthrecord/detailh5", bundle);
        } else if (String.valueOf(7).equals(grouthRecordInfo.getNewsType())) {
            ActivityHelper.startActivityRouter("/ui/growthrecord/detailh5", bundle);
        }
    }


}
