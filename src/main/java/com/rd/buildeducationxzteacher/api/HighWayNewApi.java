/*
 * Declares the app's HTTP contract with its backend as a Retrofit service interface. Every method
 * is a POST whose path is resolved against the base URL given when the interface is built, and the
 * caller supplies the whole request body as an okhttp RequestBody, with no headers or fields added
 * here. All but one method return an RxJava 1 Observable of InfoResult, which needs an RxJava call
 * adapter on the Retrofit builder and sends nothing until subscribed; each new subscription sends
 * the POST again. The generic argument of InfoResult tells the response converter which payload
 * type to build, while a raw InfoResult declares no payload type. A path starting with a slash is
 * resolved from the host root and drops any path part of the base URL.
 */
package com.rd.buildeducationxzteacher.api;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.model.VersionInfo;
import com.rd.buildeducationxzteacher.model.ActivityInfo;
import com.rd.buildeducationxzteacher.model.AddressBookSearch;
import com.rd.buildeducationxzteacher.model.AddressBookSearchInfo;
import com.rd.buildeducationxzteacher.model.AddressInfo;
import com.rd.buildeducationxzteacher.model.AlbumInfo;
import com.rd.buildeducationxzteacher.model.AllGroupInfo;
import com.rd.buildeducationxzteacher.model.AttendanceListInfo;
import com.rd.buildeducationxzteacher.model.BankCardInfo;
import com.rd.buildeducationxzteacher.model.BankCardListInfo;
import com.rd.buildeducationxzteacher.model.BodyInfo;
import com.rd.buildeducationxzteacher.model.ChatGroupInfo;
import com.rd.buildeducationxzteacher.model.ChildGrouthInfo;
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.model.ChildParent;
import com.rd.buildeducationxzteacher.model.ChildTeacher;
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
import com.rd.buildeducationxzteacher.model.HabitAspect;
import com.rd.buildeducationxzteacher.model.HabitBehavior;
import com.rd.buildeducationxzteacher.model.HabitBehaviorDetail;
import com.rd.buildeducationxzteacher.model.HabitCourseDetail;
import com.rd.buildeducationxzteacher.model.HabitHome;
import com.rd.buildeducationxzteacher.model.HabitPunchRecord;
import com.rd.buildeducationxzteacher.model.HabitResource;
import com.rd.buildeducationxzteacher.model.HabitStudent;
import com.rd.buildeducationxzteacher.model.HabitStudentOutTask;
import com.rd.buildeducationxzteacher.model.HomeListInfo;
import com.rd.buildeducationxzteacher.model.MessageAlertStatusInfo;
import com.rd.buildeducationxzteacher.model.MyCollectionInfo;
import com.rd.buildeducationxzteacher.model.MyCommentInfo;
import com.rd.buildeducationxzteacher.model.MyConfirmInfo;
import com.rd.buildeducationxzteacher.model.MyIssueInfo;
import com.rd.buildeducationxzteacher.model.MyPraiseInfo;
import com.rd.buildeducationxzteacher.model.MyScoreInfo;
import com.rd.buildeducationxzteacher.model.NotifyInfo;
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
import com.rd.buildeducationxzteacher.model.ReplaceInfo;
import com.rd.buildeducationxzteacher.model.SchoolHistory;
import com.rd.buildeducationxzteacher.model.SchoolInfo;
import com.rd.buildeducationxzteacher.model.ScoreRuleInfo;
import com.rd.buildeducationxzteacher.model.SendMailListInfo;
import com.rd.buildeducationxzteacher.model.ShopCardInfo;
import com.rd.buildeducationxzteacher.model.SystemNotifyInfo;
import com.rd.buildeducationxzteacher.model.TabLayoutInfo;
import com.rd.buildeducationxzteacher.model.TabShopLayoutInfo;
import com.rd.buildeducationxzteacher.model.UserCardInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.model.WechatPay;
import com.rd.buildeducationxzteacher.model.attend.AttendFullPerson;
import com.rd.buildeducationxzteacher.model.attend.AttendFullReward;
import com.rd.buildeducationxzteacher.model.attend.AttendHomeInfo;
import com.rd.buildeducationxzteacher.model.attend.AttendLeaveDetail;
import com.rd.buildeducationxzteacher.model.attend.AttendLeaveInfo;
import com.rd.buildeducationxzteacher.model.attend.AttendMonth;
import com.rd.buildeducationxzteacher.model.attend.AttendPerson;
import com.rd.buildeducationxzteacher.model.attend.AttendStudent;
import com.rd.buildeducationxzteacher.model.attend.AttendStudentDetail;
import com.rd.buildeducationxzteacher.model.attend.AttendTeacher;
import com.rd.buildeducationxzteacher.model.classmoment.ClassMomentEditInfo;
import com.rd.buildeducationxzteacher.model.classmoment.ClassMomentTheme;
import com.rd.buildeducationxzteacher.model.growth.GrowthAddInfo;
import com.rd.buildeducationxzteacher.model.growth.GrowthHonorInfo;
import com.rd.buildeducationxzteacher.model.growth.GrowthTheme;
import com.rd.buildeducationxzteacher.model.home.Advertisement;
import com.rd.buildeducationxzteacher.model.home.HomeMenuInfo;
import com.rd.buildeducationxzteacher.model.home.HomeMenuMoreInfo;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Retrofit turns this interface into a proxy, so it holds no state and any method may be called
 * from any thread; the network work happens only when the returned Observable is subscribed or the
 * Call is run. Some paths are declared under more than one method, each with its own result type,
 * and the converter builds whichever type the chosen method declares. For example,
 * message/front/common/chatGroupList yields List<ChatGroupInfo> through getGroupInfoList but
 * List<AllGroupInfo> through allChatGroupList. Editing one such method leaves its twin untouched,
 * so both need checking when that server response changes.
 */
public interface HighWayNewApi {

    /**
     * 检查版本更新
     */
    @POST("system/front/common/checkVersion")
    Observable<InfoResult<VersionInfo>> checkVersion(@Body RequestBody params);

    /**
     * 应用升级
     */
    @POST("system/front/common/appUpdate")
    Observable<InfoResult<VersionInfo>> appUpdate(@Body RequestBody params);

    /**
     * 登录
     */
    @POST("basis/front/teacher/login")
    Observable<InfoResult<UserInfo>> userLogin(@Body RequestBody params);

    /**
     * 退出登录
     */
    @POST("basis/common/logout")
    Observable<InfoResult> userLogout(@Body RequestBody params);

    /**
     * 短信验证码
     */
    @POST("basis/front/common/smsCode")
    Observable<InfoResult> smsCode(@Body RequestBody params);

    /**
     * 密码重置
     */
    @POST("basis/front/common/resetPassword")
    Observable<InfoResult> resetPassword(@Body RequestBody params);

    /**
     * 获取用户基本信息
     */
    @POST("basis/front/teacher/userLoginInfo")
    Observable<InfoResult<UserInfo>> getUserLoginInfo(@Body RequestBody params);

    /**
     * 功能点点击行为记录
     */
    @POST("statistics/front/feature/click")
    Observable<InfoResult> statisticsClick(@Body RequestBody params);

    /**
     * 业务动作办理流程记录
     */
    @POST("statistics/front/business/forward")
    Observable<InfoResult> statisticsForward(@Body RequestBody params);

    /**
     * 学校基本信息列表
     */
    @POST("organization/front/school/schoolDataList")
    Observable<InfoResult<List<SchoolInfo>>> schoolDataList(@Body RequestBody params);
    /**
     * 学校栏目信息列表
     */
    @POST("organization/front/school/schoolSectionDataList")
    Observable<InfoResult<List<TabLayoutInfo>>> schoolSectionDataList(@Body RequestBody params);

