/*
 * Covers the cart from adding goods to an unpaid order, plus the price sent to payment and saving
 * a size changed while editing. Goods go into the cart by calling the good page's Java methods
 * directly. The cart's title button switches edit mode on and off, and its account button deletes
 * the chosen rows in edit mode or settles them otherwise. Settling opens the confirm screen, whose
 * adapter must hold the server's confirm info before submit is clicked; submit then closes it and
 * starts the payment screen. The tests sleep 600 ms before each tap that follows soon after
 * another, because taps less than 0.5 s apart are dropped.
 */
package com.rd.buildeducationxzteacher.ui.shop.activity;

import android.view.View;

import com.rd.buildeducationxzteacher.ui.center.Shop;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.addressbooknew.Screens;
import com.rd.buildeducationxzteacher.ui.main.activity.WebViewActivity;
import com.rd.buildeducationxzteacher.ui.payment.activity.PaymentMethodActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Three goods into the cart (badge 3) -> one more of one, another deleted -> settle -> the default address -> submit -> the payment screen; the order is unpaid. */
@RunWith(RobolectricTestRunner.class)
public class ShopCartActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /** An unpaid order of these goods placed in the app: into the cart from their pages, all chosen, settled, submitted. */
    public static String order(String... goodsIDs) throws InterruptedException {
        // The URL only gives the page something to open; every cart action below is a direct call
        // on the page's methods.
        ActivityHelper.startWebView("http://127.0.0.1/goods.html", "商品详情", "shop");
        // The page is started from no earlier screen, so null is passed as the screen that started
        // it.
        WebViewActivity page = Shop.next(null, WebViewActivity.class);
        for (String id : goodsIDs) page.RequestJsAddShoppingCar("{\"goodsID\":\"" + id + "\",\"goodsCount\":\"1\"}");
        // The badge must show the number of IDs passed in. For three IDs it has to read "3".
        Shop.until(() -> String.valueOf(goodsIDs.length).equals(Shop.text(page, R.id.unreadLabelTv)));
        Thread.sleep(600);
        page.findViewById(R.id.title_right_btn).performClick();
        ShopCartActivity cart = Shop.next(page, ShopCartActivity.class);
        RecyclerView goods = cart.findViewById(R.id.rv_shop_cart);
        Shop.until(() -> Shop.rows(goods, R.id.rb_select).size() == goodsIDs.length);
        // Each row's select box is clicked once, so every row ends up chosen.
        for (int i = 0; i < goodsIDs.length; i++) Shop.rows(goods, R.id.rb_select).get(i).findViewById(R.id.rb_select).performClick();
        // Laying the list out again draws the rows as chosen before settling.
        Shop.layout(goods);
        Thread.sleep(600);
        cart.findViewById(R.id.tv_account).performClick();
        ConfirmOrderActivityNew confirm = Shop.next(cart, ConfirmOrderActivityNew.class);
        // Submitting needs the confirm info the adapter holds, so the wait reads the adapter's
        // private field until that info is set.
        Shop.until(() -> org.robolectric.util.ReflectionHelpers.<com.rd.buildeducationxzteacher.ui.shop.adapter.ConfirmOrderAdapterNew>getField(confirm, "mAdapter")
                .getMyConfirmInfo() != null);
        confirm.findViewById(R.id.tv_submit_order).performClick();
        Shop.until(confirm::isFinishing);
        // getNextStartedActivity removes the intent it returns. Whichever holds the payment
        // screen's intent, the confirm screen or the application, gives it up here and the screen
        // is never built.
        if (shadowOf(confirm).getNextStartedActivity() == null) shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();  // the payment screen, left unopened
        // The first order record is returned, so this relies on no order existing before the call.
        return (String) StandInServer.records("orders").get(0).get("orderID");
    }

    @Test
    public void twoGoodsToAnUnpaidOrder() throws InterruptedException {
        Shop.logIn();
        ActivityHelper.startWebView("http://127.0.0.1/goods-g1.html", "商品详情", "shop");      // a good's page
        WebViewActivity page = Shop.next(null, WebViewActivity.class);
        page.RequestJsAddShoppingCar("{\"goodsID\":\"g1\",\"goodsCount\":\"1\"}");            // as its page's script asks
        // The second good is added only after the first is stored, so the two additions reach the
        // cart one after the other.
        Shop.until(() -> StandInServer.records("cart").size() == 1);
        page.RequestJsAddShoppingCar("{\"goodsID\":\"g2\",\"goodsCount\":\"1\"}");
        Shop.until(() -> "2".equals(Shop.text(page, R.id.unreadLabelTv)));
        View badge = page.findViewById(R.id.unreadLabelTv);                            // the count by the cart button, top right
        Screens.layOutAtDisplaySize(badge);
        int[] at = new int[2];
        badge.getLocationOnScreen(at);
        // The badge must sit in the right half and the top quarter. For a root view 1080 by 1920,
        // that means x > 540 and y < 480.
        assertTrue(at[0] > badge.getRootView().getWidth() / 2 && at[1] < badge.getRootView().getHeight() / 4);
        page.RequestJsAddShoppingCar("{\"goodsID\":\"g4\",\"goodsCount\":\"1\"}");
        Shop.until(() -> "3".equals(Shop.text(page, R.id.unreadLabelTv)));

        Thread.sleep(600);                                                             // taps closer than 0.5 s are dropped
        page.findViewById(R.id.title_right_btn).performClick();
        ShopCartActivity cart = Shop.next(page, ShopCartActivity.class);
        RecyclerView goods = cart.findViewById(R.id.rv_shop_cart);
        Shop.until(() -> Shop.rows(goods, R.id.rb_select).size() == 3);
        Thread.sleep(600);
        cart.findViewById(R.id.title_right_btn).performClick();                      // 编辑: one more 儿童绘本套装, saved
        // Row 2 and cart record 2 are the same good, the one the order later lists as g1 with
        // count 2. After one plus click, its count goes from 1 to 2.
        Shop.rows(goods, R.id.rb_select).get(2).findViewById(R.id.iv_plus).performClick();
        Thread.sleep(600);
        // The same title button that turned edit mode on now saves, which gives the success toast.
        cart.findViewById(R.id.title_right_btn).performClick();
        Shop.until(() -> "保存成功".equals(Shop.toast()));
        assertEquals("2", StandInServer.records("cart").get(2).get("goodsCount"));
        Shop.until(() -> "2".equals(((android.widget.TextView) Shop.rows(goods, R.id.rb_select).get(2).findViewById(R.id.tv_num)).getText().toString()));
        Thread.sleep(600);
        cart.findViewById(R.id.title_right_btn).performClick();                      // 编辑: 恐龙科普绘本 deleted
        // With edit mode on, choosing row 0 and pressing the account button deletes it. The later
        // check shows this row held g4, so rows list the goods in the reverse of the order they
        // were added.
        Shop.rows(goods, R.id.rb_select).get(0).findViewById(R.id.rb_select).performClick();
        Shop.layout(goods);
        Thread.sleep(600);
        // Here the account button deletes rather than settles, because edit mode is on.
        cart.findViewById(R.id.tv_account).performClick();
        Shop.until(() -> "删除成功".equals(Shop.toast()) && Shop.rows(goods, R.id.rb_select).size() == 2);
        assertTrue(StandInServer.records("cart").stream().noneMatch(g -> "g4".equals(g.get("goodsID"))));
        // Both rows that remain are chosen so that both goods go into the order.
        Shop.rows(goods, R.id.rb_select).get(0).findViewById(R.id.rb_select).performClick();
        Shop.rows(goods, R.id.rb_select).get(1).findViewById(R.id.rb_select).performClick();
        Shop.layout(goods);                                                           // the rows drawn as chosen
        Thread.sleep(600);
        cart.findViewById(R.id.tv_account).performClick();                            // settle
        ConfirmOrderActivityNew confirm = Shop.next(cart, ConfirmOrderActivityNew.class);
        // Settling waits until the default address text appears among the confirm screen's texts.
        Shop.until(() -> Shop.texts(confirm.getWindow().getDecorView()).contains("北京市-北京市-朝阳区幸福路1号"));
        Shop.until(() -> org.robolectric.util.ReflectionHelpers.<com.rd.buildeducationxzteacher.ui.shop.adapter.ConfirmOrderAdapterNew>getField(confirm, "mAdapter")
                .getMyConfirmInfo() != null);                                       // the submit needs the server's confirm info

        confirm.findViewById(R.id.tv_submit_order).performClick();
        Shop.until(confirm::isFinishing);
        PaymentMethodActivity pay = Shop.next(confirm, PaymentMethodActivity.class);
        Map<String, Object> order = StandInServer.records("orders").get(0);
        assertEquals(order.get("orderID"), pay.getIntent().getStringExtra("orderID"));
        assertEquals("0", order.get("orderStatus"));                                   // unpaid
        // The order holds exactly the two goods left in the cart, and g1 must carry the count
        // saved while editing.
        assertEquals(2, ((List<?>) order.get("goodsList")).size());
        assertTrue(((List<?>) order.get("goodsList")).stream().anyMatch(g -> "g1".equals(((Map<?, ?>) g).get("goodsID")) && "2".equals(((Map<?, ?>) g).get("goodsCount"))));
        // Submitting the order empties the cart records.
        assertTrue(StandInServer.records("cart").isEmpty());
    }

    /** The cart of one good (as many as asked) opened from its page. */
    private static ShopCartActivity cartOf(String goodsID, int count) throws InterruptedException {
        ActivityHelper.startWebView("http://127.0.0.1/goods-" + goodsID + ".html", "商品详情", "shop");
        WebViewActivity page = Shop.next(null, WebViewActivity.class);
        page.RequestJsAddShoppingCar("{\"goodsID\":\"" + goodsID + "\",\"goodsCount\":\"" + count + "\"}");
        Shop.until(() -> StandInServer.records("cart").size() == 1);
        Thread.sleep(600);
        page.findViewById(R.id.title_right_btn).performClick();
        ShopCartActivity cart = Shop.next(page, ShopCartActivity.class);
        Shop.until(() -> Shop.rows(cart.findViewById(R.id.rv_shop_cart), R.id.rb_select).size() == 1);
        return cart;
    }

    @Test
    public void threeOfAGoodAt19Point90AreCharged59Point7() throws InterruptedException {
        Shop.logIn();
        // The price is changed in StandInServer's goods record before the page adds the good, so
        // the cart and the order both use 19.90.
        StandInServer.records("goods").stream().filter(g -> "g1".equals(g.get("goodsID"))).findFirst().get().put("goodsPrice", "19.90");
        ShopCartActivity cart = cartOf("g1", 3);
        RecyclerView goods = cart.findViewById(R.id.rv_shop_cart);
        Shop.rows(goods, R.id.rb_select).get(0).findViewById(R.id.rb_select).performClick();
        Shop.layout(goods);
        Thread.sleep(600);
        cart.findViewById(R.id.tv_account).performClick();                            // settle
        ConfirmOrderActivityNew confirm = Shop.next(cart, ConfirmOrderActivityNew.class);
        Shop.until(() -> org.robolectric.util.ReflectionHelpers.<com.rd.buildeducationxzteacher.ui.shop.adapter.ConfirmOrderAdapterNew>getField(confirm, "mAdapter")
                .getMyConfirmInfo() != null);
        confirm.findViewById(R.id.tv_submit_order).performClick();
        Shop.until(confirm::isFinishing);
        // Three at 19.90 make 59.70, and the payment screen receives the string "59.7", without
        // the trailing zero.
        assertEquals("59.7", shadowOf(confirm).getNextStartedActivity().getStringExtra("price"));   // what the payment asks for
    }

    @Test
    public void aSizeChangedWhileEditingIsSavedOnceItsRowIsChosen() throws InterruptedException {
        Shop.logIn();
        ShopCartActivity cart = cartOf("g1", 1);
        RecyclerView goods = cart.findViewById(R.id.rv_shop_cart);
        Thread.sleep(600);
        // Edit mode on.
        cart.findViewById(R.id.title_right_btn).performClick();                      // 编辑
        // Clicking rl_down opens a popup whose web view lists the sizes.
        Shop.rows(goods, R.id.rb_select).get(0).findViewById(R.id.rl_down).performClick();   // its size: the page picks 精装版
        android.webkit.WebView sizes = ((com.android.baseline.widget.AppCacheWebView) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(R.id.webview)).getDXHWebView();
        ((com.rd.buildeducationxzteacher.ui.shop.view.ChooseSizePopup) shadowOf(sizes).getJavascriptInterface("android")).RequestJSEditGoodsCompletion(
                "{\"goodsID\":\"g1\",\"goodsTitle\":\"儿童绘本套装\",\"specificationGroupName\":\"精装版\",\"goodsPrice\":\"39.00\",\"goodsCount\":\"1\",\"drawType\":\"0\"}");
        // Waits until the row shows the new size before choosing that row.
        Shop.until(() -> Shop.find(goods, "精装版") != null);
        Shop.rows(goods, R.id.rb_select).get(0).findViewById(R.id.rb_select).performClick();   // then the row chosen
        Shop.layout(goods);
        Thread.sleep(600);
        // Edit mode off: the save carries the new size to cart record 0 only because its row was
        // chosen first.
        cart.findViewById(R.id.title_right_btn).performClick();                      // 完成
        Shop.until(() -> "保存成功".equals(Shop.toast()));
        assertEquals("精装版", StandInServer.records("cart").get(0).get("specificationGroupName"));
    }
}
