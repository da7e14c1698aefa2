package com.rd.buildeducationxzteacher.ui.center;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.android.baseline.AppDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings' "update" asks the server; a new version is offered, downloaded from the server and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class SettingUpdateTest {

    @Rule
    public final ServerRule server = new ServerRule();

    private static void await(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return;
        }
        assertTrue("timed out", done.call());
    }

    private static Intent started() throws Exception {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    private static String toast() {                                       // the app's own toasts are a view with toast_text
        Toast toast = ShadowToast.getLatestToast();
        TextView text = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.toast_text);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void updateOffersTheServersNewVersionDownloadsItAndOpensTheInstaller() throws Exception {
        Shop.signIn();
        // the app's storage paths (AppDroid's statics) are those of this JVM's first test, and the provider keeps the
        // folders of the first test that used it: both as on a device, one storage for the app's life
        ShadowEnvironment.setExternalStorageDirectory(new File(AppDroid.sdCardPath).getParentFile().toPath());
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Thread.sleep(500);                                                  // past the screen's double-tap guard
        setting.findViewById(R.id.rl_update_app).performClick();
        await(() -> "当前已经是最新版本".equals(toast()));                 // the seed's version: nothing new

        Map<String, Object> version = StandInServer.records("versions").get(0);
        version.put("appVersion", "1.1.0");                                 // the server publishes a new version
        version.put("autoUpdate", "1");
        Thread.sleep(500);
        setting.findViewById(R.id.rl_update_app).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.alert_message_tv) != null);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否下载最新版本？", ((TextView) ask.findViewById(R.id.alert_message_tv)).getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ask.findViewById(R.id.alert_positive_btn).performClick();

        Intent install = started();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.rd.buildeducationxzteacher.update.provider", install.getData().getAuthority());   // a content link
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream apk = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(install.getData())) {
            assertEquals("stand-in for the app's installation package", new String(apk.readAllBytes(), "UTF-8"));   // as the installer reads it
        }
    }
}
