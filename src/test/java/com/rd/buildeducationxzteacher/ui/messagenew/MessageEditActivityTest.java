/*
 * Sends a notice with a photo from the editor and follows it to the sender's sent list and to the
 * recipient. pickRecipients and compose are shared with the other notice tests. compose fills in
 * the editor and calls pickRecipients, which works the address book the editor opens and returns
 * after that book has closed. The test then reads the stored notice and the uploaded file on the
 * server to check what was actually sent.
 */
package com.rd.buildeducationxzteacher.ui.messagenew;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.Gallery;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.addressbooknew.AddressBookNewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import static com.rd.buildeducationxzteacher.ui.main.MessageSteps.logIn;
import static com.rd.buildeducationxzteacher.ui.main.MessageSteps.tap;
import static com.rd.buildeducationxzteacher.ui.main.MessageSteps.texts;
import static com.rd.buildeducationxzteacher.ui.main.MessageSteps.underlined;
import static com.rd.buildeducationxzteacher.ui.main.MessageSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A notice with a photo to a parent and a colleague picked in the address book; "my sent" lists it and the colleague receives it. */
@RunWith(RobolectricTestRunner.class)
public class MessageEditActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /** Opens the address book from the range row and ticks parent 刘强 of 小一班 there, and the colleague when one is named. */
    static void pickRecipients(MessageEditActivity edit, String colleague) {
        // The range row must open the address book in send-notice mode, which is flagged by
        // isSendNotify.
        edit.findViewById(R.id.rl_notify_range).performClick();
        Intent started = shadowOf(edit).getNextStartedActivity();
        assertTrue(started.getBooleanExtra("isSendNotify", false));
        AddressBookNewActivity book = Robolectric.buildActivity(AddressBookNewActivity.class, started).setup().get();
        View screen = book.getWindow().getDecorView();
        tap(screen, "小一班");
        tap(screen, "刘强");
        // The colleague's tab is only opened when a colleague is named, so passing null picks the
        // parent alone.
        if (colleague != null) {
            tap(screen, "同事");
            tap(screen, colleague);
        }
        // Confirming must close the address book, which hands the picks back to the editor.
        book.findViewById(R.id.btn_sure).performClick();
        assertTrue(book.isFinishing());
    }

    /** The editor with a title and content, sent to the first parent of the first class and a colleague picked in the address book. */
    static MessageEditActivity compose(String title, String colleague) {
        MessageEditActivity edit = Robolectric.buildActivity(MessageEditActivity.class).setup().get();
        underlined(edit, R.id.notice_title_et, R.id.notice_content_et);
        ((EditText) edit.findViewById(R.id.notice_title_et)).setText(title);
        ((EditText) edit.findViewById(R.id.notice_content_et)).setText("请家长为孩子准备冬季衣物。");
        pickRecipients(edit, colleague);
        // The range label ends with the number of people picked: one parent plus one colleague
        // gives 2.
        waitFor(() -> ((TextView) edit.findViewById(R.id.please_select_tv)).getText().toString().endsWith("（2人）"));
        return edit;
    }

    @Test
    public void noticeWithPhotoGoesToMySentAndToTheRecipient() {
        logIn("13800000001");
        MessageEditActivity edit = compose("冬季衣物准备", "李明");     // parent 刘强 of 小一班 and colleague 李明
        // The label names the class and the colleague's group ahead of the count.
        assertEquals("小一班,中班年级组（2人）", ((TextView) edit.findViewById(R.id.please_select_tv)).getText().toString());
        Gallery.install();
        // A photo is put in place for the gallery picker to find.
        Gallery.photo(folder.getRoot(), "coat.jpg");
        RecyclerView grid = edit.findViewById(R.id.notice_recycler);
        // The photo grid starts with only the add cell.
        waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.iv_item).performClick();      // the add cell
        // The album choice is in a popup window, not in the activity's views.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_album).performClick();
        Gallery.pick(edit, "coat.jpg");
        // One photo plus the add cell makes two children.
        waitFor(() -> grid.getChildCount() == 2);
        edit.findViewById(R.id.title_right_edit_btn).performClick();

        Map<String, Object> sent = waitFor(() -> StandInServer.records("notices").stream()
                .filter(r -> "冬季衣物准备".equals(r.get("notifyTitle")) && r.containsKey("sendStatus")).findFirst().orElse(null));   // once stored whole
        // Send status "1" means the notice went out at once. A timed notice in the rules test
        // keeps "0".
        assertEquals("1", sent.get("sendStatus"));
        List<?> images = (List<?>) sent.get("imageList");
        assertEquals(1, images.size());
        // The image URL is cut down to its path. The pattern drops everything up to the first two
        // slashes, then the host and the slashes after it, so a URL with a scheme, host and port
        // followed by /files/coat.jpg becomes files/coat.jpg. That file must exist on the server.
        assertNotNull(StandInServer.file(String.valueOf(images.get(0)).replaceFirst("^.*?//[^/]+/+", "")));
        waitFor(edit::isFinishing);

        MessageMyActivity mine = Robolectric.buildActivity(MessageMyActivity.class).setup().get();
        mine.findViewById(R.id.ll_release).performClick();
        waitFor(() -> texts(mine).contains("冬季衣物准备"));
        // The sent list writes its dates as year, month and day in Chinese form, so today's date
        // is formatted the same way.
        String today = new java.text.SimpleDateFormat("yyyy年MM月dd日").format(new java.util.Date());
        assertTrue(texts(mine), texts(mine).contains(today));
        RecyclerView sentList = mine.findViewById(R.id.rv_release);
        // findViewHolderForAdapterPosition returns null until the first row has been laid out, so
        // the test waits for it.
        waitFor(() -> sentList.findViewHolderForAdapterPosition(0)).itemView.performClick();
        assertEquals(MessageDetailActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());

        // The colleague, once logged in, sees the notice too, and the parent p1 has an inbox row.
        logIn("13800000002");
        MessageMyActivity theirs = Robolectric.buildActivity(MessageMyActivity.class).setup().get();
        waitFor(() -> texts(theirs).contains("冬季衣物准备"));
        assertTrue(StandInServer.records("inbox").stream().anyMatch(r -> "p1".equals(r.get("userID"))));
    }
}
