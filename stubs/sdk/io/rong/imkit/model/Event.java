// Stand-in for Rong IM 2.x's io.rong.imkit.model.Event (the SDK is not served here): the events
// RongIM posts on RongContext's EventBus. OnReceiveMessageEvent would carry a message from the IM
// server; there is none here, so it is never posted.
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class Event {

    public static class OnReceiveMessageEvent {
        private final Message message;

        public OnReceiveMessageEvent(Message message) {
            this.message = message;
        }

        public Message getMessage() {
            return message;
        }
    }

    public static class MessageDeleteEvent {
        private final int[] messageIds;

        public MessageDeleteEvent(int[] messageIds) {
            this.messageIds = messageIds;
        }

        public int[] getMessageIds() {
            return messageIds;
        }
    }

    public static class MessagesClearEvent {
        private final Conversation.ConversationType type;
        private final String targetId;

        public MessagesClearEvent(Conversation.ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }

        public Conversation.ConversationType getType() {
            return type;
        }

        public String getTargetId() {
            return targetId;
        }
    }
}
