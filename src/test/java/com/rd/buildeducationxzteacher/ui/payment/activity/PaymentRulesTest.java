/*
 * Checks what the payment screens refuse before anything is sent and what follows a payment
 * answer, under Robolectric with the ServerRule in place. Each test logs in through Shop, builds
 * one screen with the extras it reads, clicks its button, then checks the toast Shop reports, the
 * next started screen or the records StandInServer holds. The three tests share no state beyond
 * what the rule and the log-in set up, so each one can run alone.
 */
package com.rd.buildeducationxzteacher.ui.payment.activity;

import android.content.Intent;
import android.widget.EditText;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.api.even.PayEvent;
import com.rd.buildeducationxzteacher.model.BankCardInfo;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.center.MyOrderActivity;
import com.rd.buildeducationxzteacher.ui.center.Shop;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the paying and card screens keep: what they refuse before sending, what the server's answers lead to. */
@RunWith(RobolectricTestRunner.class)
public class PaymentRulesTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void aCardNumberIsRefusedWhenEmptyBoundAlreadyOrOfABankNotServed() {
        Shop.logIn("13800000002");
        // The screen compares a typed number against the card list passed in the "info" extra, so
        // the already-bound refusal needs this same number both in that list and in the field.
        BankCardInfo bound = new BankCardInfo();
        bound.setBankCardNO("6229091111222233");
        AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AddBankCardActivity.class).putExtra("info", new ArrayList<>(Collections.singletonList(bound)))).setup().get();
        EditText number = add.findViewById(R.id.bank_card_number_et);
        // The first click has the number field still empty, so the screen refuses at once.
        add.findViewById(R.id.next_btn).performClick();
        assertEquals("请输入银行卡号", Shop.toast());
        number.setText("6229091111222233");
        add.findViewById(R.id.next_btn).performClick();
        assertEquals("该卡已绑定", Shop.toast());
        number.setText("4000001234567890");
        add.findViewById(R.id.next_btn).performClick();
        // The unsupported-bank refusal is waited for rather than asserted straight away, while the
        // two refusals before it are checked as soon as the click returns.
        Shop.until(() -> "暂不支持该银行的卡".equals(Shop.toast()));
        // None of the three refused inputs may lead anywhere; a started screen would show up here
        // as a non-null intent.
        assertNull(shadowOf(add).getNextStartedActivity());
    }

    @Test
    public void detailsNeedTheAgreementAndAPasswordSixDigits() {
        Shop.logIn("13800000001");
        // Built with no extras; only the typed fields and the agreement matter for this check.
        InputBankCardDetailsActivity details = Robolectric.buildActivity(InputBankCardDetailsActivity.class).setup().get();
        ((EditText) details.findViewById(R.id.name_et)).setText("王丽");
        ((EditText) details.findViewById(R.id.id_card_num_et)).setText("110101199001011234");
        ((EditText) details.findViewById(R.id.phont_et)).setText("13800000001");
        // The name, ID and phone fields are filled and the agreement is left unticked, so the
        // missing agreement is the only reason left for the refusal.
        details.findViewById(R.id.next_btn).performClick();
        assertEquals("请选择服务协议", Shop.toast());

        SetPayPassWordActivity password = Robolectric.buildActivity(SetPayPassWordActivity.class).setup().get();
        ((EditText) ((android.view.ViewGroup) password.findViewById(R.id.pay_et)).getChildAt(0)).setText("1234");
        password.findViewById(R.id.title_right_btn).performClick();
        assertEquals(password.getString(R.string.please_input_password), Shop.toast());   // unfinished digits are not taken
        // Every stored pay-password record must carry userID "t2". The loop also passes when there
        // are no records at all.
        for (Map<String, Object> r : StandInServer.records("payPasswords")) assertEquals("t2", r.get("userID"));
    }

    @Test
    public void weChatsAnswerPaidIsCheckedWithTheServerWhichConfirmsNothing() {
        Shop.logIn("13800000001");
        PaymentMethodActivity pay = Robolectric.buildActivity(PaymentMethodActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PaymentMethodActivity.class).putExtra("orderID", "o1").putExtra("orderType", "0").putExtra("price", "39")).setup().get();
        // The test builds the answer event itself and posts it on the default EventBus. msgWhat
        // and errorCode are set to the values the comment calls WeChat's paid answer.
        PayEvent paid = new PayEvent();                                                   // WeChat's answer "paid"
        paid.setMsgWhat(800);
        paid.setErrorCode(0);
        EventBus.getDefault().post(paid);
        Pay.await(pay, MyOrderActivity.class);                                            // on to the order list
        assertTrue(Shop.toast().startsWith("支付未完成"));                                  // not "支付成功"
        // The first order record is still at status "0", the same value the cart test treats as
        // unpaid, so the event alone did not get the order marked paid.
        assertEquals("0", StandInServer.records("orders").get(0).get("orderStatus"));
    }
}
