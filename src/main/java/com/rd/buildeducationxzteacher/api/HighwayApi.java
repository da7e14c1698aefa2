/*
 * Declares the Retrofit service for the teacher app's HTTP back end. It covers login and account,
 * notifications, the address book, class circle posts, child growth records, chat groups,
 * attendance, the shop and orders, and payment and bank cards. Most endpoints post a form-encoded
 * map of string fields. Those that carry files use multipart, with a map of RequestBody text parts
 * plus MultipartBody.Part file parts. Each reply is parsed into InfoResult, typed with a model
 * class where data comes back and raw where only status matters. All methods return an RxJava 1
 * Observable except checkVersionRequest and deleteCommentRF, which return a Retrofit Call.
 */
package com.rd.buildeducationxzteacher.api;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.model.VersionInfo;
import com.rd.buildeducationxzteacher.model.AddressBookSearchInfo;
import com.rd.buildeducationxzteacher.model.AlbumInfo;
import com.rd.buildeducationxzteacher.model.AllGroupInfo;
import com.rd.buildeducationxzteacher.model.AttendanceListInfo;
import com.rd.buildeducationxzteacher.model.BankCardInfo;
import com.rd.buildeducationxzteacher.model.BankCardListInfo;
import com.rd.buildeducationxzteacher.model.BankPayAddressInfo;
import com.rd.buildeducationxzteacher.model.BodyInfo;
import com.rd.buildeducationxzteacher.model.ChatGroupInfo;
import com.rd.buildeducationxzteacher.model.ChildGrouthInfo;
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.model.ClassAttendanceStatusListInfo;
import com.rd.buildeducationxzteacher.model.ClassCircleInfo;
import com.rd.buildeducationxzteacher.model.ClassInfo;
import com.rd.buildeducationxzteacher.model.CmbPayInfo;
import com.rd.buildeducationxzteacher.model.ColleagueInfo;
import com.rd.buildeducationxzteacher.model.CollectionMessageInfo;
import com.rd.buildeducationxzteacher.model.ConversationStatusInfo;
import com.rd.buildeducationxzteacher.model.DataDictInfo;
import com.rd.buildeducationxzteacher.model.DossierInfo;
import com.rd.buildeducationxzteacher.model.ExpressInfo;
import com.rd.buildeducationxzteacher.model.GoodsInfo;
import com.rd.buildeducationxzteacher.model.GrouthRecordInfo;
import com.rd.buildeducationxzteacher.model.HandWebSiteListInfo;
import com.rd.buildeducationxzteacher.model.HomeListInfo;
import com.rd.buildeducationxzteacher.model.MessageAlertStatusInfo;
import com.rd.buildeducationxzteacher.model.MyAddressInfo;
import com.rd.buildeducationxzteacher.model.MyCollectionInfo;
import com.rd.buildeducationxzteacher.model.MyCommentInfo;
import com.rd.buildeducationxzteacher.model.MyConfirmInfo;
import com.rd.buildeducationxzteacher.model.MyHomeBannerInfo;
import com.rd.buildeducationxzteacher.model.MyIssueInfo;
import com.rd.buildeducationxzteacher.model.MyPraiseInfo;
import com.rd.buildeducationxzteacher.model.MyReplaceInfo;
import com.rd.buildeducationxzteacher.model.MyScoreInfo;
import com.rd.buildeducationxzteacher.model.NotifyListInfo;
import com.rd.buildeducationxzteacher.model.NotifyScopeListInfo;
import com.rd.buildeducationxzteacher.model.NotifyUnreadBadgeCountInfo;
import com.rd.buildeducationxzteacher.model.OrderInfo;
import com.rd.buildeducationxzteacher.model.PayPasswordStatusInfo;
import com.rd.buildeducationxzteacher.model.PaymentInfo;
import com.rd.buildeducationxzteacher.model.PaymentRecordListInfo;
import com.rd.buildeducationxzteacher.model.PermissionManageInfo;
import com.rd.buildeducationxzteacher.model.ProfileSettingInfo;
import com.rd.buildeducationxzteacher.model.ReceiptListInfo;
import com.rd.buildeducationxzteacher.model.RemarkInfo;
import com.rd.buildeducationxzteacher.model.RongVideoInfo;
import com.rd.buildeducationxzteacher.model.SchoolInfo;
import com.rd.buildeducationxzteacher.model.ScoreRuleInfo;
import com.rd.buildeducationxzteacher.model.SectionListInfo;
import com.rd.buildeducationxzteacher.model.SendMailListInfo;
import com.rd.buildeducationxzteacher.model.ShopCardInfo;
import com.rd.buildeducationxzteacher.model.SystemNotifyInfo;
import com.rd.buildeducationxzteacher.model.TabLayoutInfo;
import com.rd.buildeducationxzteacher.model.TabShopLayoutInfo;
import com.rd.buildeducationxzteacher.model.ThirdPlatformPayInfo;
import com.rd.buildeducationxzteacher.model.UserCardInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

import rx.Observable;

public interface HighwayApi {

	//发送短信验证码
	@FormUrlEncoded
	@POST("get/common/smsCode")
	Observable<InfoResult> smsCode(@FieldMap Map<String, String> map);

	//用户注册
	@FormUrlEncoded
	@POST("get/common/userRegister")
	Observable<InfoResult<UserInfo>> userRegister(@FieldMap Map<String, String> map);

	//用户登录(获取用户信息)
	@FormUrlEncoded
	@POST("get/teacher/teacherLogin")
	Observable<InfoResult<UserInfo>> userLogin(@FieldMap Map<String, String> map);

	//重置密码
	@FormUrlEncoded
	@POST("get/common/resetPassword")
	Observable<InfoResult> resetPassword(@FieldMap Map<String, String> map);

	//获取学校，班级，孩子
	@FormUrlEncoded
	@POST("get/common/schoolDataList")
	Observable<InfoResult<List<SchoolInfo>>> schoolDataList(@FieldMap Map<String, String> map);

