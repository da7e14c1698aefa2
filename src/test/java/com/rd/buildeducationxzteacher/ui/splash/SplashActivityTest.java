/*
 * Checks the start-up path of the privacy terms, the guide pages and log-in, and what a later
 * start remembers. Each test builds SplashActivity, answers the privacy dialog, then moves the
 * main looper forward three seconds to see which screen the splash starts. Some tests build a
 * second SplashActivity within the same test to check what the first start stored, and they reset
 * the dialog shadow before doing so. No server rule is used.
 */
package com.rd.buildeducationxzteacher.ui.splash;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.android.baseline.widget.dialog.PrivacyDialog;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ui.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The privacy terms on the first run, the three guide pages, then log-in; later starts go straight to log-in. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Moves the main looper's clock three seconds forward so that delayed navigation runs. It then
     * takes the next intent the splash started, or null when there is none.
     */
    private static Intent startedAfterSplash(ActivityController<SplashActivity> splash) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(splash.get()).getNextStartedActivity();
    }

    @Test
    public void firstRunAgreeShowsGuidesThenLoginAndLaterStartsGoToLogin() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        // Nothing may be started while the terms are still unanswered.
        assertNull(startedAfterSplash(splash));

        dialog.findViewById(R.id.tv_agree).performClick();
        splash.pause().resume(); // the permission prompt takes the screen and gives it back
        Intent guides = startedAfterSplash(splash);
        assertEquals(GuidesActivity.class.getName(), guides.getComponent().getClassName());
        // The splash closes itself once it hands over to the guides.
        assertTrue(splash.get().isFinishing());

        // The guides screen is built from the very intent the splash started.
        GuidesActivity guidesActivity = Robolectric.buildActivity(GuidesActivity.class, guides).setup().get();
        ViewPager pager = guidesActivity.findViewById(R.id.guide_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        View start = guidesActivity.findViewById(R.id.guide_content_button);
        assertEquals(View.GONE, start.getVisibility());     // only the last page shows it
        // Index 2 is the last of the three pages, the only one that shows the start button.
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(guidesActivity).getNextStartedActivity().getComponent().getClassName());

        // The reset clears the recorded dialogs, so getLatestDialog shows only what the second
        // start opens.
        ShadowDialog.reset();
        ActivityController<SplashActivity> again = Robolectric.buildActivity(SplashActivity.class).setup();
        // No dialog on the second start shows that the earlier agreement was kept.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(LoginActivity.class.getName(), startedAfterSplash(again).getComponent().getClassName());
    }

    @Test
    public void agreeWithThePermissionsAlreadyHeldOpensTheGuides() {
        // With all three permissions granted up front, agreeing leads on without the pause and
        // resume the first test has to drive.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();   // no prompt comes up
        assertEquals(GuidesActivity.class.getName(), startedAfterSplash(splash).getComponent().getClassName());
    }

    @Test
    public void disagreeClosesTheAppAndTheTermsShowAgainNextTime() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_disagree).performClick();
        // Disagreeing closes the splash, and the timer then starts nothing.
        assertTrue(splash.get().isFinishing());
        assertNull(startedAfterSplash(splash));

        ShadowDialog.reset();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The disagreement is not kept: a new start shows the terms again.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
    }
}
