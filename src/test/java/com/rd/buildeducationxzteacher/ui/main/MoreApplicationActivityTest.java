/*
 * Drives the home menu grid end to end: it logs in, waits for the cells to load and opens one
 * module by its cell. It then opens the more screen, edits which apps sit on the home page and
 * saves. It checks both the item keys the StandInServer recorded for the save and the grid text
 * the main screen shows afterwards.
 */
package com.rd.buildeducationxzteacher.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.center.Shop;
import com.rd.buildeducationxzteacher.ui.classmomentnew.ClassMomentNewActivity;
import com.rd.buildeducationxzteacher.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxzteacher.ui.main.activity.MoreApplicationActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreApplicationActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void settle() {
        MainScreens.settle();
    }

    /** A menu cell opens its module; "more" -> edit -> remove 食谱, add 缴费 -> save -> the home grid shows the new set. */
    @Test
    public void chooseTheHomeAppsAndOpenOne() {
        MainManageActivity main = MainScreens.logIn("13800000001").get();
        RecyclerView grid = main.findViewById(R.id.rv_home_menu);
        // Menu items arrive asynchronously, so the test waits for a late entry before comparing
        // the whole list in order.
        Shop.until(() -> MainScreens.texts(grid).contains("掌上官网"));
        assertEquals("通知\n班级圈\n出勤状况\n成长档案\n养成课程\n食谱\n掌上官网\n更多\n", MainScreens.texts(grid));
        cell(grid, "班级圈").performClick();
        // The start is only read from the shadow, not run, so the main screen stays in front for
        // the next cell click.
        assertEquals(ClassMomentNewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        cell(grid, "更多").performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MoreApplicationActivity.class.getName(), next.getComponent().getClassName());
        // The captured intent is replayed, so the more screen gets whatever extras the main screen
        // put on it.
        MoreApplicationActivity more = Robolectric.buildActivity(MoreApplicationActivity.class, next).setup().get();
        GridView chosen = more.findViewById(R.id.gv_already_add), rest = more.findViewById(R.id.gv_can_add);
        // Both adapters are set only once the app lists load; clicking items before that would
        // reach a null adapter.
        Shop.until(() -> chosen.getAdapter() != null && rest.getAdapter() != null);
        more.findViewById(R.id.title_right_edit_btn).performClick();
        assertEquals(View.VISIBLE, more.findViewById(R.id.ll_edit_menu).getVisibility());
        // Position 5 counts from 0 in the chosen grid, whose sixth entry is 食谱, as in the home
        // grid's order above.
        chosen.performItemClick(null, 5, 5);                      // 食谱 goes back to the apps that can be added
        rest.performItemClick(null, 1, 1);                        // 缴费 comes onto the home page
        // A second click on the same title button ends editing and saves; the test waits for the
        // edit panel to go rather than for the request.
        more.findViewById(R.id.title_right_edit_btn).performClick();
        Shop.until(() -> more.findViewById(R.id.ll_edit_menu).getVisibility() == View.GONE);
        // The saved keys are the six home apps that remain plus the added one: seven keys,
        // matching the seven app cells of the grid below (its 更多 cell aside).
        assertEquals("8,7,12,4,6,1,5", StandInServer.records("appChoices").stream()
                .map(r -> String.valueOf(r.get("itemkey"))).collect(Collectors.joining(",")));

        // The home grid refreshes after the save without reopening the main screen; the test waits
        // for 缴费 to appear.
        Shop.until(() -> MainScreens.texts(grid).contains("缴费"));
        assertEquals("通知\n班级圈\n出勤状况\n成长档案\n养成课程\n掌上官网\n缴费\n更多\n", MainScreens.texts(grid));
    }

    /** The menu cell (the item view) that shows the text. */
    static View cell(RecyclerView grid, String text) {
        // Only children the RecyclerView currently holds are searched, so a cell that is not laid
        // out is not found and ends in the AssertionError below.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (Shop.find(grid.getChildAt(i), text) != null) return grid.getChildAt(i);
        }
        throw new AssertionError("no cell " + text);
    }
}
