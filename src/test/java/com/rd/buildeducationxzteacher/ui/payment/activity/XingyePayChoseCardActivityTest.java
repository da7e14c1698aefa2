/*
 * Follows one activity fee paid by a bound card across four screens: the activity page's payment
 * dialog, the pay-way list, the card list and the pay-password dialog. The test calls the page's
 * script interface directly to open the payment dialog. It then clicks through each screen that
 * Shop.next returns, waiting wherever an answer from the server has to arrive first. The payment
 * dialog is held in a local variable from the start, because later dialogs take its place as the
 * latest one and the test must read its pay-way label after the other screens close.
 */
package com.rd.buildeducationxzteacher.ui.payment.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.view.PaymenyDialog.PaymentDialog;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.activity.ActivityActivityDetail;
import com.rd.buildeducationxzteacher.ui.center.Shop;
import com.rd.buildeducationxzteacher.ui.messagenew.ActivityPayWayActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An activity's fee by the bound bank card: pay ways -> the card list -> the pay password -> the bank confirms nothing. */
@RunWith(RobolectricTestRunner.class)
public class XingyePayChoseCardActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void theCardChosenOnItsScreenPaysNothing() {
        Shop.logIn("13800000002");                                                         // has a bound card and a pay password
        ActivityActivityDetail detail = Robolectric.buildActivity(ActivityActivityDetail.class, new Intent(RuntimeEnvironment.getApplication(),
                ActivityActivityDetail.class).putExtra("targetURL", StandInServer.baseUrl() + "h5/activity/a1")).setup().get();
        // The page's script reaches the app through the object registered under the name
        // "android". Taking it from the WebView's shadow lets the test make the same call the
        // page's script would make.
        ActivityActivityDetail.JavaScriptInterface js = (ActivityActivityDetail.JavaScriptInterface)
                shadowOf((android.webkit.WebView) detail.findViewById(R.id.xWebView)).getJavascriptInterface("android");
        js.showPaymentView("{\"id\":\"a1\",\"chargeAmount\":\"50.00\",\"title\":\"亲子运动会\"}");   // signed up: pay
        // The dialog shows only after the call has been handled, so the test waits for it and then
        // keeps this instance.
        Shop.until(() -> ShadowDialog.getLatestDialog() instanceof PaymentDialog);
        Dialog payment = ShadowDialog.getLatestDialog();
        payment.findViewById(R.id.rl_pay_way).performClick();

        ActivityPayWayActivity way = Shop.next(detail, ActivityPayWayActivity.class);
        View bankCard = way.findViewById(R.id.ll_xingye_bank);
        Shop.until(() -> bankCard.getVisibility() == View.VISIBLE);                          // the server offers the card way
        bankCard.performClick();
        XingyePayChoseCardActivity cards = Shop.next(way, XingyePayChoseCardActivity.class);
        RecyclerView list = cards.findViewById(R.id.xy_card_recycler);
        // Exactly one card row is expected, for the account that the log-in comment says has a
        // bound card.
        Shop.until(() -> Shop.rows(list, R.id.bank_car_no).size() == 1);
        // The click goes to the row's content view, the part that picks the card.
        Shop.rows(list, R.id.bank_car_no).get(0).findViewById(R.id.content).performClick();
        Shop.until(() -> "兴业银行卡支付".equals(((TextView) payment.findViewById(R.id.tv_pay_way)).getText().toString()));
        // Picking a card has to close both the card list and the pay-way screen, which leaves the
        // payment dialog showing the card way.
        assertTrue(cards.isFinishing() && way.isFinishing());

        payment.findViewById(R.id.btn_payment).performClick();
        ViewGroup digits = ShadowDialog.getLatestDialog().findViewById(R.id.pay_et);
        // The password dialog's pay_et group may hold other views, so only its EditText children
        // get the six digits.
        for (int i = 0; i < digits.getChildCount(); i++) {
            if (digits.getChildAt(i) instanceof EditText) ((EditText) digits.getChildAt(i)).setText("123456");
        }
        // The expected end is the unfinished-payment toast, which says no debit confirmation
        // arrived from the payment institution, rather than a success message.
        Shop.until(() -> "支付未完成：未收到支付机构的扣款确认".equals(Shop.toast()));
        // The activity page stays open after the unconfirmed payment.
        assertFalse(detail.isFinishing());
    }
}
