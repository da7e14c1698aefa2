/*
 * Runs the mall search from the mall screen to a good's page, then collects and uncollects that
 * good. The test waits for the mall's first tab to load its page, opens search, submits a keyword
 * with the keyboard action and waits for two result rows. It then opens the first row's page and
 * calls the page's collect method twice, checking the collection records StandInServer keeps after
 * each call.
 */
package com.rd.buildeducationxzteacher.ui.shop.activity;

import com.rd.buildeducationxzteacher.ui.center.Shop;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.android.baseline.widget.AppCacheWebView;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.center.SchoolMatchActivity;
import com.rd.buildeducationxzteacher.ui.main.activity.WebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The mall's search: a keyword lists the matching goods; a good's page collects and uncollects it. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void searchGoodsAndCollectOne() throws InterruptedException {
        Shop.logIn();
        SchoolMatchActivity mall = Robolectric.buildActivity(SchoolMatchActivity.class).setup().get();
        // The wait ends only once the first tab's web view exists and its last URL starts with the
        // server's base URL plus the shop index path with id m1 and more parameters after the "&".
        Shop.until(() -> mall.findViewById(R.id.item_shop_web_view) != null
                && String.valueOf(shadowOf(((AppCacheWebView) mall.findViewById(R.id.item_shop_web_view)).getDXHWebView()).getLastLoadedUrl())
                .startsWith(StandInServer.baseUrl() + "h5/shop/index.html?id=m1&"));      // the first tab's page, from the user's mall address
        Thread.sleep(600);                                                             // taps closer than 0.5 s are dropped
        mall.findViewById(R.id.et_input).performClick();
        SearchActivity search = Shop.next(mall, SearchActivity.class);
        EditText input = search.findViewById(R.id.et_input);
        input.setText("绘本");
        // The search is started by the keyboard's search action; there is no button to press.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        XRecyclerView results = search.findViewById(R.id.rv);
        // Two result rows are expected for this keyword. The next line reads the text of the first
        // one.
        Shop.until(() -> Shop.rows(results, R.id.item_center_my_collect_shop_content_tv).size() == 2);
        assertEquals("儿童绘本套装", Shop.text(search, R.id.item_center_my_collect_shop_content_tv));

        // The click goes to the inner view of the first row, the one that opens the good's page.
        Shop.rows(results, R.id.item_center_my_collect_shop).get(0).findViewById(R.id.item_center_my_collect_shop).performClick();                  // the good's page
        WebViewActivity page = Shop.next(search, WebViewActivity.class);
        // The page's collect method is called with the JSON its script would pass: status "1"
        // collects the good.
        page.RequestJsCollectGoods("{\"status\":\"1\",\"goodsID\":\"g1\"}");
        Shop.until(() -> StandInServer.records("goodsCollections").size() == 1);
        assertEquals("g1", StandInServer.records("goodsCollections").get(0).get("goodsID"));
        // Status "0" uncollects the same good. The wait needs both the empty collection list and
        // the success toast.
        page.RequestJsCollectGoods("{\"status\":\"0\",\"goodsID\":\"g1\"}");
        Shop.until(() -> StandInServer.records("goodsCollections").isEmpty() && "操作成功".equals(Shop.toast()));
    }
}
