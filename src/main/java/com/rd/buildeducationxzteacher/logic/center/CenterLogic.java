/*
 * Builds and sends the user-centre requests of the teacher app: profile and child edits,
 * invitations, published posts, comments, collections, likes, password, phone and alert settings,
 * feedback, points, orders, addresses and role switching. Each public method fills a String map,
 * either from getHashMapWithUser or from a bare getHashMap with userID and uRole put in
 * explicitly. It wraps that map with getBodyWithHashMap, takes a call from highWayNewApi or
 * highwayApi, and passes it to sendRequest, or to sendRequestCache together with a path string,
 * the map, a Gson TypeToken type and a refresh flag. Three methods pass a login check first: their
 * public bodies build a JoinPoint from a static part created once in the static initializer, then
 * call a static advice method that runs the matching do method only when the check allows it.
 * switchRole is the only method here that writes to MyDroid, updating swicthRoleId and the saved
 * login user.
 */
package com.rd.buildeducationxzteacher.logic.center;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.logic.net.Action1Impl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.aop.CheckLogin;
import com.rd.buildeducationxzteacher.aop.CheckLoginAspectJ;
import com.rd.buildeducationxzteacher.basic.MyBaseLogic;
import com.rd.buildeducationxzteacher.model.DossierInfo;
import com.rd.buildeducationxzteacher.model.ExpressInfo;
import com.rd.buildeducationxzteacher.model.FeedbackProblemRequestInfo;
import com.rd.buildeducationxzteacher.model.GoodsInfo;
import com.rd.buildeducationxzteacher.model.MyAddressInfo;
import com.rd.buildeducationxzteacher.model.MyCollectionInfo;
import com.rd.buildeducationxzteacher.model.MyCommentInfo;
import com.rd.buildeducationxzteacher.model.MyIssueInfo;
import com.rd.buildeducationxzteacher.model.MyPraiseInfo;
import com.rd.buildeducationxzteacher.model.MyReplaceInfo;
import com.rd.buildeducationxzteacher.model.MyScoreInfo;
import com.rd.buildeducationxzteacher.model.OrderInfo;
import com.rd.buildeducationxzteacher.model.SchoolInfo;
import com.rd.buildeducationxzteacher.model.ScoreRuleInfo;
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
 * Each call builds a fresh map, so the methods can be called in any order and repeatedly; the only
 * fields declared in this class are the three static join-point parts used by the login-checked
 * methods.
 */
public class CenterLogic extends MyBaseLogic {

	public CenterLogic(Object object, Context context) {
		super(object, context);
	}

	public void aboutUs(String userID, String uRole, boolean isrefleash){//关于我们
		// The raw InfoResult, with no payload class, is the type handed to sendRequestCache, and
		// the map holds only the entries getHashMapWithUser supplies.
		Type type = new TypeToken<InfoResult>(){}.getType();
		HashMap<String ,String> map = getHashMapWithUser();
		sendRequestCache(highWayNewApi.aboutUs(getBodyWithHashMap(map)), R.id.aboutUs, "basis/front/common/aboutUs", map, type, isrefleash);


	}
	public void userLogout(String userID, String uRole){
		// Only getHashMapWithUser's entries are sent, through sendRequest, so unlike the cached
		// queries no path, type or refresh flag is involved.
		HashMap<String,String> map = getHashMapWithUser();
		sendRequest(highWayNewApi.userLogout(getBodyWithHashMap(map)), R.id.userLogout);
	}

	//编辑个人信息
	public void editTeacherInfor(String userID, String userSex, String userBirthday, String pics, String signature,String englishName){


		// Empty or null userID, userSex, userBirthday and pics are left out of the map, so only
		// set fields reach the server; for example userSex "" and pics null send neither key.
		Map<String,String> map = getHashMap();
		if (!TextUtils.isEmpty(userID)){
			map.put("userID",userID);
		}
		if (!TextUtils.isEmpty(userSex)){
			map.put("userSex",userSex);
		}
		if (!TextUtils.isEmpty(userBirthday)){
			map.put("userBirthday",userBirthday);
		}
		if (!TextUtils.isEmpty(pics)){
			map.put("pics",pics);
		}
		// signature and englishName skip the emptiness check: an empty string is sent as "", and a
		// null argument is stored in the map as it is rather than being left out.
		map.put("signature",signature);

        map.put("englishName",englishName);


		sendRequest(highWayNewApi.editTeacherInfo(getBodyWithHashMap(map)), R.id.editTeacherInfor);



	}

	//编辑孩子信息
	public void editChildInfor(String userID, String uRole, String childID,String childNickName,String relationship,String attendanceNO,String picUrls){

		// Starts from a bare map rather than getHashMapWithUser, so userID and uRole reach the
		// server only when passed non-empty; every field here follows the same rule of being
		// omitted when null or "".
		Map<String,String> map = getHashMap();
		if (!TextUtils.isEmpty(userID)){
			map.put("userID",userID);
		}
		if (!TextUtils.isEmpty(uRole)){
			map.put("uRole",uRole);
		}
		if (!TextUtils.isEmpty(childID)){
			map.put("childID",childID);
		}
		if (!TextUtils.isEmpty(childNickName)){
			map.put("childNickName",childNickName);
		}
		if (!TextUtils.isEmpty(relationship)){
			map.put("relationship",relationship);
		}
		if (!TextUtils.isEmpty(attendanceNO)){
			map.put("attendanceNO",attendanceNO);
		}
		if (!TextUtils.isEmpty(picUrls)){
			map.put("picUrls",picUrls);
		}

		sendRequest(highWayNewApi.editChildInfor(getBodyWithHashMap(map)), R.id.editChildInfor);

	}