    /**
     * 首页轮播图
     */
    @POST("organization/front/school/homeBannerInfor")
    Observable<InfoResult<List<String>>> homeBannerInfor(@Body RequestBody params);

    /**
     * 栏目学校数据列表
     */
    @POST("article/front/selectArticleList")
    Observable<InfoResult<List<HomeListInfo>>> getHandWebSiteInfoList(@Body RequestBody params);

    /**
     * 班级家长发布文章列表
     */
    @POST("article/front/selectSchoolArticleEditedList")
    Observable<InfoResult<List<HomeListInfo>>> selectSchoolArticleEditedList(@Body RequestBody params);

    /**
     * 架构老师通讯录人员搜索
     */
    @POST("user/front/teacher/searchAddressBook")
    Observable<InfoResult<AddressBookSearch>> searchAddressBook(@Body RequestBody params);

    /**
     * 头部搜索通讯录学校班级
     */
    @POST("user/front/teacher/allLinkPeople")
    Observable<InfoResult<AddressBookSearchInfo>> getAllLinkPeople(@Body RequestBody params);

    /**
     * 班级家长通讯录-邀请列表
     */
    @POST("user/front/teacher/selectParentsNotOpenList")
    Observable<InfoResult<List<ChildInfo>>> getToInviteParentsList(@Body RequestBody params);

    /**
     * 班级家长通讯录-老师权限-发送邀请
     */
    @POST("user/front/teacher/inviteParent")
    Observable<InfoResult> sendInvitesToParent(@Body RequestBody params);

    /**
     * 邀请家长
     */
    @POST("user/front/parent/inviteParent")
    Observable<InfoResult> inviteParent(@Body RequestBody params);

    /**
     * 班级家长通讯录-受邀家长剔除班级
     */
    @POST("user/front/parent/deleteParent")
    Observable<InfoResult> deleteParent(@Body RequestBody params);

    /**
     * 班级家长通讯录-批量剔除家长
     */
    @POST("user/front/teacher/screenParent")
    Observable<InfoResult> deleteParents(@Body RequestBody params);

    /**
     * 班级家长通讯录-批量剔除学生
     */
    @POST("user/front/teacher/screenStudent")
    Observable<InfoResult> deleteStudents(@Body RequestBody params);

    /**
     * 研发应用列表查询
     */
    @POST("system/front/common/selectAppModuleList")
    Observable<InfoResult<List<HomeMenuInfo>>> selectAppModuleList(@Body RequestBody params);

    /**
     * 家长首页应用查询
     */
    @POST("system/front/common/selectAppModuleListByChild")
    Observable<InfoResult<List<HomeMenuInfo>>> selectAppModuleListByChild(@Body RequestBody params);

    /**
     * 家长首页应用更多查询
     */
    @POST("system/front/common/selectAppModuleListByChildForMore")
    Observable<InfoResult<HomeMenuMoreInfo>> selectAppModuleListByChildForMore(@Body RequestBody params);

    /**
     * 自定义首页应用保存
     */
    @POST("system/front/common/updateAppModule")
    Observable<InfoResult> updateAppModule(@Body RequestBody params);

    /**
     * 学生基本信息查询
     */
    @POST("user/front/student/teacherGetClassChildList")
    Observable<InfoResult<List<ChildInfo>>> getChildList(@Body RequestBody params);

    /**
     * 学生基本信息查询
     */
    @POST("user/front/student/teacherGetClassChildList")
    Observable<InfoResult<List<ChildInfo>>> teacherGetClassChildList(@Body RequestBody params);

    /**
     * 学生成长档案查询
     */
    @POST("user/front/parent/grouthDossierInforList")
    Observable<InfoResult<List<SchoolHistory>>> getChildSchoolHistory(@Body RequestBody params);

    /**
     * 学生成长档案新增/编辑
     */
    @POST("user/front/common/grouthUpdateContentInfor")
    Observable<InfoResult> grouthUpdateContentInfor(@Body RequestBody params);

    /**
     * 学生体检信息全部
     */
    @POST("user/front/common/grouthRecordInforList")
    Observable<InfoResult<List<GrouthRecordInfo>>> grouthRecordInforList(@Body RequestBody params);

    /**
     * 学生体检信息首页
     */
    @POST("user/front/common/grouthRecordHomeInforList")
    Observable<InfoResult<List<GrouthRecordInfo>>> grouthRecordHomeInforList(@Body RequestBody params);

    /**
     * 学生体检信息新增/编辑
     */
    @POST("user/front/common/grouthCreateContentInfor")
    Observable<InfoResult> grouthCreateContentInfor(@Body RequestBody params);

    /**
     * 获取更新信息
     */
    @POST("user/front/common/getRecordForUpdate")
    Observable<InfoResult<GrowthAddInfo>> getRecordForUpdate(@Body RequestBody params);

    /**
     * 成长档案学生卡片信息查询
     */
    @POST("user/front/student/childCallingCardInfor")
    Observable<InfoResult<ChildInfo>> getChildCardInfo(@Body RequestBody params);

    /**
     * 班级家长账单支付列表查询接口
     */
    @POST("charge/front/charge/paymentRecordList")
    Observable<InfoResult<List<PaymentRecordListInfo>>> getPaymentRecordList(@Body RequestBody params);

    /**
     * 学生缴费信息列表
     */
    @POST("charge/front/charge/studentPaymentInforList")
    Observable<InfoResult<List<PaymentInfo>>> getStudentPaymentInfoList(@Body RequestBody params);

    /**
     * 发送缴费提醒
     */
    @POST("charge/front/charge/sendPaymentTip")
    Observable<InfoResult> sendPaymentTip(@Body RequestBody params);

    /**
     * 老师删除缴费记录接口
     */
    @POST("user/front/screen/deletePaymentRecord")
    Observable<InfoResult> deletePaymentRecord(@Body RequestBody params);

    /**
     * 首页-获取首页列表
     */
    @POST("article/front/homeArticleList")
    Observable<InfoResult<List<HomeListInfo>>> homeInforList(@Body RequestBody params);

    /**
     * 官网栏目列表
     */
    @POST("article/front/selectColumnList")
    Observable<InfoResult<List<TabLayoutInfo>>> officialWebsiteSectionList(@Body RequestBody params);

    /**
     * 获取未读消息数量
     */
    @POST("message/front/notify/getNotifyUnreadCount")
    Observable<InfoResult<NotifyUnreadBadgeCountInfo>> notifyUnreadBadgeCount(@Body RequestBody params);

    /**
     * 个人信息-家长-查询班级列表
     */
    @POST("user/front/teacher/selecAddressBookParentList")
    Observable<InfoResult<List<ClassInfo>>> getParentsClassList(@Body RequestBody params);

    /**
     * Posts to the colleague address-book path and parses the payload as a flat list of
     * ColleagueInfo. The parent address book declared just above comes back as a list of ClassInfo
     * instead. What the body must carry, such as class or school identifiers, is decided by the
     * caller that builds the RequestBody, because this declaration adds nothing to it.
     */
    @POST("user/front/teacher/selectAddressBookColleagueList")
    Observable<InfoResult<List<ColleagueInfo>>> getColleagueList(@Body RequestBody params);

    /**
     * 解除关联
     */
    @POST("user/front/parent/cancelRelevanceChild")
    Observable<InfoResult> cancelRelevanceChild(@Body RequestBody params);

