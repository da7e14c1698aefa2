/*
 * Exercises two class-circle management actions. The first opens the permission screen from the
 * circle's pop-up menu and confirms muting the first listed parent in a MaterialDialog. It then
 * checks that row's labels, the next row and the server's authorization record. The second drives
 * the ClassMomentsActivity cover pop-up through a camera result carrying a 64×48 bitmap. It waits
 * for the upload to reach the classes record and then the current class info.
 */
package com.rd.buildeducationxzteacher.ui.classmomentnew;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.center.Shop;
import com.rd.buildeducationxzteacher.ui.classmoments.activity.ClassMomentsActivity;
import com.rd.buildeducationxzteacher.ui.classmoments.activity.PermissionManageActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.rd.buildeducationxzteacher.ui.center.Shop.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Take one parent's posting right away; change the class circle's cover image. */
@RunWith(RobolectricTestRunner.class)
public class PermissionManageActivityTest {

    /**
     * The server's seeded authorizations and classes records are what these tests change and read
     * back.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void logIn() {
        Shop.signIn();
    }

    /**
     * Reads a row's mute button label after Moments.item has brought the row into view and laid
     * out the list.
     */
    private static String mute(RecyclerView list, int row) {
        return ((TextView) Moments.item(list, row).findViewById(R.id.tv_mute)).getText().toString();
    }

    @Test
    public void switchOneParentOffAndChangeTheCover() throws Exception {
        ClassMomentNewActivity circle = Robolectric.buildActivity(ClassMomentNewActivity.class).setup().get();
        circle.findViewById(R.id.title_right_btn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_class_moment_auth_manage).performClick();
        // The permission screen is started for a result; its intent is replayed so the screen gets
        // the extras the circle screen sent.
        Intent open = shadowOf(circle).getNextStartedActivityForResult().intent;
        assertEquals(PermissionManageActivity.class.getName(), open.getComponent().getClassName());
        PermissionManageActivity rights = Robolectric.buildActivity(PermissionManageActivity.class, open).setup().get();
        RecyclerView list = rights.findViewById(R.id.rv_permisson);
        // Waits for the three members loaded from the server before reading any row.
        until(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("禁言", mute(list, 0));                          // 刘强

        // Muting asks for confirmation; after the positive button the label only flips to 取消禁言
        // once the server call returns, hence the wait.
        Moments.item(list, 0).findViewById(R.id.tv_mute).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        until(() -> "取消禁言".equals(mute(list, 0)));
        assertEquals("禁言中", ((TextView) Moments.item(list, 0).findViewById(R.id.tv_mute_status)).getText().toString());
        assertEquals("禁言", mute(list, 1));
        // Record 0 of authorizations belongs to the muted parent, and its status becomes "0".
        assertEquals("0", StandInServer.records("authorizations").get(0).get("authorizationStatus"));

        ClassMomentsActivity older = Robolectric.buildActivity(ClassMomentsActivity.class).setup().get();
        older.showCameraDialog(true);                               // the cover pop-up
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_camera).performClick();
        // The camera is started for a result; answering with a data extra holding a bitmap is how
        // the test supplies the photo.
        Intent camera = shadowOf(older).getNextStartedActivityForResult().intent;
        shadowOf(older).receiveResult(camera, android.app.Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
        // The cover key starts empty and is filled once the upload completes; the address shown is
        // the base URL, then files/, then that key.
        until(() -> !"".equals(StandInServer.records("classes").get(0).get("coverImgAddress")));
        String cover = (String) StandInServer.records("classes").get(0).get("coverImgAddress");
        assertNotNull(StandInServer.file(cover));
        String shown = StandInServer.baseUrl() + "files/" + cover;
        // The current class info updates after the server record does, so it needs its own wait.
        until(() -> shown.equals(MyDroid.getsInstance().getCurrentClassInfo().getCoverImgAddress()));
    }
}
