// Stand-in for Rong IM 2.x's io.rong.imlib.RongIMClient (the SDK is not served here). There is no IM
// server: this class is a local message store, kept in memory for the life of the process, one for all
// the accounts that log in there. Messages sent through RongIM are stored here; the history, search and
// conversation calls read and change that store as the current user sees it (getCurrentUserId: the
// user the app names as its own to RongIM). Each message read is handed back SEND when that user sent
// it, RECEIVE when someone else did; a private message is in the sender's conversation with its target
// and in the target's conversation with its sender. The remote history is not there. Callbacks are
// answered at once, in the calling thread.
package io.rong.imlib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();

    /** All stored messages, oldest first (ids grow with the order of sending). */
    private final List<Message> messages = new ArrayList<>();
    /** Stored conversations by key, with the settings made on them. */
    private final Map<String, StoredConversation> conversations = new LinkedHashMap<>();
    private int lastMessageId;
    private String currentUserId;

    /** A private conversation is its owner's; a group's is one for all its members (owner null). */
    private static class StoredConversation {
        final String owner;
        final Conversation.ConversationType type;
        final String targetId;
        boolean top;
        Conversation.ConversationNotificationStatus notificationStatus = Conversation.ConversationNotificationStatus.NOTIFY;
        /** By reader, the last message id read when the reader last opened the conversation. */
        final Map<String, Integer> readUpTo = new HashMap<>();

        StoredConversation(String owner, Conversation.ConversationType type, String targetId) {
            this.owner = owner;
            this.type = type;
            this.targetId = targetId;
        }
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public interface ConnectionStatusListener {
        /** Only a server could sign this user out from another device, so no status is ever reported here. */
        enum ConnectionStatus {KICKED_OFFLINE_BY_OTHER_CLIENT}

        void onChanged(ConnectionStatus status);
    }

    public enum ErrorCode {
        NO_IM_SERVER(-1, "there is no IM server in this build");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** The chat id of the user who reads the store (null before the app names one). */
    public synchronized String getCurrentUserId() {
        return currentUserId;
    }

    /** Called by RongIM when the app names its own user. */
    public synchronized void setCurrentUserId(String userId) {
        currentUserId = userId;
    }

    private static String key(String owner, Conversation.ConversationType type, String targetId) {
        return (type == Conversation.ConversationType.GROUP ? "" : owner + "|") + type + "/" + targetId;
    }

    private String key(Conversation.ConversationType type, String targetId) {
        return key(currentUserId, type, targetId);
    }

    private void keep(String owner, Conversation.ConversationType type, String targetId) {
        String key = key(owner, type, targetId);
        if (!conversations.containsKey(key)) {
            conversations.put(key, new StoredConversation(type == Conversation.ConversationType.GROUP ? null : owner, type, targetId));
        }
    }

    /** Whether the current user finds m in the conversation of this type with targetId. */
    private boolean inConversation(Message m, Conversation.ConversationType type, String targetId) {
        if (m.getConversationType() != type || targetId == null) {
            return false;
        }
        if (type == Conversation.ConversationType.GROUP || Objects.equals(currentUserId, m.getSenderUserId())) {
            return targetId.equals(m.getTargetId());
        }
        return Objects.equals(currentUserId, m.getTargetId()) && targetId.equals(m.getSenderUserId());
    }

    /** m as the current user reads it: SEND when that user sent it, RECEIVE when someone else did. */
    private Message read(Message m) {
        m.setMessageDirection(Objects.equals(currentUserId, m.getSenderUserId()) ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
        return m;
    }

    /** Stores a message this user sends: it gets the next id, the send time and SENDING. */
    public synchronized void insertSentMessage(Message message, String senderUserId) {
        message.setMessageId(++lastMessageId);
        message.setSenderUserId(senderUserId);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentStatus(Message.SentStatus.SENDING);
        long now = System.currentTimeMillis();
        message.setSentTime(now);
        message.setReceivedTime(now);
        messages.add(message);
        keep(senderUserId, message.getConversationType(), message.getTargetId());
        if (message.getConversationType() != Conversation.ConversationType.GROUP) {
            keep(message.getTargetId(), message.getConversationType(), senderUserId);
        }
    }

    /**
     * Up to count messages of the conversation older than the message oldestMessageId (-1: the
     * newest), newest first.
     */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count, ResultCallback<List<Message>> callback) {
        List<Message> result = new ArrayList<>();
        synchronized (this) {
            for (int i = messages.size() - 1; i >= 0 && result.size() < count; i--) {
                Message m = messages.get(i);
                if (inConversation(m, type, targetId) && (oldestMessageId < 0 || m.getMessageId() < oldestMessageId)) {
                    result.add(read(m));
                }
            }
        }
        callback.onSuccess(result);
    }

    /**
     * Up to before messages of the conversation sent before sentTime and up to after messages sent
     * at or after it (the nearest ones), all newest first.
     */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, long sentTime, int before, int after, ResultCallback<List<Message>> callback) {
        List<Message> older = new ArrayList<>();
        List<Message> newer = new ArrayList<>();
        synchronized (this) {
            for (int i = messages.size() - 1; i >= 0 && older.size() < before; i--) {
                Message m = messages.get(i);
                if (inConversation(m, type, targetId) && m.getSentTime() < sentTime) {
                    older.add(read(m));
                }
            }
            for (int i = 0; i < messages.size() && newer.size() < after; i++) {
                Message m = messages.get(i);
                if (inConversation(m, type, targetId) && m.getSentTime() >= sentTime) {
                    newer.add(0, read(m));
                }
            }
        }
        newer.addAll(older);
        callback.onSuccess(newer);
    }

    /** The server's copy of a conversation: there is no server here. */
    public void getRemoteHistoryMessages(Conversation.ConversationType type, String targetId, long dateTime, int count, ResultCallback<List<Message>> callback) {
        callback.onError(ErrorCode.NO_IM_SERVER);
    }

    /**
     * Up to count text messages of the conversation that contain keyword and were sent at or before
     * beginTime (0: any time), newest first.
     */
    public void searchMessages(Conversation.ConversationType type, String targetId, String keyword, int count, long beginTime, ResultCallback<List<Message>> callback) {
        List<Message> result = new ArrayList<>();
        synchronized (this) {
            for (int i = messages.size() - 1; i >= 0 && result.size() < count; i--) {
                Message m = messages.get(i);
                if (inConversation(m, type, targetId) && (beginTime <= 0 || m.getSentTime() <= beginTime)
                        && m.getContent() instanceof TextMessage) {
                    String text = ((TextMessage) m.getContent()).getContent();
                    if (text != null && keyword != null && text.contains(keyword)) {
                        result.add(read(m));
                    }
                }
            }
        }
        callback.onSuccess(result);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop, ResultCallback<Boolean> callback) {
        boolean found;
        synchronized (this) {
            StoredConversation conversation = conversations.get(key(type, targetId));
            found = conversation != null;
            if (found) {
                conversation.top = isTop;
            }
        }
        if (callback != null) {
            callback.onSuccess(found);
        }
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId, Conversation.ConversationNotificationStatus status, ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        synchronized (this) {
            keep(currentUserId, type, targetId);
            conversations.get(key(type, targetId)).notificationStatus = status;
        }
        if (callback != null) {
            callback.onSuccess(status);
        }
    }

    /**
     * The current user's conversations that hold messages: those set to top first, then the latest
     * first; each counts the messages others sent since the user last opened it as unread.
     */
    public synchronized List<Conversation> getConversationList() {
        List<Conversation> result = new ArrayList<>();
        final Map<Conversation, Boolean> top = new LinkedHashMap<>();
        for (StoredConversation stored : conversations.values()) {
            if (stored.owner != null && !stored.owner.equals(currentUserId)) {
                continue;
            }
            Message latest = null;
            int unread = 0;
            Integer readUpTo = stored.readUpTo.get(currentUserId);
            for (int i = messages.size() - 1; i >= 0; i--) {
                Message m = messages.get(i);
                if (inConversation(m, stored.type, stored.targetId)) {
                    latest = latest == null ? read(m) : latest;
                    if (!Objects.equals(currentUserId, m.getSenderUserId()) && (readUpTo == null || m.getMessageId() > readUpTo)) {
                        unread++;
                    }
                }
            }
            if (latest != null) {
                Conversation conversation = new Conversation(stored.type, stored.targetId, null, null, latest, unread);
                top.put(conversation, stored.top);
                result.add(conversation);
            }
        }
        Collections.sort(result, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                if (top.get(a).booleanValue() != top.get(b).booleanValue()) {
                    return top.get(a) ? -1 : 1;
                }
                return Long.compare(b.getSentTime(), a.getSentTime());
            }
        });
        return result;
    }

    /** Deletes the messages with these ids; true when any was stored. */
    public synchronized boolean deleteMessages(int[] messageIds) {
        boolean any = false;
        for (int id : messageIds) {
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).getMessageId() == id) {
                    messages.remove(i);
                    any = true;
                    break;
                }
            }
        }
        return any;
    }

    /** Deletes every message of the conversation; the conversation and its settings stay. */
    public synchronized void clearMessages(Conversation.ConversationType type, String targetId) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (inConversation(messages.get(i), type, targetId)) {
                messages.remove(i);
            }
        }
    }

    /** The current user has read the conversation up to its latest message. */
    public synchronized void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        StoredConversation conversation = conversations.get(key(type, targetId));
        if (conversation != null) {
            conversation.readUpTo.put(currentUserId, lastMessageId);
        }
    }

    /** Removes the conversation from the list (its settings go); a new message brings it back. */
    public synchronized boolean removeConversation(Conversation.ConversationType type, String targetId) {
        return conversations.remove(key(type, targetId)) != null;
    }

    /** Typing status goes to the other side through the server: there is none here. */
    public void sendTypingStatus(Conversation.ConversationType type, String targetId, String objectName) {
    }

    public void logout() {
    }
}
