package com.rd.buildeducationxzteacher.ui.addressbooknew;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.ui.addressbook.activity.AddressBookActivity;
import com.rd.buildeducationxzteacher.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxzteacher.ui.user.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.rd.buildeducationxzteacher.ui.center.Shop.routes;
import static com.rd.buildeducationxzteacher.ui.center.Shop.typeLogIn;
import static com.rd.buildeducationxzteacher.ui.center.Shop.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Small helpers for the address book and chat tests: log in and open the main screen, follow routes, find views. */
public final class Screens {

    private Screens() {
    }

    /**
     * What a fresh process has: an empty IM store, no upload helper holding an older test's context and no
     * screen of an older test subscribed to events.
     */
    static void freshProcess() {
        org.robolectric.util.ReflectionHelpers.setStaticField(com.dalriVo.AliYunOssUploadOrDownFileHelper.class, "aliyunOssUploadFileUtil", null);
        java.util.Map<Object, ?> subscribers = org.robolectric.util.ReflectionHelpers.getField(org.greenrobot.eventbus.EventBus.getDefault(), "typesBySubscriber");
        for (Object screen : new java.util.ArrayList<>(subscribers.keySet())) {
            if (screen instanceof Activity || screen instanceof androidx.fragment.app.Fragment) org.greenrobot.eventbus.EventBus.getDefault().unregister(screen);
        }
        if (io.rong.imkit.RongContext.getInstance() != null) {
            java.util.List<?> rong = org.robolectric.util.ReflectionHelpers.getField(io.rong.imkit.RongContext.getInstance().getEventBus(), "subscribers");
            synchronized (io.rong.imkit.RongContext.getInstance().getEventBus()) {
                rong.removeIf(screen -> screen instanceof Activity || screen instanceof androidx.fragment.app.Fragment);
            }
        }
        synchronized (io.rong.imlib.RongIMClient.getInstance()) {
            ((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getField(io.rong.imlib.RongIMClient.getInstance(), "messages")).clear();
            ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getField(io.rong.imlib.RongIMClient.getInstance(), "conversations")).clear();
        }
    }

    /** Logs in as 13800000001 on the log-in screen and returns the main screen it opens. */
    public static MainManageActivity logIn() {
        freshProcess();
        routes();
        LoginActivity login = typeLogIn("13800000001");
        Intent[] main = new Intent[1];
        until(() -> {
            for (Intent i; main[0] == null && (i = shadowOf(login).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null) main[0] = i;
            }
            return main[0] != null && com.rd.buildeducationxzteacher.MyDroid.getsInstance().getUserInfo() != null;
        });
        return open(MainManageActivity.class, main[0]);
    }

    /** Lets the requests a test's screens still have in flight come back before the server stops. */
    public static void settle() {
        long end = System.currentTimeMillis() + 600;
        until(() -> System.currentTimeMillis() > end);
    }

    /** The next activity started through the application (ARouter starts them there); permission prompts skipped. */
    public static Intent nextRoute() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && next.getComponent() == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next;
    }

    /** The next activity this screen started; permission prompts skipped. */
    public static Intent started(Activity screen) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        while (next != null && next.getComponent() == null) next = shadowOf(screen).getNextStartedActivity();
        return next;
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until the list has at least n rows laid out, then clicks row i. */
    public static void clickRow(RecyclerView list, int n, int i) {
        until(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return list.getAdapter() != null && list.getAdapter().getItemCount() >= n && list.getChildCount() > i;
        });
        list.getChildAt(i).performClick();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Whether a shown text view under root holds this text. */
    public static boolean shows(View root, String text) {
        return textView(root, text) != null;
    }

    public static View layOut(Activity screen) {
        layOut(screen.getWindow().getDecorView());
        return screen.getWindow().getDecorView();
    }

    public static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Lays the screen of this view out at the display's size, as a frame does. */
    public static void layOutAtDisplaySize(View view) {
        view.requestLayout();   // a list that a helper laid out by itself, at a size of its own, is laid out again
        View screen = view.getRootView();
        DisplayMetrics size = view.getResources().getDisplayMetrics();
        screen.measure(View.MeasureSpec.makeMeasureSpec(size.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size.heightPixels, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, size.widthPixels, size.heightPixels);
    }

    /** Logs in and opens the older address book on this tab at the class 小一班, its children listed. */
    public static AddressBookActivity olderBookAtTheClass(int tab) {
        logIn();
        AddressBookActivity.clearData();
        ActivityHelper.startAddressBookActivity(tab, 0);
        AddressBookActivity book = open(AddressBookActivity.class, nextRoute());
        until(() -> shows(layOut(book), "小一班"));
        clickRowWith(book.getWindow().getDecorView(), "小一班");
        until(() -> shows(layOut(book), "刘小宝"));
        return book;
    }

    /** The view of the first shown fragment of this type, searched through child fragments too. */
    public static View fragmentView(androidx.fragment.app.FragmentManager fm, Class<?> type) {
        for (androidx.fragment.app.Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return f.getView();
            View child = f.isAdded() ? fragmentView(f.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    /** Clicks the list row (the child of a RecyclerView) that shows this text. */
    public static void clickRowWith(View root, String text) {
        View v = textView(root, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        v.performClick();
    }

    private static View textView(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = textView(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first view of this type under root. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
