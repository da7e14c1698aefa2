/*
 * Exercises a contact's info-settings screen under Robolectric. Privacy toggles are saved to the
 * server's profileSettings records and shown again on reopening. Joining the blacklist selects all
 * four restriction toggles, and lifting one of them clears the blacklist. A report filed through
 * the complaint screens is stored as a complaints record. settings is the shared path from the
 * user card's menu button to UserCardInfoSetActivity, and calling it again opens a fresh screen
 * that must show the saved state.
 */
package com.rd.buildeducationxzteacher.ui.message.activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.rd.buildeducationxzteacher.ui.addressbooknew.Screens.*;
import static com.rd.buildeducationxzteacher.ui.center.Shop.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Privacy toward a contact, blacklist and report. */
@RunWith(RobolectricTestRunner.class)
public class UserCardSetTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Runs settle after every test, whether it passed or failed.
     */
    @After
    public void settleRequests() {
        settle();
    }

    /**
     * Starts the user card for p1 through ActivityHelper and builds each screen from nextRoute.
     * Tapping iv_menu leads on to the settings screen.
     */
    static UserCardInfoSetActivity settings() {
        ActivityHelper.startUserCardActivity("p1", "k1", 0, "1");
        UserCardNewActivity card = open(UserCardNewActivity.class, nextRoute());
        card.findViewById(R.id.iv_menu).performClick();
        return open(UserCardInfoSetActivity.class, nextRoute());
    }

    @Test
    public void privacyIsKeptOnReopeningAndAReportIsAccepted() {
        logIn();
        UserCardInfoSetActivity set = settings();
        set.findViewById(R.id.chk_preventedHimSeeClassCircle).performClick();
        until(() -> StandInServer.records("profileSettings").size() == 1);
        // One click stores preventedHimSeeClassCircle as "0", and the reopened screen then shows
        // that toggle selected.
        assertEquals("0", StandInServer.records("profileSettings").get(0).get("preventedHimSeeClassCircle"));

        UserCardInfoSetActivity again = settings();
        // The selected state may arrive after the screen is built, so it is polled rather than
        // read at once.
        until(() -> again.findViewById(R.id.chk_preventedHimSeeClassCircle).isSelected());
        assertFalse(again.findViewById(R.id.chk_joinInBlackList).isSelected());

        again.findViewById(R.id.rl_complain).performClick();
        ComplainActivity complain = open(ComplainActivity.class, nextRoute());
        complain.findViewById(R.id.tv_reason_zhapian).performClick();
        ComplainDetailActivity detail = open(ComplainDetailActivity.class, nextRoute());
        // The label of the chosen reason is carried into tv_type on the detail screen.
        assertEquals("诈骗", text(detail, R.id.tv_type));
        ((android.widget.EditText) detail.findViewById(R.id.et_desc)).setText("冒充老师收费");
        detail.findViewById(R.id.title_right_btn).performClick();
        // The complaint record is read only once the confirmation MaterialDialog is showing, that
        // is, after submission has returned.
        until(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, StandInServer.records("complaints").size());
        assertEquals("1", StandInServer.records("complaints").get(0).get("complainType"));
        assertEquals("冒充老师收费", StandInServer.records("complaints").get(0).get("complainContent"));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming the dialog's positive button finishes the detail screen.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void theBlacklistSelectsEveryRestrictionAndLiftingOneLiftsTheBlacklist() {
        logIn();
        UserCardInfoSetActivity set = settings();
        set.findViewById(R.id.chk_joinInBlackList).performClick();
        // Waits for one restriction to become selected, then checks the other three together.
        until(() -> set.findViewById(R.id.chk_seeHisGrowthDossier).isSelected());
        assertEquals("1", StandInServer.records("profileSettings").get(0).get("joinInBlackList"));
        assertTrue(set.findViewById(R.id.chk_seeHisClassCircle).isSelected() && set.findViewById(R.id.chk_preventedHimSeeClassCircle).isSelected()
                && set.findViewById(R.id.chk_preventedHimSeeGrowthDossier).isSelected());

        UserCardInfoSetActivity again = settings();
        until(() -> again.findViewById(R.id.chk_joinInBlackList).isSelected());
        again.findViewById(R.id.chk_seeHisClassCircle).performClick();
        // Lifting one restriction clears the blacklist box at once, before the server update that
        // the next line waits for.
        assertFalse(again.findViewById(R.id.chk_joinInBlackList).isSelected());
        until(() -> "0".equals(StandInServer.records("profileSettings").get(0).get("joinInBlackList")));
        // After the restriction is lifted, seeHisClassCircle is stored as "1" in the same settings
        // record.
        assertEquals("1", StandInServer.records("profileSettings").get(0).get("seeHisClassCircle"));
    }
}
