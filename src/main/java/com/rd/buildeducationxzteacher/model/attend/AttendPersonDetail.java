/*
 * Describes one child on an attendance list: ID, name, head picture, sex and status, plus a
 * selection flag.
 */
package com.rd.buildeducationxzteacher.model.attend;

import java.io.Serializable;

/**
 * 考勤人员
 */
public class AttendPersonDetail implements Serializable {
    private String childID;
    private String childName;
    private String headUrl;
    private String sex;
    /**
     * Status is text set by whoever fills the object; nothing here restricts its values.
     */
    private String status;
    /**
     * selected is the only field that is not a String. It starts false for each new instance and
     * is toggled by callers, so a freshly built list has nothing selected.
     */
    private boolean selected;

    public String getChildID() {
        return childID;
    }

    public void setChildID(String childID) {
        this.childID = childID;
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
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
