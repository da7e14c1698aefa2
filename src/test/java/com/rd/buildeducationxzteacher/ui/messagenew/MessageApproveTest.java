/*
 * Follows a notice through audit. A teacher sends it from the editor, and the auditor finds it in
 * the audit list and opens it, which marks it read. The auditor then approves it with an opinion
 * from the screen a notice-audit push opens, and the notice moves from the pending filter to the
 * audited one. Other tests check the audit-state screen of a pending notice and the opinion rules
 * for returning one. notice() reads the server's records directly, so assertions see what was
 * stored, not what a screen shows. Before each test the router is rebuilt, the auditor is logged
 * in and the screen is made tall.
 */
package com.rd.buildeducationxzteacher.ui.messagenew;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.center.Shop;
import com.rd.buildeducationxzteacher.ui.main.activity.AuditAvtivity;
import com.rd.buildeducationxzteacher.ui.main.activity.AuditStatusActivity;
import com.rd.buildeducationxzteacher.ui.main.activity.WebViewActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static com.rd.buildeducationxzteacher.ui.center.Shop.toast;
import static com.rd.buildeducationxzteacher.ui.main.MessageSteps.logIn;
import static com.rd.buildeducationxzteacher.ui.main.MessageSteps.texts;
import static com.rd.buildeducationxzteacher.ui.main.MessageSteps.underlined;
import static com.rd.buildeducationxzteacher.ui.main.MessageSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A colleague's notice sent in the app awaits audit, opens from the list (marked read), is approved with an opinion and leaves the pending list. */
@RunWith(RobolectricTestRunner.class)
public class MessageApproveTest {

    @Rule
    public final ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void logInAsAuditor() {
        // ARouter only allows destroy in debug mode, so openDebug comes first. init then binds a
        // fresh router to this test's application.
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        ARouter.init(app);
        logIn("13800000001");
        // A 1200dp-high screen lets long lists lay out more rows. It applies to activities created
        // after this call.
        RuntimeEnvironment.setQualifiers("h1200dp");
    }

    /**
     * Returns null when no record has this id, so a caller that reads a field from the result
     * fails there.
     */
    static Map<String, Object> notice(String id) {
        return StandInServer.records("notices").stream().filter(r -> id.equals(r.get("notifyID"))).findFirst().orElse(null);
    }

