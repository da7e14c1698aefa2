// Stand-in for Rong IM 2.x's io.rong.imkit.RongIM (the SDK is not served here). There is no IM
// server: connect() succeeds locally, and a message sent is stored in RongIMClient's local store,
// reported SENDING then SENT (onAttached/onSuccess and, each time, the Message on RongContext's
// EventBus); the account it was written to finds it there when it logs in. The app connects nowhere
// on log-in (its one connect is in RongChatActivity, with the empty token the server gives), so the
// store's current user is the one the app names as its own: setCurrentUserInfo (chat screens) and
// refreshUserInfoCache, which the app calls with its logged-in user each time it reads it
// (MyDroid.setRongUser) and with no other; and, when the conversation list is read, the user its user
// provider answers with (the app's answers with its logged-in user whatever it is asked). Deleting and clearing post MessageDeleteEvent and
// MessagesClearEvent as the chat screens expect.
package io.rong.imkit;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.model.Event;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.FileMessage;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();
    private static final List<Class<? extends MessageContent>> messageTypes = new ArrayList<>();

    private UserInfo currentUserInfo;
    private boolean messageAttachedUserInfo;

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    /** Clicks in the SDK's own conversation screen, which the app does not use (its chat lists handle their clicks). */
    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo user);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo user);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        RongContext.init(context);
    }

    /**
     * No server checks the token: an empty one is onTokenIncorrect, any other connects at once as the
     * current user (setCurrentUserInfo; null before the app has set one).
     */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        if (TextUtils.isEmpty(token)) {
            callback.onTokenIncorrect();
            return;
        }
        UserInfo user = INSTANCE.currentUserInfo;
        callback.onSuccess(user == null ? null : user.getUserId());
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        synchronized (messageTypes) {
            if (!messageTypes.contains(type)) {
                messageTypes.add(type);
            }
        }
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        RongContext.getInstance().registerMessageTemplate(provider);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        RongUserInfoManager.getInstance().setUserInfoProvider(provider, isCacheUserInfo);
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        RongUserInfoManager.getInstance().setGroupInfoProvider(provider, isCacheGroupInfo);
    }

    /** Only the server can change the connection (e.g. a log-in elsewhere); there is none, so nothing is reported. */
    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
    }

    /** The SDK's conversation screen is not used, so nothing calls this listener. */
    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
        refreshUserInfoCache(userInfo);
    }

    public void setMessageAttachedUserInfo(boolean attached) {
        messageAttachedUserInfo = attached;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        RongUserInfoManager.getInstance().putUserInfo(userInfo);
        RongIMClient.getInstance().setCurrentUserId(userInfo == null ? null : userInfo.getUserId());
    }

    /** Stores the message as this user's and reports it SENDING, then SENT; the push texts go nowhere. */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        MessageContent content = message.getContent();
        if (messageAttachedUserInfo && content != null && content.getUserInfo() == null) {
            content.setUserInfo(currentUserInfo);
        }
        RongIMClient.getInstance().insertSentMessage(message, RongIMClient.getInstance().getCurrentUserId());
        if (callback != null) {
            callback.onAttached(message);
        }
        post(message);
        message.setSentStatus(Message.SentStatus.SENT);
        if (callback != null) {
            callback.onSuccess(message);
        }
        post(message);
    }

    public void sendLocationMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        sendMessage(message, pushContent, pushData, callback);
    }

    /** The media stays in its local file: there is no server to upload it to. */
    public void sendMediaMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMediaMessageCallback callback) {
        sendMessage(message, pushContent, pushData, callback);
    }

    /** A file whose local copy exists is there at once; any other would come from the server, which is not here. */
    public void downloadMediaMessage(Message message, IRongCallback.IDownloadMediaMessageCallback callback) {
        MessageContent content = message.getContent();
        if (content instanceof FileMessage && ((FileMessage) content).getLocalPath() != null
                && ((FileMessage) content).getLocalPath().getPath() != null
                && new File(((FileMessage) content).getLocalPath().getPath()).isFile()) {
            callback.onProgress(message, 100);
            callback.onSuccess(message);
        } else {
            callback.onError(message, RongIMClient.ErrorCode.NO_IM_SERVER);
        }
    }

    public void deleteMessages(int[] messageIds, RongIMClient.ResultCallback<Boolean> callback) {
        boolean deleted = RongIMClient.getInstance().deleteMessages(messageIds);
        if (deleted) {
            post(new Event.MessageDeleteEvent(messageIds));
        }
        if (callback != null) {
            callback.onSuccess(deleted);
        }
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessages(type, targetId);
        post(new Event.MessagesClearEvent(type, targetId));
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        boolean removed = RongIMClient.getInstance().removeConversation(type, targetId);
        if (callback != null) {
            callback.onSuccess(removed);
        }
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        clearMessagesUnreadStatus(type, targetId);
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    /**
     * The stored conversations, titled and pictured from the user and group info the app provides,
     * as the user the app's provider names when asked for none (its logged-in one) reads them.
     */
    public void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback) {
        UserInfo me = RongUserInfoManager.getInstance().getProvidedUser();
        if (me != null) {
            RongIMClient.getInstance().setCurrentUserId(me.getUserId());
        }
        List<Conversation> list = RongIMClient.getInstance().getConversationList();
        for (Conversation conversation : list) {
            if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
                Group group = RongUserInfoManager.getInstance().getGroupInfo(conversation.getTargetId());
                if (group != null) {
                    conversation.setConversationTitle(group.getName());
                    conversation.setPortraitUrl(group.getPortraitUri() == null ? null : group.getPortraitUri().toString());
                }
            } else {
                UserInfo user = RongUserInfoManager.getInstance().getUserInfo(conversation.getTargetId());
                if (user != null) {
                    conversation.setConversationTitle(user.getName());
                    conversation.setPortraitUrl(user.getPortraitUri() == null ? null : user.getPortraitUri().toString());
                }
            }
        }
        callback.onSuccess(list);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId, Conversation.ConversationNotificationStatus status, RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        RongIMClient.getInstance().setConversationNotificationStatus(type, targetId, status, callback);
    }

    /** There is no connection to close. */
    public void disconnect() {
    }

    /** There is no connection to close, nor push registration to end. */
    public void logout() {
    }

    private static void post(Object event) {
        if (RongContext.getInstance() != null) {
            RongContext.getInstance().getEventBus().post(event);
        }
    }
}
