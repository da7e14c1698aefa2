/*
 * Walks one goods of the finished order o3 through an after-sale request on MyOrderDetailActivity
 * and MyOrderAfterSalesActivity. The test checks the goods record's afterSaleStatus and the 退款/售后
 * tab, then cancels the request from the detail screen. A second test presets the status on the
 * record before opening the detail and checks its title. goods() reads and edits the first goods
 * map of o3 in StandInServer's records, so a put there changes what the screen loads.
 */
package com.rd.buildeducationxzteacher.ui.center;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** A finished order's goods: pick a reason, submit -> the goods shows its after-sale state and details, the order is under 退款/售后; cancel -> normal again. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderAfterSalesActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void applyForAfterSaleAndCancelIt() throws InterruptedException {
        Shop.logIn();
        // The same extras the order list passes: the order and the goods to show.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MyOrderDetailActivity.class)
                .putExtra("orderId", "o3").putExtra("goodsId", "g3");                // as the order list opens it
        ActivityController<MyOrderDetailActivity> controller = Robolectric.buildActivity(MyOrderDetailActivity.class, open).setup();
        MyOrderDetailActivity detail = controller.get();
        RecyclerView goods = detail.findViewById(R.id.activity_my_center_order_detail_goods_rv);
        // The goods list fills in after the server answers; the after-sales button only exists
        // once its row is bound.
        Shop.until(() -> shown(goods, R.id.item_center_my_order_detail_list_after_sales_tv) != null);
        assertEquals("已签收", Shop.text(detail, R.id.activity_my_order_detail_virtual_content_tv));   // the finished order's logistics row
        shown(goods, R.id.item_center_my_order_detail_list_after_sales_tv).performClick();
        MyOrderAfterSalesActivity sales = Shop.next(detail, MyOrderAfterSalesActivity.class);

        // Opens the reason picker; the reason text is only set once Center.pickReason chooses an
        // entry.
        sales.findViewById(R.id.activity_order_after_sales_reason_rl).performClick();
        Center.pickReason(sales, "尺码不合适");
        assertEquals("尺码不合适", Shop.text(sales, R.id.activity_order_after_sales_reason_tv));
        ((TextView) sales.findViewById(R.id.activity_order_after_sales_person_et)).setText("王丽");
        ((TextView) sales.findViewById(R.id.activity_order_after_sales_reason_code_et)).setText("13800000001");
        Thread.sleep(600);                                                             // taps closer than 0.5 s are dropped
        sales.findViewById(R.id.activity_order_after_sales_btn).performClick();
        // The after-sales screen finishes only after a successful submit, so the record checks
        // below see the server's updated state.
        Shop.until(sales::isFinishing);
        // afterSaleStatus moves from 0 to 1 on the request and back to 0 on cancelling it.
        assertEquals("1", goods().get("afterSaleStatus"));
        assertEquals("22", goods().get("backGoodsReaseonKey"));
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        // Tab 6 is the seventh page, whose fragment carries the title "7".
        XRecyclerView returns = MyOrderActivityTest.list(orders, orders.findViewById(R.id.vPager), 6);   // 退款/售后 lists it
        Shop.until(() -> Shop.rows(returns, R.id.item_center_my_order_list_status_tv).size() == 1);
        assertEquals("售后", ((TextView) Shop.rows(returns, R.id.item_center_my_order_list_status_tv).get(0)
                .findViewById(R.id.item_center_my_order_list_status_tv)).getText().toString());

        controller.pause().resume();                                                   // back on the order
        String returning = detail.getString(R.string.good_status_title_return_goods_in);
        // After resume the goods row shows the returning status, read from the app's string
        // resource rather than hard-coded.
        Shop.until(() -> shown(goods, R.id.item_center_my_order_item_status_tv) != null
                && returning.equals(((TextView) shown(goods, R.id.item_center_my_order_item_status_tv)).getText().toString()));
        shown(goods, R.id.item_center_my_order_detail_list_item_detail_tv).performClick();        // 售后详情: what was asked
        MyOrderReturnGoodDetailActivity asked = Shop.next(detail, MyOrderReturnGoodDetailActivity.class);
        Shop.until(() -> "尺码不合适".equals(Shop.text(asked, R.id.activity_my_order_detail_return_ordermessage_reason_tv)));
        // The request's detail shows the refund amount formatted with the ¥ sign and two decimals.
        assertEquals("¥88.00", Shop.text(asked, R.id.activity_my_order_detail_return_ordermessage_price_tv));
        shown(goods, R.id.item_center_my_order_detail_list_refund_cancel_tv).performClick();
        // Confirms the cancellation dialog; the detail screen finishes once the server accepts.
        Shop.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Shop.until(detail::isFinishing);
        assertEquals("0", goods().get("afterSaleStatus"));
    }

    /** A finished order whose goods is being returned is titled 退货中, not 交易成功. */
    @Test
    public void aFinishedOrderBeingReturnedSaysSo() {
        Shop.logIn();
        // Set before the activity is built, so the detail's first load already sees the status.
        goods().put("afterSaleStatus", "1");                                           // a return asked for earlier
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MyOrderDetailActivity.class)
                .putExtra("orderId", "o3").putExtra("goodsId", "g3");
        MyOrderDetailActivity detail = Robolectric.buildActivity(MyOrderDetailActivity.class, open).setup().get();
        // Waits for the load to finish, using the logistics row, before reading the title.
        Shop.until(() -> "已签收".equals(Shop.text(detail, R.id.activity_my_order_detail_virtual_content_tv)));
        assertEquals("退货中", Shop.text(detail, R.id.activity_my_order_detail_status_title_tv));
    }

    /**
     * Returns null when o3 is not in the records. The cast assumes goodsList holds maps.
     */
    private static Map<String, Object> goods() {
        for (Map<String, Object> order : StandInServer.records("orders")) {
            if ("o3".equals(order.get("orderID"))) return ((List<Map<String, Object>>) order.get("goodsList")).get(0);
        }
        return null;
    }

    /** The shown view with this id in the goods list, or null. */
    private static View shown(RecyclerView list, int id) {
        return Center.onScreen(list, id);
    }
}