    /** The audit screen a notice-audit push (type 10) opens through MyReceiver, with the buttons the page asks for. */
    private MessageApproveDetailActivity openAuditPush(String id, String title) throws Exception {
        // The page address is built on the server's base URL. The URL the web view loads is
        // compared with it below.
        String url = StandInServer.baseUrl() + "h5/notice/" + id;
        JSONObject ext = new JSONObject().put("notifyID", id).put("notifyTitle", title).put("notifyDetailUrl", url);
        // The push extra nests the notice's own fields as a JSON string under extInfor.
        JSONObject extra = new JSONObject().put("systemNotifyID", "sn2").put("systemNotiftyType", "10")
                .put("systemNotifyTitle", "待审核").put("notifyTime", "2026-12-16 16:00").put("extInfor", ext.toString());
        // The broadcast is limited to this package and carries the package name as its category,
        // so the app's own receiver handles it.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName())
                .addCategory(app.getPackageName()).putExtra("cn.jpush.android.EXTRA", extra.toString()));
        // Idling the main looper runs the receiver, which starts the detail screen. That screen's
        // intent is then taken from the application.
        shadowOf(Looper.getMainLooper()).idle();
        MessageApproveDetailActivity detail = Robolectric.buildActivity(MessageApproveDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(url, shadowOf((WebView) detail.findViewById(R.id.xWebView)).getLastLoadedUrl());
        detail.setAuditStatus("0");                    // the page: this one is still pending
        // Idling again applies the status, so the bottom buttons are set before the caller looks
        // at them.
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    @Test
    public void approveWithOpinionSendsTheNoticeAndMovesItToAudited() throws Exception {
        logIn("13800000002");                        // 李明's notices wait for an audit
        // Sending from the editor is what puts the notice into the audit list.
        MessageEditActivityTest.compose("秋游安排", "赵老师").findViewById(R.id.title_right_edit_btn).performClick();
        // The record is only taken once it has a send status, which happens when it has been
        // stored in full.
        Map<String, Object> sent = waitFor(() -> {
            synchronized (StandInServer.class) {                  // not while the server adds to them
                return StandInServer.records("notices").stream()
                        .filter(r -> "秋游安排".equals(r.get("notifyTitle")) && r.containsKey("sendStatus")).findFirst().orElse(null);
            }
        });
        String id = (String) sent.get("notifyID");
        // The test switches back to the auditor to audit the notice.
        logIn("13800000001");
        AuditAvtivity audits = Robolectric.buildActivity(AuditAvtivity.class).setup().get();
        Shop.readable(audits.findViewById(R.id.tabs), "通知");                // the tab bar's words read on the white page
        Shop.readable(audits.findViewById(R.id.tabs), "问卷");
        View list = audits.findViewById(R.id.notify_recycler);
        // A | follows the title in the texts, so the title is matched as a whole piece.
        waitFor(() -> texts(list).contains("秋游安排|"));
        // The row must show the pending state and the submit time the server stored.
        assertTrue(texts(list), texts(list).contains("未审核|") && texts(list).contains((String) sent.get("sendSubmitTime")));
        assertFalse(texts(list).contains("元旦联欢会通知"));          // not one's own
        View row = list.findViewById(R.id.content);                    // the newest first
        row.performClick();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The web view loads the notice page with the viewer's id added as a query parameter.
        assertTrue(shadowOf(((com.android.baseline.widget.AppCacheWebView) page.findViewById(R.id.webview)).getDXHWebView()).getLastLoadedUrl()
                .startsWith(sent.get("notifyDetailUrl") + "?userID=t1"));
        assertTrue(texts(page).contains("通知详情"));
        page.findViewById(R.id.title_right_btn).performClick();                // 审核: the notice's audit state, its opinion field
        underlined(Robolectric.buildActivity(AuditStatusActivity.class, shadowOf(app).getNextStartedActivity()).setup().get(), R.id.audit_opinion_tv);
        waitFor(() -> "1".equals(notice(id).get("notifyStatus")));                      // marked read, and so shown
        // Once the list refreshes, opening the notice swaps the row's icon for a different mipmap.
        waitFor(() -> shadowOf(((ImageView) list.findViewById(R.id.email_icon)).getDrawable()).getCreatedFromResId() == R.mipmap.shenhe_xin_kai);

        // The same notice is then opened the way the push opens it, with its status set to
        // pending.
        MessageApproveDetailActivity detail = openAuditPush(id, "秋游安排");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_bottom).getVisibility());
        // Approving leads to the opinion screen.
        detail.findViewById(R.id.btn_approve_yes).performClick();
        MessageApproveHandleActivity handle = Robolectric.buildActivity(MessageApproveHandleActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ((EditText) handle.findViewById(R.id.device_edit_text)).setText("同意发布");
        handle.findViewById(R.id.commite_btn).performClick();
        // The opinion screen finishes after submitting, and only then are the stored fields read.
        waitFor(handle::isFinishing);
        // Approval stores status "1" and the opinion, and delivers the notice to the inbox of the
        // recipient, t4.
        assertEquals("1", notice(id).get("auditStatus"));
        assertEquals("同意发布", notice(id).get("auditAdvice"));
        assertTrue(StandInServer.records("inbox").stream().anyMatch(r -> id.equals(r.get("notifyID")) && "t4".equals(r.get("userID"))));

        // After approval the notice leaves the pending list.
        waitFor(() -> !texts(list).contains("秋游安排|"));
        audits.findViewById(R.id.title_right_edit_btn).performClick();     // 筛选 -> 已审核
        ListView menu = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_add);
        // The first menu item is the audited filter, and under it the notice shows up again.
        menu.performItemClick(null, 0, 0);
        waitFor(() -> texts(list).contains("秋游安排|"));
    }

    @Test
    public void theAuditStateOfAPendingNoticeNamesItsSenderAndPosition() {
        AuditAvtivity audits = Robolectric.buildActivity(AuditAvtivity.class).setup().get();
        View list = audits.findViewById(R.id.notify_recycler);
        // The first row is the pending notice the server starts with.
        waitFor(() -> texts(list).contains("小一班春游安排|"));
        list.findViewById(R.id.content).performClick();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        page.findViewById(R.id.web_modification_btn).performClick();      // 审核
        AuditStatusActivity status = Robolectric.buildActivity(AuditStatusActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The audit state lists the sender, their position and the submit time, each piece
        // followed by |.
        assertTrue(texts(status), texts(status).contains("赵老师|保育员|2026/12/16 15:00|"));
    }

    @Test
    public void returningNeedsAnOpinionOfAtMostAHundredCharacters() throws Exception {
        // Returning starts from the screen the push opens. The opinion rules are checked before
        // anything reaches the server.
        openAuditPush("nsa", "小一班春游安排").findViewById(R.id.btn_approve_no).performClick();
        MessageApproveHandleActivity handle = Robolectric.buildActivity(MessageApproveHandleActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        underlined(handle, R.id.device_edit_text);
        handle.findViewById(R.id.commite_btn).performClick();
        // An empty opinion is refused with a toast.
        assertEquals("请输入审核意见", toast());
        ((EditText) handle.findViewById(R.id.device_edit_text)).setText(new String(new char[101]).replace('\0', '改'));
        // The text is 101 copies of one character, one over the limit, so it is refused and the
        // notice stays pending at "0".
        handle.findViewById(R.id.commite_btn).performClick();
        assertEquals("审核意见不能超过100字", toast());
        assertEquals("0", notice("nsa").get("auditStatus"));

        ((EditText) handle.findViewById(R.id.device_edit_text)).setText("时间需调整");
        handle.findViewById(R.id.commite_btn).performClick();
        // A valid opinion returns the notice with status "2", and a returned notice goes to
        // nobody's inbox.
        waitFor(() -> "2".equals(notice("nsa").get("auditStatus")));
        assertFalse(StandInServer.records("inbox").stream().anyMatch(r -> "nsa".equals(r.get("notifyID"))));
    }
}
