/*
 * Robolectric tests showing that none of the payment routes marks an order paid, checked through
 * toasts, finishing state and StandInServer's records. The first test tries the WXPayEntryActivity
 * route and then a bound card with its password. The second opens the cmbpay result page and feeds
 * it a failing return URL through its WebViewClient, then follows the alipay_pay route to
 * PayH5WebViewActivity. The back helper builds the request that the WebViewClient is handed.
 */
package com.rd.buildeducationxzteacher.ui.payment.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxzteacher.R;
import com.android.baseline.widget.AppCacheWebView;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.center.Shop;
import com.rd.buildeducationxzteacher.ui.main.activity.PayH5WebViewActivity;
import com.rd.buildeducationxzteacher.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pay for an activity: WeChat (its app absent; its answer "cancelled" shown), the bank card with the pay
 * password (the bank confirms nothing: unpaid) - the pay screen stays and nothing is paid.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentMethodActivityTest {

    /**
     * A JUnit rule applied around each test method.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void noWayOfPayingEndsPaid() {
        Shop.logIn("13800000002");                                                         // has a bound card and a pay password
        // Opened for order act1, type "1", priced "50".
        PaymentMethodActivity pay = Robolectric.buildActivity(PaymentMethodActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PaymentMethodActivity.class).putExtra("orderID", "act1").putExtra("orderType", "1").putExtra("price", "50")).setup().get();
        XRecyclerView cards = pay.findViewById(R.id.bank_rv);
        // Waits for both the card row and the screen's payPasswordStatus field, read by
        // reflection, to be "1". A card tap before that would not open the password dialog.
        Shop.until(() -> Shop.rows(cards, R.id.bank_car_no).size() == 1
                && "1".equals(ReflectionHelpers.getField(pay, "payPasswordStatus")));        // a card tap asks for the password only then

        pay.findViewById(R.id.weixn_pay).performClick();
        Shop.until(() -> "未安装微信客户端".equals(Shop.toast()));
        // The payOrders record for act1 is written even though the WeChat client is reported as
        // missing.
        assertEquals("act1", StandInServer.records("payOrders").get(0).get("orderID"));
        PayResp cancelled = new PayResp();                                                // what WeChat hands back on cancel
        cancelled.errCode = -2;
        // onResp is called directly on a freshly built WXPayEntryActivity, carrying errCode -2.
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(cancelled);
        Shop.until(() -> "您已取消支付".equals(Shop.toast()));

        Shop.rows(cards, R.id.bank_car_no).get(0).findViewById(R.id.content).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup digits = dialog.findViewById(R.id.pay_et);
        for (int i = 0; i < digits.getChildCount(); i++) {
            // Six digits are entered into every EditText of the dialog's pay_et; the test expects
            // the payment attempt to follow without any further tap.
            if (digits.getChildAt(i) instanceof EditText) ((EditText) digits.getChildAt(i)).setText("123456");
        }
        Shop.until(() -> Shop.toast().startsWith("支付未完成"));
        // The unfinished payment leaves the pay screen open, and no second payOrders record is
        // added.
        assertFalse(pay.isFinishing());
        assertEquals(1, StandInServer.records("payOrders").size());
    }

    @Test
    public void alipaysAndTheBanksPagesLeaveTheShopOrderUnpaid() {
        Shop.logIn("13800000001");
        // Opened for shop order o1, type "0", priced "39".
        PaymentMethodActivity pay = Robolectric.buildActivity(PaymentMethodActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PaymentMethodActivity.class).putExtra("orderID", "o1").putExtra("orderType", "0").putExtra("price", "39")).setup().get();
        pay.findViewById(R.id.cmbpay_pay).performClick();                                  // the bank's web page
        CmbPayResultWebViewActivity bank = Pay.await(pay, CmbPayResultWebViewActivity.class);
        WebView page = ((AppCacheWebView) bank.findViewById(R.id.web_view)).getDXHWebView();
        // The URL whose query carries jycmbpayresult=fail is passed straight to the page's
        // WebViewClient through shouldInterceptRequest.
        shadowOf(page).getWebViewClient().shouldInterceptRequest(page, back(StandInServer.baseUrl() + "files/pay/stand-in.html?jycmbpayresult=fail"));
        Shop.until(() -> "支付失败".equals(Shop.toast()));                                    // as its page came back: not paid
        assertTrue(bank.isFinishing());

        pay.findViewById(R.id.alipay_pay).performClick();                                  // Alipay's H5 page
        Intent[] h5 = new Intent[1];
        Shop.until(() -> (h5[0] = shadowOf(pay).getNextStartedActivity()) != null);
        assertEquals(PayH5WebViewActivity.class.getName(), h5[0].getComponent().getClassName());
        // The H5 screen is handed the page URL in its loadurl extra.
        assertEquals(StandInServer.baseUrl() + "files/pay/stand-in.html", h5[0].getStringExtra("loadurl"));
        assertEquals("0", StandInServer.records("orders").get(0).get("orderStatus"));      // still unpaid
    }

    /** The request a page makes when it returns to the app. */
    private static WebResourceRequest back(String url) {
        // Only the URL varies; the rest describes a main-frame GET with no redirect, no gesture
        // and no headers.
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
