package com.rd.buildeducationxzteacher.ui.growthrecord.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dalriVo.AliYunOssUploadOrDownFileHelper;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.PhotoEven;
import com.rd.buildeducationxzteacher.model.MediaBase;
import com.rd.buildeducationxzteacher.ui.center.Shop;
import com.rd.buildeducationxzteacher.util.MyUtil;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import javax.imageio.ImageIO;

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

    /** A small JPEG under a "storage" folder, as the photo picker hands it on. */
    static void pickPhoto(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "storage/" + name);
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", file);
        MediaBase media = new MediaBase();
        media.setImageUrl(file.getAbsolutePath());
        media.setCreatedTime(String.valueOf(System.currentTimeMillis()));
        EventBus.getDefault().post(new PhotoEven(new ArrayList<>(Collections.singletonList(media))));
    }
}
