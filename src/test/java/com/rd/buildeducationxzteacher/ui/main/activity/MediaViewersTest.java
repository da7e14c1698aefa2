/*
 * Opens each media viewer with the extras it reads and checks what it shows: the image pager
 * dialog, the photo preview, the video player with its save, and the full-screen video screen. Two
 * more tests long-press an image in a web page, and a video cover in the class circle. They wait
 * until Gallery.rows reports a row whose file holds the served bytes. Media bytes are put on the
 * StandInServer by HTTP PUT. Each wait runs the main looper between short sleeps for at most
 * twenty seconds, so background downloads can finish.
 */
package com.rd.buildeducationxzteacher.ui.main.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.baseline.AppDroid;
import com.android.baseline.widget.AppCacheWebView;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.Gallery;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.model.MediaBase;
import com.rd.buildeducationxzteacher.model.VideoInfo;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.center.Shop;
import com.rd.buildeducationxzteacher.ui.classmoments.activity.ClassMomentsActivity;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.ImageShowDialog;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The full-screen pager, the photo preview, the video player (and its save) and the full-screen video screen; saves that reach the gallery. */
@RunWith(RobolectricTestRunner.class)
public class MediaViewersTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void closeScreens() {
        Shop.releaseScreens();
    }

    /**
     * Depth-first search for the first view whose whole text equals the given text, unlike a
     * contains match; visibility is not checked. It returns null when nothing matches, so a caller
     * that clicks the result then throws.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void eachViewerOpensWithItsMediaAndSaveWritesTheVideoToTheDevice() throws Exception {
        // A bare AppCompatActivity serves only as the fragment manager the dialog is shown from.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ImageShowDialog pager = new ImageShowDialog();
        Bundle args = new Bundle();
        // The pager reads its URLs from the image_url argument; two URLs give two pages.
        args.putStringArrayList("image_url", new ArrayList<>(Arrays.asList(StandInServer.baseUrl() + "files/a.jpg", StandInServer.baseUrl() + "files/b.jpg")));
        pager.setArguments(args);
        pager.show(host.getSupportFragmentManager(), "imageDialog");
        // show commits the dialog asynchronously; idling the main looper attaches it, so getView
        // is not null.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pages = pager.getView().findViewById(R.id.iv_viewPager);
        assertEquals(2, pages.getAdapter().getCount());
        pages.setCurrentItem(1);
        // The counter is 1-based: item 1 of two pages reads 2/2.
        assertEquals("2/2", ((TextView) pager.getView().findViewById(R.id.tv_number)).getText().toString());

        List<MediaBase> photos = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            MediaBase m = new MediaBase();
            // Local paths, so the preview has nothing to download.
            m.setImageUrl("/storage/photos/" + name);
            photos.add(m);
        }
        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class,
                new Intent().putExtra("imgs", (java.io.Serializable) photos).putExtra("postiton", 1)).setup().get();
        assertEquals(1, ((ViewPager) preview.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals("2", ((TextView) preview.findViewById(R.id.title_right_btn)).getText().toString());
        preview.findViewById(R.id.wan_cheng).performClick();
        // The result carries every photo under photos, not only the one on screen.
        assertEquals(2, ((List<?>) shadowOf(preview).getResultIntent().getSerializableExtra("photos")).size());

        String video = StandInServer.baseUrl() + "files/media/sports-day.mp4";
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, new Intent().putExtra("videoUrl", video)).setup().get();
        // The url field is read by reflection to check that the address reached the player view.
        assertEquals(video, ReflectionHelpers.getField(player.findViewById(R.id.jz_video_player), "url"));
        // Permission is granted before the click so that the save can go ahead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        player.findViewById(R.id.title_right_btn).performClick();
        // The save first asks for confirmation; its 确定 button is found by exact text.
        Dialog ask = ShadowDialog.getLatestDialog();
        withText(ask.getWindow().getDecorView(), "确定").performClick();
        // The player saves under AppDroid.videoSdCardPath, using the URL's last path segment as
        // the file name.
        File saved = new File(AppDroid.videoSdCardPath, "sports-day.mp4");
        long end = System.currentTimeMillis() + 20000;
        // The download runs off the main thread. The loop ends once the file exists with content,
        // or after twenty seconds, when the read below fails instead.
        while (!(saved.exists() && saved.length() > 0) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("stand-in for a class video", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));

        VideoInfo info = new VideoInfo();
        info.setVideoUrl(video);
        info.setVideoThumbnailImageUrl("");
        // The same URL check on detail_player, with the video passed as a VideoInfo extra.
        DetailControlActivity full = Robolectric.buildActivity(DetailControlActivity.class, new Intent().putExtra("VideoInfo", info)).setup().get();
        assertEquals(video, ReflectionHelpers.getField(full.findViewById(R.id.detail_player), "url"));
    }

    /** Waits, letting the main looper run, until the gallery holds a row of this kind (images, video). */
    private static ContentValues galleryRow(String kind) throws InterruptedException {
        // Exactly one row must exist when the wait ends; no row after twenty seconds, or a second
        // row, fails the assert.
        long end = System.currentTimeMillis() + 20000;
        while (Gallery.rows(kind).isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, Gallery.rows(kind).size());
        return Gallery.rows(kind).get(0);
    }

    @Test
    public void aPhotoSavedFromAPageAndAVideoSavedFromTheClassCircleReachTheGallery() throws Exception {
        // Gallery is installed before anything is saved, so this test's rows can be read back.
        Gallery.install();
        Shop.signIn();
        // A 64 by 48 blue bitmap, compressed as JPEG at quality 90, gives real image bytes to
        // serve and later compare byte for byte.
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        String photo = StandInServer.baseUrl() + "files/media/class-photo.jpg";
        // The PUT stores the bytes at that address on the StandInServer; 200 confirms it before
        // the page uses the URL.
        HttpURLConnection put = (HttpURLConnection) new URL(photo).openConnection();   // the photo the page shows
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write(jpeg.toByteArray());
        assertEquals(200, put.getResponseCode());

        Shop.routes();
        // Dropping earlier starts lets Shop.next take the web page started next.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();   // the main screen the log-in started
        ActivityHelper.startWebView(StandInServer.baseUrl() + "h5/notice/nt1", "详情", "nobottom");
        WebViewActivity page = Shop.next(null, WebViewActivity.class);
        WebView web = ((AppCacheWebView) page.findViewById(R.id.webview)).getDXHWebView();
        // A long press reports this hit-test result, so IMAGE_TYPE with the photo's URL makes the
        // press land on that picture.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, photo));
        shadowOf(web).getOnLongClickListener().onLongClick(web);             // a long press on the page's picture (as the web view hands it on)
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_savepic).performClick();
        // The row's DATA column holds the saved file's path, and that file must equal the uploaded
        // JPEG byte for byte.
        File saved = new File(galleryRow("images").getAsString(MediaStore.MediaColumns.DATA));
        assertArrayEquals(jpeg.toByteArray(), Files.readAllBytes(saved.toPath()));
        // Only the start of the toast text is checked.
        assertTrue(Shop.toast().startsWith("图片保存成功"));

        // The first record gets its video map before the screen is built, so the list's first load
        // has a video cover.
        Map<String, Object> post = StandInServer.records("classCircles").get(0);   // 小一班's video post
        Map<String, Object> video = new LinkedHashMap<>();
        video.put("videoUrl", StandInServer.baseUrl() + "files/media/sports-day.mp4");
        video.put("videoThumbnailImageUrl", "");
        post.put("video", video);
        ClassMomentsActivity circle = Robolectric.buildActivity(ClassMomentsActivity.class).setup().get();
        RecyclerView list = circle.findViewById(R.id.recyclerView);
        View[] cover = new View[1];
        // Rows bind only after the list loads, so the search is repeated until a cover shows up.
        Shop.until(() -> (cover[0] = cover(list)) != null);
        // The long press asks whether to save; the positive action of that MaterialDialog confirms
        // it.
        cover[0].performLongClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();   // 是否保存视频？ 确定
        // The video lands among the video rows, its file holding the same bytes served for
        // sports-day.mp4.
        saved = new File(galleryRow("video").getAsString(MediaStore.MediaColumns.DATA));
        assertEquals("stand-in for a class video", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
        assertEquals("下载成功", Shop.toast());
    }

    /** The video cover of a laid-out row: the picture inside its player that saves on a long press. */
    private static View cover(View view) {
        // The first ImageView with a long-click listener, depth first, is returned as the cover.
        if (view instanceof ImageView && view.hasOnLongClickListeners()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = cover(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aPhotoWhoseAddressHasNoExtensionIsSavedFromAPage() throws Exception {
        // Same setup as the JPEG test: Gallery first, then sign-in.
        Gallery.install();
        Shop.signIn();
        // Plain text bytes are enough, since the saved file is compared byte for byte and never
        // decoded.
        byte[] picture = "stand-in for a picture".getBytes("UTF-8");
        // Only the saved file's content is checked, not the name it is given.
        String photo = StandInServer.baseUrl() + "files/media/class-photo";   // an address with no file extension
        HttpURLConnection put = (HttpURLConnection) new URL(photo).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write(picture);
        assertEquals(200, put.getResponseCode());

        Shop.routes();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ActivityHelper.startWebView(StandInServer.baseUrl() + "h5/notice/nt1", "详情", "nobottom");
        WebViewActivity page = Shop.next(null, WebViewActivity.class);
        WebView web = ((AppCacheWebView) page.findViewById(R.id.webview)).getDXHWebView();
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, photo));
        shadowOf(web).getOnLongClickListener().onLongClick(web);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_savepic).performClick();
        File saved = new File(galleryRow("images").getAsString(MediaStore.MediaColumns.DATA));
        assertArrayEquals(picture, Files.readAllBytes(saved.toPath()));
    }
}
