/*
 * Drives the official website screen: a ViewPager of sections, each an OfficialWebsiteFragment
 * with its article list, then the first article of the second section opened in its detail page,
 * praised and collected. The praise must then show in the rebuilt list and in My likes, and
 * un-collecting the article from My collection must remove it there and on the server. list and
 * title reach a page's RecyclerView and force a layout so its first row exists, and wholeOnScreen
 * tests that a view is fully visible.
 */
package com.rd.buildeducationxzteacher.ui.website;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.addressbooknew.Screens;
import com.rd.buildeducationxzteacher.ui.center.MyCollectActivity;
import com.rd.buildeducationxzteacher.ui.center.MyPraiseActivity;
import com.rd.buildeducationxzteacher.ui.center.Shop;
import com.rd.buildeducationxzteacher.ui.website.fragment.OfficialWebsiteFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The official website's sections, a section's articles, an article's page and its praise (counted in the list too), then under My likes. */
@RunWith(RobolectricTestRunner.class)
public class OfficialWebsiteActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void closeScreens() {
        Shop.releaseScreens();
    }

    private static RecyclerView list(OfficialWebsiteActivity site, int page) {
        // Relies on the fragment manager listing the page fragments in pager order.
        OfficialWebsiteFragment fragment = (OfficialWebsiteFragment) site.getSupportFragmentManager().getFragments().get(page);
        return fragment.getView().findViewById(R.id.rv_official_website);
    }

    private static String title(RecyclerView list) {
        // A RecyclerView creates rows only when laid out, so a fixed 2000 by 4000 layout ensures
        // getChildAt(0) exists.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 4000);
        return ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString();
    }

    /** Whether the screen, laid out at the display's size, shows the view whole. */
    private static boolean wholeOnScreen(View view) {
        Screens.layOutAtDisplaySize(view);
        Rect seen = new Rect();
        // The visible rect matches the view's own size only when nothing clips it;
        // getGlobalVisibleRect is false when none of it shows.
        return view.isShown() && view.getGlobalVisibleRect(seen) && seen.width() == view.getWidth() && seen.height() == view.getHeight();
    }

    @Test
    public void sectionsListTheirArticlesAndAnArticleOpensWithItsParametersAndTakesAPraise() {
        Shop.signIn();
        OfficialWebsiteActivity site = Robolectric.buildActivity(OfficialWebsiteActivity.class).setup().get();
        ViewPager pager = site.findViewById(R.id.vPager);
        // Sections and articles load asynchronously, so this waits for the adapter, the first
        // fragment and at least one row.
        Shop.until(() -> pager.getAdapter() != null && site.getSupportFragmentManager().getFragments().size() > 0
                && list(site, 0).getAdapter().getItemCount() > 0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("阳光实验幼儿园简介", title(list(site, 0)));

        // Moving to page 1 without animation makes the pager create the second fragment, whose
        // articles are then awaited.
        pager.setCurrentItem(1, false);
        Shop.until(() -> site.getSupportFragmentManager().getFragments().size() > 1 && list(site, 1).getAdapter().getItemCount() > 0);
        RecyclerView news = list(site, 1);
        assertEquals("我园开展秋季消防安全演练", title(news));
        View row = news.getChildAt(0);                                                    // no ad: the title and its praise bar on the screen
        assertFalse(row.findViewById(R.id.ll_advertisement).isShown());
        assertTrue(wholeOnScreen(row.findViewById(R.id.tv_title)) && wholeOnScreen(row.findViewById(R.id.rcv_praise_collect)));

        news.getChildAt(0).performClick();
        Intent open = shadowOf(site).getNextStartedActivity();
        assertEquals(OfficialWebsiteDetailActivity.class.getName(), open.getComponent().getClassName());
        // The detail screen is built from the Intent the row click started.
        OfficialWebsiteDetailActivity detail = Robolectric.buildActivity(OfficialWebsiteDetailActivity.class, open).setup().get();
        String url = shadowOf((android.webkit.WebView) detail.findViewById(R.id.xWebView)).getLastLoadedUrl();
        // The page URL must carry the newsID, the user and the platform and version parameters.
        assertTrue(url, url.startsWith(StandInServer.baseUrl() + "h5/news/n1?newsID=n1&userID=") && url.contains("&from=Android&platform=2&version="));

        TextView count = detail.findViewById(R.id.tv_praise_num);
        assertEquals("", count.getText().toString());                                  // no praise yet
        MyPraiseActivity none = Robolectric.buildActivity(MyPraiseActivity.class).setup().get();     // My likes' website tab: nothing liked, said so
        Shop.until(() -> Shop.texts(none.getSupportFragmentManager().getFragments().get(0).getView()).contains("暂无数据"));
        detail.findViewById(R.id.rl_praise).performClick();
        // The count updates only after the server answers, and the server must then hold a like
        // for n1.
        Shop.until(() -> "1".equals(count.getText().toString()));
        assertEquals("n1", StandInServer.records("likes").get(0).get("newsID"));
        OfficialWebsiteActivity again = Robolectric.buildActivity(OfficialWebsiteActivity.class).setup().get();   // the list counts it too
        ((ViewPager) again.findViewById(R.id.vPager)).setCurrentItem(1);
        Shop.until(() -> again.getSupportFragmentManager().getFragments().size() > 1 && list(again, 1).getAdapter().getItemCount() > 0);
        // Called only for its layout, so the rebuilt list's first row exists before its praise
        // count is read.
        title(list(again, 1));
        assertEquals("1", ((TextView) list(again, 1).getChildAt(0).findViewById(R.id.tv_praise_num)).getText().toString());
        assertTrue(detail.findViewById(R.id.rl_collect).isShown());
        // Collecting is likewise confirmed through the server's collections records.
        detail.findViewById(R.id.rl_collect).performClick();
        Shop.until(() -> !StandInServer.records("collections").isEmpty());
        assertEquals("n1", StandInServer.records("collections").get(0).get("newsID"));

        MyPraiseActivity mine = Robolectric.buildActivity(MyPraiseActivity.class).setup().get();     // My likes, its website tab
        Shop.until(() -> Shop.texts(mine.findViewById(R.id.vPager)).contains("我园开展秋季消防安全演练"));
        assertFalse(Shop.texts(mine.getSupportFragmentManager().getFragments().get(0).getView()).contains("暂无数据"));   // the saved empty answer's word left with the row
        assertTrue(wholeOnScreen((View) mine.findViewById(R.id.item_home).getParent()));            // its row, title to praise bar, fits the screen

        MyCollectActivity collected = Robolectric.buildActivity(MyCollectActivity.class).setup().get();   // un-collected on its row -> gone from My collection
        View pages = collected.findViewById(R.id.vPager);
        Shop.until(() -> Shop.texts(pages).contains("我园开展秋季消防安全演练"));
        // The un-collect control on the row must be fully visible before it is clicked.
        View uncollect = collected.findViewById(R.id.rl_collect);
        assertTrue(wholeOnScreen(uncollect));
        uncollect.performClick();
        // Waits until the record is gone from the server and the article from the pages.
        Shop.until(() -> StandInServer.records("collections").isEmpty() && !Shop.texts(pages).contains("我园开展秋季消防安全演练"));
    }
}
