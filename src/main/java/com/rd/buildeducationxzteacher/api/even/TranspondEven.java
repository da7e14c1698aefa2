/*
 * Describes a target chat for the RongCloud IM SDK as a Conversation.ConversationType plus a
 * target id and a display name. The constructor supplies all three, and each has its own getter
 * and setter.
 */
package com.rd.buildeducationxzteacher.api.even;

import io.rong.imlib.model.Conversation;

/**
 * 聊天消息 群发
 */
public class TranspondEven {
    /**
     * Conversation type from the io.rong.imlib model, which tells whether toChatId refers to a
     * private chat, a group or another kind of conversation.
     */
    private Conversation.ConversationType mConversationType;
    private String toChatId;
    /**
     * Stored as given and never checked against toChatId, so the name and the id can drift apart
     * if only one setter is called.
     */
    private String toChatName;

    public TranspondEven(Conversation.ConversationType mConversationType, String toChatId, String toChatName) {
        this.mConversationType = mConversationType;
        this.toChatId = toChatId;
        this.toChatName = toChatName;
    }

    public Conversation.ConversationType getmConversationType() {
        return mConversationType;
    }

    public void setmConversationType(Conversation.ConversationType mConversationType) {
        this.mConversationType = mConversationType;
    }

    public String getToChatId() {
        return toChatId;
    }

    public void setToChatId(String toChatId) {
        this.toChatId = toChatId;
    }

    public String getToChatName() {
        return toChatName;
    }

    public void setToChatName(String toChatName) {
        this.toChatName = toChatName;
    }
}
