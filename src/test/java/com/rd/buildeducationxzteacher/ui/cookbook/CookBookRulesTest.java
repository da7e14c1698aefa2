/*
 * Covers the title-bar rules that the menu pages drive over their JavaScript bridge.
 * ChangeNavBarRightBtn("2") hides both right buttons and "1" shows the first again. After
 * ChangeNaviTitle, back asks the page to hide its calendar instead of closing the screen. The
 * editor's callAlbumCamera with an empty count makes the picker allow nine photos.
 */
package com.rd.buildeducationxzteacher.ui.cookbook;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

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
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** What the menu pages ask of the title bar: hidden buttons, back closing the calendar first, and the album's default count. */
@RunWith(RobolectricTestRunner.class)
public class CookBookRulesTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void closeScreens() {
        Shop.releaseScreens();
    }

    @Before
    public void login() {
        // Reuses the other test class's sign-in so both classes start as the same user.
        new CookBookActivityTest().login();
    }

    @Test
    public void thePageHidesTheButtonsAndBackClosesItsCalendarFirst() {
        CookBookActivity menu = Robolectric.buildActivity(CookBookActivity.class).setup().get();
        WebView page = menu.findViewById(R.id.xWebView);
        CookBookActivity.JavaScriptInterface js = (CookBookActivity.JavaScriptInterface) shadowOf(page).getJavascriptInterface("android");
        js.ChangeNavBarRightBtn("2");
        assertEquals(View.GONE, menu.findViewById(R.id.title_right_btn).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.title_right_second_btn).getVisibility());
        js.ChangeNavBarRightBtn("1");
        assertEquals(View.VISIBLE, menu.findViewById(R.id.title_right_btn).getVisibility());

        // Once the page sets the title to 选择日期, back loads hideCalendar and the screen stays open.
        js.ChangeNaviTitle("选择日期");
        menu.findViewById(R.id.title_left_btn).performClick();
        assertEquals("javascript:hideCalendar()", shadowOf(page).getLastLoadedUrl());
        assertFalse(menu.isFinishing());
    }

    @Test
    public void theAlbumOffersNinePhotosWhenThePageGivesNoCount() {
        CookBookAddEditActivity editor = Robolectric.buildActivity(CookBookAddEditActivity.class,
                new Intent().putExtra("Url", StandInServer.baseUrl() + "h5/meal/add?day=1")).setup().get();
        ((CookBookAddEditActivity.JavaScriptInterface) shadowOf((WebView) editor.findViewById(R.id.xWebView))
                .getJavascriptInterface("android")).callAlbumCamera("");
        PopupWindow album = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        album.getContentView().findViewById(R.id.tv_album).performClick();
        // With an empty count, the picker intent falls back to a maxCount of nine.
        assertEquals(9, shadowOf(editor).getNextStartedActivity().getIntExtra("maxCount", 0));
    }
}
