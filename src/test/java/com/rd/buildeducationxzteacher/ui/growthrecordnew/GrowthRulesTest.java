/*
 * Tests that the growth screens reject bad input with a toast and send nothing: the message and
 * height/weight add screens, the face-photo upload, the record-date picker and the archive's
 * comment box. Each check either compares a StandInServer collection's size before and after the
 * attempt, or expects the collection to still be empty. The server is a static @ClassRule, so one
 * ServerRule surrounds all four tests, and Growth.freshProcess runs after each test.
 */
package com.rd.buildeducationxzteacher.ui.growthrecordnew;

import android.app.Activity;
import android.widget.EditText;

import com.android.baseline.view.SelectYearMonthDateDialog.SelectYearMonthDateDialog;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.center.Shop;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** What the growth screens refuse before sending: nothing reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class GrowthRulesTest {

    @ClassRule
    public static final ServerRule server = new ServerRule();

    @After
    public void leave() {
        Growth.freshProcess();
    }

    /**
     * Clicks the title's save button and expects the given toast. It then checks that the screen
     * is still open and that growthRecords has the same count as before the click. Because it
     * counts only growthRecords, it suits screens that save there.
     */
    private static void refuses(Activity screen, String toast) {
        int before = StandInServer.records("growthRecords").size();
        screen.findViewById(R.id.title_right_edit_btn).performClick();
        assertEquals(toast, Shop.toast());
        Shop.until(() -> true);
        assertFalse(screen.isFinishing());
        assertEquals(before, StandInServer.records("growthRecords").size());
    }

    @Test
    public void aMessageNeedsATopicAndAText() {
        Growth.pickFirstChild();
        GrowthRecordAddActivity add = Robolectric.buildActivity(GrowthRecordAddActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_content)).setText("今天很开心");
        // Only the content is filled in, so the missing topic is what gets refused.
        refuses(add, "请输入主题");
        ((EditText) add.findViewById(R.id.et_theme)).setText("开心");
        ((EditText) add.findViewById(R.id.et_content)).setText("");
        // The topic is now set and the content cleared, so this time the content check is the one
        // that fails.
        refuses(add, "请输入内容");
    }

    @Test
    public void anEntryNeedsAHeightAndAWeight() {
        Growth.pickFirstChild();
        HeightWeightAddActivity add = Robolectric.buildActivity(HeightWeightAddActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_weight)).setText("18");
        // Weight alone is given, so the height is reported missing.
        refuses(add, "请输入身高");
        ((EditText) add.findViewById(R.id.et_height)).setText(" ");
        // A height of a single space gets the same toast as an empty one, so blank input counts as
        // no height.
        refuses(add, "请输入身高");
        ((EditText) add.findViewById(R.id.et_height)).setText("110");
        ((EditText) add.findViewById(R.id.et_weight)).setText("");
        // The height is now valid and the weight cleared, so the weight toast is expected.
        refuses(add, "请输入体重");
    }

    @Test
    public void aFacePhotoIsSavedOnlyOnceOneIsChosen() {
        Growth.pickFirstChild();
        FaceInfoActivity face = Robolectric.buildActivity(FaceInfoActivity.class).setup().get();
        face.findViewById(R.id.upload_img).performClick();
        // Upload is clicked before any photo has been chosen.
        assertEquals("没有图片，请选择图片或拍摄图片！", Shop.toast());
        Shop.until(() -> true);
        // The faces collection must still be empty, since no photo was ever accepted.
        assertEquals(0, StandInServer.records("faces").size());
    }

    @Test
    public void aFutureDayAndAnEmptyCommentAreRefused() {
        Growth.pickFirstChild();
        HeightWeightAddActivity add = Robolectric.buildActivity(HeightWeightAddActivity.class).setup().get();
        String today = Growth.text(add, R.id.tv_record_date);
        add.findViewById(R.id.rl_record_time).performClick();
        SelectYearMonthDateDialog picker = (SelectYearMonthDateDialog) ShadowDialog.getLatestDialog();
        // A date far past today is committed: saveCommit refuses it and the field keeps the value
        // read at the start.
        picker.setDate("2099-01-01");
        picker.saveCommit();
        assertEquals("不能选择大于今天的时间!", Shop.toast());
        assertEquals(today, Growth.text(add, R.id.tv_record_date));

        ActivityController<GrowthRecordHomeActivity> opened = Robolectric.buildActivity(GrowthRecordHomeActivity.class).setup();
        // The comment path is called directly with an empty string, without opening a comment box.
        opened.get().sendCommentOrReply("");
        assertEquals("不能提交空内容!", Shop.toast());
        Shop.until(() -> true);
        assertEquals(0, StandInServer.records("comments").size());
        opened.pause().stop().destroy();   // its loads, answered after the test, would lay it out in the next test's start
    }
}
