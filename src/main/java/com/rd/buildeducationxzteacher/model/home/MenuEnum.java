/*
 * Maps each home-menu app key string to an icon resource and a display name, and looks up the icon
 * for a key given as text. getIDrawableByKey walks values() in declaration order and returns the
 * first match's drawable, or 0 when nothing matches. For example, "4" returns the growth icon, and
 * "9" returns 0 because no constant uses key 9.
 */
package com.rd.buildeducationxzteacher.model.home;

import com.rd.buildeducationxzteacher.R;

/**
 * 移动端-应用名称
 * 1 -  掌上官网
 * 2 -  校园动态
 * 3 -  食谱
 * 4 -  成长档案
 * 5 -  缴费
 * 6 -  养成课程
 * 7 -  班级圈
 * 8 -  通知
 * 10 - 活动
 * 11 - 校长信箱
 * 12 - 出勤状况
 */

public enum MenuEnum {

    OFFICIAL_WEBSITE("1", R.mipmap.home_icon_web, "掌上官网"),

    SCHOOL_ARTICLE("2", R.mipmap.home_icon_school, "校园动态"),

    COOKBOOK("3", R.mipmap.home_icon_food, "食谱"),

    GROWTH_RECORD("4", R.mipmap.home_icon_growth, "成长档案"),

    PAY_MONEY("5", R.mipmap.home_icon_pay, "缴费"),

    DEVELOP_CLASS("6", R.mipmap.home_icon_course, "养成课程"),


    CLASS_CIRCLE("7", R.mipmap.home_icon_class, "班级圈"),

    NOTICE("8", R.mipmap.home_icon_class, "通知"),


    ACTIVITY("10", R.mipmap.home_icon_activity, "活动"),

    PRINCIPAL_EMAIL("11", R.mipmap.home_icon_emil, "校长信箱"),


    ATTENDANCE("12", R.mipmap.home_icon_emil, "出勤状况");


    /***
     * 应用key
     */
    private String itemKey;

    /***
     * 应用icon
     */
    private int itemDrawable;

    /***
     * 应用名称
     */
    private String itemName;


    public String getItemKey() {
        return itemKey;
    }

    /**
     * Setters change the single shared enum constant, so a new key, icon or name is seen by every
     * user of that constant and by later lookups for the rest of the process.
     */
    public void setItemKey(String itemKey) {
        this.itemKey = itemKey;
    }

    public int getItemDrawable() {
        return itemDrawable;
    }

    public void setItemDrawable(int itemDrawable) {
        this.itemDrawable = itemDrawable;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    MenuEnum(String itemKey, int itemDrawable, String itemName) {
        this.itemKey = itemKey;
        this.itemDrawable = itemDrawable;
        this.itemName = itemName;
    }


    public static int getIDrawableByKey(String key) {
        MenuEnum[] mes = values();
        for (int i = 0; i < mes.length; i++) {
            // equals is called on the constant's key, so a null argument fails to match and ends
            // in 0, as long as no setter has set a key to null.
            if (mes[i].getItemKey().equals(key)) {
                return mes[i].getItemDrawable();
            }
        }
        return 0;
    }
}
