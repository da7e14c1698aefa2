/*
 * Checks what the notice editor refuses before sending, and what editing a stored notice keeps. A
 * refusal shows up as a toast, and the number of stored notices stays the same. The edit tests
 * pass a NotifyInfo built from the first stored notice, ns1, and then read that same stored map
 * again after sending. This relies on the server changing the record in place rather than
 * replacing it. Every test logs in as the same teacher first.
 */
package com.rd.buildeducationxzteacher.ui.messagenew;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.model.NotifyInfo;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.addressbooknew.AddressBookNewActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static com.rd.buildeducationxzteacher.ui.center.Shop.toast;
import static com.rd.buildeducationxzteacher.ui.main.MessageSteps.logIn;
import static com.rd.buildeducationxzteacher.ui.main.MessageSteps.texts;
import static com.rd.buildeducationxzteacher.ui.main.MessageSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** What the notice editor refuses before sending, and a timed notice keeping its time when edited. */
@RunWith(RobolectricTestRunner.class)
public class MessageEditRulesTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void logInAsTeacher() {
        logIn("13800000001");
    }

    @Test
    public void rangeThenTitleThenContentAreRequired() {
        MessageEditActivity edit = Robolectric.buildActivity(MessageEditActivity.class).setup().get();
        // The count before sending is kept so the test can show that a refused send stores
        // nothing.
        int before = StandInServer.records("notices").size();
        edit.findViewById(R.id.title_right_edit_btn).performClick();
        // The checks run in a fixed order with the range first, so with nothing filled in only the
        // range message appears.
        assertEquals("请选择通知范围", toast());
        // Once a range is picked, the title is asked for next and the content after it.
        MessageEditActivityTest.pickRecipients(edit, null);
        edit.findViewById(R.id.title_right_edit_btn).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.please_input_title), toast());
        ((EditText) edit.findViewById(R.id.notice_title_et)).setText("冬季衣物准备");
        edit.findViewById(R.id.title_right_edit_btn).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.please_input_concent), toast());
        assertEquals(before, StandInServer.records("notices").size());
    }

    @Test
    public void aTimedNoticeKeepsItsTimeAndWaitsForIt() {
        Map<String, Object> stored = StandInServer.records("notices").get(0);      // ns1, awaiting audit
        NotifyInfo info = new NotifyInfo();
        info.setNotifyID("ns1");
        info.setNotifyTitle(String.valueOf(stored.get("notifyTitle")));
        info.setNotifyContent(String.valueOf(stored.get("notifyContent")));
        info.setReceiverName("小一班");
        // A timing status of "1" together with a time makes this a timed notice.
        info.setTimingStatus("1");
        info.setTimingNotifyTime("2030-01-01 08:00");
        MessageEditActivity edit = Robolectric.buildActivity(MessageEditActivity.class,
                new Intent().putExtra("NotifyInfo", info)).setup().get();
        // The editor shows the passed time unchanged.
        assertEquals("2030-01-01 08:00", ((TextView) edit.findViewById(R.id.tv_datetime)).getText().toString());
        // The range is restored from the receiver name, which comes to one person.
        waitFor(() -> ((TextView) edit.findViewById(R.id.please_select_tv)).getText().toString().endsWith("（1人）"));
        edit.findViewById(R.id.title_right_edit_btn).performClick();
        // The test waits on the held map itself, which is the stored record.
        waitFor(() -> "1".equals(stored.get("timingStatus")));
        assertEquals("2030-01-01 08:00", stored.get("timingNotifyTime"));
        // A timed notice is not sent yet: its status stays "0" and no inbox row is made.
        assertEquals("0", stored.get("sendStatus"));
        assertFalse(StandInServer.records("inbox").stream().anyMatch(r -> "ns1".equals(r.get("notifyID"))));
    }

    @Test
    public void aRangeLeftWithNobodyTickedIsRefused() {
        MessageEditActivity edit = Robolectric.buildActivity(MessageEditActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.notice_title_et)).setText("冬季衣物准备");
        ((EditText) edit.findViewById(R.id.notice_content_et)).setText("请家长为孩子准备冬季衣物。");
        // The address book is opened and then closed without ticking anyone.
        edit.findViewById(R.id.rl_notify_range).performClick();
        AddressBookNewActivity book = Robolectric.buildActivity(AddressBookNewActivity.class,
                shadowOf(edit).getNextStartedActivity()).setup().get();
        waitFor(() -> texts(book).contains("小一班"));
        book.findViewById(R.id.btn_sure).performClick();   // back with nobody ticked
        int before = StandInServer.records("notices").size();
        edit.findViewById(R.id.title_right_edit_btn).performClick();
        // A range with nobody ticked counts as no range at all.
        assertEquals("请选择通知范围", toast());
        assertEquals(before, StandInServer.records("notices").size());
    }

    @Test
    public void anEditedNoticeKeepsItsRange() {
        Map<String, Object> stored = StandInServer.records("notices").get(0);      // ns1, to 小一班
        NotifyInfo info = new NotifyInfo();
        info.setNotifyID("ns1");
        info.setNotifyTitle(String.valueOf(stored.get("notifyTitle")));
        info.setNotifyContent(String.valueOf(stored.get("notifyContent")));
        info.setReceiverName(String.valueOf(stored.get("receiverName")));
        // This notice is not timed.
        info.setTimingStatus("0");
        MessageEditActivity edit = Robolectric.buildActivity(MessageEditActivity.class,
                new Intent().putExtra("NotifyInfo", info)).setup().get();
        // The test waits for the range to be restored before the title is changed.
        waitFor(() -> ((TextView) edit.findViewById(R.id.please_select_tv)).getText().toString().endsWith("（1人）"));
        ((EditText) edit.findViewById(R.id.notice_title_et)).setText("元旦联欢会时间调整");
        edit.findViewById(R.id.title_right_edit_btn).performClick();
        waitFor(() -> "元旦联欢会时间调整".equals(stored.get("notifyTitle")));
        // Changing only the title must leave the stored receiver name as it was.
        assertEquals("小一班", stored.get("receiverName"));
    }
}
