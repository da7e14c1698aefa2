/*
 * Drives MyOrderActivity against the records StandInServer holds, across the order lists of its
 * seven pager tabs. The first test orders two goods in the app, cancels that order, buys it again
 * from the cancelled tab, buys a received order again, follows a shipped order's logistics and
 * confirms its receipt, checking the server's records after each change. The second test changes a
 * record behind the screen and expects the list to reload on pause and resume. Both reach a tab's
 * list through list(), which shows the page and waits for its fragment to build its view.
 */
package com.rd.buildeducationxzteacher.ui.center;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.baseline.widget.AppCacheWebView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.center.fragment.OrderListFragment;
import com.rd.buildeducationxzteacher.ui.main.activity.WebViewActivity;
import com.rd.buildeducationxzteacher.ui.shop.activity.ShopCartActivity;
import com.rd.buildeducationxzteacher.ui.shop.activity.ShopCartActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The seven status tabs; cancel an unpaid order made in the app -> in the cancelled tab -> buy again; buy a one-goods order again -> its page; a shipped order's logistics steps, its receipt confirmed. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void cancelAnUnpaidOrderBuyItAgainAndFollowAShippedOne() throws InterruptedException {
        Shop.logIn();
        String mine = ShopCartActivityTest.order("g1", "g4");                           // two goods, ordered in the app
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        ViewPager pager = orders.findViewById(R.id.vPager);
        // One page per status tab; list() below is only used with indexes 0 to 6.
        assertEquals(7, pager.getAdapter().getCount());
        XRecyclerView all = list(orders, pager, 0);
        // The all tab waits for four rows, counting the order just placed; the newest is row 0.
        Shop.until(() -> Shop.rows(all, R.id.item_center_my_order_list_status_tv).size() == 4);
        // The heading may name either goods before 等2件商品, so the regex accepts both names.
        String heading = ((TextView) Shop.rows(all, R.id.item_center_my_order_list_tab_tv).get(0).findViewById(R.id.item_center_my_order_list_tab_tv)).getText().toString();
        assertTrue(heading, heading.matches("(儿童绘本套装|恐龙科普绘本)等2件商品"));      // the new order's heading: its goods
        // 64.00 is the two goods' prices shown in the cart below, 39.00 + 25.00.
        assertEquals("64.00", ((TextView) Shop.rows(all, R.id.item_center_my_order_list_all_price_tv).get(0)
                .findViewById(R.id.item_center_my_order_list_all_price_tv)).getText().toString());   // its total as money

        XRecyclerView unpaid = list(orders, pager, 1);                                  // 待付款: the newest first
        // Two unpaid rows: the new order and o1, which the second test finds there alone.
        Shop.until(() -> Shop.rows(unpaid, R.id.item_center_my_order_list_status_tv).size() == 2);
        Center.onScreen(unpaid, R.id.item_center_my_order_list_cancel_order_tv).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();       // the dialog's buttons show their words
        Shop.readable(dialog, "取消");
        Shop.readable(dialog, "确定").performClick();
        // Waits for both the toast and the shorter list, since the list only reloads after the
        // server answers.
        Shop.until(() -> "取消订单成功".equals(Shop.toast()) && Shop.rows(unpaid, R.id.item_center_my_order_list_status_tv).size() == 1);
        // records("orders") lists the newest order first, so index 0 is the one just cancelled,
        // now with status 4.
        assertEquals(mine, StandInServer.records("orders").get(0).get("orderID"));
        assertEquals("4", StandInServer.records("orders").get(0).get("orderStatus"));

        XRecyclerView cancelled = list(orders, pager, 5);                               // 已取消 -> 再次购买: both goods in the cart
        Shop.until(() -> Shop.rows(cancelled, R.id.item_center_my_order_list_status_tv).size() == 1);
        assertEquals(orders.getString(R.string.order_status_title_have_cancel), ((TextView) Shop.rows(cancelled,
                R.id.item_center_my_order_list_status_tv).get(0).findViewById(R.id.item_center_my_order_list_status_tv)).getText().toString());
        Center.onScreen(cancelled, R.id.item_center_my_order_list_buy_again_tv).performClick();
        // The cart is only opened once the tap has queued a start intent; Shop.next then takes
        // that intent.
        Shop.until(() -> org.robolectric.Shadows.shadowOf(orders).peekNextStartedActivity() != null);
        ShopCartActivity cart = Shop.next(orders, ShopCartActivity.class);
        RecyclerView goods = cart.findViewById(R.id.rv_shop_cart);
        Shop.until(() -> Shop.rows(goods, R.id.rb_select).size() == 2);
        String shown = Shop.texts(goods);
        assertTrue(shown, shown.contains("儿童绘本套装\n") && shown.contains("39.00\n") && shown.contains("恐龙科普绘本\n") && shown.contains("25.00\n"));

        XRecyclerView received = list(orders, pager, 4);                                // 已收货, one goods -> 再次购买: its page
        Shop.until(() -> Shop.rows(received, R.id.item_center_my_order_list_status_tv).size() == 1);
        Center.onScreen(received, R.id.item_center_my_order_list_buy_again_tv).performClick();
        WebViewActivity page = Shop.next(orders, WebViewActivity.class);
        String url = shadowOf(((AppCacheWebView) page.findViewById(R.id.webview)).getDXHWebView()).getLastLoadedUrl();
        // startsWith allows anything the screen appends after the goods page's path.
        assertTrue(url, url.startsWith(StandInServer.baseUrl() + "files/mall/goods-g3.html"));

        XRecyclerView shipped = list(orders, pager, 3);                                 // 待收货
        Shop.until(() -> Shop.rows(shipped, R.id.item_center_my_order_list_status_tv).size() == 1);
        Center.onScreen(shipped, R.id.item_center_my_order_list_look_logistics_tv).performClick();
        MyOrderLogisticsActivity logistics = Shop.next(orders, MyOrderLogisticsActivity.class);
        // Waits on the courier number because the logistics page fills in from a server answer
        // after it opens.
        Shop.until(() -> Shop.text(logistics, R.id.courier_number_tv).equals("SF1234567890"));
        assertEquals("顺丰速运", Shop.text(logistics, R.id.courier_company_tv));
        XRecyclerView steps = logistics.findViewById(R.id.activity_my_order_logistics_rv);
        Shop.until(() -> steps.getAdapter().getItemCount() >= 2);

        // Kept so the wait below cannot be met by a dialog that was already open before the tap.
        Dialog before = ShadowDialog.getLatestDialog();                    // 确认收货: the result shown, the order finished
        Center.onScreen(shipped, R.id.item_center_my_order_list_confirm_goods_tv).performClick();
        Shop.until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && Shop.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null);   // the answer's dialog, not the loading one
        View result = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Shop.texts(result), Shop.texts(result).startsWith("已确认收货\n"));
        // o2 is looked up by id rather than by position, since its place in the records is not
        // fixed.
        assertEquals("3", StandInServer.records("orders").stream().filter(o -> "o2".equals(o.get("orderID"))).findFirst().get().get("orderStatus"));
        Shop.find(result, "确定").performClick();
        // Once the result dialog is dismissed, the shipped list reloads and no longer holds o2.
        Shop.until(() -> Shop.rows(shipped, R.id.item_center_my_order_list_status_tv).isEmpty());
    }

    @Test
    public void theListsShowTheServersOrdersOnReturn() {
        Shop.logIn();
        org.robolectric.android.controller.ActivityController<MyOrderActivity> screen = Robolectric.buildActivity(MyOrderActivity.class).setup();
        MyOrderActivity orders = screen.get();
        XRecyclerView unpaid = list(orders, orders.findViewById(R.id.vPager), 1);
        Shop.until(() -> Shop.rows(unpaid, R.id.item_center_my_order_list_status_tv).size() == 1);   // o1
        // The edit goes straight into the server's record, so only a reload can show it.
        StandInServer.records("orders").get(0).put("orderStatus", "4");                             // cancelled meanwhile, e.g. on its page
        // Pausing and resuming the activity triggers the reload; the list must become empty
        // without being recreated.
        screen.pause().resume();
        Shop.until(() -> Shop.rows(unpaid, R.id.item_center_my_order_list_status_tv).isEmpty());
    }

    /** The order list of a tab, the tab shown. */
    static XRecyclerView list(MyOrderActivity orders, ViewPager pager, int tab) {
        // false switches the page at once, without a scroll animation to wait for.
        pager.setCurrentItem(tab, false);
        // The pager builds page fragments lazily, so the fragment and its view may appear only
        // after some looping.
        Shop.until(() -> fragment(orders, pager, tab) != null);
        return fragment(orders, pager, tab).getView().findViewById(R.id.fragmnet_order_list_rv);
    }

    /**
     * Matches by the fragment's "title" argument, the tab index plus one as text (tab 5 is "6"),
     * because the pager keeps several pages alive. Every OrderListFragment with a view must carry
     * arguments, or getString fails on null.
     */
    private static Fragment fragment(MyOrderActivity orders, ViewPager pager, int tab) {
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderListFragment && f.getView() != null
                    && String.valueOf(tab + 1).equals(f.getArguments().getString("title"))) return f;
        }
        // Null while the page is not yet attached or has no view; list() keeps waiting.
        return null;
    }
}
