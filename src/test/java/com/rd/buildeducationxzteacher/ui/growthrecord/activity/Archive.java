package com.rd.buildeducationxzteacher.ui.growthrecord.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.dalriVo.AliYunOssUploadOrDownFileHelper;
import com.rd.buildeducationxzteacher.Gallery;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ui.center.Shop;
import com.rd.buildeducationxzteacher.util.MyUtil;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;


import static org.robolectric.Shadows.shadowOf;

/** Small helpers of the older growth-archive tests: a fresh process and the log-in. */
final class Archive {

    private Archive() {
    }

    /** No upload helper holding an older test's screen, no older screen on the event bus. */
    static void freshProcess() {
        ReflectionHelpers.setStaticField(AliYunOssUploadOrDownFileHelper.class, "aliyunOssUploadFileUtil", null);
        Map<Object, ?> subscribers = ReflectionHelpers.getField(EventBus.getDefault(), "typesBySubscriber");
        for (Object screen : new ArrayList<>(subscribers.keySet())) {
            if (screen instanceof Activity) EventBus.getDefault().unregister(screen);
        }
    }

    /** Logs in as 13800000001 through the log-in screen. */
    static void logIn() {
        freshProcess();
        Shop.signIn();
    }

    /** A tap as a user makes it, not within the app's fast-click guard of the last tap. */
    static void tap(View view) {
        ReflectionHelpers.setStaticField(MyUtil.class, "lastClickTime", 0L);
        view.performClick();
    }

    /** On an older add screen: today from the date picker, then the first "who may see it" row. */
    static void dateAndRange(Activity screen) {
        tap(screen.findViewById(R.id.fl_date));
        Shop.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        tap(screen.findViewById(R.id.fl_range_visible));
        Intent range = shadowOf(screen).getNextStartedActivityForResult().intent;
        VisibleRangeActivity visible = Robolectric.buildActivity(VisibleRangeActivity.class, range).setup().get();
        ((ListView) visible.findViewById(R.id.lv_grade)).performItemClick(null, 0, 0);
        shadowOf(screen).receiveResult(range, shadowOf(visible).getResultCode(), shadowOf(visible).getResultIntent());
    }

    /**
     * On an older add screen: the picture goes into the gallery (under a "storage" folder, the only local paths the
     * screens upload) and is picked on the real picker screen: the photo grid's add cell, 从相册选择, its cell, 完成.
     */
    static void pickPhoto(Activity screen, String name) {
        Gallery.install();
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "storage");
        folder.mkdirs();
        Gallery.photo(folder, name);
        pick(screen, name);
    }

    /** As {@link #pickPhoto}, for a short video (320x240, 2 s, a frame in its middle, 8 bytes). */
    static void pickVideo(Activity screen, String name) throws IOException {
        Gallery.install();
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "storage/" + name);
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        String path = video.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addFrame(path, 1000000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, path);
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        row.put(MediaStore.MediaColumns.SIZE, video.length());
        row.put(MediaStore.Video.Media.DURATION, 2000L);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        pick(screen, name);
    }

    /** On an older add screen: the photo grid's add cell, 从相册选择, the cell of this gallery item, 完成. */
    private static void pick(Activity screen, String name) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // screens this one opened before (the range picker) are behind the user
        }
        View grid = screen.findViewById(R.id.gv_photo);
        View root = grid.getRootView();
        android.util.DisplayMetrics size = grid.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(size.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, size.widthPixels, size.heightPixels);
        tap(((android.view.ViewGroup) grid).getChildAt(0).findViewById(R.id.iv_item));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_album));
        Gallery.pick(screen, name);
    }
}
