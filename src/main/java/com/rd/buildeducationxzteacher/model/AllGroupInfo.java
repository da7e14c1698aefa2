/*
 * Carries one entry of a group list: the group's name, ID and owner ID, all plain strings with a
 * getter and setter each. Through BaseInfo it is also an InfoResult and Serializable.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

/**
 * 全员群组列表
 */
public class AllGroupInfo extends BaseInfo implements Serializable {
    /**
     * Each field stays null until its setter is called, and the getters return it unchanged with
     * no default.
     */
    private String chatGroupName;    //群组名称
    private String chatGroupID;    //群组ID
    private String chatGroupOwnerID;    //群户主人ID

    public String getChatGroupName() {
        return chatGroupName;
    }

    public void setChatGroupName(String chatGroupName) {
        this.chatGroupName = chatGroupName;
    }

    public String getChatGroupID() {
        return chatGroupID;
    }

    public void setChatGroupID(String chatGroupID) {
        this.chatGroupID = chatGroupID;
    }

    public String getChatGroupOwnerID() {
        return chatGroupOwnerID;
    }

    public void setChatGroupOwnerID(String chatGroupOwnerID) {
        this.chatGroupOwnerID = chatGroupOwnerID;
    }
}
