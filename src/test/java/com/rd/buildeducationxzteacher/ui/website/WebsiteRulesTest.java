/*
 * Robolectric tests of three website screens, run with a ServerRule field and a signed-in Shop
 * user. With no column records, the official website shows its empty view and leaves the pager
 * without an adapter. A stored draft, clicked in the drafts list, starts the editor with isDraft,
 * and the editor loads the draft's edit URL with isEdit=1 and the user's id appended. The editor's
 * JavaScript bridge opens a video-only album pick for type "2" and keeps the screen open when
 * submit reports "0".
 */
package com.rd.buildeducationxzteacher.ui.website;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.album.PhotoAndVideoActivity;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.center.Shop;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The website's empty state, a draft reopened for editing, and the editor's video pick and unknown outcomes. */
@RunWith(RobolectricTestRunner.class)
public class WebsiteRulesTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void closeScreens() {
        // JUnit runs @After methods even when the test body throws, so screens are released after
        // every test, pass or fail.
        Shop.releaseScreens();
    }

    @Test
    public void aSchoolWithoutSectionsShowsTheEmptyView() {
        // The columns records are cleared before sign-in and before the activity is built, so the
        // first load already sees an empty list.
        StandInServer.records("columns").clear();
        Shop.signIn();
        OfficialWebsiteActivity site = Robolectric.buildActivity(OfficialWebsiteActivity.class).setup().get();
        // The visibility is polled through Shop.until instead of being checked straight after
        // setup().
        Shop.until(() -> site.findViewById(R.id.empty_view_rl).getVisibility() == View.VISIBLE);
        // The pager gets no adapter at all in the empty case, so the check is for null rather than
        // for an empty adapter.
        assertNull(((androidx.viewpager.widget.ViewPager) site.findViewById(R.id.vPager)).getAdapter());
    }

    @Test
    public void aDraftReopensTheEditorInEditMode() {
        // One stored draft; its userID "t1" and newsID "d1" reappear in the editor URL checked at
        // the end.
        Map<String, Object> draft = new HashMap<>();
        draft.put("userID", "t1");
        draft.put("schoolID", "s1");
        draft.put("newsTitle", "草稿一");
        draft.put("topStatus", "0");
        draft.put("newsImgList", new java.util.ArrayList<>());
        draft.put("schoolArticleEditUrl", StandInServer.baseUrl() + "h5/article/edit?newsID=d1");
        StandInServer.records("schoolArticleDrafts").add(draft);
        Shop.signIn();
        DynamicDraftsActivity drafts = Robolectric.buildActivity(DynamicDraftsActivity.class).setup().get();
        RecyclerView list = drafts.findViewById(R.id.rv_dynamics_drafts);
        Shop.until(() -> list.getAdapter().getItemCount() == 1);
        // Under Robolectric the list has no window to size it, so it is measured and laid out by
        // hand at 1000 by 2000 px; without this getChildAt(0) would have no row to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).performClick();
        // Robolectric records the started Intent without launching it, so it is read from the
        // shadow and passed to buildActivity below.
        Intent open = shadowOf(drafts).getNextStartedActivity();
        assertTrue(open.getBooleanExtra("isDraft", false));
        DynamicDraftsDetailActivity editor = Robolectric.buildActivity(DynamicDraftsDetailActivity.class, open).setup().get();
        String url = shadowOf((WebView) editor.findViewById(R.id.xWebView)).getLastLoadedUrl();
        // The url is the failure message, so a mismatch shows the real URL; startsWith lets
        // further parameters follow "&isEdit=1&userID=t1".
        assertTrue(url, url.startsWith(StandInServer.baseUrl() + "h5/article/edit?newsID=d1&isEdit=1&userID=t1"));
    }

    @Test
    public void theEditorPicksAVideoWhenAskedAndStaysOpenOnAnUnknownOutcome() {
        Shop.signIn();
        DynamicDraftsDetailActivity editor = Robolectric.buildActivity(DynamicDraftsDetailActivity.class,
                new Intent().putExtra("HomeListInfo", new com.rd.buildeducationxzteacher.model.HomeListInfo())).setup().get();
        // The bridge is read back from the WebView under the name "android", the name the page's
        // scripts use to reach it.
        DynamicDraftsDetailActivity.JavaScriptInterface js = (DynamicDraftsDetailActivity.JavaScriptInterface)
                shadowOf((WebView) editor.findViewById(R.id.xWebView)).getJavascriptInterface("android");
        // "2" asks for video, which the picker Intent's extras confirm below: "video" is set and
        // "photo" is not.
        js.callAlbumCameraAndVideo("2");
        // The album choice comes up as a PopupWindow, read as the latest one the application
        // shadow has seen.
        PopupWindow album = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        album.getContentView().findViewById(R.id.tv_album).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(PhotoAndVideoActivity.class.getName(), pick.getComponent().getClassName());
        assertNotNull(pick.getSerializableExtra("video"));
        assertNull(pick.getSerializableExtra("photo"));

        js.SubmitDataSuccess("0");
        // After the "0" outcome the editor has not called finish().
        assertFalse(editor.isFinishing());
    }
}
