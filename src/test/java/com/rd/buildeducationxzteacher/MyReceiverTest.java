/*
 * Drives the app's push receivers under Robolectric and checks which screen each tapped
 * notification starts. For JPush, opened builds the NOTIFICATION_OPENED broadcast with a JSON
 * extra. It then drains screens started earlier, sends the broadcast, runs the main looper until
 * idle and returns the first activity started after it. screen reduces such an intent to its
 * target class name, or null. For Rong pushes the tests broadcast straight to
 * DemoNotificationReceiver, then inspect the notifications posted and the intent stack saved in
 * each one's PendingIntent.
 */
package com.rd.buildeducationxzteacher;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.rd.buildeducationxzteacher.ui.attendnew.LeaveApprovalActivity;
import com.rd.buildeducationxzteacher.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxzteacher.ui.message.activity.RongChatNewActivity;
import com.rd.buildeducationxzteacher.ui.messagenew.MessageApproveDetailActivity;
import com.rd.buildeducationxzteacher.ui.messagenew.MessageDetailActivity;
import com.rd.buildeducationxzteacher.ui.messagenew.MessageMyActivity;
import com.rd.buildeducationxzteacher.ui.messagenew.MessageQuestionActivity;
import com.rd.buildeducationxzteacher.ui.user.LoginActivity;
import com.rd.buildeducationxzteacher.ui.center.UpdatePwdActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;

