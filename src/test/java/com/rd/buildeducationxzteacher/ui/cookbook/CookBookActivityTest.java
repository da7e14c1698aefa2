/*
 * Tests the weekly menu's WebView screens through their JavaScript bridges. The first test checks
 * the menu page URL built from the signed-in user and the script call made by the edit button. It
 * also checks that the page's OpenRecipes callback starts the editor in edit mode with the user
 * appended to its URL. The second test feeds three gallery photos, one of them large, to the
 * editor's album pop-up. It waits for the uploadfiles script call listing keys and links, fetches
 * each link, then submits and checks that the menu reloads.
 */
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
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The weekly menu page and adding or editing a day's menu with photos (the page does the rest). */
@RunWith(RobolectricTestRunner.class)
public class CookBookActivityTest {

    /**
     * Serves the h5 pages, the stored files and the links that the assertions fetch.
     */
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
        // The URL must start with the signed-in teacher's query: userID t1, role 1, school s1.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(StandInServer.baseUrl() + "h5/meal?userID=t1&uRole=1&schoolId=s1"));

        menu.findViewById(R.id.title_right_second_btn).performClick();
        // The second right button hands editing to the page by loading a javascript: URL instead
        // of starting a screen.
        assertEquals("javascript:setupEditRecipes()", shadowOf(page).getLastLoadedUrl());
        ((CookBookActivity.JavaScriptInterface) shadowOf(page).getJavascriptInterface("android")).OpenRecipes(StandInServer.baseUrl() + "h5/meal/edit?day=2026-12-17");
        // The page's OpenRecipes call is what starts the editor; given a URL, the editor opens
        // titled 编辑食谱.
        Intent open = shadowOf(menu).getNextStartedActivity();
        CookBookAddEditActivity editor = Robolectric.buildActivity(CookBookAddEditActivity.class, open).setup().get();
        assertEquals("编辑食谱", ((TextView) editor.findViewById(R.id.title_txt)).getText().toString());
        // The editor appends the user ID to the URL it was given.
        assertTrue(shadowOf((WebView) editor.findViewById(R.id.xWebView)).getLastLoadedUrl()
                .startsWith(StandInServer.baseUrl() + "h5/meal/edit?day=2026-12-17&userID=t1"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // the large photo is compressed for real, so its upload ends last
    public void aDaysMenuPhotosAreUploadedAndHandedToThePageAndSavingGoesBackToAReloadedMenu() throws Exception {
        // The menu is built first so that saving in the editor has a menu WebView to reload.
        CookBookActivity menu = Robolectric.buildActivity(CookBookActivity.class).setup().get();
        CookBookAddEditActivity editor = Robolectric.buildActivity(CookBookAddEditActivity.class,
                new Intent(menu, CookBookAddEditActivity.class).putExtra("Url", StandInServer.baseUrl() + "h5/meal/add?day=1")).setup().get();
        WebView page = editor.findViewById(R.id.xWebView);
        CookBookAddEditActivity.JavaScriptInterface js = (CookBookAddEditActivity.JavaScriptInterface) shadowOf(page).getJavascriptInterface("android");

        // The argument "3" sets the pick limit, checked below as maxCount 3 on the picker intent.
        js.callAlbumCamera("3");
        PopupWindow album = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Gallery.install();
        // The photos go into the app's files directory; the large one is compressed for real under
        // native graphics.
        Gallery.largePhoto(RuntimeEnvironment.getApplication().getFilesDir(), "lunch.jpg");
        Gallery.photo(RuntimeEnvironment.getApplication().getFilesDir(), "soup.jpg");
        Gallery.photo(RuntimeEnvironment.getApplication().getFilesDir(), "fruit.jpg");
        album.getContentView().findViewById(R.id.tv_album).performClick();
        assertEquals(3, shadowOf(editor).peekNextStartedActivity().getIntExtra("maxCount", 0));
        Gallery.pick(editor, "lunch.jpg", "soup.jpg", "fruit.jpg");
        // Uploads finish asynchronously, and the waited-for call must carry all three; its first
        // quoted argument lists keys and its third lists links, each comma-separated, e.g.
        // uploadfiles('k1,k2,k3','l1,l2,l3') splits on the quote into k1,k2,k3 at index 1 and
        // l1,l2,l3 at index 3.
        Shop.until(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).startsWith("javascript:uploadfiles('"));
        String[] keys = shadowOf(page).getLastEvaluatedJavascript().split("'")[1].split(",");
        String[] links = shadowOf(page).getLastEvaluatedJavascript().split("'")[3].split(",");   // the page shows each photo from its link
        assertEquals(3, links.length);
        for (int i = 0; i < 3; i++) {
            assertTrue(keys[i], keys[i].startsWith("xiaozhou/article/cookbook/"));
            assertNotNull(keys[i], StandInServer.file(keys[i]));
            // Each link is the OSS base from the system property, a slash, the key and a query
            // string, and fetching it must return 200.
            assertTrue(links[i], links[i].startsWith(System.getProperty(StandInServer.OSS_PROPERTY) + "/" + keys[i] + "?"));
            assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(links[i]).openConnection()).getResponseCode());
        }

        editor.findViewById(R.id.title_right_edit_btn).performClick();
        // Saving asks the page to submit; the page's SubmitDataSuccess callback then closes the
        // editor and reloads the menu's WebView exactly once.
        assertEquals("javascript:SubmitJSData()", shadowOf(page).getLastLoadedUrl());
        js.SubmitDataSuccess("");
        assertTrue(editor.isFinishing());
        assertEquals(1, shadowOf((WebView) menu.findViewById(R.id.xWebView)).getReloadInvocations());
    }
}
