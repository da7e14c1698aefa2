/*
 * Logs in, then edits the first user record on the StandInServer and opens the Me tab to check the
 * profile texts. It then uses the role-switch popup to pick the second role. The switch finishes
 * the main screen and starts a new one. The test builds that screen from the captured intent and
 * checks the class header and the new position.
 */
package com.rd.buildeducationxzteacher.ui.main;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.center.Shop;
import com.rd.buildeducationxzteacher.ui.main.activity.MainManageActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void settle() {
        MainScreens.settle();
    }

    /**
     * Looks the id up in the whole activity, so it reaches views inside any attached tab fragment;
     * an id that is absent or not a TextView throws.
     */
    private static String text(MainManageActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The Me tab's teacher from the server; 切换用户 -> the other role -> position and classes are that role's. */
    @Test
    public void switchingToAnotherRoleChangesPositionAndClasses() {
        MainManageActivity main = MainScreens.logIn("13800000001").get();
        // The record is changed after log-in, so the signature can show only if the Me tab asks
        // the server for the user again.
        StandInServer.records("users").get(0).put("signature", "每天进步一点点");
        main.findViewById(R.id.main_tab_my).performClick();
        Shop.until(() -> text(main, R.id.fragment_my_signature_tv).equals("每天进步一点点"));
        assertEquals("王丽", text(main, R.id.personal_header_tv));
        assertEquals("班主任", text(main, R.id.personal_position_tv));
        assertEquals("13800000001", text(main, R.id.personal_phone));
        MessageSteps.oneBar(main.getSupportFragmentManager().findFragmentByTag("my").getView());     // one bar: 我的, the gear on its right

        main.findViewById(R.id.fragment_my_change_user_rl).performClick();
        // A one-element array lets the lambda given to Shop.until keep the found popup, since a
        // lambda cannot assign a local variable.
        PopupWindow[] popup = new PopupWindow[1];
        Shop.until(() -> (popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null);
        ListView roles = popup[0].getContentView().findViewById(R.id.select_depart_list);
        // The account has exactly two roles; index 1 is the second, whose position differs from
        // the first.
        assertEquals(2, roles.getAdapter().getCount());
        // getView with a null convert view builds a fresh row, so its text can be read without
        // laying the list out.
        assertEquals("阳光实验幼儿园\n中一班  年级组长\n", MainScreens.texts(roles.getAdapter().getView(1, null, roles)));
        roles.performItemClick(null, 1, 1);

        Intent[] next = new Intent[1];
        Shop.until(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        // The old main screen must finish rather than stay under the new one.
        assertTrue(main.isFinishing());
        MainManageActivity again = Robolectric.buildActivity(MainManageActivity.class, next[0]).setup().get();
        assertEquals("中一班", text(again, R.id.tv_head_name));
        // With this role the class name in the header is shown but does not respond to taps.
        assertFalse(again.findViewById(R.id.tv_head_name).isClickable());
        again.findViewById(R.id.main_tab_my).performClick();
        // The position is loaded again on the new screen, so the test waits for it instead of
        // asserting at once.
        Shop.until(() -> text(again, R.id.personal_position_tv).equals("年级组长"));
    }
}
