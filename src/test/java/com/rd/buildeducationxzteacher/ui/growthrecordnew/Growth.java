package com.rd.buildeducationxzteacher.ui.growthrecordnew;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalriVo.AliYunOssUploadOrDownFileHelper;
import com.rd.buildeducationxzteacher.Gallery;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ui.center.Shop;
import com.rd.buildeducationxzteacher.ui.user.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Small helpers of the growth-record tests: log in, open a child's archive, pick photos. */
final class Growth {

    private Growth() {
    }

    /**
     * What a fresh process has: no upload helper holding an older test's context and no screen of an older test
     * subscribed to events. Called before log-in and after each test.
     */
    static void freshProcess() {
        ReflectionHelpers.setStaticField(AliYunOssUploadOrDownFileHelper.class, "aliyunOssUploadFileUtil", null);
        Map<Object, ?> subscribers = ReflectionHelpers.getField(EventBus.getDefault(), "typesBySubscriber");
        for (Object screen : new ArrayList<>(subscribers.keySet())) {
            if (screen instanceof Activity || screen instanceof Fragment) EventBus.getDefault().unregister(screen);
        }
    }

    /** Logs in as 13800000001 through the log-in screen. */
    static void logIn() {
        freshProcess();
        LoginActivity login = Shop.typeLogIn("13800000001");
        Shop.until(() -> {       // the user is stored before the main screen starts: wait for that start and take it
            for (Intent i; (i = shadowOf(login).getNextStartedActivity()) != null; ) if (i.getComponent() != null) return true;
            return false;
        });
    }

    /** Logs in, opens the archive's class screen (home menu 4) and taps the first child (刘小宝, 小一班). */
    static GrowthRecordChildActivity pickFirstChild() {
        logIn();
        GrowthRecordChildActivity classes = Robolectric.buildActivity(GrowthRecordChildActivity.class).setup().get();
        RecyclerView children = classes.findViewById(R.id.rv_class_child);
        Shop.until(() -> children.getAdapter().getItemCount() > 0);
        layout(children);
        children.getChildAt(0).performClick();
        return classes;
    }

    /** The screen the activity started next, built and shown. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lays the view's screen out at the display's size and checks the view has room on it. */
    static void onScreen(View view) {
        View screen = view.getRootView();
        android.util.DisplayMetrics size = view.getResources().getDisplayMetrics();
        screen.measure(View.MeasureSpec.makeMeasureSpec(size.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size.heightPixels, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, size.widthPixels, size.heightPixels);
        org.junit.Assert.assertTrue("room on the screen", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
    }

    static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    /**
     * Puts these pictures in the gallery (under a "storage" folder: the screens upload only local paths that hold
     * "storage") and picks them on the real picker screen: the opener (a photo grid's add cell or a button), 从相册选择
     * in the photo-source pop-up, the pictures' cells, 完成.
     */
    static void pickPhotos(Activity screen, View opener, String... names) {
        Gallery.install();
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "storage");
        folder.mkdirs();
        for (String name : names) Gallery.photo(folder, name);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        opener.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_album).performClick();
        Gallery.pick(screen, names);
    }

    /** The add cell of the screen's picked-photo grid, laid out on the screen. */
    static View addCell(Activity screen) {
        RecyclerView grid = screen.findViewById(R.id.rv_picture_and_video);
        onScreen(grid);
        return grid.getChildAt(0).findViewById(R.id.iv_image);
    }

    /** Opens the screen's "who may see it" picker, taps the row and hands the answer back. */
    static void chooseVisible(Activity screen, int row) {
        screen.findViewById(R.id.rl_see_person).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        GrowthVisibleActivity visible = Robolectric.buildActivity(GrowthVisibleActivity.class, intent).setup().get();
        RecyclerView rows = visible.findViewById(R.id.rv_visible);
        layout(rows);
        rows.getChildAt(row).performClick();
        shadowOf(screen).receiveResult(intent, shadowOf(visible).getResultCode(), shadowOf(visible).getResultIntent());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
