package com.rd.buildeducationxzteacher.ui.growthrecord.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.Request;
import com.dalriVo.AliYunOssUploadOrDownFileHelper;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.album.PhotoAndVideoActivity;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.model.MediaBase;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.main.activity.MoreMenuActivity;
import com.rd.buildeducationxzteacher.ui.user.LoginActivity;

import org.greenrobot.eventbus.EventBus;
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
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** J38, the older path: all-apps menu "growth records" -> pick a child -> the archive; change its cover; the school years. */
@RunWith(RobolectricTestRunner.class)
public class NewGrowthRecordActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void leave() {
        ReflectionHelpers.setStaticField(AliYunOssUploadOrDownFileHelper.class, "aliyunOssUploadFileUtil", null);
        Map<Object, ?> subscribers = ReflectionHelpers.getField(EventBus.getDefault(), "typesBySubscriber");
        for (Object screen : new ArrayList<>(subscribers.keySet())) {
            if (screen instanceof Activity) EventBus.getDefault().unregister(screen);
        }
    }

    @Test
    public void theArchiveTakesANewCoverAndListsTheChildsSchoolYears() throws IOException {
        leave();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.account_edit)).setText("13800000001");
        ((TextView) login.findViewById(R.id.password_edit)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        until(() -> shadowOf(login).getNextStartedActivity() != null);

        ActivityController<NewGrowthRecordActivity> screen = openFirstChild(c -> true);
        NewGrowthRecordActivity archive = screen.get();
        assertEquals("刘小宝", ((TextView) archive.findViewById(R.id.title_txt)).getText().toString());
        RecyclerView records = archive.findViewById(R.id.recycler_content);
        until(() -> records.getAdapter().getItemCount() == 1);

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
        until(() -> child.get("coverImgAddress") != null && !ShadowDialog.getLatestDialog().isShowing());   // stored, answered
        assertNotNull(StandInServer.file((String) child.get("coverImgAddress")));
        ImageView shown = archive.findViewById(R.id.school_head_1);        // still the new cover when the screen shows again
        screen.pause().resume();
        until(() -> shown.getTag() instanceof Request && ((Request) shown.getTag()).isComplete());
        assertEquals(file, ReflectionHelpers.getField(shown.getTag(), "model"));

        String stored = StandInServer.baseUrl() + "files/" + child.get("coverImgAddress");   // the menu again, once the list is fresh
        ImageView cover = openFirstChild(c -> stored.equals(c.getCoverImgAddress())).get().findViewById(R.id.school_head_1);
        until(() -> cover.getTag() instanceof Request && ((Request) cover.getTag()).isComplete());
        assertEquals(stored, ReflectionHelpers.getField(cover.getTag(), "model"));

        View storeFile = archive.findViewById(R.id.rl_store_file);          // the school years, from the server
        assertEquals(View.VISIBLE, storeFile.getVisibility());
        storeFile.performClick();
        FileStoreActivity store = Robolectric.buildActivity(FileStoreActivity.class, shadowOf(archive).getNextStartedActivity()).setup().get();
        RecyclerView years = store.findViewById(R.id.rv_file);
        until(() -> years.getAdapter().getItemCount() == 1 + 2);            // the header row and the two school years
        years.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        years.layout(0, 0, 1080, 4000);
        assertEquals("托班", ((TextView) years.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_class)).getText().toString());
    }

    /** The all-apps menu's "growth records" entry, then the first child of the current class once it is ready. */
    private static ActivityController<NewGrowthRecordActivity> openFirstChild(Predicate<ChildInfo> ready) {
        MoreMenuActivity menu = Robolectric.buildActivity(MoreMenuActivity.class).setup().get();
        RecyclerView entries = menu.findViewById(R.id.rc_more_menu);
        entries.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        entries.layout(0, 0, 1000, 3000);
        entries.findViewHolderForAdapterPosition(2).itemView.performClick();
        SelectGrowthRecordActivity select = Robolectric.buildActivity(SelectGrowthRecordActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        RecyclerView children = select.findViewById(R.id.receipt_recycler);
        until(() -> children.getAdapter() != null && children.getAdapter().getItemCount() > 0
                && ready.test(ReflectionHelpers.<List<ChildInfo>>getField(select, "mStudentList").get(0)));
        children.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        children.layout(0, 0, 1000, 3000);
        children.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_item).performClick();
        Intent open = shadowOf(select).getNextStartedActivity();
        assertEquals(NewGrowthRecordActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(NewGrowthRecordActivity.class, open).setup();
    }

    private static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
