/*
 * Drives the growth album end to end: three picked photos are uploaded, show up under the current
 * month with a count of three, and deleting one from the detail grid brings both the server and
 * the count label down to two. The album screen stays alive the whole time. Its count label is
 * checked after each child screen finishes, so the test depends on the album refreshing itself
 * without being rebuilt.
 */
package com.rd.buildeducationxzteacher.ui.growthrecordnew;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.center.Shop;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Add three photos to the child's album -> shown under their month; delete one -> gone. */
@RunWith(RobolectricTestRunner.class)
public class GrowthAlbumActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void leave() {
        Growth.freshProcess();
    }

    /**
     * The first child must be picked before the album opens; the album reads that choice.
     */
    @Test
    public void threePhotosAreShownAndADeletedOneIsGone() {
        Growth.pickFirstChild();
        GrowthAlbumActivity album = Robolectric.buildActivity(GrowthAlbumActivity.class).setup().get();
        // The album's title button opens the photo-source pop-up; picking finishes by starting the
        // add screen.
        Growth.pickPhotos(album, album.findViewById(R.id.title_right_edit_btn), "a.jpg", "b.jpg", "c.jpg");   // 上传
        GrowthAlbumAddActivity add = Growth.next(album, GrowthAlbumAddActivity.class);
        // The add screen's title button publishes all three photos.
        add.findViewById(R.id.title_right_edit_btn).performClick();
        // Both conditions are needed: the label proves the album refreshed, and isFinishing proves
        // the add screen closed after its save.
        Shop.until(() -> Growth.text(album, R.id.tv_photo_count).equals("共3张") && add.isFinishing());
        assertEquals(3, StandInServer.records("albums").size());
        // Pattern M has no zero padding, so a third month gives the year, a newline, then "3月".
        String month = new java.text.SimpleDateFormat("yyyy\nM月").format(new java.util.Date());
        Growth.onScreen(album.findViewById(R.id.rv_album));                  // the year, then its month (it was "2026-12月")
        // Shop.texts joins the list's texts; passing it as the message shows the whole list if the
        // prefix does not match.
        assertTrue(Shop.texts(album.findViewById(R.id.rv_album)), Shop.texts(album.findViewById(R.id.rv_album)).startsWith(month + "\n共3张"));

        album.findViewById(R.id.rl_all_photo).performClick();
        GrowthAlbumDetailActivity detail = Growth.next(album, GrowthAlbumDetailActivity.class);
        RecyclerView photos = detail.findViewById(R.id.rv_album_detail);
        // No wait is needed here; the detail screen already shows all three photos when it is
        // built.
        assertEquals(3, photos.getAdapter().getItemCount());
        // The first tap switches to edit mode, the tap on cell 1 selects the second photo, and the
        // second title tap deletes it.
        detail.findViewById(R.id.title_right_edit_btn).performClick();   // edit
        // Laid out first so that getChildAt(1) returns a bound cell rather than null.
        Growth.layout(photos);
        photos.getChildAt(1).performClick();
        detail.findViewById(R.id.title_right_edit_btn).performClick();   // delete the chosen one
        Shop.until(() -> photos.getAdapter().getItemCount() == 2);
        assertEquals(2, StandInServer.records("albums").size());
        // The album was not rebuilt, so this checks that it hears about the deletion.
        Shop.until(() -> Growth.text(album, R.id.tv_photo_count).equals("共2张"));
    }
}
