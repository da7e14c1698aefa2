package com.rd.buildeducationxzteacher;

import android.content.Intent;
import android.net.Uri;

import com.rd.buildeducationxzteacher.model.GoodsInfo;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.center.Shop;
import com.rd.buildeducationxzteacher.ui.main.activity.WebViewActivity;
import com.rd.buildeducationxzteacher.ui.shop.activity.ConfirmOrderActivityNew;
import com.rd.buildeducationxzteacher.ui.shop.activity.ShopCartActivity;
import com.rd.buildeducationxzteacher.ui.user.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mall page's links (type 1 into the cart, 2 buy now, 3 a good's page) land where FilterActivity sends them. */
@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * appendQueryParameter encodes the value, so JSON and full URLs pass through intact. setup
     * runs the activity's start-up before this returns, so its redirect has already been issued.
     */
    private static FilterActivity open(String type, String key, String value) {
        Uri link = Uri.parse("link://filter").buildUpon().appendQueryParameter("type", type).appendQueryParameter(key, value).build();
        return Robolectric.buildActivity(FilterActivity.class, new Intent(Intent.ACTION_VIEW, link)
                .setClass(RuntimeEnvironment.getApplication(), FilterActivity.class)).setup().get();
    }

    @Test
    public void eachLinkTypeLandsOnItsScreen() {
        // Before logIn, type 1 only redirects and finishes, and StandInServer records no cart
        // entry.
        FilterActivity out = open("1", "jsonData", "{\"goodsID\":\"g1\",\"goodsCount\":\"1\"}");
        assertEquals(LoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
        assertTrue(out.isFinishing() && StandInServer.records("cart").isEmpty());          // logged out: log in first

        Shop.logIn();
        FilterActivity add = open("1", "jsonData", "{\"goodsID\":\"g1\",\"goodsCount\":\"2\"}");
        // The add finishes only after its request, so the test waits for isFinishing before it
        // checks the cart screen and the goodsCount of 2 that was sent.
        Shop.until(add::isFinishing);
        Shop.next(add, ShopCartActivity.class);
        assertEquals("2", String.valueOf(StandInServer.records("cart").get(0).get("goodsCount")));

        FilterActivity buy = open("2", "jsonData", "{\"goodsID\":\"g2\",\"goodsCount\":\"1\",\"price\":\"20\"}");
        // Type 2 starts the confirmation straight from this activity, with action fromWeb and the
        // goods parsed from jsonData.
        Intent confirm = shadowOf(buy).getNextStartedActivity();
        assertEquals(ConfirmOrderActivityNew.class.getName(), confirm.getComponent().getClassName());
        assertEquals("fromWeb", confirm.getAction());
        assertEquals("g2", ((GoodsInfo) confirm.getSerializableExtra("goodsInfo")).getGoodsID());

        FilterActivity detail = open("3", "url", StandInServer.baseUrl() + "files/mall/goods-g1.html");
        assertTrue(detail.isFinishing());
        // Type 3 has already finished, and the page is looked for with null rather than detail as
        // its source.
        WebViewActivity page = Shop.next(null, WebViewActivity.class);
        assertEquals(StandInServer.baseUrl() + "files/mall/goods-g1.html", page.getIntent().getStringExtra("url"));
        assertEquals("shop", page.getIntent().getStringExtra("mtype"));
    }
}
