package com.rd.buildeducationxzteacher.ui.addressbooknew;

import android.app.Dialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.ui.addressbook.activity.AddressBookActivity;
import com.rd.buildeducationxzteacher.ui.addressbook.fragment.ChildrenListFragment;
import com.rd.buildeducationxzteacher.ui.message.activity.ChildCardActivity;
import com.rd.buildeducationxzteacher.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxzteacher.ui.message.activity.RongChatNewActivity;
import com.rd.buildeducationxzteacher.ui.message.activity.UserCardNewActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.rd.buildeducationxzteacher.ui.addressbooknew.Screens.*;
import static com.rd.buildeducationxzteacher.ui.center.Shop.toast;
import static com.rd.buildeducationxzteacher.ui.center.Shop.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The contacts tab and its search; the older address book's child card. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void settleRequests() {
        settle();
    }

    @Test
    public void classThenParentOpensTheCardWithChildAndPhoneAndARemarkShowsAsTheName() {
        MainManageActivity main = logIn();
        main.findViewById(R.id.main_tab_address_book).performClick();
        // The tab's lists exist only after the tab has been switched to, so the test waits for the
        // class list to appear.
        until(() -> main.findViewById(R.id.rv_class) != null);
        // Waits for at least two classes and taps the first, then waits for at least two parents
        // in that class and taps the first.
        clickRow(main.findViewById(R.id.rv_class), 2, 0);
        clickRow(main.findViewById(R.id.rv_parent), 2, 0);

        UserCardNewActivity card = open(UserCardNewActivity.class, nextRoute());
        // The card fills its fields when its request answers, so a non-empty phone means the card
        // has loaded.
        until(() -> !text(card, R.id.tv_contract).isEmpty());
        assertEquals("刘小宝的爸爸", text(card, R.id.tv_parent_name));
        assertEquals("13900000001", text(card, R.id.tv_contract));

        card.findViewById(R.id.iv_remark_edit).performClick();
        // The remark editor is a plain Dialog; confirming it sends the remark, and the label
        // updates once the answer comes back.
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.alert_edit)).setText("小宝爸爸");
        remark.findViewById(R.id.alert_positive_btn).performClick();
        until(() -> "小宝爸爸".equals(text(card, R.id.tv_remark)));

        card.findViewById(R.id.ll_send_message).performClick();
        Intent chat = nextRoute();
        assertEquals(RongChatNewActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is titled with the remark, not the parent's own name.
        assertEquals("小宝爸爸", chat.getStringExtra("title"));
    }

    @Test
    public void theColleaguesTabListsEachColleagueWithPostAndATapOpensTheirCard() {
        MainManageActivity main = logIn();
        main.findViewById(R.id.main_tab_address_book).performClick();
        until(() -> main.findViewById(R.id.viewPager) != null);
        ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        // Both the name and the post must be shown, which is what the test name claims for each
        // colleague.
        until(() -> shows(layOut(main), "赵老师") && shows(main.getWindow().getDecorView(), "保育员"));
        clickRowWith(main.getWindow().getDecorView(), "赵老师");
        Intent card = nextRoute();
        assertEquals(UserCardNewActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("t4", card.getStringExtra("userId"));
    }

    @Test
    public void aChildOfTheOlderAddressBookOpensItsCardWithItsSchoolAndClass() {
        AddressBookActivity book = olderBookAtTheClass(0);
        assertTrue(((android.widget.RadioButton) book.findViewById(R.id.rdo_parents)).isChecked());   // the tab it lists: its search reads the checked tab
        // The first avatar under the children list fragment's view belongs to the first child of
        // the class.
        fragmentView(book.getSupportFragmentManager(), ChildrenListFragment.class).findViewById(R.id.iv_avator).performClick();
        ChildCardActivity card = open(ChildCardActivity.class, nextRoute());
        until(() -> "刘小宝".equals(text(card, R.id.tv_name)));
        assertEquals("阳光实验幼儿园", text(card, R.id.tv_school));
        assertEquals("小一班", text(card, R.id.tv_class));
    }

    @Test
    public void aSearchOfTheOlderAddressBookThatFindsNoColleagueListsNone() {
        logIn();
        AddressBookActivity.clearData();
        com.rd.buildeducationxzteacher.ActivityHelper.startAddressBookActivity(0, 0);
        AddressBookActivity book = open(AddressBookActivity.class, nextRoute());
        book.findViewById(R.id.rdo_colleague).performClick();
        // Waits for the colleagues tab to show its groups before anything is typed.
        until(() -> shows(layOut(book), "小班年级组"));
        EditText word = book.findViewById(R.id.et_search);
        word.requestFocus();
        word.setText("赵");
        until(() -> {
            // Each pass advances the main looper's clock 600 ms, so work the screen posts with a
            // delay after typing gets to run.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
            return shows(layOut(book), "赵老师");
        });
        word.setText("钱");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        // After the second term has had the same 600 ms, the colleague found by the first term
        // must have left the list.
        assertTrue(!shows(layOut(book), "赵老师"));
    }

    @Test
    public void searchingPartOfANameListsParentsAndColleaguesAndATapOpensTheCard() {
        MainManageActivity main = logIn();
        main.findViewById(R.id.main_tab_address_book).performClick();
        until(() -> main.findViewById(R.id.iv_search) != null);
        main.findViewById(R.id.iv_search).performClick();
        // The search screen is started by the main screen itself, so its intent is read from that
        // activity and not from the application.
        AddressBookSearchNewActivity search = open(AddressBookSearchNewActivity.class, started(main));
        EditText word = search.findViewById(R.id.et_search_input);
        word.setText("李");
        // Sends the keyboard's search action, which starts the search.
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView colleagues = search.findViewById(R.id.rv_colleague);
        until(() -> colleagues.getAdapter().getItemCount() == 1);
        word.setText("刘");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The second term matches no colleague; the parents list below still needs at least one
        // row for the tap.
        until(() -> colleagues.getAdapter().getItemCount() == 0);
        clickRow(search.findViewById(R.id.rv_parent), 1, 0);
        Intent card = nextRoute();
        assertEquals(UserCardNewActivity.class.getName(), card.getComponent().getClassName());
        // Tapping the first parent found opens the card of parent p1.
        assertEquals("p1", card.getStringExtra("userId"));
    }

    @Test
    public void anEmptySearchIsRefusedAndAParentNotActivatedOpensNothing() {
        MainManageActivity main = logIn();
        main.findViewById(R.id.main_tab_address_book).performClick();
        until(() -> main.findViewById(R.id.rv_class) != null);
        main.findViewById(R.id.iv_search).performClick();
        AddressBookSearchNewActivity search = open(AddressBookSearchNewActivity.class, started(main));
        ((EditText) search.findViewById(R.id.et_search_input)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search with an empty field is refused before anything is sent.
        assertEquals("请输入搜索关键字", toast());

        // Row 1 is the second class; its first parent is one who is not activated.
        clickRow(main.findViewById(R.id.rv_class), 2, 1);
        clickRow(main.findViewById(R.id.rv_parent), 1, 0);
        // Tapping a parent who is not activated starts no activity at all.
        assertNull(nextRoute());
    }
}
