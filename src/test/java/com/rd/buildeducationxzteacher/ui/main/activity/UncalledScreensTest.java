/*
 * Robolectric tests that start the principal's mailbox and the life page directly, each running
 * under the test server rule. Both tests sign in through Shop first. The @After hook releases the
 * screens Shop holds, so one test's activities do not carry into the next. The mailbox test
 * presses send three times and checks the order of the checks: subject first, then content, and
 * only then a progress dialog while the screen stays open.
 */
package com.rd.buildeducationxzteacher.ui.main.activity;

import android.widget.EditText;

import com.android.baseline.widget.AppCacheWebView;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.center.Shop;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The principal's mailbox and the life page: screens nothing opens, started directly. */
@RunWith(RobolectricTestRunner.class)
public class UncalledScreensTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Runs after every test, including one whose assertion failed, so the screens it opened are
     * always released.
     */
    @After
    public void closeScreens() {
        Shop.releaseScreens();
    }

    @Test
    public void theMailboxAsksForSubjectThenContentAndThenOnlyShowsProgress() {
        Shop.signIn();
        // Clears the recorded dialogs so the null check below can only see a dialog this mailbox
        // opened.
        ShadowDialog.reset();
        PrincipalMailboxActivity mailbox = Robolectric.buildActivity(PrincipalMailboxActivity.class).setup().get();
        mailbox.findViewById(R.id.title_right_btn).performClick();
        assertEquals("请输入主题", Shop.toast());
        ((EditText) mailbox.findViewById(R.id.theme_edit)).setText("关于午睡时间");
        mailbox.findViewById(R.id.title_right_btn).performClick();
        assertEquals("请输入内容", Shop.toast());
        // No dialog has appeared yet: both refusals are toasts, and the progress dialog comes only
        // once both fields hold text.
        assertNull(ShadowDialog.getLatestDialog());
        ((EditText) mailbox.findViewById(R.id.concent_edit)).setText("建议午睡延后半小时");
        mailbox.findViewById(R.id.title_right_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The screen does not close itself while the request is shown as in progress.
        assertFalse(mailbox.isFinishing());
    }

    @Test
    public void theLifePageLoadsTheUsersLifeUrlWithTheUser() {
        Shop.signIn();
        JianYeJiaActivity life = Robolectric.buildActivity(JianYeJiaActivity.class).setup().get();
        String url = shadowOf(((AppCacheWebView) life.findViewById(R.id.web_view)).getDXHWebView()).getLastLoadedUrl();
        // The URL carries the signed-in user's ID and role as query parameters. Passing the URL as
        // the message prints it if the prefix does not match.
        assertTrue(url, url.startsWith(StandInServer.baseUrl() + "h5/life?userID=t1&uRole=1&"));
    }
}
