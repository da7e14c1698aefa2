/*
 * Covers releasing a term's full-attendance award from the term list, then checks that one child's
 * honours screen lists it. The term list stays open while the release screen runs, so its label is
 * expected to change once the release finishes. The honours screen is built after the current
 * child is set on the application object, because it reads that child.
 */
package com.rd.buildeducationxzteacher.ui.attendnew;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.ui.growthrecordnew.GrowthHonorActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.rd.buildeducationxzteacher.ui.attendnew.Attend.row;
import static com.rd.buildeducationxzteacher.ui.attendnew.Attend.shownRow;
import static com.rd.buildeducationxzteacher.ui.attendnew.Attend.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Releasing the term's full-attendance award; it is listed and shows in the child's honours. */
@RunWith(RobolectricTestRunner.class)
public class AttendFullRewardActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void logIn() {
        Attend.logIn();
    }

    @Test
    public void releasedAwardIsListedAndInTheChildsHonours() {
        // The term list loads one term from the server; until holds the test until the adapter has
        // it.
        AttendFullRewardActivity terms = Robolectric.buildActivity(AttendFullRewardActivity.class).setup().get();
        RecyclerView list = terms.findViewById(R.id.rv_attend_full);
        until(() -> list.getAdapter().getItemCount() == 1);
        // The release button still reads 去发布 before the award is released.
        assertEquals("去发布", label(list));
        // shownRow is used because the row's button must really be on screen to be tapped.
        shownRow(list, 0).findViewById(R.id.tv_release).performClick();

        AttendFullRewardReleaseActivity release = Robolectric.buildActivity(AttendFullRewardReleaseActivity.class,
                shadowOf(terms).getNextStartedActivity()).setup().get();
        RecyclerView children = release.findViewById(R.id.rv_child);
        until(() -> children.getAdapter().getItemCount() == 1); // 陈朵朵 missed a day
        // Tapping the row ticks the only eligible child; releasing to nobody is refused, as the
        // rules test shows.
        shownRow(children, 0).performClick();
        release.findViewById(R.id.title_right_edit_btn).performClick();
        // The release screen closes itself once the server accepts the release.
        until(release::isFinishing);
        // The still-open term list updates its label to 已发布 without being rebuilt.
        until(() -> "已发布".equals(label(list)));

        ChildInfo child = new ChildInfo();
        child.setChildID("k1");
        // The honours screen reads its child from this application-wide setting, so it must be set
        // before building it.
        MyDroid.getsInstance().setCurrentChildInfo(child);
        GrowthHonorActivity honours = Robolectric.buildActivity(GrowthHonorActivity.class).setup().get();
        RecyclerView awards = honours.findViewById(R.id.rv_fullreward);
        until(() -> awards.getAdapter().getItemCount() == 1);
        // The award is shown with the term's name as its date range.
        assertEquals("2026-2027学年第一学期", ((TextView) row(awards, 0).findViewById(R.id.tv_date_duration)).getText().toString());
    }

    /**
     * Reads the release button's text from the term list's first row.
     */
    private static String label(RecyclerView list) {
        return ((TextView) row(list, 0).findViewById(R.id.tv_release)).getText().toString();
    }
}
