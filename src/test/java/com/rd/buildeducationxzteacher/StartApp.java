/*
 * Boots the application under Robolectric on a fixed 360x640dp xhdpi screen with native graphics,
 * opens whichever activity the manifest declares as launcher, and reports what appears. A
 * recursive walk prints the visible texts of the window, and of a dialog if one is showing. The
 * window is then drawn into a bitmap, with any such dialog centred over a half-dark veil, and the
 * bitmap is saved as a PNG. The server is started once for the whole class through a @ClassRule.
 */
package com.rd.buildeducationxzteacher;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): the server stand-in starts, MyDroid is created from the manifest, the manifest's
 * launcher activity opens, and the screen is shown: its visible texts printed and a picture of it written to
 * target/start/screen.png. Run with {@code mvn -B test -Dtest=StartApp}; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[start] application " + app.getClass().getName());
        // Taken from the manifest's launcher entry, so the test follows whatever activity the
        // manifest names rather than one fixed in code.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume and makes the window visible; idling afterwards runs
        // what those steps posted before anything is read.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("[start] launcher " + launcher.getName());

        View screen = activity.getWindow().getDecorView();
        // The latest dialog the app created; it is used below only if it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        print(screen);
        View top = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        if (top != null) {
            System.out.println("[start] dialog " + dialog.getClass().getName());
            print(top);
        }
        // The bitmap takes the laid-out size of the decor view, which at xhdpi's two pixels per dp
        // is 720x1280 for a 360x640dp window.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (top != null) {
            // Black at alpha 0x80 dims the drawn screen by about half, like a dialog's backdrop,
            // before the dialog is drawn centred over it.
            canvas.drawARGB(0x80, 0, 0, 0);
            canvas.translate((screen.getWidth() - top.getWidth()) / 2f, (screen.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        // A relative path, so the file lands under the folder the test runs in.
        File out = new File("target/start/screen.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("[start] screen written to " + out.getAbsolutePath());
    }

    private static void print(View view) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Only non-empty texts are printed; buttons and edit fields are TextViews too, so their
        // texts appear as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[screen] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
