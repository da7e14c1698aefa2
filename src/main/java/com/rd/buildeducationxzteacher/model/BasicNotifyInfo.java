/*
 * Identifies one notification by its ID, its type and the child it concerns, all kept as strings.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

public class BasicNotifyInfo extends BaseInfo implements Serializable {
    private String notifyID;    //通知ID
    private String notifyType;    //通知类型
    private String childID;

    public String getNotifyID() {
        return notifyID;
    }

    public void setNotifyID(String notifyID) {
        this.notifyID = notifyID;
    }

    public String getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(String notifyType) {
        this.notifyType = notifyType;
    }

    /**
     * Leaves all three fields null, to be filled through the setters.
     */
    public BasicNotifyInfo() {

    }

    /**
     * Sets all three fields in one step; the arguments are stored as given, null included.
     */
    public BasicNotifyInfo(String notifyID, String notifyType, String childID) {
        this.notifyID = notifyID;
        this.notifyType = notifyType;
        this.childID = childID;
    }

    public String getChildID() {
        return childID;
    }

    public void setChildID(String childID) {
        this.childID = childID;
    }
}
