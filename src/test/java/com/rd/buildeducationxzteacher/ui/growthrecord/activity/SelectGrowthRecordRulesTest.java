/*
 * Checks three rules of the older archive path. Switching class in the child picker changes both
 * the list and the app's current class. A record by another teacher, in a class where this teacher
 * is not the class head, is hidden rather than deleted. Each test seeds or relies on StandInServer
 * data, logs in through Archive, and builds each screen from the intent the previous one started.
 * secondClassChildren is the shared step that waits for the first class's list, switches to the
 * second class from the popup, and returns its laid-out list.
 */
package com.rd.buildeducationxzteacher.ui.growthrecord.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.center.Shop;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older archive path's own rules: the child picker's class switch, hide instead of delete, the dossier entry by authority. */
@RunWith(RobolectricTestRunner.class)
public class SelectGrowthRecordRulesTest {

    /**
     * Each test instance gets its own server rule.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void leave() {
        // This clears the EventBus subscribers and the upload helper after each test.
        Archive.freshProcess();
    }

    /** In the child picker, chooses the second class (小二班, where the teacher is not the class head). */
    private static RecyclerView secondClassChildren(SelectGrowthRecordActivity select) {
        RecyclerView children = select.findViewById(R.id.receipt_recycler);
        // The first class lists two children; that list must load before the class popup is used.
        Shop.until(() -> children.getAdapter() != null && children.getAdapter().getItemCount() == 2);
        select.findViewById(R.id.class_name).performClick();
        ListView classes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_add);
        // Item 1 of the class popup is the second class.
        classes.performItemClick(null, 1, 1);
        // One child in the list means the second class's children have replaced the first's.
        Shop.until(() -> children.getAdapter().getItemCount() == 1);
        Shop.layout(children);
        return children;
    }

    @Test
    public void anotherClassChosenInThePickerListsItsChildrenAndBecomesCurrent() {
        Archive.logIn();
        RecyclerView children = secondClassChildren(Robolectric.buildActivity(SelectGrowthRecordActivity.class).setup().get());
        assertEquals("周乐乐", ((TextView) children.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name_tv)).getText().toString());
        // The switch also sets the app's current class to the chosen one.
        assertEquals("c2", MyDroid.getsInstance().getCurrentClassInfo().getClassID());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anotherTeachersRecordIsHiddenNotDeletedWhereTheTeacherIsNotTheClassHead() {
        // This is a copy of the seeded record, given its own id, a child of the second class and
        // another author.
        Map<String, Object> other = new LinkedHashMap<>(StandInServer.records("growthRecords").get(0));
        other.put("grouthID", "g9");
        other.put("childID", "k3");
        // The author map is copied too, so the seeded record's publishUser is left unchanged.
        Map<String, Object> author = new LinkedHashMap<>((Map<String, Object>) other.get("publishUser"));
        author.put("userID", "t5");                                        // another teacher of 小二班
        other.put("publishUser", author);
        // Inserted first, before logging in, so this record is on the server from the first load.
        StandInServer.records("growthRecords").add(0, other);
        Archive.logIn();
        SelectGrowthRecordActivity select = Robolectric.buildActivity(SelectGrowthRecordActivity.class).setup().get();
        secondClassChildren(select).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_item).performClick();
        NewGrowthRecordActivity archive = Robolectric.buildActivity(NewGrowthRecordActivity.class, shadowOf(select).getNextStartedActivity()).setup().get();
        archive.findViewById(R.id.rl_record).performClick();             // the messages and moments section
        WordAndRecordActivity words = Robolectric.buildActivity(WordAndRecordActivity.class, shadowOf(archive).getNextStartedActivity()).setup().get();
        RecyclerView list = words.findViewById(R.id.rv);
        Shop.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        Shop.layout(list);
        // Row 删除 opens a dialog. Its readable 删除 option is tapped next, then tv_confirm confirms.
        Shop.find(list.findViewHolderForAdapterPosition(0).itemView, "删除").performClick();   // the 删除 the row shows
        Shop.readable(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // other is the same map the server holds, so a shieldStatus of "1" shows the server marked
        // it hidden. The list must also empty.
        Shop.until(() -> "1".equals(other.get("shieldStatus")) && list.getAdapter().getItemCount() == 0);
        // The record is still on the server: it was hidden, not removed.
        assertTrue(StandInServer.records("growthRecords").contains(other));
    }
}
