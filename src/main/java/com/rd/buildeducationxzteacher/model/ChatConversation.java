/*
 * Wraps one row of a chat list, which can come from a Hyphenate EMConversation, a Rong
 * Conversation, or an app-side item such as a class notification, a system notification or a
 * group. Each constructor fills only one payload and leaves the rest null. Code that reads a row
 * therefore tells the kind by which field is set and, for app-side rows, by type. AllGroupInfo,
 * AddressBookDetail and the Rong chat type have no constructor and are attached through setters.
 */
package com.rd.buildeducationxzteacher.model;

import com.hyphenate.chat.EMConversation;

import io.rong.imlib.model.Conversation;

/**
 * 聊天列表item封装类
 */
public class ChatConversation {
    /**
     * Stays 0 when the row is built from an EMConversation or a Rong Conversation, a value that
     * none of the TYPE_ constants below uses; the other constructors take it as an argument.
     */
    private int type;
    private EMConversation emConversation;
    /**
     * Callers pass one of these codes to the typed constructors together with a payload, and the
     * two are stored without being checked against each other.
     */
    public static final  int TYPE_SYSTEM_NOTIFICATION = 1;//系统通知
    public static final  int TYPE_NOTIFICATION = 2;//班级通知
    public static final  int TYPE_NEW_GROUP = 3;//全员群
    public static final  int TYPE_QUESTIONNAIRE = 4;//问卷调查
    private NotifyInfo notifyInfo;//班级通知
    private ChatGroupInfo chatGroupInfo;//全员群
    private SystemNotifyInfo systemNotifyInfo;//系统通知
    private AddressBookDetail addressBookDetail;//通讯录
    private Conversation rongConversation;
    /**
     * A plain string that only setRongChatType fills; no constructor sets it.
     */
    private String RongChatType;
    private AllGroupInfo allGroupInfo;//全员群

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public NotifyInfo getNotifyInfo() {
        return notifyInfo;
    }

    public void setNotifyInfo(NotifyInfo notifyInfo) {
        this.notifyInfo = notifyInfo;
    }

    public EMConversation getEmConversation() {
        return emConversation;
    }

    public void setEmConversation(EMConversation emConversation) {
        this.emConversation = emConversation;
    }

    public ChatGroupInfo getChatGroupInfo() {
        return chatGroupInfo;
    }

    public void setChatGroupInfo(ChatGroupInfo chatGroupInfo) {
        this.chatGroupInfo = chatGroupInfo;
    }

    public ChatConversation(EMConversation emConversation){
        this.emConversation = emConversation;
    }

    public ChatConversation(Conversation rongConversation) {
        this.rongConversation = rongConversation;
    }

    public ChatConversation( int type, NotifyInfo notifyInfo){
        this.type = type;
        this.notifyInfo = notifyInfo;
    }

    public ChatConversation( int type, ChatGroupInfo chatGroupInfo){
        this.type = type;
        this.chatGroupInfo = chatGroupInfo;
    }

    public SystemNotifyInfo getSystemNotifyInfo() {
        return systemNotifyInfo;
    }

    public void setSystemNotifyInfo(SystemNotifyInfo systemNotifyInfo) {
        this.systemNotifyInfo = systemNotifyInfo;
    }

    public ChatConversation(int type, SystemNotifyInfo systemNotifyInfo){
        this.type = type;
        this.systemNotifyInfo = systemNotifyInfo;
    }

    public AddressBookDetail getAddressBookDetail() {
        return addressBookDetail;
    }

    public void setAddressBookDetail(AddressBookDetail addressBookDetail) {
        this.addressBookDetail = addressBookDetail;
    }

    public Conversation getRongConversation() {
        return rongConversation;
    }

    public void setRongConversation(Conversation rongConversation) {
        this.rongConversation = rongConversation;
    }

    public String getRongChatType() {
        return RongChatType;
    }

    public void setRongChatType(String rongChatType) {
        RongChatType = rongChatType;
    }

    public AllGroupInfo getAllGroupInfo() {
        return allGroupInfo;
    }

    public void setAllGroupInfo(AllGroupInfo allGroupInfo) {
        this.allGroupInfo = allGroupInfo;
    }
}
