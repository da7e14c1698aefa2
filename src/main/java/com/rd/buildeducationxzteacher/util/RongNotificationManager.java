/*
 * Turns an incoming Rong IM message into a system notification. init reads the sender name and a
 * preview text from the message content and parses the JSON extra into RongExtraInfo. It stops if
 * the extra is empty or asks for the message to be ignored, and group conversations use the group
 * name as title. needShowNotification then suppresses muted targets and the chat open on screen.
 * showNotification posts the notification with a PendingIntent that opens the main screen with the
 * chat on top.
 */
package com.rd.buildeducationxzteacher.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.model.RongExtraInfo;
import com.rd.buildeducationxzteacher.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxzteacher.ui.message.activity.RongChatNewActivity;

import io.rong.imkit.message.VideoMessage;
import io.rong.imlib.model.Message;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.push.RongPushClient;

public class RongNotificationManager {
    /**
     * Id and name share one value. On Android 8.0 and later the channel is registered again before
     * each notification.
     */
    private static final String CHANNEL_ID = "my_channel_01";
    private static final String CHANNEL_NAME = "my_channel_01";

    /**
     * Each supported content type runs the same steps: the sender name becomes the title, a
     * bracketed label (or the message text) becomes the content, then the extra is checked. Any
     * other content type skips these steps, leaving title and text empty and the default
     * RongExtraInfo.
     */
    public static void init(Context context, Message message) {
        try {
            String text = "";
            String title = "";
            RongExtraInfo rongExtraInfo = new RongExtraInfo();
            Gson gson = new Gson();
            if (message.getContent() instanceof TextMessage) {
                TextMessage textMessage = (TextMessage) message.getContent();
                text = textMessage.getContent();
                title = textMessage.getUserInfo().getName();
                // A message without an extra never produces a notification.
                if (TextUtils.isEmpty(textMessage.getExtra())) {
                    return;
                }
                rongExtraInfo = gson.fromJson(textMessage.getExtra(), RongExtraInfo.class);
                // An em_ignore_notification value of "1" in the extra suppresses the notification.
                if (rongExtraInfo != null && "1".equals(rongExtraInfo.getEm_ignore_notification())) {
                    return;
                }
            } else if (message.getContent() instanceof ImageMessage) {
                ImageMessage imageMessage = (ImageMessage) message.getContent();
                title = imageMessage.getUserInfo().getName();
                text = "[图片]";
                if (TextUtils.isEmpty(imageMessage.getExtra())) {
                    return;
                }
                rongExtraInfo = gson.fromJson(imageMessage.getExtra(), RongExtraInfo.class);
                if (rongExtraInfo != null && "1".equals(rongExtraInfo.getEm_ignore_notification())) {
                    return;
                }
            } else if (message.getContent() instanceof VoiceMessage) {
                VoiceMessage voiceMessage = (VoiceMessage) message.getContent();
                title = voiceMessage.getUserInfo().getName();
                text = "[语音]";
                if (TextUtils.isEmpty(voiceMessage.getExtra())) {
                    return;
                }
                rongExtraInfo = gson.fromJson(voiceMessage.getExtra(), RongExtraInfo.class);
                if (rongExtraInfo != null && "1".equals(rongExtraInfo.getEm_ignore_notification())) {
                    return;
                }
            } else if (message.getContent() instanceof VideoMessage) {
                VideoMessage videoMessage = (VideoMessage) message.getContent();
                title = videoMessage.getUserInfo().getName();
                text = "[视频]";
                if (TextUtils.isEmpty(videoMessage.getExtra())) {
                    return;
                }
                rongExtraInfo = gson.fromJson(videoMessage.getExtra(), RongExtraInfo.class);
                if (rongExtraInfo != null && "1".equals(rongExtraInfo.getEm_ignore_notification())) {
                    return;
                }
            } else if (message.getContent() instanceof LocationMessage) {
                LocationMessage locationMessage = (LocationMessage) message.getContent();
                title = locationMessage.getUserInfo().getName();
                text = "[位置]";
                if (TextUtils.isEmpty(locationMessage.getExtra())) {
                    return;
                }
                rongExtraInfo = gson.fromJson(locationMessage.getExtra(), RongExtraInfo.class);
                if (rongExtraInfo != null && "1".equals(rongExtraInfo.getEm_ignore_notification())) {
                    return;
                }
            } else if (message.getContent() instanceof FileMessage) {
                FileMessage fileMessage = (FileMessage) message.getContent();
                title = fileMessage.getUserInfo().getName();
                text = "[文件]";
                if (TextUtils.isEmpty(fileMessage.getExtra())) {
                    return;
                }
                rongExtraInfo = gson.fromJson(fileMessage.getExtra(), RongExtraInfo.class);
                if (rongExtraInfo != null && "1".equals(rongExtraInfo.getEm_ignore_notification())) {
                    return;
                }
            }
            // For group conversations the title becomes the group name from the parsed extra, or
            // from the default RongExtraInfo when no content branch matched.
            if (message.getConversationType().getValue() == RongPushClient.ConversationType.GROUP.getValue()) {
                if(rongExtraInfo != null)
                title = rongExtraInfo.getGroupName();
            }
            // A null title becomes empty here; showNotification later replaces an empty title with
            // a default text.
            if(TextUtils.isEmpty(title)){
                title = "";
            }
            // For the mute and open-chat checks the id is cut before its first "rc", e.g.
            // "123rc45" becomes "123". The full target id still goes into the notification intent.
            String currentChatId = message.getTargetId();
            if(currentChatId.contains("rc")){
                currentChatId = currentChatId.substring(0,currentChatId.indexOf("rc"));
            }
            if(!needShowNotification(currentChatId)){
                return;
            }
            showNotification(context, title, text, message.getTargetId(), message.getConversationType().getName());
        } catch (Exception e) {
            // Any exception, such as content with no user info, is printed and no notification is
            // shown.
            e.printStackTrace();
        }
    }