    /**
     * 修改密码
     */
    @POST("organization/front/user/updatePassword")
    Observable<InfoResult> changePassword(@Body RequestBody params);

    /**
     * 修改手机号
     */
    @POST("basis/front/common/updatePhone")
    Observable<InfoResult> changePhoneNumber(@Body RequestBody params);

    /**
     * 完善并修改孩子个人信息
     */
    @POST("user/front/student/editChildInfor")
    Observable<InfoResult> editChildInfor(@Body RequestBody params);

    /**
     * 孩子的家长信息-查询班级内家长
     */
    @POST("user/front/parent/selectParentsByStudent")
    Observable<InfoResult<List<UserInfo>>> childParentList(@Body RequestBody params);

    /**
     * 提交审核资料
     */
    @POST("organization/front/user/uploadTeacherAuditInfor")
    Observable<InfoResult> uploadTeacherAuditInfor(@Body RequestBody params);

    /**
     * 教师信息修改保存
     */
    @POST("organization/front/user/editTeacherInfor")
    Observable<InfoResult> editTeacherInfo(@Body RequestBody params);

    /**
     * 班级风采查询
     */
    @POST("user/front/common/grouthImageList")
    Observable<InfoResult<AlbumInfo>> grouthImageList(@Body RequestBody params);

    /**
     * 删除班级风采
     */
    @POST("user/front/common/deleteAlbum")
    Observable<InfoResult> deleteAlbum(@Body RequestBody params);

    /**
     * 成长特殊时刻列表
     */
    @POST("user/front/common/grouthSpecialTimeInforList")
    Observable<InfoResult<List<GrouthRecordInfo>>> grouthSpecialTimeInforList(@Body RequestBody params);

    /**
     * 更换孩子成长封面
     */
    @POST("user/front/common/grouthChangeChildCoverImage")
    Observable<InfoResult> grouthChangeChildCoverImage(@Body RequestBody params);

    /**
     * 我的积分详情
     */
    @POST("basis/front/common/myScore")
    Observable<InfoResult<MyScoreInfo>> myScore(@Body RequestBody params);

    /**
     * 积分规则详情
     */
    @POST("basis/front/common/integralRuleDetail")
    Observable<InfoResult<ScoreRuleInfo>> integralRuleDetail(@Body RequestBody params);

    /**
     * 问卷提醒
     */
    @POST("questionnaire/front/question/sendQueRemind")
    Observable<InfoResult> sendQueRemind(@Body RequestBody params);

    /**
     * 切换身份
     */
    @POST("basis/front/teacher/switchRole")
    Observable<InfoResult<UserInfo>> switchRole(@Body RequestBody params);

    /**
     * 该账号可切换的身份列表
     */
    @POST("basis/front/teacher/switchUserRoleList")
    Observable<InfoResult<List<SchoolInfo>>> switchUserRoleList(@Body RequestBody params);

    /**
     * 成长长廊-身高体重列表
     */
    @POST("user/front/common/grouthBodyInforList")
    Observable<InfoResult<List<BodyInfo>>> grouthBodyInforList(@Body RequestBody params);

    /**
     * 成长长廊-身高体重图表查询
     */
    @POST("user/front/common/getHeightAndWeightData")
    Observable<InfoResult<ChildGrouthInfo>> getHeightAndWeightData(@Body RequestBody params);

    /**
     * 成长档案列表
     */
    @POST("user/front/common/grouthRecordInforList")
    Observable<InfoResult<List<DossierInfo>>> grouthDossierInforList(@Body RequestBody params);

    /**
     * 意见反馈
     */
    @POST("feedback/front/feedbackProblem")
    Observable<InfoResult> feedbackProblem(@Body RequestBody params);

    /**
     * 关于我们
     */
    @POST("basis/front/common/aboutUs")
    Observable<InfoResult> aboutUs(@Body RequestBody params);

    /**
     * 老师获取班级关爱保存
     */
    @POST("user/front/common/addChildBodyInfor")
    Observable<InfoResult> addChildBodyInfor(@Body RequestBody params);

    /**
     * 家长发班级圈
     */
    @POST("class-circle/front/classCircle/publishClassCircle")
    Observable<InfoResult> publishClassCircle(@Body RequestBody params);

    /**
     * 删除班级圈
     */
    @POST("class-circle/front/classCircle/deleteClassCircle")
    Observable<InfoResult> deleteClassCircle(@Body RequestBody params);

    /**
     * 添加评论、回复
     */
    @POST("comment/front/common/addComment")
    Observable<InfoResult> addComment(@Body RequestBody params);

    /**
     * 班级圈点赞
     */
    @POST("comment/front/upvote/like")
    Observable<InfoResult> praiseToServer(@Body RequestBody params);

    /**
     * 取消班级圈点赞
     */
    @POST("comment/front/upvote/cancelLike")
    Observable<InfoResult> cancelPraiseToServer(@Body RequestBody params);

    /**
     * 取消收藏
     */
    @POST("comment/front/common/cancelCollection")
    Observable<InfoResult> cancelCollection(@Body RequestBody params);

    /**
     * 添加收藏
     */
    @POST("comment/front/common/addCollection")
    Observable<InfoResult> addCollection(@Body RequestBody params);

    /**
     * 删除评论
     */
    @POST("comment/front/common/deleteComment")
    Observable<InfoResult> deleteComment(@Body RequestBody params);

    /**
     * Uses the same path as deleteComment above but returns a plain Retrofit Call, so no RxJava
     * adapter is involved and nothing is sent until the caller runs execute() or enqueue().
     * execute() blocks the calling thread, which Android forbids on the main thread, while
     * enqueue() delivers the result through a callback. A Call can run only once, so a retry must
     * clone() it first, whereas the Observable form sends a fresh request on each subscription.
     */
    @POST("comment/front/common/deleteComment")
    Call<InfoResult> deleteCommentRF(@Body RequestBody params);

    /**
     * 我的收藏
     */
    @POST("comment/front/common/myCollection")
    Observable<InfoResult<MyCollectionInfo>> myCollection(@Body RequestBody params);

    /**
     * 班级圈作者获取主题消息
     */
    @POST("/class-circle/front/classCircle/getAppClassCircle")
    Observable<InfoResult<ClassMomentEditInfo>> getAppClassCircle(@Body RequestBody params);

    /**
     * 班级圈作者修改并发布主题消息
     */
    @POST("/class-circle/front/classCircle/updateAppClassCircle")
    Observable<InfoResult> updateAppClassCircle(@Body RequestBody params);

    /**
     * 投诉
     */
    @POST("feedback/front/doComplain")
    Observable<InfoResult> doComplain(@Body RequestBody params);

    /**
     * 他人发布的班级圈
     */
    @POST("class-circle/front/classCircle/otherPublishedClassCircle")
    Observable<InfoResult<List<ClassCircleInfo>>> otherPublishedClassCircle(@Body RequestBody params);

    /**
     * 获取校园通知列表
     */
    @POST("message/front/notice/inboxNotifyList")
    Observable<InfoResult<List<NotifyInfo>>> getNotifyList(@Body RequestBody params);

    /**
     * 获取已收校园问卷列表
     */
    @POST("questionnaire/front/question/inboxQuestionList")
    Observable<InfoResult<List<NotifyInfo>>> getInboxQuestionList(@Body RequestBody params);

    /**
     * 获取已发校园问卷列表
     */
    @POST("questionnaire/front/question/outboxQuestionList")
    Observable<InfoResult<List<NotifyInfo>>> getOutboxQuestionList(@Body RequestBody params);

