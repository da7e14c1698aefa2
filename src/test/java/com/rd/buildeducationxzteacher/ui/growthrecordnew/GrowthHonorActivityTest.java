/*
 * Checks the honour screen's three tabs. Each tab lists the first child's data: one honour, one
 * full-attendance award built from a seeded release, and one habit certificate and medal. It also
 * checks that the child's name and class are drawn inside the award certificate's picture.
 * Finally, after the release is removed and the tab refreshes, the empty notice covers the page
 * with an opaque background. The fragments are looked up by type once and their lists are then
 * polled together, so all four lists must fill before any check runs.
 */
package com.rd.buildeducationxzteacher.ui.growthrecordnew;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.center.Shop;
import com.rd.buildeducationxzteacher.ui.growthrecordnew.fragment.FullRewardFragment;
import com.rd.buildeducationxzteacher.ui.growthrecordnew.fragment.GoodHabitFragment;
import com.rd.buildeducationxzteacher.ui.growthrecordnew.fragment.HonorFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The three tabs list the child's honours, full-attendance awards and habit records. */
@RunWith(RobolectricTestRunner.class)
public class GrowthHonorActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void leave() {
        Growth.freshProcess();
    }

    /**
     * Pairs alternate key, value: record("a", 1, "b", 2) gives {a=1, b=2}. An odd number of
     * arguments throws at pairs[i + 1], and a repeated key keeps its last value.
     */
    private static Map<String, Object> record(Object... pairs) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }

    @Test
    public void theTabsListHonoursAwardsAndHabitRecords() {
        // the term's full-attendance award as the release stores it; the habit medal and certificate are seeded
        StandInServer.records("fullReleases").add(record("yearId", "y1", "classId", "c1", "childID", "k1"));

        // The child picked here is expected to match the childID "k1" in the seeded release.
        Growth.pickFirstChild();
        GrowthHonorActivity honors = Robolectric.buildActivity(GrowthHonorActivity.class).setup().get();
        // Each list stays null if its fragment is not in the manager's list; the wait below would
        // then throw NullPointerException.
        RecyclerView honorList = null, awardList = null, certificates = null, medals = null;
        View awards = null;
        for (Fragment f : honors.getSupportFragmentManager().getFragments()) {
            if (f instanceof HonorFragment) honorList = f.getView().findViewById(R.id.rv_honor);
            // The whole award view is kept because the certificate and the refresh layout are
            // looked up in it later.
            if (f instanceof FullRewardFragment) awards = f.getView();
            if (f instanceof FullRewardFragment) awardList = f.getView().findViewById(R.id.rv_fullreward);
            if (f instanceof GoodHabitFragment) certificates = f.getView().findViewById(R.id.habit_wall_recy_jz);
            if (f instanceof GoodHabitFragment) medals = f.getView().findViewById(R.id.habit_wall_recy_xz);
        }
        // Copied into fresh locals because a lambda may capture only effectively final variables,
        // and the loop reassigns the originals.
        RecyclerView h = honorList, a = awardList, c = certificates, m = medals;
        // All four lists load on their own, so a single wait covers them before any layout check.
        Shop.until(() -> h.getAdapter().getItemCount() == 1 && a.getAdapter().getItemCount() == 1
                && c.getAdapter().getItemCount() == 1 && m.getAdapter().getItemCount() == 1);

        // Checked before the release is cleared, while the award row still exists.
        View certificate = awards.findViewById(R.id.iv_picture);   // the name and class are written on the award's certificate
        // Without a layout pass every bound is zero, and the containment check would pass for any
        // position.
        Growth.onScreen(certificate);
        // getTop and its siblings are relative to each view's own parent, so this is a true
        // containment check when both words sit directly in the certificate's parent.
        for (int id : new int[]{R.id.tv_student_name, R.id.tv_class_name}) {
            View word = ((View) certificate.getParent()).findViewById(id);
            assertTrue(word.getTop() >= certificate.getTop() && word.getBottom() <= certificate.getBottom()
                    && word.getLeft() >= certificate.getLeft() && word.getRight() <= certificate.getRight());
        }

        // the award withdrawn, a pull says 暂无数据 over the page: the earlier award's row, which the tab keeps, doesn't show through
        StandInServer.records("fullReleases").clear();
        ((SmartRefreshLayout) awards.findViewById(R.id.smartRefreshLayout)).autoRefresh();
        // Clearing the records alone changes nothing on screen; only the pull refresh reloads the
        // tab.
        View empty = awards.findViewById(R.id.empty_view_rl);
        Shop.until(empty::isShown);
        // Shop.texts ends each text with a newline, so the notice alone gives "暂无数据\n".
        assertEquals("暂无数据\n", Shop.texts(empty));
        // An alpha of 255 is fully opaque, which keeps the row still held by the tab from showing
        // through.
        assertEquals(255, ((ColorDrawable) empty.getBackground()).getAlpha());
    }
}
