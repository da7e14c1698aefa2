// Stand-in for Rong IM 2.x's io.rong.imlib.model.Conversation (the SDK is not served here): a
// conversation as the local store (RongIMClient) lists it to the current user, with the number of
// messages others sent there since the user last opened it.
package io.rong.imlib.model;

public class Conversation {
    private final ConversationType conversationType;
    private final String targetId;
    private String conversationTitle;
    private String portraitUrl;
    private final Message latest;
    private final int unreadMessageCount;

    public enum ConversationType {
        /**
         * Only three of the SDK's conversation types exist here, so discussion, chatroom, system
         * and the service types are missing, and valueOf on any of their names throws.
         */
        PRIVATE(1, "private"), GROUP(3, "group"), CUSTOMER_SERVICE(5, "customer_service");

        private final int value;
        private final String name;

        ConversationType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }
    }

    public enum ConversationNotificationStatus {DO_NOT_DISTURB, NOTIFY}

    public Conversation(ConversationType conversationType, String targetId, String conversationTitle, String portraitUrl, Message latest, int unreadMessageCount) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.conversationTitle = conversationTitle;
        this.portraitUrl = portraitUrl;
        this.latest = latest;
        this.unreadMessageCount = unreadMessageCount;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getConversationTitle() {
        return conversationTitle;
    }

    public void setConversationTitle(String conversationTitle) {
        this.conversationTitle = conversationTitle;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public MessageContent getLatestMessage() {
        return latest == null ? null : latest.getContent();
    }

    public String getObjectName() {
        return latest == null ? null : latest.getObjectName();
    }

    public long getSentTime() {
        return latest == null ? 0 : latest.getSentTime();
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }
}
