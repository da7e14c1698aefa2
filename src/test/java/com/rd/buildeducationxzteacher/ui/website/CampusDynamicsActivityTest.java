/*
 * Exercises campus news, its drafts list and the article editor for a signed-in user: both lists
 * first show the empty view, the editor loads its edit page, takes photos through its JavaScript
 * interface and is told of a save or a publish. The editor page's own script is not run, so
 * pageStores writes into StandInServer the article the page would have sent, and js() calls the
 * interface methods as the page would. Each list is then rebuilt to check the stored article
 * appears, and Shop.releaseScreens runs after every test.
 */
package com.rd.buildeducationxzteacher.ui.website;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.webkit.WebView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.Gallery;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.center.Shop;
import com.rd.buildeducationxzteacher.ui.website.adapter.OfficialWebsiteAdapter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Campus news, the drafts, and an article the editor page saves as a draft or publishes, with a photo. */
@RunWith(RobolectricTestRunner.class)
public class CampusDynamicsActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void closeScreens() {
        Shop.releaseScreens();
    }

    /** What the editor page itself sends to the server when it saves or publishes (the app only hears the outcome). */
    private static void pageStores(String collection, String title) {
        // Fills the fields the lists read; the ID is derived from the title, so "春季运动会" becomes
        // newsID "a-春季运动会".
        Map<String, Object> article = new HashMap<>();
        article.put("newsID", "a-" + title);
        article.put("newsTitle", title);
        article.put("userID", "t1");
        article.put("schoolID", "s1");
        article.put("columnID", "0");
        article.put("favourStatus", "0");
        article.put("collectionStatus", "0");
        article.put("favourNum", "0");
        article.put("topStatus", "0");
        article.put("lookNum", "0");
        // The edit link points back at StandInServer with the same newsID.
        article.put("schoolArticleEditUrl", StandInServer.baseUrl() + "h5/article/edit?newsID=a-" + title);
        StandInServer.records(collection).add(article);
    }

    /**
     * Fetches the object the editor registered on its WebView under the name "android" and casts
     * it to the activity's nested interface type.
     */
    private static DynamicDraftsDetailActivity.JavaScriptInterface js(DynamicDraftsDetailActivity editor) {
        return (DynamicDraftsDetailActivity.JavaScriptInterface) shadowOf((WebView) editor.findViewById(R.id.xWebView)).getJavascriptInterface("android");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // the large photo is compressed for real, so its upload ends last
    public void aSavedDraftIsListedInDraftsAndAPublishedArticleInCampusNews() throws Exception {
        Shop.signIn();
        CampusDynamicsActivity campus = Robolectric.buildActivity(CampusDynamicsActivity.class).setup().get();
        Shop.until(() -> campus.findViewById(R.id.empty_view_rl).getVisibility() == View.VISIBLE);
        assertEquals("暂无数据\n", Shop.texts(campus.findViewById(R.id.empty_view_rl)));         // no articles: said so
        // The title bar's right button opens the drafts list.
        campus.findViewById(R.id.title_right_btn).performClick();
        Intent toDrafts = shadowOf(campus).getNextStartedActivity();
        DynamicDraftsActivity drafts = Robolectric.buildActivity(DynamicDraftsActivity.class, toDrafts).setup().get();
        Shop.until(() -> drafts.findViewById(R.id.empty_view_rl).getVisibility() == View.VISIBLE);
        assertEquals("暂无数据\n", Shop.texts(drafts.findViewById(R.id.empty_view_rl)));

        // On the drafts screen the same button opens the editor for a new article.
        drafts.findViewById(R.id.title_right_btn).performClick();
        Intent toEditor = shadowOf(drafts).getNextStartedActivity();
        DynamicDraftsDetailActivity editor = Robolectric.buildActivity(DynamicDraftsDetailActivity.class, toEditor).setup().get();
        WebView page = editor.findViewById(R.id.xWebView);
        // isEdit=0 marks a new article and userID is the signed-in t1, the author pageStores also
        // uses.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(StandInServer.baseUrl() + "h5/article/edit?isEdit=0&userID=t1"));

        // The page asks for photos with a limit of "3", which brings up the album and camera
        // popup.
        js(editor).callAlbumCamera("3");
        PopupWindow album = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Four photos are placed so the picker offers one more than the limit, gate.jpg large
        // enough to need real compression.
        Gallery.install();
        Gallery.largePhoto(RuntimeEnvironment.getApplication().getFilesDir(), "gate.jpg");
        Gallery.photo(RuntimeEnvironment.getApplication().getFilesDir(), "hall.jpg");
        Gallery.photo(RuntimeEnvironment.getApplication().getFilesDir(), "yard.jpg");
        Gallery.photo(RuntimeEnvironment.getApplication().getFilesDir(), "pond.jpg");
        album.getContentView().findViewById(R.id.tv_album).performClick();
        Gallery.pick(editor, "gate.jpg", "hall.jpg", "yard.jpg", "pond.jpg");
        assertEquals("最多选取3张照片", Shop.toast());                                      // the page asked for 3: a 4th refused
        // The upload ends with the editor handing keys and links to the page through a uploadfiles
        // call, which this waits for.
        Shop.until(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).startsWith("javascript:uploadfiles('"));
        // Splitting on single quotes puts the first quoted argument at index 1 and the second at
        // 3: "javascript:uploadfiles('k1,k2','u1,u2')" gives "k1,k2" and "u1,u2".
        String[] keys = shadowOf(page).getLastEvaluatedJavascript().split("'")[1].split(",");
        String[] urls = shadowOf(page).getLastEvaluatedJavascript().split("'")[3].split(",");
        assertEquals(3, urls.length);
        for (int i = 0; i < 3; i++) {                                                       // each key beside its own link
            String stored = urls[i].replaceFirst("^http://[^/]+/", "").replaceFirst("\\?.*", "");
            // Each link must end with the key at its own index, which fails if the slow large
            // photo's answer were paired out of order.
            assertTrue(keys[i] + " " + urls[i], stored.endsWith("/" + keys[i]));
            assertNotNull(urls[i], StandInServer.file(stored));
        }

        pageStores("schoolArticleDrafts", "春季运动会");
        // "1" reports a saved draft, answered with a toast while the editor stays open.
        js(editor).SubmitDataSuccess("1");
        assertEquals("保存完成", Shop.toast());
        // A fresh drafts screen reloads from the server and must list the one stored draft.
        DynamicDraftsActivity draftsAgain = Robolectric.buildActivity(DynamicDraftsActivity.class).setup().get();
        RecyclerView draftList = draftsAgain.findViewById(R.id.rv_dynamics_drafts);
        Shop.until(() -> draftList.getAdapter().getItemCount() == 1);

        pageStores("articles", "春季运动会");
        // "2" reports a publish, which closes the editor.
        js(editor).SubmitDataSuccess("2");
        assertTrue(editor.isFinishing());
        // A fresh campus screen must list the published article with its school and author names.
        CampusDynamicsActivity again = Robolectric.buildActivity(CampusDynamicsActivity.class).setup().get();
        RecyclerView refreshed = again.findViewById(R.id.rv_campus_dynamics);
        Shop.until(() -> refreshed.getAdapter().getItemCount() == 1);
        assertEquals("春季运动会", ((OfficialWebsiteAdapter) refreshed.getAdapter()).getItem(0).getNewsTitle());
        View row = Shop.rows(refreshed, R.id.tv_position_1).get(0);                         // its school and author
        assertEquals("阳光实验幼儿园 王丽", ((TextView) row.findViewById(R.id.tv_position_1)).getText() + " " + ((TextView) row.findViewById(R.id.tv_position_2)).getText());
    }
}
