package com.rd.buildeducationxzteacher.ui.center;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.baseline.AppDroid;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxzteacher.ui.user.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tests' shared steps: log in on the log-in screen, wait for answers, follow routes, read screens and toasts. */
public final class Shop {

    private Shop() {
    }

    /** Sets ARouter up for this test's application (each test has its own). */
    public static void routes() {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    /** Sets ARouter up for this test's application and logs in as 13800000001 on the log-in screen. */
    public static void logIn() {
        logIn("13800000001");
    }

    /** Sets ARouter up for this test's application and logs in with the account on the log-in screen. */
    public static void logIn(String account) {
        routes();
        mainStart(account);
    }

    /** Logs in with the account on the log-in screen; the start of the main screen it opens, taken off the queue. */
    public static Intent mainStart(String account) {
        LoginActivity login = typeLogIn(account);
        Intent[] main = new Intent[1];
        until(() -> (main[0] = shadowOf(login).getNextStartedActivity()) != null && main[0].getComponent() != null);
        assertEquals(MainManageActivity.class.getName(), main[0].getComponent().getClassName());
        // the started screens are taken newest first: when the answer came before the first look, the log-in screen's
        // own permission prompt, started before the main screen, is still queued and would pass for a later start
        while (shadowOf(login).peekNextStartedActivity() != null && shadowOf(login).peekNextStartedActivity().getComponent() == null) {
            shadowOf(login).getNextStartedActivity();
        }
        return main[0];
    }

    /** Logs in as 13800000001 on the log-in screen until the app holds the user; the main screen's start stays queued. */
    public static void signIn() {
        signIn("13800000001");
    }

    /** Logs in with the account on the log-in screen until the app holds the user; the main screen's start stays queued. */
    public static void signIn(String account) {
        typeLogIn(account);
        // the answer's own thread stores the user before its token: a request sent in between goes without one and is refused
        until(() -> MyDroid.getsInstance().isLogined() && AppDroid.getInstance().getAppUserInfo().getToken() != null);
    }

    /** A new log-in screen with the account and the seed password typed in, log-in tapped. */
    public static LoginActivity typeLogIn(String account) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.account_edit)).setText(account);
        ((TextView) login.findViewById(R.id.password_edit)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    /** Takes this test's screens off the shared event bus, so that later tests' events don't reach them. */
    public static void releaseScreens() {
        for (WeakReference<Activity> ref : AppDroid.getInstance().uiStateHelper.getAllActivity()) {
            Activity screen = ref.get();
            if (screen != null && EventBus.getDefault().isRegistered(screen)) {
                EventBus.getDefault().unregister(screen);
            }
        }
    }

    /** Lets the main looper run until the condition holds (answers arrive from Rx io threads). */
    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The screen started next (by the activity, else through the application as ARouter does), built and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = from == null ? null : shadowOf(from).getNextStartedActivity();
        if (intent == null) intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    /** The text of the latest toast, a plain one or the app's own (ToastCommom's view). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        return ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** The shown row views of a list that hold a view with this id (the list laid out first). */
    public static List<View> rows(RecyclerView list, int id) {
        layout(list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) if (list.getChildAt(i).findViewById(id) != null) rows.add(list.getChildAt(i));
        return rows;
    }

    /** A private field of a screen (what it holds that no view shows). */
    @SuppressWarnings("unchecked")
    static <T> T field(Object screen, String name) {
        try {
            Field f = screen.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks the shown view under root whose text is the given one. */
    static void click(View root, String text) {
        View found = find(root, text);
        assertTrue("no " + text, found != null);
        found.performClick();
    }

    /** The shown view under a view whose text is the given one, or null. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The shown view under a view whose text is the given one, its colour laid on the white page dark enough to read. */
    public static View readable(View view, String text) {
        View found = find(view, text);
        assertTrue("no " + text, found != null);
        int c = ((TextView) found).getCurrentTextColor();
        float a = Color.alpha(c) / 255f;
        float grey = (0.299f * Color.red(c) + 0.587f * Color.green(c) + 0.114f * Color.blue(c)) * a + 255 * (1 - a);
        assertTrue(text + " is too light to read on white", grey < 170);
        return found;
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts the user sees under a view, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
