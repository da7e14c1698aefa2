/*
 * Drives the add-address and after-sales screens with their fields empty or wrong and checks each
 * refusal toast against the screen's own string resource. Each test fixes only the field the last
 * refusal named and taps again. The sequence of expected toasts therefore fixes the order in which
 * each screen checks its fields. The two private helpers wait out the screens' tap guard before
 * every tap, and they read the toast through Shop.toast.
 */
package com.rd.buildeducationxzteacher.ui.center;

import android.content.Intent;
import android.widget.TextView;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** What the address and after-sales screens refuse before sending, in the order they check. */
@RunWith(RobolectricTestRunner.class)
public class ShopRulesTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void anAddressNeedsNamePhoneAreaAndDetail() throws InterruptedException {
        Shop.logIn();
        // The receiver and phone fields are cleared right after setup, so the first save meets
        // both empty whatever the screen put in them; sType "1" is passed as given.
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddAddressActivity.class).putExtra("sType", "1")).setup().get();
        ((TextView) add.findViewById(R.id.activity_add_address_receiver_et)).setText("");
        ((TextView) add.findViewById(R.id.activity_add_address_phone_et)).setText("");
        save(add, R.string.activity_add_address_receiver_hint);
        ((TextView) add.findViewById(R.id.activity_add_address_receiver_et)).setText("王丽");
        save(add, R.string.activity_add_address_phone_hint);
        ((TextView) add.findViewById(R.id.activity_add_address_phone_et)).setText("1380000");
        // Seven digits pass the emptiness check but draw phone_error, so the phone's format is
        // checked only after the receiver is present.
        save(add, R.string.phone_error);
        ((TextView) add.findViewById(R.id.activity_add_address_phone_et)).setText("13800000009");
        save(add, R.string.activity_add_address_now_hint);
        ((TextView) add.findViewById(R.id.pick_city_now_tv)).setText("北京市-北京市-东城区");
        save(add, R.string.activity_add_address_now_detail_hint);
        // The seed holds one address; still one after every refusal shows that no save reached the
        // server.
        assertEquals(1, StandInServer.records("addresses").size());                       // nothing sent
    }

    @Test
    public void anAfterSaleNeedsReasonContactAndAPhone() throws InterruptedException {
        Shop.logIn();
        MyOrderAfterSalesActivity sales = Robolectric.buildActivity(MyOrderAfterSalesActivity.class, new Intent(RuntimeEnvironment
                .getApplication(), MyOrderAfterSalesActivity.class).putExtra("orderId", "o3").putExtra("goodsId", "g3")).setup().get();
        submit(sales, R.string.activity_order_after_sales_reason_hint);
        // The reason row is itself a tap, so it also waits out the guard after the last submit.
        Thread.sleep(600);
        sales.findViewById(R.id.activity_order_after_sales_reason_rl).performClick();
        Center.pickReason(sales, "尺码不合适");
        submit(sales, R.string.activity_order_after_sales_person_hint);
        ((TextView) sales.findViewById(R.id.activity_order_after_sales_person_et)).setText("王丽");
        ((TextView) sales.findViewById(R.id.activity_order_after_sales_reason_code_et)).setText("1380000");
        // Here the field named activity_order_after_sales_reason_code_et takes the phone number,
        // and a seven-digit value is refused as a malformed phone.
        submit(sales, R.string.phone_error);
        assertFalse(sales.isFinishing());                                                // nothing sent
    }

    private static void submit(MyOrderAfterSalesActivity sales, int refusal) throws InterruptedException {
        Thread.sleep(600);                                                               // taps closer than 0.5 s are dropped
        sales.findViewById(R.id.activity_order_after_sales_btn).performClick();
        // Shop.toast returns the latest toast's text, so the comparison passes only if this tap
        // showed the expected refusal or left an identical one in place.
        assertEquals(sales.getString(refusal), Shop.toast());
    }

    private static void save(AddAddressActivity add, int refusal) throws InterruptedException {
        Thread.sleep(600);                                                               // taps closer than 0.5 s are dropped
        add.findViewById(R.id.title_right_edit_btn).performClick();
        assertEquals(add.getString(refusal), Shop.toast());
    }
}
