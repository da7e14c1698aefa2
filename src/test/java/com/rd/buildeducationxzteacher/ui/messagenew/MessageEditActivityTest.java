package com.rd.buildeducationxzteacher.ui.messagenew;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.api.even.PhotoEven;
import com.rd.buildeducationxzteacher.model.MediaBase;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.addressbooknew.AddressBookNewActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static com.rd.buildeducationxzteacher.ui.main.MessageJobs.logIn;
import static com.rd.buildeducationxzteacher.ui.main.MessageJobs.tap;
import static com.rd.buildeducationxzteacher.ui.main.MessageJobs.texts;
import static com.rd.buildeducationxzteacher.ui.main.MessageJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11: a notice with a photo to a parent picked in the address book; "my sent" lists it and the parent receives it. */
@RunWith(RobolectricTestRunner.class)
public class MessageEditActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /** Opens the address book from the range row and ticks parent 刘强 of 小一班 there. */
    static void pickRecipients(MessageEditActivity edit) {
        edit.findViewById(R.id.rl_notify_range).performClick();
        Intent started = shadowOf(edit).getNextStartedActivity();
        assertTrue(started.getBooleanExtra("isSendNotify", false));
        AddressBookNewActivity book = Robolectric.buildActivity(AddressBookNewActivity.class, started).setup().get();
        View screen = book.getWindow().getDecorView();
        tap(screen, "小一班");
        tap(screen, "刘强");
        book.findViewById(R.id.btn_sure).performClick();
        assertTrue(book.isFinishing());
    }

    static MessageEditActivity fill(String title) {
        MessageEditActivity edit = Robolectric.buildActivity(MessageEditActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.notice_title_et)).setText(title);
        ((EditText) edit.findViewById(R.id.notice_content_et)).setText("请家长为孩子准备冬季衣物。");
        pickRecipients(edit);
        assertEquals("小一班（1人）", ((TextView) edit.findViewById(R.id.please_select_tv)).getText().toString());
        return edit;
    }

    @Test
    public void noticeWithPhotoGoesToMySentAndToTheRecipient() throws Exception {
        logIn("13800000001");
        MessageEditActivity edit = fill("冬季衣物准备");
        File photo = folder.newFile("coat.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
        MediaBase media = new MediaBase();
        media.setImageUrl(photo.getPath());
        List<MediaBase> picked = new ArrayList<>(Collections.singletonList(media));
        EventBus.getDefault().post(new PhotoEven(picked));
        edit.findViewById(R.id.title_right_edit_btn).performClick();

        Map<String, Object> sent = waitFor(() -> StandInServer.records("notices").stream()
                .filter(r -> "冬季衣物准备".equals(r.get("notifyTitle")) && r.containsKey("sendStatus")).findFirst().orElse(null));   // once stored whole
        assertEquals("1", sent.get("sendStatus"));
        List<?> images = (List<?>) sent.get("imageList");
        assertEquals(1, images.size());
        assertNotNull(StandInServer.file(String.valueOf(images.get(0)).replaceFirst("^.*?//[^/]+/+", "")));
        waitFor(edit::isFinishing);

        RuntimeEnvironment.setQualifiers("h1200dp"); // room for the lists under the placeholder tabs
        MessageMyActivity mine = Robolectric.buildActivity(MessageMyActivity.class).setup().get();
        mine.findViewById(R.id.ll_release).performClick();
        waitFor(() -> texts(mine).contains("冬季衣物准备"));
        assertTrue(StandInServer.records("inbox").stream().anyMatch(r -> "p1".equals(r.get("userID")) && "冬季衣物准备".equals(r.get("notifyTitle"))));
    }
}
