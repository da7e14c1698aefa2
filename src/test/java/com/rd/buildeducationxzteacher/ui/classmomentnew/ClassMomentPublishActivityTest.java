package com.rd.buildeducationxzteacher.ui.classmomentnew;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.album.PhotoAndVideoActivity;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.model.MediaBase;
import com.rd.buildeducationxzteacher.server.StandInServer;

import android.media.MediaMetadataRetriever;

import com.android.baseline.widget.classmenu.model.ThemeDetail;
import com.rd.buildeducationxzteacher.api.even.VideoEven;
import com.rd.buildeducationxzteacher.ui.center.Shop;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.rd.buildeducationxzteacher.ui.classmomentnew.ClassMomentNewActivityTest.feed;
import static com.rd.buildeducationxzteacher.ui.center.Shop.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** J34: publish a moment with text, two photos and a theme; then edit its text. */
@RunWith(RobolectricTestRunner.class)
public class ClassMomentPublishActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void logIn() {
        Shop.signIn();
    }

    private MediaBase photo(String name) throws Exception {
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MediaBase m = new MediaBase();
        m.setImageUrl(file.getAbsolutePath());
        m.setCreatedTime(String.valueOf(file.lastModified()));
        m.setType(Constants.Type.PHOTO);
        return m;
    }

    /** Hands the result of the screen started for a result back to the screen that started it. */
    private static void answer(Activity from, Activity to) {
        shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent,
                shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void publishTextTwoPhotosAndThemeThenEditTheText() throws Exception {
        ClassMomentNewActivity circle = Robolectric.buildActivity(ClassMomentNewActivity.class).setup().get();
        circle.findViewById(R.id.title_right_btn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_class_moment_add).performClick();
        Intent open = shadowOf(circle).getNextStartedActivity();
        ClassMomentPublishActivity publish = Robolectric.buildActivity(ClassMomentPublishActivity.class, open).setup().get();

        ((EditText) publish.findViewById(R.id.et_content)).setText("今天的美术课画了秋天的树叶");
        publish.findViewById(R.id.rl_theme_add).performClick();
        SelectThemeActivity themes = Robolectric.buildActivity(SelectThemeActivity.class,
                shadowOf(publish).peekNextStartedActivityForResult().intent).setup().get();
        RecyclerView themeList = themes.findViewById(R.id.rv_theme);
        until(() -> themeList.getAdapter().getItemCount() == 2);
        Moments.item(themeList, 1).performClick();                   // 美术作品
        themes.findViewById(R.id.title_right_edit_btn).performClick();
        answer(themes, publish);
        assertEquals("美术作品", ((TextView) publish.findViewById(R.id.tv_theme)).getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        publish.selectImage(0);                                      // the album of the photo pop-up
        Intent album = shadowOf(publish).getNextStartedActivityForResult().intent;
        List<MediaBase> chosen = new ArrayList<>();
        chosen.add(photo("a.jpg"));
        chosen.add(photo("b.jpg"));
        album.putExtra("imageList", (java.io.Serializable) chosen);   // what the user ticks in the album
        PhotoAndVideoActivity picker = Robolectric.buildActivity(PhotoAndVideoActivity.class, album).setup().get();
        picker.findViewById(R.id.ok).performClick();

        publish.findViewById(R.id.title_right_edit_btn).performClick();
        until(publish::isFinishing);
        Map<String, Object> post = StandInServer.records("classCircles").get(0);
        assertEquals("今天的美术课画了秋天的树叶", post.get("classCircleTitle"));
        List<?> pics = (List<?>) post.get("picUrls");
        assertEquals(2, pics.size());
        assertNotNull(StandInServer.file((String) pics.get(0)));
        ClassMomentNewActivity again = Robolectric.buildActivity(ClassMomentNewActivity.class).setup().get();
        until(() -> feed(again).size() == 3);
        assertEquals("今天的美术课画了秋天的树叶", feed(again).get(0));

        Intent edit = new Intent(again, ClassMomentPublishActivity.class).putExtra("ClassCircleId", (String) post.get("classCircleID"));
        ClassMomentPublishActivity editor = Robolectric.buildActivity(ClassMomentPublishActivity.class, edit).setup().get();
        EditText content = editor.findViewById(R.id.et_content);
        until(() -> content.getText().length() > 0);
        content.setText("今天的美术课画了秋天的银杏叶");
        editor.findViewById(R.id.title_right_edit_btn).performClick();
        until(editor::isFinishing);
        ClassMomentNewActivity after = Robolectric.buildActivity(ClassMomentNewActivity.class).setup().get();
        until(() -> feed(after).size() == 3);
        assertEquals("今天的美术课画了秋天的银杏叶", feed(after).get(0));
        assertEquals(pics, post.get("picUrls"));                      // the photos kept by their keys
    }

    @Test
    public void aVideoIsCompressedThenUploaded() throws Exception {
        File video = folder.newFile("v.mp4");
        java.nio.file.Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
        ClassMomentPublishActivity publish = Robolectric.buildActivity(ClassMomentPublishActivity.class).setup().get();
        ((EditText) publish.findViewById(R.id.et_content)).setText("运动会视频");
        ThemeDetail theme = new ThemeDetail();
        theme.setId("th1");
        publish.onActivityResult(20, Activity.RESULT_OK, new Intent().putExtra("ThemeList", new ArrayList<>(Collections.singletonList(theme))));
        MediaBase m = new MediaBase();
        m.setImageUrl(video.getAbsolutePath());
        m.setCreatedTime(String.valueOf(video.lastModified()));
        m.setType(Constants.Type.VIDEO);
        EventBus.getDefault().post(new VideoEven(m));                 // what the album posts for a chosen video
        publish.findViewById(R.id.title_right_edit_btn).performClick();
        until(publish::isFinishing);
        Map<String, Object> post = StandInServer.records("classCircles").get(0);
        assertEquals("1", post.get("mediaType"));
        assertEquals(8, StandInServer.file((String) post.get("mediaUrls")).length);
        ClassMomentNewActivity circle = Robolectric.buildActivity(ClassMomentNewActivity.class).setup().get();   // its video plays from the list
        until(() -> feed(circle).size() == 3);
        View cell = Moments.item(circle.findViewById(R.id.rv_class_circle), 0).findViewById(R.id.iv_play);
        assertEquals(View.VISIBLE, cell.getVisibility());
        while (!(cell.getParent() instanceof RecyclerView)) cell = (View) cell.getParent();
        cell.performClick();
        assertEquals(StandInServer.baseUrl() + "files/" + post.get("mediaUrls"),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("videoUrl"));
    }
}
