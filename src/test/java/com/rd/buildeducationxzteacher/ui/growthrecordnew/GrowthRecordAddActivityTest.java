/*
 * Drives the teacher's growth-record editor against StandInServer. The first test publishes a
 * record with a theme, content, a photo and a visibility choice, then checks it: first in the
 * message list and the home list, its theme offered under 历史主题 for a second record, an edit that
 * changes only that record, and a detail page with a share attempt that fails. The second test
 * picks a photo, removes it, and picks another. The saved mediaTime must then follow the photo
 * that was kept. Both tests read the live record list, where the newest record is at index 0, and
 * compare positions in it before and after saves.
 */
package com.rd.buildeducationxzteacher.ui.growthrecordnew;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.Gallery;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.model.GrouthRecordInfo;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.center.Shop;
import com.rd.buildeducationxzteacher.ui.growthrecordnew.adapter.GrowthRecordHomeAdapter;
import com.rd.buildeducationxzteacher.util.MyUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A message with a photo, a theme and who may see it -> at the top of the child's lists; its theme in 历史主题; edit it -> changed, the others not. */
@RunWith(RobolectricTestRunner.class)
public class GrowthRecordAddActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void leave() {
        Growth.freshProcess();
    }

    @Test
    public void publishedRecordTopsTheListsAndAnEditChangesIt() {
        // Home is reached from the child screen, so later screens know which child the records
        // belong to.
        GrowthRecordHomeActivity home = Growth.next(Growth.pickFirstChild(), GrowthRecordHomeActivity.class);
        // The same list is read again after each save, so it reflects new records as they arrive;
        // before counts the seeded ones.
        List<Map<String, Object>> records = StandInServer.records("growthRecords");
        int before = records.size();

        GrowthRecordAddActivity add = Robolectric.buildActivity(GrowthRecordAddActivity.class,
                new Intent(home, GrowthRecordAddActivity.class)).setup().get();
        ((EditText) add.findViewById(R.id.et_theme)).setText("学会系鞋带");
        ((EditText) add.findViewById(R.id.et_content)).setText("今天自己系好了鞋带");
        // The grid's add cell opens the photo-source pop-up. Pictures are placed under a "storage"
        // folder so they get uploaded.
        Growth.pickPhotos(add, Growth.addCell(add), "lace.jpg");
        // Row 1 of the visibility picker is expected to be stored as visibleRange "1".
        Growth.chooseVisible(add, 1);
        add.findViewById(R.id.title_right_edit_btn).performClick();
        // Waiting for isFinishing as well means the screen's own save finished, not just the
        // record being written.
        Shop.until(() -> records.size() == before + 1 && add.isFinishing());
        // New records go to the front of the list, so index 0 is the one just published.
        Map<String, Object> made = records.get(0);
        assertEquals("1", made.get("visibleRange"));
        // picUrlList holds upload keys; the file lookup proves the photo itself reached the
        // server.
        String photo = (String) ((List<?>) made.get("picUrlList")).get(0);
        assertNotNull(StandInServer.file(photo));

        MessageRecordActivity messages = Robolectric.buildActivity(MessageRecordActivity.class).setup().get();
        RecyclerView list = messages.findViewById(R.id.rv_message_moment);
        // Two rows: the new message plus one that already existed.
        Shop.until(() -> list.getAdapter().getItemCount() == 2);
        // Only rows carrying tv_age are taken; the first is the newest record.
        View row = Shop.rows(list, R.id.tv_age).get(0);                                     // the child's age that day, who wrote it
        // The age must read like "4岁3个月", and the writer label is the teacher's name followed by
        // 班主任. The message lists every text in the row.
        assertTrue(Shop.texts(row), ((TextView) row.findViewById(R.id.tv_age)).getText().toString().matches("4岁\\d+个月")
                && ((TextView) row.findViewById(R.id.tv_relationship)).getText().toString().equals("王丽班主任"));
        // Rebuilt so the home list reloads from the server instead of showing older data.
        home = Robolectric.buildActivity(GrowthRecordHomeActivity.class).setup().get();
        GrowthRecordHomeAdapter homeList = (GrowthRecordHomeAdapter) ((RecyclerView) home.findViewById(R.id.rv_growth_record)).getAdapter();
        Shop.until(() -> homeList.getItemCount() == 2);
        GrouthRecordInfo top = homeList.getDataSource().get(0);
        assertEquals("今天自己系好了鞋带", top.getGrouthDetailContent());
        // The home list turns stored keys into absolute http addresses.
        assertTrue(top.getGrouthImgList().get(0).startsWith("http"));

        // A fresh add screen with no extras; its 历史主题 link lists the themes already used.
        GrowthRecordAddActivity again = Robolectric.buildActivity(GrowthRecordAddActivity.class).setup().get();   // 历史主题: the topics used
        again.findViewById(R.id.tv_history_theme).performClick();
        Intent toTopics = shadowOf(again).getNextStartedActivity();
        GrowthThemeActivity topics = Robolectric.buildActivity(GrowthThemeActivity.class, toTopics).setup().get();
        RecyclerView used = topics.findViewById(R.id.rv_theme);
        // Two themes: the one just used and one that already existed, with the newest first.
        Shop.until(() -> used.getAdapter().getItemCount() == 2);
        Growth.onScreen(used);
        View lace = used.getChildAt(0);
        // The list shows each theme between # marks; the editor receives it without them.
        assertEquals("#学会系鞋带#", ((TextView) lace.findViewById(R.id.tv_theme)).getText().toString());
        lace.performClick();
        // Robolectric does not deliver results between screens by itself, so the picker's result
        // is handed back by hand.
        shadowOf(again).receiveResult(toTopics, shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());
        assertEquals("学会系鞋带", ((EditText) again.findViewById(R.id.et_theme)).getText().toString());
        ((EditText) again.findViewById(R.id.et_content)).setText("又系好了一次");
        again.findViewById(R.id.title_right_edit_btn).performClick();
        Shop.until(() -> records.size() == before + 2 && again.isFinishing());
        // Copied, so that a later in-place change to either map would show up as a difference.
        Map<String, Object> newest = new java.util.HashMap<>(records.get(0)), seeded = new java.util.HashMap<>(records.get(2));

        // Passing the first record's GrouthID puts the editor in edit mode for that record.
        GrowthRecordAddActivity edit = Robolectric.buildActivity(GrowthRecordAddActivity.class,   // the first one, no longer the newest
                new Intent().putExtra("GrouthID", top.getGrouthID())).setup().get();
        EditText content = edit.findViewById(R.id.et_content);
        // The record's content loads asynchronously, so the test waits for text before reading it.
        Shop.until(() -> content.getText().length() > 0);
        assertEquals("今天自己系好了鞋带", content.getText().toString());
        content.setText("今天自己系好了两只鞋的鞋带");
        edit.findViewById(R.id.title_right_edit_btn).performClick();
        Shop.until(edit::isFinishing);
        // After the second publish the edited record sits at index 1, and it stays there: an edit
        // does not move a record to the front.
        assertEquals(top.getGrouthID(), records.get(1).get("grouthID"));
        assertEquals("今天自己系好了两只鞋的鞋带", records.get(1).get("grouthDetailContent"));
        // The untouched photo is kept under its original key instead of being uploaded again.
        assertEquals(Collections.singletonList(photo), records.get(1).get("picUrlList"));   // the photo kept by its key
        assertEquals(newest, records.get(0));                                               // the others untouched
        assertEquals(seeded, records.get(2));

        GrowthRecordDetailActivity detail = Robolectric.buildActivity(GrowthRecordDetailActivity.class,   // its page, and a share
                new Intent().putExtra("GrouthRecordInfo", top)).setup().get();
        // The page is a WebView; its last loaded address shows which record the screen asked for.
        String page = shadowOf((android.webkit.WebView) detail.findViewById(R.id.xWebView)).getLastLoadedUrl();
        // The & after the ID shows more parameters follow it.
        assertTrue(page, page.startsWith(StandInServer.baseUrl() + "h5/growth/detail?grouthID=" + top.getGrouthID() + "&"));
        // The transparent layer opens the share dialog.
        detail.findViewById(R.id.rl_transparent).performClick();
        RecyclerView targets = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.school_head_2);
        // measure(0, 0) is UNSPECIFIED in both directions. The layout then places the grid's cells
        // so getChildAt returns them.
        targets.measure(0, 0);
        targets.layout(0, 0, 1000, 1000);
        targets.getChildAt(1).performClick();                                               // WeChat's cell: no app here, so it fails plainly
        // The failure is only logged under the "share" tag, so the test polls the log.
        Shop.until(() -> org.robolectric.shadows.ShadowLog.getLogsForTag("share").stream().anyMatch(l -> l.msg.equals("分享失败")));
    }

    /** Pick a photo taken in 2020, remove it, pick another -> the record says its media were taken when the kept one was. */
    @Test
    public void aRemovedPhotoTakesItsTimeAlong() {
        // Opened from the child screen so the new record belongs to the first child.
        GrowthRecordHomeActivity home = Growth.next(Growth.pickFirstChild(), GrowthRecordHomeActivity.class);
        GrowthRecordAddActivity add = Robolectric.buildActivity(GrowthRecordAddActivity.class,
                new Intent(home, GrowthRecordAddActivity.class)).setup().get();
        ((EditText) add.findViewById(R.id.et_theme)).setText("搭积木");
        ((EditText) add.findViewById(R.id.et_content)).setText("搭了一座桥");
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Photos are added to the gallery by hand here, so the first row's date can be changed
        // before anything is picked.
        Gallery.install();
        java.io.File folder = new java.io.File(app.getFilesDir(), "storage");
        folder.mkdirs();
        Gallery.photo(folder, "old.jpg");
        ContentValues taken = new ContentValues();
        taken.put(MediaStore.MediaColumns.DATE_ADDED, 1600000000L);             // 2020-09-13
        // Row id 1 is expected to be old.jpg, the first photo added; only its DATE_ADDED changes.
        app.getContentResolver().update(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), taken, null, null);
        Gallery.photo(folder, "kept.jpg");
        // Granted before the picker opens, which needs storage permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The add cell is laid out again on each pass because the grid changes after every pick
        // and delete.
        for (String name : new String[]{"old.jpg", "kept.jpg"}) {               // the old one, removed; then another
            Growth.addCell(add).performClick();
            shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_album).performClick();
            Gallery.pick(add, name);
            // After a pick, the first cell holds the picked photo; the delete button is a sibling
            // of its image.
            View photo = Growth.addCell(add);
            if (name.equals("old.jpg")) ((View) photo.getParent()).findViewById(R.id.iv_image_delete).performClick();
        }
        // The list is read here so before counts only the records present just before publishing.
        List<Map<String, Object>> records = StandInServer.records("growthRecords");
        int before = records.size();
        add.findViewById(R.id.title_right_edit_btn).performClick();
        Shop.until(() -> records.size() == before + 1 && add.isFinishing());
        // Only the kept photo is uploaded.
        assertEquals(1, ((List<?>) records.get(0).get("picUrlList")).size());
        // Row 1 is kept.jpg. The expected mediaTime is its DATE_ADDED, formatted with the same
        // helper and pattern as the screen, so a time left over from the deleted photo would fail
        // this.
        assertEquals(MyUtil.longToStringNew(Gallery.rows("images").get(1).getAsLong(MediaStore.MediaColumns.DATE_ADDED), "yyyy-MM-dd HH:mm"),
                records.get(0).get("mediaTime"));
    }
}
