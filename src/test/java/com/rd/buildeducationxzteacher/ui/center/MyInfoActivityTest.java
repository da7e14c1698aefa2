/*
 * Checks the Me tab's profile editing. The header opens the info screen, where a picked photo and
 * a signature are saved, and the stored user record, the cached user in MyDroid and the Me header
 * must agree. A second save with only the gender changed must keep the avatar, and a new main
 * screen must show the saved values again. The second test holds that, right after saving, the
 * cached avatar is the stored address of the uploaded picture.
 */
package com.rd.buildeducationxzteacher.ui.center;

import android.view.View;

import com.rd.buildeducationxzteacher.Gallery;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.main.activity.MainManageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyInfoActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /** A new avatar (uploaded to the OSS stand-in) and signature -> 确定 -> the Me header shows them, also after a second save and a restart. */
    @Test
    public void newAvatarAndSignatureAreSavedAndShownOnTheMeTab() {
        MainManageActivity main = Center.me("13800000001").get();
        // The header is checked before it is tapped, so the info screen opened next is the
        // signed-in teacher's.
        assertTrue(Shop.find(main.findViewById(R.id.personal_head_rl), "王丽") != null);            // the header tapped shows the teacher
        MyInfoActivity info = Center.open(main, R.id.personal_head_rl, MyInfoActivity.class).get();
        Gallery.install();
        // The picture is written to the app's files directory before the pop-up is opened;
        // Gallery.pick names the same file.
        Gallery.photo(RuntimeEnvironment.getApplication().getFilesDir(), "avatar.jpg");
        Center.tap(info, R.id.iv_avator);                                                   // the photo-source pop-up
        Center.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_album));
        Gallery.pick(info, "avatar.jpg");
        Center.type(info, R.id.fragment_my_signature_et, "今天也要开心");
        Center.tap(info, R.id.title_right_edit_btn);
        Shop.until(info::isFinishing);

        Map<String, Object> me = StandInServer.records("users").get(0);
        assertEquals("今天也要开心", me.get("signature"));
        String avatar = (String) me.get("headAddress");
        // The stored avatar is a path under this prefix, so a local file path fails here.
        assertTrue(avatar, avatar.startsWith("xiaozhou/organization/employee/"));
        Shop.until(() -> Center.text(main, R.id.fragment_my_signature_tv).equals("今天也要开心"));

        // a second save without a new photo (性别 picked in its dialog) keeps the avatar
        String shown = MyDroid.getsInstance().getUserInfo().getHeadAddress();
        MyInfoActivity second = Center.open(main, R.id.personal_head_rl, MyInfoActivity.class).get();
        // The label's parent row takes the tap that opens the gender dialog.
        Center.tap((View) Shop.find(second.getWindow().getDecorView(), "性别").getParent());
        Center.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_male));
        assertEquals("男", Center.text(second, R.id.fragment_my_gender_tv));
        Center.tap(second, R.id.title_right_edit_btn);
        Shop.until(second::isFinishing);
        // Male is stored as 0.
        assertEquals("0", StandInServer.records("users").get(0).get("sex"));
        assertEquals(avatar, StandInServer.records("users").get(0).get("headAddress"));
        assertEquals(shown, MyDroid.getsInstance().getUserInfo().getHeadAddress());

        // Built without a new log-in; the Me tab is tapped so that its header loads the user
        // again.
        MainManageActivity again = Robolectric.buildActivity(MainManageActivity.class).setup().get();
        again.findViewById(R.id.main_tab_my).performClick();
        Shop.until(() -> Center.text(again, R.id.fragment_my_signature_tv).equals("今天也要开心"));
        // endsWith rather than equals: the cached address may hold more in front of the stored
        // path.
        Shop.until(() -> MyDroid.getsInstance().getUserInfo().getHeadAddress().endsWith(avatar)); // the server copy, served by the stand-in
        assertEquals("男", Center.text(Center.open(again, R.id.personal_head_rl, MyInfoActivity.class).get(), R.id.fragment_my_gender_tv));
    }

    /** After a new avatar is saved, the signed-in teacher's avatar is the uploaded picture, not the phone's file. */
    @Test
    public void theSavedAvatarIsTheUploadedPicture() {
        MainManageActivity main = Center.me("13800000001").get();
        MyInfoActivity info = Center.open(main, R.id.personal_head_rl, MyInfoActivity.class).get();
        Gallery.install();
        Gallery.photo(RuntimeEnvironment.getApplication().getFilesDir(), "avatar.jpg");
        Center.tap(info, R.id.iv_avator);
        Center.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_album));
        Gallery.pick(info, "avatar.jpg");
        Center.tap(info, R.id.title_right_edit_btn);
        Shop.until(info::isFinishing);
        // Right after the save, the cached address equals the stored one exactly.
        assertEquals(StandInServer.records("users").get(0).get("headAddress"), MyDroid.getsInstance().getUserInfo().getHeadAddress());
    }
}
