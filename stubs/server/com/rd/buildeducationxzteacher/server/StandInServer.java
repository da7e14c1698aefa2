/*
 * Stand-in for the app's backend server (the Retrofit services api/HighwayApi and api/HighWayNewApi, and the
 * Aliyun OSS bucket that AliYunOssUploadOrDownFileHelper uploads to). A plain JDK HTTP server on 127.0.0.1,
 * data in memory, loaded from stubs/server/seed.json (the pictures its records show from stubs/server/files) and
 * changed by the requests. TABLE maps each path to its collection and operation; answers use the envelope
 * {"code","desc","data"} that InfoResult reads.
 */
package com.rd.buildeducationxzteacher.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public final class StandInServer {

    /** The setting APKUtil.BASE_URL() reads, and the one the OSS client's endpoint reads. */
    public static final String SERVER_PROPERTY = "buildeducation.server";
    public static final String OSS_PROPERTY = "buildeducation.oss";

    /**
     * path, operation, collection, options. Operations: list, get, add, update, delete, and the custom login,
     * logout, childByCode (the child an identification code names, with the relation it gives), score (the caller's points: the total of all, a page of the history), liked (the caller's likes, collections or comments, each with the class moment, article or growth record it marks), logOff (deletes the caller's account when the password is right), me (the caller's user), sms, reset, register, invite, phone, password, role, apps, moreApps, saveApps, book
     * (address-book search), articles (a school's articles: the request's class's, else the caller's; with their school's and author's names, their praise and the reader's), colleagues (the school's colleagues, each a person with its section; the first of a section carries its people), themes (a class's themes with its school's recommendStatus), titles (the topics of the
     * caller's growth records, newest first, each once), card (a calling card),
     * student (a student and the parents listed with it: not activated), addParent (a parent invited to a child, with the relation its key names), inviteParents (marks the listed parents invited)
     * collect (each chat message of the list kept as the caller's); chat groups: group (a new group of the caller
     * and userList, named after them), groupInfo (fails once dissolved), groups (those the caller is in), join, leave (the userList, else the caller),
     * silent (userList muted on speakNotAllow, else unmuted), dissolve; unpaid (a payment that no bank confirms), address (a delivery address by the request's type),
     * orders (a status tab's orders), order (an order with its express, or one goods of it with that goods' after-sale;
     * both with the goods' pages),
     * afterSale (an order's goods: their after-sale state, an application's reason, count, amount, time and number), cartCount, addCart, cartGoods and buyAgain (the
     * caller's cart), confirm and submit (a shop order), payWays, bank, bindCard and confirmCard (bank cards),
     * payPage (an outside payment page that takes no money);
     * the att... operations are AttendStandIn's (attendance), the gr... operations
     * GrowthStandIn's (growth archive). Options:
     * open          no token needed
     * mine          only the caller's records (by userID)
     * f=a,b         filter by these request ids (names compared without case; req>field when they differ);
     *               a record without the field is not filtered by it
     * q=a,b         the fields that searchName/searchContent/name must be part of
     * id=x          the record's id field (or req>field); add makes it, update/delete find the records by it
     * all           update/delete every record the filters pick when no id is sent
     * set=k:v,..    the values an update writes (instead of the request's fields)
     * as=req>field  request fields stored under the record's names
     * by=x          add stores the caller as x (userID, userName, uRole, sex, headAddress)
     * field=x       get/add answer only that field of the record
     * wrap=x        a list answered as {x: [...]}
     * item=x        list: each record answered as {newsType, x: record}
     * sub=x:coll:key,..  the records of another collection with the same key, joined in as x
     *               (x:coll:key:y:coll2:key2 joins coll2 into each of them as y)
     * subonly=k:v,..     the joined records kept: those whose field k is v ("" = empty or absent); a record
     *               left with none (of its first sub) is not listed
     * upsert        update: when no record has that id (with all: the caller has none), the request's fields are stored as a new one
     * back          update: answers the (first) record it changed
     * memo          get: the caller's latest remark on that user (remarks by otherUserID) as memoName
     * room          get: the child's class and its school joined in (childClass, school)
     */
    static final String[] TABLE = {
            // account
            "basis/front/teacher/login                  login    users    open",
            "get/teacher/teacherLogin                   login    users    open",
            "basis/common/logout                        logout   users",
            "get/common/userLogout                      logout   users",
            "basis/front/common/smsCode                 sms      users    open",
            "get/common/smsCode                         sms      users    open",
            "basis/front/common/resetPassword           reset    users    open",
            "get/common/resetPassword                   reset    users    open",
            "get/common/userRegister                    register users    open",
            "organization/front/user/uploadTeacherAuditInfor add audits open id=auditID",
            "get/teacher/uploadTeacherAuditInfor        add      audits   open id=auditID",
            "organization/front/school/schoolDataList   list     schools  open",
            "get/common/schoolDataList                  list     schools  open",
            "organization/front/school/schoolSectionDataList list sections open f=schoolID",
            "get/common/schoolSectionDataList           list     sections open f=schoolID",
            "get/parent/checkInvitationCode             invite   invites  open",
            "system/front/common/appUpdate              get      versions open",
            "system/front/common/checkVersion           get      versions open",
            "get/common/checkVersion                    get      versions open",
            // the user, roles and classes
            "basis/front/teacher/userLoginInfo          me       users",
            "get/teacher/teacherLoginInfo               me       users",
            "basis/front/teacher/switchUserRoleList     list     roles    mine",
            "get/teacher/switchUserRoleList             list     roles    mine",
            "basis/front/teacher/switchRole             role     roles",
            "get/teacher/switchRole                     role     roles",
            "organization/front/user/updatePassword     password users",
            "get/common/changePassword                  password users",
            "organization/front/user/editTeacherInfor   update   users    id=userID as=userSex>sex,pics>headAddress back",
            "organization/front/user/logOff             logOff   users",
            // home page
            "system/front/common/selectAppModuleList    list     menus",
            "system/front/common/selectAppModuleListByChild apps menus    mine",
            "system/front/common/selectAppModuleListByChildForMore moreApps menus mine",
            "system/front/common/updateAppModule        saveApps menus    mine",
            "activity/front/ad/selectAdList             list     ads      f=adPositionId,schoolID",
            "activity/front/ad/addClickAd               add      adClicks",
            "article/front/homeArticleList              articles articles",
            "get/common/homeInforList                   articles articles",
            "article/front/selectArticleList            articles articles f=columnID",
            "article/front/selectColumnList             list     columns  f=schoolID",
            "message/front/notify/getNotifyUnreadCount  get      badges   mine",
            "get/notify/notifyUnreadBadgeCount          get      badges   mine",
            // address book
            "user/front/teacher/selecAddressBookParentList list  classes  f=classID sub=childList:children:classID:parentList:parents:childID,parentList:parents:classID",
            "get/teacher/addressBookParentList          list     classes  f=classID sub=childList:children:classID:parentList:parents:childID,parentList:parents:classID",
            "user/front/teacher/selectAddressBookColleagueList colleagues sections f=schoolID",
            "get/teacher/addressBookColleagueList       colleagues sections f=schoolID",
            "user/front/student/teacherGetClassChildList list    children f=classID",
            "get/teacher/teacherGetClassChildList       list     children f=classID",
            "user/front/student/childCallingCardInfor   get      children f=childID sub=parentList:parents:childID room",
            "user/front/parent/selectParentsByStudent   list     parents  f=childID",
            "user/front/teacher/saveStudent             student  children",
            // address book and chat
            "feedback/front/doComplain                  add      complaints id=complaintID",
            // system notices and alert settings
            "message/front/notify/systemNotifyList      list     systemNotifies mine",
            "get/notify/systemNotifyList                list     systemNotifies mine",
            "message/front/notify/readNotify            update   notices    id=notifyID set=notifyStatus:1",
            "message/front/notify/readAllSystemNotifyList update systemNotifies mine all set=readStatus:1",
            "message/front/notify/deleteSystemNotify    delete   systemNotifies mine id=systemNotifyID",
            "message/front/notify/clearSystemNotifyList delete   systemNotifies mine all",
            "message/front/notify/messageAlertStatus    get      alerts   mine",
            "message/front/notify/manageMessageAlert    update   alerts   mine all upsert",
            // messages, notices, questionnaires and audits
            "message/front/notice/sendNotify          notify   notices    as=notifySignName>notifySignerInfor,notifyRange>receiverName,sendTime>timingNotifyTime,picUrls>imageList",
            "message/front/notice/editNotify          notify   notices    as=notifySignName>notifySignerInfor,notifyRange>receiverName,sendTime>timingNotifyTime,picUrls>imageList",
            "message/front/notice/outboxNotifyList    list     notices    mine wrap=outboxList?classID",
            "message/front/notice/recallNotify        update   notices    mine id=notifyID set=recallStatus:1",
            "message/front/notify/auditNotify         audit    notices",
            "message/front/common/selectAuditList     audits   notices",
            "message/front/notice/inboxNotifyList     list     inbox      mine",
            "message/front/notice/notifyMarkReaded    update   inbox      mine id=notifyList>notifyID set=notifyStatus:1",
            "message/front/notice/notifyAllReaded     update   inbox      mine all set=notifyStatus:1",
            "message/front/notice/deleteNofity        drop     inbox      mine id=notifyList>notifyID sent=notices",
            "message/front/notice/notifyReceipt       receipt  inbox",
            "message/front/notice/notifyScopeList     scope    notices",
            "questionnaire/front/question/outboxQuestionList list questions mine",
            "questionnaire/front/question/auditNotify audit    questions",
            "questionnaire/front/question/selectAuditList audits questions",
            "questionnaire/front/question/inboxQuestionList list questionInbox mine",
            "questionnaire/front/question/followQuestionList list questionInbox mine",
            "questionnaire/front/question/followQuestionCancel update questionInbox mine id=notifyList>notifyID set=followStatus:0",
            "questionnaire/front/question/readQuestion update  questionInbox mine id=notifyID set=notifyStatus:1",
            "questionnaire/front/question/questionMarkReaded update questionInbox mine id=notifyList>notifyID set=notifyStatus:1",
            "questionnaire/front/question/questionMarkAllReaded update questionInbox mine all set=notifyStatus:1",
            "questionnaire/front/question/deleteQuestion drop  questionInbox mine id=notifyList>notifyID sent=questions",
            "questionnaire/front/question/questionnairesFeedback receipt questionInbox",
            // feedback
            "feedback/front/feedbackProblem             add      feedbacks id=feedbackID",
            "get/common/feedbackProblem                 add      feedbacks id=feedbackID",
            "get/parent/addChild                        childByCode childCodes",
            // class moments
            "class-circle/front/classCircle/classCircleNews           circle    classCircles f=classID",
            "class-circle/front/classCircle/myPublishedClassCircle    circle    classCircles mine wrap=publishedList",
            "class-circle/front/classCircle/otherPublishedClassCircle circle    classCircles f=otherUserID>userID",
            "class-circle/front/classCircle/addPageView               get       classCircles f=id>classCircleID field=lookNum",
            "class-circle/front/classCircle/publishClassCircle        moment    classCircles",
            "class-circle/front/classCircle/updateAppClassCircle      moment    classCircles",
            "class-circle/front/classCircle/getAppClassCircle         get       classCircles f=classCircleID",
            "class-circle/front/classCircle/deleteClassCircle         delete    classCircles id=classCircleID",
            "user/front/screen/shieldClassCircle                      add       shields      id=shieldID",
            "class-circle/front/classCircle/internalTransmit          forward   classCircles",
            "comment/front/upvote/like                                add       likes        id=likeID",
            "comment/front/upvote/cancelLike                          delete    likes        mine id=newsID",
            "comment/front/common/addComment                          add       comments     id=commentID by=commentFromUser",
            "comment/front/common/deleteComment                       delete    comments     id=commentID",
            "comment/front/common/addCollection                       add       collections  id=collectionID",
            "comment/front/common/cancelCollection                    delete    collections  mine id=newsID",
            "class-circle/front/classCircle/authorizationList         list      authorizations f=classID",
            "class-circle/front/classCircle/manageAuthorization       authorize authorizations",
            "school/front/school/changeClassCircleCoverImage          cover     classes",
            // the other paths, by collection
            "mall/front/shop/applyAfterSale                           afterSale orders            mine set=afterSaleStatus:1",
            "mall/front/shop/confirmReceivedGoods                     update   orders             id=orderID set=orderStatus:3",
            "mall/front/shop/aliPay                                   payPage  payOrders          field=payinfo",
            "statistics/front/feature/click                           add      statistics",
            "statistics/front/business/forward                        add      statistics",
            "organization/front/school/homeBannerInfor                list     banners",
            "article/front/selectSchoolArticleEditedList              list     schoolArticleDrafts mine f=schoolID",
            "user/front/teacher/searchAddressBook                     book     users              f=schoolID",
            "user/front/teacher/allLinkPeople                         book     users              f=schoolID",
            "user/front/teacher/selectParentsNotOpenList              list     children           f=classID sub=parentList:parents:childID subonly=activateStatus:0,invited:",
            "user/front/teacher/inviteParent                          inviteParents parents",
            "user/front/parent/inviteParent                           addParent parents",
            "user/front/parent/deleteParent                           delete   parents            id=userID",
            "user/front/teacher/screenParent                          delete   parents            id=parentIDList>userID",
            "user/front/teacher/screenStudent                         delete   children           id=childIDList>childID",
            "user/front/parent/grouthDossierInforList                 list     schoolHistories    f=studentId>childID",
            "user/front/common/getRecordForUpdate                     get      growthRecords      f=id>grouthID",
            "charge/front/charge/paymentRecordList                    list     paymentMonths      f=childID sub=paymentRecordList:paymentRecords:monthKey",
            "charge/front/charge/studentPaymentInforList              list     studentPayments    f=classID",
            "charge/front/charge/sendPaymentTip                       add      paymentTips",
            "user/front/screen/deletePaymentRecord                    delete   paymentRecords     id=paymentRecordID>paymentID",
            "user/front/parent/cancelRelevanceChild                   delete   children           id=childID",
            "basis/front/common/updatePhone                           phone    users",
            "user/front/student/editChildInfor                        update   children           id=childID",
            "user/front/common/deleteAlbum                            delete   albums             id=mediaIds>mediaID",
            "user/front/common/grouthChangeChildCoverImage            grCover  children",
            "basis/front/common/myScore                               score    scores             mine",
            "basis/front/common/integralRuleDetail                    get      scoreRules",
            "questionnaire/front/question/sendQueRemind               add      reminds",
            "basis/front/common/aboutUs                               get      abouts",
            "comment/front/common/myCollection                        liked    collections        mine f=newsType wrap=collectionList",
            "comment/front/common/myLiked                             liked    likes              mine f=newsType wrap=likeList",
            "comment/front/common/myComments                          liked    comments           mine f=newsType wrap=commentDataList",
            "user/front/common/getMyPublishGrothData                  list     growthRecords      mine wrap=publishedList item=object",
            "comment/front/common/collectionMessageList               list     messageCollections mine",
            "comment/front/common/deleteCollectionMessage             delete   messageCollections mine id=collectionMessageID",
            "comment/front/common/addCollectionMessage                collect  messageCollections",
            "user/front/common/deleteGrouthContentInfor               delete   growthRecords      id=grouthID",
            "user/front/common/shieldGrouthContentInfor               update   growthRecords      id=grouthID set=shieldStatus:1",
            "message/front/chat/createChatGroup                       group    chatGroups",
            "message/front/chat/selectChatGroupByUser                 groups   chatGroups",
            "message/front/common/chatGroupInfo                       groupInfo chatGroups",
            "message/front/common/chatGroupMemberList                 list     groupMembers       f=chatGroupID",
            "message/front/chat/chatGroupAddUser                      join     chatGroups",
            "message/front/common/removeChatGroup                     leave    chatGroups",
            "message/front/common/quitChatGroup                       leave    chatGroups",
            "message/front/chat/deleteChatGroup                       dissolve chatGroups",
            "message/front/common/chatGroupList                       groups   chatGroups",
            "message/front/chat/editChatGroupName                     update   chatGroups         id=chatGroupID",
            "message/front/chat/speakNotAllow                         silent   chatGroups         speakNotAllow",
            "message/front/chat/SpeakAllow                            silent   chatGroups",
            "message/front/common/chatSettingStatus                   list     chatSettings       mine f=chatGroupID",
            "message/front/common/changeChatSetting                   update   chatSettings       mine upsert id=targetID>conversationID as=targetID>conversationID",
            "user/front/parent/remarkUserName                         add      remarks            id=remarkID",
            "organization/front/user/changePayPassword                update   payPasswords       mine all upsert",
            "user/front/parent/setParentPayPassword                   update   payPasswords       mine all upsert set=payPasswordStatus:1",
            "comment/front/common/cancelCollectGoods                  delete   goodsCollections   mine id=goodsID",
            "activity/front/activity/selectActivityNoticeList         list     activityNotices    mine",
            "activity/front/activity/readActivityNotice               update   activityNotices    f=userID all set=readStatus:1",
            "activity/front/activity/deleteActivityNotice             delete   activityNotices    mine id=idList>id",
            "activity/front/activity/placeOrder                       add      payOrders          id=orderID",
            "activity/front/activity/orderPayUpdate                   unpaid   payOrders",
            "user/front/parent/payPasswordStatus                      get      payPasswords       mine",
            "user/front/bankCard/getPayStatus                         payWays  bankCards          mine",
            "user/front/bankCard/bankInfo                             bank     banks",
            "user/front/bankCard/bindingBankCardInfo                  bindCard bankCards          mine",
            "user/front/bankCard/deleteBankCard                       delete   bankCards          mine id=bankCardID",
            "organization/front/user/clearBankInfo                    delete   bankCards          mine all",
            "user/front/bankCard/confirmBankSmsCode                   confirmCard bankCards       mine",
            "message/front/notice/sendNotifyRemind                    add      reminds",
            "mall/front/html/shoppingMallColumnData                   list     mallColumns",
            "mall/front/shop/searchGoodsList                          list     goods              q=goodsTitle",
            "mall/front/shop/shoppingCartCount                        cartCount cart              mine",
            "mall/front/shop/shoppingCartList                         list     cart               mine",
            "mall/front/shop/replaceList                              list     replaces",
            "mall/front/shop/addShoppingCar                           addCart  cart               mine",
            "mall/front/shop/editShoppingCar                          cartGoods cart              mine",
            "mall/front/shop/submitOrder                              submit   orders             mine",
            "mall/front/shop/deliveryAddressList                      list     addresses          mine",
            "mall/front/shop/manageDeliveryAddress                    address  addresses          mine id=addressID",
            "mall/front/shop/myOrderList                              orders   orders             mine",
            "mall/front/shop/orderDetailInfor                         order    orders             mine",
            "mall/front/shop/confirmOrderDetailInfor                  confirm  orders",
            "mall/front/shop/cancelOrder                              update   orders             id=orderID set=orderStatus:4",
            "mall/front/shop/deleteOrder                              delete   orders             id=orderID",
            "mall/front/shop/buyOrderAgain                            buyAgain cart               mine",
            "mall/front/shop/cancelAfterSale                          afterSale orders            mine set=afterSaleStatus:0",
            "mall/front/shop/expressInfor                             get      expresses          f=orderID",
            "mall/front/shop/applyBackMoney                           afterSale orders            mine set=afterSaleStatus:1",
            "mall/front/shop/myCollectionGoods                        list     goodsCollections   mine",
            "mall/front/shop/placeOrder                               add      payOrders          id=orderID",
            "mall/front/shop/cmbPay                                   payPage  payOrders          field=payHtml",
            "charge/front/charge/cmbPay                               payPage  payOrders          field=payHtml",
            "activity/front/activity/cmbPay                           payPage  payOrders          field=payHtml",
            "activity/front/activity/bankPayOrder                     unpaid   payOrders",
            "charge/front/charge/bankPayCharge                        unpaid   payOrders",
            "mall/front/shop/orderPayUpdate                           unpaid   payOrders",
            "comment/front/common/collectGoods                        add      goodsCollections   mine id=goodsID",
            "mall/front/shop/deleteGoods                              cartGoods cart              mine remove",
            "activity/front/html/getAdPublishDetail                   get      ads                f=adPublishId>adInfoId",
            "activity/front/html/selectActivityList                   get      activities",
            "face-recognition/front/io/getFaceInfoImgUrl              get      faces              f=childID field=faceUrl",
            "user/front/common/otherUserProfileSetting                get      profileSettings    mine f=otherUserID",
            "user/front/common/changeOtherUserProfileSetting          update   profileSettings    mine upsert id=otherUserID",
            "user/front/common/callingCardInfor                       card     users",
            "user/front/common/callingCardUserInfor                   get      users              f=otherUserID>userID memo",
            "user/front/common/callingCardParentInfor                 get      parents            f=otherUserID>userID memo",
            "system/front/dict/getCustomizeSchema                     list     dataTypes",
            "system/front/dict/getDataType                            list     dataTypes          f=typeID",
            "class-circle/front/classCircle/selectThemeList           themes   themes             f=classID",
            "user/front/common/selectTitleHistory                     titles   growthRecords      mine",
            "user/front/common/getHonorList                           list     honors             f=childID,classID",
            "face-recognition/front/io/saveFaceInfo                   add      faces              id=faceID field=faceUrl",
            // attendance (computed from the attendance records by AttendStandIn)
            "attence/front/attence/getHomeInfo                        attHome attendances",
            "attence/front/attence/selectRollCallStudent              attRollCall attendances",
            "attence/front/attence/submitSupplement                   attSupplement attendances",
            "attence/front/attence/submitUserSupplement               attUserSupplement attendances",
            "attence/front/attence/selectClassMonthRate               attMonth attendances",
            "attence/front/attence/selectClassStudentRate             attStudents attendances",
            "attence/front/attence/selectOneStudentMonth              attStudentMonth attendances",
            "attence/front/attence/selectLeaveListCount               attLeaveCount attendances",
            "attence/front/attence/selectLeaveList                    attLeaves attendances",
            "attence/front/attence/getLeave                           attLeave attendances",
            "attence/front/attence/approveLeave                       attApprove attendances",
            "attence/front/attence/selectTeacherAttenceHome           attTeacher attendances",
            "attence/front/attence/selectYearFullAttenceList          attTerms attendances",
            "attence/front/attence/selectFullAttenceList              attChildTerms attendances",
            "attence/front/attence/selectYearFullChild                attFullChildren attendances",
            "attence/front/attence/releaseYearFull                    attRelease attendances",
            "attence/front/classAttendanceStatusList                  attClassDay attendances",
            "attence/front/classMonthAttendanceRate                   attClassMonth attendances",
            "attence/front/attendanceInfoList                         attChildMonth attendances",
            // growth records (the child's records computed by GrowthStandIn)
            "user/front/common/grouthCreateContentInfor               grAdd    growthRecords",
            "user/front/common/grouthUpdateContentInfor               grUpdate growthRecords",
            "user/front/common/grouthRecordHomeInforList              grList   growthRecords      t=4,6,7",
            "user/front/common/grouthRecordInforList                  grList   growthRecords      t=4",
            "user/front/common/observeRecordList                      grList   growthRecords      t=7",
            "user/front/common/grouthSpecialTimeInforList             grList   growthRecords      t=7",
            "user/front/common/grouthBodyInforList                    grList   growthRecords      t=6",
            "user/front/common/addChildBodyInfor                      grBody   growthRecords",
            "user/front/common/getHeightAndWeightData                 grCurve  growthRecords",
            "user/front/common/grouthImageList                        grAlbum  albums",
            "user/front/common/remarkList                             list     observeTemplates",
            "h5/observe/submit                                        grObserve growthRecords open",
            // habits (the habit* operations compute their views from tasks, check-ins, likes, medals and certificates)
            "habit/front/selectHabitCourseByTeacher                   habitHome        habitTasks",
            "habit/front/selectGoodHabitList                          habitAspects     habitAspects",
            "habit/front/selectHabitListByName                        habitSearch      habitBehaviors     q=name",
            "habit/front/selectHabitDetail                            list             habitBehaviors     f=behaviorId",
            "habit/front/selectCourseDetail                           get              habitCourses       f=infoId",
            "habit/front/selectResourceDetail                         list             habitResources     f=behaviorId,resourceType",
            "habit/front/updateResourceDetail                         habitCount       habitResources",
            "habit/front/addTask                                      habitAddTask     habitTasks",
            "habit/front/selecClassTaskList                           habitClassTasks  habitTasks",
            "habit/front/selectPunchDetail                            habitPunchDetail habitTasks",
            "habit/front/selectHabitPunchRecord                       habitPunches     habitPunches       f=classId,studentId,taskId",
            "habit/front/selectPunchRecord                            get              punchRecords       f=receptionId",
            "habit/front/selectStudentTaskReceptionIist               habitStudents    children",
            "habit/front/selectHabitRecord                            habitStudent     children",
    };

    private static final Set<String> CONTROL = new HashSet<>(Arrays.asList("token", "pageIndex", "pageSize", "pageNumber"));
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static HttpServer http;
    private static HttpServer oss;
    private static String base;
    private static final Map<String, String[]> routes = new HashMap<>();
    private static final Map<String, List<Map<String, Object>>> db = new LinkedHashMap<>();
    private static final Map<String, String> tokens = new HashMap<>();      // token -> userID
    private static final Set<String> replaced = new HashSet<>();            // tokens of an older log-in
    private static final Map<String, String> smsCodes = new HashMap<>();    // account -> code issued
    private static final Map<String, byte[]> files = new HashMap<>();       // object key -> bytes
    private static int seq;

    private StandInServer() {
    }

    /**
     * Starts the server (once), loads the seed and sets the settings; returns the base URL ending in "/". Each start
     * takes a new free port, so a request left over from an earlier run finds no server rather than this one. The OSS
     * endpoint keeps one address for the whole process (the app's upload helper keeps the first one it is given).
     */
    public static synchronized String start() {
        if (http != null) return base;
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
            load();
            http.createContext("/", StandInServer::exchange);
            http.start();
            if (oss == null) {
                oss = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                oss.createContext("/", StandInServer::exchange);
                oss.start();
            }
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server can't start", e);
        }
        System.setProperty(SERVER_PROPERTY, base);
        System.setProperty(OSS_PROPERTY, "http://127.0.0.1:" + oss.getAddress().getPort());
        return base;
    }

    public static void stop() {
        HttpServer running;
        synchronized (StandInServer.class) {     // not held while stopping: a request in flight needs it to finish
            running = http;
            http = null;
        }
        if (running != null) running.stop(0);
    }

    public static String baseUrl() {
        return base;
    }

    /** The stored records of a collection (live), for checks. */
    public static synchronized List<Map<String, Object>> records(String collection) {
        return table(collection);
    }

    /** The SMS code last sent to a phone and not used yet (what the phone's owner reads), or null. */
    public static synchronized String smsCode(String account) {
        return smsCodes.get(account);
    }

    /** The bytes stored under an object key (an OSS upload or a multipart file), or null. */
    public static synchronized byte[] file(String key) {
        return files.get(key);
    }

    private static void load() throws IOException {
        routes.clear();
        for (String row : TABLE) {
            String[] cells = row.trim().split("\\s+");
            routes.put(cells[0], cells);
        }
        String path = System.getProperty("buildeducation.seed", "stubs/server/seed.json");
        String json = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        Map<String, List<Map<String, Object>>> seed = GSON.fromJson(json.replace("{base}", base).replace("{today}", java.time.LocalDate.now().toString()),
                new TypeToken<LinkedHashMap<String, List<Map<String, Object>>>>() {
                }.getType());
        db.clear();
        db.putAll(seed);
        tokens.clear();
        replaced.clear();
        smsCodes.clear();
        files.clear();
        for (Map<String, Object> f : table("downloads")) {   // files the server hands out (the app's update)
            files.put(str(f.get("key")), str(f.get("content")).getBytes(StandardCharsets.UTF_8));
        }
        java.nio.file.Path held = new File(path).toPath().resolveSibling("files");   // pictures the seed's records show (files/<key>)
        try (java.util.stream.Stream<java.nio.file.Path> all = Files.walk(held)) {
            for (java.nio.file.Path f : (Iterable<java.nio.file.Path>) all.filter(Files::isRegularFile)::iterator) {
                files.put(held.relativize(f).toString().replace(File.separatorChar, '/'), Files.readAllBytes(f));
            }
        }
        seq = 1000;
    }

    // ---- HTTP ----

    private static void exchange(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String raw = URLDecoder.decode(ex.getRequestURI().toString().replaceFirst("\\?.*", ""), "UTF-8");
            String path = raw.replaceFirst("^/+", "");
            // an OSS object: "//<key>" when the endpoint is an IP address, else "/<bucket>/<key>"; or "/files/<key>"; a signed URL "/<key>"
            String key = raw.startsWith("//") ? path : path.substring(path.indexOf('/') + 1);
            byte[] body = read(ex.getRequestBody());
            // No signature, bucket or expiry is checked on a PUT, GET or HEAD here, unlike OSS,
            // which rejects a request whose Authorization header or signed-URL signature does not
            // match or has expired.
            if ("PUT".equals(method)) {           // OSS PutObject
                synchronized (StandInServer.class) {
                    files.put(key, body);
                }
                // The ETag is the content's MD5 with a UUID's version and variant bits written
                // into it, so it differs in a few bits from the plain uppercase MD5 hex that OSS
                // returns for a PutObject of the same bytes.
                ex.getResponseHeaders().add("ETag", "\"" + UUID.nameUUIDFromBytes(body).toString().replace("-", "").toUpperCase() + "\"");
                ex.getResponseHeaders().add("x-oss-request-id", String.valueOf(++seq));
                send(ex, 200, "application/octet-stream", new byte[0]);
            } else if ("GET".equals(method) || "HEAD".equals(method)) {
                byte[] bytes;
                synchronized (StandInServer.class) {
                    bytes = files.containsKey(key) ? files.get(key) : files.get(path);   // a signed URL: "/<key>?..."
                }
                // A missing object gets a 404 with an empty body, unlike OSS, which sends an XML
                // error naming the code NoSuchKey. A HEAD gets no Content-Length, unlike OSS
                // HeadObject, which gives the object's size there.
                if (bytes == null) send(ex, 404, "text/plain", new byte[0]);
                else send(ex, 200, "application/octet-stream", "HEAD".equals(method) ? new byte[0] : bytes);
            } else {
                Map<String, Object> params = params(ex.getRequestHeaders().getFirst("Content-Type"), body,
                        ex.getRequestURI().getRawQuery());
                String token = ex.getRequestHeaders().getFirst("token");
                Map<String, Object> answer;
                synchronized (StandInServer.class) {
                    answer = answer(path, params, token != null ? token : str(params.get("token")));
                }
                send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** The request's fields: a JSON body, a url-encoded form or a multipart form (files are kept, their keys given). */
    private static Map<String, Object> params(String type, byte[] body, String query) throws IOException {
        Map<String, Object> p = new LinkedHashMap<>();
        String text = new String(body, StandardCharsets.UTF_8);
        if (type != null && type.startsWith("multipart/")) {
            multipart(type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), body, p);
        } else if (text.trim().startsWith("{")) {
            p.putAll(GSON.<Map<String, Object>>fromJson(text, new TypeToken<LinkedHashMap<String, Object>>() {
            }.getType()));
        } else {
            form(text, p);
        }
        if (query != null) form(query, p);
        return p;
    }

    private static void form(String text, Map<String, Object> p) throws IOException {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    @SuppressWarnings("unchecked")
    private static void multipart(String boundary, byte[] body, Map<String, Object> p) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String name = attr(headers, "name");
            if (name == null) continue;
            String content = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            String filename = attr(headers, "filename");
            Object value;
            if (filename != null) {
                String key = "upload/" + (++seq) + "/" + filename;
                files.put(key, bytes);
                value = key;
            } else {
                value = new String(bytes, StandardCharsets.UTF_8);
            }
            Object old = p.get(name);
            if (old == null) {
                p.put(name, value);
            } else {
                List<Object> list = old instanceof List ? (List<Object>) old : new ArrayList<>(Arrays.asList(old));
                list.add(value);
                p.put(name, list);
            }
        }
    }

    private static String attr(String headers, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    // ---- the envelope and the operations ----

    private static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    private static Map<String, Object> answer(String path, Map<String, Object> p, String token) {
        Map<String, Object> env = new LinkedHashMap<>();
        try {
            String[] route = routes.get(path);
            if (route == null) throw new Fail("404", "接口不存在：" + path);
            Map<String, String> o = options(route);
            Map<String, Object> me = null;
            if (token != null && tokens.containsKey(token)) me = find(table("users"), "userID", tokens.get(token));
            if (me == null && !o.containsKey("open")) {
                if (token != null && replaced.contains(token)) throw new Fail("30004", "账号已在其他设备登录，请重新登录");
                throw new Fail("30001", "登录已失效，请重新登录");
            }
            env.put("code", "0");
            env.put("desc", "操作成功");
            env.put("data", out(run(route[1], route[2], o, p, me)));
        } catch (Fail f) {
            env.put("code", f.code);
            env.put("desc", f.getMessage());
            env.put("data", null);
        }
        return env;
    }

    private static Map<String, String> options(String[] route) {
        Map<String, String> o = new HashMap<>();
        for (int i = 3; i < route.length; i++) {
            int eq = route[i].indexOf('=');
            o.put(eq < 0 ? route[i] : route[i].substring(0, eq), eq < 0 ? "" : route[i].substring(eq + 1));
        }
        return o;
    }

    @SuppressWarnings("unchecked")
    private static Object run(String op, String coll, Map<String, String> o, Map<String, Object> p, Map<String, Object> me) {
        List<Map<String, Object>> t = table(coll);
        switch (op) {
            case "list": {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> r : page(select(t, o, p, me, true), p)) {
                    Map<String, Object> j = join(r, o);
                    if (o.containsKey("item")) {
                        Map<String, Object> v = pairs("newsType:" + str(r.get("newsType")));
                        v.put(o.get("item"), j);
                        j = v;
                    }
                    if (!o.containsKey("subonly") || !((List<?>) j.get(o.get("sub").split(":")[0])).isEmpty()) rows.add(j);
                }
                String wrap = o.containsKey("wrap") ? o.get("wrap") : "";   // wrap=x?k: only when the request has k
                if (!wrap.isEmpty() && (!wrap.contains("?") || p.containsKey(wrap.replaceFirst(".*\\?", ""))))
                    return single(wrap.replaceFirst("\\?.*", ""), rows);
                return rows;
            }
            case "get": {
                List<Map<String, Object>> rows = select(t, o, p, me, false);
                if (o.containsKey("field")) return rows.isEmpty() ? null : rows.get(0).get(o.get("field"));
                if (rows.isEmpty()) return null;
                Map<String, Object> r = join(rows.get(0), o);
                if (o.containsKey("memo")) r.put("memoName", memo(me, str(p.get("otherUserID"))));
                if (o.containsKey("room")) room(r);
                return r;
            }
            case "add": {
                Map<String, Object> r = fields(o, p);
                String id = o.containsKey("id") ? o.get("id") : "id";
                if (str(r.get(id)).isEmpty()) r.put(id, coll + (++seq));
                if (me != null && !r.containsKey("userID")) r.put("userID", me.get("userID"));
                if (me != null && o.containsKey("by")) r.put(o.get("by"), author(me));      // the author, as the lists show it
                r.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                t.add(0, r);
                return o.containsKey("field") ? r.get(o.get("field")) : r;
            }
            case "update": {
                List<Map<String, Object>> rows;
                try {
                    rows = targets(t, o, p, me);
                } catch (Fail f) {
                    if (!o.containsKey("upsert")) throw f;
                    rows = new ArrayList<>();
                }
                Map<String, Object> values = o.containsKey("set") ? pairs(o.get("set")) : fields(o, p);
                for (Map<String, Object> r : rows) r.putAll(values);
                if (rows.isEmpty() && o.containsKey("upsert") && me != null) {
                    values.put("userID", me.get("userID"));   // a record (a per-user setting) not stored yet
                    t.add(values);
                }
                return o.containsKey("back") && !rows.isEmpty() ? rows.get(0) : null;
            }
            case "delete":
                t.removeAll(targets(t, o, p, me));
                return null;
            case "login": {
                Map<String, Object> u = find(t, "account", str(p.get("account")));
                if (u == null) throw new Fail("30006", "该账号不存在");
                if (!str(u.get("password")).equals(str(p.get("password")))) throw new Fail("30003", "账号或密码错误");
                return signIn(u);
            }
            case "logout":
                tokens.values().remove(me.get("userID"));
                return null;
            case "logOff": {
                if (!str(me.get("password")).equals(str(p.get("password")))) throw new Fail("10004", "密码错误");
                t.remove(me);
                tokens.values().remove(me.get("userID"));
                return null;
            }
            case "childByCode": {
                Map<String, Object> code = find(t, "invitationCode", str(p.get("invitationCode")));
                Map<String, Object> child = code == null ? null : find(table("children"), "childID", str(code.get("childID")));
                if (child == null) throw new Fail("10008", "识别码无效");
                Map<String, Object> v = new LinkedHashMap<>(child);
                v.put("relationship", code.get("relationship"));
                return room(v);
            }
            case "score": {
                int total = 0;
                for (Map<String, Object> r : select(t, o, p, me, true)) total += Integer.parseInt(str(r.get("count")).replace("+", ""));
                Map<String, Object> m = single("totalScore", String.valueOf(total));
                m.put("scoreList", page(select(t, o, p, me, true), p));
                return m;
            }
            case "liked": {
                boolean growth = "3".equals(str(p.get("newsType")));   // the growth tab asks 3: the archive's records, each kept under its own kind
                Map<String, Object> q = new LinkedHashMap<>(p);
                if (growth) q.remove("newsType");
                List<Map<String, Object>> mine = select(t, o, q, me, true);
                if (growth) mine.removeIf(r -> find(table("growthRecords"), "grouthID", str(r.get("newsID"))) == null);
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> r : page(mine, p)) {
                    Map<String, Object> post = find(table("classCircles"), "classCircleID", str(r.get("newsID")));
                    Map<String, Object> article = find(table("articles"), "newsID", str(r.get("newsID")));
                    Map<String, Object> record = find(table("growthRecords"), "grouthID", str(r.get("newsID")));
                    if (post == null && article == null && record == null) continue;
                    Map<String, Object> v = pairs("newsType:" + str(r.get("newsType")));
                    v.put("object", post != null ? moment(post, me) : article != null ? article(article, me) : GrowthStandIn.social(record, me));
                    rows.add(v);
                }
                return single(o.get("wrap"), rows);
            }
            case "me":
                return user(me, null);
            case "sms": {
                String account = str(p.get("account"));
                if (!account.matches("1\\d{10}")) throw new Fail("10001", "请输入正确的手机号");
                boolean known = find(t, "account", account) != null;
                if ("1".equals(str(p.get("checkAccountRepeat"))) && known) throw new Fail("10002", "该手机号已注册");
                String code = String.format("%06d", new Random().nextInt(1000000));
                smsCodes.put(account, code);
                return single("smsCode", code);
            }
            case "reset": {
                Map<String, Object> u = find(t, "account", str(p.get("account")));
                if (u == null) throw new Fail("30006", "该账号不存在");
                if (smsCodes.remove(str(p.get("account"))) == null) throw new Fail("10003", "请先获取验证码");
                u.put("password", str(p.get("password")));
                return null;
            }
            case "register": {
                String account = str(p.get("account"));
                if (find(t, "account", account) != null) throw new Fail("10002", "该手机号已注册");
                if (smsCodes.remove(account) == null) throw new Fail("10003", "请先获取验证码");
                Map<String, Object> u = new LinkedHashMap<>();
                u.put("userID", "u" + (++seq));
                u.put("account", account);
                u.put("userPhone", account);
                u.put("password", str(p.get("password")));
                u.put("uRole", str(p.get("uRole")));
                u.put("teacherAuditStatus", "0");
                t.add(u);
                return signIn(u);
            }
            case "invite": {                        // an invitation code puts the user into its school and classes
                Map<String, Object> invite = find(t, "invitationCode", str(p.get("invitationCode")));
                if (invite == null) throw new Fail("10008", "邀请码无效");
                Map<String, Object> u = find(table("users"), "userID", str(p.get("userID")));
                if (u == null) throw new Fail("30006", "该账号不存在");
                for (String k : new String[]{"schoolID", "sectionID", "classIDs"}) u.put(k, invite.get(k));
                for (Map.Entry<String, String> e : tokens.entrySet()) {      // kept as the logged-in user: with its token
                    if (e.getValue().equals(str(u.get("userID")))) {
                        Map<String, Object> v = user(u, null);
                        v.put("token", e.getKey());
                        return v;
                    }
                }
                return signIn(u);
            }
            case "phone": {                         // a new number, once a code was texted to it: the account and the phone shown
                String phone = str(p.get("newPhoneNumber"));
                if (smsCodes.remove(phone) == null) throw new Fail("10003", "请先获取验证码");
                for (String k : new String[]{"account", "userPhone", "phone"}) me.put(k, phone);
                return null;
            }
            case "password": {
                if (!str(me.get("password")).equals(str(p.get("passwordOld")))) throw new Fail("10004", "原密码错误");
                me.put("password", str(p.get("passwordNew")));
                return null;
            }
            case "articles": {                      // the articles of the school of the request's class (else the caller's school)
                Map<String, Object> cls = find(table("classes"), "classID", str(value(p, "classID")));
                String school = cls != null ? str(cls.get("schoolID")) : me == null ? "" : str(me.get("schoolID"));
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> r : select(t, o, p, me, true)) {
                    if (!school.equals(str(r.get("schoolID")))) continue;
                    Map<String, Object> v = article(r, me), s = find(table("schools"), "schoolID", school), u = find(table("users"), "userID", str(r.get("userID")));
                    if (!v.containsKey("schoolName") && s != null) v.put("schoolName", s.get("schoolName"));   // an article the editor page stored: its school
                    if (!v.containsKey("publishUserName") && u != null) v.put("publishUserName", u.get("userName"));   // and its author
                    rows.add(v);
                }
                return page(rows, p);
            }
            case "colleagues": {                    // each colleague as a person with its section (the new screens);
                List<Map<String, Object>> rows = new ArrayList<>();   // the old ones read the section's people in colleagueList:
                for (Map<String, Object> section : select(t, o, p, me, false)) {   // on its first person, so each is counted once
                    List<Object> people = new ArrayList<>();
                    for (Map<String, Object> u : table("users")) {
                        if (!str(u.get("sectionID")).equals(str(section.get("sectionID")))) continue;
                        Map<String, Object> item = author(u);
                        for (String k : new String[]{"completeSpellingName", "simpleSpellingName"}) item.put(k, u.get(k));
                        item.put("userSex", u.get("sex"));
                        item.put("remarkName", memo(me, str(u.get("userID"))));
                        Map<String, Object> v = new LinkedHashMap<>(item);
                        v.put("postName", u.get("userPosition"));
                        v.put("sectionID", section.get("sectionID"));
                        v.put("sectionName", section.get("sectionName"));
                        v.put("colleagueList", people.isEmpty() ? people : new ArrayList<>());
                        people.add(item);
                        rows.add(v);
                    }
                }
                return rows;
            }
            case "book": {                          // address-book search: colleagues and parents by name
                o.put("q", "userName,childName,userPhone");
                Map<String, Object> m = single("colleagueList", select(t, o, p, me, true));
                m.put("parentList", select(table("parents"), o, p, me, true));
                return m;
            }
            case "themes": {                        // the class-circle tabs: the themes and the school's recommend switch
                Map<String, Object> m = single("themeList", select(t, o, p, me, false));
                Map<String, Object> school = find(table("schools"), "schoolID", str(value(p, "schoolId")));
                m.put("recommendStatus", school == null ? "0" : str(school.get("recommendStatus")));
                return m;
            }
            case "titles": {                        // the growth editor's topic history: each topic the caller used, once
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> r : select(t, o, p, me, false)) {
                    if (str(r.get("subject")).isEmpty() || find(rows, "titleValue", str(r.get("subject"))) != null) continue;
                    Map<String, Object> v = single("titleID", r.get("grouthID"));
                    v.put("titleValue", r.get("subject"));
                    rows.add(v);
                }
                return rows;
            }
            case "card": {                          // a calling card: the parent or teacher with that id, the caller's remark
                String id = str(p.get("otherUserID"));
                Map<String, Object> parent = find(table("parents"), "userID", id), teacher = find(t, "userID", id);
                Map<String, Object> m = new LinkedHashMap<>();
                if (parent != null) m.put("parent", parent = new LinkedHashMap<>(parent));
                if (teacher != null) m.put("teacher", teacher = user(teacher, null));
                for (Map<String, Object> r : Arrays.asList(parent, teacher)) if (r != null) r.put("remarkName", memo(me, id));
                return m;
            }
            case "student": {
                Map<String, Object> child = new LinkedHashMap<>();
                child.put("childID", "k" + (++seq));
                child.put("childName", str(p.get("studentName")));
                for (String k : new String[]{"classID", "identityCardNO", "sex"}) child.put(k, str(p.get(k)));
                child.put("childSex", child.get("sex"));   // as the seed's children: the growth screens read childSex
                child.put("childBirthday", str(p.get("birthday")));
                Map<String, Object> cls = find(table("classes"), "classID", str(p.get("classID")));
                child.put("className", cls == null ? "" : cls.get("className"));
                t.add(child);
                List<Map<String, Object>> parents = GSON.fromJson(str(p.get("parentsList")).isEmpty() ? "[]" : str(p.get("parentsList")),
                        new TypeToken<List<Map<String, Object>>>() {
                        }.getType());
                for (Map<String, Object> in : parents) {
                    Map<String, Object> parent = new LinkedHashMap<>(in);
                    parent.put("userID", "p" + (++seq));
                    parent.put("userPhone", parent.get("phoneNO"));
                    for (String k : new String[]{"childID", "childName", "classID", "className"}) parent.put(k, child.get(k));
                    parent.put("activateStatus", "0");
                    table("parents").add(parent);
                }
                return null;
            }
            case "addParent": {                     // a parent invited to a child: the relation its key names, the child's class; not activated
                Map<String, Object> r = fields(o, p);
                for (Map<String, Object> d : table("dataTypes")) {
                    if ("1".equals(str(d.get("typeID"))) && str(d.get("typeKey")).equals(str(p.get("relationshipKey")))) {
                        r.put("childRelationship", d.get("typeValue"));
                        r.put("relationship", d.get("typeValue"));
                        r.put("relationshipOutData", d);
                    }
                }
                Map<String, Object> child = find(table("children"), "childID", str(p.get("childID")));
                for (String k : new String[]{"childName", "classID", "className"}) r.put(k, child == null ? "" : child.get(k));
                r.put("userID", "p" + (++seq));
                r.put("uRole", "0");
                r.put("phoneNO", r.get("userPhone"));
                r.put("activateStatus", "0");
                t.add(r);
                return null;
            }
            case "inviteParents": {                        // inviteUser: [{childID, userIDList}]
                List<Map<String, Object>> users = GSON.fromJson(str(p.get("inviteUser")).isEmpty() ? "[]" : str(p.get("inviteUser")),
                        new TypeToken<List<Map<String, Object>>>() {
                        }.getType());
                for (Map<String, Object> u : users) {
                    for (Object id : (List<?>) u.get("userIDList")) {
                        Map<String, Object> parent = find(t, "userID", str(id));
                        if (parent != null) parent.put("invited", "1");
                    }
                }
                return null;
            }
            case "collect": {
                for (Object item : (List<?>) p.get("collectionMessageList")) {
                    Map<String, Object> r = new LinkedHashMap<>((Map<String, Object>) item);
                    r.put("collectionMessageID", coll + (++seq));
                    r.put("userID", me.get("userID"));
                    r.put("user", find(table("users"), "userID", str(r.get("messageUserID"))));
                    r.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                    t.add(0, r);
                }
                return null;
            }
            case "group": {
                Map<String, Object> g = new LinkedHashMap<>();
                g.put("chatGroupID", "g" + (++seq));
                g.put("chatGroupOwnerID", me.get("userID"));
                g.put("userID", me.get("userID"));
                t.add(0, g);
                p.put("chatGroupID", g.get("chatGroupID"));
                Map<String, Object> owner = single("userList", "[\"" + me.get("userID") + "\"]");
                owner.put("chatGroupID", g.get("chatGroupID"));
                run("join", coll, o, owner, me);
                run("join", coll, o, p, me);
                StringBuilder name = new StringBuilder();
                for (Map<String, Object> m : members(g)) name.append(name.length() == 0 ? "" : "、").append(str(m.get("userName")));
                g.put("chatGroupName", name.toString());
                return g;
            }
            case "groupInfo":
                return group(t, p);
            case "groups": {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> g : t) {
                    if (find(members(g), "userID", str(me.get("userID"))) != null) rows.add(g);
                }
                return rows;
            }
            case "join": {
                Map<String, Object> g = group(t, p);
                for (String id : userIDs(p)) {
                    Map<String, Object> u = find(table("users"), "userID", id);
                    if (u == null) u = find(table("parents"), "userID", id);
                    if (u == null || find(members(g), "userID", id) != null) continue;
                    Map<String, Object> m = author(u);
                    m.put("chatGroupID", g.get("chatGroupID"));
                    table("groupMembers").add(m);
                    Map<String, Object> set = new LinkedHashMap<>();
                    set.put("userID", id);
                    set.put("conversationID", g.get("chatGroupID"));
                    set.put("conversationType", "1");
                    for (String k : new String[]{"topStatus", "disturbStatus", "otherDisturbStatus", "saveToAddressStatus", "chatGroupSilentStatus"}) set.put(k, "0");
                    set.put("chatGroupOwnerID", g.get("chatGroupOwnerID"));
                    table("chatSettings").add(set);
                }
                return null;
            }
            case "leave": {
                Map<String, Object> g = group(t, p);
                List<String> ids = p.containsKey("userList") ? userIDs(p) : Arrays.asList(str(me.get("userID")));
                table("groupMembers").removeIf(m -> m.get("chatGroupID").equals(g.get("chatGroupID")) && ids.contains(str(m.get("userID"))));
                table("chatSettings").removeIf(m -> g.get("chatGroupID").equals(m.get("conversationID")) && ids.contains(str(m.get("userID"))));
                return null;
            }
            case "silent": {
                Map<String, Object> g = group(t, p);
                List<String> ids = userIDs(p);
                for (Map<String, Object> set : table("chatSettings")) {
                    if (g.get("chatGroupID").equals(set.get("conversationID")) && ids.contains(str(set.get("userID")))) {
                        set.put("chatGroupSilentStatus", o.containsKey("speakNotAllow") ? "1" : "0");
                    }
                }
                return null;
            }
            case "dissolve": {
                Map<String, Object> g = group(t, p);
                if (!str(g.get("chatGroupOwnerID")).equals(str(me.get("userID")))) throw new Fail("10008", "只有群主可以解散群聊");
                table("groupMembers").removeIf(m -> m.get("chatGroupID").equals(g.get("chatGroupID")));
                table("chatSettings").removeIf(m -> g.get("chatGroupID").equals(m.get("conversationID")));
                t.remove(g);
                return null;
            }
            case "orders": {                        // a status tab's orders: orderType 0 all, else the status it stands for;
                String status = String.valueOf("465123".indexOf(str(p.get("orderType"))));   // 3 (after-sale) also those
                List<Map<String, Object>> rows = new ArrayList<>();                          // with goods in an after-sale
                for (Map<String, Object> r : select(t, o, p, me, false)) {
                    boolean afterSale = false;
                    for (Map<String, Object> g : maps(r.get("goodsList"))) afterSale |= !str(g.get("afterSaleStatus")).matches("0?");
                    if ("0".equals(str(p.get("orderType"))) || status.equals(str(r.get("orderStatus")))
                            || "3".equals(str(p.get("orderType"))) && afterSale) rows.add(pages(r));
                }
                return page(rows, p);
            }
            case "afterSale": {                     // the order's goods (the one asked for, else all): their after-sale state
                Map<String, Object> order = find(select(t, o, new HashMap<String, Object>(), me, false), "orderID", str(p.get("orderID")));
                if (order == null) throw new Fail("10006", "记录不存在");
                for (Map<String, Object> goods : (List<Map<String, Object>>) order.get("goodsList")) {
                    if (!str(p.get("goodsID")).isEmpty() && !str(p.get("goodsID")).equals(str(goods.get("goodsID")))) continue;
                    goods.putAll(pairs(o.get("set")));
                    if (p.containsKey("backGoodsReaseonKey")) goods.put("backGoodsReaseonKey", p.get("backGoodsReaseonKey"));
                    if (!"1".equals(str(goods.get("afterSaleStatus")))) continue;
                    List<Map<String, Object>> reason = pick(table("dataTypes"), pairs("typeID:2,typeKey:" + str(p.get("backGoodsReaseonKey"))));
                    goods.put("recallReason", reason.isEmpty() ? "" : reason.get(0).get("typeValue"));   // what the return-goods detail shows
                    goods.put("recallCount", str(goods.get("goodsCount")));
                    goods.put("recallPrice", String.format("%.2f", Double.parseDouble("0" + str(goods.get("goodsPrice"))) * num(goods.get("goodsCount"), 1)));
                    goods.put("applyRecallTime", now());
                    goods.put("recallNO", "R" + System.currentTimeMillis() + (++seq));
                }
                return order;
            }
            case "order": {                         // an order with its express; with a goodsID, that goods and its after-sale
                Map<String, Object> order = find(select(t, o, new HashMap<String, Object>(), me, false), "orderID", str(p.get("orderID")));
                if (order == null) return null;
                Map<String, Object> v = pages(order);
                v.put("express", find(table("expresses"), "orderID", str(order.get("orderID"))));
                Map<String, Object> goods = find(maps(v.get("goodsList")), "goodsID", str(p.get("goodsID")));
                if (goods != null) {
                    v.put("goodsList", java.util.Collections.singletonList(goods));
                    for (String k : new String[]{"recallReason", "recallCount", "recallPrice", "applyRecallTime", "recallNO"}) v.put(k, goods.get(k));
                }
                return v;
            }
            case "cartCount":                       // the caller's goods in the cart, counted
                return single("shoppingCartCount", String.valueOf(select(t, o, p, me, false).size()));
            case "addCart": {                       // a good of the mall into the caller's cart (the same good: its count grows)
                Map<String, Object> good = find(table("goods"), "goodsID", str(p.get("goodsID")));
                if (good == null) throw new Fail("10006", "商品不存在");
                int count = Math.max(1, Integer.parseInt("0" + str(p.get("goodsCount")).replaceAll("\\D", "")));
                Map<String, Object> r = find(select(t, o, new HashMap<String, Object>(), me, false), "goodsID", str(good.get("goodsID")));
                if (r == null) {
                    r = new LinkedHashMap<>(good);
                    r.put("shoppingCarID", "cart" + (++seq));
                    r.put("userID", me.get("userID"));
                    r.put("goodsCount", "0");
                    t.add(0, r);
                }
                r.put("goodsCount", String.valueOf(Integer.parseInt(str(r.get("goodsCount"))) + count));
                return null;
            }
            case "buyAgain": {                      // the goods of one of the caller's orders into the cart, as many as bought
                Map<String, Object> order = find(select(table("orders"), o, new HashMap<String, Object>(), me, false), "orderID", str(p.get("orderID")));
                if (order == null) throw new Fail("10006", "记录不存在");
                for (Map<String, Object> g : maps(order.get("goodsList"))) {
                    Map<String, Object> one = single("goodsID", g.get("goodsID"));
                    one.put("goodsCount", g.get("goodsCount"));
                    run("addCart", coll, o, one, me);
                }
                return null;
            }
            case "cartGoods": {                     // the caller's cart goods listed in goodsList: saved as sent, or (option remove) removed
                for (Map<String, Object> g : maps(p.get("goodsList"))) {
                    Map<String, Object> r = find(select(t, o, new HashMap<String, Object>(), me, false), "shoppingCarID", str(g.get("shoppingCarID")));
                    if (r == null) r = find(select(t, o, new HashMap<String, Object>(), me, false), "goodsID", str(g.get("goodsID")));
                    if (r == null) throw new Fail("10006", "商品不存在");
                    g.remove("isSelect");                  // the screen's own choice
                    if (o.containsKey("remove")) t.remove(r);
                    else r.putAll(g);
                }
                return null;
            }
            case "confirm": {                       // the goods by delivery kind (drawType 0 regular, 1 own, 2 variable, 3 school, 4 school or regular)
                Map<String, Object> info = new LinkedHashMap<>();
                for (Map<String, Object> g : maps(p.get("goodsList"))) {
                    String group = DRAW_GROUPS[Math.min(4, Integer.parseInt("0" + str(g.get("drawType")).replaceAll("\\D", "")))];
                    if (!info.containsKey(group)) info.put(group, pairs("addressID:" + str(p.get("addressID")) + ",postType:0"));
                    Map<String, Object> m = (Map<String, Object>) info.get(group);
                    if (!m.containsKey("buyGoodsList")) m.put("buyGoodsList", new ArrayList<Object>());
                    ((List<Object>) m.get("buyGoodsList")).add(g);
                }
                info.putAll(pairs("regularPostage:0,variablePostage:0,schoolAndRegularPostage:0,postType:0"));
                return info;
            }
            case "submit": {                        // an unpaid order of the groups' goods; those goods leave the caller's cart
                Map<String, Object> order = new LinkedHashMap<>();
                List<Map<String, Object>> goods = new ArrayList<>();
                for (String group : DRAW_GROUPS) {
                    if (str(p.get(group)).isEmpty()) continue;
                    Map<String, Object> g = GSON.fromJson(str(p.get(group)), new TypeToken<Map<String, Object>>() {
                    }.getType());
                    goods.addAll(maps(g.get("buyGoodsList")));
                    if (g.get("addressInfo") != null) order.put("receiverAddress", g.get("addressInfo"));
                }
                if (goods.isEmpty()) throw new Fail("10007", "请选择商品");
                Set<String> ids = new HashSet<>();
                for (Map<String, Object> g : goods) {
                    g.put("afterSaleStatus", "0");
                    ids.add(str(g.get("goodsID")));
                }
                order.putAll(pairs("orderID:order" + (++seq) + ",orderNO:M" + System.currentTimeMillis() + ",orderStatus:0,appPay:0,postType:1,postage:0.00"));
                order.put("userID", me.get("userID"));
                for (String k : new String[]{"goodsAllPrice", "orderAllPrice", "orderPayPrice"}) order.put(k, String.format("%.2f", Double.parseDouble(str(p.get("orderAllPrice")))));   // money as the server gives it (the app sends e.g. 64.0)
                order.put("goodsList", goods);
                order.put("goodsThemeTitle", goods.get(0).get("goodsTitle") + (goods.size() > 1 ? "等" + goods.size() + "件商品" : ""));  // the list row's heading
                order.put("createOrderTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                t.add(0, order);
                table("cart").removeIf(c -> str(c.get("userID")).equals(str(me.get("userID"))) && ids.contains(str(c.get("goodsID"))));
                return single("orderID", order.get("orderID"));
            }
            case "payPage": {                       // an outside payment page (Alipay's H5, the bank's form): a stand-in that takes no money
                run("add", coll, o, p, me);
                String page = base + "files/pay/stand-in.html";
                return single(o.get("field"), "payHtml".equals(o.get("field"))
                        ? "<html><body><p>银行支付（替身）：不扣款</p><a href=\"" + page + "?jycmbpayresult=fail\">返回商户</a></body></html>" : page);
            }
            case "payWays": {                       // the ways to pay here, with the caller's bound cards
                Map<String, Object> ways = new LinkedHashMap<>();
                for (String k : new String[]{"wechatPay", "alipay", "cmbPay", "bankPay"}) ways.put(k, single("showPay", true));
                List<Map<String, Object>> cards = new ArrayList<>();
                for (Map<String, Object> c : select(t, o, p, me, false)) if ("1".equals(str(c.get("bindStatus")))) cards.add(c);
                ((Map<String, Object>) ways.get("bankPay")).put("bankList", cards);
                return ways;
            }
            case "bank":                            // the bank of a card number, by its first digits
                for (Map<String, Object> b : t) if (str(p.get("bankCardNO")).startsWith(str(b.get("cardBin")))) return b;
                throw new Fail("10009", "暂不支持该银行的卡");
            case "bindCard": {                      // a card waiting for the code its bank texts to the phone given
                Map<String, Object> card = new LinkedHashMap<>();
                for (String k : new String[]{"bankNO", "bankCardNO", "name", "idCardNO", "phone"}) card.put(k, str(p.get(k)));
                Map<String, Object> bank = find(table("banks"), "bankNO", str(p.get("bankNO")));
                card.put("bankName", bank == null ? "" : bank.get("bankName"));
                card.put("bankLogo", bank == null ? "" : bank.get("bankLogo"));
                card.put("bankCardID", "card" + (++seq));
                card.put("userID", me.get("userID"));
                card.put("bindStatus", "0");
                t.removeIf(c -> str(c.get("userID")).equals(str(me.get("userID"))) && "0".equals(str(c.get("bindStatus"))));
                t.add(card);
                smsCodes.put(str(p.get("phone")), String.format("%06d", new Random().nextInt(1000000)));
                return null;
            }
            case "confirmCard": {                   // the waiting card bound when the code is the one texted
                Map<String, Object> card = null;
                for (Map<String, Object> c : select(t, o, new HashMap<String, Object>(), me, false)) if ("0".equals(str(c.get("bindStatus")))) card = c;
                if (card == null) throw new Fail("10003", "请先获取验证码");
                if (!str(p.get("smsCode")).equals(smsCodes.get(str(card.get("phone"))))) throw new Fail("10005", "验证码错误");
                smsCodes.remove(str(card.get("phone")));
                card.put("bindStatus", "1");
                List<Map<String, Object>> pw = select(table("payPasswords"), o, new HashMap<String, Object>(), me, false);
                return single("payPasswordStatus", pw.isEmpty() ? "0" : str(pw.get(0).get("payPasswordStatus")));
            }
            case "address": {                       // type 1 add, 2 edit, 3 delete; one default address per user
                String type = str(p.get("type"));
                if ("1".equals(str(p.get("normalStatus"))) && !"3".equals(type))
                    for (Map<String, Object> r : select(t, o, new HashMap<String, Object>(), me, false)) r.put("normalStatus", "0");
                return run("1".equals(type) ? "add" : "3".equals(type) ? "delete" : "update", coll, o, p, me);
            }
            case "unpaid":                          // no bank or wallet confirms a payment here
                throw new Fail("40003", "支付未完成：未收到支付机构的扣款确认");
            case "apps": {                          // the home menu: the user's choice, else every module
                List<Map<String, Object>> mine = select(table("appChoices"), o, p, me, false);
                return mine.isEmpty() ? t : mine;
            }
            case "moreApps": {
                List<Object> mine = new ArrayList<Object>((List<?>) run("apps", coll, o, p, me));
                List<Map<String, Object>> rest = new ArrayList<>();
                for (Map<String, Object> r : t) if (find(mine, "itemkey", str(r.get("itemkey"))) == null) rest.add(r);
                Map<String, Object> m = single("allAppList", t);
                m.put("myAppList", mine);
                m.put("canAddAppList", rest);
                return m;
            }
            case "saveApps": {
                table("appChoices").removeAll(select(table("appChoices"), o, p, me, false));
                for (Object item : (List<?>) p.get("items")) {
                    Map<String, Object> r = new LinkedHashMap<>((Map<String, Object>) item);
                    r.put("userID", me.get("userID"));
                    table("appChoices").add(r);
                }
                return null;
            }
            case "role": {
                Map<String, Object> role = find(t, "uRoleID", str(p.get("uRoleID")));
                if (role == null || !str(role.get("userID")).equals(str(me.get("userID"))))
                    throw new Fail("10005", "该身份不存在");
                return user(me, role);
            }
            case "notify": {                        // a notice sent, or edited and sent again
                Map<String, Object> r = find(select(t, java.util.Collections.singletonMap("mine", ""), p, me, false), "notifyID", str(p.get("notifyID")));
                if (r == null) {
                    r = single("notifyID", "nt" + (++seq));
                    t.add(0, r);
                }
                r.putAll(fields(o, p));
                r.put("userID", me.get("userID"));
                r.put("notifyUserName", me.get("userName"));
                r.put("notifyUserPosition", me.get("userPosition"));
                Map<String, Object> school = find(table("schools"), "schoolID", str(p.get("schoolID")).isEmpty() ? str(me.get("schoolID")) : str(p.get("schoolID")));
                r.put("notifySchool", school == null ? "" : school.get("schoolName"));   // the editor shows it before the signature
                r.put("pushTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                r.put("sendSubmitTime", r.get("pushTime"));
                r.put("notifyType", "0");                // a notice (questionnaires are "1")
                r.put("auditStatus", "1".equals(me.get("auditNotifyAuthority")) ? "1" : "0"); // others wait for an audit
                r.put("recallStatus", "0");
                r.put("notifyDetailUrl", base + "h5/notice/" + r.get("notifyID"));
                deliver(r);
                return null;
            }
            case "audit": {                         // approve ("1") or return ("2") with an opinion
                Map<String, Object> r = find(t, "notifyID", str(p.get("notifyID")));
                if (r == null) throw new Fail("10006", "记录不存在");
                r.put("auditStatus", str(p.get("auditStatus")));
                r.put("auditAdvice", str(first(p, "auditAdvice", "auditOpinion")));
                r.put("auditUserName", me.get("userName"));
                r.put("auditSubmitTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                if ("notices".equals(coll)) deliver(r);
                return null;
            }
            case "drop":                            // deleteNotifyType "1": from what was sent (option sent=x), else received
                return run("delete", "1".equals(str(p.get("deleteNotifyType"))) ? o.get("sent") : coll, o, p, me);
            case "audits": {                        // others' items to audit: pending, or ("1") approved and returned
                boolean audited = "1".equals(str(p.get("auditStatus")));
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> r : t) {
                    String a = str(r.get("auditStatus"));
                    if (!str(r.get("userID")).equals(me.get("userID")) && (audited ? a.matches("[12]") : a.equals("0"))) rows.add(r);
                }
                return page(rows, p);
            }
            case "receipt": {                       // the recipients' copies of a notice or questionnaire, as one scope
                List<Map<String, Object>> rows = select(t, java.util.Collections.singletonMap("f", "notifyID"), p, me, false);
                Map<String, Object> m = single("notifyScopeName", rows.isEmpty() ? "" : rows.get(0).get("receiverName"));
                m.put("receiptList", rows);
                m.put("feedbackList", rows);
                return java.util.Collections.singletonList(m);
            }
            case "scope": {                         // whom a notice went to: parents by class, colleagues with their group
                Map<String, Object> n = find(t, "notifyID", str(p.get("notifyID")));
                Map<String, Object> to = n == null ? null : GSON.fromJson(str(n.get("selectedUser")), Map.class);
                List<Map<String, Object>> classes = new ArrayList<>(), teachers = new ArrayList<>();
                for (Map<String, Object> x : chosen(to, "selectedParentArray")) {
                    Map<String, Object> c = find(classes, "classID", str(x.get("classID")));
                    if (c == null) {
                        Map<String, Object> known = find(table("classes"), "classID", str(x.get("classID")));
                        classes.add(c = single("classID", str(x.get("classID"))));
                        c.put("className", known == null ? "" : known.get("className"));
                        c.put("parentList", new ArrayList<Object>());
                    }
                    Map<String, Object> parent = new LinkedHashMap<>(x);
                    Map<String, Object> known = find(table("parents"), "userID", str(x.get("userID")));
                    if (known != null) parent.put("userName", known.get("userName"));
                    ((List<Object>) c.get("parentList")).add(parent);
                }
                for (Map<String, Object> x : chosen(to, "selectedTeacherArray")) {
                    Map<String, Object> u = find(table("users"), "userID", str(x.get("userID")));
                    Map<String, Object> section = find(table("sections"), "sectionID", str(x.get("sectionID")));
                    Map<String, Object> teacher = new LinkedHashMap<>(x);
                    teacher.put("userName", u == null ? "" : u.get("userName"));
                    teacher.put("uRole", u == null ? "" : u.get("uRole"));
                    teacher.put("sectionName", section == null ? "" : section.get("sectionName"));
                    teachers.add(teacher);
                }
                Map<String, Object> scope = single("selectedParentArray", classes);
                scope.put("selectedTeacherArray", teachers);
                return single("notifyScopeList", scope);
            }
            case "circle": {                        // class moments as the reader sees them
                String theme = str(p.get("themeId"));
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> r : select(t, o, p, me, false)) {
                    if (!theme.isEmpty() && !theme.equals(str(r.get("themeId")))
                            && !(r.get("themeIds") instanceof Collection && ((Collection<?>) r.get("themeIds")).contains(theme))) continue;
                    Map<String, Object> hidden = new LinkedHashMap<>();
                    hidden.put("classCircleID", r.get("classCircleID"));
                    hidden.put("userID", me.get("userID"));
                    if (!pick(table("shields"), hidden).isEmpty()) continue;
                    rows.add(r);
                }
                List<Object> shown = new ArrayList<>();
                for (Map<String, Object> r : page(rows, p)) {
                    Map<String, Object> v = moment(r, me);
                    shown.add(o.containsKey("wrap") ? pairs("newsType:" + str(r.get("newsType"))) : v);
                    if (o.containsKey("wrap")) ((Map<String, Object>) shown.get(shown.size() - 1)).put("object", v);
                }
                return o.containsKey("wrap") ? single(o.get("wrap"), shown) : shown;
            }
            case "moment": {                        // publish, or edit when the id is sent
                Map<String, Object> auth = pairs("classID:" + str(p.get("classID")) + ",authorizationStatus:0");
                auth.put("user", single("userID", me.get("userID")));
                if (!pick(table("authorizations"), auth).isEmpty()) throw new Fail("10008", "您已被禁止在本班发布班级圈");
                Map<String, Object> r = find(t, "classCircleID", str(p.get("classCircleID")));
                if (r == null) {
                    r = pairs("newsType:2,classCircleType:0,lookNum:0");
                    r.put("classCircleID", coll + (++seq));
                    r.put("publishUser", author(me));
                    r.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                    t.add(0, r);
                }
                r.putAll(fields(o, p));
                r.put("classCircleTitle", p.get("content"));
                List<Object> names = new ArrayList<>();
                for (Object id : p.get("themeIds") instanceof Collection ? (Collection<?>) p.get("themeIds") : new ArrayList<>()) {
                    Map<String, Object> th = find(table("themes"), "id", str(id));
                    if (th != null) names.add(th.get("name"));
                }
                r.put("themeNames", names);
                r.put("classCircleImgList", p.get("picUrls"));
                r.put("classCircleSrouceImgList", p.get("picUrls"));
                r.put("signPicUrls", p.get("picUrls"));
                r.put("signMediaUrls", p.get("mediaUrls"));
                r.put("video", str(p.get("mediaUrls")).isEmpty() ? null : single("videoUrl", p.get("mediaUrls")));   // the list's video cell
                return single("classCircleID", r.get("classCircleID"));
            }
            case "forward": {                       // a post of this class that carries what it forwards
                Map<String, Object> origin = find(t, "classCircleID", str(p.get("newsID")));
                Map<String, Object> tr = pairs("newsType:" + str(p.get("newsType")));
                if (origin != null) tr.put("classCircle", moment(origin, me));
                Map<String, Object> r = pairs("newsType:2,classCircleType:1,lookNum:0");
                r.put("classCircleID", coll + (++seq));
                r.put("userID", me.get("userID"));
                r.put("classID", p.get("classID"));
                r.put("visibleRange", p.get("visibleRange"));
                r.put("classCircleTitle", p.get("content"));
                r.put("transpond", tr);
                r.put("publishUser", author(me));
                r.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                t.add(0, r);
                return null;
            }
            case "authorize": {                     // posting rights: one member or all of a class
                for (Object item : (Collection<?>) p.get("authorizationList")) {
                    Map<String, Object> want = pairs("classID:" + str(p.get("classID")));
                    want.put("user", single("userID", ((Map<?, ?>) item).get("userID")));
                    for (Map<String, Object> r : pick(t, want))
                        r.put("authorizationStatus", ((Map<?, ?>) item).get("authorizationStatus"));
                }
                return null;
            }
            case "cover": {
                Map<String, Object> c = find(t, "classID", str(p.get("classID")));
                if (c == null) throw new Fail("10006", "记录不存在");
                c.put("coverImgAddress", p.get("coverImage"));
                return c.get("coverImgAddress");
            }
            case "habitHome": case "habitAspects": case "habitSearch": case "habitCount": case "habitAddTask": case "habitClassTasks":
            case "habitPunchDetail": case "habitPunches": case "habitStudents": case "habitStudent":
                return habit(op, t, o, p, me);
            default:
                if (op.startsWith("att")) return AttendStandIn.run(op, p, me);
                if (op.startsWith("gr")) return GrowthStandIn.run(op, o.get("t"), p, me);
                throw new Fail("500", "未知操作：" + op);
        }
    }

    private static Map<String, Object> group(List<Map<String, Object>> t, Map<String, Object> p) {
        Map<String, Object> g = find(t, "chatGroupID", str(p.get("chatGroupID")));
        if (g == null) throw new Fail("10009", "群聊已解散");
        return g;
    }

    private static List<Map<String, Object>> members(Map<String, Object> g) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> m : table("groupMembers")) if (m.get("chatGroupID").equals(g.get("chatGroupID"))) rows.add(m);
        return rows;
    }

    /** The user ids of the request's userList: a JSON list of {userID, ...} or of ids. */
    private static List<String> userIDs(Map<String, Object> p) {
        List<String> ids = new ArrayList<>();
        for (Object x : GSON.fromJson(str(p.get("userList")).isEmpty() ? "[]" : str(p.get("userList")), List.class)) {
            ids.add(x instanceof Map ? str(((Map<?, ?>) x).get("userID")) : str(x));
        }
        return ids;
    }

    /** A notice approved and not timed goes out: a copy in each chosen parent's and colleague's inbox. */
    @SuppressWarnings("unchecked")
    private static void deliver(Map<String, Object> n) {
        List<Map<String, Object>> inbox = table("inbox");
        inbox.removeAll(select(inbox, java.util.Collections.singletonMap("f", "notifyID"), n, null, false));
        boolean due = "1".equals(n.get("auditStatus")) && !"1".equals(str(n.get("timingStatus")));
        n.put("sendStatus", due ? "1" : "0");
        if (!due) return;
        Map<String, Object> to = GSON.fromJson(str(n.get("selectedUser")), Map.class);
        for (String side : new String[]{"selectedParentArray", "selectedTeacherArray"}) {
            for (Map<String, Object> x : chosen(to, side)) {
                Map<String, Object> copy = new LinkedHashMap<>(n);
                copy.remove("selectedUser");
                copy.put("userID", str(x.get("userID")));
                copy.put("notifyStatus", "0");
                Map<String, Object> u = find(table(side.contains("Parent") ? "parents" : "users"), "userID", str(x.get("userID")));
                for (String k : new String[]{"userName", "uRole"}) copy.put(k, u == null ? "" : u.get(k));
                copy.put("userSex", u == null ? "" : u.get("sex"));   // 跟催 (ReturnReceiptAdapter) reads the reader's sex as userSex
                inbox.add(0, copy);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> chosen(Map<String, Object> selectedUser, String side) {
        Object list = selectedUser == null ? null : selectedUser.get(side);
        return list instanceof List ? (List<Map<String, Object>>) list : new ArrayList<Map<String, Object>>();
    }

    /** A copy of the order whose goods carry their pages (goodsDetailUrl), as the goods records give them. */
    private static Map<String, Object> pages(Map<String, Object> order) {
        Map<String, Object> v = new LinkedHashMap<>(order);
        List<Map<String, Object>> goods = maps(order.get("goodsList"));
        for (Map<String, Object> g : goods) {
            Map<String, Object> known = find(table("goods"), "goodsID", str(g.get("goodsID")));
            if (known != null) g.put("goodsDetailUrl", known.get("goodsDetailUrl"));
        }
        v.put("goodsList", goods);
        return v;
    }

    /** The child with its class and that class's school (childClass, school). */
    private static Map<String, Object> room(Map<String, Object> child) {
        Map<String, Object> cls = find(table("classes"), "classID", str(child.get("classID")));
        child.put("childClass", cls);
        child.put("school", cls == null ? null : find(table("schools"), "schoolID", str(cls.get("schoolID"))));
        return child;
    }

    /** The caller's latest remark on that user, or null. */
    private static Object memo(Map<String, Object> me, String otherUserID) {
        for (Map<String, Object> m : table("remarks")) {
            if (me != null && str(m.get("otherUserID")).equals(otherUserID) && str(m.get("userID")).equals(str(me.get("userID")))) {
                return m.get("remarkName");
            }
        }
        return null;
    }

    /** A class moment with the praises, comments and collection of the reader joined in. */
    private static Map<String, Object> moment(Map<String, Object> record, Map<String, Object> me) {
        Map<String, Object> v = new LinkedHashMap<>(record);
        Map<String, Object> of = single("newsID", record.get("classCircleID"));
        List<Object> praisers = new ArrayList<>();
        String favour = "0";
        for (Map<String, Object> like : pick(table("likes"), of)) {
            Map<String, Object> u = find(table("users"), "userID", str(like.get("userID")));
            if (u != null) praisers.add(author(u));
            if (str(like.get("userID")).equals(str(me.get("userID")))) favour = "1";
        }
        List<Object> comments = new ArrayList<>();
        for (Map<String, Object> c : pick(table("comments"), of)) {
            Map<String, Object> x = new LinkedHashMap<>(c);
            Map<String, Object> to = find(table("users"), "userID", str(c.get("commentToUserID")));
            if (to == null) to = find(table("parents"), "userID", str(c.get("commentToUserID")));
            if (to != null) x.put("commentToUser", author(to));
            comments.add(0, x);     // oldest first, as a post's comments read (the table holds the newest first)
        }
        Map<String, Object> mine = new LinkedHashMap<>(of);
        mine.put("userID", me.get("userID"));
        v.put("favourUserList", praisers);
        v.put("favourNum", String.valueOf(praisers.size()));
        v.put("favourStatus", favour);
        v.put("commentList", comments);
        v.put("commentNum", String.valueOf(comments.size()));
        v.put("collectionStatus", pick(table("collections"), mine).isEmpty() ? "0" : "1");
        return v;
    }

    /** A website article with its praises counted, and the reader's praise and collection. */
    private static Map<String, Object> article(Map<String, Object> a, Map<String, Object> me) {
        Map<String, Object> v = new LinkedHashMap<>(a), mine = single("newsID", a.get("newsID"));
        v.put("favourNum", String.valueOf(pick(table("likes"), mine).size()));
        mine.put("userID", me.get("userID"));
        v.put("favourStatus", pick(table("likes"), mine).isEmpty() ? "0" : "1");
        v.put("collectionStatus", pick(table("collections"), mine).isEmpty() ? "0" : "1");
        return v;
    }

    static Map<String, Object> author(Map<String, Object> u) {
        Map<String, Object> by = new LinkedHashMap<>();
        for (String k : new String[]{"userID", "userName", "uRole", "sex", "headAddress"}) by.put(k, u.get(k));
        return by;
    }

    /** The records whose fields equal all the given ones (a map value compares its own fields). */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> pick(List<Map<String, Object>> t, Map<String, Object> want) {
        List<Map<String, Object>> rows = new ArrayList<>();
        next:
        for (Map<String, Object> r : t) {
            for (Map.Entry<String, Object> e : want.entrySet()) {
                Object have = r.get(e.getKey());
                if (e.getValue() instanceof Map) {
                    if (!(have instanceof Map) || pick(Arrays.asList((Map<String, Object>) have), (Map<String, Object>) e.getValue()).isEmpty()) continue next;
                } else if (!str(e.getValue()).equals(str(have))) continue next;
            }
            rows.add(r);
        }
        return rows;
    }

    private static Map<String, Object> signIn(Map<String, Object> u) {
        for (Iterator<Map.Entry<String, String>> it = tokens.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> e = it.next();
            if (e.getValue().equals(u.get("userID"))) {
                replaced.add(e.getKey());
                it.remove();
            }
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, str(u.get("userID")));
        Map<String, Object> view = user(u, null);
        view.put("token", token);
        return view;
    }

    /** The user as UserInfo reads it: school, department and classes of the current (or given) role joined in. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> user(Map<String, Object> u, Map<String, Object> role) {
        if (role != null) {
            u.put("uRoleID", role.get("uRoleID"));
            u.put("schoolID", role.get("schoolID"));
            u.put("sectionID", role.get("sectionID"));
            u.put("classIDs", role.get("classIDs"));
            u.put("userPosition", role.get("uRoleName"));
        }
        Map<String, Object> v = new LinkedHashMap<>(u);
        Map<String, Object> school = find(table("schools"), "schoolID", str(u.get("schoolID")));
        Map<String, Object> section = find(table("sections"), "sectionID", str(u.get("sectionID")));
        if (school != null) {
            school = new LinkedHashMap<>(school);
            school.put("schoolSection", section);
            school.put("uRoleID", u.get("uRoleID"));
        }
        v.put("school", school);
        v.put("schoolSection", section);
        List<Map<String, Object>> classes = new ArrayList<>();
        Object ids = u.get("classIDs");
        for (Map<String, Object> c : table("classes")) {
            if (ids instanceof Collection && ((Collection<Object>) ids).contains(c.get("classID"))) classes.add(c);
        }
        v.put("classList", classes);
        v.remove("classIDs");
        for (Map<String, Object> a : table("addresses"))          // the default delivery address
            if (str(a.get("userID")).equals(str(u.get("userID"))) && "1".equals(str(a.get("normalStatus")))) v.put("shippingAddress", a);
        return v;
    }

    /** The records the request's filters pick (for lists, also its search word). */
    private static List<Map<String, Object>> select(List<Map<String, Object>> t, Map<String, String> o,
                                                    Map<String, Object> p, Map<String, Object> me, boolean search) {
        List<Map<String, Object>> rows = new ArrayList<>();
        String word = str(first(p, "searchName", "searchContent", "name"));
        for (Map<String, Object> r : t) {
            if (o.containsKey("mine") && me != null && !str(r.get("userID")).equals(str(me.get("userID")))) continue;
            if (!matches(r, o.get("f"), p)) continue;
            if (search && o.containsKey("q") && !word.isEmpty() && !contains(r, o.get("q"), word)) continue;
            rows.add(r);
        }
        return rows;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> targets(List<Map<String, Object>> t, Map<String, String> o,
                                                     Map<String, Object> p, Map<String, Object> me) {
        String id = o.get("id"), field = id == null ? null : id.substring(id.indexOf('>') + 1);
        if (id != null) id = id.replaceFirst(">.*", "");
        if (id != null && !str(value(p, id)).isEmpty()) {
            Set<String> ids = new HashSet<>(Arrays.asList(str(value(p, id)).replaceAll("[\\[\\]\" ]", "").split(",")));
            if (value(p, id) instanceof Collection) {     // a list of records: their ids
                for (Object x : (Collection<?>) value(p, id)) if (x instanceof Map) ids.add(str(value((Map<String, Object>) x, field)));
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> r : select(t, o, new HashMap<String, Object>(), me, false)) {
                if (ids.contains(str(value(r, field)))) rows.add(r);
            }
            if (rows.isEmpty()) throw new Fail("10006", "记录不存在");
            return rows;
        }
        if (!o.containsKey("all")) throw new Fail("10007", "缺少参数：" + id);
        return select(t, o, p, me, false);
    }

    private static boolean matches(Map<String, Object> r, String keys, Map<String, Object> p) {
        if (keys == null) return true;
        for (String k : keys.split(",")) {
            String want = str(value(p, k.replaceFirst(">.*", "")));
            Object have = value(r, k.substring(k.indexOf('>') + 1));
            if (!want.isEmpty() && have != null && !want.equals(str(have))) return false;
        }
        return true;
    }

    /** Whether each field has the value given ("" for an empty or absent one). */
    private static boolean matches(Map<String, Object> r, Map<String, Object> values) {
        for (Map.Entry<String, Object> e : values.entrySet()) {
            if (!str(r.get(e.getKey())).equals(e.getValue())) return false;
        }
        return true;
    }

    private static boolean contains(Map<String, Object> r, String keys, String word) {
        for (String k : keys.split(",")) {
            if (str(value(r, k)).contains(word)) return true;
        }
        return false;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, Map<String, Object> p) {
        int index = num(first(p, "pageIndex", "pageNumber"), 1), size = num(p.get("pageSize"), 0);
        if (size <= 0) return rows;
        int from = Math.min(rows.size(), (Math.max(index, 1) - 1) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /** A copy of the record with the records of option sub=field:collection:key joined in. */
    private static Map<String, Object> join(Map<String, Object> record, Map<String, String> o) {
        Map<String, Object> r = new LinkedHashMap<>(record);
        if (!o.containsKey("sub")) return r;
        for (String spec : o.get("sub").split(",")) {
            String[] s = spec.split(":");
            List<Map<String, Object>> rows = new ArrayList<>();
            Map<String, String> inner = new HashMap<>();
            if (s.length > 3) inner.put("sub", s[3] + ":" + s[4] + ":" + s[5]);
            for (Map<String, Object> x : table(s[1])) {
                if (str(value(x, s[2])).equals(str(value(r, s[2])))) rows.add(s.length > 3 ? join(x, inner) : x);
            }
            if (o.containsKey("subonly")) rows.removeIf(x -> !matches(x, pairs(o.get("subonly"))));
            r.put(s[0], rows);
        }
        return r;
    }

    /** The request's fields as a record's: control fields dropped, names renamed by option as=req>field. */
    private static Map<String, Object> fields(Map<String, String> o, Map<String, Object> p) {
        Map<String, Object> r = new LinkedHashMap<>(p);
        r.keySet().removeAll(CONTROL);
        if (o.containsKey("as")) {
            for (String pair : o.get("as").split(",")) {
                String[] s = pair.split(">");
                if (r.containsKey(s[0])) r.put(s[1], r.remove(s[0]));
            }
        }
        return r;
    }

    private static Map<String, Object> pairs(String spec) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String pair : spec.split(",")) {
            String[] s = pair.split(":", 2);
            m.put(s[0], s[1]);
        }
        return m;
    }

    /**
     * What is sent: passwords left out, the keys of stored files given as the URLs that serve them, except in a field
     * whose URLs a twin field gives (picUrls beside signPicUrls, videoUrl beside showVideoUrl): the edit screens send
     * that one back as the keys.
     */
    @SuppressWarnings("unchecked")
    private static Object out(Object v) {
        if (v instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>(), in = (Map<String, Object>) v;
            for (Map.Entry<String, Object> e : in.entrySet()) {
                String twin = e.getKey().isEmpty() ? "" : Character.toUpperCase(e.getKey().charAt(0)) + e.getKey().substring(1);
                boolean keys = in.containsKey("sign" + twin) || in.containsKey("show" + twin);
                if (!"password".equals(e.getKey())) m.put(e.getKey(), keys ? e.getValue() : out(e.getValue()));
            }
            return m;
        }
        if (v instanceof Collection) {
            List<Object> l = new ArrayList<>();
            for (Object x : (Collection<Object>) v) l.add(out(x));
            return l;
        }
        if (v instanceof String && files.containsKey(v)) return base + "files/" + v;
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) return ((Double) v).longValue();
        return v;
    }

    // ---- small helpers (AttendStandIn and GrowthStandIn use them too) ----

    static List<Map<String, Object>> table(String name) {
        List<Map<String, Object>> t = db.get(name);
        if (t == null) db.put(name, t = new ArrayList<>());
        return t;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> find(List<?> t, String key, String value) {
        for (Map<String, Object> r : (List<Map<String, Object>>) t) {
            if (!value.isEmpty() && value.equals(str(value(r, key)))) return r;
        }
        return null;
    }

    /** A field by name, the case of the name aside (requests write classId where records have classID). */
    private static Object value(Map<String, Object> m, String key) {
        Object v = m.get(key);
        if (v != null) return v;
        for (Map.Entry<String, Object> e : m.entrySet()) {
            if (e.getKey().equalsIgnoreCase(key)) return e.getValue();
        }
        return null;
    }

    private static Object first(Map<String, Object> p, String... keys) {
        for (String k : keys) {
            if (!str(value(p, k)).isEmpty()) return value(p, k);
        }
        return null;
    }

    /** The confirm info's groups of goods, by the goods' drawType. */
    private static final String[] DRAW_GROUPS = {"drawByRegular", "drawByOwner", "drawByVariable", "drawBySchool", "drawBySchoolAndRegular"};

    /** A list of records sent as a JSON text or given as a list. */
    private static List<Map<String, Object>> maps(Object v) {
        if (v instanceof List) return GSON.fromJson(GSON.toJson(v), new TypeToken<List<Map<String, Object>>>() {
        }.getType());
        return GSON.fromJson(str(v).isEmpty() ? "[]" : str(v), new TypeToken<List<Map<String, Object>>>() {
        }.getType());
    }

    static Map<String, Object> single(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    static String str(Object v) {
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) return String.valueOf(((Double) v).longValue());
        return v == null ? "" : String.valueOf(v);
    }

    static int num(Object v, int dflt) {
        try {
            return Integer.parseInt(str(v));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** The first record whose field, by its exact name, reads as the value (an empty value matches an empty field). */
    static Map<String, Object> byField(List<Map<String, Object>> t, String key, String value) {
        for (Map<String, Object> r : t) if (value.equals(str(r.get(key)))) return r;
        return null;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- habits: the views the habit screens read, computed from the stored records ----

    @SuppressWarnings("unchecked")
    private static Object habit(String op, List<Map<String, Object>> t, Map<String, String> o, Map<String, Object> p,
                                Map<String, Object> me) {
        String classId = str(p.get("classId")), today = java.time.LocalDate.now().toString();
        switch (op) {
            case "habitHome": {                     // the class's tasks not yet ended, and the course entries
                List<Map<String, Object>> tasks = new ArrayList<>(), courses = new ArrayList<>();
                for (Map<String, Object> task : t) {
                    if (!classId.equals(str(task.get("classId"))) || habitEnd(task).compareTo(today) < 0) continue;
                    Map<String, Object> v = habitTask(task);
                    v.put("behaviorName", v.get("taskName"));
                    tasks.add(v);
                }
                for (Map<String, Object> a : table("habitAspects")) {
                    Map<String, Object> v = single("infoId", a.get("aspectId"));
                    v.put("name", a.get("name"));
                    v.put("icon", a.get("icon"));
                    courses.add(v);
                }
                Map<String, Object> home = single("bannerList", new ArrayList<>());
                home.put("outTaskDataLit", tasks);
                home.put("selectHabitCourse", courses);
                return home;
            }
            case "habitAspects": {                  // aspect > section > behaviours, with how many children take part
                List<Map<String, Object>> aspects = new ArrayList<>();
                for (Map<String, Object> a : t) {
                    List<Map<String, Object>> sections = new ArrayList<>();
                    for (Map<String, Object> s : table("habitSections")) {
                        if (!str(s.get("aspectId")).equals(str(a.get("aspectId")))) continue;
                        List<Map<String, Object>> behaviors = new ArrayList<>();
                        for (Map<String, Object> b : table("habitBehaviors")) {
                            if (str(b.get("sectionId")).equals(str(s.get("sectionId")))) behaviors.add(habitBehavior(b));
                        }
                        Map<String, Object> v = new LinkedHashMap<>(s);
                        v.put("habitBehaviors", behaviors);
                        sections.add(v);
                    }
                    Map<String, Object> v = new LinkedHashMap<>(a);
                    v.put("habitInfoOutData", sections);
                    aspects.add(v);
                }
                return aspects;
            }
            case "habitSearch": {                   // behaviours by name, with how many children take part
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> b : page(select(t, o, p, me, true), p)) rows.add(habitBehavior(b));
                return rows;
            }
            case "habitCount": {                    // a resource opened: its play count goes up
                Map<String, Object> r = find(t, "resourceId", str(p.get("resourceId")));
                if (r == null) throw new Fail("10006", "记录不存在");
                r.put("playNum", num(r.get("playNum"), 0) + 1);
                return null;
            }
            case "habitAddTask": {
                if (find(table("habitBehaviors"), "behaviorId", str(p.get("behaviorId"))) == null) throw new Fail("10006", "习惯不存在");
                Map<String, Object> r = fields(o, p);
                r.put("taskId", String.valueOf(++seq));
                r.put("endDate", habitEnd(r));
                r.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                t.add(0, r);
                return null;
            }
            case "habitClassTasks": {
                List<Map<String, Object>> tasks = new ArrayList<>();
                for (Map<String, Object> task : t) if (classId.equals(str(task.get("classId")))) tasks.add(habitTask(task));
                return habitYears(tasks);
            }
            case "habitPunchDetail": {              // a task's progress, today's check-ins and the children's ranking
                Map<String, Object> task = find(t, "taskId", str(p.get("taskId")));
                if (task == null) throw new Fail("10006", "任务不存在");
                int target = num(task.get("targetDay"), 0), todayNum = 0;
                long day = java.time.temporal.ChronoUnit.DAYS.between(habitDay(task),
                        java.time.LocalDate.now()) + 1;
                Set<String> punched = new HashSet<>();
                List<Map<String, Object>> ranking = new ArrayList<>();
                for (String kid : habitKids(task)) {
                    int n = 0;
                    for (Map<String, Object> c : table("habitPunches")) {
                        if (!str(c.get("taskId")).equals(str(task.get("taskId"))) || !kid.equals(str(c.get("studentId")))) continue;
                        n++;
                        punched.add(kid);
                        if (today.equals(str(c.get("punchDate")))) todayNum++;
                    }
                    Map<String, Object> child = find(table("children"), "childID", kid);
                    Map<String, Object> rank = single("childName", child == null ? "" : child.get("childName"));
                    rank.put("punchNum", String.valueOf(n));
                    rank.put("certificateNumber", String.valueOf(habitOwned("habitCertificates", kid, task.get("behaviorId"))));
                    rank.put("medalNumber", String.valueOf(habitOwned("habitMedals", kid, task.get("behaviorId"))));
                    ranking.add(rank);
                }
                Map<String, Object> d = habitTask(task);
                d.put("targetDay", target);
                d.put("childrens", punched.size());
                d.put("cunrrentPunchday", (int) Math.max(0, Math.min(day, target)));
                d.put("joinNum", String.valueOf(habitKids(task).size()));
                d.put("punchCycle", task.get("punchCycle"));
                d.put("reward", task.get("reward"));
                d.put("todayPunchNum", String.valueOf(todayNum));
                Map<String, Object> r = single("punchDetailInfo", d);
                r.put("punchRanking", ranking);
                return r;
            }
            case "habitPunches": {                  // check-ins as the class circle shows them, with their praises and comments
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> c : page(select(t, o, p, me, false), p)) {
                    Map<String, Object> v = moment(c, me);
                    Map<String, Object> b = find(table("habitBehaviors"), "behaviorId", str(c.get("behaviorId")));
                    v.put("clockInStatus", b == null ? "" : b.get("name"));   // the habit, and which check-in of the child's this is
                    v.put("medalName", b == null ? "" : b.get("medalName"));  // what a share of it names
                    v.put("punchType", b == null ? "" : b.get("punchType"));
                    int nth = 0;
                    for (Map<String, Object> x : t) {
                        if (str(x.get("taskId")).equals(str(c.get("taskId"))) && str(x.get("studentId")).equals(str(c.get("studentId")))
                                && str(x.get("punchDate")).compareTo(str(c.get("punchDate"))) <= 0) nth++;
                    }
                    v.put("clockInDay", String.valueOf(nth));
                    rows.add(v);
                }
                return rows;
            }
            case "habitStudents": {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> c : t) if (classId.equals(str(c.get("classID")))) rows.add(habitStudent(c));
                return rows;
            }
            case "habitStudent": {                  // a child's tasks, certificates and medals (habitCertificates, habitMedals)
                Map<String, Object> c = find(t, "childID", str(p.get("studentId")));
                if (c == null) throw new Fail("10006", "学生不存在");
                Map<String, Object> v = habitStudent(c);
                List<Map<String, Object>> tasks = new ArrayList<>();
                for (Map<String, Object> task : table("habitTasks")) {
                    if (habitKids(task).contains(str(c.get("childID")))) tasks.add(habitTask(task));
                }
                v.put("outTaskList", habitYears(tasks));
                v.put("certificatelRecordList", habitHonours("habitCertificates", str(c.get("childID"))));
                v.put("medalRecordList", habitHonours("habitMedals", str(c.get("childID"))));
                return v;
            }
            default:
                throw new Fail("500", "未知操作：" + op);
        }
    }

    /** A behaviour with the number of children its tasks take in (participatePerson). */
    private static Map<String, Object> habitBehavior(Map<String, Object> b) {
        Set<String> kids = new HashSet<>();
        for (Map<String, Object> task : table("habitTasks")) {
            if (str(task.get("behaviorId")).equals(str(b.get("behaviorId")))) kids.addAll(habitKids(task));
        }
        Map<String, Object> v = new LinkedHashMap<>(b);
        v.put("participatePerson", String.valueOf(kids.size()));
        return v;
    }

    private static String habitEnd(Map<String, Object> task) {
        return habitDay(task).plusDays(Math.max(1, num(task.get("targetDay"), 1)) - 1).toString();
    }

    /** A task's start day; the app sends it unpadded ("2026-12-7"). */
    private static java.time.LocalDate habitDay(Map<String, Object> task) {
        return java.time.LocalDate.parse(str(task.get("startDate")), java.time.format.DateTimeFormatter.ofPattern("yyyy-M-d"));
    }

    @SuppressWarnings("unchecked")
    private static List<String> habitKids(Map<String, Object> task) {
        List<String> kids = new ArrayList<>();
        if (task.get("studentIds") instanceof Collection) for (Object k : (Collection<Object>) task.get("studentIds")) kids.add(str(k));
        return kids;
    }

    /** A task as the task lists read it (HabitStudentTask): the behaviour's name and icon, the publisher's name. */
    private static Map<String, Object> habitTask(Map<String, Object> task) {
        Map<String, Object> b = find(table("habitBehaviors"), "behaviorId", str(task.get("behaviorId")));
        Map<String, Object> u = find(table("users"), "userID", str(task.get("userId")));
        Map<String, Object> v = single("taskId", task.get("taskId"));
        v.put("behaviorId", task.get("behaviorId"));
        v.put("taskName", b == null ? "" : b.get("name"));
        v.put("icon", b == null ? "" : b.get("icon"));
        v.put("startDate", task.get("startDate"));
        v.put("endDate", habitEnd(task));
        v.put("year", str(task.get("startDate")).substring(0, 4));
        v.put("punchName", u == null ? "" : u.get("userName"));
        return v;
    }

    private static List<Map<String, Object>> habitYears(List<Map<String, Object>> tasks) {
        Map<String, List<Map<String, Object>>> years = new LinkedHashMap<>();
        for (Map<String, Object> task : tasks) {
            String year = str(task.get("year"));
            if (!years.containsKey(year)) years.put(year, new ArrayList<Map<String, Object>>());
            years.get(year).add(task);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> e : years.entrySet()) {
            Map<String, Object> g = single("year", e.getKey());
            g.put("tasklsit", e.getValue());
            out.add(g);
        }
        return out;
    }

    private static Map<String, Object> habitStudent(Map<String, Object> child) {
        String id = str(child.get("childID"));
        int tasks = 0, punches = 0;
        for (Map<String, Object> task : table("habitTasks")) if (habitKids(task).contains(id)) tasks++;
        for (Map<String, Object> c : table("habitPunches")) if (id.equals(str(c.get("studentId")))) punches++;
        Map<String, Object> v = single("studentId", id);
        v.put("studentName", child.get("childName"));
        v.put("sex", str(child.get("sex")));
        v.put("picUrls", child.get("headAddress"));
        v.put("taskNum", String.valueOf(tasks));
        v.put("punchNum", String.valueOf(punches));
        v.put("starNum", String.valueOf(punches));
        v.put("starNumberTotal", punches);
        return v;
    }

    private static List<Map<String, Object>> habitHonours(String collection, String studentId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> r : table(collection)) if (studentId.equals(str(r.get("studentId")))) rows.add(r);
        return rows;
    }

    private static int habitOwned(String collection, String studentId, Object behaviorId) {
        int n = 0;
        for (Map<String, Object> r : habitHonours(collection, studentId)) {
            if (str(r.get("behaviorId")).equals(str(behaviorId))) n += num(r.get("ownNum"), 0);
        }
        return n;
    }
}
