/*
 * Per-child attendance summary: name, avatar URL, sex, child id, and counts of attendance days,
 * on-time days and clock-ins, all strings stored and returned unchanged. It carries the same
 * fields as AttendFullPerson, without the selection flag.
 */
package com.rd.buildeducationxzteacher.model.attend;

import com.rd.buildeducationxzteacher.model.BaseInfo;

public class AttendStudent extends BaseInfo {
    private String childName;// 姓名
    private String headUrl;// 头像地址
    private String sex;// 性别
    private String attenceDays;// 出勤天数
    private String onTimeDays;// 按时天数
    private String clockCount;// 打卡次数
    private String childID;// 儿童ID

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getSex() {
        // Returns the raw value, so null stays null, while AttendFullPerson.getSex maps null to
        // "0".
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAttenceDays() {
        return attenceDays;
    }

    public void setAttenceDays(String attenceDays) {
        this.attenceDays = attenceDays;
    }

    public String getOnTimeDays() {
        return onTimeDays;
    }

    public void setOnTimeDays(String onTimeDays) {
        this.onTimeDays = onTimeDays;
    }

    public String getClockCount() {
        return clockCount;
    }

    public void setClockCount(String clockCount) {
        this.clockCount = clockCount;
    }

    public String getChildID() {
        return childID;
    }

    public void setChildID(String childID) {
        this.childID = childID;
    }
}
