/*
 * Checks that saving a height and weight of 110 cm and 18 kg creates one server record. The curve
 * screen then shows it as one point on each chart, between its outer reference lines, plus one row
 * in the record list. The charts keep their points and lines in private fields, which the test
 * reads by reflection. The assertInside helper finds the chart's age label nearest to the point
 * and compares the value with two reference lines at that age.
 */
package com.rd.buildeducationxzteacher.ui.growthrecordnew;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.center.Shop;
import com.rd.buildeducationxzteacher.ui.growthrecordnew.fragment.HeightCurveFragment;
import com.rd.buildeducationxzteacher.ui.growthrecordnew.fragment.RecordListFragment;
import com.rd.buildeducationxzteacher.ui.growthrecordnew.fragment.WeightCurveFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

import iandroid.club.chartlib.entity.DataSet;
import iandroid.club.chartlib.entity.PointEntity;
import iandroid.club.chartlib.widget.ComboChart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Add 110 cm / 18 kg -> a point on both curves, inside the reference lines, and a row in the list. */
@RunWith(RobolectricTestRunner.class)
public class GrowthRecordActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void leave() {
        Growth.freshProcess();
    }

    @Test
    public void aNewEntryIsAPointOnBothCurvesAndARow() {
        // Home is opened from the child screen's started intent, so it carries the chosen child.
        GrowthRecordHomeActivity home = Growth.next(Growth.pickFirstChild(), GrowthRecordHomeActivity.class);
        // The add screen gets an intent built from the home screen; it takes no extras here.
        HeightWeightAddActivity add = Robolectric.buildActivity(HeightWeightAddActivity.class,
                new Intent(home, HeightWeightAddActivity.class)).setup().get();
        ((EditText) add.findViewById(R.id.et_height)).setText("110");
        ((EditText) add.findViewById(R.id.et_weight)).setText("18");
        // The title button saves. The wait on isFinishing shows the save returned before the
        // record is read.
        add.findViewById(R.id.title_right_edit_btn).performClick();
        Shop.until(add::isFinishing);
        Map<String, Object> entry = StandInServer.records("growthRecords").get(0);
        // The height is stored as the string "110", exactly as typed.
        assertEquals("110", entry.get("bodyHeight"));

        // Built without an intent, so the curves must load from the saved record.
        GrowthRecordActivity curves = Robolectric.buildActivity(GrowthRecordActivity.class).setup().get();
        ComboChart height = null, weight = null;
        RecyclerView rows = null;
        // Both curve fragments use the same chart id, so only the fragment type tells height and
        // weight apart.
        for (Fragment f : curves.getSupportFragmentManager().getFragments()) {
            if (f instanceof HeightCurveFragment) height = f.getView().findViewById(R.id.mComboChart);
            if (f instanceof WeightCurveFragment) weight = f.getView().findViewById(R.id.mComboChart);
            if (f instanceof RecordListFragment) rows = f.getView().findViewById(R.id.rv_record);
        }
        // Effectively final copies for the lambda, since the loop reassigns the originals.
        ComboChart h = height, w = weight;
        RecyclerView list = rows;
        // The two charts and the list load on their own, so all three are polled together.
        Shop.until(() -> points(h).size() == 1 && points(w).size() == 1 && list.getAdapter().getItemCount() == 1);
        assertInside(h, 110f);
        assertInside(w, 18f);
    }

    /**
     * Reads the chart's private pointEntities list; it changes as data arrives, so the polling
     * lambda calls this again each time.
     */
    private static List<PointEntity> points(ComboChart chart) {
        return ReflectionHelpers.getField(chart, "pointEntities");
    }

    /** The point lies between the 3% and 97% lines (the first and last data sets) at the nearest age given. */
    private static void assertInside(ComboChart chart, float value) {
        // Only the first point is checked; the wait above ensures there is exactly one.
        PointEntity point = points(chart).get(0);
        // A tolerance of 0.01 absorbs float rounding of the parsed value.
        assertEquals(value, point.getValue(), 0.01);
        List<DataSet> lines = ReflectionHelpers.getField(chart.getBaseBarChart(), "dataSets");
        // xLabelValues holds the ages the reference lines are sampled at, one per index in each
        // data set.
        List<Integer> ages = ReflectionHelpers.getField(chart.getBaseBarChart(), "xLabelValues");
        // Strict < keeps the earlier index on a tie. For ages [36, 48, 60] and x = 50 the
        // distances are 14, 2 and 10, so at = 1.
        int at = 0;
        for (int i = 0; i < ages.size(); i++) if (Math.abs(ages.get(i) - point.getxValue()) < Math.abs(ages.get(at) - point.getxValue())) at = i;
        // Data set 2 must lie below the value and data set 0 above it at that age, so the point
        // falls between them.
        assertTrue(lines.get(2).getDataSet().get(at).getValue() < value);
        assertTrue(value < lines.get(0).getDataSet().get(at).getValue());
    }
}
