/*
 * Holds the route path strings that screens are addressed by, as public static final constants in
 * one class, so every caller shares one spelling of each path. Each value is a slash-separated
 * path whose second segment (main, user, message, center, addressbook, classmoments, growthalbum,
 * growthrecord, shop, payment) groups related screens. The comment blocks do not always match that
 * segment: the child attendance route sits among the chat routes but lives under /ui/main. The
 * class holds no state and computes nothing.
 */
package com.rd.buildeducationxzteacher.constants;

/**
 * Only constants live here, so changing a value changes the path for every caller that reads that
 * constant.
 */
public class RouterManager {
    //首页
    public static final String TARGET_MAIN_ACTIVITY = "/ui/main/mainactivity";

    //登录页
    public static final String TARGET_LOGIN_ACTIVITY = "/ui/user/loginactivity";

    /**
     * Route under the same /ui/user segment as the login path above it.
     */
    public static final String TARGET_USER_CHECK_ACTIVITY = "/ui/user/usercheckactivity";
    //获取已读回执
    public static final String TARGET_READ_RECEIPT = "/ui/main/returnreceipt";
    // 填写通知页
    public static final String  TARGET_EDIT_MAIL = "/ui/main/writenotice";

    /*聊天相关页面路由*/
    //通知
    public static final String TARGET_NOTYFY_ACTIVITY = "/ui/message/notify";
    //申诉
    public static final String TARGET_COMPLAIN_ACTIVITY = "/ui/message/complain";
    //申诉详情
    public static final String TARGET_COMPLAIN_DETAIL_ACTIVITY = "/ui/message/complaindetail";
    //系统消息
    public static final String TARGET_NOTYFY_SYSTEM_ACTIVITY = "/ui/message/notifysystem";
    //子一角
    public static final String TARGET_CHILD_ACTIVITY = "/ui/message/child";
    //子一角考勤
    public static final String TARGET_CHILD_MONTH_ATTENDANCE = "/ui/main/attendance";
    //聊天组件
    public static final String TARGET_CHATACTIVITY = "/ui/message/chat";
    //融云聊天组件
    public static final String TARGET_RONGCHATACTIVITY = "/ui/message/Rongchat";
    //聊天设置
    public static final String TARGET_CHAT_SET_ACTIVITY = "/ui/message/chatset";
    //群聊设置
    public static final String TARGET_CHAT_GROUP_SET_ACTIVITY = "/ui/message/chatsetgroup";
    //群聊群名称设置
    public static final String TARGET_GROUP_NAME_SET_ACTIVITY = "/ui/message/groupnameset";
    //融云聊天记录
    public static final String TARGET_RONG_CHAT_HISTORY_ACTIVITY = "/ui/message/rongchathistory";
    //聊天记录
    public static final String TARGET_CHAT_HISTORY_ACTIVITY = "/ui/message/chathistory";
    //聊天群组成员禁言
    public static final String TARGET_GROUP_MUTE_ACTIVITY = "/ui/message/groupmutemember";
    //文件选择
    public static final String TARGET_FILE_SELECT_ACTIVITY = "/ui/message/fileselect";
    /**
     * Its value differs from TARGET_RONGCHATACTIVITY only by the trailing New, so the two
     * constants name different routes. Like that one, it keeps a capital R, unlike the
     * all-lowercase paths around it.
     */
    public static final String TARGET_RONGCHATACTIVITYNEW ="/ui/message/RongchatNew";

    //联系人名片
    public static final String TARGET_USERCARDACTIVITY = "/ui/message/usercard";
    //联系人名片设置
    public static final String TARGET_USERCARD_SET_ACTIVITY = "/ui/message/usercardset";
    //地图定位选取
    public static final String TARGET_AMAP_ACTIVITY = "/ui/message/amap";

    /*通讯录页面地址*/
    public static final String TARGET_ADDRESS_BOOK_ACTIVITY = "/ui/message/addressbook";
    //选择孩子关系
    public static final String TARGET_SELECT_RELATIONSHIP_ACTIVITY = "/ui/center/selectrelationship";
    //通讯录添加学生
    public static final String TARGET_ADDRESS_BOOK_ADD_STUDENT = "/ui/addressbook/addstudent";
    //邀请家长
    public static final String TARGET_ADDRESS_BOOK_INVITE_PARENTS = "/ui/addressbook/inviteparents";
    //搜索页面
    public static final String TARGET_ADDRESS_BOOK_SEARCH_ACTIVITY = "/ui/addressbook/search";


    /**
     * Web view route, placed under /ui/main rather than under a feature segment.
     */
    public static final String TARGET_WEBVIEWACTIVITY = "/ui/main/webview";

    /**
     * The three H5 detail routes share the last segment detailh5, and only the middle segment
     * tells class moments, growth album and growth record apart.
     */
    public static final String TARGET_CLASS_MOMENTS_H5_DETAIL = "/ui/classmoments/detailh5";
    public static final String TARGET_GROWTH_ALBUM_H5_DETAIL = "/ui/growthalbum/detailh5";
    public static final String TARGET_GROWTH_RECORD_H5_DETAIL = "/ui/growthrecord/detailh5";
    /**
     * Shares the /ui/classmoments segment with the class moments H5 detail route above.
     */
    public static final String TARGET_COMMENT_DETAIL = "/ui/classmoments/commentdetail";

    /**
     * The only route here under the /ui/shop segment.
     */
    public static final String TARGET_BANK_WEB_ACTIVITY = "/ui/shop/bankweb";

    /**
     * The payment, payment list and payment detail routes all sit under /ui/payment and differ
     * only in the last segment.
     */
    public static final String TARGET_PAYMENT_ACTIVITY = "/ui/payment/payment";
    public static final String TARGET_PAYMENT_LIST_ACTIVITY = "/ui/payment/paymentlist";
    public static final String TARGET_PAYMENT_DETAIL_ACTIVITY = "/ui/payment/paymentdetail";



    /**
     * Route under /ui/main whose last segment is auditstatus.
     */
    public static final String TARGET_AUDIT_DETAILS = "/ui/main/auditstatus";
}
