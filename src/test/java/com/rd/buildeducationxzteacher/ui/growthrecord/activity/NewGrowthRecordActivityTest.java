package com.rd.buildeducationxzteacher.ui.growthrecord.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.Request;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.album.PhotoAndVideoActivity;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.model.MediaBase;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.center.Shop;
import com.rd.buildeducationxzteacher.ui.main.activity.MoreMenuActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** J38, the older path: all-apps menu "growth records" -> pick a child -> the archive; change its cover; the school years. */
@RunWith(RobolectricTestRunner.class)
public class NewGrowthRecordActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void leave() {
        Archive.freshProcess();
    }

    @Test
    public void theArchiveTakesANewCoverAndListsTheChildsSchoolYears() throws IOException {
        Archive.logIn();
        ActivityController<NewGrowthRecordActivity> screen = openFirstChild(c -> true);
        NewGrowthRecordActivity archive = screen.get();
        assertEquals("刘小宝", ((TextView) archive.findViewById(R.id.title_txt)).getText().toString());
        RecyclerView records = archive.findViewById(R.id.recycler_content);
        Shop.until(() -> records.getAdapter().getItemCount() == 1);

        archive.findViewById(R.id.school_head_1).performClick();           // the cover -> "change cover" -> album
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_delete).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_album).performClick();
        Intent album = shadowOf(archive).getNextStartedActivityForResult().intent;
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cover.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MediaBase photo = new MediaBase();
        photo.setImageUrl(file.getAbsolutePath());
        photo.setType(Constants.Type.PHOTO);
        album.putExtra("imageList", (Serializable) new ArrayList<>(Collections.singletonList(photo)));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PhotoAndVideoActivity picker = Robolectric.buildActivity(PhotoAndVideoActivity.class, album).setup().get();
        picker.findViewById(R.id.ok).performClick();
        shadowOf(archive).receiveResult(album, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Map<String, Object> child = StandInServer.records("children").get(0);
        Shop.until(() -> child.get("coverImgAddress") != null && !ShadowDialog.getLatestDialog().isShowing());   // stored, answered
        assertNotNull(StandInServer.file((String) child.get("coverImgAddress")));
        ImageView shown = archive.findViewById(R.id.school_head_1);        // still the new cover when the screen shows again
        screen.pause().resume();
        // loaded or failed: a picture under the compressor's threshold is sent as is and the upload deletes it, so
        // this load only succeeds from the memory cache when the first showing's load beat that deletion
        Shop.until(() -> shown.getTag() instanceof Request && !((Request) shown.getTag()).isRunning());
        assertEquals(file, ReflectionHelpers.getField(shown.getTag(), "model"));

        String stored = StandInServer.baseUrl() + "files/" + child.get("coverImgAddress");   // the menu again, once the list is fresh
        ImageView cover = openFirstChild(c -> stored.equals(c.getCoverImgAddress())).get().findViewById(R.id.school_head_1);
        Shop.until(() -> cover.getTag() instanceof Request && ((Request) cover.getTag()).isComplete());
        assertEquals(stored, ReflectionHelpers.getField(cover.getTag(), "model"));

        archive.findViewById(R.id.rl_store_file).performClick();            // the school years (the screen keeps this entry hidden)
        FileStoreActivity store = Robolectric.buildActivity(FileStoreActivity.class, shadowOf(archive).getNextStartedActivity()).setup().get();
        RecyclerView years = store.findViewById(R.id.rv_file);
        Shop.until(() -> years.getAdapter().getItemCount() == 1 + 2);            // the header row and the two school years
        Shop.layout(years);
        assertEquals("托班", ((TextView) years.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_class)).getText().toString());
    }

    /** The all-apps menu's "growth records" entry, then the first child of the current class once it is ready. */
    private static ActivityController<NewGrowthRecordActivity> openFirstChild(Predicate<ChildInfo> ready) {
        MoreMenuActivity menu = Robolectric.buildActivity(MoreMenuActivity.class).setup().get();
        RecyclerView entries = menu.findViewById(R.id.rc_more_menu);
        Shop.layout(entries);
        entries.findViewHolderForAdapterPosition(2).itemView.performClick();
        SelectGrowthRecordActivity select = Robolectric.buildActivity(SelectGrowthRecordActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        RecyclerView children = select.findViewById(R.id.receipt_recycler);
        Shop.until(() -> children.getAdapter() != null && children.getAdapter().getItemCount() > 0
                && ready.test(ReflectionHelpers.<List<ChildInfo>>getField(select, "mStudentList").get(0)));
        Shop.layout(children);
        children.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_item).performClick();
        Intent open = shadowOf(select).getNextStartedActivity();
        assertEquals(NewGrowthRecordActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(NewGrowthRecordActivity.class, open).setup();
    }
}
