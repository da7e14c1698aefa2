/*
 * Runs the day roll-call screen under Robolectric against the rule's server, following an absent
 * child from the attendance home screen through the day screen into the re-sign screen and back.
 * Each step builds the next activity from the intent the previous one started, so the extras are
 * carried exactly as the app passes them. Screen data arrives asynchronously, so every check on
 * loaded text first waits with until. The re-sign result is handed back to the day screen by hand,
 * which is what makes it reload its present and absent counts.
 */
package com.rd.buildeducationxzteacher.ui.attendnew;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.Gallery;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static com.rd.buildeducationxzteacher.ui.attendnew.Attend.pickDay;
import static com.rd.buildeducationxzteacher.ui.attendnew.Attend.text;
import static com.rd.buildeducationxzteacher.ui.attendnew.Attend.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A day's roll call, and re-signing an absent child with a reason and two photos picked in the gallery. */
@RunWith(RobolectricTestRunner.class)
public class AttendDayActivityTest {

    /**
     * Each test gets its own server through this rule, so records sent in one test are not seen by
     * another.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void logIn() {
        // The screens read the logged-in teacher and class, so this must run before any activity
        // is built.
        Attend.logIn();
    }

    @Test
    public void reSignedAbsentChildCountsAsPresentAfterReload() throws Exception {
        ActivityController<AttendanceNewActivity> home = Robolectric.buildActivity(AttendanceNewActivity.class).setup();
        // Picking the day on the home screen is what puts that date into the intent the day tile
        // later starts.
        pickDay(home.get(), R.id.tv_attend_datetime, "2026-12-14");
        home.get().findViewById(R.id.ll_attend_day).performClick();
        Intent toDay = shadowOf(home.get()).getNextStartedActivity();
        // The home screen is torn down before the day screen is built, so the day screen runs only
        // on the intent's extras.
        home.pause().stop().destroy();
        AttendDayActivity day = Robolectric.buildActivity(AttendDayActivity.class, toDay).setup().get();
        // The absence count is filled in by a load, so the test waits for it; one absent and one
        // present child are expected.
        until(() -> "1".equals(text(day, R.id.tv_absence_count)));
        assertEquals("1", text(day, R.id.tv_attend_count));

        RecyclerView absent = day.findViewById(R.id.rv_absence_people);
        // Tapping the first absent row ticks that child, which the re-sign button requires.
        absent.getChildAt(0).performClick();
        day.findViewById(R.id.btn_supplementary_signature).performClick();
        // Confirming the dialog is what starts the re-sign screen for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive_btn).performClick();
        Intent signUp = shadowOf(day).getNextStartedActivityForResult().intent;
        // The date is passed on with dots, while the home screen picked it with dashes.
        assertEquals("2026.12.14", signUp.getStringExtra("AbsenceDate"));

        AttendSignUpActivity sign = Robolectric.buildActivity(AttendSignUpActivity.class, signUp).setup().get();
        com.rd.buildeducationxzteacher.ui.main.MessageSteps.underlined(sign, R.id.et_reason);
        ((EditText) sign.findViewById(R.id.et_reason)).setText("家长忘记刷卡");
        // Two photos are picked, so two uploads must report before the screen sends.
        Attend.pickPhotos(sign, "card.jpg", "gate.jpg");
        sign.findViewById(R.id.title_right_edit_btn).performClick();
        until(sign::isFinishing);                                 // sent once both uploads reported
        Map<String, Object> sent = StandInServer.records("supplements").get(0);
        assertEquals("家长忘记刷卡", sent.get("reason"));
        // Only the ticked child's id is sent, as a one-element list.
        assertEquals("[k2]", sent.get("studentIdList").toString());
        // picUrl must name two uploaded files in the bucket, one per photo.
        Attend.inBucket(sent.get("picUrl"), 2);

        shadowOf(day).receiveResult(signUp, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());   // the re-sign screen's own result
        // After the result the day screen reloads: the re-signed child moves from absent to
        // present, giving two present and none absent.
        until(() -> "2".equals(text(day, R.id.tv_attend_count)));
        assertEquals("0", text(day, R.id.tv_absence_count));
    }

    /** Both pictures unpicked again on the picker: the grid is left with its add tile, and the re-sign goes without pictures. */
    @Test
    public void picturesUnpickedOnThePickerLeaveTheGrid() {
        // Starts the day screen directly with a dash-formatted date, skipping the home screen.
        AttendDayActivity day = Robolectric.buildActivity(AttendDayActivity.class, new Intent().putExtra("DateTime", "2026-12-14")).setup().get();
        until(() -> "1".equals(text(day, R.id.tv_absence_count)));
        // Select-all ticks every absent child, so no row has to be tapped.
        day.findViewById(R.id.tv_select_all).performClick();
        day.findViewById(R.id.btn_supplementary_signature).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive_btn).performClick();
        AttendSignUpActivity sign = Robolectric.buildActivity(AttendSignUpActivity.class, shadowOf(day).getNextStartedActivityForResult().intent).setup().get();
        Attend.pickPhotos(sign, "card.jpg", "gate.jpg");
        RecyclerView photos = sign.findViewById(R.id.rv_photo);
        photos.getChildAt(2).findViewById(R.id.iv_item).performClick();          // the add tile: the picker opens with both picked
        // Of the popup's choices, the album one leads to the gallery picker.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_album).performClick();
        // Picking the two already-picked photos again unpicks them.
        Gallery.pick(sign, "card.jpg", "gate.jpg");
        // One child left means only the add tile remains in the grid.
        until(() -> photos.getChildCount() == 1);
        ((EditText) sign.findViewById(R.id.et_reason)).setText("家长忘记刷卡");
        sign.findViewById(R.id.title_right_edit_btn).performClick();
        until(sign::isFinishing);
        // With no photos nothing is uploaded, and the sent record carries no picUrl.
        assertNull(StandInServer.records("supplements").get(0).get("picUrl"));
    }

    /** A reload unticks the absent children, so 全选 ticks them all again. */
    @Test
    public void selectAllAfterAReloadSelectsAll() throws Exception {
        ActivityController<AttendanceNewActivity> home = Robolectric.buildActivity(AttendanceNewActivity.class).setup();
        pickDay(home.get(), R.id.tv_attend_datetime, "2026-12-14");
        home.get().findViewById(R.id.ll_attend_day).performClick();
        AttendDayActivity day = Robolectric.buildActivity(AttendDayActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
        until(() -> "1".equals(text(day, R.id.tv_absence_count)));
        RecyclerView absent = day.findViewById(R.id.rv_absence_people);
        // Ticking all turns the label to its cancel form.
        day.findViewById(R.id.tv_select_all).performClick();
        assertEquals("取消全选", text(day, R.id.tv_select_all));
        pickDay(day, R.id.tv_date, "2026-12-14");                                  // the same day again: the lists reload
        // The reload rebuilds the rows unticked; the test waits for that rather than assuming it
        // is immediate.
        until(() -> !Attend.row(absent, 0).findViewById(R.id.iv_select).isSelected());
        day.findViewById(R.id.tv_select_all).performClick();
        // A second select-all must tick the rows again, so the toggle was reset along with the
        // rows.
        assertTrue(Attend.row(absent, 0).findViewById(R.id.iv_select).isSelected());
        assertEquals("取消全选", text(day, R.id.tv_select_all));
    }
}
