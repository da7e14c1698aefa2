package com.rd.buildeducationxzteacher.ui.messagenew;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.api.even.NotifyRangeEven;
import com.rd.buildeducationxzteacher.api.even.PhotoEven;
import com.rd.buildeducationxzteacher.model.ClassInfo;
import com.rd.buildeducationxzteacher.model.ColleagueInfo;
import com.rd.buildeducationxzteacher.model.MediaBase;
import com.rd.buildeducationxzteacher.model.ParentInfo;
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

import static com.rd.buildeducationxzteacher.ui.addressbooknew.Screens.clickRow;
import static com.rd.buildeducationxzteacher.ui.addressbooknew.Screens.clickRowWith;
import static com.rd.buildeducationxzteacher.ui.addressbooknew.Screens.layOut;
import static com.rd.buildeducationxzteacher.ui.addressbooknew.Screens.open;
import static com.rd.buildeducationxzteacher.ui.addressbooknew.Screens.shows;
import static com.rd.buildeducationxzteacher.ui.addressbooknew.Screens.started;
import static com.rd.buildeducationxzteacher.ui.main.MessageJobs.logIn;
import static com.rd.buildeducationxzteacher.ui.main.MessageJobs.texts;
import static com.rd.buildeducationxzteacher.ui.main.MessageJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11: a notice with a photo to a parent and a colleague picked in the address book; "my sent" lists it and the colleague receives it. */
@RunWith(RobolectricTestRunner.class)
public class MessageEditActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /** What the address book hands back for a choice of parent p1 of 小一班 and colleague t2 of 中班年级组. */
    static NotifyRangeEven range() {
        ParentInfo parent = new ParentInfo();
        parent.setUserID("p1");
        parent.setChildID("k1");
        parent.setChecked(true);
        ClassInfo cls = new ClassInfo();
        cls.setClassID("c1");
        cls.setClassName("小一班");
        cls.setChecked(true);
        cls.setParentList(new ArrayList<>(Collections.singletonList(parent)));
        ColleagueInfo colleague = new ColleagueInfo();
        colleague.setUserID("t2");
        colleague.setSectionID("d2");
        colleague.setSectionName("中班年级组");
        colleague.setChecked(true);
        NotifyRangeEven range = new NotifyRangeEven(NotifyRangeEven.MSG_DATA);
        range.setmClassInfoList(new ArrayList<>(Collections.singletonList(cls)));
        range.setmColleagueInfoList(new ArrayList<>(Collections.singletonList(colleague)));
        return range;
    }

    /** The editor with a title and content, sent to the first parent of the first class and a colleague picked in the address book. */
    static MessageEditActivity compose(String title, String colleague) {
        MessageEditActivity edit = Robolectric.buildActivity(MessageEditActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.notice_title_et)).setText(title);
        ((EditText) edit.findViewById(R.id.notice_content_et)).setText("请家长为孩子准备冬季衣物。");
        edit.findViewById(R.id.rl_notify_range).performClick();
        AddressBookNewActivity book = open(AddressBookNewActivity.class, started(edit));
        clickRow(book.findViewById(R.id.rv_class), 1, 0);
        clickRow(book.findViewById(R.id.rv_parent), 1, 0);
        ((ViewPager) book.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        waitFor(() -> shows(layOut(book), colleague));
        clickRowWith(book.getWindow().getDecorView(), colleague);
        book.findViewById(R.id.btn_sure).performClick();
        waitFor(() -> ((TextView) edit.findViewById(R.id.please_select_tv)).getText().toString().endsWith("（2人）"));
        return edit;
    }

    @Test
    public void noticeWithPhotoGoesToMySentAndToTheRecipient() throws Exception {
        logIn("13800000001");
        MessageEditActivity edit = compose("冬季衣物准备", "李明");     // parent 刘强 of 小一班 and colleague 李明
        assertEquals("小一班,中班年级组（2人）", ((TextView) edit.findViewById(R.id.please_select_tv)).getText().toString());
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
        String today = new java.text.SimpleDateFormat("yyyy年MM月dd日").format(new java.util.Date());
        assertTrue(texts(mine), texts(mine).contains(today));
        RecyclerView sentList = mine.findViewById(R.id.rv_release);
        waitFor(() -> sentList.findViewHolderForAdapterPosition(0)).itemView.performClick();
        assertEquals(MessageDetailActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());

        logIn("13800000002");
        MessageMyActivity theirs = Robolectric.buildActivity(MessageMyActivity.class).setup().get();
        waitFor(() -> texts(theirs).contains("冬季衣物准备"));
        assertTrue(StandInServer.records("inbox").stream().anyMatch(r -> "p1".equals(r.get("userID"))));
    }
}