    /**
     * 获取已发校园通知列表
     */
    @POST("message/front/notice/outboxNotifyList")
    Observable<InfoResult<SendMailListInfo>> outboxNotifyList(@Body RequestBody params);

    /**
     * 我发布的通知列表
     */
    @POST("message/front/notice/outboxNotifyList")
    Observable<InfoResult<List<NotifyInfo>>> myReleaseNotifyList(@Body RequestBody params);

    /**
     * 获取校内审核列表
     */
    @POST("message/front/common/selectAuditList")
    Observable<InfoResult<List<NotifyInfo>>> auditList(@Body RequestBody params);

    /**
     * 获取问卷审核列表
     */
    @POST("questionnaire/front/question/selectAuditList")
    Observable<InfoResult<List<NotifyInfo>>> auditQuestionList(@Body RequestBody params);

    /**
     * 班级圈内部转发
     */
    @POST("class-circle/front/classCircle/internalTransmit")
    Observable<InfoResult> internalTransmit(@Body RequestBody params);

    /**
     * 更多-上传阅读浏览量
     */
    @POST("class-circle/front/classCircle/addPageView")
    Observable<InfoResult> addPageView(@Body RequestBody params);

    /**
     * 我点赞的
     */
    @POST("comment/front/common/myLiked")
    Observable<InfoResult<MyPraiseInfo>> myLiked(@Body RequestBody params);

    /**
     * 我评论的
     */
    @POST("comment/front/common/myComments")
    Observable<InfoResult<MyCommentInfo>> myComments(@Body RequestBody params);

    /**
     * 我发布的班级圈
     */
    @POST("class-circle/front/classCircle/myPublishedClassCircle")
    Observable<InfoResult<MyIssueInfo>> myPublishedClassCircle(@Body RequestBody params);

    /**
     * 我发布的成长
     */
    @POST("user/front/common/getMyPublishGrothData")
    Observable<InfoResult<MyIssueInfo>> myPublishedGrowData(@Body RequestBody params);

    /**
     * 收藏的数据（全部）
     */
    @POST("comment/front/common/collectionMessageList")
    Observable<InfoResult<List<CollectionMessageInfo>>> collectionMessageList(@Body RequestBody params);

    /**
     * 删除收藏的数据（批量）
     */
    @POST("comment/front/common/deleteCollectionMessage")
    Observable<InfoResult> deleteCollectionMessage(@Body RequestBody params);

    /**
     * 添加收藏数据
     */
    @POST("comment/front/common/addCollectionMessage")
    Observable<InfoResult> addCollectionMessage(@Body RequestBody params);

    /**
     * 班级圈授权获取人列表
     */
    @POST("class-circle/front/classCircle/authorizationList")
    Observable<InfoResult<List<PermissionManageInfo>>> authorizationList(@Body RequestBody params);

    /**
     * 设置授权
     */
    @POST("class-circle/front/classCircle/manageAuthorization")
    Observable<InfoResult> manageAuthorization(@Body RequestBody params);

    /**
     * 删除孩子成长记录、标题、相册封面头像
     */
    @POST("user/front/common/deleteGrouthContentInfor")
    Observable<InfoResult> deleteGrouthContentInfor(@Body RequestBody params);

    /**
     * 屏蔽个人班级圈
     */
    @POST("user/front/screen/shieldClassCircle")
    Observable<InfoResult> shieldClassCircle(@Body RequestBody params);

    /**
     * 屏蔽个人成长档案（孩子）
     */
    @POST("user/front/common/shieldGrouthContentInfor")
    Observable<InfoResult> shieldGrouthContentInfor(@Body RequestBody params);

    /**
     * 创建群聊
     */
    @POST("message/front/chat/createChatGroup")
    Observable<InfoResult<ChatGroupInfo>> createChatGroup(@Body RequestBody params);

    /**
     * 查询群聊列表(获取所有群聊信息)
     */
    @POST("message/front/chat/selectChatGroupByUser")
    Observable<InfoResult<List<AllGroupInfo>>> selectChatGroupByUser(@Body RequestBody params);

    /**
     * 获取群聊信息
     */
    @POST("message/front/common/chatGroupInfo")
    Observable<InfoResult> chatGroupInfo(@Body RequestBody params);

    /**
     * 查询群聊成员
     */
    @POST("message/front/common/chatGroupMemberList")
    Observable<InfoResult<List<UserInfo>>> getGroupUserInfoList(@Body RequestBody params);

    /**
     * 添加成员到群聊
     */
    @POST("message/front/chat/chatGroupAddUser")
    Observable<InfoResult> addUserToChatGroup(@Body RequestBody params);

    /**
     * 群聊移除单个成员
     */
    @POST("message/front/common/removeChatGroup")
    Observable<InfoResult> removeChatGroup(@Body RequestBody params);

    /**
     * 退群
     */
    @POST("message/front/common/quitChatGroup")
    Observable<InfoResult> quitChatGroup(@Body RequestBody params);

    /**
     * 解散群聊
     */
    @POST("message/front/chat/deleteChatGroup")
    Observable<InfoResult> dissolveChatGroup(@Body RequestBody params);

    /**
     * 全部群聊列表
     */
    @POST("message/front/common/chatGroupList")
    Observable<InfoResult<List<ChatGroupInfo>>> getGroupInfoList(@Body RequestBody params);

    /**
     * 全部群聊列表
     */
    @POST("message/front/common/chatGroupList")
    Observable<InfoResult<List<AllGroupInfo>>> allChatGroupList(@Body RequestBody params);

    /**
     * 删除账号
     */
    @POST("organization/front/user/logOff")
    Observable<InfoResult> deleteAccount(@Body RequestBody params);

    /**
     * 修改群聊名称
     */
    @POST("message/front/chat/editChatGroupName")
    Observable<InfoResult> changeGroupUserName(@Body RequestBody params);

    /**
     * 群聊禁言
     */
    @POST("message/front/chat/speakNotAllow")
    Observable<InfoResult> gagUserSpeakList(@Body RequestBody params);

    /**
     * 群聊取消禁言
     */
    @POST("message/front/chat/SpeakAllow")
    Observable<InfoResult> cancelGagUserSpeak(@Body RequestBody params);

    /**
     * 获取会话设置状态
     */
    @POST("message/front/common/chatSettingStatus")
    Observable<InfoResult<List<ConversationStatusInfo>>> getChatSettingStatus(@Body RequestBody params);

    /**
     * 修改会话设置
     */
    @POST("message/front/common/changeChatSetting")
    Observable<InfoResult> setChatSettingStatus(@Body RequestBody params);

    /**
     * 修改备注
     */
    @POST("user/front/parent/remarkUserName")
    Observable<InfoResult> setUserRemark(@Body RequestBody params);


    /**
     * 发校园通知
     */
    @POST("message/front/notice/sendNotify")
    Observable<InfoResult> sendNotify(@Body RequestBody params);

    /**
     * 编辑通知
     */
    @POST("message/front/notice/editNotify")
    Observable<InfoResult> editNotify(@Body RequestBody params);

    /**
     * 问卷阅读
     */
    @POST("questionnaire/front/question/readQuestion")
    Observable<InfoResult> readQuestion(@Body RequestBody params);

    /**
     * 通知回执人员
     */
    @POST("message/front/notice/notifyReceipt")
    Observable<InfoResult<List<ReceiptListInfo>>> notifyReceipt(@Body RequestBody params);

    /**
     * 问卷回执人员
     */
    @POST("questionnaire/front/question/questionnairesFeedback")
    Observable<InfoResult<List<ReceiptListInfo>>> questionnairesFeedback(@Body RequestBody params);

