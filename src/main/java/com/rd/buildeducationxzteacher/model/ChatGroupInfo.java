/*
 * Describes one group chat: its ID, name, avatar address and member list, plus three per-group
 * switches for pinning, do-not-disturb and saving to the address book. Every field has a plain
 * getter and setter with no checks or defaults. The strings and the member list are therefore
 * null, and the switches false, until set.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;
import java.util.List;

/**
 * 全员群列表
 */
public class ChatGroupInfo extends BaseInfo implements Serializable {
    private String chatGroupID;    //群组ID
    private String chatGroupName;    //群名称
    private String chatGroupHeadAddress;    //群头像
    /**
     * Members are held as UserInfo objects; the setter keeps the reference it is given, so the
     * list is shared with the caller, and an unset list reads as null, not as empty.
     */
    private List<UserInfo> chatGroupMemberList;
    /**
     * All three switches are primitives, so a fresh object reads as not pinned, not muted and not
     * saved.
     */
    private boolean topStatus;    //置顶状态：true置顶，false不置顶
    private boolean chatDisturbStatus;    //免骚扰状态：true免骚扰，false不免骚扰
    private boolean saveAddressBookStatus;    //保存通讯录状态：true保存通讯录，false不保存

    public String getChatGroupID() {
        return chatGroupID;
    }

    public void setChatGroupID(String chatGroupID) {
        this.chatGroupID = chatGroupID;
    }

    public String getChatGroupName() {
        return chatGroupName;
    }

    public void setChatGroupName(String chatGroupName) {
        this.chatGroupName = chatGroupName;
    }

    public String getChatGroupHeadAddress() {
        return chatGroupHeadAddress;
    }

    public void setChatGroupHeadAddress(String chatGroupHeadAddress) {
        this.chatGroupHeadAddress = chatGroupHeadAddress;
    }

    public List<UserInfo> getChatGroupMemberList() {
        return chatGroupMemberList;
    }

    public void setChatGroupMemberList(List<UserInfo> chatGroupMemberList) {
        this.chatGroupMemberList = chatGroupMemberList;
    }

    public boolean isTopStatus() {
        return topStatus;
    }

    public void setTopStatus(boolean topStatus) {
        this.topStatus = topStatus;
    }

    public boolean isChatDisturbStatus() {
        return chatDisturbStatus;
    }

    public void setChatDisturbStatus(boolean chatDisturbStatus) {
        this.chatDisturbStatus = chatDisturbStatus;
    }

    public boolean isSaveAddressBookStatus() {
        return saveAddressBookStatus;
    }

    public void setSaveAddressBookStatus(boolean saveAddressBookStatus) {
        this.saveAddressBookStatus = saveAddressBookStatus;
    }

}
