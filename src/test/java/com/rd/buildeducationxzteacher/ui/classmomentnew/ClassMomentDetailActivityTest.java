package com.rd.buildeducationxzteacher.ui.classmomentnew;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.R;
import com.google.gson.Gson;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.model.ClassCircleInfo;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.center.Shop;
import com.rd.buildeducationxzteacher.ui.classmoments.activity.ClassMomentsActivity;
import com.rd.buildeducationxzteacher.ui.classmoments.activity.ClassMomentsDetailActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import static com.rd.buildeducationxzteacher.ui.classmomentnew.ClassMomentNewActivityTest.MINE;
import static com.rd.buildeducationxzteacher.ui.classmomentnew.ClassMomentNewActivityTest.ZHAO;
import static com.rd.buildeducationxzteacher.ui.classmomentnew.ClassMomentNewActivityTest.feed;
import static com.rd.buildeducationxzteacher.ui.center.Shop.until;
import static com.rd.buildeducationxzteacher.ui.classmomentnew.Moments.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Praise and undo, comment, collect, delete an own post. Hiding another's post (shieldClassCircle) has no test: the
 * screens the app opens offer it only through the older circle's row delete link, which ClassMomentsBaseViewHolder always
 * hides, and through the web page of ClassMomentsH5DetailActivity, whose script does not run here.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassMomentDetailActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void logIn() {
        // signIn waits until the app holds the user and its token, so the screens' first requests
        // carry the token.
        Shop.signIn();
    }

    @Test
    public void praiseCommentCollectAndDeleteOwnPost() {
        ClassMomentNewActivity circle = Robolectric.buildActivity(ClassMomentNewActivity.class).setup().get();
        RecyclerView list = circle.findViewById(R.id.rv_class_circle);
        // Two rows are the seed's posts in the current class; row 0 is the signed-in user's own
        // post, MINE.
        until(() -> feed(circle).size() == 2);
        Moments.item(list, 0).findViewById(R.id.rl_praise).performClick();
        until(() -> text(Moments.item(list, 0).findViewById(R.id.praise_person_view)).contains("王丽"));
        // One like record after the first tap; the second tap on the same row must remove it
        // again.
        assertEquals(1, StandInServer.records("likes").size());
        Moments.item(list, 0).findViewById(R.id.rl_praise).performClick();
        until(() -> StandInServer.records("likes").isEmpty());

        Moments.item(list, 0).findViewById(R.id.rl_comment).performClick();
        // The comment box opens as a popup, taken from the application's latest popup window.
        View input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) input.findViewById(R.id.et_chat_input)).setText("好");
        input.findViewById(R.id.btn_send_message).performClick();
        until(() -> text(Moments.item(list, 0).findViewById(R.id.rv_comment)).contains("好"));
        assertEquals("好", StandInServer.records("comments").get(0).get("commentContent"));
        // The view taken after the first tap is typed into again, so this second comment relies on
        // the screen showing the same popup content.
        Moments.item(list, 0).findViewById(R.id.rl_comment).performClick();
        ((EditText) input.findViewById(R.id.et_chat_input)).setText("很棒");
        input.findViewById(R.id.btn_send_message).performClick();
        until(() -> text(Moments.item(list, 0).findViewById(R.id.rv_comment)).contains("很棒"));
        // A new screen fetches the feed anew, so the comments below come from the server's
        // records.
        ClassMomentNewActivity reopened = Robolectric.buildActivity(ClassMomentNewActivity.class).setup().get();
        RecyclerView again = reopened.findViewById(R.id.rv_class_circle);
        until(() -> feed(reopened).size() == 2);
        assertEquals("王丽：好 王丽：很棒 ", text(Moments.item(again, 0).findViewById(R.id.rv_comment)));   // in the order written

        // Tapping the row starts the detail screen; its intent is taken from the circle screen's
        // queue and built here.
        Moments.item(list, 0).performClick();
        Intent open = shadowOf(circle).getNextStartedActivity();
        ClassMomentDetailActivity detail = Robolectric.buildActivity(ClassMomentDetailActivity.class, open).setup().get();
        View collect = detail.findViewById(R.id.rl_collect);
        assertTrue(collect.isShown());
        collect.performClick();
        until(() -> !StandInServer.records("collections").isEmpty());
        // cc1 is the id of the signed-in user's post, the one opened from row 0.
        assertEquals("cc1", StandInServer.records("collections").get(0).get("newsID"));
        ((ClassMomentDetailActivity.JavaScriptInterface) shadowOf((android.webkit.WebView) detail.findViewById(R.id.xWebView))
                .getJavascriptInterface("android")).deleteClassCircle();   // the page's delete link (no script runs here)
        // Shop.readable fails unless the dialog's question is shown and its colour is dark enough
        // on white.
        Shop.readable(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定删除吗？");   // the dialog asks its question
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Confirming deletes the post and closes the detail screen; until idles the main looper
        // until it is finishing.
        until(detail::isFinishing);
        ClassMomentNewActivity after = Robolectric.buildActivity(ClassMomentNewActivity.class).setup().get();
        // Only the other teacher's post is left after the deletion.
        until(() -> feed(after).size() == 1);
        assertFalse(feed(after).contains(MINE));
    }

    @Test
    public void aReplyWithAPercentSignReadsAsWritten() {
        // The comment record carries its author as a nested map with userID, userName and uRole,
        // in the shape the feed reads.
        Map<String, Object> zhao = new LinkedHashMap<>();
        zhao.put("userID", "t4");
        zhao.put("userName", "赵老师");
        zhao.put("uRole", "1");
        Map<String, Object> his = new LinkedHashMap<>();
        his.put("commentID", "cmz1");
        his.put("newsID", "cc1");
        his.put("commentContent", "真热闹");
        his.put("commentFromUser", zhao);
        StandInServer.records("comments").add(his);                // 赵老师's comment under 王丽's post
        ClassMomentNewActivity circle = Robolectric.buildActivity(ClassMomentNewActivity.class).setup().get();
        RecyclerView list = circle.findViewById(R.id.rv_class_circle);
        until(() -> feed(circle).size() == 2);
        // Tapping the author's name in the first comment under the first post opens the reply
        // popup aimed at that author.
        Moments.item(Moments.item(list, 0).findViewById(R.id.rv_comment), 0).findViewById(R.id.tv_from_user).performClick();
        View input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) input.findViewById(R.id.et_chat_input)).setText("全班出勤率100%");
        input.findViewById(R.id.btn_send_message).performClick();
        // Two comment records are the seeded one and the reply.
        until(() -> StandInServer.records("comments").size() == 2);
        ClassMomentNewActivity reopened = Robolectric.buildActivity(ClassMomentNewActivity.class).setup().get();
        RecyclerView again = reopened.findViewById(R.id.rv_class_circle);
        until(() -> feed(reopened).size() == 2);
        // The reply shows as 王丽回复赵老师, and its percent sign must read exactly as typed.
        assertEquals("赵老师：真热闹 王丽回复赵老师：全班出勤率100% ", text(Moments.item(again, 0).findViewById(R.id.rv_comment)));
    }

    @Test
    public void aCommentInTheOlderCircleShowsUnderItsPost() {
        // The older circle lists posts in recyclerView; Shop.rows lays the list out and keeps only
        // rows holding a comment link.
        ClassMomentsActivity older = Robolectric.buildActivity(ClassMomentsActivity.class).setup().get();
        RecyclerView list = older.findViewById(R.id.recyclerView);
        until(() -> Shop.rows(list, R.id.rl_comment).size() == 2);
        Shop.rows(list, R.id.rl_comment).get(1).findViewById(R.id.rl_comment).performClick();    // under 赵老师's post
        ((EditText) older.findViewById(R.id.toolbox_et_message)).setText("画得真好");
        older.findViewById(R.id.toolbox_btn_send).performClick();
        until(() -> !StandInServer.records("comments").isEmpty());
        // The rows are looked up again on each check because rows lays the list out anew and the
        // row views can change after the answer.
        until(() -> Shop.texts(Shop.rows(list, R.id.rl_comment).get(1)).contains("画得真好"));
    }

    @Test
    public void theOlderDetailShowsAForwardedPost() {
        // Gson reads this single-quoted JSON with unquoted names; transpond holds the forwarded
        // post cc2 with ZHAO's text as its title.
        ClassCircleInfo forward = new Gson().fromJson("{classCircleID:'cc9', classCircleType:'1', classCircleTitle:'转给大家看看',"
                + " publishUser:{userID:'t1', userName:'王丽', uRole:'1'}, time:'2026-12-17 09:00:00',"
                + " transpond:{newsType:'2', classCircle:{classCircleID:'cc2', classCircleTitle:'" + ZHAO + "'}}}", ClassCircleInfo.class);
        ClassMomentsDetailActivity detail = Robolectric.buildActivity(ClassMomentsDetailActivity.class,
                new Intent().putExtra("ClassCircleInfo", forward)).setup().get();
        // The first row holding tv_original_content is the block that shows the post and what it
        // forwards.
        String shown = Shop.texts(Shop.rows(detail.findViewById(R.id.rv_detail), R.id.tv_original_content).get(0));
        // The shown texts are the failure message, so a miss prints what the row held.
        assertTrue(shown, shown.contains("王丽") && shown.contains("转给大家看看") && shown.contains(ZHAO));
    }
}