    /**
     * 撤回通知
     */
    @POST("message/front/notice/recallNotify")
    Observable<InfoResult> reCalllNotify(@Body RequestBody params);

    /**
     * 撤回通知
     */
    @POST("message/front/notice/recallNotify")
    Observable<InfoResult> recallNotify(@Body RequestBody params);

    /**
     * 获取关注问卷列表
     */
    @POST("questionnaire/front/question/followQuestionList")
    Observable<InfoResult<List<NotifyInfo>>> getFollowQuestionList(@Body RequestBody params);

    /**
     * 取消关注问卷列表
     */
    @POST("questionnaire/front/question/followQuestionCancel")
    Observable<InfoResult> followQuestionCancel(@Body RequestBody params);

    /**
     * 问卷标记已读
     */
    @POST("questionnaire/front/question/questionMarkReaded")
    Observable<InfoResult> questionMarkReaded(@Body RequestBody params);

    /**
     * 问卷全部已读
     */
    @POST("questionnaire/front/question/questionMarkAllReaded")
    Observable<InfoResult> questionMarkAllReaded(@Body RequestBody params);

    /**
     * 删除问卷
     */
    @POST("questionnaire/front/question/deleteQuestion")
    Observable<InfoResult> deleteQuestion(@Body RequestBody params);

    /**
     * 通知标记已读
     */
    @POST("message/front/notice/notifyMarkReaded")
    Observable<InfoResult> notifyMarkReaded(@Body RequestBody params);

    /**
     * 通知全部已读
     */
    @POST("message/front/notice/notifyAllReaded")
    Observable<InfoResult> notifyAllReaded(@Body RequestBody params);

    /**
     * 通知发送范围
     */
    @POST("message/front/notice/notifyScopeList")
    Observable<InfoResult<NotifyScopeListInfo>> notifyScopeList(@Body RequestBody params);

    /**
     * 修改支付密码
     */
    @POST("organization/front/user/changePayPassword")
    Observable<InfoResult> changePayPassword(@Body RequestBody params);

    /**
     * 设置支付密码
     */
    @POST("user/front/parent/setParentPayPassword")
    Observable<InfoResult> setPayPassword(@Body RequestBody params);

    /**
     * 通知-删除通知
     */
    @POST("message/front/notice/deleteNofity")
    Observable<InfoResult> deleteNofity(@Body RequestBody params);

    /**
     * 通知-系统通知
     */
    @POST("message/front/notify/systemNotifyList")
    Observable<InfoResult<List<SystemNotifyInfo>>> getSystemNotifyList(@Body RequestBody params);

    /**
     * 通知-阅读通知
     */
    @POST("message/front/notify/readNotify")
    Observable<InfoResult> readNotify(@Body RequestBody params);

    /**
     * 通知-删除通知
     */
    @POST("message/front/notify/deleteSystemNotify")
    Observable<InfoResult> deleteSystemNofity(@Body RequestBody params);

    /**
     * 通知-清空通知
     */
    @POST("message/front/notify/clearSystemNotifyList")
    Observable<InfoResult> ClearSystemNotifyList(@Body RequestBody params);

    /**
     * 通知-全部已读
     */
    @POST("message/front/notify/readAllSystemNotifyList")
    Observable<InfoResult> readAllSystemNotifyList(@Body RequestBody params);

    /**
     * 消息提醒设置
     */
    @POST("message/front/notify/manageMessageAlert")
    Observable<InfoResult> manageMessageAlert(@Body RequestBody params);

    /**
     * 消息提醒状态
     */
    @POST("message/front/notify/messageAlertStatus")
    Observable<InfoResult<MessageAlertStatusInfo>> messageAlertStatus(@Body RequestBody params);

    /**
     * 取消收藏商品
     */
    @POST("comment/front/common/cancelCollectGoods")
    Observable<InfoResult> cancelCollectGoods(@Body RequestBody params);


    /**
     * 班级圈-置顶
     */
    @POST("class-circle/front/classCircle/classCircleNews")
    Observable<InfoResult<List<ClassCircleInfo>>> classCircleNews(@Body RequestBody params);

    /**
     * 活动通知列表
     */
    @POST("activity/front/activity/selectActivityNoticeList")
    Observable<InfoResult<List<ActivityInfo>>> getNoticeActivityList(@Body RequestBody params);

    /**
     * 阅读活动通知
     */
    @POST("activity/front/activity/readActivityNotice")
    Observable<InfoResult> readActivityNotice(@Body RequestBody params);

    /**
     * 删除活动通知
     */
    @POST("activity/front/activity/deleteActivityNotice")
    Observable<InfoResult> deleteNoticeActivityList(@Body RequestBody params);

    /**
     * 活动下单
     */
    @POST("activity/front/activity/placeOrder")
    Observable<InfoResult<WechatPay>> activityPlaceOrder(@Body RequestBody params);

    /**
     * 活动支付成功状态
     */
    @POST("activity/front/activity/orderPayUpdate")
    Observable<InfoResult> activityOrderPayUpdate(@Body RequestBody params);

    /**
     * 查询支付密码状态
     */
    @POST("user/front/parent/payPasswordStatus")
    Observable<InfoResult<PayPasswordStatusInfo>> payPasswordStatus(@Body RequestBody params);

    /**
     * 用户银行卡列表
     */
    @POST("user/front/bankCard/getPayStatus")
    Observable<InfoResult<BankCardListInfo>> bankCardList(@Body RequestBody params);


    /**
     * 银行卡信息
     */
    @POST("user/front/bankCard/bankInfo")
    Observable<InfoResult<BankCardInfo>> bankInfo(@Body RequestBody params);

    /**
     * 绑定银行卡
     */
    @POST("user/front/bankCard/bindingBankCardInfo")
    Observable<InfoResult> bindingBankCardInfo(@Body RequestBody params);

    /**
     * 删除银行卡
     */
    @POST("user/front/bankCard/deleteBankCard")
    Observable<InfoResult> deleteBankCard(@Body RequestBody params);

    /**
     * 清除银行卡
     */
    @POST("organization/front/user/clearBankInfo")
    Observable<InfoResult> clearBankInfo(@Body RequestBody params);

    /**
     * 确认银行短信验证码
     */
    @POST("user/front/bankCard/confirmBankSmsCode")
    Observable<InfoResult<PayPasswordStatusInfo>> confirmBankSmsCode(@Body RequestBody params);

    /**
     * 发消息提醒
     */
    @POST("message/front/notice/sendNotifyRemind")
    Observable<InfoResult> sendNotifyRemind(@Body RequestBody params);

    /**
     * 商城栏目
     */
    @POST("mall/front/html/shoppingMallColumnData")
    Observable<InfoResult<List<TabShopLayoutInfo>>> shoppingMallColumnData(@Body RequestBody params);

    /**
     * 商品列表
     */
    @POST("mall/front/shop/searchGoodsList")
    Observable<InfoResult<List<GoodsInfo>>> searchGoodsList(@Body RequestBody params);

    /**
     * 购物车商品数量
     */
    @POST("mall/front/shop/shoppingCartCount")
    Observable<InfoResult<ShopCardInfo>> shoppingCartCount(@Body RequestBody params);

    /**
     * 购物车
     */
    @POST("mall/front/shop/shoppingCartList")
    Observable<InfoResult<List<GoodsInfo>>> shoppingCartList(@Body RequestBody params);

    /**
     * 置换列表
     */
    @POST("mall/front/shop/replaceList")
    Observable<InfoResult<List<ReplaceInfo>>> replaceList(@Body RequestBody params);

