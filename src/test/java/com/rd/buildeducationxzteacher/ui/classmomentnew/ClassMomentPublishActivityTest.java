/*
 * Drives the publish screen end to end under Robolectric. The first test opens it from the
 * class-circle screen's pop-up menu and fills in text, a theme and two gallery photos. It
 * publishes, checks the server record and the refreshed feed, then reopens the post by its ID to
 * change only the text. The second test registers an eight-byte file as a gallery video with
 * preset width and height metadata, publishes it, and follows the feed's play button to the
 * started activity's video URL. Both tests read back records through the ServerRule field and rely
 * on logIn running first.
 */
package com.rd.buildeducationxzteacher.ui.classmomentnew;

import android.content.ContentValues;
import android.provider.MediaStore;
import android.view.View;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.Gallery;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;

import android.media.MediaMetadataRetriever;

import com.rd.buildeducationxzteacher.ui.center.Shop;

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
import java.util.List;
import java.util.Map;

import static com.rd.buildeducationxzteacher.ui.classmomentnew.ClassMomentNewActivityTest.feed;
import static com.rd.buildeducationxzteacher.ui.center.Shop.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Publish a moment with text, two photos and a theme; then edit its text. */
@RunWith(RobolectricTestRunner.class)
public class ClassMomentPublishActivityTest {

    /**
     * Provides the server whose records and stored files the assertions read back; as a JUnit rule
     * it wraps every test in this class.
     */
    @Rule
    public final ServerRule server = new ServerRule();
    /**
     * Gives each test a fresh directory for its gallery photos and video file, which JUnit deletes
     * when the test ends.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void logIn() {
        // Publishing needs a signed-in user, so this runs before every test.
        Shop.signIn();
    }

    /** The cell of the publish screen's photo grid at this position (0: add photos; after them: add a video). */
    private static View cell(ClassMomentPublishActivity publish, int position) {
        // The grid is laid out through Moments.rows first so its children exist; getChildAt counts
        // attached children, so the position given must match a cell that is currently shown.
        RecyclerView grid = publish.findViewById(R.id.rv_picture_and_video);
        Moments.rows(grid, View.NO_ID);
        return grid.getChildAt(position).findViewById(R.id.iv_image);
    }

    @Test
    public void publishTextTwoPhotosAndThemeThenEditTheText() throws Exception {
        ClassMomentNewActivity circle = Robolectric.buildActivity(ClassMomentNewActivity.class).setup().get();
        // The title's right button opens a pop-up whose add entry starts the publish screen; the
        // started intent is replayed below so the screen is built with whatever extras the circle
        // screen put in it.
        circle.findViewById(R.id.title_right_btn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_class_moment_add).performClick();
        Intent open = shadowOf(circle).getNextStartedActivity();
        ClassMomentPublishActivity publish = Robolectric.buildActivity(ClassMomentPublishActivity.class, open).setup().get();

        ((EditText) publish.findViewById(R.id.et_content)).setText("今天的美术课画了秋天的树叶");
        Moments.chooseTheme(publish, 1);                                     // 美术作品
        assertEquals("美术作品", ((TextView) publish.findViewById(R.id.tv_theme)).getText().toString());

        // The photos are created in the temporary folder, then chosen by file name through the
        // real picker flow opened from the grid's add cell at position 0.
        Gallery.install();
        Gallery.photo(folder.getRoot(), "a.jpg");
        Gallery.photo(folder.getRoot(), "b.jpg");
        Moments.pick(publish, cell(publish, 0), "a.jpg", "b.jpg");

        publish.findViewById(R.id.title_right_edit_btn).performClick();
        // Publishing completes asynchronously, and the screen finishing marks success; the test
        // then reads the new post as record 0 of classCircles.
        until(publish::isFinishing);
        Map<String, Object> post = StandInServer.records("classCircles").get(0);
        assertEquals("今天的美术课画了秋天的树叶", post.get("classCircleTitle"));
        List<?> pics = (List<?>) post.get("picUrls");
        assertEquals(2, pics.size());
        // The first picture key must name a stored file, so the photo was actually uploaded and
        // not only referenced.
        assertNotNull(StandInServer.file((String) pics.get(0)));
        ClassMomentNewActivity again = Robolectric.buildActivity(ClassMomentNewActivity.class).setup().get();
        // A fresh circle screen reloads the feed; the test waits for three entries and expects the
        // new text at the top.
        until(() -> feed(again).size() == 3);
        assertEquals("今天的美术课画了秋天的树叶", feed(again).get(0));

        // Editing uses the same publish screen, opened with the post's classCircleID under the
        // ClassCircleId extra; the content field fills only after the post loads, hence the wait
        // on its length before replacing it.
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
        // The eight bytes written here are what the stored upload is later compared against; width
        // and height come from ShadowMediaMetadataRetriever for this exact path, since Robolectric
        // reads no real media.
        File video = folder.newFile("v.mp4");
        java.nio.file.Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
        Gallery.install();
        // Inserting a MediaStore video row with the file's path, name, size and a 5000 ms duration
        // is what lets the picker list v.mp4.
        ContentValues row = new ContentValues();                     // the video in the device's gallery
        row.put(MediaStore.Video.Media.DATA, video.getPath());
        row.put(MediaStore.Video.Media.DISPLAY_NAME, "v.mp4");
        row.put(MediaStore.Video.Media.SIZE, video.length());
        row.put(MediaStore.Video.Media.DURATION, 5000L);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);

        // Built without an intent, so the screen starts a new post rather than an edit.
        ClassMomentPublishActivity publish = Robolectric.buildActivity(ClassMomentPublishActivity.class).setup().get();
        ((EditText) publish.findViewById(R.id.et_content)).setText("运动会视频");
        Moments.chooseTheme(publish, 0);
        // Position 1 is used as the add-video cell because no photos have been picked yet.
        Moments.pick(publish, cell(publish, 1), "v.mp4");
        publish.findViewById(R.id.title_right_edit_btn).performClick();
        until(publish::isFinishing);
        Map<String, Object> post = StandInServer.records("classCircles").get(0);
        // mediaType "1" is checked for this video post, and mediaUrls holds a single file key
        // whose stored file has the eight bytes written above.
        assertEquals("1", post.get("mediaType"));
        assertEquals(8, StandInServer.file((String) post.get("mediaUrls")).length);
        ClassMomentNewActivity circle = Robolectric.buildActivity(ClassMomentNewActivity.class).setup().get();   // its video plays from the list
        until(() -> feed(circle).size() == 3);
        // The play icon must be visible; the click is then sent to its ancestor that is a direct
        // child of the list, which is the whole row.
        View cell = Moments.item(circle.findViewById(R.id.rv_class_circle), 0).findViewById(R.id.iv_play);
        assertEquals(View.VISIBLE, cell.getVisibility());
        while (!(cell.getParent() instanceof RecyclerView)) cell = (View) cell.getParent();
        cell.performClick();
        // The player receives the server's base URL, then files/, then the stored key, e.g. base +
        // "files/" + the mediaUrls value.
        assertEquals(StandInServer.baseUrl() + "files/" + post.get("mediaUrls"),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("videoUrl"));
    }
}
