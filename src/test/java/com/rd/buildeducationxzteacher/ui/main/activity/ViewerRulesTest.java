package com.rd.buildeducationxzteacher.ui.main.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;

import com.android.baseline.widget.AppCacheWebView;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.ui.user.LoginActivity;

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
        Screens.releaseScreens();
    }

    @Test
    public void savingAVideoAsksForStorageAndARefusalPointsToTheSettings() {
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, new Intent().putExtra("videoUrl", "http://127.0.0.1/v.mp4")).setup().get();
        player.findViewById(R.id.title_right_btn).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(player).getLastRequestedPermission().requestedPermissions[0]);
        player.onRequestPermissionsResult(100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请到设置中-开启应用的存储权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLifePageLoadsNothingForAUserWithoutIt() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.account_edit)).setText("13800000002");
        ((EditText) login.findViewById(R.id.password_edit)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        Screens.await(() -> MyDroid.getsInstance().isLogined());
        JianYeJiaActivity life = Robolectric.buildActivity(JianYeJiaActivity.class).setup().get();
        assertNull(shadowOf(((AppCacheWebView) life.findViewById(R.id.web_view)).getDXHWebView()).getLastLoadedUrl());
    }
}
