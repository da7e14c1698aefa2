/*
 * Holds route path constants in the form /module/ui/page. The moduleme group covers the personal
 * home, relations, information, child pages, login, register, teacher and parent cards, settings
 * and the invite code. The modulehabit group covers the habit home and task settings. Each path is
 * distinct, and any new constant should keep that rule.
 */
package com.android.baseline.util;

public class RouteUtils {

    //个人中心(我)主页
    public static final String TARGET_NEW_MINE = "/moduleme/ui/home";

    public static final String TARGET_RELATION = "/moduleme/ui/relation";

    public static final String TARGET_INFOROMATION = "/moduleme/ui/information";

    public static final String TARGET_MYCHILD = "/moduleme/ui/ychild";

    public static final String TARGET_INFORMATION_CHIDLD = "/moduleme/ui/intromationchild";

    //登录页面
    public static final String TARGET_NEW_LOGIN = "/moduleme/ui/login";

    //注册
    public static final String TARGET_NEW_REGISTER = "/moduleme/ui/register";

    //老师名片
    public static final String TARGET_NEW_TEACHER_CARD = "/moduleme/ui/teachercard";

    //设置
    public static final String TARGET_NEW_TEACHER_SET = "/moduleme/ui/teacherset";

    //家长名片
    public static final String TARGET_NEW_PARENTS_CARD = "/moduleme/ui/parentscard";

    //家长邀请码
    public static final String TARGET_NEW_PARENTS_INVITE = "/moduleme/ui/parentsinvite";

    public static final String TARGET_NEW_HABIT = "/modulehabit/ui/home";

    public static final String TARGET_NEW_HABIT_SETTING = "/modulehabit/ui/tasksetting";
}
