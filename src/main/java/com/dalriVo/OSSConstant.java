/*
 * Object-key prefixes grouped by app area. Each area has a base ending in a slash and, for most
 * areas, sub-prefixes that add one segment to the base with no trailing slash. Comment, school and
 * face recognition have only a base, and the user sub-prefixes come before their base MODULE_USER
 * at the end.
 */
package com.dalriVo;

/**
 * Holds only static String constants; every value starts with the same first segment, and the
 * second segment names the area.
 */
public class OSSConstant {

    // 系统
    public static final String MODULE_SYSTEM = "xiaozhou/system/";
    /**
     * Sub-prefix: the base plus one segment, without the base's trailing slash.
     */
    public static final String MODULE_SYSTEM_SYSTEM = "xiaozhou/system/ad";
    public static final String MODULE_SYSTEM_APP = "xiaozhou/system/app";

    //反馈
    public static final String MODULE_FEEDBACK = "xiaozhou/feedback/";
    public static final String MODULE_FEEDBACK_FEEDBACK_PROBLEM = "xiaozhou/feedback/feedbackProblem";
    public static final String MODULE_FEEDBACK_HEADMASTER_EMAIL = "xiaozhou/feedback/headmasterEmail";

    // 消息
    public static final String MODULE_MESSAGE = "xiaozhou/message/";
    public static final String MODULE_MESSAGE_NOTICE = "xiaozhou/message/notice";
    public static final String MODULE_MESSAGE_CHAT = "xiaozhou/message/chat";

    // 考勤
    public static final String MODULE_ATTENDANCE = "xiaozhou/attendance/";
    public static final String MODULE_ATTENDANCE_ATTENDANCE = "xiaozhou/attendance/attendance";

    // 精彩活动
    public static final String MODULE_ACTIVITY = "xiaozhou/activity/";
    public static final String MODULE_ACTIVITY_AD = "xiaozhou/activity/ad";
    public static final String MODULE_ACTIVITY_ACTIVITY = "xiaozhou/activity/activity";

    // 习惯
    public static final String MODULE_HABIT = "xiaozhou/habit/";
    public static final String MODULE_HABIT_HABIT = "xiaozhou/habit/habit";

    // 商城
    public static final String MODULE_MALL = "xiaozhou/mall/";
    public static final String MODULE_MALL_GOODS = "xiaozhou/mall/goods";
    public static final String MODULE_MALL_OTHER = "xiaozhou/mall/other";

    // 班级圈
    public static final String MODULE_CLASS_CIRCLE = "xiaozhou/classCircle/";
    public static final String MODULE_CLASS_CIRCLE_CLASS_CIRCLE = "xiaozhou/classCircle/classCircle";

    // 问卷
    public static final String MODULE_QUESTIONNAIRE = "xiaozhou/questionnaire/";
    public static final String MODULE_QUESTIONNAIRE_QUESTIONNAIRE = "xiaozhou/questionnaire/questionnaire";

    // 收费
    public static final String MODULE_CHARGE = "xiaozhou/charge/";
    public static final String MODULE_CHARGE_CHARGE = "xiaozhou/charge/charge";

    // 评论回复
    public static final String MODULE_COMMENT = "xiaozhou/comment/";

    // 文章
    public static final String MODULE_ARTICLE = "xiaozhou/article/";
    public static final String MODULE_ARTICLE_ARTICLE = "xiaozhou/article/article";
    public static final String MODULE_ARTICLE_COOKBOOK = "xiaozhou/article/cookbook";
    public static final String MODULE_ARTICLE_SCHOOL_ARTICLE = "xiaozhou/article/schoolArticle";

    // 学校
    public static final String MODULE_SCHOOL = "xiaozhou/school/";

    // 组织
    public static final String MODULE_ORGANIZATION = "xiaozhou/organization/";
    /**
     * The school segment here sits under organization and differs from MODULE_SCHOOL.
     */
    public static final String MODULE_ORGANIZATION_EMPLOYEE = "xiaozhou/organization/employee";
    public static final String MODULE_ORGANIZATION_SCHOOL = "xiaozhou/organization/school";

    // 学生
    public static final String MODULE_USER_STUDENT = "xiaozhou/user/student";

    // 家长
    public static final String MODULE_USER_PARENT = "xiaozhou/user/parent";

    // 成长档案
    public static final String MODULE_USER_GROW_UP_ARCHIVES = "xiaozhou/user/growUpArchives";

    // 人脸识别
    public static final String MODULE_FACE_RECOGNITION = "xiaozhou/faceRecognition/";
    //用户
    public static final String MODULE_USER = "xiaozhou/user/";
}
