/*
 * Tests of the home-screen rules the other main-screen tests rely on. For a one-class teacher the
 * title is fixed, and every module key opens its screen from both the home grid and the "more"
 * screen. The app editor keeps at most seven home apps and stays in edit mode when the save cannot
 * reach the server. A muted class cannot publish to the class circle from the "+" popup. MODULES
 * maps each grid label to the activity it must start, and eachCellOpensTheModuleOfItsKey walks it
 * in insertion order.
 */
package com.rd.buildeducationxzteacher.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.module_habit.activity.HabitActivity;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.activity.ActivityActivity;
import com.rd.buildeducationxzteacher.ui.attendnew.AttendanceNewActivity;
import com.rd.buildeducationxzteacher.ui.center.Shop;
import com.rd.buildeducationxzteacher.ui.classmomentnew.ClassMomentNewActivity;
import com.rd.buildeducationxzteacher.ui.cookbook.CookBookActivity;
import com.rd.buildeducationxzteacher.ui.growthrecordnew.GrowthRecordChildActivity;
import com.rd.buildeducationxzteacher.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxzteacher.ui.main.activity.MoreApplicationActivity;
import com.rd.buildeducationxzteacher.ui.messagenew.MessageMyActivity;
import com.rd.buildeducationxzteacher.ui.payment.activity.PaymentActivity;
import com.rd.buildeducationxzteacher.ui.website.CampusDynamicsActivity;
import com.rd.buildeducationxzteacher.ui.website.OfficialWebsiteActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The rules the main-screen tests rest on. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void settle() {
        MainScreens.settle();
    }

    /**
     * A LinkedHashMap keeps the order the ten entries were added in, so cells are clicked in that
     * order and a failure names the first mismatched key.
     */
    private static final Map<String, Class<?>> MODULES = new LinkedHashMap<>();

    static {
        MODULES.put("通知", MessageMyActivity.class);
        MODULES.put("班级圈", ClassMomentNewActivity.class);
        MODULES.put("出勤状况", AttendanceNewActivity.class);
        MODULES.put("成长档案", GrowthRecordChildActivity.class);
        MODULES.put("养成课程", HabitActivity.class);
        MODULES.put("食谱", CookBookActivity.class);
        MODULES.put("掌上官网", OfficialWebsiteActivity.class);
        MODULES.put("校园动态", CampusDynamicsActivity.class);
        MODULES.put("缴费", PaymentActivity.class);
        MODULES.put("活动", ActivityActivity.class);
    }

    /**
     * Waits for 活动, the last key added, to appear before clicking. Each click's intent is then
     * read right away, with the key as the assertion message.
     */
    private static void eachCellOpensTheModuleOfItsKey(Activity screen, RecyclerView grid) {
        Shop.until(() -> MainScreens.texts(grid).contains("活动"));
        for (Map.Entry<String, Class<?>> module : MODULES.entrySet()) {
            // The cell lookup by label comes from MoreApplicationActivityTest.
            MoreApplicationActivityTest.cell(grid, module.getKey()).performClick();
            assertEquals(module.getKey(), module.getValue().getName(),
                    shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** One class: the home title opens no picker; every module of the home grid and of "more" opens the screen of its key. */
    @Test
    public void oneClassTitleIsNotClickableAndEveryMenuKeyOpensItsModule() {
        // This number logs in the teacher with a single class.
        MainManageActivity main = MainScreens.logIn("13800000002").get();
        TextView title = main.findViewById(R.id.tv_head_name);
        assertEquals("中一班", title.getText().toString());
        assertFalse(title.isClickable());
        // Index 2 of getCompoundDrawables is the right-hand drawable, which is null here.
        assertNull(title.getCompoundDrawables()[2]);

        RecyclerView grid = main.findViewById(R.id.rv_home_menu);
        eachCellOpensTheModuleOfItsKey(main, grid);
        // 更多 is not in MODULES. It opens the "more" screen, which is built from that intent and
        // walked the same way.
        MoreApplicationActivityTest.cell(grid, "更多").performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        MoreApplicationActivity screen = Robolectric.buildActivity(MoreApplicationActivity.class, more).setup().get();
        eachCellOpensTheModuleOfItsKey(screen, screen.findViewById(R.id.rc_more_application));
    }

    /** Edit mode keeps at most 7 home apps, and a save that does not reach the server leaves the screen in edit mode. */
    @Test
    public void atMostSevenAppsAndAFailedSaveStaysInEditMode() {
        MainScreens.logIn("13800000001");
        MoreApplicationActivity more = Robolectric.buildActivity(MoreApplicationActivity.class).setup().get();
        GridView chosen = more.findViewById(R.id.gv_already_add), rest = more.findViewById(R.id.gv_can_add);
        Shop.until(() -> chosen.getAdapter() != null && rest.getAdapter() != null);
        TextView edit = more.findViewById(R.id.title_right_edit_btn);
        edit.performClick();
        // Adding the first remaining app while seven are already chosen is refused. The counts
        // stay at 7 chosen and 3 remaining.
        rest.performItemClick(null, 0, 0);
        assertEquals("首页最多添加7个应用", Shop.toast());
        assertEquals(7, chosen.getAdapter().getCount());
        assertEquals(3, rest.getAdapter().getCount());

        // Removing the first chosen app, still in edit mode, brings the local list down to six.
        chosen.performItemClick(null, 0, 0);
        // The server is stopped before the save so that the request cannot succeed.
        StandInServer.stop();
        edit.performClick();
        // Waits until the dialog shown during the save has closed.
        Shop.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The button still reads 完成 and six apps are still chosen locally, while the server keeps
        // its seven stored choices.
        assertEquals("完成", edit.getText().toString());
        assertEquals(6, chosen.getAdapter().getCount());
        assertEquals(7, StandInServer.records("appChoices").size());
    }

    /** A class whose talk is closed cannot publish to the class circle from the "+" popup. */
    @Test
    public void aMutedClassCannotPublishToTheClassCircle() {
        // talkStatus "1" is set on the first class before login, so the account loads with that
        // class muted.
        StandInServer.records("classes").get(0).put("talkStatus", "1");
        MainManageActivity main = MainScreens.logIn("13800000001").get();
        main.findViewById(R.id.iv_add).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.ll_class_circle_release).performClick();
        // The refusal is shown with the app's isMuted string as a toast.
        assertEquals(main.getString(R.string.isMuted), Shop.toast());
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNull(next.getComponent());                                        // only the system's permission prompts
        }
    }
}
