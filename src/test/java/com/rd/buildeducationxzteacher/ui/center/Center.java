package com.rd.buildeducationxzteacher.ui.center;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxzteacher.ui.user.LoginActivity;
import com.rd.buildeducationxzteacher.util.MyUtil;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.rd.buildeducationxzteacher.ui.addressbooknew.Screens.layOutAtDisplaySize;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Small helpers of the Me-tab tests: tap, type, log in, read texts. */
final class Center {

    private Center() {
    }

    /** Taps a view as a user does, not within the app's fast-click guard (MyUtil.isFastClick) of the last tap. */
    static void tap(View view) {
        try {
            java.lang.reflect.Field last = MyUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
    }

    static void tap(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    /** Taps a list row where it shows this text, as a finger does: the text, or the view around it in its row that takes the tap. */
    static void tapShown(View root, String text) {
        View v = Shop.find(root, text);
        assertTrue("no " + text, v != null);
        while (!v.isClickable() && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        assertTrue(text + " takes no tap", v.isClickable());
        tap(v);
    }

    /**
     * The first view with this id that a row of the list shows, where the screen shows it whole, in a bar that fits: the screen laid out at the
     * display's size as a frame does, the list (and the page around it) scrolled to bring it into view. Null if no row shows one.
     */
    static View onScreen(RecyclerView list, int id) {
        layOutAtDisplaySize(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v == null || !v.isShown() || v.getWidth() == 0) continue;   // an empty text shows nothing
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            layOutAtDisplaySize(list);
            Rect seen = new Rect();
            assertTrue("whole on the screen", v.getGlobalVisibleRect(seen) && seen.width() == v.getWidth() && seen.height() == v.getHeight());
            View bar = (View) v.getParent();
            int width = bar.getWidth(), any = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            bar.measure(any, any);   // the width its views ask for: a bar too wide squeezes its last views
            assertTrue("its bar fits the row", bar.getMeasuredWidth() <= width);
            layOutAtDisplaySize(list);
            return v;
        }
        return null;
    }

    /** On the reason screen the after-sale screen started (its reason row tapped): taps this reason, hands its result back. */
    static void pickReason(MyOrderAfterSalesActivity sales, String reason) {
        Intent pick = shadowOf(sales).getNextStartedActivityForResult().intent;
        MyOrderAfterSalesReasonActivity reasons = Robolectric.buildActivity(MyOrderAfterSalesReasonActivity.class, pick).setup().get();
        Shop.until(() -> Shop.find(reasons.getWindow().getDecorView(), reason) != null);
        Shop.click(reasons.getWindow().getDecorView(), reason);
        shadowOf(sales).receiveResult(pick, shadowOf(reasons).getResultCode(), shadowOf(reasons).getResultIntent());
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The log-in screen's answer to an account and password: the next screen started, or null when refused. */
    static Intent logIn(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.account_edit, account);
        type(login, R.id.password_edit, password);
        ShadowToast.reset();
        tap(login, R.id.login_btn);
        Intent[] next = new Intent[1];
        Shop.until(() -> {
            for (Intent i; (i = shadowOf(login).getNextStartedActivity()) != null; ) if (i.getComponent() != null) next[0] = i;
            return next[0] != null || Shop.toast() != null;   // the system's permission prompts passed over
        });
        return next[0];
    }

    /** Logs in with the seed password and opens the main screen on the Me tab. */
    static ActivityController<MainManageActivity> me(String account) {
        ActivityController<MainManageActivity> main = Robolectric.buildActivity(MainManageActivity.class,
                logIn(account, "123456")).setup();
        UserInfo cached = MyDroid.getsInstance().getUserInfo();
        main.get().findViewById(R.id.main_tab_my).performClick();
        // the tab's refresh of the user replaces the cached one when it lands: a change made before (a child added) would go
        Shop.until(() -> MyDroid.getsInstance().getUserInfo() != cached);
        return main;
    }

    /** Taps a view of the screen and builds the screen it starts. */
    static <T extends Activity> ActivityController<T> open(Activity from, int id, Class<T> type) {
        tap(from, id);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue(String.valueOf(next), next != null && type.getName().equals(next.getComponent().getClassName()));
        return Robolectric.buildActivity(type, next).setup();
    }
}