    /**
     * @return 判断是否是群组 或者是否是当前正在聊天的对话窗口
     */
    public static boolean needShowNotification(String targetId) {
        // An empty id never notifies. A stored value of "1" under the id in Storage mutes that
        // target.
        if (TextUtils.isEmpty(targetId)) {
            return false;
        }
        String bQunDui = Storage.getString(targetId);
        if ("1".equals(bQunDui)) {
            return false;
        }
        // In the background every unmuted target notifies. In the foreground only the case where
        // the chat screen is on top with the same current chat id is suppressed.
        if(!MyDroid.getsInstance().getLifecycle().isForeground()){
            return true;
        }else{
            Activity topActivity = MyDroid.getsInstance().uiStateHelper.getTopActivity().get();
            if(topActivity instanceof RongChatNewActivity){
                String id = MyDroid.getsInstance().getmCurrentToChatId();
                if(!TextUtils.isEmpty(id) && targetId.equals(id)){
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Builds a two-activity stack with MainManageActivity below and RongChatNewActivity on top, so
     * leaving the chat lands on the main screen. The chat screen gets chatId, title and
     * mConversationType extras.
     */
    public static PendingIntent getPendingIntent(Context activity, String chatId, String title, String conversationType) {
        Intent manageIntent = new Intent(activity, MainManageActivity.class);
        Intent chatIntent = new Intent(activity, RongChatNewActivity.class);
        manageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        chatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        chatIntent.putExtra("chatId", chatId);
        chatIntent.putExtra("title", title);
        chatIntent.putExtra("mConversationType", conversationType);
        Intent[] taskIntents = new Intent[]{manageIntent, chatIntent};
        // The request code is derived from the chat id, so each chat keeps its own PendingIntent;
        // FLAG_UPDATE_CURRENT only refreshes the extras of the same chat.
        int requestCode = chatId != null ? chatId.hashCode() : 0;
        return PendingIntent.getActivities(activity, requestCode, taskIntents, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void showNotification(Context context,
                                        String title,
                                        String content,
                                        String chatId,
                                        String conversationType) {
        PendingIntent pendingIntent = getPendingIntent(context, chatId, title, conversationType);
        NotificationManager notificationManager;
        // An empty title falls back to a fixed default text.
        title = TextUtils.isEmpty(title) ? "您收到一条消息" : title;
        //兼容8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8.0 and later the channel must exist before notify, or the notification
            // is not shown.
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        // The channel id is passed on every version; older versions ignore it.
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(title)
                .setContentTitle(title)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationManager.IMPORTANCE_HIGH)
                .setAutoCancel(true)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND)
                .setContentIntent(pendingIntent)
                .build();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is the current time cast to int, so each call posts a separate notification
        // instead of replacing the previous one.
        notificationManager.notify((int) System.currentTimeMillis(), notification);
    }
    /**
     * Removes every notification this app has posted, not only the chat ones.
     */
    public static void channelNotification(Context context){
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }
}
