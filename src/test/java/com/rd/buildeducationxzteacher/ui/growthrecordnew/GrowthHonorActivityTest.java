package com.rd.buildeducationxzteacher.ui.growthrecordnew;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.growthrecordnew.fragment.FullRewardFragment;
import com.rd.buildeducationxzteacher.ui.growthrecordnew.fragment.GoodHabitFragment;
import com.rd.buildeducationxzteacher.ui.growthrecordnew.fragment.HonorFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** J44: the three tabs list the child's honours, full-attendance awards (J32) and habit records (J50). */
@RunWith(RobolectricTestRunner.class)
public class GrowthHonorActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    private static Map<String, Object> record(Object... pairs) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }

    @Test
    public void theTabsListHonoursAwardsAndHabitRecords() {
        // what the attendance release (J32) and the habit check-ins (J50) leave for the child 刘小宝
        StandInServer.records("fullRewards").add(record("id", "y1", "childID", "k1", "classId", "c1",
                "yearName", "2026-2027学年第一学期", "status", "1", "fullList", Collections.emptyList()));
        StandInServer.records("fullReleases").add(record("yearId", "y1", "classId", "c1", "childID", "k1"));
        StandInServer.records("habitStudents").add(record("classId", "c1", "studentId", "k1", "studentName", "刘小宝",
                "certificatelRecordList", Arrays.asList(record("certificateName", "早睡早起", "certificateImage", "", "ownNum", "1")),
                "medalRecordList", Arrays.asList(record("medalName", "整理小能手", "medalImage", "", "ownNum", "2"))));

        Growth.pickFirstChild();
        GrowthHonorActivity honors = Robolectric.buildActivity(GrowthHonorActivity.class).setup().get();
        RecyclerView honorList = null, awardList = null, certificates = null, medals = null;
        for (Fragment f : honors.getSupportFragmentManager().getFragments()) {
            if (f instanceof HonorFragment) honorList = f.getView().findViewById(R.id.rv_honor);
            if (f instanceof FullRewardFragment) awardList = f.getView().findViewById(R.id.rv_fullreward);
            if (f instanceof GoodHabitFragment) certificates = f.getView().findViewById(R.id.habit_wall_recy_jz);
            if (f instanceof GoodHabitFragment) medals = f.getView().findViewById(R.id.habit_wall_recy_xz);
        }
        RecyclerView h = honorList, a = awardList, c = certificates, m = medals;
        Growth.until(() -> h.getAdapter().getItemCount() == 1 && a.getAdapter().getItemCount() == 1
                && c.getAdapter().getItemCount() == 1 && m.getAdapter().getItemCount() == 1);
    }
}
