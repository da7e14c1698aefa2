/*
 * One person's attendance summary: name, avatar URL, sex, child id and counts of attendance days,
 * on-time days and clock-ins, all kept as strings. It adds a selection flag that defaults to false
 * and is changed through setSelected.
 */
package com.rd.buildeducationxzteacher.model.attend;

import com.rd.buildeducationxzteacher.model.BaseInfo;

public class AttendFullPerson extends BaseInfo {
    private String childName;
    private String headUrl;
    private String sex;
    private String attenceDays;
    private String childID;
    private String onTimeDays;
    private String clockCount;
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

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
        // Null reads as "0"; an empty string is returned as is. AttendStudent has the same fields
        // apart from the selection flag, and its getSex has no such default.
        return sex == null ? "0" : sex;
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

    public String getChildID() {
        return childID;
    }

    public void setChildID(String childID) {
        this.childID = childID;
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
}
