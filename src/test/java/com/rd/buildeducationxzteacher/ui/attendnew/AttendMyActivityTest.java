/*
 * Covers the teacher's own attendance screen for a picked week: the counts of expected, attended,
 * late, early and missing punches. It then follows a missing punch into the re-sign screen, checks
 * the date and type that screen sends, and feeds the result back. The row's action text then
 * changes to show the re-sign is waiting for approval.
 */
package com.rd.buildeducationxzteacher.ui.attendnew;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static com.rd.buildeducationxzteacher.ui.attendnew.Attend.pickRange;
import static com.rd.buildeducationxzteacher.ui.attendnew.Attend.text;
import static com.rd.buildeducationxzteacher.ui.attendnew.Attend.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The teacher's own punches of a period, and asking to re-sign a missing one with three photos. */
@RunWith(RobolectricTestRunner.class)
public class AttendMyActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void logIn() {
        Attend.logIn();
    }

    @Test
    public void lateEarlyAndMissingPunchesListedAndAReSignShowsAsSubmitted() throws Exception {
        AttendMyActivity my = Robolectric.buildActivity(AttendMyActivity.class).setup().get();
        // pickRange sets both ends of the period the screen loads for.
        pickRange(my, R.id.tv_date, "2026-12-01", "2026-12-07");
        // The missing-punch count is the last value waited for, after which the other counts are
        // checked.
        until(() -> "1次".equals(text(my, R.id.tv_not_punch)));
        assertEquals("5", text(my, R.id.tv_attend_should));
        // Five expected days with four attended leaves the one missing punch counted above.
        assertEquals("4", text(my, R.id.tv_attend_count));
        assertEquals("1次", text(my, R.id.tv_late_fifteen));  // 20 minutes late
        assertEquals("1次", text(my, R.id.tv_late_thirty));   // 45 minutes late
        assertEquals("1次", text(my, R.id.tv_early_fifteen)); // 10 minutes early
        // No punch falls into the two-hour bucket, so it reads zero times.
        assertEquals("0次", text(my, R.id.tv_late_two));

        RecyclerView missing = my.findViewById(R.id.rv_sign_not);
        // A missing punch offers 申请补签 before any request is made.
        assertEquals("申请补签", ((TextView) Attend.row(missing, 0).findViewById(R.id.tv_punch)).getText().toString());
        Attend.shownRow(missing, 0).performClick();
        Intent ask = shadowOf(my).getNextStartedActivityForResult().intent;
        // The missing day goes to the re-sign screen with dots.
        assertEquals("2026.12.04", ask.getStringExtra("AbsenceDate"));
        AttendSignUpActivity sign = Robolectric.buildActivity(AttendSignUpActivity.class, ask).setup().get();
        ((TextView) sign.findViewById(R.id.et_reason)).setText("下班时打卡机故障");
        // Three photos mean three uploads must report before sending.
        Attend.pickPhotos(sign, "clock.jpg", "desk.jpg", "door.jpg");
        sign.findViewById(R.id.title_right_edit_btn).performClick();
        until(sign::isFinishing);                                 // sent once all three uploads reported
        Map<String, Object> sent = StandInServer.records("supplements").get(0);
        // The re-sign screen sends the date with dashes, although it received dots.
        assertEquals("2026-12-04", sent.get("currentDate"));
        // type 1 marks this as a teacher's own re-sign.
        assertEquals("1", sent.get("type"));
        // picUrl must name three uploaded files.
        Attend.inBucket(sent.get("picUrl"), 3);

        shadowOf(my).receiveResult(ask, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());   // the re-sign screen's own result
        // Once the result is received, the same row's text becomes 补签待审批.
        until(() -> "补签待审批".equals(((TextView) Attend.row(missing, 0).findViewById(R.id.tv_punch)).getText().toString()));
    }
}
