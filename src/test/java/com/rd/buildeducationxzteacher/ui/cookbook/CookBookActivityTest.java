package com.rd.buildeducationxzteacher.ui.cookbook;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rd.buildeducationxzteacher.Gallery;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J69 the weekly menu page and J70 adding or editing a day's menu with photos (the page does the rest). */
@RunWith(RobolectricTestRunner.class)
public class CookBookActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void closeScreens() {
        Shop.releaseScreens();
    }

    @Before
    public void login() {
        Shop.signIn();
    }

    @Test
    public void theMenuLoadsTheUsersMealPageAndItsEditOpensTheEditorInEditMode() {
        CookBookActivity menu = Robolectric.buildActivity(CookBookActivity.class).setup().get();
        WebView page = menu.findViewById(R.id.xWebView);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(StandInServer.baseUrl() + "h5/meal?userID=t1&uRole=2&schoolId=s1"));

        menu.findViewById(R.id.title_right_second_btn).performClick();
        assertEquals("javascript:setupEditRecipes()", shadowOf(page).getLastLoadedUrl());
        ((CookBookActivity.JavaScriptInterface) shadowOf(page).getJavascriptInterface("android")).OpenRecipes(StandInServer.baseUrl() + "h5/meal/edit?day=2026-12-17");
        Intent open = shadowOf(menu).getNextStartedActivity();
        CookBookAddEditActivity editor = Robolectric.buildActivity(CookBookAddEditActivity.class, open).setup().get();
        assertEquals("编辑食谱", ((TextView) editor.findViewById(R.id.title_txt)).getText().toString());
        assertTrue(shadowOf((WebView) editor.findViewById(R.id.xWebView)).getLastLoadedUrl()
                .startsWith(StandInServer.baseUrl() + "h5/meal/edit?day=2026-12-17&userID=t1"));
    }

    @Test
    public void aDaysMenuPhotoIsUploadedAndHandedToThePageAndSavingGoesBackToAReloadedMenu() throws Exception {
        CookBookActivity menu = Robolectric.buildActivity(CookBookActivity.class).setup().get();
        CookBookAddEditActivity editor = Robolectric.buildActivity(CookBookAddEditActivity.class,
                new Intent(menu, CookBookAddEditActivity.class).putExtra("Url", StandInServer.baseUrl() + "h5/meal/add?day=1")).setup().get();
        WebView page = editor.findViewById(R.id.xWebView);
        CookBookAddEditActivity.JavaScriptInterface js = (CookBookAddEditActivity.JavaScriptInterface) shadowOf(page).getJavascriptInterface("android");

        js.callAlbumCamera("2");
        PopupWindow album = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Gallery.install();
        Gallery.photo(RuntimeEnvironment.getApplication().getFilesDir(), "lunch.jpg");
        album.getContentView().findViewById(R.id.tv_album).performClick();
        assertEquals(2, shadowOf(editor).peekNextStartedActivity().getIntExtra("maxCount", 0));
        Gallery.pick(editor, "lunch.jpg");
        Shop.until(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).startsWith("javascript:uploadfiles('"));
        String key = shadowOf(page).getLastEvaluatedJavascript().split("'")[1];
        assertTrue(key, key.startsWith("xiaozhou/article/cookbook/"));
        assertNotNull(key, StandInServer.file(key));
        String link = shadowOf(page).getLastEvaluatedJavascript().split("'")[3];          // the page shows the photo from its link
        assertTrue(link, link.startsWith(System.getProperty(StandInServer.OSS_PROPERTY) + "/" + key + "?"));
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(link).openConnection()).getResponseCode());

        editor.findViewById(R.id.title_right_edit_btn).performClick();
        assertEquals("javascript:SubmitJSData()", shadowOf(page).getLastLoadedUrl());
        js.SubmitDataSuccess("");
        assertTrue(editor.isFinishing());
        assertEquals(1, shadowOf((WebView) menu.findViewById(R.id.xWebView)).getReloadInvocations());
    }
}
