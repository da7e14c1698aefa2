// Stand-in for Rong IM 2.x's io.rong.imlib.model.Message (the SDK is not served here): one message
// of a conversation as the local store (RongIMClient) keeps it.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

public class Message implements Parcelable {
    private Conversation.ConversationType conversationType;
    private String targetId;
    private MessageContent content;
    private int messageId;
    private String senderUserId;
    private MessageDirection messageDirection;
    private SentStatus sentStatus;
    private long sentTime;
    private long receivedTime;

    public enum MessageDirection {SEND, RECEIVE}

    public enum SentStatus {SENDING, SENT, FAILED}

    /** How a received message was handled. The store keeps no record of listening, so none was listened to. */
    public static class ReceivedStatus {
        public boolean isListened() {
            return false;
        }
    }

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = new Message();
        message.targetId = targetId;
        message.conversationType = type;
        message.content = content;
        return message;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public MessageContent getContent() {
        return content;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public MessageDirection getMessageDirection() {
        return messageDirection;
    }

    public void setMessageDirection(MessageDirection messageDirection) {
        this.messageDirection = messageDirection;
    }

    public SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    /** The object name of the content's type (its MessageTag value). */
    public String getObjectName() {
        // In the SDK the object name is a stored field of the message. Here it is read from the
        // content class's MessageTag on each call, so content of a class without that tag gives
        // null.
        if (content == null) {
            return null;
        }
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        return tag == null ? null : tag.value();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(conversationType == null ? null : conversationType.name());
        dest.writeString(targetId);
        dest.writeInt(messageId);
        dest.writeString(senderUserId);
        dest.writeString(messageDirection == null ? null : messageDirection.name());
        dest.writeString(sentStatus == null ? null : sentStatus.name());
        dest.writeLong(sentTime);
        dest.writeLong(receivedTime);
        dest.writeString(content == null ? null : content.getClass().getName());
        if (content != null) {
            dest.writeByteArray(content.encode());
        }
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            Message message = new Message();
            String type = in.readString();
            message.conversationType = type == null ? null : Conversation.ConversationType.valueOf(type);
            message.targetId = in.readString();
            message.messageId = in.readInt();
            message.senderUserId = in.readString();
            String direction = in.readString();
            message.messageDirection = direction == null ? null : MessageDirection.valueOf(direction);
            String status = in.readString();
            message.sentStatus = status == null ? null : SentStatus.valueOf(status);
            message.sentTime = in.readLong();
            message.receivedTime = in.readLong();
            String contentClass = in.readString();
            if (contentClass != null) {
                byte[] data = in.createByteArray();
                try {
                    message.content = (MessageContent) Class.forName(contentClass).getConstructor(byte[].class).newInstance((Object) data);
                } catch (ReflectiveOperationException e) {
                    message.content = new UnknownMessage(data);
                }
            }
            return message;
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
