// Stand-in for Rong IM 2.x's io.rong.push.notification.PushMessageReceiver (the SDK is not served
// here). There is no push server, so nothing sends it pushes; a broadcast to it is read as an arrived
// push from the extras "conversationType" (1 private, 3 group), "senderId", "pushContent" and
// "pushData".
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.push.RongPushClient;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PushNotificationMessage message = new PushNotificationMessage(
                RongPushClient.ConversationType.fromValue(intent.getIntExtra("conversationType", 1)),
                intent.getStringExtra("senderId"), intent.getStringExtra("pushContent"), intent.getStringExtra("pushData"));
        onNotificationMessageArrived(context, message);
    }

    public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);
}
