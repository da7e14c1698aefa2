/*
 * Logs a teacher in through MainScreens, then clicks each of the main screen's four tab buttons in
 * turn. After each click it checks that only the fragment matching that tab is visible and resumed
 * among the activity's fragments. The ServerRule field answers the requests the screens make. The
 * @After step drains late replies so they cannot reach the next test's server.
 */
package com.rd.buildeducationxzteacher.ui.main;

import android.os.Looper;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.ui.addressbooknew.fragment.AddressBookNewFragment;
import com.rd.buildeducationxzteacher.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxzteacher.ui.main.fragment.HomeFragment;
import com.rd.buildeducationxzteacher.ui.main.fragment.MyFragment;
import com.rd.buildeducationxzteacher.ui.main.fragment.RongMessageFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen as ActivityHelper.startMainActivity starts it after log-in: its four tabs each open. */
@RunWith(RobolectricTestRunner.class)
public class MainManageActivityTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own ServerRule.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void settle() {
        MainScreens.settle();
    }

    @Test
    public void eachOfTheFourTabsOpensWhenSelected() {
        MainManageActivity main = MainScreens.logIn("13800000001").get();
        // tabs and kinds are parallel arrays: the tab at index i must show the fragment class at
        // index i, so reordering one means reordering the other.
        int[] tabs = {R.id.main_tab_home, R.id.main_tab_message, R.id.main_tab_address_book, R.id.main_tab_my};
        Class<?>[] kinds = {HomeFragment.class, RongMessageFragment.class, AddressBookNewFragment.class, MyFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            ((RadioButton) main.findViewById(tabs[i])).performClick();
            // A click posts fragment transactions; idling the main looper runs them before the
            // fragments are inspected.
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                for (Class<?> kind : kinds) {
                    // Fragments of none of the four classes are skipped, so extra fragments the
                    // activity adds do not affect the check.
                    if (!kind.isInstance(f)) continue;
                    boolean selected = kind == kinds[i];
                    // After the message tab (i = 1) is clicked, only the RongMessageFragment must
                    // give true here and the other three false.
                    assertEquals(f + " shown", selected, !f.isHidden() && f.getView().isShown());
                    if (selected) assertTrue(f.isResumed());
                }
            }
        }
        // No tab switch may finish the activity.
        assertFalse(main.isFinishing());
    }
}
