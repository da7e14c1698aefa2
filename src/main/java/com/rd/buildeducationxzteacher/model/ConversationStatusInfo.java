/*
 * Holds per-conversation settings for a single or group chat: pinning, do-not-disturb for both
 * sides, saving to contacts, group owner and mute state. Status values are string flags. Four
 * getters turn null into "0", so an unset status reads as not pinned, allowed or not saved, per
 * the field comments. The two constants are the conversationType values named in the comment. The
 * class extends nothing and implements neither Serializable nor Parcelable.
 */
package com.rd.buildeducationxzteacher.model;

/**
 * 单聊的状态以及对方群聊状态
 */

public class ConversationStatusInfo {
    /**
     * 聊天类型
     * 0: 单聊, 2: 群聊
     */
    public static final String CHAT_SINGLE = "0";
    /**
     * Group chat is "2", not "1". Compare conversationType with CHAT_SINGLE.equals(...) or
     * CHAT_GROUP.equals(...) so a null type simply fails the test.
     */
    public static final String CHAT_GROUP = "2";
    /**
     * 置顶状态    0: 不置顶, 1;置顶
     */
    private String topStatus;
    /**
     * 免打扰状态    0: 允许, 1: 不允许
     */
    private String disturbStatus;

    /**
     * 对方免打扰状态0:允许 1:不允许
     */
    private String otherDisturbStatus;
    /**
     * 是否保存到通讯录状态0:不保存 1:保存
     */
    private String saveToAddressStatus;
    /**
     * 会话Id, 群会话为群Id
     */
    private String conversationID;
    /**
     * 聊天类型
     */
    private String conversationType;
    /**
     * 群会话的创建者Id
     */
    private String chatGroupOwnerID;
    /**
     * 禁言状态  0: 允许 1: 不允许
     */
    private String chatGroupSilentStatus;

    public String getTopStatus() {
        // Worked case: an unset value reads as "0", meaning not pinned, so a check for "1" is
        // false without a null check.
        return topStatus == null ? "0" : topStatus;
    }

    public void setTopStatus(String topStatus) {
        this.topStatus = topStatus;
    }

    public String getDisturbStatus() {
        // Null becomes "0", the allowed state, so notifications stay on until the field is set to
        // "1".
        return disturbStatus == null ? "0" : disturbStatus;
    }

    public void setDisturbStatus(String disturbStatus) {
        this.disturbStatus = disturbStatus;
    }

    public String getOtherDisturbStatus() {
        return otherDisturbStatus == null ? "0" : otherDisturbStatus;
    }

    public void setOtherDisturbStatus(String otherDisturbStatus) {
        this.otherDisturbStatus = otherDisturbStatus;
    }

    public String getSaveToAddressStatus() {
        return saveToAddressStatus == null ? "0" : saveToAddressStatus;
    }

    public void setSaveToAddressStatus(String saveToAddressStatus) {
        this.saveToAddressStatus = saveToAddressStatus;
    }

    public String getConversationID() {
        return conversationID;
    }

    public void setConversationID(String conversationID) {
        this.conversationID = conversationID;
    }

    public String getConversationType() {
        // No default is applied, so this returns null when unset.
        // CHAT_SINGLE.equals(getConversationType()) is the null-safe way to test it.
        return conversationType;
    }

    public void setConversationType(String conversationType) {
        this.conversationType = conversationType;
    }

    public String getChatGroupOwnerID() {
        return chatGroupOwnerID;
    }

    public void setChatGroupOwnerID(String chatGroupOwnerID) {
        this.chatGroupOwnerID = chatGroupOwnerID;
    }

    public String getChatGroupSilentStatus() {
        // Unlike the four status getters above, this returns null when unset rather than "0".
        return chatGroupSilentStatus;
    }

    public void setChatGroupSilentStatus(String chatGroupSilentStatus) {
        this.chatGroupSilentStatus = chatGroupSilentStatus;
    }
}