    /**
     * 增加商品到购物车
     */
    @POST("mall/front/shop/addShoppingCar")
    Observable<InfoResult> addShoppingCar(@Body RequestBody params);

    /**
     * 修改购物车
     */
    @POST("mall/front/shop/editShoppingCar")
    Observable<InfoResult> editShoppingCar(@Body RequestBody params);


    /**
     * 提交订单
     */
    @POST("mall/front/shop/submitOrder")
    Observable<InfoResult> submitOrder(@Body RequestBody params);

    /**
     * 获取收货地址
     */
    @POST("mall/front/shop/deliveryAddressList")
    Observable<InfoResult<List<AddressInfo>>> deliveryAddressList(@Body RequestBody params);

    /**
     * 收货地址管理
     */
    @POST("mall/front/shop/manageDeliveryAddress")
    Observable<InfoResult> manageDeliveryAddress(@Body RequestBody params);

    /**
     * 我的订单
     */
    @POST("mall/front/shop/myOrderList")
    Observable<InfoResult<List<OrderInfo>>> myOrderList(@Body RequestBody params);

    /**
     * 我的订单详情
     */
    @POST("mall/front/shop/orderDetailInfor")
    Observable<InfoResult<OrderInfo>> orderDetailInfor(@Body RequestBody params);

    /**
     * 确认订单详情
     */
    @POST("mall/front/shop/confirmOrderDetailInfor")
    Observable<InfoResult<MyConfirmInfo>> confirmOrderDetailInfor(@Body RequestBody params);

    /**
     * 确认收货
     */
    @POST("mall/front/shop/confirmReceivedGoods")
    Observable<InfoResult> confirmReceivedGoods(@Body RequestBody params);

    /**
     * 取消订单
     */
    @POST("mall/front/shop/cancelOrder")
    Observable<InfoResult> cancelOrder(@Body RequestBody params);

    /**
     * 删除订单
     */
    @POST("mall/front/shop/deleteOrder")
    Observable<InfoResult> deleteOrder(@Body RequestBody params);

    /**
     * 再次购买
     */
    @POST("mall/front/shop/buyOrderAgain")
    Observable<InfoResult> buyOrderAgain(@Body RequestBody params);

    /**
     * 申请售后
     */
    @POST("mall/front/shop/applyAfterSale")
    Observable<InfoResult> applyAfterSale(@Body RequestBody params);

    /**
     * 撤消售后申请
     */
    @POST("mall/front/shop/cancelAfterSale")
    Observable<InfoResult> cancelAfterSale(@Body RequestBody params);


    /**
     * 获取物流信息
     */
    @POST("mall/front/shop/expressInfor")
    Observable<InfoResult<ExpressInfo>> expressInfor(@Body RequestBody params);


    /**
     * 退款申请
     */
    @POST("mall/front/shop/applyBackMoney")
    Observable<InfoResult> applyBackMoney(@Body RequestBody params);


    /**
     * 获取我收藏的商品
     */
    @POST("mall/front/shop/myCollectionGoods")
    Observable<InfoResult<List<GoodsInfo>>> myCollectionGoods(@Body RequestBody params);


    /**
     * 获取微信支付回传参数
     */
    @POST("mall/front/shop/placeOrder")
    Observable<InfoResult<WechatPay>> getWeiChatPayInfo(@Body RequestBody params);

    /**
     * 获取招行支付参数
     */
    @POST("mall/front/shop/cmbPay")
    Observable<InfoResult<CmbPayInfo>> getcmbPayInfoMall(@Body RequestBody params);

    /**
     * This is one of three cmbPay endpoints and sits under the charge module, which also serves
     * paymentRecordList, studentPaymentInforList and bankPayCharge. All three cmbPay methods
     * return CmbPayInfo, so the result type cannot show which module was asked. The caller's
     * choice between getcmbPayInfoMall, getcmbPayInfo and getcmbPayInfoActivity is the only thing
     * that selects the module segment of the path.
     */
    @POST("charge/front/charge/cmbPay")
    Observable<InfoResult<CmbPayInfo>> getcmbPayInfo(@Body RequestBody params);

    /**
     * The activity counterpart of the cmbPay calls shares its path prefix with activityPlaceOrder,
     * activityOrderPayUpdate and bankPayOrderActivity. A payment started through one module's
     * order call has to be paired with the same module's cmbPay and pay-update calls, because
     * nothing in these signatures links them. Like the other two cmbPay paths, this one has no
     * leading slash, so it is appended to the base URL's path.
     */
    @POST("activity/front/activity/cmbPay")
    Observable<InfoResult<CmbPayInfo>> getcmbPayInfoActivity(@Body RequestBody params);


    /**
     * 活动h5支付
     */
    @POST("activity/front/activity/bankPayOrder")
    Observable<InfoResult> bankPayOrderActivity(@Body RequestBody params);

    /**
     * h5支付
     */
    @POST("charge/front/charge/bankPayCharge")
    Observable<InfoResult> bankPayOrder(@Body RequestBody params);

    /**
     * 招行-支付成功状态
     */
    @POST("mall/front/shop/orderPayUpdate")
    Observable<InfoResult> orderPayUpdate(@Body RequestBody params);

    /**
     * 收藏商品
     */
    @POST("comment/front/common/collectGoods")
    Observable<InfoResult> collectGoods(@Body RequestBody params);

    /**
     * 删除商品
     */
    @POST("mall/front/shop/deleteGoods")
    Observable<InfoResult> deleteGoods(@Body RequestBody params);

    /**
     * 点击广告数加一
     */
    @POST("activity/front/ad/addClickAd")
    Observable<InfoResult> addClickAd(@Body RequestBody params);

    /**
     * 首页广告页
     */
    @POST("activity/front/ad/selectAdList")
    Observable<InfoResult<List<Advertisement>>> selectAdList(@Body RequestBody params);

    /**
     * 广告详情
     */
    @POST("activity/front/html/getAdPublishDetail")
    Observable<InfoResult> getAdPublishDetail(@Body RequestBody params);

    /**
     * 校历
     */
    @POST("/activity/front/html/selectActivityList")
    Observable<InfoResult> selectActivityList(@Body RequestBody params);

    /**
     * 获取人脸图片地址
     */
    @POST("/face-recognition/front/io/getFaceInfoImgUrl")
    Observable<InfoResult<String>> getFaceInfoImgUrl(@Body RequestBody params);


    /**
     * 老师查询班级出勤展示界面
     */
    @POST("attence/front/classAttendanceStatusList")
    Observable<InfoResult<ClassAttendanceStatusListInfo>> classAttendanceStatusList(@Body RequestBody params);


    /**
     * 老师查询班级月出勤率
     */
    @POST("attence/front/classMonthAttendanceRate")
    Observable<InfoResult<List<ChildInfo>>> classMonthAttendanceRate(@Body RequestBody params);


    /**
     * 老师查询考勤记录
     */
    @POST("attence/front/attendanceInfoList")
    Observable<InfoResult<AttendanceListInfo>> getAttendanceInfoList(@Body RequestBody params);

    /**
     * 学生卡片-备注-获取默认的备注列表
     */
    @POST("user/front/common/remarkList")
    Observable<InfoResult<List<RemarkInfo>>> remarkList(@Body RequestBody params);

    /**
     * 更换个人班级圈封面
     */
    @POST("school/front/school/changeClassCircleCoverImage")
    Observable<InfoResult> changeClassCircleCoverImage(@Body RequestBody params);

    /**
     * 获取用户权限设置
     */
    @POST("user/front/common/otherUserProfileSetting")
    Observable<InfoResult<ProfileSettingInfo>> getUserProfileSetting(@Body RequestBody params);

