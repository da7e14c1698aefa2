/*
 * Tests two refusals. A video player's save button must ask for storage, and a denied answer leads
 * to a toast that points to the settings. The life page loads no URL for the second test account.
 * After each test, the @After hook releases the screens Shop holds.
 */
package com.rd.buildeducationxzteacher.ui.main.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.android.baseline.widget.AppCacheWebView;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.ui.center.Shop;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Saving a video without the storage right, and the life page for a user who has none. */
@RunWith(RobolectricTestRunner.class)
public class ViewerRulesTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void closeScreens() {
        Shop.releaseScreens();
    }

    @Test
    public void savingAVideoAsksForStorageAndARefusalPointsToTheSettings() {
        // The player is started with only a video URL extra, which is enough for its save button
        // to act.
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, new Intent().putExtra("videoUrl", "http://127.0.0.1/v.mp4")).setup().get();
        player.findViewById(R.id.title_right_btn).performClick();
        // Robolectric records the permission request instead of showing a system prompt, so the
        // requested name can be read back.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(player).getLastRequestedPermission().requestedPermissions[0]);
        // The permission callback is called directly with a denied result, as the system would
        // after the user refuses.
        player.onRequestPermissionsResult(100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请到设置中-开启应用的存储权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLifePageLoadsNothingForAUserWithoutIt() {
        Shop.signIn("13800000002");
        JianYeJiaActivity life = Robolectric.buildActivity(JianYeJiaActivity.class).setup().get();
        // This account gets no life page at all, so the web view's last loaded URL stays null.
        assertNull(shadowOf(((AppCacheWebView) life.findViewById(R.id.web_view)).getDXHWebView()).getLastLoadedUrl());
    }
}
