package com.rd.buildeducationxzteacher.ui.center;

import android.graphics.Bitmap;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.api.even.PhotoEven;
import com.rd.buildeducationxzteacher.model.MediaBase;
import com.rd.buildeducationxzteacher.server.StandInServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingProblemActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /** J57: subject, text and a screenshot -> 提交 -> the stand-in holds the feedback with the uploaded picture; 确定 closes. */
    @Test
    public void feedbackWithAScreenshotIsSubmitted() throws Exception {
        SettingProblemActivity problem = Center.open(Center.me("13800000001").get(),
                R.id.fragment_problem_feedback_rl, SettingProblemActivity.class).get();
        File shot = new File(RuntimeEnvironment.getApplication().getFilesDir(), "storage/shot.jpg");
        shot.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MediaBase picked = new MediaBase();
        picked.setImageUrl(shot.getAbsolutePath());
        EventBus.getDefault().post(new PhotoEven(Collections.singletonList(picked)));
        Center.type(problem, R.id.theme_edit, "通知发不出去");
        Center.type(problem, R.id.concent_edit, "点发送后一直转圈");
        Center.tap(problem, R.id.title_right_edit_btn);

        Shop.until(() -> !StandInServer.records("feedbacks").isEmpty());
        Map<String, Object> feedback = StandInServer.records("feedbacks").get(0);
        assertEquals("点发送后一直转圈", feedback.get("problemContent"));
        List<?> pics = (List<?>) feedback.get("problemPicUrlList");
        assertTrue(String.valueOf(pics), pics.size() == 1 && String.valueOf(pics.get(0)).startsWith("xiaozhou/feedback/feedbackProblem/"));
        Shop.until(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(problem.isFinishing());
    }
}
