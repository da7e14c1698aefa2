/*
 * A Robolectric test walking through card binding from the payment method screen, then through the
 * pay password and card removal. Each step waits on the shown views or on StandInServer's records,
 * and the next screen is built from the intent the previous one recorded, using Shop.next or
 * Pay.await. The private mine helper narrows server records to user t1. This lets the test check
 * bindStatus and payPasswordStatus after each step.
 */
package com.rd.buildeducationxzteacher.ui.payment.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.center.Shop;
import com.rd.buildeducationxzteacher.ui.view.PayPwdEditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Bind a bank card (number, details, the texted code; a wrong code refused), set the pay password, remove the card. */
@RunWith(RobolectricTestRunner.class)
public class AddBankCardActivityTest {

    /**
     * A JUnit rule applied around each test method.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void bindACardSetThePasswordAndRemoveIt() throws InterruptedException {
        Shop.logIn("13800000001");
        // Opened for order act1, type "1", priced "50".
        PaymentMethodActivity pay = Robolectric.buildActivity(PaymentMethodActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PaymentMethodActivity.class).putExtra("orderID", "act1").putExtra("orderType", "1").putExtra("price", "50")).setup().get();
        // The add-card entry only becomes visible after the screen's load, so clicking earlier
        // could miss it.
        Shop.until(() -> pay.findViewById(R.id.add_bank_card_tv).getVisibility() == View.VISIBLE);
        pay.findViewById(R.id.add_bank_card_tv).performClick();
        AddBankCardActivity add = Shop.next(pay, AddBankCardActivity.class);
        ((EditText) add.findViewById(R.id.bank_card_number_et)).setText("6229091234567890");
        Shop.find(add.getWindow().getDecorView(), "下一步").performClick();
        // Pay.await polls until an intent with a component appears, skipping the system's
        // permission prompts, then asserts the class and builds the activity.
        InputBankCardDetailsActivity details = Pay.await(add, InputBankCardDetailsActivity.class);
        // The bank name is filled in from the card number typed on the previous screen.
        assertEquals("兴业银行", Shop.text(details, R.id.bank_name_tv));
        ((EditText) details.findViewById(R.id.name_et)).setText("王丽");
        ((EditText) details.findViewById(R.id.id_card_num_et)).setText("110101199001011234");
        ((EditText) details.findViewById(R.id.phont_et)).setText("13800000001");
        ((View) Shop.find(details.getWindow().getDecorView(), "我已阅读并同意").getParent()).performClick();   // the agreement row
        Shop.find(details.getWindow().getDecorView(), "下一步").performClick();
        AuthenticationActivity code = Pay.await(details, AuthenticationActivity.class);

        String texted = StandInServer.smsCode("13800000001");
        ((EditText) code.findViewById(R.id.auth_code_edit)).setText(texted.equals("111111") ? "222222" : "111111");
        code.findViewById(R.id.next_btn).performClick();                                 // a wrong code
        Shop.until(() -> "验证码错误".equals(Shop.toast()));
        // A refused code leaves the card unbound on the server.
        assertEquals("0", mine("bankCards").get(0).get("bindStatus"));
        ((EditText) code.findViewById(R.id.auth_code_edit)).setText(texted);
        code.findViewById(R.id.next_btn).performClick();
        Shop.until(code::isFinishing);
        Map<String, Object> card = mine("bankCards").get(0);
        assertEquals("1", card.get("bindStatus"));

        XRecyclerView cards = pay.findViewById(R.id.bank_rv);                             // listed as a way to pay
        Shop.until(() -> Shop.rows(cards, R.id.bank_car_no).size() == 1);
        // The listed number masks all but the last four digits of 6229091234567890.
        assertEquals("**** **** **** 7890", ((TextView) Shop.rows(cards, R.id.bank_car_no).get(0).findViewById(R.id.bank_car_no)).getText().toString());
        // The dialog offered when the account has no pay password yet leads to the password
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.set_password).performClick();    // no pay password yet
        SetPayPassWordActivity password = Shop.next(pay, SetPayPassWordActivity.class);
        PayPwdEditText digits = password.findViewById(R.id.pay_et);
        // The same six digits are set into every EditText inside the PayPwdEditText.
        for (int i = 0; i < digits.getChildCount(); i++) {
            if (digits.getChildAt(i) instanceof EditText) ((EditText) digits.getChildAt(i)).setText("123456");
        }
        password.findViewById(R.id.title_right_btn).performClick();
        Shop.until(password::isFinishing);
        assertEquals("1", mine("payPasswords").get(0).get("payPasswordStatus"));

        // The right view of the card row removes that card from both the list and the server.
        Shop.rows(cards, R.id.bank_car_no).get(0).findViewById(R.id.right).performClick();  // remove the card
        Shop.until(() -> Shop.rows(cards, R.id.bank_car_no).isEmpty());
        assertTrue(mine("bankCards").isEmpty());
    }

    /** The logged-in teacher's records of a collection. */
    private static List<Map<String, Object>> mine(String collection) {
        // Keeps only user t1's records, in the order the server lists them; an empty list when
        // there are none.
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> r : StandInServer.records(collection)) if ("t1".equals(r.get("userID"))) rows.add(r);
        return rows;
    }
}
