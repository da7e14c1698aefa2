/*
 * Builds and sends the app's requests for home content, ads, notices and their review, attendance,
 * face photos, fees, payments, version checks and account deletion. Each method starts from
 * getHashMapWithUser(), adds its fields with null turned into "", and hands the body to
 * sendRequest with an R.id tag. List reads use sendRequestCache instead, which also receives a
 * path string, the parameter map, a Gson Type for InfoResult<...> and the caller's isRefresh flag.
 * Methods that send lists fill a HashMap<String, Object> and serialize it with Gson, so the lists
 * go out as JSON arrays.
 */
package com.rd.buildeducationxzteacher.logic.home;

import android.content.Context;

import com.android.baseline.framework.logic.InfoResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.MyBaseLogic;
import com.rd.buildeducationxzteacher.model.AttendanceListInfo;
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.model.ClassAttendanceStatusListInfo;
import com.rd.buildeducationxzteacher.model.HomeListInfo;
import com.rd.buildeducationxzteacher.model.NotifyInfo;
import com.rd.buildeducationxzteacher.model.PaymentInfo;
import com.rd.buildeducationxzteacher.model.PaymentRecordListInfo;
import com.rd.buildeducationxzteacher.model.SendMailListInfo;
import com.rd.buildeducationxzteacher.model.TabLayoutInfo;
import com.rd.buildeducationxzteacher.model.home.HomeMenuUpload;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * 首页、通知审核、考勤、人脸、缴费与支付等请求; 结果以请求的 R.id 返回
 */
public class HomeLogic extends MyBaseLogic {

    public HomeLogic(Object subscriber, Context context) {
        super(subscriber, context);
    }

