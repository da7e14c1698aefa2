// Stand-in for Rong IM 2.x's io.rong.push.notification.PushNotificationMessage (the SDK is not
// served here): a push notification as PushMessageReceiver hands it on.
package io.rong.push.notification;

import io.rong.push.RongPushClient;

public class PushNotificationMessage {
    private final RongPushClient.ConversationType conversationType;
    private final String senderId;
    private final String pushContent;
    private final String pushData;

    PushNotificationMessage(RongPushClient.ConversationType conversationType, String senderId, String pushContent, String pushData) {
        this.conversationType = conversationType;
        this.senderId = senderId;
        this.pushContent = pushContent;
        this.pushData = pushData;
    }

    public RongPushClient.ConversationType getConversationType() {
        return conversationType;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getPushContent() {
        return pushContent;
    }

    public String getPushData() {
        return pushData;
    }
}