	//退出登录
	@FormUrlEncoded
	@POST("get/common/userLogout")
	Observable<InfoResult> userLogout(@FieldMap Map<String, String> map);

	//首页banner
	@FormUrlEncoded
	@POST("get/common/homeBannerInfor")
	Observable<InfoResult<MyHomeBannerInfo>> homeBannerInfor(@FieldMap Map<String, String> map);

	//首页资讯列表
	@FormUrlEncoded
	@POST("get/common/homeInforList")
	Observable<InfoResult<List<HomeListInfo>>> homeInforList(@FieldMap Map<String, String> map);

	//获取信息提醒状态
	@FormUrlEncoded
	@POST("get/common/messageAlertStatus")
	Observable<InfoResult<MessageAlertStatusInfo>> messageAlertStatus(@FieldMap Map<String, String> map);

	//修改信息提醒状态
	@FormUrlEncoded
	@POST("get/common/manageMessageAlert")
	Observable<InfoResult> manageMessageAlert(@FieldMap Map<String, String> map);

	//消息通知-未读通知总数量
	@FormUrlEncoded
	@POST("get/notify/notifyUnreadBadgeCount")
	Observable<InfoResult<NotifyUnreadBadgeCountInfo>> notifyUnreadBadgeCount(@FieldMap Map<String, String> map);
	//收件箱通知列表
	@FormUrlEncoded
	@POST("get/notify/inboxNotifyList")
	Observable<InfoResult<NotifyListInfo>> getNotifyList(@FieldMap Map<String, String> map);
	//系统通知全部标记已读
	@FormUrlEncoded
	@POST("get/notify/readAllSystemNotifyList")
	Observable<InfoResult> readAllSystemNotifyList(@FieldMap Map<String, String> map);
	//删除系统通知
	@FormUrlEncoded
	@POST("get/notify/deleteSystemNotify")
	Observable<InfoResult> deleteSystemNofity(@FieldMap Map<String, String> map);
	//清除所有系统通知
	@FormUrlEncoded
	@POST("get/notify/ClearSystemNotifyList")
	Observable<InfoResult> ClearSystemNotifyList(@FieldMap Map<String, String> map);
	//系统通知列表
	@FormUrlEncoded
	@POST("get/notify/systemNotifyList")
	Observable<InfoResult<List<SystemNotifyInfo>>> getSystemNotifyList(@FieldMap Map<String, String> map);
	//标记通知已查看
	@FormUrlEncoded
	@POST("get/notify/readNotify")
	Observable<InfoResult> readNotify(@FieldMap Map<String, String> map);
	//删除通知
	@FormUrlEncoded
	@POST("get/notify/deleteNofity")
	Observable<InfoResult> deleteNofity(@FieldMap Map<String, String> map);

	//获取数据类型
	@FormUrlEncoded
	@POST("get/common/getDataType")
	Observable<InfoResult<List<DataDictInfo>>> getDataType(@FieldMap Map<String, String> map);

	//我的积分
	@FormUrlEncoded
	@POST("get/common/myScore")
	Observable<InfoResult<MyScoreInfo>> myScore(@FieldMap Map<String, String> map);
	//积分规则
	@FormUrlEncoded
	@POST("get/common/integralRuleDetail")
	Observable<InfoResult<ScoreRuleInfo>> integralRuleDetail(@FieldMap Map<String, String> map);

	//我的收藏列表
	@FormUrlEncoded
	@POST("get/common/myCollection")
	Observable<InfoResult<MyCollectionInfo>> myCollection(@FieldMap Map<String, String> map);
	//添加收藏
	@FormUrlEncoded
	@POST("get/collect/addCollection")
	Observable<InfoResult> addCollection(@FieldMap Map<String, String> map);
	//取消收藏
	@FormUrlEncoded
	@POST("get/collect/cancelCollection")
	Observable<InfoResult> cancelCollection(@FieldMap Map<String, String> map);

	//我的代转列表
	@FormUrlEncoded
	@POST("get/common/replaceList")
	Observable<InfoResult<MyReplaceInfo>> replaceList(@FieldMap Map<String, String> map);
	//内部转发
	@FormUrlEncoded
	@POST("get/common/internalTransmit")
	Observable<InfoResult> internalTransmit(@FieldMap Map<String, String> map);

	//修改密码
	@FormUrlEncoded
	@POST("get/common/changePassword")
	Observable<InfoResult> changePassword(@FieldMap Map<String, String> map);
	//修改手机号
	@FormUrlEncoded
	@POST("get/common/changePhoneNumber")
	Observable<InfoResult> changePhoneNumber(@FieldMap Map<String, String> map);
	//关于我们
	@FormUrlEncoded
	@POST("get/common/aboutUs")
	Observable<InfoResult> aboutUs(@FieldMap Map<String, String> map);

	//收货地址列表
	@FormUrlEncoded
	@POST("get/common/deliveryAddressList")
	Observable<InfoResult<MyAddressInfo>> deliveryAddressList(@FieldMap Map<String, String> map);
	//删除新增收货地址
	@FormUrlEncoded
	@POST("get/common/manageDeliveryAddress")
	Observable<InfoResult> manageDeliveryAddress(@FieldMap Map<String, String> map);

	//首页通讯录，获取所有联系人
	@FormUrlEncoded
	@POST("get/teacher/allLinkPeople")
	Observable<InfoResult<AddressBookSearchInfo>> getAllLinkPeople(@FieldMap Map<String, String> map);
	//获取通讯录教师列表
	@FormUrlEncoded
	@POST("get/teacher/addressBookColleagueList")
	Observable<InfoResult<List<ColleagueInfo>>> getColleagueList(@FieldMap Map<String, String> map);
	//修改用户备注
	@FormUrlEncoded
	@POST("get/common/remarkUserName")
	Observable<InfoResult> setUserRemark(@FieldMap Map<String, String> map);
	//获取班级列表
	@FormUrlEncoded
	@POST("get/teacher/addressBookParentList")
	Observable<InfoResult<List<ClassInfo>>> getParentsClassList(@FieldMap Map<String, String> map);
	//获取备注列表
	@FormUrlEncoded
	@POST("get/teacher/remarkList")
	Observable<InfoResult<List<RemarkInfo>>> remarkList(@FieldMap Map<String, String> map);

