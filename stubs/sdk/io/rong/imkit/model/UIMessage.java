// Stand-in for Rong IM 2.x's io.rong.imkit.model.UIMessage (the SDK is not served here): a message
// as a chat list row shows it, with the row's checked mark.
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class UIMessage {
    private Message message;
    private boolean checked;

    public static UIMessage obtain(Message message) {
        UIMessage uiMessage = new UIMessage();
        uiMessage.message = message;
        return uiMessage;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public MessageContent getContent() {
        return message.getContent();
    }

    public int getMessageId() {
        return message.getMessageId();
    }

    public String getSenderUserId() {
        return message.getSenderUserId();
    }

    public String getTargetId() {
        return message.getTargetId();
    }

    public Conversation.ConversationType getConversationType() {
        return message.getConversationType();
    }

    public Message.MessageDirection getMessageDirection() {
        return message.getMessageDirection();
    }

    public String getObjectName() {
        return message.getObjectName();
    }

    public long getSentTime() {
        return message.getSentTime();
    }

    public Message.SentStatus getSentStatus() {
        return message.getSentStatus();
    }

    public Message.ReceivedStatus getReceivedStatus() {
        return new Message.ReceivedStatus();
    }

    /** Every row comes from the local store (nothing arrives live from a server), so every one is history. */
    public boolean getIsHistoryMessage() {
        return true;
    }

    /** Sending progress in percent: a message is stored at once, so it is 100 once it is SENT. */
    public int getProgress() {
        return message.getSentStatus() == Message.SentStatus.SENT ? 100 : 0;
    }

    public UserInfo getUserInfo() {
        return message.getContent() == null ? null : message.getContent().getUserInfo();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
