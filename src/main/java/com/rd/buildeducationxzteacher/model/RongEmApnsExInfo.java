/*
 * Carries the extra fields attached to a chat push: a conversation ID, a numeric chat type, and
 * the conversation's name and portrait. It performs no checks, so each String may be null until
 * set.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

/**
 * 聊天推送附加信息
 */
public class RongEmApnsExInfo implements Serializable {
    private String conversationId;
    /**
     * This is an int rather than a String, so an unset value reads 0 and cannot be told apart from
     * a real chat type of 0.
     */
    private int chatType;
    private String conversationName;
    private String conversationPortrait;

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getConversationName() {
        return conversationName;
    }

    public void setConversationName(String conversationName) {
        this.conversationName = conversationName;
    }

    public String getConversationPortrait() {
        return conversationPortrait;
    }

    public void setConversationPortrait(String conversationPortrait) {
        this.conversationPortrait = conversationPortrait;
    }
}
