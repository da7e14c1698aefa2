/*
 * Follows the signed-in user's child records from the children list. Adding a child by code opens
 * its detail; a nickname saved there must reach the stored record and come back on the detail
 * opened from a newly built list; the detail then leads to the parents list and the school
 * history. texts() gathers every text shown under a view, laying out lists first, and the test
 * waits on it to know that a screen has loaded; next() builds the screen an activity started after
 * checking its class. Inviting a parent goes through two screens started for result, and their
 * results are handed back by hand.
 */
package com.rd.buildeducationxzteacher.ui.center;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyChildrenActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    private static String texts(View view) {
        if (view instanceof RecyclerView) {
            // A RecyclerView binds its rows only once laid out, so it is measured and laid out at
            // a fixed 1000 by 5000 size before its children are read.
            view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1000, 5000);
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        // Depth first, each TextView adds its text and a line break: a row with texts a and b
        // gives a, break, b, break.
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when the started screen is of another class than the one asked for.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Add a child by its code -> its detail; a new nickname is kept when the child is opened again; its parents listed, one invited with the relation picked; its school history. */
    @Test
    public void addChildByCodeRenameAndListParentsAndSchools() {
        Center.me("13800000001");
        MyChildrenActivity children = Robolectric.buildActivity(MyChildrenActivity.class).setup().get();
        AddChildActivity add = Center.open(children, R.id.activity_my_children_add, AddChildActivity.class).get();
        Center.type(add, R.id.activity_add_child_code_et, "K1-2026");
        Center.tap(add, R.id.title_right_btn);
        Shop.until(add::isFinishing);
        // The detail is started by the add screen and read from it after that screen has finished.
        ChildDetailActivity detail = next(add, ChildDetailActivity.class);
        assertEquals("刘小宝", Center.text(detail, R.id.activity_child_detail_name_et));
        assertEquals("爸爸", Center.text(detail, R.id.activity_child_detail_relation_tv));

        Center.type(detail, R.id.activity_child_detail_nick_et, "小宝贝");
        Center.tap(detail, R.id.title_right_btn);
        Shop.until(detail::isFinishing);
        assertEquals("小宝贝", StandInServer.records("children").get(0).get("childNickName"));

        // A new list screen is built, so the nickname seen next comes from a fresh load and not
        // from the detail just closed.
        MyChildrenActivity again = Robolectric.buildActivity(MyChildrenActivity.class).setup().get();
        RecyclerView list = again.findViewById(R.id.activity_my_children_rv);
        Shop.until(() -> texts(list).contains("刘小宝"));
        Center.tapShown(list, "刘小宝");
        ChildDetailActivity reopened = next(again, ChildDetailActivity.class);
        assertEquals("小宝贝", Center.text(reopened, R.id.activity_child_detail_nick_et));

        Center.tap(reopened, R.id.activity_child_detail_parent_title_tv);
        ParentsActivity parents = next(reopened, ParentsActivity.class);
        Shop.until(() -> texts(parents.findViewById(android.R.id.content)).contains("刘强"));
        AddParentActivity invite = Center.open(parents, R.id.activity_my_parents_add, AddParentActivity.class).get();   // 妈妈 invited
        Center.type(invite, R.id.activity_add_parent_code_et, "13900000011");
        Center.type(invite, R.id.activity_add_parent_name_et, "王芳");
        Center.tap(invite, R.id.activity_add_parent_relation_rl);
        // The relation screen is started for result; its chosen relation is handed back by hand
        // before saving.
        Intent pick = shadowOf(invite).getNextStartedActivityForResult().intent;
        SelectRelationActivity relations = Robolectric.buildActivity(SelectRelationActivity.class, pick).setup().get();
        Shop.until(() -> texts(relations.findViewById(android.R.id.content)).contains("妈妈"));
        Center.tapShown(relations.findViewById(android.R.id.content), "妈妈");
        shadowOf(invite).receiveResult(pick, shadowOf(relations).getResultCode(), shadowOf(relations).getResultIntent());
        Center.tap(invite, R.id.title_right_btn);
        Shop.until(invite::isFinishing);
        // The invite's result is delivered against the intent the parents list started, since
        // Robolectric does not pass it across.
        ShadowActivity.IntentForResult asked = shadowOf(parents).getNextStartedActivityForResult();
        assertTrue("a result is delivered only when asked for", asked.requestCode >= 0);
        shadowOf(parents).receiveResult(asked.intent, shadowOf(invite).getResultCode(), shadowOf(invite).getResultIntent());   // back on the list
        Shop.until(() -> texts(parents.findViewById(android.R.id.content)).contains("王芳"));
        assertTrue(texts(parents.findViewById(android.R.id.content)).contains("妈妈"));

        // The reopened detail is still live, so its school row can be tapped after the parents
        // screens.
        Center.tap(reopened, R.id.activity_child_detail_school_class_tv);
        SchoolHistoryActivity schools = next(reopened, SchoolHistoryActivity.class);
        Shop.until(() -> texts(schools.findViewById(android.R.id.content)).contains("阳光实验幼儿园小一班"));
    }
}
