/*
 * Handles JPush broadcasts by action. It logs the registration id, forwards custom messages and
 * notification arrivals to in-app listeners through BroadcastManager, and on a tapped notification
 * parses the EXTRA JSON and chooses a screen from its "systemNotiftyType" code. The screen's
 * extras are built from the nested "extInfor" JSON string, mapped with Gson into a model that
 * depends on the type. If no user is logged in, the login screen opens instead. printBundle only
 * builds the log text.
 */
package com.rd.buildeducationxzteacher;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.rd.buildeducationxzteacher.model.ExtInforinfo;
import com.rd.buildeducationxzteacher.model.JpushInfo;
import com.rd.buildeducationxzteacher.model.NotifyInfo;
import com.rd.buildeducationxzteacher.model.home.Advertisement;
import com.rd.buildeducationxzteacher.module_habit.activity.HabitActivity;
import com.rd.buildeducationxzteacher.ui.attendnew.LeaveApprovalActivity;
import com.rd.buildeducationxzteacher.ui.center.MyOrderDetailActivity;
import com.rd.buildeducationxzteacher.ui.center.UpdatePwdActivity;
import com.rd.buildeducationxzteacher.ui.classmomentnew.ClassMomentNewActivity;
import com.rd.buildeducationxzteacher.ui.messagenew.MessageActivityActivity;
import com.rd.buildeducationxzteacher.ui.messagenew.MessageApproveDetailActivity;
import com.rd.buildeducationxzteacher.ui.messagenew.MessageDetailActivity;
import com.rd.buildeducationxzteacher.ui.messagenew.MessageMyActivity;
import com.rd.buildeducationxzteacher.ui.messagenew.MessageQuestionActivity;
import com.rd.buildeducationxzteacher.ui.payment.activity.PaymentActivity;
import com.rd.buildeducationxzteacher.ui.user.LoginActivity;
import com.rd.buildeducationxzteacher.util.BroadcastManager;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                String message = bundle.getString("cn.jpush.android.MESSAGE");
                // Passes the raw custom message text on through BroadcastManager with "0" as the
                // first argument, so in-app receivers get the payload unchanged.
                BroadcastManager.getInstance(context).sendBroadcast("0", message);

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");

                // Only tells in-app listeners that a system notification arrived; no screen is
                // opened until the user taps it.
                BroadcastManager.getInstance(context).sendBroadcast("SYSTEM_NOTIFY");


            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                String extras = bundle.getString("cn.jpush.android.EXTRA");
                // The EXTRA string must be a JSON object; a null or non-JSON value throws here and
                // is caught below.
                JSONObject json = new JSONObject(extras);

                // The values read here and at the notifyTime line are discarded, but getString
                // throws when a key is absent, so a tapped notification is handled only if all
                // five keys are present.
                json.getString("systemNotifyID");
                String notifyType = json.getString("systemNotiftyType");

                String notifyTitle = json.getString("systemNotifyTitle");
                json.getString("notifyTime");
                String extInfor = json.getString("extInfor");
                // This generic mapping of extInfor is used only by type "3", for its order id.
                JpushInfo information = new Gson().fromJson(extInfor, JpushInfo.class);
                Intent in = null;
                // An empty type leaves in null, so nothing is launched.
                if (!TextUtils.isEmpty(notifyType)) {
                    if ("0".equals(notifyType)) {
                        in = new Intent(context, ClassMomentNewActivity.class);

                    } else if ("1".equals(notifyType)) {
                        // Type "1" also refreshes in-app listeners before opening the detail
                        // screen, and opens nothing when the payload has no detail URL.
                        BroadcastManager.getInstance(context).sendBroadcast("SYSTEM_NOTIFY");
                        NotifyInfo info = new Gson().fromJson(extInfor, NotifyInfo.class);
                        if (info != null && !TextUtils.isEmpty(info.getNotifyDetailUrl())) {
                            // The status and type are overwritten before the object is handed to
                            // the detail screen, whatever the payload carried.
                            info.setNotifyStatus("0");
                            info.setNotifyType("1");
                            in = new Intent(context, MessageDetailActivity.class);
                            in.putExtra("notifyInfo", info);
                            in.putExtra("notifyUrl", info.getNotifyDetailUrl());
                            in.putExtra("type", 1);

                        }

                    } else if ("2".equals(notifyType)) {
                        NotifyInfo info = new Gson().fromJson(extInfor, NotifyInfo.class);
                        if (info != null && !TextUtils.isEmpty(info.getNotifyDetailUrl())) {
                            info.setNotifyStatus("0");
                            info.setNotifyType("3");
                            in = new Intent(context, MessageQuestionActivity.class);
                            in.putExtra("isQuestionReceived", true);
                            in.putExtra("notifyInfo", info);
                            // The int extra 3 matches the "3" just set on the NotifyInfo.
                            in.putExtra("notifyType", 3);
                            in.putExtra("notifyUrl", info.getNotifyDetailUrl());
                        }
                    } else if ("18".equals(notifyType)) {
                        NotifyInfo info = new Gson().fromJson(extInfor, NotifyInfo.class);
                        if (info != null && !TextUtils.isEmpty(info.getNotifyDetailUrl())) {
                            in = new Intent(context, MessageDetailActivity.class);
                            // Type "18" passes a fixed title and its own type number, not the
                            // NotifyInfo object.
                            in.putExtra("Title", "探校预约");
                            in.putExtra("notifyUrl", info.getNotifyDetailUrl());
                            in.putExtra("notifyType", 18);
                        }
                    } else if ("3".equals(notifyType)) {
                        in = new Intent(context, MyOrderDetailActivity.class);
                        in.putExtra("orderId", information.getOrderID());

                    } else if ("4".equals(notifyType)) {
                        in = new Intent(context, PaymentActivity.class);
                    } else if ("5".equals(notifyType)) {
                        ExtInforinfo notifyInfo = new Gson().fromJson(extInfor, ExtInforinfo.class);
                        // There is no null check here, so an extInfor of "null" throws and is
                        // caught. Types "5" and "10" open the same approval screen and differ only
                        // in the default notify type ("1" vs "0") and the "type" extra.
                        if (TextUtils.isEmpty(notifyInfo.getAuditStatus())) {
                            notifyInfo.setAuditStatus("0");
                        }
                        if (TextUtils.isEmpty(notifyInfo.getNotifyType())) {
                            notifyInfo.setNotifyType("1");
                        }
                        in = new Intent(context, MessageApproveDetailActivity.class);
                        in.putExtra("mNotifyInfo", notifyInfo);
                        in.putExtra("type", "1");
                    } else if ("6".equals(notifyType)) {
                        in = new Intent(context, MessageMyActivity.class);
                    } else if ("7".equals(notifyType)) {
                        in = new Intent(context, HabitActivity.class);
                    } else if ("8".equals(notifyType)) {
                        in = new Intent(context, MessageActivityActivity.class);
                    } else if ("9".equals(notifyType)) {
                        ExtInforinfo notifyInfo = new Gson().fromJson(extInfor, ExtInforinfo.class);
                        if (notifyInfo != null && !TextUtils.isEmpty(notifyInfo.getId())) {
                            in = new Intent(context, LeaveApprovalActivity.class);
                            // Type "9" opens leave approval only when the payload carries an id;
                            // otherwise in stays null.
                            in.putExtra("leaveId", notifyInfo.getId());
                        }
                    } else if ("10".equals(notifyType)) {
                        ExtInforinfo notifyInfo = new Gson().fromJson(extInfor, ExtInforinfo.class);
                        if (TextUtils.isEmpty(notifyInfo.getAuditStatus())) {
                            notifyInfo.setAuditStatus("0");
                        }
                        if (TextUtils.isEmpty(notifyInfo.getNotifyType())) {
                            notifyInfo.setNotifyType("0");
                        }
                        in = new Intent(context, MessageApproveDetailActivity.class);
                        in.putExtra("mNotifyInfo", notifyInfo);
                        in.putExtra("type", "0");

                    } else if ("11".equals(notifyType)) {
                        Advertisement advertisement = new Gson().fromJson(extInfor, Advertisement.class);
                        in = new Intent(context, MessageDetailActivity.class);
                        // The raw extInfor is parsed a second time to read notifyDetailUrl, which
                        // must exist or getString throws.
                        JSONObject object = new JSONObject(extInfor);
                        String url = object.getString("notifyDetailUrl");

                        // The link URL falls back to notifyDetailUrl. For example, an
                        // advertisement with an empty linkUrl and a notifyDetailUrl value of "u"
                        // ends with linkUrl "u".
                        if (TextUtils.isEmpty(advertisement.getLinkUrl()) && !TextUtils.isEmpty(url)) {
                            advertisement.setLinkUrl(url);
                        }
                        in.putExtra("advertisement", advertisement);
                        // The advertisement's own title wins; when it is empty, the push title
                        // read from the outer JSON is used.
                        in.putExtra("Title", !TextUtils.isEmpty(advertisement.getTitle()) ? advertisement.getTitle() : notifyTitle);
                        in.putExtra("notifyUrl", !TextUtils.isEmpty(advertisement.getLinkUrl()) ? advertisement.getLinkUrl() : url);
                        // The screen receives 4 as its type even though the push type was "11".
                        in.putExtra("notifyType", 4);
                    } else if (notifyType.equals("20")) {
                        // no screen is opened for this type
                    } else if (notifyType.equals("21")) {
                        // no screen is opened for this type
                    } else if (notifyType.equals("22")) {
                        in = new Intent(context, UpdatePwdActivity.class);
                    } else {
                        // Any type not listed returns at once. Types "20" and "21" fall through
                        // with in still null, so they launch nothing.
                        return;
                    }

                }

                if (in != null) {

                    // A receiver's Context is not an Activity, so NEW_TASK is needed to start a
                    // screen from here.
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // When logged out, the chosen target intent is dropped and only the login
                    // screen is opened.
                    if (!MyDroid.getsInstance().isLogined()) {
                        Intent login = new Intent(context, LoginActivity.class);
                        login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(login);
                    } else {
                        context.startActivity(in);
                    }
                }
            }
        } catch (Exception e) {
            // Failures are only printed; the broadcast is otherwise ignored.
            e.printStackTrace();
        }
    }

    /**
     * Builds one line per bundle key in the form "key:K, value:V". Known int and boolean extras
     * are read with typed getters because getString returns null for non-String values. EXTRA is
     * expanded into one line per JSON field.
     */
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data");
                    // An empty or absent EXTRA adds no line; only a log entry is written.
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        // For example, an EXTRA field notifyTime produces
                        // "key:cn.jpush.android.EXTRA, value: [notifyTime - …]", with optString
                        // giving "" for nulls.
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // A parse failure drops only the EXTRA lines; the other keys are still
                    // appended.
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * Posts a local notification whose body is the custom message text, with the default sound.
     */
    private void receivingNotification(Context context, Bundle bundle) {
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        String title = bundle.getString("cn.jpush.android.MESSAGE");
        bundle.getString("cn.jpush.android.EXTRA");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentText(title)
                .setSmallIcon(R.mipmap.iv_praise_blue_icon)
                .setContentTitle("cn.jpush.android.TITLE");
        builder.setDefaults(Notification.DEFAULT_SOUND);

        // The fixed id 1 means each call replaces the previous notification rather than adding
        // another.
        mNotificationManager.notify(1, builder.build());


    }
}
