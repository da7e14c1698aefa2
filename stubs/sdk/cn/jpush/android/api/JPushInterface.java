// Stand-in for the JPush SDK's cn.jpush.android.api.JPushInterface (not served here).
// There is no push server: init and setAlias only keep the alias locally (in this process);
// pushes reach the app's receiver only as broadcasts someone else sends.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;

public class JPushInterface {

    private static String alias;

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static void clearAllNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
