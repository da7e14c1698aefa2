/*
 * Checks the system-notification screen end to end under Robolectric. Opening it marks all of t1's
 * notices read, clicking a row starts AuditAvtivity, and a long click confirmed in the dialog
 * deletes one. The settings screen's clear action removes the rest, and the alert switch state is
 * saved and shown again. mine filters the server's systemNotifies records to userID t1, and row
 * maps a text to its list item. The single test is ordered, because each step relies on the state
 * the previous one leaves.
 */
package com.rd.buildeducationxzteacher.ui.message.activity;

import android.view.View;
import android.view.ViewParent;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.main.activity.AuditAvtivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static com.rd.buildeducationxzteacher.ui.main.MessageSteps.logIn;
import static com.rd.buildeducationxzteacher.ui.main.MessageSteps.texts;
import static com.rd.buildeducationxzteacher.ui.main.MessageSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** System notifications (all read on opening, a row opens its screen, delete one, clear all) and the alert switch. */
@RunWith(RobolectricTestRunner.class)
public class SystemNotifyActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Reads the server records fresh on each call, so waits that use it see updates as they land.
     */
    private static List<Map<String, Object>> mine() {
        return StandInServer.records("systemNotifies").stream().filter(r -> "t1".equals(r.get("userID"))).collect(Collectors.toList());
    }

    /** The list row that shows this text. */
    private static View row(View list, String text) {
        // The supplier yields null until a match exists, and the view it finds is the one waitFor
        // hands back.
        View v = waitFor(() -> {
            List<View> found = new java.util.ArrayList<>();
            list.findViewsWithText((java.util.ArrayList<View>) found, text, View.FIND_VIEWS_WITH_TEXT);
            return found.isEmpty() ? null : found.get(0);
        });
        // Walks up from the matching text view until the parent is the RecyclerView, so v ends as
        // the item view the list holds.
        for (ViewParent p = v.getParent(); !(p instanceof RecyclerView); p = p.getParent()) v = (View) p;
        return v;
    }

    @Test
    public void openingReadsAllRowsOpenTheirScreensDeleteClearAndTheAlertSwitchIsKept() {
        // ARouter is torn down and started again in debug mode before the screen opens, so it is
        // set up against this test's application.
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());
        logIn("13800000001");
        SystemNotifyActivity notices = Robolectric.buildActivity(SystemNotifyActivity.class).setup().get();
        View list = notices.findViewById(R.id.recyclerView);
        waitFor(() -> texts(list).contains("安全提醒") && texts(list).contains("您有一条通知待审核"));
        // A readStatus of "1" on every t1 record is the server-side effect of opening the screen.
        waitFor(() -> mine().stream().allMatch(r -> "1".equals(r.get("readStatus"))));

        row(list, "您有一条通知待审核").performClick();
        assertEquals(AuditAvtivity.class.getName(), shadowOf(notices).getNextStartedActivity().getComponent().getClassName());

        row(list, "安全提醒").performLongClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> !texts(list).contains("安全提醒"));
        // Two of t1's notices remain after one delete, so t1 had three before it.
        assertEquals(2, mine().size());

        notices.findViewById(R.id.title_right_btn).performClick();
        SystemNotifySettingActivity settings = Robolectric.buildActivity(SystemNotifySettingActivity.class,
                shadowOf(notices).getNextStartedActivity()).setup().get();
        Switch alert = settings.findViewById(R.id.message_notice_switch);
        long opened = System.currentTimeMillis();
        waitFor(() -> System.currentTimeMillis() - opened > 1000);   // the saved state arrives
        assertFalse(alert.isChecked());                 // alerts on: the switch is inverted
        alert.performClick();
        // A single click stores alertStatus "0", in line with the inverted switch: checking it
        // turns alerts off.
        waitFor(() -> "0".equals(StandInServer.records("alerts").get(0).get("alertStatus")));
        settings.findViewById(R.id.clear_system_notify_view).performClick();
        waitFor(() -> mine().isEmpty());
        waitFor(() -> !texts(list).contains("您有一条通知待审核"));
        // opened again with none left: its read-all stores no blank notice, and the screen says so
        SystemNotifyActivity emptied = Robolectric.buildActivity(SystemNotifyActivity.class).setup().get();
        waitFor(() -> texts(emptied).contains("暂无数据"));
        // Opening the emptied screen runs read-all again, and t1 must still have no records.
        assertTrue(mine().isEmpty());

        Switch again = Robolectric.buildActivity(SystemNotifySettingActivity.class).setup().get().findViewById(R.id.message_notice_switch);
        // A newly built settings screen must show the switch checked, which is the off state saved
        // above.
        waitFor(again::isChecked);
    }
}
