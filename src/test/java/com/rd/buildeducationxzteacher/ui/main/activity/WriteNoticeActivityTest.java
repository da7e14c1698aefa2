/*
 * Tests the older notice editor. Sending is refused while the title holds an emoji. A valid notice
 * reaches the server addressed to the group picked on the address book, and it lands in the
 * colleague's inbox. toColleague opens the picker from the editor's own started intent, ticks a
 * department and a person, and checks the editor's recipient label after confirming. The second
 * test picks a photo through the Gallery helper and deletes the file before sending. It expects
 * the failed upload to stop the notice and leave the grid's add tile working.
 */
package com.rd.buildeducationxzteacher.ui.main.activity;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.Gallery;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.addressbook.activity.AddressBookActivity;
import com.rd.buildeducationxzteacher.ui.center.Shop;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import static com.rd.buildeducationxzteacher.ui.center.Shop.toast;
import static com.rd.buildeducationxzteacher.ui.main.MessageSteps.logIn;
import static com.rd.buildeducationxzteacher.ui.main.MessageSteps.tap;
import static com.rd.buildeducationxzteacher.ui.main.MessageSteps.waitFor;
import static com.rd.buildeducationxzteacher.ui.main.MessageSteps.underlined;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** In the older editor (the message tab's "+"): a title with an emoji is refused; the notice goes to the colleague picked on the address book. */
@RunWith(RobolectricTestRunner.class)
public class WriteNoticeActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void noticeToAColleagueAndNoEmojiInTheTitle() {
        logIn("13800000001");
        WriteNoticeActivity write = Robolectric.buildActivity(WriteNoticeActivity.class).setup().get();
        underlined(write, R.id.notice_title_et, R.id.notice_content_et);
        toColleague(write);
        ((EditText) write.findViewById(R.id.notice_title_et)).setText("教研活动😀");
        ((EditText) write.findViewById(R.id.notice_content_et)).setText("周四下午教研活动。");
        write.findViewById(R.id.title_right_edit_btn).performClick();
        // The emoji check refuses the send with a toast, before the corrected title is tried.
        assertEquals("标题不能包含表情", toast());

        ((EditText) write.findViewById(R.id.notice_title_et)).setText("教研活动");
        write.findViewById(R.id.title_right_edit_btn).performClick();
        // Polls until the server has recorded a notice whose title is the corrected one.
        Map<String, Object> sent = waitFor(() -> new ArrayList<>(StandInServer.records("notices")).stream()   // a copy: the server adds meanwhile
                .filter(r -> "教研活动".equals(r.get("notifyTitle"))).findFirst().orElse(null));
        // The receiver name keeps the trailing comma that the editor's recipient label shows.
        assertEquals("中班年级组,", sent.get("receiverName"));
        // Delivery is checked separately: the colleague's inbox, keyed by user ID t2, holds the
        // same title.
        assertTrue(StandInServer.records("inbox").stream().anyMatch(r -> "教研活动".equals(r.get("notifyTitle")) && "t2".equals(r.get("userID"))));
    }

    /** The recipients, on the older address book: the colleague 李明 of 中班年级组. */
    private static void toColleague(WriteNoticeActivity write) {
        write.findViewById(R.id.select_view).performClick();
        // The picker is built from the intent the editor actually started, so it gets the editor's
        // extras and returns its result to the editor.
        AddressBookActivity book = Robolectric.buildActivity(AddressBookActivity.class, shadowOf(write).getNextStartedActivity()).setup().get();
        book.findViewById(R.id.rdo_colleague).performClick();
        tap(book.getWindow().getDecorView(), "中班年级组");
        tap(book.getWindow().getDecorView(), "李明");
        // The count label reading one person and one department shows both taps have registered
        // before confirming.
        waitFor(() -> "已选：1人，1部门".equals(((TextView) book.findViewById(R.id.tv_count)).getText().toString()));
        book.findViewById(R.id.btn_ok).performClick();
        // Confirming hands the selection back, and the editor's label lists the department name
        // followed by a comma.
        assertEquals("中班年级组,", ((TextView) write.findViewById(R.id.please_select_tv)).getText().toString());
    }

    /** A picked photo gone from the phone before sending fails its upload: the grid keeps its add tile, which opens the album choice. */
    @Test
    public void aFailedPhotoUploadKeepsTheAddTile() {
        logIn("13800000001");
        WriteNoticeActivity write = Robolectric.buildActivity(WriteNoticeActivity.class).setup().get();
        toColleague(write);
        ((EditText) write.findViewById(R.id.notice_title_et)).setText("教研活动");
        ((EditText) write.findViewById(R.id.notice_content_et)).setText("周四下午教研活动。");
        Gallery.install();
        // The photo is written into the app's files directory so the test can delete it after
        // picking.
        File photo = Gallery.photo(RuntimeEnvironment.getApplication().getFilesDir(), "plan.jpg");
        RecyclerView grid = write.findViewById(R.id.notice_recycler);
        // Lays the grid out so its children exist; its first child is the add tile.
        Shop.layout(grid);
        grid.getChildAt(0).findViewById(R.id.iv_item).performClick();
        // The add tile opens a popup, and its album entry leads to the gallery picker.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_album).performClick();
        Gallery.pick(write, "plan.jpg");
        // delete returning true proves the file existed and is gone before the send starts.
        assertTrue(photo.delete());
        write.findViewById(R.id.title_right_edit_btn).performClick();
        waitFor(() -> "压缩异常".equals(toast()));                            // the picture is gone: its upload fails
        // Lays the grid out again: after the pick, the photo sits at position 0 and the add tile
        // at 1.
        Shop.layout(grid);
        grid.getChildAt(1).findViewById(R.id.iv_item).performClick();         // the add tile
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // The failed upload stops the send: the server holds no notice with this title.
        assertTrue(StandInServer.records("notices").stream().noneMatch(r -> "教研活动".equals(r.get("notifyTitle"))));
    }
}