    /**
     * Reports an ad click by id, type and location. Like every plain sendRequest call here, it
     * passes no result Type, unlike the cached reads.
     */
    public void addClickAd(String adInfoId, String adType, String adLocation) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("adInfoId", adInfoId == null ? "" : adInfoId);
        map.put("adType", adType == null ? "" : adType);
        map.put("adLocation", adLocation == null ? "" : adLocation);
        sendRequest(highWayNewApi.addClickAd(getBodyWithHashMap(map)), R.id.addClickAd);
    }

    /**
     * Ad list for one position and school, replied under selectAdList; selectHomeAdTop sends the
     * identical body.
     */
    public void selectAdList(String adPositionId, String schoolID) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("adPositionId", adPositionId == null ? "" : adPositionId);
        map.put("schoolID", schoolID == null ? "" : schoolID);
        sendRequest(highWayNewApi.selectAdList(getBodyWithHashMap(map)), R.id.selectAdList);
    }

    // 首页顶部广告: 同一接口, 以 selectAdListTop 返回
    public void selectHomeAdTop(String adPositionId, String schoolID) {
        // A separate reply id lets a screen have two ad lists loading at once and still tell the
        // replies apart.
        HashMap<String, String> map = getHashMapWithUser();
        map.put("adPositionId", adPositionId == null ? "" : adPositionId);
        map.put("schoolID", schoolID == null ? "" : schoolID);
        sendRequest(highWayNewApi.selectAdList(getBodyWithHashMap(map)), R.id.selectAdListTop);
    }

    /**
     * Detail of one published ad, keyed by adPublishId.
     */
    public void getAdPublishDetail(String adPublishId) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("adPublishId", adPublishId == null ? "" : adPublishId);
        sendRequest(highWayNewApi.getAdPublishDetail(getBodyWithHashMap(map)), R.id.getAdPublishDetail);
    }

    public void getHomeBannerInfor(String userID, String uRole, String schoolID, boolean isRefresh) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("schoolID", schoolID == null ? "" : schoolID);
        // The anonymous TypeToken subclass keeps the full generic type InfoResult<List<String>> at
        // runtime, which a plain class literal would lose. sendRequestCache gets it together with
        // the path string and the same map used for the body.
        Type type = new TypeToken<InfoResult<List<String>>>() {
        }.getType();
        sendRequestCache(highWayNewApi.homeBannerInfor(getBodyWithHashMap(map)), R.id.homeBannerInfor, "organization/front/school/homeBannerInfor", map, type, isRefresh);
    }

    public void getHomeInforList(String classID, String pageIndex, String pageSize, boolean isRefresh) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("classID", classID == null ? "" : classID);
        map.put("pageIndex", pageIndex == null ? "" : pageIndex);
        map.put("pageSize", pageSize == null ? "" : pageSize);
        Type type = new TypeToken<InfoResult<List<HomeListInfo>>>() {
        }.getType();
        // The path string is passed separately from the highWayNewApi call, so changing the
        // endpoint does not change this string, and the reverse holds too. isRefresh goes through
        // unchanged.
        sendRequestCache(highWayNewApi.homeInforList(getBodyWithHashMap(map)), R.id.getHomeInforList, "article/front/homeArticleList", map, type, isRefresh);
    }

    /**
     * Module list filtered by moduleType. The ForMore variant below sends the same body to a
     * different endpoint and replies under selectAppModuleListByChildForMore.
     */
    public void selectAppModuleListByChild(String userID, String uRole, String moduleType) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("moduleType", moduleType == null ? "" : moduleType);
        sendRequest(highWayNewApi.selectAppModuleListByChild(getBodyWithHashMap(map)), R.id.selectAppModuleListByChild);
    }

    public void selectAppModuleListForMore(String userID, String uRole, String moduleType) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("moduleType", moduleType == null ? "" : moduleType);
        sendRequest(highWayNewApi.selectAppModuleListByChildForMore(getBodyWithHashMap(map)), R.id.selectAppModuleListByChildForMore);
    }

    public void updateAppModule(HomeMenuUpload homeMenuUpload) {
        // Sends the whole HomeMenuUpload, serialized by Gson, as the body; unlike the other
        // methods, this one adds no fields from getHashMapWithUser().
        sendRequest(highWayNewApi.updateAppModule(getBodyWithHashMap(new Gson().toJson(homeMenuUpload))), R.id.updateAppModule);
    }

    /**
     * Column tabs for a class, typed as InfoResult<List<TabLayoutInfo>>.
     */
    public void getOfficialWebsiteSectionList(String classID, boolean isRefresh) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("classID", classID == null ? "" : classID);
        Type type = new TypeToken<InfoResult<List<TabLayoutInfo>>>() {
        }.getType();
        sendRequestCache(highWayNewApi.officialWebsiteSectionList(getBodyWithHashMap(map)), R.id.getOfficialWebsiteSectionList, "article/front/selectColumnList", map, type, isRefresh);
    }

    /**
     * The String parameter named type is a request field, so the Gson Type is held in resultType
     * to keep the two names apart.
     */
    public void getHandWebSiteInfoList(String type, String columnID, String classID, String pageIndex, String pageSize, boolean isRefresh) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("type", type == null ? "" : type);
        map.put("columnID", columnID == null ? "" : columnID);
        map.put("classID", classID == null ? "" : classID);
        map.put("pageIndex", pageIndex == null ? "" : pageIndex);
        map.put("pageSize", pageSize == null ? "" : pageSize);
        Type resultType = new TypeToken<InfoResult<List<HomeListInfo>>>() {
        }.getType();
        sendRequestCache(highWayNewApi.getHandWebSiteInfoList(getBodyWithHashMap(map)), R.id.getHandWebSiteInfoList, "article/front/selectArticleList", map, resultType, isRefresh);
    }

    public void selectSchoolArticleEditedList(String classID, String schoolID, String pageIndex) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("classID", classID == null ? "" : classID);
        map.put("schoolID", schoolID == null ? "" : schoolID);
        map.put("pageIndex", pageIndex == null ? "" : pageIndex);
        // Page size is fixed at 10 here; only pageIndex comes from the caller.
        map.put("pageSize", String.valueOf(10));
        sendRequest(highWayNewApi.selectSchoolArticleEditedList(getBodyWithHashMap(map)), R.id.selectSchoolArticleEditedList);
    }

    /**
     * notifySignName goes out under the key notifySignerInfor and sendTime under timingNotifyTime.
     * getHashMapWithUser() is copied into an Object-valued map so the image list can be stored as
     * a list.
     */
    public void sendNotify(String schoolID, String notifyTitle, String notifyContent, String notifySignName, String notifyRange, String selectedUser, String timingStatus, String sendTime, List<String> picUrls) {
        HashMap<String, Object> map = new HashMap<>();
        map.putAll(getHashMapWithUser());
        map.put("schoolID", schoolID == null ? "" : schoolID);
        map.put("notifyTitle", notifyTitle == null ? "" : notifyTitle);
        map.put("notifyContent", notifyContent == null ? "" : notifyContent);
        map.put("notifySignerInfor", notifySignName == null ? "" : notifySignName);
        map.put("notifyRange", notifyRange == null ? "" : notifyRange);
        map.put("selectedUser", selectedUser == null ? "" : selectedUser);
        map.put("timingStatus", timingStatus == null ? "" : timingStatus);
        map.put("timingNotifyTime", sendTime == null ? "" : sendTime);
        // Stored as a List, so Gson writes it as a JSON array of URLs.
        map.put("imageList", picUrls);
        // The map is turned into a JSON string first, and that string is handed to
        // getBodyWithHashMap.
        sendRequest(highWayNewApi.sendNotify(getBodyWithHashMap(new Gson().toJson(map))), R.id.sendNotify);
    }

    // 班级通知: 接收人为所选学生
    public void sendNotify(String classID, String schoolID, String notifyTitle, String notifyContent, String notifyRange, String notifySignName, String timingStatus, String sendTime, List<String> studentIdList, List<String> picUrls) {
        // This overload takes notifyRange before notifySignName, the reverse of the other one, and
        // both are Strings, so swapped arguments still compile. It adds classID and studentIdList
        // and sends no selectedUser.
        HashMap<String, Object> map = new HashMap<>();
        map.putAll(getHashMapWithUser());
        map.put("classID", classID == null ? "" : classID);
        map.put("schoolID", schoolID == null ? "" : schoolID);
        map.put("notifyTitle", notifyTitle == null ? "" : notifyTitle);
        map.put("notifyContent", notifyContent == null ? "" : notifyContent);
        map.put("notifyRange", notifyRange == null ? "" : notifyRange);
        map.put("notifySignerInfor", notifySignName == null ? "" : notifySignName);
        map.put("timingStatus", timingStatus == null ? "" : timingStatus);
        map.put("timingNotifyTime", sendTime == null ? "" : sendTime);
        map.put("studentIdList", studentIdList);
        map.put("imageList", picUrls);
        sendRequest(highWayNewApi.sendNotify(getBodyWithHashMap(new Gson().toJson(map))), R.id.sendNotify);
    }

    /**
     * Same fields and key renames as the school-wide sendNotify, plus notifyID, sent to the edit
     * endpoint.
     */
    public void editNotify(String notifyID, String schoolID, String notifyTitle, String notifyContent, String notifySignName, String notifyRange, String selectedUser, String timingStatus, String sendTime, List<String> picUrls) {
        HashMap<String, Object> map = new HashMap<>();
        map.putAll(getHashMapWithUser());
        map.put("notifyID", notifyID == null ? "" : notifyID);
        map.put("schoolID", schoolID == null ? "" : schoolID);
        map.put("notifyTitle", notifyTitle == null ? "" : notifyTitle);
        map.put("notifyContent", notifyContent == null ? "" : notifyContent);
        map.put("notifySignerInfor", notifySignName == null ? "" : notifySignName);
        map.put("notifyRange", notifyRange == null ? "" : notifyRange);
        map.put("selectedUser", selectedUser == null ? "" : selectedUser);
        map.put("timingStatus", timingStatus == null ? "" : timingStatus);
        map.put("timingNotifyTime", sendTime == null ? "" : sendTime);
        map.put("imageList", picUrls);
        sendRequest(highWayNewApi.editNotify(getBodyWithHashMap(new Gson().toJson(map))), R.id.editNotify);
    }

    /**
     * Sends only notifyID with the user fields.
     */
    public void notifyScopeList(String notifyID) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("notifyID", notifyID == null ? "" : notifyID);
        sendRequest(highWayNewApi.notifyScopeList(getBodyWithHashMap(map)), R.id.notifyScopeList);
    }

    /**
     * The method name and the reply id differ in case (dorecallNotify, doRecallNotify);
     * subscribers must match the id.
     */
    public void dorecallNotify(String notifyID) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("notifyID", notifyID == null ? "" : notifyID);
        sendRequest(highWayNewApi.recallNotify(getBodyWithHashMap(map)), R.id.doRecallNotify);
    }

    /**
     * auditOpinion goes out under the key auditAdvice. doAuditQuestionNotify below sends the
     * identical body to the questionnaire endpoint under its own id.
     */
    public void doAuditNotify(String notifyID, String notifyType, String auditStatus, String auditOpinion) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("notifyID", notifyID == null ? "" : notifyID);
        map.put("notifyType", notifyType == null ? "" : notifyType);
        map.put("auditStatus", auditStatus == null ? "" : auditStatus);
        map.put("auditAdvice", auditOpinion == null ? "" : auditOpinion);
        sendRequest(highWayNewApi.doAuditNotify(getBodyWithHashMap(map)), R.id.doAuditNotify);
    }

    public void doAuditQuestionNotify(String notifyID, String notifyType, String auditStatus, String auditOpinion) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("notifyID", notifyID == null ? "" : notifyID);
        map.put("notifyType", notifyType == null ? "" : notifyType);
        map.put("auditStatus", auditStatus == null ? "" : auditStatus);
        map.put("auditAdvice", auditOpinion == null ? "" : auditOpinion);
        sendRequest(highWayNewApi.doAuditQuestionNotify(getBodyWithHashMap(map)), R.id.doAuditQuestionNotify);
    }

    /**
     * Paged review list filtered by auditStatus and type. auditQuestionList below has the same
     * fields and Type, but its own endpoint, path string and reply id.
     */
    public void auditList(String auditStatus, String type, String pageIndex, String pageSize, boolean isRefresh) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("auditStatus", auditStatus == null ? "" : auditStatus);
        map.put("type", type == null ? "" : type);
        map.put("pageIndex", pageIndex == null ? "" : pageIndex);
        map.put("pageSize", pageSize == null ? "" : pageSize);
        Type resultType = new TypeToken<InfoResult<List<NotifyInfo>>>() {
        }.getType();
        sendRequestCache(highWayNewApi.auditList(getBodyWithHashMap(map)), R.id.auditList, "message/front/common/selectAuditList", map, resultType, isRefresh);
    }

    public void auditQuestionList(String auditStatus, String type, String pageIndex, String pageSize, boolean isRefresh) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("auditStatus", auditStatus == null ? "" : auditStatus);
        map.put("type", type == null ? "" : type);
        map.put("pageIndex", pageIndex == null ? "" : pageIndex);
        map.put("pageSize", pageSize == null ? "" : pageSize);
        Type resultType = new TypeToken<InfoResult<List<NotifyInfo>>>() {
        }.getType();
        sendRequestCache(highWayNewApi.auditQuestionList(getBodyWithHashMap(map)), R.id.auditQuestionList, "questionnaire/front/question/selectAuditList", map, resultType, isRefresh);
    }

    /**
     * Unlike the other cached lists, the result Type is a single SendMailListInfo object, not a
     * List.
     */
    public void outboxNotifyList(String classID, String pageIndex, String pageSize, boolean isRefresh) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("classID", classID == null ? "" : classID);
        map.put("pageIndex", pageIndex == null ? "" : pageIndex);
        map.put("pageSize", pageSize == null ? "" : pageSize);
        Type type = new TypeToken<InfoResult<SendMailListInfo>>() {
        }.getType();
        sendRequestCache(highWayNewApi.outboxNotifyList(getBodyWithHashMap(map)), R.id.outboxNotifyList, "message/front/notice/outboxNotifyList", map, type, isRefresh);
    }

    /**
     * notifyReceipt and questionnairesFeedback each send only notifyID, to different endpoints.
     */
    public void notifyReceipt(String notifyID) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("notifyID", notifyID == null ? "" : notifyID);
        sendRequest(highWayNewApi.notifyReceipt(getBodyWithHashMap(map)), R.id.notifyReceipt);
    }

    public void questionnairesFeedback(String notifyID) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("notifyID", notifyID == null ? "" : notifyID);
        sendRequest(highWayNewApi.questionnairesFeedback(getBodyWithHashMap(map)), R.id.questionnairesFeedback);
    }

    /**
     * remindType, content and receiptInfo go through unchanged as strings; sendQueRemind below
     * sends the same four fields to the questionnaire endpoint.
     */
    public void sendNotifyRemind(String notifyID, String remindType, String content, String receiptInfo) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("notifyID", notifyID == null ? "" : notifyID);
        map.put("remindType", remindType == null ? "" : remindType);
        map.put("content", content == null ? "" : content);
        map.put("receiptInfo", receiptInfo == null ? "" : receiptInfo);
        sendRequest(highWayNewApi.sendNotifyRemind(getBodyWithHashMap(map)), R.id.sendNotifyRemind);
    }

    public void sendQueRemind(String notifyID, String remindType, String content, String receiptInfo) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("notifyID", notifyID == null ? "" : notifyID);
        map.put("remindType", remindType == null ? "" : remindType);
        map.put("content", content == null ? "" : content);
        map.put("receiptInfo", receiptInfo == null ? "" : receiptInfo);
        sendRequest(highWayNewApi.sendQueRemind(getBodyWithHashMap(map)), R.id.sendQueRemind);
    }

    /**
     * This call and ClearSystemNotifyList below both send only the user fields; they differ only
     * in endpoint and reply id.
     */
    public void readAllSystemNotifyList() {
        HashMap<String, String> map = getHashMapWithUser();
        sendRequest(highWayNewApi.readAllSystemNotifyList(getBodyWithHashMap(map)), R.id.readAllSystemNotifyList);
    }

    public void ClearSystemNotifyList() {
        HashMap<String, String> map = getHashMapWithUser();
        sendRequest(highWayNewApi.ClearSystemNotifyList(getBodyWithHashMap(map)), R.id.ClearSystemNotifyList);
    }

    /**
     * One child's attendance for the given date, typed as a single AttendanceListInfo. The date
     * string is sent exactly as the caller formats it.
     */
    public void getAttendanceInfoList(String childID, String date, boolean isRefresh) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("childID", childID == null ? "" : childID);
        map.put("date", date == null ? "" : date);
        Type type = new TypeToken<InfoResult<AttendanceListInfo>>() {
        }.getType();
        sendRequestCache(highWayNewApi.getAttendanceInfoList(getBodyWithHashMap(map)), R.id.getAttendanceInfoList, "attence/front/attendanceInfoList", map, type, isRefresh);
    }

    /**
     * Typed as InfoResult<List<ChildInfo>> for the class and month given.
     */
    public void classMonthAttendanceRate(String classID, String month, boolean isRefresh) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("classID", classID == null ? "" : classID);
        map.put("month", month == null ? "" : month);
        Type type = new TypeToken<InfoResult<List<ChildInfo>>>() {
        }.getType();
        sendRequestCache(highWayNewApi.classMonthAttendanceRate(getBodyWithHashMap(map)), R.id.classMonthAttendanceRate, "attence/front/classMonthAttendanceRate", map, type, isRefresh);
    }

    /**
     * Typed as a single ClassAttendanceStatusListInfo for the class and date given.
     */
    public void classAttendanceStatusList(String classID, String date, boolean isRefresh) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("classID", classID == null ? "" : classID);
        map.put("date", date == null ? "" : date);
        Type type = new TypeToken<InfoResult<ClassAttendanceStatusListInfo>>() {
        }.getType();
        sendRequestCache(highWayNewApi.classAttendanceStatusList(getBodyWithHashMap(map)), R.id.classAttendanceStatusList, "attence/front/classAttendanceStatusList", map, type, isRefresh);
    }

    /**
     * The reply id face_info_img does not follow the method name, so handlers must look for that
     * id.
     */
    public void getFaceInfoImgUrl(String childID, String faceType) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("childID", childID == null ? "" : childID);
        map.put("faceType", faceType == null ? "" : faceType);
        sendRequest(highWayNewApi.getFaceInfoImgUrl(getBodyWithHashMap(map)), R.id.face_info_img);
    }

    /**
     * imageUrl is sent under the key faceUrl.
     */
    public void saveFaceInfo(String childID, String faceType, String schoolID, String imageUrl, String classID) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("childID", childID == null ? "" : childID);
        map.put("faceType", faceType == null ? "" : faceType);
        map.put("schoolID", schoolID == null ? "" : schoolID);
        map.put("faceUrl", imageUrl == null ? "" : imageUrl);
        map.put("classID", classID == null ? "" : classID);
        sendRequest(highWayNewApi.saveFaceInfo(getBodyWithHashMap(map)), R.id.save_face_info);
    }

    /**
     * The reply comes under getStudentPaymentInfoList, the endpoint's name, not the method's.
     */
    public void getPaymentinforList(String classID, boolean isRefresh) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("classID", classID == null ? "" : classID);
        Type type = new TypeToken<InfoResult<List<PaymentInfo>>>() {
        }.getType();
        sendRequestCache(highWayNewApi.getStudentPaymentInfoList(getBodyWithHashMap(map)), R.id.getStudentPaymentInfoList, "charge/front/charge/studentPaymentInforList", map, type, isRefresh);
    }

    public void getPaymentRecordList(String childID, boolean isRefresh) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("childID", childID == null ? "" : childID);
        Type type = new TypeToken<InfoResult<List<PaymentRecordListInfo>>>() {
        }.getType();
        sendRequestCache(highWayNewApi.getPaymentRecordList(getBodyWithHashMap(map)), R.id.getPaymentRecordList, "charge/front/charge/paymentRecordList", map, type, isRefresh);
    }

    /**
     * Deletes by paymentRecordID only.
     */
    public void deletePaymentRecord(String paymentRecordID) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("paymentRecordID", paymentRecordID == null ? "" : paymentRecordID);
        sendRequest(highWayNewApi.deletePaymentRecord(getBodyWithHashMap(map)), R.id.deletePaymentRecord);
    }

    /**
     * The reply id is sendPaymentRemind, not sendPaymentTip. childIDs is a single string passed
     * through unchanged.
     */
    public void sendPaymentTip(String remindType, String childIDs, String paymentID) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("remindType", remindType == null ? "" : remindType);
        map.put("childIDs", childIDs == null ? "" : childIDs);
        map.put("paymentID", paymentID == null ? "" : paymentID);
        sendRequest(highWayNewApi.sendPaymentTip(getBodyWithHashMap(map)), R.id.sendPaymentRemind);
    }

    /**
     * The endpoint method is spelled getWeiChatPayInfo and the reply comes under
     * doGetWeChatPayInfo; price is a string sent unchanged.
     */
    public void getWeChatPayInfo(String orderID, String orderType, String price) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("orderID", orderID == null ? "" : orderID);
        map.put("orderType", orderType == null ? "" : orderType);
        map.put("price", price == null ? "" : price);
        sendRequest(highWayNewApi.getWeiChatPayInfo(getBodyWithHashMap(map)), R.id.doGetWeChatPayInfo);
    }

    public void getAliPayInfo(String orderID, String price) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("orderID", orderID == null ? "" : orderID);
        map.put("price", price == null ? "" : price);
        // Only this method goes through highwayApi; every other request here uses highWayNewApi.
        // It also sends no orderType, unlike the WeChat and cmb requests.
        sendRequest(highwayApi.getAliPayInfo(getBodyWithHashMap(map)), R.id.doGetAliPayInfo);
    }

    public void getcmbPayInfo(String orderID, String orderType, String price) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("orderID", orderID == null ? "" : orderID);
        map.put("orderType", orderType == null ? "" : orderType);
        map.put("price", price == null ? "" : price);
        sendRequest(highWayNewApi.getcmbPayInfo(getBodyWithHashMap(map)), R.id.getcmbPayInfo);
    }

    /**
     * Sends the chosen payType for an order; activityOrderPayUpdate below does the same without
     * orderType.
     */
    public void orderPayUpdate(String orderID, String orderType, String payType) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("orderID", orderID == null ? "" : orderID);
        map.put("orderType", orderType == null ? "" : orderType);
        map.put("payType", payType == null ? "" : payType);
        sendRequest(highWayNewApi.orderPayUpdate(getBodyWithHashMap(map)), R.id.orderPayUpdate);
    }

    /**
     * For activity orders the amount key is chargeAmount, not price, and the call goes to
     * activityPlaceOrder and replies under that id.
     */
    public void getWeChatPayInfoForActivity(String orderID, String chargeAmount) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("orderID", orderID == null ? "" : orderID);
        map.put("chargeAmount", chargeAmount == null ? "" : chargeAmount);
        sendRequest(highWayNewApi.activityPlaceOrder(getBodyWithHashMap(map)), R.id.activityPlaceOrder);
    }

    /**
     * Activity counterpart of getcmbPayInfo, with chargeAmount and no orderType.
     */
    public void getcmbPayInfoActivity(String orderID, String chargeAmount) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("orderID", orderID == null ? "" : orderID);
        map.put("chargeAmount", chargeAmount == null ? "" : chargeAmount);
        sendRequest(highWayNewApi.getcmbPayInfoActivity(getBodyWithHashMap(map)), R.id.getcmbPayInfoActivity);
    }

    /**
     * Same fields as BankLogic.bankPayOrder except orderType, sent to the activity endpoint.
     */
    public void bankPayOrderActivity(String orderID, String payPassword, String bankCardID) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("orderID", orderID == null ? "" : orderID);
        map.put("payPassword", payPassword == null ? "" : payPassword);
        map.put("bankCardID", bankCardID == null ? "" : bankCardID);
        sendRequest(highWayNewApi.bankPayOrderActivity(getBodyWithHashMap(map)), R.id.bankPayOrderActivity);
    }

    public void activityOrderPayUpdate(String orderID, String payType) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("orderID", orderID == null ? "" : orderID);
        map.put("payType", payType == null ? "" : payType);
        sendRequest(highWayNewApi.activityOrderPayUpdate(getBodyWithHashMap(map)), R.id.activityOrderPayUpdate);
    }

    /**
     * appUpdate and checkVersion both send only the user fields, to different endpoints under
     * different ids.
     */
    public void appUpdate() {
        HashMap<String, String> map = getHashMapWithUser();
        sendRequest(highWayNewApi.appUpdate(getBodyWithHashMap(map)), R.id.appUpdate);
    }

    public void checkVersion() {
        sendRequest(highWayNewApi.checkVersion(getBodyWithHashMap(getHashMapWithUser())), R.id.checkVersion);
    }

    /**
     * The account password is placed in the body under the key password, as given.
     */
    public void deleteAccount(String password) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("password", password == null ? "" : password);
        sendRequest(highWayNewApi.deleteAccount(getBodyWithHashMap(map)), R.id.deleteAccount);
    }
}