import static com.rd.buildeducationxzteacher.ui.main.MessageSteps.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A tapped JPush notification opens the screen of its type (log-in first when logged out); a Rong push opens the chat. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * The application Robolectric created for the current test; the receivers, the
     * started-activity queue and the notification manager are all read through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The broadcast JPush sends when its notification is tapped. */
    private Intent opened(String type, String extInfor) throws Exception {
        // The payload the receiver reads from cn.jpush.android.EXTRA: the type code picks the
        // screen, and extInfor is put as a String, so its JSON arrives as a quoted string inside
        // the outer JSON and the ids and page URLs in it are encoded twice; the notify id is
        // derived from the type, "9" giving "sn9".
        JSONObject extra = new JSONObject().put("systemNotifyID", "sn" + type).put("systemNotiftyType", type)
                .put("systemNotifyTitle", "通知").put("notifyTime", "2026-12-16 09:00").put("extInfor", extInfor);
        // The category and the package are both this app's package name, so the broadcast goes to
        // a matching receiver in this app.
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtra("cn.jpush.android.EXTRA", extra.toString());
        // The loop below empties the queue of activities started before, for example by an earlier
        // call in the same test, so that the value returned at the end belongs to this push and is
        // not a leftover.
        ShadowApplication shadow = shadowOf(app);
        while (shadow.getNextStartedActivity() != null) ;   // what opened before
        app.sendBroadcast(push);
        // Delivery is queued on the main looper; idling it runs onReceive and anything that posts,
        // before the started-activity queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the push started nothing; when it started several, only the first is returned
        // and the rest stay queued, which the logged-out test relies on next.
        return shadow.getNextStartedActivity();
    }

    /**
     * Class name of the component an intent targets, or null when there is no intent; the tests
     * compare it with Class.getName() strings.
     */
    private static String screen(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void leavePushOpensTheLeaveWhenLoggedInAndOnlyLoginWhenLoggedOut() throws Exception {
        // Logged out, a type 9 push starts LoginActivity, and the assertNull below proves the
        // leave screen was not also started behind it.
        assertEquals(LoginActivity.class.getName(), screen(opened("9", "{\"id\":\"lv1\"}")));
        assertNull(shadowOf(app).getNextStartedActivity());

        // Logging in through MessageSteps changes the outcome of the very same push.
        logIn("13800000001");
        Intent leave = opened("9", "{\"id\":\"lv1\"}");
        assertEquals(LeaveApprovalActivity.class.getName(), screen(leave));
        // The id inside extInfor is handed on as the leaveId extra.
        assertEquals("lv1", leave.getStringExtra("leaveId"));
    }

    @Test
    public void eachTypeOpensItsScreen() throws Exception {
        // Every case in this test runs logged in, so the type code alone decides the screen.
        logIn("13800000001");
        String notice = "{\"notifyID\":\"nt1\",\"notifyDetailUrl\":\"http://127.0.0.1/h5/notice/nt1\"}";
        Intent detail = opened("1", notice);
        assertEquals(MessageDetailActivity.class.getName(), screen(detail));
        // Type 1 passes the notice's notifyDetailUrl on as the notifyUrl extra.
        assertEquals("http://127.0.0.1/h5/notice/nt1", detail.getStringExtra("notifyUrl"));
        // Type 2 takes the same payload to a different screen.
        assertEquals(MessageQuestionActivity.class.getName(), screen(opened("2", notice)));
        assertEquals(MessageApproveDetailActivity.class.getName(), screen(opened("5", "{\"notifyID\":\"nt1\"}")));
        // Type 10 is checked only by its type extra of "0", not by its screen class.
        assertEquals("0", opened("10", "{\"notifyID\":\"q1\"}").getStringExtra("type"));
        assertEquals(MessageMyActivity.class.getName(), screen(opened("6", "{}")));
        assertEquals(UpdatePwdActivity.class.getName(), screen(opened("22", "{}")));
        // a notice without its page, a type with no screen and an unknown type open nothing
        assertNull(opened("1", "{\"notifyID\":\"nt1\"}"));
        assertNull(opened("20", "{}"));
        assertNull(opened("99", "{}"));
    }

    @Test
    public void rongPushOpensTheChatAboveTheMainScreen() {
        // An explicit intent to DemoNotificationReceiver carrying the Rong extras it reads: the
        // conversation type, senderId, the message text in pushContent and a nickName inside the
        // pushData JSON.
        Intent push = new Intent().setClassName(app, DemoNotificationReceiver.class.getName())
                .putExtra("conversationType", 1).putExtra("senderId", "t4rc1").putExtra("pushContent", "明天见")
                .putExtra("pushData", "{\"nickName\":\"赵老师\"}");
        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Exactly one notification is posted, and its title is the nickName from pushData, not the
        // sender id.
        assertEquals(1, shown.size());
        assertEquals("赵老师", shadowOf(shown.get(0)).getContentTitle());
        // The contentIntent holds a stack of activities: index 0 is the main screen underneath and
        // index 1 is the chat on top of it.
        Intent[] task = shadowOf(shown.get(0).contentIntent).getSavedIntents();
        assertEquals(MainManageActivity.class.getName(), screen(task[0]));
        assertEquals(RongChatNewActivity.class.getName(), screen(task[1]));
        // The chat is chosen by the sender id, passed on as chatId.
        assertEquals("t4rc1", task[1].getStringExtra("chatId"));
    }

    @Test
    public void eachChatsNotificationOpensItsOwnChat() {
        // Two senders with different names; each pair is a sender id and the title its
        // notification should carry.
        for (String[] chat : new String[][]{{"t4rc1", "赵老师"}, {"t2rc1", "李明"}}) {
            app.sendBroadcast(new Intent().setClassName(app, DemoNotificationReceiver.class.getName())
                    .putExtra("conversationType", 1).putExtra("senderId", chat[0]).putExtra("pushContent", "明天见")
                    .putExtra("pushData", "{\"nickName\":\"" + chat[1] + "\"}"));
            // Idling for a simulated second also runs any delayed work of the first push before
            // the second arrives.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));   // a second apart
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification shown : shadowOf(manager).getAllNotifications()) {
            // Notifications are matched to senders by title rather than by their order in the
            // manager, and each title must lead to its own sender's chat, so the two chats must
            // not share one content intent.
            String chat = "赵老师".equals(shadowOf(shown).getContentTitle()) ? "t4rc1" : "t2rc1";
            assertEquals(chat, shadowOf(shown.contentIntent).getSavedIntents()[1].getStringExtra("chatId"));
        }
        // Two pushes from different chats leave two notifications, not one that replaced the
        // other.
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
    }
}
