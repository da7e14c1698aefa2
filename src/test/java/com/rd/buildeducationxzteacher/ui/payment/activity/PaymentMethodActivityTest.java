package com.rd.buildeducationxzteacher.ui.payment.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * J60: pay for an activity: WeChat (its app absent; its answer "cancelled" shown), the bank card with the pay
 * password (the bank confirms nothing: unpaid) - the pay screen stays and nothing is paid.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentMethodActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void noWayOfPayingEndsPaid() {
        Pay.logIn("13800000002");                                                         // has a bound card and a pay password
        PaymentMethodActivity pay = Robolectric.buildActivity(PaymentMethodActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PaymentMethodActivity.class).putExtra("orderID", "act1").putExtra("orderType", "1").putExtra("price", "50")).setup().get();
        XRecyclerView cards = pay.findViewById(R.id.bank_rv);
        Pay.until(() -> Pay.rows(cards, R.id.bank_car_no).size() == 1);

        pay.findViewById(R.id.weixn_pay).performClick();
        Pay.until(() -> "未安装微信客户端".equals(Pay.toast()));
        assertEquals("act1", StandInServer.records("payOrders").get(0).get("orderID"));
        PayResp cancelled = new PayResp();                                                // what WeChat hands back on cancel
        cancelled.errCode = -2;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(cancelled);
        Pay.until(() -> "您已取消支付".equals(Pay.toast()));

        Pay.rows(cards, R.id.bank_car_no).get(0).findViewById(R.id.content).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup digits = dialog.findViewById(R.id.pay_et);
        for (int i = 0; i < digits.getChildCount(); i++) {
            if (digits.getChildAt(i) instanceof EditText) ((EditText) digits.getChildAt(i)).setText("123456");
        }
        Pay.until(() -> Pay.toast().startsWith("支付未完成"));
        assertFalse(pay.isFinishing());
        assertEquals(1, StandInServer.records("payOrders").size());
    }
}
