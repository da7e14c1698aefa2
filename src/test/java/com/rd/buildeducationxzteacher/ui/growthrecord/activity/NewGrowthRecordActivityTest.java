/*
 * Runs the older growth-archive screens end to end under Robolectric and checks both what the
 * screens list and what StandInServer ends up holding. Each test logs in through Archive, opens a
 * child's archive with openFirstChild, and acts on it through taps, popups and dialogs. The app's
 * startActivity calls never run a screen here. So every step follows the same order: tap, read the
 * next started Intent from the shadow, then build that activity by hand. Server answers arrive
 * asynchronously, which is why Shop.until polls each expected state. ServerRule serves each test
 * and leave resets static state afterwards.
 */
package com.rd.buildeducationxzteacher.ui.growthrecord.activity;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.Request;
import com.rd.buildeducationxzteacher.Gallery;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.model.ChildInfo;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older path: all-apps menu "growth records" -> pick a child -> the archive; change its cover; its "+"
 * sheet's entries (message, height and weight, album, special moment) into its sections; praise and comment. The school
 * years (FileStoreActivity) have no test here: their only entry, rl_store_file, is hidden by the archive in both of its
 * branches, and nothing else opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class NewGrowthRecordActivityTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own ServerRule
     * instance.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void leave() {
        // Unregisters every activity still on the EventBus and clears the upload helper's static
        // field, so that later tests' events and uploads never reach this test's screens.
        Archive.freshProcess();
    }

    @Test
    public void theArchiveTakesANewCover() {
        // logIn runs freshProcess first, so no screen from an earlier test is still subscribed
        // when the log-in starts.
        Archive.logIn();
        // A predicate that is always true accepts the first child as soon as the picker's list has
        // loaded.
        ActivityController<NewGrowthRecordActivity> screen = openFirstChild(c -> true);
        NewGrowthRecordActivity archive = screen.get();
        assertEquals("刘小宝", ((TextView) archive.findViewById(R.id.title_txt)).getText().toString());
        RecyclerView records = archive.findViewById(R.id.recycler_content);
        // The server already holds one record for this child, so a count of one means the list has
        // loaded.
        Shop.until(() -> records.getAdapter().getItemCount() == 1);

        archive.findViewById(R.id.school_head_1).performClick();           // the cover -> "change cover" -> album
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_delete).performClick();
        // Gallery.install runs before the photo is written, so the picker sees the new picture.
        Gallery.install();
        File file = Gallery.photo(RuntimeEnvironment.getApplication().getFilesDir(), "cover.jpg");
        // As in Archive.pick, the storage permission is granted before the album entry is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_album).performClick();
        Gallery.pick(archive, "cover.jpg");
        // This is the server's own map for the child, not a copy, so polling it sees the cover
        // address the upload stores.
        Map<String, Object> child = StandInServer.records("children").get(0);
        Shop.until(() -> child.get("coverImgAddress") != null && !ShadowDialog.getLatestDialog().isShowing());   // stored, answered
        // The stored address must name a file the server actually received, not just a value in
        // the record.
        assertNotNull(StandInServer.file((String) child.get("coverImgAddress")));
        ImageView shown = archive.findViewById(R.id.school_head_1);        // still the new cover when the screen shows again
        screen.pause().resume();
        // loaded or failed: a picture under the compressor's threshold is sent as is and the upload deletes it, so
        // this load only succeeds from the memory cache when the first showing's load beat that deletion
        Shop.until(() -> shown.getTag() instanceof Request && !((Request) shown.getTag()).isRunning());
        // The request's model is the local File that was picked, so the resumed screen still shows
        // the new cover rather than reloading an older one.
        assertEquals(file, ReflectionHelpers.getField(shown.getTag(), "model"));

        // The URL the server hands out is its base URL followed by "files/" and the stored key.
        String stored = StandInServer.baseUrl() + "files/" + child.get("coverImgAddress");   // the menu again, once the list is fresh
        // The predicate waits until the picker's first child carries the new cover URL, so the
        // archive reopened from it reads the updated list.
        ImageView cover = openFirstChild(c -> stored.equals(c.getCoverImgAddress())).get().findViewById(R.id.school_head_1);
        // Unlike the check after resume, this load must complete; a failed or running request
        // would not pass.
        Shop.until(() -> cover.getTag() instanceof Request && ((Request) cover.getTag()).isComplete());
        assertEquals(stored, ReflectionHelpers.getField(cover.getTag(), "model"));
    }

    /** The add sheet's message form, its theme, text, date and range filled in. */
    private static AddWordActivity shoelaceMessage(NewGrowthRecordActivity archive) {
        // fromAddSheet taps the "+" and the message entry and returns the intent that entry
        // started; the form is then built from that intent.
        AddWordActivity add = Robolectric.buildActivity(AddWordActivity.class, fromAddSheet(archive, R.id.ll_first_record)).setup().get();
        ((EditText) add.findViewById(R.id.et_theme)).setText("学会系鞋带");
        ((EditText) add.findViewById(R.id.et_content)).setText("今天自己系好了鞋带");
        // Archive.dateAndRange picks today in the date dialog and the first visible-range row,
        // returning that row to the form as its result.
        Archive.dateAndRange(add);
        return add;
    }

    @Test
    public void aMessageFromTheAddSheetLeadsTheListAndTakesAPraiseAndAComment() {
        Archive.logIn();
        NewGrowthRecordActivity archive = openFirstChild(c -> true).get();
        RecyclerView records = archive.findViewById(R.id.recycler_content);
        // Waiting for the seeded record first means the later count of two can only include the
        // new message.
        Shop.until(() -> records.getAdapter().getItemCount() == 1);
        AddWordActivity add = shoelaceMessage(archive);
        // The photo goes through the real picker screens, so the upload path for local files runs.
        Archive.pickPhoto(add, "lace.jpg");
        add.findViewById(R.id.title_right_edit_btn).performClick();
        Shop.until(() -> records.getAdapter().getItemCount() == 2 && add.isFinishing());   // the screen reloads on the news
        // The new record sits first in the server's list; the submit also finishes the form.
        assertEquals("今天自己系好了鞋带", StandInServer.records("growthRecords").get(0).get("content"));

        archive.findViewById(R.id.rl_record).performClick();                // its messages section lists it too
        // The intent the section tap started is built by hand, as with every screen in these
        // tests.
        WordAndRecordActivity words = Robolectric.buildActivity(WordAndRecordActivity.class, shadowOf(archive).getNextStartedActivity()).setup().get();
        RecyclerView list = words.findViewById(R.id.rv);
        // Two rows appear: the seeded record and the new message.
        Shop.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // The first ten characters of the stored growth time are its date part, and this must
        // match the first row's shown date.
        assertEquals(((String) StandInServer.records("growthRecords").get(0).get("grouthTime")).substring(0, 10),   // the day picked
                ((TextView) Shop.rows(list, R.id.tv_record_time).get(0).findViewById(R.id.tv_record_time)).getText().toString());
        assertTrue(Shop.rows(list, R.id.video_item_player).isEmpty());      // no record holds a video: no blank player

        // Shop.layout lays the list out so that findViewHolderForAdapterPosition finds row 0.
        Shop.layout(records);
        // Row 0 is the new message; its praise button should add exactly one like on the server.
        records.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rcv_praise_collect).findViewById(R.id.rl_praise).performClick();
        Shop.until(() -> StandInServer.records("likes").size() == 1);
        records.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rcv_praise_collect).findViewById(R.id.rl_comment).performClick();
        ((EditText) archive.findViewById(R.id.toolbox_et_message)).setText("真棒");
        archive.findViewById(R.id.toolbox_btn_send).performClick();
        Shop.until(() -> StandInServer.records("comments").size() == 1);
        // The comment's newsID must equal the first record's grouthID, tying the comment sent from
        // the toolbox to that row.
        assertEquals(StandInServer.records("growthRecords").get(0).get("grouthID"), StandInServer.records("comments").get(0).get("newsID"));
        Shop.layout(records);                                               // the row opens the record's detail screen
        records.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_growth_record_item).performClick();
        // The row starts its detail screen for a result.
        Intent detail = shadowOf(archive).getNextStartedActivityForResult().intent;
        assertEquals(WordAndRecordDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Building the detail screen checks that its setup runs on this intent without throwing.
        Robolectric.buildActivity(WordAndRecordDetailActivity.class, detail).setup();
    }

    @Test
    public void aPhotoTakenInTheAfternoonKeepsItsHour() {
        // The default zone is saved here and restored in finally, so later tests run in their own
        // zone.
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("GMT+08:00"));   // the gallery's pictures date from 16:00 here
        try {
            Archive.logIn();
            NewGrowthRecordActivity archive = openFirstChild(c -> true).get();
            AddWordActivity add = shoelaceMessage(archive);
            Archive.pickPhoto(add, "lace.jpg");
            add.findViewById(R.id.title_right_edit_btn).performClick();
            Shop.until(add::isFinishing);
            // Characters 11 and 12 of a "yyyy-MM-dd HH:mm:ss" value are its hour. For example, a
            // picture from 16:05 must keep "16" after the upload and must not be shifted by the
            // zone.
            assertEquals("16", ((String) StandInServer.records("growthRecords").get(0).get("mediaTime")).substring(11, 13));
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // pictures decoded for real: the video is no picture to the upload
    public void aMessageWithAVideoSendsTheVideoAndItsThumbnail() throws Exception {
        Archive.logIn();
        NewGrowthRecordActivity archive = openFirstChild(c -> true).get();
        AddWordActivity add = shoelaceMessage(archive);
        Archive.pickVideo(add, "lace.mp4");
        // Submitting before the thumbnail is in mTemporyImgList would send the video without a
        // picture.
        Shop.until(() -> !ReflectionHelpers.<List<?>>getField(add, "mTemporyImgList").isEmpty());   // its thumbnail made
        add.findViewById(R.id.title_right_edit_btn).performClick();
        Shop.until(add::isFinishing);
        Map<String, Object> sent = StandInServer.records("growthRecords").get(0);
        // The 8 bytes are exactly what pickVideo writes, so the server holds the video file
        // itself.
        assertEquals(8, StandInServer.file((String) sent.get("videoUrl")).length);   // the video itself
        List<?> pictures = (List<?>) sent.get("picUrlList");
        assertEquals(1, pictures.size());                                   // and its thumbnail
        // The single picture is the generated JPEG thumbnail, not the video.
        assertTrue(((String) pictures.get(0)).endsWith(".jpg"));
    }

    @Test
    public void aHeightAndWeightFromTheAddSheetIsARowOfItsSection() {
        Archive.logIn();
        NewGrowthRecordActivity archive = openFirstChild(c -> true).get();
        // The height-and-weight entry of the "+" sheet opens this form.
        AddHeightDataActivity add = Robolectric.buildActivity(AddHeightDataActivity.class, fromAddSheet(archive, R.id.ll_second_height_weight)).setup().get();
        ((EditText) add.findViewById(R.id.et_height)).setText("110");
        ((EditText) add.findViewById(R.id.et_weight)).setText("18");
        Archive.dateAndRange(add);
        // Archive.tap resets the app's fast-click guard. Without the reset, this tap straight
        // after dateAndRange's taps could be dropped as a double click.
        Archive.tap(add.findViewById(R.id.title_right_edit_btn));
        Shop.until(add::isFinishing);
        // The weight is sent as the string typed into the field.
        assertEquals("18", StandInServer.records("growthRecords").get(0).get("bodyWeight"));

        archive.findViewById(R.id.rl_height_weight).performClick();
        HeightAndWeightActivity section = Robolectric.buildActivity(HeightAndWeightActivity.class, shadowOf(archive).getNextStartedActivity()).setup().get();
        // The section's fragments are read again on each poll, because their views appear only as
        // the pager builds them.
        List<View> pages = new ArrayList<>();                               // its list and its two curves
        Shop.until(() -> {
            pages.clear();
            for (Fragment f : section.getSupportFragmentManager().getFragments()) if (f.getView() != null) pages.add(f.getView());
            // The test waits until there are three pages with views: the list with one height row,
            // and both charts with one point entry each.
            return pages.size() == 3 && Shop.rows(pages.get(0).findViewById(R.id.rv_record), R.id.tv_height).size() == 1
                    && pages.subList(1, 3).stream().allMatch(c -> ReflectionHelpers.<List<?>>getField(c.findViewById(R.id.mComboChart), "pointEntities").size() == 1);
        });
        RecyclerView list = pages.get(0).findViewById(R.id.rv_record);
        // Non-digits are stripped from the shown text, so a label like "身高110cm" compares as
        // "110".
        assertEquals("110", ((TextView) Shop.rows(list, R.id.tv_height).get(0).findViewById(R.id.tv_height)).getText().toString().replaceAll("[^0-9]", ""));
        // Shop.readable finds the row's readable 删除 view; tv_confirm in the dialog then confirms
        // the delete.
        Shop.readable(Shop.rows(list, R.id.ll_delete).get(0), "删除").performClick();   // delete the row
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // One record stays after the delete: the seeded one.
        Shop.until(() -> StandInServer.records("growthRecords").size() == 1 && Shop.rows(list, R.id.tv_height).isEmpty());
    }

    @Test
    public void aMeasureDeletedAfterTheSecondPageLoadedLeavesItsSection() {
        Archive.logIn();
        NewGrowthRecordActivity archive = openFirstChild(c -> true).get();
        Object child = StandInServer.records("children").get(0).get("childID");
        // A first page shows ten rows, so the eleventh entry only arrives with the second page.
        for (int i = 0; i < 11; i++) {                                      // eleven entries: two pages of the list
            Map<String, Object> r = new java.util.LinkedHashMap<>();
            // Ids h0 to h10, with heights from 100 to 110; h0 is the 100 cm entry that the test
            // deletes and then checks for.
            r.put("grouthID", "h" + i);
            r.put("bodyID", "h" + i);
            r.put("newsType", "6");
            r.put("childID", child);
            r.put("userID", "t1");
            r.put("bodyHeight", String.valueOf(100 + i));
            r.put("bodyWeight", "18");
            r.put("recordDate", "2026-12-01");
            r.put("createTime", "2026-12-01 10:00:00");
            r.put("recorder", new java.util.LinkedHashMap<>(Map.of("userID", "t1", "userName", "王丽", "uRole", "1")));
            StandInServer.records("growthRecords").add(r);
        }
        archive.findViewById(R.id.rl_height_weight).performClick();
        HeightAndWeightActivity section = Robolectric.buildActivity(HeightAndWeightActivity.class, shadowOf(archive).getNextStartedActivity()).setup().get();
        RecyclerView[] list = new RecyclerView[1];
        Shop.until(() -> {
            Fragment f = section.getSupportFragmentManager().getFragments().get(0);
            list[0] = f.getView() == null ? null : f.getView().findViewById(R.id.rv_record);
            // Ten rows means only the first page has loaded.
            return list[0] != null && Shop.rows(list[0], R.id.tv_height).size() == 10;
        });
        // Calling onScrollStateChanged with IDLE directly triggers the list's scroll listener,
        // which asks for the next page.
        list[0].onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);       // scrolled to its end: the second page
        Shop.until(() -> list[0].getAdapter().getItemCount() == 11);
        // The first row is h0, and it is removed after the second page has already loaded.
        Shop.rows(list[0], R.id.ll_delete).get(0).findViewById(R.id.ll_delete).performClick();   // the first one deleted
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Shop.until(() -> {
            synchronized (StandInServer.class) {                           // the server changes its records under this lock
                return StandInServer.records("growthRecords").stream().noneMatch(r -> "h0".equals(r.get("grouthID")));
            }
        });
        // The adapter must drop to ten items and the 100 cm row must be gone, not merely removed
        // on the server.
        Shop.until(() -> list[0].getAdapter().getItemCount() == 10 && Shop.find(list[0], "身高100cm") == null);
    }

    @Test
    public void aPraiseTappedAgainInTheRowMenuIsTakenBack() throws InterruptedException {
        Archive.logIn();
        NewGrowthRecordActivity archive = openFirstChild(c -> true).get();
        RecyclerView records = archive.findViewById(R.id.recycler_content);
        Shop.until(() -> records.getAdapter().getItemCount() == 1);
        Shop.layout(records);
        // iv_open opens the row's popup menu; the same popup view is used for both taps below.
        records.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_open).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // 赞 adds a like.
        Shop.find(menu, "赞").performClick();
        Shop.until(() -> StandInServer.records("likes").size() == 1);
        Thread.sleep(750);                                                  // past the menu's guard against a double tap
        // After the like, the menu shows 取消, and tapping it removes the like again.
        Shop.find(menu, "取消").performClick();
        Shop.until(() -> StandInServer.records("likes").isEmpty());
    }

    @Test
    public void aSpecialMomentOnAThemeFromItsDialogIsListedInItsSection() {
        Archive.logIn();
        NewGrowthRecordActivity archive = openFirstChild(c -> true).get();
        AddSpecialMomentActivity add = Robolectric.buildActivity(AddSpecialMomentActivity.class, fromAddSheet(archive, R.id.ll_forth_special_momenst)).setup().get();
        // The two themes must be loaded before the theme dialog is opened, or its pages would be
        // empty.
        Shop.until(() -> ReflectionHelpers.<List<?>>getField(add, "mThemeList").size() == 2);   // the themes the server keeps
        // right_iv opens the theme dialog.
        add.findViewById(R.id.right_iv).performClick();
        View[] birthday = new View[1];                                      // the dialog's first page of themes, once built
        Shop.until(() -> {
            // The dialog fragment is looked up by an empty tag, and its theme list is laid out on
            // each poll until the 生日 cell exists.
            Fragment dialog = add.getSupportFragmentManager().findFragmentByTag("");
            RecyclerView themes = dialog == null || dialog.getView() == null ? null : dialog.getView().findViewById(R.id.rv_theme);
            if (themes != null) Shop.layout(themes);
            // The assignment inside the condition keeps the cell that was found, so it can be
            // clicked after the wait.
            return themes != null && (birthday[0] = Shop.find(themes, "生日")) != null;
        });
        birthday[0].performClick();
        ((EditText) add.findViewById(R.id.et_content)).setText("过了四岁生日");
        Archive.dateAndRange(add);
        Archive.pickPhoto(add, "cake.jpg");
        add.findViewById(R.id.title_right_edit_btn).performClick();
        Shop.until(add::isFinishing);
        // Picking the theme cell sets the record's subject to that theme.
        assertEquals("生日", StandInServer.records("growthRecords").get(0).get("subject"));

        archive.findViewById(R.id.rl_special_moment).performClick();
        Intent opened = shadowOf(archive).getNextStartedActivity();
        SpecialMomentActivity section = Robolectric.buildActivity(SpecialMomentActivity.class, opened).setup().get();
        RecyclerView list = section.findViewById(R.id.rv_special);
        Shop.until(() -> list.getAdapter() != null && Shop.rows(list, R.id.tv_title).size() == 1);
        assertNotNull(Shop.find(list, "生日"));
        Shop.rows(list, R.id.ll_delete).get(0).findViewById(R.id.ll_delete).performClick();   // the teacher's own: deleted
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Only the seeded record remains on the server.
        Shop.until(() -> StandInServer.records("growthRecords").size() == 1);
        RecyclerView again = Robolectric.buildActivity(SpecialMomentActivity.class, opened).setup().get().findViewById(R.id.rv_special);
        Shop.until(() -> again.getAdapter() != null && Shop.rows(again, R.id.tv_title).isEmpty());   // its two loads of page 1 may cross the delete: reopened
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // pictures decoded for real: the video is no picture to the upload
    public void aSpecialMomentWithAVideoSendsTheVideoAndItsThumbnail() throws Exception {
        Archive.logIn();
        NewGrowthRecordActivity archive = openFirstChild(c -> true).get();
        // This time the theme is typed in rather than picked from the dialog.
        AddSpecialMomentActivity add = Robolectric.buildActivity(AddSpecialMomentActivity.class, fromAddSheet(archive, R.id.ll_forth_special_momenst)).setup().get();
        ((EditText) add.findViewById(R.id.et_theme)).setText("运动会");
        ((EditText) add.findViewById(R.id.et_content)).setText("第一次跑完接力");
        Archive.dateAndRange(add);
        Archive.pickVideo(add, "relay.mp4");
        // As with the message, the thumbnail must exist before submit.
        Shop.until(() -> !ReflectionHelpers.<List<?>>getField(add, "mTemporyImgList").isEmpty());   // its thumbnail made
        add.findViewById(R.id.title_right_edit_btn).performClick();
        Shop.until(add::isFinishing);
        Map<String, Object> sent = StandInServer.records("growthRecords").get(0);
        assertEquals(8, StandInServer.file((String) sent.get("videoUrl")).length);
        // The single picture sent is the video's thumbnail.
        assertEquals(1, ((List<?>) sent.get("picUrlList")).size());
    }

    @Test
    public void albumPhotosFromTheAddSheetShowInTheAlbumSection() {
        Archive.logIn();
        NewGrowthRecordActivity archive = openFirstChild(c -> true).get();
        // The album entry reuses AddWordActivity, but its submit adds an album record.
        AddWordActivity add = Robolectric.buildActivity(AddWordActivity.class, fromAddSheet(archive, R.id.ll_third_album)).setup().get();
        ((EditText) add.findViewById(R.id.et_content)).setText("秋游");
        Archive.dateAndRange(add);
        Archive.pickPhoto(add, "leaf.jpg");
        add.findViewById(R.id.title_right_edit_btn).performClick();
        // The album record and the finished form are awaited together.
        Shop.until(() -> StandInServer.records("albums").size() == 1 && add.isFinishing());

        archive.findViewById(R.id.rl_album).performClick();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, shadowOf(archive).getNextStartedActivity()).setup().get();
        Shop.until(() -> {
            List<?> all = ReflectionHelpers.getField(album, "mAllPhotoList");
            // mAllPhotoList stays null until the album load answers, so it is checked before its
            // size.
            return all != null && all.size() == 1;
        });
        ReflectionHelpers.<View>getField(album, "mHeadView").findViewById(R.id.rl_recent_upload).performClick();   // this month's
        AlbumChildActivity recent = Robolectric.buildActivity(AlbumChildActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
        // The recent-upload list nests its rows: an outer list of months, each holding its own
        // grid of photos.
        RecyclerView months = Shop.rows(recent.findViewById(R.id.rv_child_album), R.id.rv_month).get(0).findViewById(R.id.rv_month);
        assertEquals(1, Shop.rows(Shop.rows(months, R.id.rv_photo_child).get(0).findViewById(R.id.rv_photo_child), R.id.iv_photo_icon).size());
        ReflectionHelpers.<View>getField(album, "mHeadView").findViewById(R.id.rl_all_photo).performClick();   // all photos: pick one, delete
        AllPhotoActivity photos = Robolectric.buildActivity(AllPhotoActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
        // The first title_right_btn tap enters selection mode; the second one, after a cell is
        // selected, deletes the selection.
        photos.findViewById(R.id.title_right_btn).performClick();
        RecyclerView grid = photos.findViewById(R.id.rv_all_photo);
        Shop.layout(grid);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fl_select).performClick();
        photos.findViewById(R.id.title_right_btn).performClick();
        // The server's albums and the grid must both end empty.
        Shop.until(() -> StandInServer.records("albums").isEmpty() && grid.getAdapter().getItemCount() == 0);
    }

    /** The archive's "+" sheet, one of its entries tapped: the screen that entry starts. */
    private static Intent fromAddSheet(NewGrowthRecordActivity archive, int entry) {
        // title_right_btn opens the "+" popup, and the entry is tapped inside the popup's content
        // view.
        archive.findViewById(R.id.title_right_btn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
        // Each add form is started for a result, so the intent is read with
        // getNextStartedActivityForResult.
        return shadowOf(archive).getNextStartedActivityForResult().intent;
    }

    /** The all-apps menu's "growth records" entry, then the first child of the current class once it is ready. */
    private static ActivityController<NewGrowthRecordActivity> openFirstChild(Predicate<ChildInfo> ready) {
        MoreMenuActivity menu = Robolectric.buildActivity(MoreMenuActivity.class).setup().get();
        RecyclerView entries = menu.findViewById(R.id.rc_more_menu);
        Shop.layout(entries);
        // Position 2 of the all-apps menu is the growth-records entry.
        entries.findViewHolderForAdapterPosition(2).itemView.performClick();
        SelectGrowthRecordActivity select = Robolectric.buildActivity(SelectGrowthRecordActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        RecyclerView children = select.findViewById(R.id.receipt_recycler);
        // The ready predicate is tested on the picker's first ChildInfo. This lets a caller wait
        // until the list carries fresh data, such as a new cover.
        Shop.until(() -> children.getAdapter() != null && children.getAdapter().getItemCount() > 0
                && ready.test(ReflectionHelpers.<List<ChildInfo>>getField(select, "mStudentList").get(0)));
        Shop.layout(children);
        children.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_item).performClick();
        Intent open = shadowOf(select).getNextStartedActivity();
        // This fails fast if the row started any screen other than the archive.
        assertEquals(NewGrowthRecordActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(NewGrowthRecordActivity.class, open).setup();
    }
}