	//获取班级的孩子列表
	@FormUrlEncoded
	@POST("get/teacher/teacherGetClassChildList")
	Observable<InfoResult<List<ChildInfo>>> getChildList(@FieldMap Map<String, String> map);
	/**
	 * Posts to the same path as getChildList, with the same parameter and return type, so the two
	 * methods send identical requests. A caller can use either, and a change to this endpoint has
	 * to be made in both declarations to keep them matching.
	 */
	@FormUrlEncoded
	@POST("get/teacher/teacherGetClassChildList")
	Observable<InfoResult<List<ChildInfo>>> teacherGetClassChildList(@FieldMap Map<String, String> map);

	//教师登陆资料，动态权限（app使用）
	@FormUrlEncoded
	@POST("get/teacher/teacherLoginInfo")
	Observable<InfoResult<UserInfo>> getUserLoginInfo(@FieldMap Map<String, String> map);
	//获取老师的所有学校列表（老师切换身份，带出学校列表，在去切换）
	@FormUrlEncoded
	@POST("get/teacher/switchUserRoleList")
	Observable<InfoResult<List<SchoolInfo>>> switchUserRoleList(@FieldMap Map<String, String> map);
	//身份切换，是对老师身份的切换(获取登录信息)
	@FormUrlEncoded
	@POST("get/teacher/switchRole")
	Observable<InfoResult<UserInfo>> switchRole(@FieldMap Map<String, String> map);

	//删除家长
	@FormUrlEncoded
	@POST("get/teacher/deleteParent")
	Observable<InfoResult> deleteParent(@FieldMap Map<String, String> map);
	//获取可邀请家长列表
	@FormUrlEncoded
	@POST("get/teacher/parentsNotUseList")
	Observable<InfoResult<List<ChildInfo>>> getToInviteParentsList(@FieldMap Map<String, String> map);
	//老师发送邀请给家长
	@FormUrlEncoded
	@POST("get/teacher/sendInvite")
	Observable<InfoResult> sendInvitesToParent(@FieldMap Map<String, String> map);

	//班级圈动态
	@FormUrlEncoded
	@POST("get/classCircle/classCircleNews")
	Observable< InfoResult<List<ClassCircleInfo>> > classCircleNews(@FieldMap Map<String, String> map);
	//发布班级圈
	@POST("get/classCircle/publishClassCircle")
	@Multipart
	Observable< InfoResult > publishClassCircle(@PartMap Map<String, RequestBody> map,
			@Part List<MultipartBody.Part> list);
	/**
	 * Overload of publishClassCircle that has no file parts. The body is still multipart, built
	 * only from the RequestBody text parts in the map, so the server receives the same encoding as
	 * the version with attachments. Retrofit tells the two apart only by their parameter lists, so
	 * they share the path and annotations. Callers pick this one when the post has no images,
	 * rather than passing an empty part list.
	 */
	@POST("get/classCircle/publishClassCircle")
	@Multipart
	Observable< InfoResult > publishClassCircle(@PartMap Map<String, RequestBody> map);
	//删除班级圈
	@FormUrlEncoded
	@POST("get/classCircle/deleteClassCircle")
	Observable<InfoResult> deleteClassCircle(@FieldMap Map<String, String> map);
	//表态（点赞）
	@FormUrlEncoded
	@POST("get/upvote/like")
	Observable<InfoResult> praiseToServer(@FieldMap Map<String, String> map);
	//查看他人资料设置  班级圈设置
	@FormUrlEncoded
	@POST("get/classCircle/otherUserProfileSetting")
	Observable<InfoResult<ProfileSettingInfo>> getUserProfileSetting(@FieldMap Map<String, String> map);
	//屏蔽他人班级圈
	@FormUrlEncoded
	@POST("get/classCircle/shieldClassCircle")
	Observable<InfoResult> shieldClassCircle(@FieldMap Map<String, String> map);
	//修改班级圈设置
	@FormUrlEncoded
	@POST("get/classCircle/changeOtherUserProfileSetting")
	Observable<InfoResult> setUserProfileSetting(@FieldMap Map<String, String> map);

	//孩子动态（首页成长档案）
	@FormUrlEncoded
	@POST("get/homePage/grouthRecordHomeInforList")
	Observable<InfoResult<List<GrouthRecordInfo>>> grouthRecordHomeInforList(@FieldMap Map<String, String> map);
	//孩子成长动态的最新
	@FormUrlEncoded
	@POST("get/sendWord/grouthRecordInforList")
	Observable< InfoResult<List<GrouthRecordInfo>> > grouthRecordInforList(@FieldMap Map<String, String> map);
	//成长时刻列表
	@FormUrlEncoded
	@POST("get/specialTime/grouthSpecialTimeInforList")
	Observable< InfoResult<List<GrouthRecordInfo>> > grouthSpecialTimeInforList(@FieldMap Map<String, String> map);
	//孩子照片墙
	@FormUrlEncoded
	@POST("get/document/grouthImageList")
	Observable< InfoResult<AlbumInfo> > grouthImageList(@FieldMap Map<String, String> map);
	//孩子电子档案
	@FormUrlEncoded
	@POST("get/document/grouthDossierInforList")
	Observable< InfoResult<List<DossierInfo>> > grouthDossierInforList(@FieldMap Map<String, String> map);

