/*
 * Posts a system notification for each push message the push SDK delivers, instead of leaving
 * display to the SDK. For a private conversation, the target is the sender id and the title is the
 * nickname parsed from the JSON push data. For other conversation types, both the target and the
 * title come from the group id and group name in that JSON. The target, title and conversation
 * type name go into a pending intent from RongNotificationManager, which becomes the
 * notification's tap action.
 */
package com.rd.buildeducationxzteacher;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.rd.buildeducationxzteacher.model.RongPushData;
import com.rd.buildeducationxzteacher.util.RongNotificationManager;

import io.rong.push.RongPushClient;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

/**
 * @desc 消息接收实现类（消息接收后，显示到通知栏）Notifier
 */
public class DemoNotificationReceiver extends PushMessageReceiver {

    /**
     * Channel name doubles as the channel id, so the channel created on Android 8+ and the
     * builder's channel id always match.
     */
    private static final String CHANNEL_NAME = "my_channel_01";
    private static final String CHANNEL_ID = CHANNEL_NAME;

    /**
     * Builds title and target from the conversation type and push data, posts the notification,
     * and returns true once it has been posted.
     */
    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage pushNotificationMessage) {
        Log.d("PushNotificationMessage", "onNotificationMessageArrived: 接收到消息");
        String title = "";
        String targetId = "";
        String pushData = pushNotificationMessage.getPushData();
        // Compares the numeric values of the conversation types, so only private chats take the
        // sender id as target.
        if (pushNotificationMessage.getConversationType().getValue() == RongPushClient.ConversationType.PRIVATE.getValue()) {
            targetId = pushNotificationMessage.getSenderId();
            if (!TextUtils.isEmpty(pushData)) {
                RongPushData rongPushData = new Gson().fromJson(pushData, RongPushData.class);
                if (rongPushData != null) {
                    title = rongPushData.getNickName();
                }
            }
        } else {
            // Non-private conversations get no target from the message itself: with empty push
            // data, targetId and title both stay empty strings.
            if (!TextUtils.isEmpty(pushData)) {
                RongPushData rongPushData = new Gson().fromJson(pushData, RongPushData.class);
                if (rongPushData != null) {
                    targetId = rongPushData.getGroupID();
                    title = rongPushData.getGroupName();
                }
            }
        }
        // An empty title shows a default message text, but the pending intent still receives the
        // raw title, which may be empty.
        showNotification(context, TextUtils.isEmpty(title) ? "您收到一条消息" : title, pushNotificationMessage.getPushContent(), RongNotificationManager.getPendingIntent(context, targetId, title, pushNotificationMessage.getConversationType().getName()));
        return true;
    }

    /**
     * 显示通知栏
     *
     * @param context
     * @param title   标题
     * @param content 内容
     * @param pi      跳转
     */
    public void showNotification(Context context, String title, String content, PendingIntent pi) {
        NotificationManager mNManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android 8 (O); on older versions the channel id
        // given to the builder is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Creating a channel that already exists does not change its importance, so calling
            // this on every post is harmless.
            mNManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance));
        }
        Notification myNotify = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))//设置图标
                .setSmallIcon(R.mipmap.ic_launcher)//设置状态栏的综合
                .setTicker(title)//设置状态栏的显示的信息
                .setContentTitle(title)//设置标题
                .setContentText(content)//消息内容
                .setWhen(System.currentTimeMillis())//发送时间
                .setPriority(4)//设置该通知优先级
                .setAutoCancel(true)//设置这个标志当用户单击面板就可以让通知将自动取消
                .setOngoing(false)//ture，设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式正在等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)//使用当前的用户默认设置添加声音和振动效果，defaults属性可以组合
                .setContentIntent(pi)//设置pendingintent
                .build();
        // The id is the current time in milliseconds cast to int, keeping the low 32 bits, so
        // posts made in different milliseconds stack rather than replace each other.
        mNManager.notify((int) System.currentTimeMillis(), myNotify);
    }

    /**
     * Does nothing on click and returns false; notifications posted above carry their own content
     * intent.
     */
    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage pushNotificationMessage) {
        //默认为空实现即可
        return false;
    }

}
