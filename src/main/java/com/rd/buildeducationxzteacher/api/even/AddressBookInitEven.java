/*
 * Mutable holder that bundles an integer code in msgWhat with three lists of class, colleague and
 * chat-group records. It has only the implicit no-argument constructor, so every value is filled
 * in afterwards through the setters.
 */
package com.rd.buildeducationxzteacher.api.even;

import com.rd.buildeducationxzteacher.model.ChatGroupInfo;
import com.rd.buildeducationxzteacher.model.ClassInfo;
import com.rd.buildeducationxzteacher.model.ColleagueInfo;

import java.util.List;

/**
 * 选择收信人 通知地址本数据ok
 */
public class AddressBookInitEven {
    /**
     * Integer code picked by the sender; this class defines no constants for it, so a receiver
     * must compare against values agreed elsewhere.
     */
    private int msgWhat;
    /**
     * Stays null until setClassInfoList is called, so a receiver should check for null before
     * iterating.
     */
    private List<ClassInfo> classInfoList;
    private List<ColleagueInfo> colleagueInfos;
    private List<ChatGroupInfo> chatGroupInfos;

    public int getMsgWhat() {
        return msgWhat;
    }

    public void setMsgWhat(int msgWhat) {
        this.msgWhat = msgWhat;
    }

    public List<ClassInfo> getClassInfoList() {
        // Returns the stored reference itself with no copy, so changes made through it are seen by
        // every holder of this object.
        return classInfoList;
    }

    public void setClassInfoList(List<ClassInfo> classInfoList) {
        this.classInfoList = classInfoList;
    }

    public List<ColleagueInfo> getColleagueInfos() {
        return colleagueInfos;
    }

    public void setColleagueInfos(List<ColleagueInfo> colleagueInfos) {
        this.colleagueInfos = colleagueInfos;
    }

    public List<ChatGroupInfo> getChatGroupInfos() {
        return chatGroupInfos;
    }

    public void setChatGroupInfos(List<ChatGroupInfo> chatGroupInfos) {
        this.chatGroupInfos = chatGroupInfos;
    }
}