    /**
     * 修改他人权限
     */
    @POST("user/front/common/changeOtherUserProfileSetting")
    Observable<InfoResult> setUserProfileSetting(@Body RequestBody params);

    /**
     * 卡片资料
     */
    @POST("user/front/common/callingCardInfor")
    Observable<InfoResult<UserCardInfo>> getUserCardInfo(@Body RequestBody params);

    /**
     * 观察指导记录展示
     */
    @POST("/user/front/common/observeRecordList")
    Observable<InfoResult<List<GrouthRecordInfo>>> observeRecordList(@Body RequestBody params);

    /**
     * 老师卡片资料
     */
    @POST("user/front/common/callingCardUserInfor")
    Observable<InfoResult<ChildTeacher>> getTeacherCardInfo(@Body RequestBody params);

    /**
     * 家长卡片资料
     */
    @POST("user/front/common/callingCardParentInfor")
    Observable<InfoResult<ChildParent>> getParentCardInfo(@Body RequestBody params);

    /**
     * 查询自定义主题
     */
    @POST("system/front/dict/getCustomizeSchema")
    Observable<InfoResult<List<String>>> getCustomizeSchema(@Body RequestBody params);

    /**
     * 数据字典类型查询
     */
    @POST("system/front/dict/getDataType")
    Observable<InfoResult<List<DataDictInfo>>> getDataType(@Body RequestBody params);

    /**
     * Posts an audit decision for a notice and returns a raw InfoResult, so only the response
     * envelope is typed. The steps of this flow use three different segments: the pending items
     * come from auditList under message/front/common, notices are sent and edited under
     * message/front/notice, and this decision goes to message/front/notify. A change to one
     * segment on the server affects only the matching method here.
     */
    @POST("message/front/notify/auditNotify")
    Observable<InfoResult> doAuditNotify(@Body RequestBody params);

    /**
     * The questionnaire counterpart ends in the same auditNotify segment but sits under
     * questionnaire/front/question, next to auditQuestionList, which lists its pending items. The
     * two audit methods have identical signatures and differ only in the module prefix. The
     * compiler therefore cannot catch a questionnaire decision sent through doAuditNotify, or the
     * reverse.
     */
    @POST("questionnaire/front/question/auditNotify")
    Observable<InfoResult> doAuditQuestionNotify(@Body RequestBody params);

    /**
     * Starts the block of attendance calls whose paths begin with a slash. If the base URL ends in
     * a path segment P/, the earlier attendance calls written as attence/front/x resolve to
     * P/attence/front/x, while /attence/front/attence/x resolves to /attence/front/attence/x with
     * P dropped. The two attendance groups therefore reach the same host under different path
     * roots. Removing or adding the slash moves the request.
     */
    @POST("/attence/front/attence/releaseYearFull")
    Observable<InfoResult> releaseYearFull(@Body RequestBody params);

    /**
     * Belongs to the same /attence/front/attence block as the two supplement submissions below.
     * Unlike them, it declares a typed payload, a single AttendPerson object rather than a list.
     * The supplement calls return a raw InfoResult with no declared payload type.
     */
    @POST("/attence/front/attence/selectRollCallStudent")
    Observable<InfoResult<AttendPerson>> selectRollCallStudent(@Body RequestBody params);

    /**
     * Its path differs from submitUserSupplement's only by the word User, and both take the same
     * caller-built body and return a raw InfoResult. The signature does not tell them apart, so
     * the method name the caller picks decides which endpoint receives the data. Resubscribing to
     * the returned Observable, for example through a retry operator, posts the submission again.
     */
    @POST("/attence/front/attence/submitSupplement")
    Observable<InfoResult> submitSupplement(@Body RequestBody params);

    /**
     * A write with the same shape as submitSupplement, whose success or failure is read only from
     * the InfoResult envelope. Because no payload type is declared, a caller that needs data back
     * from this call has no typed field to read it from.
     */
    @POST("/attence/front/attence/submitUserSupplement")
    Observable<InfoResult> submitUserSupplement(@Body RequestBody params);

    /**
     * Returns the teacher-side attendance summary as an AttendTeacher, while getAttendHomeInfo two
     * methods below posts to getHomeInfo and returns an AttendHomeInfo. Both are summary-level
     * queries with separate paths and models, so a screen switching from one to the other must
     * also change the model it reads.
     */
    @POST("/attence/front/attence/selectTeacherAttenceHome")
    Observable<InfoResult<AttendTeacher>> selectTeacherAttenceHome(@Body RequestBody params);

    /**
     * Returns one student's month as an AttendStudentDetail. The class-wide view comes from
     * selectClassStudentRate as a list of AttendStudent, a different model. The student, class and
     * month must all be carried in the body the caller builds, because this declaration takes no
     * separate parameters.
     */
    @POST("/attence/front/attence/selectOneStudentMonth")
    Observable<InfoResult<AttendStudentDetail>> selectOneStudentMonth(@Body RequestBody params);

    /**
     * Posts to getHomeInfo in the slash-prefixed attendance block and parses the payload as a
     * single AttendHomeInfo. As with every Observable here, nothing is sent until subscription, so
     * building the Observable early and subscribing later delays the request to that later moment.
     */
    @POST("/attence/front/attence/getHomeInfo")
    Observable<InfoResult<AttendHomeInfo>> getAttendHomeInfo(@Body RequestBody params);

    /**
     * Returns the class month rate as an AttendMonth. The earlier classMonthAttendanceRate posts
     * to attence/front/classMonthAttendanceRate, without the leading slash or the second attence
     * segment, and parses a List<ChildInfo>. The two differ in path root and in model, so they are
     * not interchangeable.
     */
    @POST("/attence/front/attence/selectClassMonthRate")
    Observable<InfoResult<AttendMonth>> selectClassMonthRate(@Body RequestBody params);

    /**
     * Returns a raw InfoResult, so the leave count that the path name suggests has no declared
     * payload type. Any caller reading the count must take it from the untyped payload and check
     * its shape itself.
     */
    @POST("/attence/front/attence/selectLeaveListCount")
    Observable<InfoResult> selectLeaveListCount(@Body RequestBody params);

    /**
     * Lists leave requests as AttendLeaveInfo entries. A single request's full record comes from
     * getLeaveDetail as an AttendLeaveDetail, and a decision is posted through approveLeave. The
     * list, the detail and the decision are three separate calls, and none of them passes state to
     * the next except what the caller copies into the next body.
     */
    @POST("/attence/front/attence/selectLeaveList")
    Observable<InfoResult<List<AttendLeaveInfo>>> selectLeaveList(@Body RequestBody params);

    /**
     * Posts a leave decision with a raw InfoResult result. Each subscription to the returned
     * Observable sends the decision again, so retry or repeated subscription resubmits it.
     */
    @POST("/attence/front/attence/approveLeave")
    Observable<InfoResult> approveLeave(@Body RequestBody params);

    /**
     * Parses the class-wide per-student rates into a list of AttendStudent. Its sibling
     * selectOneStudentMonth gives one student's detail as a different model, so a list item cannot
     * be passed to code that expects the detail type.
     */
    @POST("/attence/front/attence/selectClassStudentRate")
    Observable<InfoResult<List<AttendStudent>>> selectClassStudentRate(@Body RequestBody params);

    /**
     * Lists full-attendance children as AttendFullPerson entries. releaseYearFull at the top of
     * this block is the write call with the same YearFull wording and a raw result. The list
     * declared here is read-only and returns whatever the server holds when it is called.
     */
    @POST("/attence/front/attence/selectYearFullChild")
    Observable<InfoResult<List<AttendFullPerson>>> selectYearFullChild(@Body RequestBody params);