	public void checkInvitationCode(String userID, String userPhone, String invitationCode){//识别家长邀请码
		// Unlike most methods, this one hands the plain map to highwayApi instead of a body from
		// getBodyWithHashMap; a null phone or code is sent as "", so both keys are always present.
		Map<String,String> map = getHashMapWithUser();
		map.put("userPhone",userPhone == null ? "" : userPhone);
		map.put("invitationCode",invitationCode == null ? "" : invitationCode);

		sendRequest(highwayApi.checkInvitationCode(map), R.id.checkInvitationCode);
	}

	public void childParentList(String userID, String uRole, String childID, boolean isrefleash){
		Map<String,String> map = getHashMapWithUser();
		map.put("childID",childID == null ? "" : childID);

		// The anonymous TypeToken subclass keeps the generic argument, a List of UserInfo,
		// available at runtime, which a plain class literal would lose; a null childID was already
		// turned into "" above.
		Type type = new TypeToken<InfoResult<List<UserInfo>>>(){}.getType();
		sendRequestCache(highWayNewApi.childParentList(getBodyWithHashMap(map)), R.id.childParentList, "user/front/parent/selectParentsByStudent", map, type, isrefleash);

	}
	public void grouthDossierInforList(String userID, String childID, String uRole, boolean isrefleash){

		Map<String,String> map = getHashMapWithUser();
		map.put("childID",childID == null ? "" : childID);

		// Same pattern as childParentList, with a List of DossierInfo as the expected payload.
		Type type = new TypeToken<InfoResult<List<DossierInfo>>>(){}.getType();
		sendRequestCache(highWayNewApi.grouthDossierInforList(getBodyWithHashMap(map)), R.id.grouthDossierInforList, "user/front/common/grouthRecordInforList", map, type, isrefleash);

	}


	public void addChild(String userID, String invitationCode) {

		Map<String,String> map = getHashMapWithUser();
		// Like checkInvitationCode, this goes to highwayApi with the plain map, not a wrapped
		// body.
		map.put("invitationCode",invitationCode == null ? "" : invitationCode);

		sendRequest(highwayApi.addChild(map), R.id.addChild);
	}

	public void cancelRelevanceChild(String userID, String childID) {

		Map<String,String> map = getHashMapWithUser();
		map.put("childID",childID == null ? "" : childID);

		sendRequest(highWayNewApi.cancelRelevanceChild(getBodyWithHashMap(map)), R.id.cancelRelevanceChild);
	}

