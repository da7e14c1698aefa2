/*
 * Runs the activities web screen through its JavaScript bridge. The page's calls show the share
 * button and open the payment dialog, and the pay way is chosen through ActivityPayWayActivity and
 * the bank card screen. Paying with a password must end in the unconfirmed-payment toast, with no
 * success call back into the page. The test then opens the activity notices, which marks both
 * stored notices read, picks one in edit mode and deletes it. closeScreens runs after every test
 * and lets Shop release the screens it built.
 */
package com.rd.buildeducationxzteacher.ui.activity;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.view.PaymenyDialog.PaymentDialog;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.center.Shop;
import com.rd.buildeducationxzteacher.ui.messagenew.ActivityPayWayActivity;
import com.rd.buildeducationxzteacher.ui.messagenew.MessageActivityActivity;
import com.rd.buildeducationxzteacher.ui.payment.activity.XingyePayChoseCardActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The activities page, its sign-up's payment (unpaid: no bank confirms it), and the activity notices. */
@RunWith(RobolectricTestRunner.class)
public class ActivityActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void closeScreens() {
        // Lets Shop release the screens built in this test, so later tests do not start with them
        // still open.
        Shop.releaseScreens();
    }

    /**
     * Searches only the direct children of the password view for the first EditText. It fails the
     * test if there is none.
     */
    private static EditText hiddenEdit(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof EditText) return (EditText) group.getChildAt(i);
        }
        throw new AssertionError("no password field");
    }

    @Test
    public void anActivitysSignUpPaymentStaysUnpaidAndItsNoticesAreReadAndDeleted() {
        // Copies the first seed card and gives it userID t1, so the card screen lists exactly one
        // card for this teacher.
        Map<String, Object> card = new HashMap<>(StandInServer.records("bankCards").get(0));
        card.put("userID", "t1");                                // the teacher has bound a card
        StandInServer.records("bankCards").add(card);
        Shop.signIn();
        ActivityActivity activities = Robolectric.buildActivity(ActivityActivity.class).setup().get();
        WebView page = activities.findViewById(R.id.xWebView);
        // The page loads from the server's base URL under h5/activity.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(StandInServer.baseUrl() + "h5/activity"));
        // Gets the bridge object registered under "android" and calls its methods directly, as the
        // page's script would.
        ActivityActivity.JavaScriptInterface js = (ActivityActivity.JavaScriptInterface) shadowOf(page).getJavascriptInterface("android");
        js.ShowNavButton("0");                                   // the page shows an activity: it can be shared
        assertEquals(View.VISIBLE, activities.findViewById(R.id.title_share_btn).getVisibility());

        // The order JSON carries id o1, amount 50.00 and the activity title, and the call opens
        // the payment dialog.
        js.showPaymentView("{\"id\":\"o1\",\"chargeAmount\":\"50.00\",\"title\":\"亲子运动会\"}");   // signed up: pay
        Dialog payment = ShadowDialog.getLatestDialog();
        assertTrue(payment instanceof PaymentDialog && payment.isShowing());
        payment.findViewById(R.id.rl_pay_way).performClick();
        ActivityPayWayActivity ways = Shop.next(activities, ActivityPayWayActivity.class);
        Shop.until(() -> ways.findViewById(R.id.ll_xingye_bank).isShown());
        ways.findViewById(R.id.ll_xingye_bank).performClick();
        XingyePayChoseCardActivity cards = Shop.next(ways, XingyePayChoseCardActivity.class);
        // Waits until the teacher's single card row has loaded.
        Shop.until(() -> Shop.rows(cards.findViewById(R.id.xy_card_recycler), R.id.content).size() == 1);
        // Tapping the card sends the choice back, and the dialog's pay-way label changes to the
        // bank card.
        Shop.rows(cards.findViewById(R.id.xy_card_recycler), R.id.content).get(0).findViewById(R.id.content).performClick();
        assertEquals("兴业银行卡支付", ((TextView) payment.findViewById(R.id.tv_pay_way)).getText().toString());
        payment.findViewById(R.id.btn_payment).performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        // Typing the six digits is the only step before the payment result. No further button is
        // pressed.
        hiddenEdit(password.findViewById(R.id.pay_et)).setText("123456");
        // The toast uses a custom view, so its text is read from toast_text.
        Shop.until(() -> ShadowToast.getLatestToast() != null && "支付未完成：未收到支付机构的扣款确认".equals(
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString()));
        // String.valueOf turns a missing script into "null", which never starts with the success
        // prefix, so the check also passes when nothing was evaluated.
        assertFalse(String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).startsWith("javascript:successInfo"));

        MessageActivityActivity notices = Robolectric.buildActivity(MessageActivityActivity.class).setup().get();
        RecyclerView list = notices.findViewById(R.id.rv_activity_notice);
        Shop.until(() -> list.getAdapter().getItemCount() == 2);
        List<Map<String, Object>> stored = StandInServer.records("activityNotices");
        // Opening the notice list marks both stored notices read on the server.
        Shop.until(() -> "1".equals(stored.get(0).get("readStatus")) && "1".equals(stored.get(1).get("readStatus")));

        // The title's right button switches the list to edit mode, where a tap picks a row.
        notices.findViewById(R.id.title_right_btn).performClick();
        // Measuring and laying out at a fixed 1000 by 2000 makes the RecyclerView create child
        // rows to click. The pass runs again after the click so the rows show the new pick.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).performClick();
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);                           // the picked notice's mark shows it picked, the other's not
        // Different constant states of the current drawables mean the two marks show different
        // images.
        assertNotSame(((ImageView) list.getChildAt(0).findViewById(R.id.iv_select)).getDrawable().getCurrent().getConstantState(),
                ((ImageView) list.getChildAt(1).findViewById(R.id.iv_select)).getDrawable().getCurrent().getConstantState());
        notices.findViewById(R.id.tv_delete).performClick();
        // The delete removes the picked notice from both the store and the list, which leaves an2.
        Shop.until(() -> stored.size() == 1 && list.getAdapter().getItemCount() == 1);
        assertEquals("an2", stored.get(0).get("id"));
    }
}