    /**
     * Both this call and selectFullAttenceList below parse into List<AttendFullReward>. Their
     * paths differ only by the word Year, so the method the caller picks, not the result type,
     * decides which list is fetched.
     */
    @POST("/attence/front/attence/selectYearFullAttenceList")
    Observable<InfoResult<List<AttendFullReward>>> selectYearFullAttenceList(@Body RequestBody params);

    /**
     * The non-yearly counterpart of selectYearFullAttenceList, with the same element type and the
     * same caller-built body.
     */
    @POST("/attence/front/attence/selectFullAttenceList")
    Observable<InfoResult<List<AttendFullReward>>> selectFullAttenceList(@Body RequestBody params);

    /**
     * Returns a single ClassMomentTheme rather than a list. Its class-circle path begins with a
     * slash, like getAppClassCircle and updateAppClassCircle, while publishClassCircle and most
     * other class-circle calls do not. If the base URL carries a path, these calls therefore
     * resolve under different roots.
     */
    @POST("/class-circle/front/classCircle/selectThemeList")
    Observable<InfoResult<ClassMomentTheme>> selectThemeList(@Body RequestBody params);

    /**
     * Parses growth title history into a list of GrowthTheme. The path is slash-prefixed under
     * /user/front/common, like observeRecordList, while the other growth calls under
     * user/front/common, such as grouthUpdateContentInfor, have no slash and keep the base URL's
     * path.
     */
    @POST("/user/front/common/selectTitleHistory")
    Observable<InfoResult<List<GrowthTheme>>> selectTitleHistory(@Body RequestBody params);

    /**
     * Returns one leave request as an AttendLeaveDetail, the detail counterpart of the
     * AttendLeaveInfo entries from selectLeaveList. The identifier of the request must be put into
     * the body by the caller.
     */
    @POST("/attence/front/attence/getLeave")
    Observable<InfoResult<AttendLeaveDetail>> getLeaveDetail(@Body RequestBody params);

    /**
     * Lists growth honors as GrowthHonorInfo entries from the slash-prefixed /user/front/common
     * root, the same root as selectTitleHistory above.
     */
    @POST("/user/front/common/getHonorList")
    Observable<InfoResult<List<GrowthHonorInfo>>> getHonorList(@Body RequestBody params);

    //habit

    @POST("habit/front/addTask")
    Observable<InfoResult> addHabitTask(@Body RequestBody params);

    /**
     * Starts the habit calls. None of their paths has a leading slash, so all of them are appended
     * to the base URL's path. This call parses a list of HabitAspect, whereas the name search
     * below returns HabitBehavior entries, a different model.
     */
    @POST("habit/front/selectGoodHabitList")
    Observable<InfoResult<List<HabitAspect>>> getHabitGoodsList(@Body RequestBody params);

    /**
     * A name search over habits, parsed as List<HabitBehavior>. The search term travels in the
     * caller-built body, so an empty or missing term is sent as given and the server alone decides
     * what comes back.
     */
    @POST("habit/front/selectHabitListByName")
    Observable<InfoResult<List<HabitBehavior>>> searchHabitGoodsList(@Body RequestBody params);

    /**
     * Parses the detail as a list of HabitBehaviorDetail rather than a single object. Callers must
     * handle an empty or multi-entry list even when they ask about one habit.
     */
    @POST("habit/front/selectHabitDetail")
    Observable<InfoResult<List<HabitBehaviorDetail>>> getHabitDetail(@Body RequestBody params);

    /**
     * Reads resource detail as a list of HabitResource. updateResourceDetail below writes to the
     * matching update path and returns only a raw InfoResult.
     */
    @POST("habit/front/selectResourceDetail")
    Observable<InfoResult<List<HabitResource>>> getHabitResourceDetail(@Body RequestBody params);

    /**
     * Returns a raw InfoResult, so the caller learns only whether the update succeeded. To see the
     * resulting HabitResource data, the caller has to call getHabitResourceDetail again.
     */
    @POST("habit/front/updateResourceDetail")
    Observable<InfoResult> updateResourceDetail(@Body RequestBody params);

    /**
     * Returns a raw InfoResult with no declared payload type. The typed punch data comes from
     * selectHabitPunchRecord and selectPunchDetail below.
     */
    @POST("habit/front/selectPunchRecord")
    Observable<InfoResult> selectPunchRecord(@Body RequestBody params);

    /**
     * Parses habit punch records into ClassCircleInfo, the same model used by the class-circle
     * lists. A change to ClassCircleInfo therefore affects how these records are read as well.
     */
    @POST("habit/front/selectHabitPunchRecord")
    Observable<InfoResult<List<ClassCircleInfo>>> selectHabitPunchRecord(@Body RequestBody params);

    /**
     * Returns one punch as a HabitPunchRecord, the single-item counterpart of the ClassCircleInfo
     * list above. It uses a different model, so list entries cannot be handed straight to code
     * that expects this type.
     */
    @POST("habit/front/selectPunchDetail")
    Observable<InfoResult<HabitPunchRecord>> selectPunchDetail(@Body RequestBody params);

    /**
     * Returns a single HabitCourseDetail. selectHabitCourseByTeacher below returns a HabitHome
     * from a different path, so the two course-related reads are parsed into separate models.
     */
    @POST("habit/front/selectCourseDetail")
    Observable<InfoResult<HabitCourseDetail>> getHabitCourseDetail(@Body RequestBody params);

    /**
     * The server receives the exact path string declared here, whatever the method is called. The
     * payload is a list of HabitStudent, the same model that getHabitRecord returns as a single
     * object.
     */
    @POST("habit/front/selectStudentTaskReceptionIist")
    Observable<InfoResult<List<HabitStudent>>> selectStudentTaskReceptionList(@Body RequestBody params);

    /**
     * Returns one HabitStudent, reusing the list element model of selectStudentTaskReceptionList,
     * so a change to HabitStudent affects both calls.
     */
    @POST("habit/front/selectHabitRecord")
    Observable<InfoResult<HabitStudent>> getHabitRecord(@Body RequestBody params);

    /**
     * The method name and the path string differ in spelling; only the path string is sent. The
     * payload is parsed as a list of HabitStudentOutTask.
     */
    @POST("habit/front/selecClassTaskList")
    Observable<InfoResult<List<HabitStudentOutTask>>> selectClassTaskList(@Body RequestBody params);

    /**
     * Returns a single HabitHome. This is the only habit call whose path names the teacher role,
     * and the body the caller builds decides which teacher or class is queried.
     */
    @POST("habit/front/selectHabitCourseByTeacher")
    Observable<InfoResult<HabitHome>> selectHabitCourseByTeacher(@Body RequestBody params);

    /**
     * Shares the slash-prefixed /face-recognition/front/io root with getFaceInfoImgUrl, and both
     * declare a String payload. The leading slash means these face calls ignore any path on the
     * base URL.
     */
    @POST("/face-recognition/front/io/saveFaceInfo")
    Observable<InfoResult<String>> saveFaceInfo(@Body RequestBody params);

    /**
     * Posts to the saveStudent path and returns a raw InfoResult, so a new student's identifier is
     * not available as a typed field. A caller that needs the new entry can reload the class list
     * through getChildList or teacherGetClassChildList, which share one path.
     */
    @POST("user/front/teacher/saveStudent")
    Observable<InfoResult> addStudent(@Body RequestBody params);

}
