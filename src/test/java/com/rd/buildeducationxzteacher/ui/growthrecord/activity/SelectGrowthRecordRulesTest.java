package com.rd.buildeducationxzteacher.ui.growthrecord.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The older archive path's own rules: the class switch of the child picker, the dossier entry by authority. */
@RunWith(RobolectricTestRunner.class)
public class SelectGrowthRecordRulesTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void leave() {
        Archive.freshProcess();
    }

    @Test
    public void anotherClassChosenInThePickerListsItsChildrenAndBecomesCurrent() {
        Archive.logIn();
        SelectGrowthRecordActivity select = Robolectric.buildActivity(SelectGrowthRecordActivity.class).setup().get();
        RecyclerView children = select.findViewById(R.id.receipt_recycler);
        Archive.until(() -> children.getAdapter() != null && children.getAdapter().getItemCount() == 2);
        select.findViewById(R.id.class_name).performClick();
        ListView classes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_add);
        classes.performItemClick(null, 1, 1);
        Archive.until(() -> children.getAdapter().getItemCount() == 1);
        Archive.layout(children);
        assertEquals("周乐乐", ((TextView) children.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("c2", MyDroid.getsInstance().getCurrentClassInfo().getClassID());
    }

    @Test
    public void theDossierEntryShowsOnlyWithDossierAuthority() {
        StandInServer.records("users").get(0).put("dossierAuthority", "0");
        Archive.logIn();
        NewGrowthRecordActivity archive = Robolectric.buildActivity(NewGrowthRecordActivity.class).setup().get();
        assertEquals(View.GONE, archive.findViewById(R.id.rl_store_file).getVisibility());
    }
}
