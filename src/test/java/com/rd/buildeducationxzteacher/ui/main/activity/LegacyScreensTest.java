/*
 * Tests older screens reached from MoreMenuActivity. Before each test a user signs in, and the
 * menu is built and laid out by hand so its RecyclerView has view holders to tap. tap clicks an
 * entry by adapter position and returns the intent it started. Each test replays that intent into
 * the target activity to check its pages, tabs, list rows or the screens it leads to. The food
 * book is built directly, and Shop.releaseScreens runs after every test.
 */
package com.rd.buildeducationxzteacher.ui.main.activity;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.center.Shop;

import org.junit.Before;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older screens: the "all apps" menu, the palm website, the mailbox and the food book. */
@RunWith(RobolectricTestRunner.class)
public class LegacyScreensTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void closeScreens() {
        Shop.releaseScreens();
    }

    /**
     * Both fields are set anew by openTheMenu before each test, and tap depends on both.
     */
    private MoreMenuActivity menu;
    private RecyclerView entries;

    @Before
    public void openTheMenu() {
        Shop.signIn();
        // The menu is built only after Shop.signIn, so it opens as a signed-in user.
        menu = Robolectric.buildActivity(MoreMenuActivity.class).setup().get();
        entries = menu.findViewById(R.id.rc_more_menu);
        // A fixed 1000 by 3000 pixel layout gives the list room to bind its rows; without a view
        // holder at a position, tap fails with a NullPointerException.
        entries.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        entries.layout(0, 0, 1000, 3000);
    }

    private Intent tap(int position) {
        // Only starts made from the menu's own shadow are read; the result is null if the entry
        // started nothing.
        entries.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void theGroupWebsiteShowsTheSchoolsSectionsAndCampusNewsOnePage() {
        // Nine entries, so position 8 is the last one, the group website entry.
        assertEquals(9, entries.getAdapter().getItemCount());
        Intent group = tap(8);
        // A missing type extra reads as -1 and fails; 0 is the value this entry must pass.
        assertEquals(0, group.getIntExtra("type", -1));
        PalmOfficialWebsiteActivity site = Robolectric.buildActivity(PalmOfficialWebsiteActivity.class, group).setup().get();
        ViewPager pages = site.findViewById(R.id.vPager);
        // The sections load from the server, so the test waits for the pager count: two pages for
        // this entry, with the tab strip visible.
        Shop.until(() -> pages.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, site.findViewById(R.id.tabs).getVisibility());

        PalmOfficialWebsiteActivity campus = Robolectric.buildActivity(PalmOfficialWebsiteActivity.class, tap(0)).setup().get();
        // Campus news has one page right after setup, with no wait, and its tab strip hidden.
        assertEquals(1, ((ViewPager) campus.findViewById(R.id.vPager)).getAdapter().getCount());
        assertEquals(View.GONE, campus.findViewById(R.id.tabs).getVisibility());
    }

    @Test
    public void campusNewsShowsItsArticlesWithNoLoadingDialogLeftOver() {
        // Copying the first article keeps every other field the list needs. The record is added
        // before the screen is built, so the first load includes it.
        Map<String, Object> news = new HashMap<>(StandInServer.records("articles").get(0));
        news.put("newsID", "n9");
        news.put("columnID", "0");                     // campus news is the one local section "0"
        news.put("newsTitle", "大班毕业照拍摄");
        StandInServer.records("articles").add(news);
        PalmOfficialWebsiteActivity campus = Robolectric.buildActivity(PalmOfficialWebsiteActivity.class, tap(0)).setup().get();
        Shop.until(() -> Shop.texts(campus.getWindow().getDecorView()).contains("大班毕业照拍摄"));
        // Any dialog still showing whose base context is this screen fails the test; dialogs of
        // other screens are allowed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing() && ((ContextWrapper) dialog.getContext()).getBaseContext() == campus);
        }
    }

    @Test
    public void theMailboxEntryOpensTheOutbox() {
        Intent mail = tap(7);
        assertEquals(MailBoxActivity.class.getName(), mail.getComponent().getClassName());
        // The default passed is true, so an absent mType extra fails; the entry must pass false.
        assertFalse(mail.getBooleanExtra("mType", true));
        MailBoxActivity box = Robolectric.buildActivity(MailBoxActivity.class, mail).setup().get();
        RecyclerView outbox = box.findViewById(R.id.recyclerView);
        // The outbox must end with exactly two rows from the server.
        Shop.until(() -> outbox.getAdapter() != null && outbox.getAdapter().getItemCount() == 2);
        // Earlier starts are dropped so that Shop.next picks up the web page the row starts, not
        // an older screen.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities();   // the main screen's start
        // The list is laid out before its first view holder is looked up.
        Shop.layout(outbox);
        Shop.routes();
        outbox.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content).performClick();   // 元旦联欢会通知, awaiting audit
        WebViewActivity page = Shop.next(box, WebViewActivity.class);
        page.findViewById(R.id.title_right_btn).performClick();                // its audit state names the sender and position
        AuditStatusActivity status = Shop.next(page, AuditStatusActivity.class);
        assertTrue(Shop.texts(status.getWindow().getDecorView()), Shop.texts(status.getWindow().getDecorView()).contains("王丽\n班主任\n2026/12/16 15:00"));
    }

    @Test
    public void theFoodBookShowsTheWeeksDays() {
        FoodBookActivity food = Robolectric.buildActivity(FoodBookActivity.class).setup().get();
        // One tab for each of the seven days of the week.
        assertEquals(7, ((TabLayout) food.findViewById(R.id.food_tabs)).getTabCount());
    }
}