	//删除孩子成长动态
	@FormUrlEncoded
	@POST("get/specialTime/deleteGrouthContentInfor")
	Observable<InfoResult> deleteGrouthContentInfor(@FieldMap Map<String, String> map);
	//屏蔽电子档案和照片墙
	@FormUrlEncoded
	@POST("get/document/shieldGrouthContentInfor")
	Observable<InfoResult> shieldGrouthContentInfor(@FieldMap Map<String, String> map);
	//取消关联孩子
	@FormUrlEncoded
	@POST("get/parent/cancelRelevanceChild")
	Observable<InfoResult> cancelRelevanceChild(@FieldMap Map<String, String> map);
	//切换儿童封面图片
	@POST("get/parent/grouthChangeChildCoverImage")
	@Multipart
	Observable< InfoResult > grouthChangeChildCoverImage(@PartMap Map<String, RequestBody> map,
			@Part MultipartBody.Part file);
	//获取身体成长记录
	@FormUrlEncoded
	@POST("get/height/grouthBodyInforList")
	Observable< InfoResult<List<BodyInfo>> > grouthBodyInforList(@FieldMap Map<String, String> map);
	//身高体重数据图表
	@FormUrlEncoded
	@POST("get/height/getHeightAndWeightData")
	Observable<InfoResult<ChildGrouthInfo>> getHeightAndWeightData(@FieldMap Map<String, String> map);
	//记录身高，体重
	@FormUrlEncoded
	@POST("get/height/addChildBodyInfor")
	Observable<InfoResult> addChildBodyInfor(@FieldMap Map<String, String> map);
	//获取孩子名片
	@FormUrlEncoded
	@POST("get/common/childCallingCardInfor")
	Observable<InfoResult<ChildInfo>> getChildCardInfo(@FieldMap Map<String, String> map);

	//新建会话，单聊，群聊、获取详情
	@FormUrlEncoded
	@POST("get/common/chatGroupInfo")
	Observable<InfoResult> chatGroupInfo(@FieldMap Map<String, String> map);
	//获取群聊成员列表
	@FormUrlEncoded
	@POST("get/common/chatGroupMemberList")
	Observable<InfoResult<List<UserInfo>>> getGroupUserInfoList(@FieldMap Map<String, String> map);
	//新建群聊
	@FormUrlEncoded
	@POST("get/teacher/createChatGroup")
	Observable<InfoResult<ChatGroupInfo>> createChatGroup(@FieldMap Map<String, String> map);
	//修改群聊名称
	@FormUrlEncoded
	@POST("get/teacher/editChatGroupName")
	Observable<InfoResult> changeGroupUserName(@FieldMap Map<String, String> map);
	//首页消息（所有会话列表和数据）
	@FormUrlEncoded
	@POST("get/common/chatGroupList")
	Observable<InfoResult<List<ChatGroupInfo>>> getGroupInfoList(@FieldMap Map<String, String> map);
	//某用户聊天通知开关
	@FormUrlEncoded
	@POST("get/common/changeChatSetting")
	Observable<InfoResult> setChatSettingStatus(@FieldMap Map<String, String> map);
	//管理老师权限
	@FormUrlEncoded
	@POST("get/teacher/manageAuthorization")
	Observable<InfoResult> manageAuthorization(@FieldMap Map<String, String> map);
	//权限列表
	@FormUrlEncoded
	@POST("get/teacher/authorizationList")
	Observable<InfoResult<List<PermissionManageInfo>>> authorizationList(@FieldMap Map<String, String> map);
	//获取用户群聊列表
	@FormUrlEncoded
	@POST("get/common/allChatGroupList")
	Observable<InfoResult<List<AllGroupInfo>>> allChatGroupList(@FieldMap Map<String, String> map);
	//移除群聊
	@FormUrlEncoded
	@POST("get/common/removeChatGroup")
	Observable<InfoResult> removeChatGroup(@FieldMap Map<String, String> map);
	//退出群聊
	@FormUrlEncoded
	@POST("get/common/quitChatGroup")
	Observable<InfoResult> quitChatGroup(@FieldMap Map<String, String> map);
	//会话设置
	@FormUrlEncoded
	@POST("get/common/chatSettingStatus")
	Observable<InfoResult<List<ConversationStatusInfo>>> getChatSettingStatus(@FieldMap Map<String, String> map);
	//上传聊天视频消息
	@Multipart
	@POST("get/common/rcUploadVideoMessage")
	Observable<InfoResult<RongVideoInfo>> rcUploadVideoMessage(@PartMap Map<String, RequestBody> map,
			@Part MultipartBody.Part file1, @Part MultipartBody.Part file2);

	//群聊添加用户
	@FormUrlEncoded
	@POST("get/teacher/chatGroupAddUser")
	Observable<InfoResult> addUserToChatGroup(@FieldMap Map<String, String> map);
	//解散群聊
	@FormUrlEncoded
	@POST("get/teacher/deleteChatGroup")
	Observable<InfoResult> dissolveChatGroup(@FieldMap Map<String, String> map);
	//禁言列表
	@FormUrlEncoded
	@POST("get/teacher/gagUserSpeakList")
	Observable<InfoResult> gagUserSpeakList(@FieldMap Map<String, String> map);
	//取消用户禁言
	@FormUrlEncoded
	@POST("get/teacher/cancelGagUserSpeak")
	Observable<InfoResult> cancelGagUserSpeak(@FieldMap Map<String, String> map);

	//添加学生
	@FormUrlEncoded
	@POST("get/teacher/addStudent")
	Observable<InfoResult> addStudent(@FieldMap Map<String, String> map);
	//删除学生
	@FormUrlEncoded
	@POST("get/teacher/deleteStudent")
	Observable<InfoResult> deleteStudents(@FieldMap Map<String, String> map);
	//删除家长
	@FormUrlEncoded
	@POST("get/teacher/deleteAddressParent")
	Observable<InfoResult> deleteParents(@FieldMap Map<String, String> map);

