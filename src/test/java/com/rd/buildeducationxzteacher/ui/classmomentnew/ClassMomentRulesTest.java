/*
 * Checks what the class-circle screens refuse before sending anything. The first test covers
 * publish with no content or no theme, the theme screen confirmed with no row, an empty forward
 * and an empty comment. The second makes the user's second class current and expects posting,
 * commenting and the circle forward target to be refused there. The third switches a member's
 * authorization off on the server and expects the server's refusal toast while the screen stays
 * open. Toasts are read through Shop.toast, and server record counts show that nothing was sent.
 */
package com.rd.buildeducationxzteacher.ui.classmomentnew;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.center.Shop;
import com.rd.buildeducationxzteacher.ui.classmoments.activity.TransparentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.rd.buildeducationxzteacher.ui.classmomentnew.ClassMomentNewActivityTest.feed;
import static com.rd.buildeducationxzteacher.ui.center.Shop.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** What the class-moment screens refuse before sending, in a muted class, and when the server refuses. */
@RunWith(RobolectricTestRunner.class)
public class ClassMomentRulesTest {

    /**
     * Each test starts from the server's seeded records; counts such as four classCircles depend
     * on that seed.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Sleeping 510 ms, just over the 0.5 s guard, before each click makes consecutive taps
     * register.
     */
    private static void tap(android.app.Activity a, int id) throws InterruptedException {
        Thread.sleep(510);                                            // the screens ignore taps closer than 0.5 s
        a.findViewById(id).performClick();
    }

    @Test
    public void publishForwardAndCommentRefuseMissingInput() throws Exception {
        Shop.signIn();
        ClassMomentPublishActivity publish = Robolectric.buildActivity(ClassMomentPublishActivity.class).setup().get();
        // With nothing entered, the content check refuses first; the theme check only shows once
        // content is set.
        tap(publish, R.id.title_right_edit_btn);
        assertEquals("请输入内容", Shop.toast());
        ((EditText) publish.findViewById(R.id.et_content)).setText("没有主题");
        tap(publish, R.id.title_right_edit_btn);
        assertEquals("请选择主题", Shop.toast());

        // The theme screen waits for its two themes to load, then refuses confirmation with no row
        // picked and stays open.
        SelectThemeActivity themes = Robolectric.buildActivity(SelectThemeActivity.class).setup().get();
        until(() -> ((RecyclerView) themes.findViewById(R.id.rv_theme)).getAdapter().getItemCount() == 2);
        tap(themes, R.id.title_right_edit_btn);
        assertEquals("请选择主题", Shop.toast());
        assertFalse(themes.isFinishing());

        // FromWhere "2" is the extra this test uses for the forward screen; with no text it shows
        // the please_input string.
        TransparentActivity forward = Robolectric.buildActivity(TransparentActivity.class,
                new android.content.Intent().putExtra("FromWhere", "2")).setup().get();
        tap(forward, R.id.title_right_edit_btn);
        assertEquals(forward.getString(R.string.please_input), Shop.toast());

        ClassMomentNewActivity circle = Robolectric.buildActivity(ClassMomentNewActivity.class).setup().get();
        RecyclerView list = circle.findViewById(R.id.rv_class_circle);
        until(() -> feed(circle).size() == 2);
        // The comment button opens a pop-up input, and sending it empty is refused with a toast.
        Moments.item(list, 0).findViewById(R.id.rl_comment).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_send_message).performClick();
        assertEquals("不能提交空内容!", Shop.toast());
        assertEquals(4, StandInServer.records("classCircles").size());      // nothing published or forwarded
        assertEquals(0, StandInServer.records("comments").size());
    }

    @Test
    public void aMutedClassRefusesPostingCommentingAndForwarding() throws Exception {
        Shop.signIn();
        // The second class is made current before the circle screen is built, so the screen sees
        // it from creation.
        MyDroid.getsInstance().setCurrentClassInfo(MyDroid.getsInstance().getUserInfo().getClassList().get(1));
        ClassMomentNewActivity circle = Robolectric.buildActivity(ClassMomentNewActivity.class).setup().get();
        String muted = circle.getString(R.string.isMuted);
        circle.findViewById(R.id.title_right_btn).performClick();
        assertEquals(muted, Shop.toast());
        // Drains every intent the screen started; none may target the publish screen.
        for (android.content.Intent next; (next = shadowOf(circle).getNextStartedActivity()) != null; )
            assertFalse(String.valueOf(next.getComponent()).contains("ClassMomentPublishActivity"));

        RecyclerView list = circle.findViewById(R.id.rv_class_circle);
        until(() -> feed(circle).size() == 1);
        // Clears the earlier toast so the next assertion sees only the one from the comment
        // button.
        ShadowToast.reset();
        Moments.item(list, 0).findViewById(R.id.rl_comment).performClick();
        assertEquals(muted, Shop.toast());
        Moments.item(list, 0).findViewById(R.id.rl_transparent).performClick();
        RecyclerView targets = ShadowDialog.getLatestDialog().findViewById(R.id.school_head_2);
        assertEquals(6, targets.getAdapter().getItemCount());            // no "班级圈" entry to forward with
    }

    @Test
    public void theServersRefusalOfAMutedMemberIsShownAndTheScreenStays() throws Exception {
        // Record 2 of authorizations is switched off on the server before sign-in, so the refusal
        // comes from the server's reply.
        StandInServer.records("authorizations").get(2).put("authorizationStatus", "0");   // 赵老师 switched off
        Shop.signIn("13800000004");
        ClassMomentPublishActivity publish = Robolectric.buildActivity(ClassMomentPublishActivity.class).setup().get();
        ((EditText) publish.findViewById(R.id.et_content)).setText("我还能发吗");
        Moments.chooseTheme(publish, 0);                              // 户外活动
        tap(publish, R.id.title_right_edit_btn);
        // The refusal arrives asynchronously, so the test waits for its toast; the screen must
        // stay open and classCircles must stay at four.
        until(() -> "您已被禁止在本班发布班级圈".equals(Shop.toast()));
        assertFalse(publish.isFinishing());
        assertEquals(4, StandInServer.records("classCircles").size());
    }
}
