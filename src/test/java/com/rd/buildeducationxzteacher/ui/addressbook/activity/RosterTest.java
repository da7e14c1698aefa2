package com.rd.buildeducationxzteacher.ui.addressbook.activity;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.addressbook.fragment.ChildrenListFragment;
import com.rd.buildeducationxzteacher.ui.addressbook.fragment.ParentsClassListFragment;
import com.rd.buildeducationxzteacher.ui.addressbook.fragment.ParentsListFragment;
import com.rd.buildeducationxzteacher.ui.center.SelectRelationActivity;
import com.rd.buildeducationxzteacher.ui.main.MessageSteps;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Map;

import static com.rd.buildeducationxzteacher.ui.addressbooknew.Screens.*;
import static com.rd.buildeducationxzteacher.ui.center.Shop.toast;
import static com.rd.buildeducationxzteacher.ui.center.Shop.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The class roster (add a student with a parent, remove students or parents, invite parents who have not activated). */
@RunWith(RobolectricTestRunner.class)
public class RosterTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void settleRequests() {
        settle();
    }

    /**
     * A touch goes to the field before its text is set, as a user's finger would, so whatever the
     * row does when it is touched runs before the text arrives.
     */
    static void type(View row, int id, String text) {
        EditText field = row.findViewById(id);
        field.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        field.setText(text);
    }

    /**
     * Scans the collection in order and returns the first record whose field equals value, or null
     * if none matches. Value must not be null, but a record without the field simply does not
     * match.
     */
    static Map<String, Object> record(String collection, String field, String value) {
        for (Map<String, Object> r : StandInServer.records(collection)) if (value.equals(r.get(field))) return r;
        return null;
    }

    /** Logs in and fills the add-student form for 孙小米 in the first class, with one parent row. */
    static NewAddStudentActivity studentForm() {
        logIn();
        ActivityHelper.startActivityRouter("/ui/addressbook/addstudent");
        NewAddStudentActivity add = open(NewAddStudentActivity.class, nextRoute());
        add.findViewById(R.id.tv_class).performClick();
        ListView classes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mListView);
        // Item 0 of the class popup is the first class, which the first test below checks is
        // stored as c1.
        shadowOf(classes).performItemClick(0);
        ((TextView) add.findViewById(R.id.et_student_name)).setText("孙小米");
        ((TextView) add.findViewById(R.id.tv_student_cardnum)).setText("110101202201010011");
        ((TextView) add.findViewById(R.id.tv_birth)).setText("2022-01-01");
        // One empty parent row is added; callers fill it in, and the second test adds another.
        add.findViewById(R.id.btn_add_parents).performClick();
        return add;
    }

    @Test
    public void aStudentAddedWithAParentIsListedInTheClassAndParentsNotActivatedAreInvited() {
        NewAddStudentActivity add = studentForm();
        View row = ((ViewGroup) add.findViewById(R.id.add_parent_ll)).getChildAt(0);
        type(row, R.id.et_phone, "13900000009");
        type(row, R.id.et_name, "孙大伟");
        // Picks the relation on its own screen; the assertion then checks that the choice came
        // back to this row.
        relation(row, "妈妈");
        assertEquals("妈妈", ((TextView) row.findViewById(R.id.tv_relation)).getText().toString());

        add.findViewById(R.id.title_right_btn).performClick();
        // Waits both for the child to reach the server and for the MaterialDialog shown after
        // saving, so the screen has finished before the invite screen opens.
        until(() -> record("children", "childName", "孙小米") != null && ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertEquals("c1", record("children", "childName", "孙小米").get("classID"));
        // A parent created with a new child is stored with activateStatus "0", which is what makes
        // parents show on the invite screen.
        assertEquals("0", record("parents", "phoneNO", "13900000009").get("activateStatus"));

        Bundle c2 = new Bundle();
        c2.putString("data_id_class", "c2");
        ActivityHelper.startActivityRouter("/ui/addressbook/inviteparents", c2);
        InviteParentsActivity invite = open(InviteParentsActivity.class, nextRoute());
        until(() -> shows(layOut(invite), "周伟"));
        invite.findViewById(R.id.title_right_btn).performClick();
        // Waits until the server marks parent p3 as invited. The invite screen is then opened a
        // second time to check that an invited parent is no longer listed.
        until(() -> "1".equals(record("parents", "userID", "p3").get("invited")));
        ActivityHelper.startActivityRouter("/ui/addressbook/inviteparents", c2);
        InviteParentsActivity again = open(InviteParentsActivity.class, nextRoute());
        until(() -> !shows(layOut(again), "周伟"));
    }

    /**
     * Opens the relation screen from the row's relation field and taps the relation whose text
     * matches name.
     */
    static void relation(View row, String name) {
        row.findViewById(R.id.ll_relation).performClick();
        SelectRelationActivity relation = open(SelectRelationActivity.class, nextRoute());
        RecyclerView relations = relation.findViewById(R.id.activity_select_ralation_rv);
        until(() -> {
            // Nothing lays the window out in the test, so each pass measures and lays it out
            // before the rows are counted; more than two rows means the list has loaded.
            layOut(relation.getWindow().getDecorView());
            return relations.getChildCount() > 2;
        });
        MessageSteps.tap(relations, name);
    }

    @Test
    public void twoParentsTypedRowAfterRowAreStoredEachWithTheirOwnPhoneAndName() {
        NewAddStudentActivity add = studentForm();
        add.findViewById(R.id.btn_add_parents).performClick();
        ViewGroup rows = add.findViewById(R.id.add_parent_ll);
        type(rows.getChildAt(0), R.id.et_phone, "13900000011");
        // the keyboard's next key moves on from field to field, into the second row, with no touch
        for (Object[] field : new Object[][]{{0, R.id.et_name, "孙大伟"}, {1, R.id.et_phone, "13900000012"}, {1, R.id.et_name, "孙小丽"}}) {
            EditText next = rows.getChildAt((int) field[0]).findViewById((int) field[1]);
            // Only the first phone field was touched; the other fields just gain focus, so each
            // value has to reach the row that holds focus, not the last row touched.
            next.requestFocus();
            next.setText((String) field[2]);
        }
        relation(rows.getChildAt(0), "爸爸");
        relation(rows.getChildAt(1), "妈妈");

        add.findViewById(R.id.title_right_btn).performClick();
        // Stops at either the stored child or a refusal toast. If the save was refused, each
        // assertion compares the expected name with the toast, so a failure shows the refusal
        // text.
        until(() -> record("children", "childName", "孙小米") != null || toast() != null);
        Map<String, Object> father = record("parents", "phoneNO", "13900000011"), mother = record("parents", "phoneNO", "13900000012");
        assertEquals("孙大伟", father == null ? toast() : father.get("userName"));
        assertEquals("孙小丽", mother == null ? toast() : mother.get("userName"));
    }

    @Test
    public void aChildTickedBeforeDeleteModeIsNotDeletedWithTheOnePicked() {
        AddressBookActivity book = olderBookAtTheClass(2);
        ParentsClassListFragment classes = fragment(book.getSupportFragmentManager(), ParentsClassListFragment.class);
        // Climbs from the name's text view up to the row that is a direct child of the
        // RecyclerView, where the tick box lives.
        View row = named(layOut(book), "刘小宝");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.findViewById(R.id.chk_single).performClick();   // the child and its parent picked for a group

        // Delete mode for children is switched on only after the tick, so the earlier pick must
        // not carry over into the delete.
        classes.notifyDataChanged(-1);
        named(layOut(book), "陈朵朵").performClick();
        confirmDelete(fragment(book.getSupportFragmentManager(), ChildrenListFragment.class).getView());
        until(() -> !shows(layOut(book), "陈朵朵"));
        // Only the child picked in delete mode (k2) is gone, while the one ticked before delete
        // mode (k1) remains.
        assertNull(record("children", "childID", "k2"));
        assertNotNull(record("children", "childID", "k1"));
    }

    /**
     * Depth-first over this manager's fragments, descending into the child managers of added
     * fragments only. It returns the first instance found even if it has no view yet, unlike
     * Screens.fragmentView.
     */
    static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            T found = type.isInstance(f) ? type.cast(f) : f.isAdded() ? fragment(f.getChildFragmentManager(), type) : null;
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Taps the delete bar inside the given list's view, then the positive button of the confirm
     * dialog. The cast fails if the latest dialog is not a MaterialDialog.
     */
    static void confirmDelete(View list) {
        list.findViewById(R.id.ll_delete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void aStudentAndAParentPickedInDeleteModeLeaveTheServerAndTheList() {
        AddressBookActivity book = olderBookAtTheClass(4);
        ParentsClassListFragment classes = fragment(book.getSupportFragmentManager(), ParentsClassListFragment.class);

        // no screen in the tree turns the delete modes on; the class list's own switch does: -1 children, -2 parents
        classes.notifyDataChanged(-1);
        named(layOut(book), "刘小宝").performClick();
        // The children list fragment is looked up after the mode switch, because that is where its
        // delete bar sits.
        confirmDelete(fragment(book.getSupportFragmentManager(), ChildrenListFragment.class).getView());
        until(() -> !shows(layOut(book), "刘小宝"));
        assertNull(record("children", "childID", "k1"));

        classes.notifyDataChanged(-2);
        // In parents mode, tapping the child lists that child's parents, shown as "child name +
        // relation".
        named(layOut(book), "陈朵朵").performClick();
        until(() -> shows(layOut(book), "陈朵朵 妈妈"));
        // The parents delete mode is switched on again now that the parents list is showing,
        // before the parent row is picked.
        classes.notifyDataChanged(-2);
        clickRowWith(layOut(book), "陈朵朵 妈妈");
        confirmDelete(fragment(book.getSupportFragmentManager(), ParentsListFragment.class).getView());
        until(() -> !shows(layOut(book), "陈朵朵 妈妈"));
        // Parent p2 is removed from the server, not only from the list.
        assertNull(record("parents", "userID", "p2"));
    }

    /**
     * Depth-first search for the first shown TextView whose text contains the given text, as a
     * substring. It returns null if none is found, and callers such as the climb at the top of the
     * first delete test do not check for that.
     */
    static View named(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = named(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
