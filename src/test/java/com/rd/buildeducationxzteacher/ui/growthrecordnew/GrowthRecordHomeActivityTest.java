/*
 * Robolectric tests of the growth-record home screen reached from the child picker, run against
 * the records that StandInServer holds for the ServerRule. The first test goes from the picked
 * child to the archive and waits separately for the records list and the ad banner. It then clicks
 * each of the five section entries and checks which activity each one starts. The second test
 * removes one class's children before logging in, switches the class picker to that class, and
 * checks that the empty view covers the list still on screen and takes a tap. Each test ends with
 * Growth.freshProcess.
 */
package com.rd.buildeducationxzteacher.ui.growthrecordnew;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.Request;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.center.Shop;

import org.jaaksi.pickerview.widget.PickerView;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pick a class and a child -> the child's records, the ad banner with its picture and the five sections. */
@RunWith(RobolectricTestRunner.class)
public class GrowthRecordHomeActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void leave() {
        Growth.freshProcess();
    }

    @Test
    public void pickingAChildOpensTheArchiveWithRecordsBannerAndSections() {
        GrowthRecordChildActivity classes = Growth.pickFirstChild();
        GrowthRecordHomeActivity home = Growth.next(classes, GrowthRecordHomeActivity.class);
        assertEquals("刘小宝", Growth.text(home, R.id.tv_child_name));
        assertEquals("4岁", Growth.text(home, R.id.tv_child_age));   // the age with its unit (a bare "4" stood under the name)
        RecyclerView records = home.findViewById(R.id.rv_growth_record);
        // Records and ads come from separate loads, so each condition is polled on its own instead
        // of being asserted at a single moment.
        Shop.until(() -> records.getAdapter().getItemCount() > 0);
        Shop.until(() -> home.findViewById(R.id.banner_advertise_middle).getVisibility() == View.VISIBLE);   // the ads answer apart from the records
        ImageView ad = (ImageView) ((ViewGroup) home.findViewById(R.id.banner_advertise_middle)).getChildAt(0);
        // Glide keeps its Request as the view's tag, and isComplete turns true only once the image
        // has been delivered into the view.
        Shop.until(() -> ad.getTag() instanceof Request && ((Request) ad.getTag()).isComplete());   // its picture, served
        // getChildCount counts laid-out rows, not adapter items, so the list has to be on screen
        // and laid out before the next assertion can see any.
        Growth.onScreen(records);
        assertTrue(records.getChildCount() > 0);
        assertEquals(View.GONE, home.findViewById(R.id.upload_face_img_btn).getVisibility());   // the seed school takes no face photos
        // ids and opens are parallel arrays, and the section at ids[i] must start opens[i].
        // Reordering one array without the other breaks the loop.
        int[] ids = {R.id.ll_message_moment, R.id.ll_observation_record, R.id.ll_growth_album, R.id.ll_growth_record, R.id.ll_growth_honor};
        Class<?>[] opens = {MessageRecordActivity.class, ObservationRecordActivity.class, GrowthAlbumActivity.class,
                GrowthRecordActivity.class, GrowthHonorActivity.class};
        for (int i = 0; i < ids.length; i++) {
            TextView section = home.findViewById(ids[i]);
            assertTrue(section.isShown() && section.getText().length() > 0);
            section.performClick();
            // getNextStartedActivity takes the intent off the queue, so each click's intent is
            // read right after that click and is not left for the next round.
            assertEquals(opens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Picking a class without children says so, over the list that still holds the other class's children, and a tap there opens none of them. */
    @Test
    public void aClassWithoutChildrenShowsTheEmptyWordOverTheOtherClassesChildren() {
        // Every child whose classID is c2 is dropped before login, which leaves the second class
        // empty while the first still has the two children polled for below.
        StandInServer.records("children").removeIf(child -> "c2".equals(child.get("classID")));
        Growth.logIn();
        GrowthRecordChildActivity classes = Robolectric.buildActivity(GrowthRecordChildActivity.class).setup().get();
        RecyclerView children = classes.findViewById(R.id.rv_class_child);
        Shop.until(() -> children.getAdapter().getItemCount() == 2);
        classes.findViewById(R.id.rl_class).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((PickerView) picker.findViewById(R.id.pickerView)).setSelectedPosition(1);
        picker.findViewById(R.id.tv_finish).performClick();
        View empty = classes.findViewById(R.id.empty_view_rl);
        Shop.until(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("小二班\n", Shop.texts(classes.findViewById(R.id.rl_class)));
        assertEquals("暂无数据\n", Shop.texts(empty));
        Growth.onScreen(empty);   // laid over the whole list, opaque: 小一班's children, left in the list, don't show
        // An equal height and a fully opaque background (alpha 0xFF) are what keep the rows
        // underneath hidden.
        assertEquals(children.getHeight(), empty.getHeight());
        assertEquals(0xFF, ((ColorDrawable) empty.getBackground()).getAlpha());
        View screen = empty.getRootView();
        long t = SystemClock.uptimeMillis();
        // The down/up pair is sent through the root view at (60, 200), so it goes to whichever
        // view lies on top at that point, not straight to a row.
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 60, 200, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 60, 200, 0));
        // Idling the main looper runs any click posted by the up event before checking that no
        // activity was started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(classes).getNextStartedActivity());   // 刘小宝's archive opened under 暂无数据
    }
}
