/*
 * Describes one address-book entry, a person or a group, as plain fields with matching accessors.
 * The person fields and the group fields (chatGroupName, sectionId, sectionName) sit side by side
 * with nothing tying them together, so any of them may be null depending on what was set.
 * childInfo holds a ChildInfo object, and its getter hands back that same object rather than a
 * copy.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

/**
 * 通讯录中的一个人或群
 */
public class AddressBookDetail implements Serializable {
    private String userID;
    private String userName;
    /**
     * Kept as a string and exposed through getuRole and setuRole, whose lowercase u follows the
     * field name as it stands.
     */
    private String uRole;
    private String headAddress;
    private String remarkName;
    private String childRelationship;
    /**
     * Set and returned by reference, so changes made through the returned ChildInfo show up in
     * this entry too.
     */
    private ChildInfo childInfo;
    private String chatGroupName;
    private String sectionId;
    private String sectionName;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getuRole() {
        return uRole;
    }

    public void setuRole(String uRole) {
        this.uRole = uRole;
    }

    public String getHeadAddress() {
        return headAddress;
    }

    public void setHeadAddress(String headAddress) {
        this.headAddress = headAddress;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getChildRelationship() {
        return childRelationship;
    }

    public void setChildRelationship(String childRelationship) {
        this.childRelationship = childRelationship;
    }

    public ChildInfo getChildInfo() {
        return childInfo;
    }

    public void setChildInfo(ChildInfo childInfo) {
        this.childInfo = childInfo;
    }

    public String getChatGroupName() {
        return chatGroupName;
    }

    public void setChatGroupName(String chatGroupName) {
        this.chatGroupName = chatGroupName;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }
}
