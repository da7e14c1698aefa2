package com.rd.buildeducationxzteacher.ui.addressbook.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.rd.buildeducationxzteacher.ui.addressbook.activity.RosterTest.type;
import static com.rd.buildeducationxzteacher.ui.addressbooknew.Screens.*;
import static com.rd.buildeducationxzteacher.ui.center.Shop.toast;
import static com.rd.buildeducationxzteacher.ui.center.Shop.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the roster screens refuse before sending. */
@RunWith(RobolectricTestRunner.class)
public class RosterRulesTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void settleRequests() {
        // Screens.settle spins the main looper for about 600 ms of wall-clock time, so answers
        // still on their way come back before the server rule stops the server.
        settle();
    }

    @Test
    public void aStudentNeedsAClassAndEachParentAValidPhoneAndARelation() {
        logIn();
        // The count is taken before any submit, so the last assertion proves that neither refused
        // submit stored a child.
        int children = StandInServer.records("children").size();
        ActivityHelper.startActivityRouter("/ui/addressbook/addstudent");
        NewAddStudentActivity add = open(NewAddStudentActivity.class, nextRoute());
        View ok = add.findViewById(R.id.title_right_btn);
        // With nothing filled in, the class check is the one that answers first.
        ok.performClick();
        assertEquals("请选择班级", toast());

        add.findViewById(R.id.tv_class).performClick();
        // The class picker is a popup window, so its list is reached through the application's
        // latest popup; item 1 is the second class.
        ListView classes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mListView);
        shadowOf(classes).performItemClick(1);
        ((TextView) add.findViewById(R.id.et_student_name)).setText("钱多多");
        ((TextView) add.findViewById(R.id.tv_student_cardnum)).setText("110101202203030033");
        ((TextView) add.findViewById(R.id.tv_birth)).setText("2022-03-03");
        // This adds one empty parent row, which is child 0 of the rows container.
        add.findViewById(R.id.btn_add_parents).performClick();
        View row = ((ViewGroup) add.findViewById(R.id.add_parent_ll)).getChildAt(0);
        type(row, R.id.et_phone, "13900000010");
        type(row, R.id.et_name, "钱大力");
        // The parent row has a phone and a name but no relation, so the parent information is
        // refused as incomplete.
        ok.performClick();
        assertEquals("请填写完整的家长信息", toast());

        // Both refusals happened before anything was sent, so the server holds the same number of
        // children as at the start.
        assertEquals(children, StandInServer.records("children").size());
    }

    @Test
    public void noPickNoGroupAndNobodyToInviteNoInvite() {
        logIn();
        ActivityHelper.startAddressBookActivity(2, 999);
        AddressBookActivity book = open(AddressBookActivity.class, nextRoute());
        // Confirming with no member picked is refused.
        book.findViewById(R.id.btn_ok).performClick();
        assertEquals("请选择要添加的成员", toast());

        // The invite screen reads its class from the data_id_class extra; class c3 is used because
        // it has no parent to invite.
        Bundle c3 = new Bundle();
        c3.putString("data_id_class", "c3");
        ActivityHelper.startActivityRouter("/ui/addressbook/inviteparents", c3);
        InviteParentsActivity invite = open(InviteParentsActivity.class, nextRoute());
        // The test waits until the latest dialog is gone or hidden, so the tap below reaches the
        // screen itself.
        until(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        invite.findViewById(R.id.title_right_btn).performClick();
        assertEquals("没有要发送邀请的家长", toast());
    }
}
