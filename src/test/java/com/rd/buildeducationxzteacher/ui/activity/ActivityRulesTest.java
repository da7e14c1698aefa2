/*
 * Checks what the activity payment dialog and the notice delete refuse. Before each test, signedUp
 * signs in, opens the activities page and calls showPaymentView through the bridge. So every test
 * starts with the payment dialog open for order o2, and the screens are released after each test.
 */
package com.rd.buildeducationxzteacher.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.ui.center.Shop;
import com.rd.buildeducationxzteacher.ui.messagenew.ActivityPayWayActivity;
import com.rd.buildeducationxzteacher.ui.messagenew.MessageActivityActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** What the activity payment refuses before paying, a WeChat payment without WeChat, and a delete with nothing chosen. */
@RunWith(RobolectricTestRunner.class)
public class ActivityRulesTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void closeScreens() {
        Shop.releaseScreens();
    }

    /**
     * All three fields are set by signedUp before each test and read by the tests.
     */
    private ActivityActivity activities;
    private WebView page;
    private Dialog payment;

    @Before
    public void signedUp() {
        Shop.signIn();
        activities = Robolectric.buildActivity(ActivityActivity.class).setup().get();
        page = activities.findViewById(R.id.xWebView);
        ((ActivityActivity.JavaScriptInterface) shadowOf(page).getJavascriptInterface("android"))
                .showPaymentView("{\"id\":\"o2\",\"chargeAmount\":\"30.00\",\"title\":\"元旦联欢会\"}");
        // The dialog the bridge call just opened is the latest one.
        payment = ShadowDialog.getLatestDialog();
    }

    @Test
    public void payingWithoutChoosingAWayIsRefused() {
        payment.findViewById(R.id.btn_payment).performClick();
        // With no pay way chosen, the payment is refused before anything is sent.
        assertEquals("请选择付款方式", Shop.toast());
    }

    @Test
    public void aWeChatPaymentNeedsWeChatAndTheOrderIsNotReportedPaid() {
        payment.findViewById(R.id.rl_pay_way).performClick();
        // The pay-way screen is built from the intent the dialog row started. Its result is then
        // handed back by hand, because Robolectric delivers neither.
        Intent way = shadowOf(activities).getNextStartedActivity();
        ActivityPayWayActivity ways = Robolectric.buildActivity(ActivityPayWayActivity.class, way).setup().get();
        // Waits until the WeChat row has its click listener, because a click before that would do
        // nothing.
        Shop.until(() -> ways.findViewById(R.id.ll_wechat).hasOnClickListeners());
        ways.findViewById(R.id.ll_wechat).performClick();
        shadowOf(activities).receiveResult(way, shadowOf(ways).getResultCode(), shadowOf(ways).getResultIntent());
        assertEquals("微信支付", ((TextView) payment.findViewById(R.id.tv_pay_way)).getText().toString());
        payment.findViewById(R.id.btn_payment).performClick();
        // With no WeChat client on the device, paying only shows a toast.
        Shop.until(() -> ShadowToast.getLatestToast() != null && "未安装微信客户端".equals(Shop.toast()));
        // The page gets no success call for the order.
        assertFalse(String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).startsWith("javascript:successInfo"));
    }

    @Test
    public void deletingNoticesWithNoneChosenIsRefused() {
        MessageActivityActivity notices = Robolectric.buildActivity(MessageActivityActivity.class).setup().get();
        notices.findViewById(R.id.title_right_btn).performClick();
        // Delete pressed in edit mode with no notice picked is refused with a toast.
        notices.findViewById(R.id.tv_delete).performClick();
        assertEquals("请选择通知", Shop.toast());
    }
}