	//通知范围列表
	@FormUrlEncoded
	@POST("get/teacher/notifyScopeList")
	Observable<InfoResult<NotifyScopeListInfo>> notifyScopeList(@FieldMap Map<String, String> map);
	//创建通知
	@Multipart
	@POST("get/teacher/sendNotify")
	Observable<InfoResult> sendNotify(@PartMap Map<String, RequestBody> map,
			@Part List<MultipartBody.Part> list);
	//通知审核列表
	@FormUrlEncoded
	@POST("get/teacher/auditList")
	Observable<InfoResult<NotifyListInfo>> auditList(@FieldMap Map<String, String> map);

	//发送通知提醒
	@FormUrlEncoded
	@POST("get/teacher/sendNotifyRemind")
	Observable<InfoResult> sendNotifyRemind(@FieldMap Map<String, String> map);
	//编辑通知
	@Multipart
	@POST("get/teacher/editNotify")
	Observable<InfoResult> editNotify(@PartMap Map<String, RequestBody> map,
			@Part List<MultipartBody.Part> list);
	//老师通知发件箱
	@FormUrlEncoded
	@POST("get/teacher/outboxNotifyList")
	Observable<InfoResult<SendMailListInfo>> outboxNotifyList(@FieldMap Map<String, String> map);
	//通知看回执,全部，未回执，已回执
	@FormUrlEncoded
	@POST("get/teacher/notifyReceipt")
	Observable<InfoResult<List<ReceiptListInfo>>> notifyReceipt(@FieldMap Map<String, String> map);
	//问卷反馈
	@FormUrlEncoded
	@POST("get/teacher/questionnairesFeedback")
	Observable<InfoResult<List<ReceiptListInfo>>> questionnairesFeedback(@FieldMap Map<String, String> map);
	//发送缴费提醒
	@FormUrlEncoded
	@POST("get/teacher/sendPaymentTip")
	Observable<InfoResult> sendPaymentTip(@FieldMap Map<String, String> map);

	//收藏的消息列表
	@FormUrlEncoded
	@POST("get/common/collectionMessageList")
	Observable<InfoResult<List<CollectionMessageInfo>>> collectionMessageList(@FieldMap Map<String, String> map);

	//添加收藏的消息
	@FormUrlEncoded
	@POST("get/common/addCollectionMessage")
	Observable<InfoResult> addCollectionMessage(@FieldMap Map<String, String> map);

	//删除收藏的消息
	@FormUrlEncoded
	@POST("get/common/deleteCollectionMessage")
	Observable<InfoResult> deleteCollectionMessage(@FieldMap Map<String, String> map);

	//获取老师考勤状态列表
	@FormUrlEncoded
	@POST("get/teacher/classAttendanceStatusList")
	Observable< InfoResult<ClassAttendanceStatusListInfo> > classAttendanceStatusList(@FieldMap Map<String, String> map);
	//考勤历史列表
	@FormUrlEncoded
	@POST("get/attendance/attendanceInfoList")
	Observable< InfoResult<AttendanceListInfo> > getAttendanceInfoList(@FieldMap Map<String, String> map);
	//班级-月考勤率列表
	@FormUrlEncoded
	@POST("get/teacher/classMonthAttendanceRate")
	Observable< InfoResult<List<ChildInfo>> > classMonthAttendanceRate(@FieldMap Map<String, String> map);

	//孩子家长列表
	@FormUrlEncoded
	@POST("get/common/childParentList")
	Observable<InfoResult<List<UserInfo>>> childParentList(@FieldMap Map<String, String> map);

	//用户名片详情
	@FormUrlEncoded
	@POST("get/common/callingCardInfor")
	Observable< InfoResult<UserCardInfo> > getUserCardInfo(@FieldMap Map<String, String> map);

	//添加孩子
	@FormUrlEncoded
	@POST("get/parent/addChild")
	Observable<InfoResult<ChildInfo>> addChild(@FieldMap Map<String, String> map);
	//校验邀请码
	@FormUrlEncoded
	@POST("get/parent/checkInvitationCode")
	Observable<InfoResult<UserInfo>> checkInvitationCode(@FieldMap Map<String, String> map);
	//发送邀请好友入班群
	@FormUrlEncoded
	@POST("get/parent/inviteParent")
	Observable<InfoResult> sendInviteToParents(@FieldMap Map<String, String> map);
	//邀请家长
	@FormUrlEncoded
	@POST("get/parent/inviteParent")
	Observable<InfoResult> inviteParent(@FieldMap Map<String, String> map);

	//掌上网站信息列表
	@FormUrlEncoded
	@POST("get/handWebSite/getHandWebSiteInfoList")
	Observable<InfoResult<HandWebSiteListInfo>> getHandWebSiteInfoList(@FieldMap Map<String, String> map);
	//官网栏目列表
	@FormUrlEncoded
	@POST("get/handWebSite/officialWebsiteSectionList")
	Observable<InfoResult<SectionListInfo>> officialWebsiteSectionList(@FieldMap Map<String, String> map);

	//记录成长
	@Multipart
	@POST("get/specialTime/grouthCreateContentInfor")
	Observable<InfoResult> grouthCreateContentInfor(@PartMap Map<String, RequestBody> map,
			@Part List<MultipartBody.Part> list1, @Part List<MultipartBody.Part> list2);
	/**
	 * Variant of grouthCreateContentInfor for text-only records. It sends the fields
	 * form-urlencoded as plain strings instead of multipart. Java selects it by its Map<String,
	 * String> parameter, distinct from the Map<String, RequestBody> overloads, so the server must
	 * accept both encodings at this path. Any field the multipart versions send as a RequestBody
	 * has to be passed here as a String under the same key.
	 */
	@FormUrlEncoded
	@POST("get/specialTime/grouthCreateContentInfor")
	Observable<InfoResult> grouthCreateContentInfor(@FieldMap Map<String, String> map);
	@Multipart
	@POST("get/specialTime/grouthCreateContentInfor")
	Observable<InfoResult> grouthCreateContentInfor(@PartMap Map<String, RequestBody> map,
			@Part List<MultipartBody.Part> list1);
	//成长时刻获取话题列表
	@FormUrlEncoded
	@POST("eolinker/server/index.php?g=Web&c=Mock&o=success&mockCode=Xs458cdggXhnCrgcj34aZeHSv9TMZ3YK")
	Observable<InfoResult<List<String>>> grouthGetSpecialTimeSubjectList(@FieldMap Map<String, String> map);

