/*
 * Holds the sender nickname and the group ID and name that travel with a chat push. There is no
 * logic, and each String stays null until its setter runs.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

/**
 * 聊天推送数据
 */
public class RongPushData implements Serializable {
    private String nickName;
    private String groupID;
    private String groupName;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
