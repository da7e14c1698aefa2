/*
 * Walks the share dialog of the first feed post. Four share targets are tapped, and the test waits
 * for four 分享失败 log lines under the share tag with no success toast. The Weibo target shows a
 * missing-client toast. Position 3 starts the forward screen, whose text is then posted. The new
 * record's transpond must point at post cc1, and the refreshed feed must show the forward text and
 * MINE at the top.
 */
package com.rd.buildeducationxzteacher.ui.classmomentnew;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.center.Shop;
import com.rd.buildeducationxzteacher.ui.classmoments.activity.TransparentActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.rd.buildeducationxzteacher.ui.classmomentnew.ClassMomentNewActivityTest.MINE;
import static com.rd.buildeducationxzteacher.ui.classmomentnew.ClassMomentNewActivityTest.feed;
import static com.rd.buildeducationxzteacher.ui.center.Shop.until;
import static com.rd.buildeducationxzteacher.ui.classmomentnew.Moments.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share targets reach the share SDK, which has no other app to hand to; forward inside the app. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    /**
     * The seeded feed comes from this server; its first post is the one whose ID is cc1, as the
     * forward assertion expects.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void logIn() {
        Shop.signIn();
    }

    /** Opens the share dialog of the first post and taps the target at this position. */
    private static void share(RecyclerView list, int position) throws InterruptedException {
        Thread.sleep(510);                                            // the screens ignore taps closer than 0.5 s
        Moments.item(list, 0).findViewById(R.id.rl_transparent).performClick();
        // The targets are a RecyclerView inside the latest dialog; Moments.item lays it out so the
        // cell at this position exists before it is clicked.
        RecyclerView targets = ShadowDialog.getLatestDialog().findViewById(R.id.school_head_2);
        Moments.item(targets, position).performClick();                  // the target's cell, as shown: its icon and name
    }

    @Test
    public void shareToOtherAppsFailsPlainlyAndForwardPostsInTheClassCircle() throws Exception {
        ClassMomentNewActivity circle = Robolectric.buildActivity(ClassMomentNewActivity.class).setup().get();
        RecyclerView list = circle.findViewById(R.id.rv_class_circle);
        until(() -> feed(circle).size() == 2);
        for (int target : new int[]{0, 1, 4, 5}) share(list, target);    // QQ, WeChat, Qzone, Moments
        // Failures show only in the log and arrive asynchronously, so the test waits until exactly
        // four have been logged.
        until(() -> ShadowLog.getLogsForTag("share").stream().filter(l -> l.msg.equals("分享失败")).count() == 4);
        assertFalse(ShadowToast.showedToast(" 分享成功"));
        share(list, 2);                                                   // Weibo
        assertEquals("未检测到微博客户端!", ShadowToast.getTextOfLatestToast());

        share(list, 3);                                                   // forward to the class circle
        // The forward target starts the forward screen, and this intent is replayed to build it
        // with the post's extras.
        Intent forward = shadowOf(circle).getNextStartedActivity();
        TransparentActivity transmit = Robolectric.buildActivity(TransparentActivity.class, forward).setup().get();
        ((EditText) transmit.findViewById(R.id.et_content)).setText("转给大家看看");
        // The wait keeps the submit tap outside the screen's 0.5 s tap guard.
        Thread.sleep(510);
        transmit.findViewById(R.id.title_right_edit_btn).performClick();
        until(transmit::isFinishing);
        Map<String, Object> post = StandInServer.records("classCircles").get(0);
        // The forward record nests the source post under transpond, then classCircle.
        assertEquals("cc1", ((Map<?, ?>) ((Map<?, ?>) post.get("transpond")).get("classCircle")).get("classCircleID"));
        ClassMomentNewActivity again = Robolectric.buildActivity(ClassMomentNewActivity.class).setup().get();
        RecyclerView after = again.findViewById(R.id.rv_class_circle);
        // Three items appear once the forward joins the two seeded posts; the top item's joined
        // text must hold the forward text and MINE.
        until(() -> after.getAdapter().getItemCount() == 3);
        String top = text(Moments.item(after, 0));
        assertTrue(top, top.contains("转给大家看看") && top.contains(MINE));
    }
}
