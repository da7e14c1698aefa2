/*
 * Walks a habit course from search to each kind of resource. The list screen's search box opens
 * the search screen, and a search for part of a habit name lists that habit. Its detail shows four
 * resource tiles, which open a video, an audio, a picture and a web resource screen in that order.
 * After each of the first three is played or viewed, the test polls the StandInServer's
 * habitResources records until that resource's play count reaches one. The web tile is checked by
 * the URL its web view loads.
 */
package com.rd.buildeducationxzteacher.module_habit.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.module_habit.service.MediaPlayerService;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.main.activity.VideoPlayActivity;
import com.rd.buildeducationxzteacher.ui.view.PicturePreviewActivity;
import com.android.baseline.widget.AppCacheWebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search a habit by part of its name, open it, and open its video, audio, pictures and web course. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HabitClassroomSearchActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Reads a resource's play count from the server records; the value may come back as a double,
     * so "1.0" loses its ".0" and parses to 1. Returns -1 when no record has that id.
     */
    private static int playNum(String resourceId) {
        for (Map<String, Object> r : StandInServer.records("habitResources")) {
            if (resourceId.equals(r.get("resourceId"))) return Integer.parseInt(String.valueOf(r.get("playNum")).replace(".0", ""));
        }
        return -1;
    }

    /** Opens the resource list of the detail's tile n and taps the first row's view with this id. */
    private static <T extends Activity> T openTile(HabitTaskUsualDetailActivity detail, int n, Class<T> screen) {
        // Tiles are picked by index, so the test relies on their order: video, audio, picture,
        // web.
        Habits.views(detail.findViewById(R.id.rv_habit_usual_detail_class), R.id.rl_usual_item).get(n).performClick();
        // The intent the detail started is built into the requested screen and set up through
        // resume.
        return Robolectric.buildActivity(screen, Habits.started(detail, screen)).setup().get();
    }

    @Test
    public void searchFindsHabitAndItsResourcesOpenAndCount() throws Exception {
        Habits.logIn();
        HabitClassroomListActivity list = Robolectric.buildActivity(HabitClassroomListActivity.class,
                new Intent().putExtra("position", 0)).setup().get();
        // Tapping the list's search field does not search in place; it opens the search screen.
        list.findViewById(R.id.et_search_input).performClick();
        HabitClassroomSearchActivity search = Robolectric.buildActivity(HabitClassroomSearchActivity.class,
                Habits.started(list, HabitClassroomSearchActivity.class)).setup().get();
        EditText word = search.findViewById(R.id.et_search_input);
        word.setText("穿衣");
        // The search runs on the keyboard's search action, not on each change of the text.
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Habits.await(() -> !Habits.views(search.findViewById(R.id.rc_search), R.id.rl_habit_classroom_item).isEmpty());
        assertTrue(Habits.texts(search.findViewById(R.id.rc_search)).contains("自己穿衣服"));
        assertTrue(Habits.texts(search.findViewById(R.id.rc_search)).contains("已参加2人"));             // as the course list counts

        Habits.views(search.findViewById(R.id.rc_search), R.id.rl_habit_classroom_item).get(0).performClick();
        HabitTaskUsualDetailActivity detail = Robolectric.buildActivity(HabitTaskUsualDetailActivity.class,
                Habits.started(search, HabitTaskUsualDetailActivity.class)).setup().get();
        // Four tiles, one for each kind of resource this habit has.
        Habits.await(() -> Habits.views(detail.findViewById(R.id.rv_habit_usual_detail_class), R.id.rl_usual_item).size() == 4);
        assertEquals("培养孩子的自理能力", ((android.widget.TextView) detail.findViewById(R.id.tv_habit_introduction)).getText().toString());

        HabitCurriculumResourcesVideoListActivity videos = openTile(detail, 0, HabitCurriculumResourcesVideoListActivity.class);
        Habits.await(() -> videos.findViewById(R.id.ll_video) != null);
        videos.findViewById(R.id.ll_video).performClick();
        // Only the end of the video URL is checked, since its start is the server's base URL.
        assertTrue(Habits.started(videos, VideoPlayActivity.class).getStringExtra("videoUrl").endsWith("habit/dress.mp4"));
        Habits.await(() -> playNum("hr1") == 1);

        HabitCurriculumResourcesAudioListActivity audios = openTile(detail, 1, HabitCurriculumResourcesAudioListActivity.class);
        Habits.await(() -> audios.findViewById(R.id.iv_audio_play) != null);
        audios.findViewById(R.id.iv_audio_play).performClick();
        // The play button starts MediaPlayerService instead of playing in the screen; Robolectric
        // only records that start, so the service is built by hand from the recorded intent.
        Intent play = shadowOf(audios).getNextStartedService();
        assertEquals(MediaPlayerService.class.getName(), play.getComponent().getClassName());
        String song = play.getStringExtra("playPath");
        // ShadowMediaPlayer needs media info registered for a data source before it can prepare
        // it: here 60000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // startCommand(0, 1) delivers the intent with flags 0 and start id 1.
        ServiceController<MediaPlayerService> player = Robolectric.buildService(MediaPlayerService.class, play).create().startCommand(0, 1);
        MediaPlayerService service = player.get();
        Habits.await(() -> service.getMediaPlayer().isPlaying());
        Habits.await(() -> playNum("hr2") == 1);
        player.destroy();   // its progress thread posts to the main looper each second while it plays: not into later tests

        HabitCurriculumResourcesPicListActivity pictures = openTile(detail, 2, HabitCurriculumResourcesPicListActivity.class);
        Habits.await(() -> pictures.findViewById(R.id.iv_picture) != null);
        pictures.findViewById(R.id.iv_picture).performClick();
        // Only the opening of the preview is checked; the count below shows the view was recorded
        // on the server.
        Habits.started(pictures, PicturePreviewActivity.class);
        Habits.await(() -> playNum("hr3") == 1);

        HabitCurriculumResourcesWebActivity web = openTile(detail, 3, HabitCurriculumResourcesWebActivity.class);
        AppCacheWebView page = web.findViewById(R.id.webview);
        // The web resource is checked only by the URL its inner web view last loaded; no play
        // count is awaited for it.
        assertEquals(StandInServer.baseUrl() + "h5/habit/101", shadowOf(page.getDXHWebView()).getLastLoadedUrl());
    }
}