	public void getChildSchoolHistory(String studentId) {

		// studentId is put unchecked, so null stays null in the map; any exception while building
		// or sending is printed and swallowed, so this method gives its caller no failure signal.
		try {
			Map<String,String> map = getHashMapWithUser();
			map.put("studentId",studentId);

			sendRequest(highWayNewApi.getChildSchoolHistory(getBodyWithHashMap(map)), R.id.my_child_school_history);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void inviteParent(String userID, String userPhone, String userName, String relationshipKey, String childID, int inviteType){
		Map<String,String> map = getHashMapWithUser();
		map.put("userPhone",userPhone == null ? "" : userPhone);
		map.put("userName",userName == null ? "" : userName);
		map.put("relationshipKey",relationshipKey== null ? "" : relationshipKey);
		// inviteType is turned into text by concatenation, so 2 becomes "2"; the other four values
		// default to "" when null, so all five added keys are always sent.
		map.put("inviteType",""+inviteType);
		map.put("childID",childID == null ? "" : childID);

		sendRequest(highWayNewApi.inviteParent(getBodyWithHashMap(map)), R.id.inviteParent);


	}

	/**
	 * The annotation is read back through reflection by the advice: the body does not send the
	 * request itself but packs its arguments into a JoinPoint and lets
	 * myPublishedClassCircleAdvice decide whether doMyPublishedClassCircle runs, so nothing is
	 * sent when the login check fails.
	 */
	@CheckLogin
	public void myPublishedClassCircle(String userID, String uRole,String  newsType, String pageIndex, String pageSize, boolean isrefleash){//我发布的班级圈

		// The boolean is boxed with Conversions.booleanObject because the join point's argument
		// array holds Objects; myPublishedClassCircleJoinPoint is already set here, since the
		// static initializer runs before any instance exists.
		final JoinPoint joinPoint = Factory.makeJP(CenterLogic.myPublishedClassCircleJoinPoint,this,this,new Object[]{userID,uRole,newsType,pageIndex,pageSize,Conversions.booleanObject(isrefleash)});
		// The same joinPoint object is passed twice, once as JoinPoint and once cast to
		// ProceedingJoinPoint; the cast relies on Factory.makeJP returning an object that
		// implements both.
		myPublishedClassCircleAdvice(this,userID,uRole,newsType,pageIndex,pageSize,isrefleash,joinPoint, CheckLoginAspectJ.aspectOf(), (org.aspectj.lang.ProceedingJoinPoint) joinPoint);

	}
	/**
	 * Static so the advice can call it with the instance passed in as logic, which supplies the
	 * map, the API and sendRequestCache. userID and uRole are put explicitly, "" when null,
	 * because the map comes from getHashMap rather than getHashMapWithUser.
	 */
	private static final void doMyPublishedClassCircle(CenterLogic logic, String userID, String uRole,String  newsType, String pageIndex, String pageSize, boolean isrefleash, JoinPoint joinPoint) {
		Map<String,String> map = logic.getHashMap();
		map.put("userID",userID == null ? "" : userID);
		map.put("uRole",uRole == null ? "" : uRole);
		map.put("newsType",newsType == null ? "" : newsType);
		map.put("pageIndex",pageIndex == null ? "" : pageIndex);
		map.put("pageSize",pageSize == null ? "" : pageSize);

		// The response is expected as a single MyIssueInfo, the same payload type as
		// doMyPublishedGrowData, though the two use different paths and R.id tags.
		Type type = new TypeToken<InfoResult<MyIssueInfo>>(){}.getType();
		logic.sendRequestCache(logic.highWayNewApi.myPublishedClassCircle(logic.getBodyWithHashMap(map)), R.id.myPublishedClassCircle, "class-circle/front/classCircle/myPublishedClassCircle", map, type, isrefleash);
	}

	@CheckLogin
	public void myPublishedGrowData(String userID, String uRole,String  newsType, String pageIndex, String pageSize, boolean isrefleash){//我发布的成长数据

		// Mirrors myPublishedClassCircle, using myPublishedGrowDataJoinPoint and
		// myPublishedGrowDataAdvice instead.
		final JoinPoint joinPoint = Factory.makeJP(CenterLogic.myPublishedGrowDataJoinPoint,this,this,new Object[]{userID,uRole,newsType,pageIndex,pageSize,Conversions.booleanObject(isrefleash)});
		myPublishedGrowDataAdvice(this,userID,uRole,newsType,pageIndex,pageSize,isrefleash,joinPoint, CheckLoginAspectJ.aspectOf(), (org.aspectj.lang.ProceedingJoinPoint) joinPoint);

	}
	/**
	 * Same null-to-"" map building as doMyPublishedClassCircle; only the API call, path and R.id
	 * tag differ.
	 */
	private static final void doMyPublishedGrowData(CenterLogic logic, String userID, String uRole,String  newsType, String pageIndex, String pageSize, boolean isrefleash, JoinPoint joinPoint) {
		Map<String,String> map = logic.getHashMap();
		map.put("userID",userID == null ? "" : userID);
		map.put("uRole",uRole == null ? "" : uRole);
		map.put("newsType",newsType == null ? "" : newsType);
		map.put("pageIndex",pageIndex == null ? "" : pageIndex);
		map.put("pageSize",pageSize == null ? "" : pageSize);

		Type type = new TypeToken<InfoResult<MyIssueInfo>>(){}.getType();
		logic.sendRequestCache(logic.highWayNewApi.myPublishedGrowData(logic.getBodyWithHashMap(map)), R.id.myPublishedGrowData, "user/front/common/getMyPublishGrothData", map, type, isrefleash);
	}

	public void myComments(String userID, String otherUserID, int requestIndex, String newsType, String pageIndex, String pageSize, boolean isrefleash){//我的评论
		Map<String,String> map = getHashMapWithUser();
		map.put("newsType",newsType == null ? "" : newsType);
		map.put("pageIndex",pageIndex == null ? "" : pageIndex);
		map.put("pageSize",pageSize == null ? "" : pageSize);

		Type type = new TypeToken<InfoResult<MyCommentInfo>>(){}.getType();
		// The id given to sendRequestCache is the caller's requestIndex rather than a fixed R.id,
		// unlike every other request in this class.
		sendRequestCache(highWayNewApi.myComments(getBodyWithHashMap(map)), requestIndex, "comment/front/common/myComments", map, type, isrefleash);
	}

	public void myCollection(String userID, String uRole, String newsType, String pageIndex, String pageSize, boolean isrefleash){//我的收藏

		Map<String,String> map = getHashMapWithUser();
		map.put("newsType",newsType == null ? "" : newsType);
		map.put("pageIndex",pageIndex == null ? "" : pageIndex);
		map.put("pageSize",pageSize == null ? "" : pageSize);

		// Paged query: pageIndex and pageSize are forwarded as strings, such as "1" and "20", with
		// "" standing in for null.
		Type type = new TypeToken<InfoResult<MyCollectionInfo>>(){}.getType();
		sendRequestCache(highWayNewApi.myCollection(getBodyWithHashMap(map)), R.id.myCollection, "comment/front/common/myCollection", map, type, isrefleash);

	}


	public void myCollectionGoods(String userID, String uRole, String pageIndex, String pageSize, boolean isrefleash){//我的收藏

		Map<String,String> map = getHashMapWithUser();
		map.put("pageIndex",pageIndex == null ? "" : pageIndex);
		map.put("pageSize",pageSize == null ? "" : pageSize);

		// Same paging as myCollection, but with no newsType key and a GoodsInfo payload.
		Type type = new TypeToken<InfoResult<GoodsInfo>>(){}.getType();
		sendRequestCache(highWayNewApi.myCollectionGoods(getBodyWithHashMap(map)), R.id.myCollectionGoods, "mall/front/shop/myCollectionGoods", map, type, isrefleash);

	}
	public void myLiked(String userID, String uRole, String newsType, String pageIndex, String pageSize, boolean isrefleash){//我的赞

		Map<String,String> map = getHashMapWithUser();
		map.put("newsType",newsType == null ? "" : newsType);
		map.put("pageIndex",pageIndex == null ? "" : pageIndex);
		map.put("pageSize",pageSize == null ? "" : pageSize);

		// Same shape as myCollection, with a MyPraiseInfo payload.
		Type type = new TypeToken<InfoResult<MyPraiseInfo>>(){}.getType();
		sendRequestCache(highWayNewApi.myLiked(getBodyWithHashMap(map)), R.id.myLiked, "comment/front/common/myLiked", map, type, isrefleash);

	}

	//修改密码
	public void changePassword(String userID, String uRole, String passwordOld, String passwordNew){

		// Both passwords go into plain map entries, "" when null; no check is made here that they
		// are non-empty or differ.
		Map<String,String> map = getHashMapWithUser();
		map.put("passwordOld",passwordOld == null ? "" : passwordOld);
		map.put("passwordNew",passwordNew == null ? "" : passwordNew);

		sendRequest(highWayNewApi.changePassword(getBodyWithHashMap(map)), R.id.changePassword);

	}

	public void smsCode(String account, String checkAccountRepeat) {
		// Built from getHashMap, not getHashMapWithUser, so only account, the fixed role and the
		// optional flag are sent.
		Map<String, String> map = getHashMap();
		map.put("account", account == null ? "" : account);
		// uRole is fixed to "1" whatever the caller's role, and checkAccountRepeat is added only
		// when non-empty, so null and "" both omit it.
		map.put("uRole", "1");
		if (!TextUtils.isEmpty(checkAccountRepeat)){
			map.put("checkAccountRepeat", checkAccountRepeat);
		}

		map.put("account", account == null ? "" : account);
		sendRequest(highWayNewApi.smsCode(getBodyWithHashMap(map)), R.id.smsCode);

	}
	//修改手机号码
	public void changePhoneNumber(String userID, String uRole, String newPhoneNumber){

		Map<String,String> map = getHashMapWithUser();
		map.put("newPhoneNumber",newPhoneNumber == null ? "" : newPhoneNumber);
		// isChangePhone is always "1" for this call; a null new number is sent as "".
		map.put("isChangePhone","1");

		sendRequest(highWayNewApi.changePhoneNumber(getBodyWithHashMap(map)), R.id.changePhoneNumber);

	}

	public void manageMessageAlert(String userID, String uRole, String alertStatus, String soundStatus, String shakeStatus, String nightStatus, String classCircleStatus){//提示信息管理

		Map<String,String> map = getHashMapWithUser();
		map.put("alertStatus",alertStatus == null ? "" : alertStatus);
		map.put("soundStatus",soundStatus == null ? "" : soundStatus);
		map.put("shakeStatus",shakeStatus == null ? "" : shakeStatus);
		map.put("nightStatus",nightStatus == null ? "" : nightStatus);
		// All five switches are sent every time, "" when null, so the request always carries all
		// five keys even when only one changed.
		map.put("classCircleStatus",classCircleStatus == null ? "" : classCircleStatus);	//班级圈

		sendRequest(highWayNewApi.manageMessageAlert(getBodyWithHashMap(map)), R.id.manageMessageAlert);

	}

	public void messageAlertStatus(String userID, String uRole){//提示信息状态

		HashMap<String ,String> map = getHashMapWithUser();

		// Only getHashMapWithUser's entries are sent, through sendRequest rather than
		// sendRequestCache.
		sendRequest(highWayNewApi.messageAlertStatus(getBodyWithHashMap(map)), R.id.messageAlertStatus);

	}

	//意见反馈
	public void feedbackProblem( String problemSubject, String problemContent, List<String> problemPicDataList, String userPhone, String userName, String uRole, String emailAddress){

		// Instead of a map, the fields go into a FeedbackProblemRequestInfo that Gson turns into
		// JSON, which lets the body carry problemPicDataList as a list; an empty string skips its
		// setter, so that field keeps the object's default.
		FeedbackProblemRequestInfo requestInfo = new FeedbackProblemRequestInfo();
		if (!TextUtils.isEmpty(problemSubject)){
			requestInfo.setProblemSubject(problemSubject);
		}
		if (!TextUtils.isEmpty(problemContent)){
			requestInfo.setProblemContent(problemContent);
		}
		if (!TextUtils.isEmpty(userPhone)){
			requestInfo.setUserPhone(userPhone);
		}

		if (!TextUtils.isEmpty(userName)){
			requestInfo.setUserName(userName);
		}

		if (!TextUtils.isEmpty(uRole)){
			requestInfo.setuRole(uRole);
		}

		if (!TextUtils.isEmpty(emailAddress)){
			requestInfo.setEmailAddress(emailAddress);
		}

		// A null list is skipped, while an empty non-null list is still set.
		if(problemPicDataList != null) {
			requestInfo.setProblemPicDataList(problemPicDataList);
		}
		// getBodyWithHashMap is called here with the JSON string rather than with a map.
		sendRequest(highWayNewApi.feedbackProblem(getBodyWithHashMap(new Gson().toJson(requestInfo))), R.id.feedbackProblem);

	}

	public void myScore(String userID, String uRole, String pageIndex, String pageSize, boolean isrefleash){//我的积分列表

		Map<String,String> map = getHashMapWithUser();
		map.put("pageIndex",pageIndex == null ? "" : pageIndex);
		map.put("pageSize",pageSize == null ? "" : pageSize);

		Type type = new TypeToken<InfoResult<MyScoreInfo>>(){}.getType();
		// Paged like myCollection, with a MyScoreInfo payload.
		sendRequestCache(highWayNewApi.myScore(getBodyWithHashMap(map)), R.id.myScore, "integral/front/common/myScore", map, type, isrefleash);

	}

	public void myOrderList(String userID, String uRole, String orderType, String pageIndex, String pageSize, boolean isrefleash){//我的订单列表

		Map<String,String> map = getHashMapWithUser();
		map.put("orderType",orderType == null ? "" : orderType);
		map.put("pageIndex",pageIndex == null ? "" : pageIndex);
		map.put("pageSize",pageSize == null ? "" : pageSize);

		// orderType is forwarded unchanged; the payload is a List of OrderInfo, whereas
		// orderDetailInfor expects a single OrderInfo.
		Type type = new TypeToken<InfoResult<List<OrderInfo>>>(){}.getType();
		sendRequestCache(highWayNewApi.myOrderList(getBodyWithHashMap(map)), R.id.myOrderList, "mall/front/shop/myOrderList", map, type, isrefleash);

	}

	public void applyAfterSale(String userID, String uRole, String orderID, String goodsID, String backGoodsReaseonKey, String userName, String userPhone){//申请售后


		// All five added keys are always present, "" for any null argument.
		Map<String,String> map = getHashMapWithUser();
		map.put("orderID",orderID == null ? "" : orderID);
		map.put("goodsID",goodsID == null ? "" : goodsID);
		map.put("backGoodsReaseonKey",backGoodsReaseonKey == null ? "" : backGoodsReaseonKey);
		map.put("userName",userName == null ? "" : userName);
		map.put("userPhone",userPhone == null ? "" : userPhone);

		sendRequest(highWayNewApi.applyAfterSale(getBodyWithHashMap(map)), R.id.applyAfterSale);

	}


	public void confirmReceivedGoods(String userID, String uRole, String orderID){//确认收货

		Map<String,String> map = getHashMapWithUser();
		map.put("orderID",orderID == null ? "" : orderID);

		sendRequest(highWayNewApi.confirmReceivedGoods(getBodyWithHashMap(map)), R.id.confirmReceivedGoods);

	}

	public void orderDetailInfor(String userID, String uRole, String orderID, String goodsID, boolean isrefleash){//订单详细信息

		Map<String,String> map = getHashMapWithUser();
		map.put("orderID",orderID == null ? "" : orderID);
		map.put("goodsID",goodsID == null ? "" : goodsID);

		// Both ids are sent, "" when null, and the reply is read as one OrderInfo.
		Type type = new TypeToken<InfoResult<OrderInfo>>(){}.getType();
		sendRequestCache(highWayNewApi.orderDetailInfor(getBodyWithHashMap(map)), R.id.orderDetailInfor, "mall/front/shop/orderDetailInfor", map, type, isrefleash);

	}

	/**
	 * Login-checked like myPublishedClassCircle: the arguments go into a join point built from
	 * cancelAfterSaleJoinPoint, and cancelAfterSaleAdvice decides whether doCancelAfterSale runs.
	 */
	@CheckLogin
	public void cancelAfterSale(String userID, String uRole, String orderID, String goodsID, boolean isrefleash){//取消售后

		// cancelAfterSaleJoinPoint is declared at the bottom of the class but is assigned by
		// initJoinPoints in the static initializer, so it is set before this line can run.
		final JoinPoint joinPoint = Factory.makeJP(CenterLogic.cancelAfterSaleJoinPoint,this,this,new Object[]{userID,uRole,orderID,goodsID,Conversions.booleanObject(isrefleash)});
		cancelAfterSaleAdvice(this,userID,uRole,orderID,goodsID,isrefleash,joinPoint, CheckLoginAspectJ.aspectOf(), (org.aspectj.lang.ProceedingJoinPoint) joinPoint);

	}
	/**
	 * Unlike the other two do methods, empty or null values are left out rather than sent as "";
	 * for example a null goodsID leaves no goodsID key. The result goes through sendRequestCache
	 * with an OrderInfo payload.
	 */
	private static final void doCancelAfterSale(CenterLogic logic, String userID, String uRole, String orderID, String goodsID, boolean isrefleash, JoinPoint joinPoint) {
		Map<String,String> map = logic.getHashMap();
		if (!TextUtils.isEmpty(userID)){
			map.put("userID",userID);
		}
		if (!TextUtils.isEmpty(uRole)){
			map.put("uRole",uRole);
		}
		if (!TextUtils.isEmpty(orderID)){
			map.put("orderID",orderID);
		}
		if (!TextUtils.isEmpty(goodsID)){
			map.put("goodsID",goodsID);
		}

		Type type = new TypeToken<InfoResult<OrderInfo>>(){}.getType();
		logic.sendRequestCache(logic.highWayNewApi.cancelAfterSale(logic.getBodyWithHashMap(map)), R.id.cancelAfterSale, "mall/front/shop/cancelAfterSale", map, type, isrefleash);
	}

	public void expressInfor(String userID, String uRole, String orderID, boolean isrefleash){//物流信息

		Map<String,String> map = getHashMapWithUser();
		map.put("orderID",orderID == null ? "" : orderID);

		// The reply is read as an ExpressInfo; a null orderID is sent as "".
		Type type = new TypeToken<InfoResult<ExpressInfo>>(){}.getType();
		sendRequestCache(highWayNewApi.expressInfor(getBodyWithHashMap(map)), R.id.expressInfor, "mall/front/shop/expressInfor", map, type, isrefleash);

	}

	public void manageDeliveryAddress(String userID, String uRole, String type, String addressID, String addressUserName, String addressUserPhone, String normalStatus, String replaceStatus, String addressName, String addressArea, String addressDetailArea){//管理收货地址

		// Every address field is sent, "" when null, whatever type holds; type, addressID, the two
		// status values and the address parts are forwarded without checks.
		Map<String,String> map = getHashMapWithUser();
		map.put("type",type == null ? "" : type);
		map.put("addressID",addressID == null ? "" : addressID);
		map.put("addressUserName",addressUserName == null ? "" : addressUserName);
		map.put("addressUserPhone",addressUserPhone == null ? "" : addressUserPhone);
		map.put("addressName",addressName == null ? "" : addressName);
		map.put("normalStatus",normalStatus == null ? "" : normalStatus);
		map.put("replaceStatus",replaceStatus == null ? "" : replaceStatus);
		map.put("addressArea",addressArea == null ? "" : addressArea);
		map.put("addressDetailArea",addressDetailArea == null ? "" : addressDetailArea);

		sendRequest(highWayNewApi.manageDeliveryAddress(getBodyWithHashMap(map)), R.id.manageDeliveryAddress);

	}

	public void deliveryAddressList(String userID, String uRole, boolean isrefleash){
		HashMap<String ,String> map = getHashMapWithUser();
		// Only getHashMapWithUser's entries are sent, and the reply is read as a MyAddressInfo.
		Type type = new TypeToken<InfoResult<MyAddressInfo>>(){}.getType();
		sendRequestCache(highWayNewApi.deliveryAddressList(getBodyWithHashMap(map)), R.id.deliveryAddressList, "mall/front/shop/deliveryAddressList", map, type, isrefleash);

	}

	public void replaceList(String userID, String uRole, String longitude, String latitude, boolean isrefleash){

		Map<String,String> map = getHashMapWithUser();
		// Coordinates arrive as strings and are forwarded unparsed, with null becoming "", so no
		// range check happens here.
		map.put("longitude",longitude == null ? "" : longitude);
		map.put("latitude",latitude == null ? "" : latitude);

		Type type = new TypeToken<InfoResult<MyReplaceInfo>>(){}.getType();
		sendRequestCache(highWayNewApi.replaceList(getBodyWithHashMap(map)), R.id.replaceList, "mall/front/shop/replaceList", map, type, isrefleash);

	}


	public void integralRuleDetail(String userID, String uRole, boolean isrefleash){
		HashMap<String ,String> map = getHashMapWithUser();
		// Only getHashMapWithUser's entries are sent, and the reply is read as a ScoreRuleInfo.
		Type type = new TypeToken<InfoResult<ScoreRuleInfo>>(){}.getType();
		sendRequestCache(highWayNewApi.integralRuleDetail(getBodyWithHashMap(map)), R.id.integralRuleDetail, "basis/front/common/integralRuleDetail", map, type, isrefleash);

	}

	//删除订单
	public void deleteOrder(String userID, String uRole, String orderID){//删除订单

		// deleteOrder, cancelOrder and buyOrderAgain differ only in the API call and R.id tag;
		// each sends the order id, "" when null.
		Map<String,String> map = getHashMapWithUser();
		map.put("orderID",orderID == null ? "" : orderID);
		sendRequest(highWayNewApi.deleteOrder(getBodyWithHashMap(map)), R.id.deleteOrder);

	}
	//取消订单
	public void cancelOrder(String userID, String uRole, String orderID){

		Map<String,String> map = getHashMapWithUser();
		map.put("orderID",orderID == null ? "" : orderID);
		sendRequest(highWayNewApi.cancelOrder(getBodyWithHashMap(map)), R.id.cancelOrder);

	}
	//再次购买
	public void buyOrderAgain(String userID, String uRole, String orderID){

		Map<String,String> map = getHashMapWithUser();
		map.put("orderID",orderID == null ? "" : orderID);
		sendRequest(highWayNewApi.buyOrderAgain(getBodyWithHashMap(map)), R.id.buyOrderAgain);

	}
	//申请退款
	public void applyBackMoney(String userID, String uRole, String orderID, String goodsID){

		Map<String,String> map = getHashMapWithUser();
		// Adds goodsID next to orderID, both "" when null.
		map.put("orderID",orderID == null ? "" : orderID);
		map.put("goodsID",goodsID == null ? "" : goodsID);
		sendRequest(highWayNewApi.applyBackMoney(getBodyWithHashMap(map)), R.id.applyBackMoney);

	}
	//清空用户绑定的银行卡信息
	public void clearBankInfo(String userID, String uRole, boolean isrefreash){
		// Built from getHashMap with userID and uRole put explicitly; it goes through
		// sendRequestCache with the raw InfoResult type and the isrefreash flag.
		Map<String,String> map = getHashMap();
		map.put("userID",userID == null ? "" : userID);
		map.put("uRole",uRole == null ? "" : uRole);

		Type type = new TypeToken<InfoResult>(){}.getType();
		sendRequestCache(highWayNewApi.clearBankInfo(getBodyWithHashMap(map)), R.id.clearBankInfo, "organization/front/user/clearBankInfo", map, type, isrefreash);

	}

	public void setUserRemark(String userID, String memoType,String otherUserID,String bMemoType,String remarkName){

		try {
			// All five values are put as given, nulls included, and memoType and bMemoType are
			// forwarded without interpretation; any exception is printed and swallowed.
			Map<String,String> map = getHashMap();
			map.put("userID",userID);
			map.put("otherUserID",otherUserID);
			map.put("memoType",memoType);
			map.put("bMemoType",bMemoType);
			map.put("remarkName",remarkName);

			sendRequest(highWayNewApi.setUserRemark(getBodyWithHashMap(map)), R.id.my_child_user_remark);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void otherPublishedClassCircle(String userID, String otherUserID,String uRole,String otherUserRole,String newsType, int pageIndex) {

		try {
			// pageSize is fixed at 10 and pageIndex is an int turned into text, so page 3 sends
			// pageIndex "3" and pageSize "10"; the other values go in as given, nulls included,
			// and any exception is printed, not rethrown.
			Map<String, String> map = getHashMap();
			map.put("userID", userID);
			map.put("otherUserID", otherUserID);
			map.put("uRole", uRole);
			map.put("otherUserRole",otherUserRole);
			map.put("newsType",newsType);
			map.put("pageIndex",String.valueOf(pageIndex));
			map.put("pageSize",String.valueOf(10));
			sendRequest(highWayNewApi.otherPublishedClassCircle(getBodyWithHashMap(map)), R.id.otherPublishedClassCircle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//身份列表
	public void switchUserRoleList(String userID, boolean isrefleash){
		HashMap<String ,String> map = getHashMapWithUser();
		// The reply is read as a List of SchoolInfo.
		Type type = new TypeToken<InfoResult<List<SchoolInfo>>>(){}.getType();
		sendRequestCache(highWayNewApi.switchUserRoleList(getBodyWithHashMap(map)), R.id.switchUserRoleList, "basis/front/teacher/switchUserRoleList", map, type, isrefleash);

	}

	//切换身份
	public void switchRole(String userID, String swicthRoleId){
		Map<String,String> map = getHashMap();
		// userID is sent as "" when null; uRoleID is added only for a non-empty role id.
		map.put("userID",userID == null ? "" : userID);
		if (!TextUtils.isEmpty(swicthRoleId)){
			map.put("uRoleID",swicthRoleId);
			// MyDroid.swicthRoleId is changed before the request is sent, so it holds the new id
			// even if the switch later fails.
			MyDroid.swicthRoleId = swicthRoleId;
		}

		// The doOnNext callback runs on each emitted result before that result travels further
		// down the chain to sendRequest's handling.
		sendRequest(highWayNewApi.switchRole(getBodyWithHashMap(map)).doOnNext(new Action1Impl<UserInfo>() {
			@Override
			public void nextCall(InfoResult<UserInfo> result) {
				//保留当前token并保存切换后的用户信息
				try {
					// A null result or null data skips saving, so the stored user stays as it was.
					if (result != null && result.getData() != null) {
                        UserInfo userInfo = result.getData();
						// The switched UserInfo takes the token of the user saved now, so the
						// session token carries over to the new role; any exception in this block
						// is caught and printed.
						String token = MyDroid.getsInstance().getUserInfo().getToken();
						userInfo.setToken(token);
						MyDroid.getsInstance().saveLoginUser(userInfo);
					}
				}catch (Exception e){
					e.printStackTrace();
				}

			}
		}), R.id.switchRole);

	}


	/**
	 * Reads the CheckLogin annotation back from the Method behind the join point's signature. If
	 * the annotation is present, doCancelAfterSale runs only when MyDroid reports a login;
	 * otherwise only a log line is written and no request goes out. If it is absent, the request
	 * runs unconditionally. The return value is always null.
	 */
	private static final Object cancelAfterSaleAdvice(CenterLogic logic, String userID, String uRole, String orderID, String goodsID, boolean isrefleash, JoinPoint joinPoint, CheckLoginAspectJ aspectInstance, ProceedingJoinPoint proceedingJoinPoint){
		Log.i("CheckLogin", "checkLogin: ");
		// The cast to MethodSignature holds because the static part was built with makeMethodSig.
		MethodSignature methodSignature = (MethodSignature) proceedingJoinPoint.getSignature();
		CheckLogin checkLogin = methodSignature.getMethod().getAnnotation(CheckLogin.class);
		if (checkLogin != null) {//需要检查
			if (MyDroid.getsInstance().isLogined()) {
				//登录成功
				Log.i("CheckLogin", "checkLogin: 登录成功 ");
				doCancelAfterSale(logic, userID, uRole, orderID, goodsID, isrefleash, proceedingJoinPoint);
			} else {
				//登录失败
				Log.i("CheckLogin", "checkLogin: 请登录");
			}
		} else {//不需要检查
			doCancelAfterSale(logic, userID, uRole, orderID, goodsID, isrefleash, proceedingJoinPoint);
		}
		return null;
	}
	/**
	 * Same decision as cancelAfterSaleAdvice, ending in doMyPublishedClassCircle when the check
	 * passes.
	 */
	private static final Object myPublishedClassCircleAdvice(CenterLogic logic, String userID, String uRole,String  newsType, String pageIndex, String pageSize, boolean isrefleash, JoinPoint joinPoint, CheckLoginAspectJ aspectInstance, ProceedingJoinPoint proceedingJoinPoint) {

		Log.i("CheckLogin", "checkLogin: ");
		MethodSignature methodSignature = (MethodSignature) proceedingJoinPoint.getSignature();
		CheckLogin checkLogin = methodSignature.getMethod().getAnnotation(CheckLogin.class);
		if (checkLogin != null) {//需要检查
			if (MyDroid.getsInstance().isLogined()) {
				//登录成功
				Log.i("CheckLogin", "checkLogin: 登录成功 ");
				doMyPublishedClassCircle(logic, userID, uRole, newsType, pageIndex, pageSize, isrefleash, proceedingJoinPoint);
			} else {
				//登录失败
				Log.i("CheckLogin", "checkLogin: 请登录");
			}
		} else {//不需要检查
			doMyPublishedClassCircle(logic, userID, uRole, newsType, pageIndex, pageSize, isrefleash, proceedingJoinPoint);
		}
		return null;
	}
	/**
	 * Same decision as cancelAfterSaleAdvice, ending in doMyPublishedGrowData when the check
	 * passes.
	 */
	private static final Object myPublishedGrowDataAdvice(CenterLogic logic, String userID, String uRole,String  newsType, String pageIndex, String pageSize, boolean isrefleash, JoinPoint joinPoint, CheckLoginAspectJ aspectInstance, ProceedingJoinPoint proceedingJoinPoint) {

		Log.i("CheckLogin", "checkLogin: ");
		MethodSignature methodSignature = (MethodSignature) proceedingJoinPoint.getSignature();
		CheckLogin checkLogin = methodSignature.getMethod().getAnnotation(CheckLogin.class);
		if (checkLogin != null) {//需要检查
			if (MyDroid.getsInstance().isLogined()) {
				//登录成功
				Log.i("CheckLogin", "checkLogin: 登录成功 ");
				doMyPublishedGrowData(logic, userID, uRole, newsType, pageIndex, pageSize, isrefleash, proceedingJoinPoint);
			} else {
				//登录失败
				Log.i("CheckLogin", "checkLogin: 请登录");
			}
		} else {//不需要检查
			doMyPublishedGrowData(logic, userID, uRole, newsType, pageIndex, pageSize, isrefleash, proceedingJoinPoint);
		}
		return null;
	}

	/**
	 * Static parts for the login-checked methods, filled once by initJoinPoints from the static
	 * initializer and then shared by every call and instance.
	 */
	private static JoinPoint.StaticPart myPublishedClassCircleJoinPoint;
	private static JoinPoint.StaticPart myPublishedGrowDataJoinPoint;
	static {
		// Runs at class initialization, before any public method can reach Factory.makeJP with
		// these parts.
		initJoinPoints();
	}

	private static void initJoinPoints() {
		// The Factory is tied to this class and a file name string, which the created static parts
		// use for their source location.
		Factory factory = new Factory("CenterLogic.java", CenterLogic.class);
		// Each signature lists the method's parameter types colon-separated; they must match the
		// declared parameters, because the advice asks this signature for its Method to read
		// CheckLogin from it, and a mismatch breaks that lookup. The "1" modifiers string is the
		// public flag.
		myPublishedClassCircleJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "myPublishedClassCircle", "com.rd.buildeducationxzteacher.logic.center.CenterLogic", "java.lang.String:java.lang.String:java.lang.String:java.lang.String:java.lang.String:boolean", "userID:uRole:newsType:pageIndex:pageSize:isRefresh", "", "void"), 254);
		myPublishedGrowDataJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "myPublishedGrowData", "com.rd.buildeducationxzteacher.logic.center.CenterLogic", "java.lang.String:java.lang.String:java.lang.String:java.lang.String:java.lang.String:boolean", "userID:uRole:newsType:pageIndex:pageSize:isRefresh", "", "void"), 279);

		// cancelAfterSaleJoinPoint is assigned here even though its field declaration comes later
		// in the file.
		cancelAfterSaleJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "cancelAfterSale", "com.rd.buildeducationxzteacher.logic.center.CenterLogic", "java.lang.String:java.lang.String:java.lang.String:java.lang.String:boolean", "userID:uRole:orderID:goodsID:isRefresh", "", "void"), 604);

	}
	/**
	 * Has no initializer: static initializers run in textual order, so adding one here would run
	 * after the static block and overwrite the value set by initJoinPoints.
	 */
	private static JoinPoint.StaticPart cancelAfterSaleJoinPoint;


}