	/**
	 * app 版本管理
	 *
	 * @param map
	 * @return
	 */
	@FormUrlEncoded
	@POST("get/common/checkVersion")
	Observable<InfoResult<VersionInfo>> checkVersion(@FieldMap Map<String, String> map);
	/**
	 * Same endpoint and reply type as checkVersion, but it returns a Retrofit Call instead of an
	 * Observable. It needs no RxJava adapter and can be run with execute on the current thread or
	 * with enqueue for a callback. A Call can be executed only once; clone it to repeat the
	 * request. No request is sent until execute or enqueue is invoked.
	 */
	@FormUrlEncoded
	@POST("get/common/checkVersion")
	Call<InfoResult<VersionInfo>> checkVersionRequest(@FieldMap Map<String, String> map);


	/**
	 * 商城栏目数据
	 *
	 * @param map
	 * @return
	 */
	@FormUrlEncoded
	@POST("get/appDetail/shoppingMallColumnData")
	Observable<InfoResult<List<TabShopLayoutInfo>>> shoppingMallColumnData(@FieldMap Map<String, String> map);

	/**
	 * 添加评论
	 *
	 * @param map
	 * @return
	 */
	@FormUrlEncoded
	@POST("get/comment/addComment")
	Observable<InfoResult> addComment(@FieldMap Map<String, String> map);

	/**
	 * 删除评论
	 *
	 * @param map
	 * @return
	 */
	@FormUrlEncoded
	@POST("get/comment/deleteComment")
	Observable<InfoResult> deleteComment(@FieldMap Map<String, String> map);
	/**
	 * Call-returning twin of deleteComment on the same path, for callers that use Retrofit's own
	 * execute or enqueue instead of subscribing. The reply is an untyped InfoResult, so only the
	 * wrapper's status fields are parsed. As with any Call, it runs once; repeating it needs
	 * clone.
	 */
	@FormUrlEncoded
	@POST("get/comment/deleteComment")
	Call<InfoResult> deleteCommentRF(@FieldMap Map<String, String> map);

	/***
	 * 获取tab的数据
	 *
	 * @param map
	 * @return
	 */
	@FormUrlEncoded
	@POST("get/common/schoolSectionDataList")
	Observable<InfoResult<List<TabLayoutInfo>>> schoolSectionDataList(@FieldMap Map<String, String> map);

	/**
	 * 根据关键字搜索商品
	 *
	 * @param map
	 * @return
	 */
	@FormUrlEncoded
	@POST("get/common/searchGoodsList")
	Observable<InfoResult<List<GoodsInfo>>> searchGoodsList(@FieldMap Map<String, String> map);

	/*订单申请售后*/
	@FormUrlEncoded
	@POST("mall/front/shop/applyAfterSale")
	Observable<InfoResult> applyAfterSale(@FieldMap Map<String, String> map);

	/*确认收货*/
	@FormUrlEncoded
	@POST("mall/front/shop/confirmReceivedGoods")
	Observable<InfoResult> confirmReceivedGoods(@FieldMap Map<String, String> map);

	/**
	 * 收藏商品
	 *
	 * @param map
	 * @return
	 */
	@FormUrlEncoded
	@POST("get/shop/collectGoods")
	Observable<InfoResult> collectGoods(@FieldMap Map<String, String> map);

	/**
	 * 取消收藏商品
	 */
	@FormUrlEncoded
	@POST("get/shop/cancelCollectGoods")
	Observable<InfoResult> cancelCollectGoods(@FieldMap Map<String, String> map);

	/**
	 * 我的收藏商品
	 */
	@FormUrlEncoded
	@POST("get/common/myCollectionGoods")
	Observable<InfoResult<List<GoodsInfo>>> myCollectionGoods(@FieldMap Map<String, String> map);

	/**
	 * 购物车数量
	 *
	 * @param map
	 * @return
	 */
	@FormUrlEncoded
	@POST("get/shop/shoppingCartCount")
	Observable<InfoResult<ShopCardInfo>> shoppingCartCount(@FieldMap Map<String, String> map);

	/**
	 * 添加购物车
	 *
	 * @param map
	 * @return
	 */
	@FormUrlEncoded
	@POST("get/shop/addShoppingCar")
	Observable<InfoResult> addShoppingCar(@FieldMap Map<String, String> map);

	/**
	 * 修改购物车
	 *
	 * @param map
	 * @return
	 */
	@FormUrlEncoded
	@POST("get/shop/editShoppingCar")
	Observable<InfoResult> editShoppingCar(@FieldMap Map<String, String> map);

	/* 确认订单 */
	@FormUrlEncoded
	@POST("get/shop/confirmOrderDetailInfor")
	Observable<InfoResult<MyConfirmInfo>> confirmOrderDetailInfor(@FieldMap Map<String, String> map);

	/**
	 * 购物车列表
	 *
	 * @param map
	 * @return
	 */
	@FormUrlEncoded
	@POST("get/shop/shoppingCartList")
	Observable<InfoResult<List<GoodsInfo>>> shoppingCartList(@FieldMap Map<String, String> map);

	/**
	 * 删除商品
	 *
	 * @param map
	 * @return
	 */
	@FormUrlEncoded
	@POST("get/shop/deleteGoods")
	Observable<InfoResult> deleteGoods(@FieldMap Map<String, String> map);

	/**
	 * 物流信息
	 *
	 * @param map
	 * @return
	 */
	@FormUrlEncoded
	@POST("get/common/expressInfor")
	Observable<InfoResult<ExpressInfo>> expressInfor(@FieldMap Map<String, String> map);

	/**
	 * 我的评价
	 *
	 * @param map
	 * @return
	 */
	@FormUrlEncoded
	@POST("get/common/myComments")
	Observable<InfoResult<MyCommentInfo>> myComments(@FieldMap Map<String, String> map);

