/*
 * A Robolectric test of the class payment overview, working against StandInServer. It reads the
 * paid and unpaid counts and sends a reminder to the unpaid children. It then opens one child's
 * records, swipes one open and deletes it, and finally switches class through a popup list. The
 * record screen is found through Pay.nextIntent and counted through Pay.count, which reads the
 * adapter by reflection. Pay.swipeOpen and Pay.tapShown only act on views the screen shows whole.
 */
package com.rd.buildeducationxzteacher.ui.payment.activity;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.center.Shop;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A class's children with paid / unpaid status; remind the unpaid; a child's records, one deleted. */
@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

    /**
     * A JUnit rule applied around each test method.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void classStatusRemindAndDeleteARecord() {
        Shop.logIn("13800000001");
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        // The count line only reads (2人) once the class has loaded.
        Shop.until(() -> Shop.text(payment, R.id.total_student_tv).equals("(2人)"));
        assertEquals("(1)", Shop.text(payment, R.id.unpay_tv));
        assertEquals("(1)", Shop.text(payment, R.id.payed_tv));

        payment.findViewById(R.id.title_right_edit_btn).performClick();           // remind the unpaid
        Dialog dialog = ShadowDialog.getLatestDialog();
        Shop.find(dialog.getWindow().getDecorView(), "确定").performClick();
        Shop.until(() -> !StandInServer.records("paymentTips").isEmpty() && "操作成功".equals(Shop.toast()));
        Map<String, Object> tip = StandInServer.records("paymentTips").get(0);
        // The reminder goes only to k2, the single unpaid child, written as a JSON array.
        assertEquals("[\"k2\"]", tip.get("childIDs"));

        // onItemClick is called directly for position 0 with no view.
        payment.onItemClick(null, 0);                                            // 刘小宝's records
        // nextIntent checks the activity's shadow first, then the application's.
        ActivityController<PaymentListActivity> recordsScreen = Robolectric.buildActivity(PaymentListActivity.class,
                Pay.nextIntent(payment)).setup();
        PaymentListActivity records = recordsScreen.get();
        Shop.until(() -> Pay.count(records) == 2);
        RecyclerView list = records.findViewById(R.id.recyclerView);
        shadowOf(Looper.getMainLooper()).idle();                                  // the month's title above its first record
        // The first record starts below the top, which leaves room for the month title above it,
        // and the second record follows with no gap.
        assertTrue(list.getChildAt(0).getTop() > 0);
        assertEquals(list.getChildAt(0).getBottom(), list.getChildAt(1).getTop());
        // The row holding 12月伙食费 is swiped left until its menu is whole on screen, and then its 删除
        // is tapped.
        Pay.tapShown(Pay.swipeOpen(records.findViewById(R.id.recyclerView), "12月伙食费"), "删除");   // swiped left: its 删除
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Shop.until(() -> StandInServer.records("paymentRecords").size() == 1);
        // Pausing and resuming reloads the list, so a load that answered before the delete cannot
        // leave 2 rows showing.
        recordsScreen.pause().resume();                                          // an earlier load may land late: shown again
        Shop.until(() -> Pay.count(records) == 1);
        // pr1 is the record that remains.
        assertEquals("pr1", StandInServer.records("paymentRecords").get(0).get("paymentID"));

        payment.findViewById(R.id.rl_class).performClick();                       // pick 小二班
        shadowOf(Looper.getMainLooper()).idle();
        ListView classes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_add);
        // For a ListView, tapShown goes through performItemClick on the list's direct child that
        // holds the text.
        Pay.tapShown(classes, "小二班");
        Shop.until(() -> Shop.text(payment, R.id.total_student_tv).equals("(1人)"));
        assertEquals("小二班", Shop.text(payment, R.id.class_name));
        // 小二班 has one child, and that child is unpaid.
        assertEquals("(1)", Shop.text(payment, R.id.unpay_tv));
    }
}
