package com.rd.buildeducationxzteacher.ui.center;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rd.buildeducationxzteacher.Gallery;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.main.activity.MainManageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingProblemActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Subject, text and a screenshot picked from the gallery -> 提交 -> the stand-in holds the feedback with the uploaded picture; 确定 closes.
     * The screenshot (under 200 KB, so it goes up as it is) stays in the gallery and is sent again.
     */
    @Test
    public void feedbackWithAScreenshotIsSubmitted() throws Exception {
        MainManageActivity main = Center.me("13800000001").get();
        Gallery.install();
        File shot = Gallery.photo(RuntimeEnvironment.getApplication().getFilesDir(), "shot.jpg");
        byte[] picked = Files.readAllBytes(shot.toPath());
        send(main, 1);
        assertTrue(shot.exists());
        List<?> pics = send(main, 2);
        assertArrayEquals(picked, StandInServer.file(String.valueOf(pics.get(0))));
    }

    /** Sends the feedback with shot.jpg from a newly opened screen, as the count-th feedback; the picture keys the stand-in holds for it. */
    private static List<?> send(MainManageActivity main, int count) {
        ShadowDialog.reset();
        SettingProblemActivity problem = Center.open(main, R.id.fragment_problem_feedback_rl, SettingProblemActivity.class).get();
        RecyclerView grid = problem.findViewById(R.id.mail_box_recycler);
        Shop.layout(grid);
        Center.tap(grid.getChildAt(0).findViewById(R.id.iv_item));                          // the add tile
        Center.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_album));
        Gallery.pick(problem, "shot.jpg");
        Center.type(problem, R.id.theme_edit, "通知发不出去");
        Center.type(problem, R.id.concent_edit, "点发送后一直转圈");
        Center.tap(problem, R.id.title_right_edit_btn);

        Shop.until(() -> StandInServer.records("feedbacks").size() == count);
        Map<String, Object> feedback = StandInServer.records("feedbacks").get(0);           // the newest
        assertEquals("点发送后一直转圈", feedback.get("problemContent"));
        List<?> pics = (List<?>) feedback.get("problemPicUrlList");
        assertTrue(String.valueOf(pics), pics.size() == 1 && String.valueOf(pics.get(0)).startsWith("xiaozhou/feedback/feedbackProblem/"));
        Shop.until(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(problem.isFinishing());
        return pics;
    }
}