	/**
	 * 用户反馈
	 *
	 * @param map
	 * @return
	 */
	@Multipart
	@POST("get/common/feedbackProblem")
	Observable<InfoResult> feedbackProblem(@PartMap Map<String, RequestBody> map,
										   @Part List<MultipartBody.Part> list);
	/**
	 * Overload of feedbackProblem without file parts, used when the feedback has no attachments.
	 * It stays multipart rather than form-encoded, so the server sees the same content type
	 * whether or not files are present. The text fields come only from the RequestBody map.
	 */
	@Multipart
	@POST("get/common/feedbackProblem")
	Observable<InfoResult> feedbackProblem(@PartMap Map<String, RequestBody> map);

	/**
	 * 我的点赞
	 *
	 * @param map
	 * @return
	 */
	@FormUrlEncoded
	@POST("get/common/myLiked")
	Observable<InfoResult<MyPraiseInfo>> myLiked(@FieldMap Map<String, String> map);

	/**
	 * 取消点赞
	 *
	 * @param map
	 * @return
	 */
	@FormUrlEncoded
	@POST("get/upvote/cancelLike")
	Observable<InfoResult> cancelPraiseToServer(@FieldMap Map<String, String> map);

	/**
	 * 我的发布
	 *
	 * @param map
	 * @return
	 */
	@FormUrlEncoded
	@POST("get/common/myPublished")
	Observable<InfoResult<MyIssueInfo>> myPublished(@FieldMap Map<String, String> map);

	/**
	 * 订单回购
	 *
	 * @param map
	 * @return
	 */
	@FormUrlEncoded
	@POST("get/shop/buyOrderAgain")
	Observable<InfoResult> buyOrderAgain(@FieldMap Map<String, String> map);

	/**
	 * 订单支付更新
	 *
	 * @param map
	 * @return
	 */
	@FormUrlEncoded
	@POST("get/shop/orderPayUpdate")
	Observable<InfoResult> orderPayUpdate(@FieldMap Map<String, String> map);

	/**
	 * 删除订单
	 *
	 * @param map
	 * @return
	 */
	@FormUrlEncoded
	@POST("get/shop/deleteOrder")
	Observable<InfoResult> deleteOrder(@FieldMap Map<String, String> map);

	/**
	 * 取消订单
	 *
	 * @param map
	 * @return
	 */
	@FormUrlEncoded
	@POST("get/shop/cancelOrder")
	Observable<InfoResult> cancelOrder(@FieldMap Map<String, String> map);

	/**
	 * 获取我的订单列表
	 *
	 * @param map
	 * @return
	 */
	@FormUrlEncoded
	@POST("get/common/myOrderList")
	Observable<InfoResult<List<OrderInfo>>> myOrderList(@FieldMap Map<String, String> map);

	/**
	 * 订单详情信息
	 *
	 * @param map
	 * @return
	 */
	@FormUrlEncoded
	@POST("get/shop/orderDetailInfor")
	Observable<InfoResult<OrderInfo>> orderDetailInfor(@FieldMap Map<String, String> map);

	/**
	 * 微信提交预生成交易单
	 *
	 * @param map
	 * @return
	 */
	@FormUrlEncoded
	@POST("get/shop/placeOrder")
	Observable<InfoResult<ThirdPlatformPayInfo>> getWeiChatPayInfo(@FieldMap Map<String, String> map);

	/**
	 * 支付宝提交预生成交易单
	 *
	 * @param requestBody
	 * @return
	 */
	@POST("mall/front/shop/aliPay")
	Observable<InfoResult> getAliPayInfo(@Body RequestBody requestBody);

	/**
	 *  招银提交支付
	 *
	 * @param map
	 * @return
	 */
	@FormUrlEncoded
	@POST("get/cmbpay/pay")
	Observable<InfoResult<CmbPayInfo>> getcmbPayInfo(@FieldMap Map<String, String> map);

	/**
	 * 提交订单
	 *
	 * @param map
	 * @return
	 */
	@FormUrlEncoded
	@POST("get/shop/submitOrder")
	Observable<InfoResult> submitOrder(@FieldMap Map<String, String> map);

	/**
	 * 申请退货/退款
	 *
	 * @param map
	 * @return
	 */
	@FormUrlEncoded
	@POST("get/shop/applyBackMoney")
	Observable<InfoResult> applyBackMoney(@FieldMap Map<String, String> map);

	/**
	 * 编辑孩子信息
	 *
	 * @param map
	 * @return
	 */
	@Multipart
	@POST("get/common/editChildInfor")
	Observable<InfoResult> editChildInfor(@PartMap Map<String, RequestBody> map,
										  @Part MultipartBody.Part file);
	/**
	 * Overload of editChildInfor with no file part, for edits that leave the image unchanged. It
	 * keeps multipart encoding, so the map values must still be RequestBody objects, not strings.
	 * The server receives the same text parts as the overload that also uploads a file.
	 */
	@Multipart
	@POST("get/common/editChildInfor")
	Observable<InfoResult> editChildInfor(@PartMap Map<String, RequestBody> map);

	/**
	 * 上传教师审核信息
	 *
	 * @param map
	 * @return
	 */
	@FormUrlEncoded
	@POST("get/teacher/uploadTeacherAuditInfor")
	Observable<InfoResult> uploadTeacherAuditInfor(@FieldMap Map<String, String> map);

	/**
	 * 编辑教师信息
	 *
	 * @param map
	 * @return
	 */
	@Multipart
	@POST("get/teacher/editTeacherInfor")
	Observable<InfoResult<UserInfo>> editTeacherInfor(@PartMap Map<String, RequestBody> map,
													  @Part MultipartBody.Part file);
	/**
	 * Overload of editTeacherInfor without the file part, for edits without a new image. Like the
	 * file-bearing version, it expects InfoResult typed with UserInfo in the reply, so the updated
	 * profile comes back either way. The map must hold RequestBody text parts, since the request
	 * stays multipart.
	 */
	@Multipart
	@POST("get/teacher/editTeacherInfor")
	Observable<InfoResult<UserInfo>> editTeacherInfor(@PartMap Map<String, RequestBody> map);

