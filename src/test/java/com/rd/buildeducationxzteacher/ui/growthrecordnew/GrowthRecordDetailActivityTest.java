package com.rd.buildeducationxzteacher.ui.growthrecordnew;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.model.GrouthRecordInfo;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.center.Shop;
import com.rd.buildeducationxzteacher.ui.growthrecordnew.adapter.GrowthRecordHomeAdapter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J40: praise a record -> count +1 on the next load; delete it from its detail page -> gone from the list. */
@RunWith(RobolectricTestRunner.class)
public class GrowthRecordDetailActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void leave() {
        Growth.freshProcess();
    }

    private static GrowthRecordHomeAdapter list(GrowthRecordHomeActivity home) {
        return (GrowthRecordHomeAdapter) ((RecyclerView) home.findViewById(R.id.rv_growth_record)).getAdapter();
    }

    @Test
    public void praiseCountsAndDeleteRemoves() {
        GrowthRecordHomeActivity home = Growth.next(Growth.pickFirstChild(), GrowthRecordHomeActivity.class);
        Shop.until(() -> list(home).getItemCount() == 1);
        home.praise(0);
        Shop.until(() -> StandInServer.records("likes").size() == 1);

        GrowthRecordHomeActivity again = Robolectric.buildActivity(GrowthRecordHomeActivity.class).setup().get();
        Shop.until(() -> list(again).getItemCount() == 1);
        GrouthRecordInfo record = list(again).getDataSource().get(0);
        assertEquals("1", record.getFavourNum());
        assertEquals("1", record.getFavourStatus());

        GrowthRecordDetailActivity detail = Robolectric.buildActivity(GrowthRecordDetailActivity.class,
                new Intent().putExtra("GrouthRecordInfo", record)).setup().get();
        detail.new JavaScriptInterface().deleteClassCircle();   // the page's delete button
        Shop.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm).performClick();
        Shop.until(detail::isFinishing);
        assertTrue(StandInServer.records("growthRecords").isEmpty());
        GrowthRecordHomeActivity after = Robolectric.buildActivity(GrowthRecordHomeActivity.class).setup().get();
        Shop.until(() -> after.findViewById(R.id.empty_view_rl).getVisibility() == android.view.View.VISIBLE);
    }
}