	/**
	 * 更换班级圈封面
	 *
	 * @param map
	 * @param file
	 * @return
	 */
	@Multipart
	@POST("get/teacher/changeClassCircleCoverImage")
	Observable<InfoResult> changeClassCiuploadTeacherAuditInforrcleCoverImage(@PartMap Map<String, RequestBody> map,
																		   @Part MultipartBody.Part file);

	/**
	 * 审核通知
	 *
	 * @param map
	 * @return
	 */
	@FormUrlEncoded
	@POST("get/teacher/auditNotify")
	Observable<InfoResult> doAuditNotify(@FieldMap Map<String, String> map);

	/**
	 * 撤回通知
	 *
	 * @param map
	 * @return
	 */
	@FormUrlEncoded
	@POST("get/teacher/recallNotify")
	Observable<InfoResult> recallNotify(@FieldMap Map<String, String> map);

	/**
	 * 获取缴费记录列表
	 *
	 * @param map
	 * @return
	 */
	@FormUrlEncoded
	@POST("get/payment/paymentRecordList")
	Observable<InfoResult<List<PaymentRecordListInfo>>> getPaymentRecordList(@FieldMap Map<String, String> map);

	/**
	 * 获取学生缴费信息
	 *
	 * @param map
	 * @return
	 */
	@FormUrlEncoded
	@POST("get/teacher/studentPaymentInforList")
	Observable<InfoResult<List<PaymentInfo>>> getStudentPaymentInfoList(@FieldMap Map<String, String> map);

	/**
	 * 设置支付密码
	 *
	 * @param map
	 * @return
	 */
	@FormUrlEncoded
	@POST("get/pay/setPayPassword")
	Observable<InfoResult> setPayPassword(@FieldMap Map<String, String> map);

	/**
	 * 获取用户是否设置支付密码
	 *
	 * @param map
	 * @return
	 */
	@FormUrlEncoded
	@POST("get/pay/payPasswordStatus")
	Observable<InfoResult<PayPasswordStatusInfo>> payPasswordStatus(@FieldMap Map<String, String> map);

	/**
	 * 修改支付密码
	 *
	 * @param map
	 * @return
	 */
	@FormUrlEncoded
	@POST("get/pay/changePayPassword")
	Observable<InfoResult> changePayPassword(@FieldMap Map<String, String> map);

	/**
	 * 检查支付密码
	 *
	 * @param map
	 * @return
	 */
	@FormUrlEncoded
	@POST("172.16.0.208/eolinker/server/index.php?g=Web&c=Mock&o=success&mockCode=76PViplFEFuSuqw1xYEC3j1xYGrmkMjW")
	Observable<InfoResult> checkPayPassword(@FieldMap Map<String, String> map);

	/**
	 * 确认银行短信验证码
	 *
	 * @param map
	 * @return
	 */
	@FormUrlEncoded
	@POST("get/pay/confirmBankSmsCode")
	Observable<InfoResult<PayPasswordStatusInfo>> confirmBankSmsCode(@FieldMap Map<String, String> map);

	/**
	 * 申请投诉
	 *
	 * @param map
	 * @return
	 */
	@FormUrlEncoded
	@POST("get/common/doComplain")
	Observable<InfoResult> doComplain(@FieldMap Map<String, String> map);

	/**
	 * 删除缴费记录
	 *
	 * @param map
	 * @return
	 */
	@FormUrlEncoded
	@POST("get/payment/deletePaymentRecord")
	Observable<InfoResult> deletePaymentRecord(@FieldMap Map<String, String> map);

	/**
	 * 获取银行卡支付地址
	 *
	 * @param map
	 * @return
	 */
	@FormUrlEncoded
	@POST("get/common/bankPayAddress")
	Observable<InfoResult<BankPayAddressInfo>> getBankPayAddress(@FieldMap Map<String, String> map);

	/**
	 * 绑定银行卡数据
	 *
	 * @param map
	 * @return
	 */
	@FormUrlEncoded
	@POST("get/pay/bindingBankCardInfo")
	Observable<InfoResult> bindingBankCardInfo(@FieldMap Map<String, String> map);

	/**
	 * 银行信息
	 *
	 * @param map
	 * @return
	 */
	@FormUrlEncoded
	@POST("get/pay/bankInfo")
	Observable<InfoResult<BankCardInfo>> bankInfo(@FieldMap Map<String, String> map);

	/**
	 * 银行卡支付订单
	 *
	 * @param map
	 * @return
	 */
	@FormUrlEncoded
	@POST("get/pay/bankPayOrder")
	Observable<InfoResult> bankPayOrder(@FieldMap Map<String, String> map);

	/**
	 * 清除银行数据信息
	 *
	 * @param map
	 * @return
	 */
	@FormUrlEncoded
	@POST("get/pay/clearBankInfo")
	Observable<InfoResult> clearBankInfo(@FieldMap Map<String, String> map);

	/**
	 * 删除银行卡
	 *
	 * @param map
	 * @return
	 */
	@FormUrlEncoded
	@POST("get/pay/deleteBankCard")
	Observable<InfoResult> deleteBankCard(@FieldMap Map<String, String> map);

	/**
	 * 获取银行卡列表
	 *
	 * @param map
	 * @return
	 */
	@FormUrlEncoded
	@POST("get/pay/bankCardLists")
	Observable<InfoResult<BankCardListInfo>> bankCardList(@FieldMap Map<String, String> map);

	/**
	 * 删除相册
	 *
	 * @param map
	 * @return
	 */
	@FormUrlEncoded
	@POST("get/document/deleteAlbum")
	Observable<InfoResult> deleteAlbum(@FieldMap Map<String, String> map);
}
