/*
 * Tests what BaseLogic.doBaseError does with each kind of error, through a LoginLogic built on a
 * Robolectric activity with a logged-in user saved first. Results reach the test through the
 * Screen subscriber as copied Messages. Each error test then checks arg1, whether the user is
 * logged out, any dialog shown and any screen started. The started helper runs the main looper
 * before it reads started intents. The last two tests check how the cache key is built and that a
 * result sent through sendRequestCache comes back from requestCache.
 */
package com.android.baseline.framework.logic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.android.baseline.R;
import com.android.baseline.cache.OnCacheGetSuccessListener;
import com.android.baseline.util.APKUtil;
import com.google.gson.reflect.TypeToken;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.logic.login.LoginLogic;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.center.Shop;
import com.rd.buildeducationxzteacher.ui.user.LoginActivity;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What each error reaching BaseLogic.doBaseError leads to (MyBaseLogic's token-failure handling), and the cache key. */
@RunWith(RobolectricTestRunner.class)
public class BaseLogicTest {

    /** The screen side: what the logic delivers, as Message(arg1, obj). */
    public static class Screen {
        final List<Message> got = new ArrayList<>();

        @Subscribe
        public void on(Message m) {
            // Keeps a copy rather than the delivered instance, so any later reuse of that Message
            // cannot change what the test reads.
            got.add(Message.obtain(m));
        }
    }

    private final Screen screen = new Screen();
    private Activity activity;
    private LoginLogic logic;

    /**
     * Runs before each test and again in each loop pass of the token test, so every case starts
     * with a fresh user, activity and logic.
     */
    @Before
    public void loggedInOnAScreen() {
        UserInfo user = new UserInfo();
        user.setUserID("t1");
        user.setuRole("1");
        user.setUserPhone("13800000001");
        MyDroid.getsInstance().saveLoginUser(user);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        logic = new LoginLogic(screen, activity);
    }

    private Intent started() {
        // Idles the main looper so that posted starts have happened, then skips started intents
        // that have no component until it finds one naming a screen, or returns null if none is
        // left.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        do next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && next.getComponent() == null);
        return next;
    }

    private Message fail(Throwable error) {
        // The 7 is the request id. The checks below require it back as what and the error itself
        // as obj, so callers only need to look at arg1.
        logic.doBaseError(true, error, 7);
        shadowOf(Looper.getMainLooper()).idle();
        Message m = screen.got.get(screen.got.size() - 1);
        assertEquals(7, m.what);
        assertSame(error, m.obj);
        return m;
    }

    @Test
    public void tokenCodesClearTheUserPromptOncePerLogicThenOpenLogIn() {
        // Each case pairs a code with the dialog text it expects. The error below always carries
        // the same message, yet 30001 and 30002 show a different text from 30005, so the dialog
        // text follows the code rather than the error's message.
        String[][] cases = {{"30001", "登录已失效，请重新登录"}, {"30002", "登录已失效，请重新登录"}, {"30005", "账号已被停用"}};
        for (String[] c : cases) {
            loggedInOnAScreen();
            // Clears the dialog record so that getShownDialogs counts only this case's dialogs.
            ShadowDialog.reset();
            // Token codes give arg1 -9. The other errors in otherErrorsOnlyReachTheScreen give 0.
            assertEquals(-9, fail(new ErrorException(c[0], "账号已被停用")).arg1);   // reaches the screen, no toast
            assertFalse(MyDroid.getsInstance().isLogined());
            Dialog prompt = ShadowDialog.getLatestDialog();
            assertTrue(prompt.isShowing());
            assertEquals(c[1], ((TextView) prompt.findViewById(R.id.dialog_tip)).getText().toString());
            // No screen starts while the prompt is up. Log-in only starts after the tap below.
            assertNull(started());

            // A second 30001 on the same logic must not add a dialog, so the shown count stays at
            // 1.
            fail(new ErrorException("30001", "again"));                          // the same logic prompts once
            assertEquals(1, ShadowDialog.getShownDialogs().size());

            prompt.findViewById(R.id.dialog_login).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(prompt.isShowing());
            Intent login = started();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            // A tap leads to a plain log-in, with no automaticLogin extra and the task cleared.
            assertFalse(login.hasExtra("automaticLogin"));
            assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        }
    }

    @Test
    public void code30004ReLogsAtOnceWithoutPrompt() {
        // 30004 takes its own path: no dialog, the user is logged out, and log-in starts at once
        // with automaticLogin set to true.
        assertEquals(-9, fail(new ErrorException("30004", "账号已在其他设备登录")).arg1);
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(MyDroid.getsInstance().isLogined());
        Intent login = started();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("automaticLogin", false));
    }

    @Test
    public void otherErrorsOnlyReachTheScreen() {
        // 30003, codes outside 3000x and an error that is not an ErrorException all take the
        // ordinary path: arg1 0, the user stays logged in, and no dialog or screen appears.
        for (Throwable error : new Throwable[]{new ErrorException("30003", "账号或密码错误"),
                new ErrorException("20001", "x"), new ErrorException("40001", "x"), new IOException("no server")}) {
            assertEquals(0, fail(error).arg1);
        }
        assertTrue(MyDroid.getsInstance().isLogined());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(started());
    }

    @Test
    public void aLogicWithoutAnActivityNeitherPromptsNorLogsOut() {
        // Built on the application context instead of an activity. 30001 still gives -9, but the
        // user stays logged in and nothing is shown or started.
        logic = new LoginLogic(screen, RuntimeEnvironment.getApplication());
        assertEquals(-9, fail(new ErrorException("30001", "x")).arg1);
        assertTrue(MyDroid.getsInstance().isLogined());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(started());
    }

    @Test
    public void theCacheKeyIsTheUrlWithEachParameterInMapOrder() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("pageIndex", "2");
        map.put("classID", null);
        // The key is the base url, the path and a slash, then key=value& for each entry in
        // insertion order. A null value gives an empty value, so pageIndex 2 and classID null give
        // list/pageIndex=2&classID=&.
        assertEquals(APKUtil.BASE_URL() + "list/pageIndex=2&classID=&", logic.getCacheUrlKey("list", map));
        // An empty map leaves only the path and its trailing slash.
        assertEquals(APKUtil.BASE_URL() + "list/", logic.getCacheUrlKey("list", new LinkedHashMap<String, String>()));
    }

    @Test
    public void aResultSentThroughTheCacheIsReadBackByTheSameRequest() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("classID", "c1");
        InfoResult<String> result = new InfoResult<>();
        result.setData("第一页");
        logic.sendRequestCache(Observable.just(result), 7, "list", map, new TypeToken<InfoResult<String>>() {}.getType(), true);
        Shop.until(() -> !screen.got.isEmpty());
        // The same InfoResult instance reaches the screen as obj, not a copy.
        assertSame(result, screen.got.get(0).obj);

        List<Object> read = new ArrayList<>();
        // Uses the same path, map and type as the send, so it reads the entry just stored. onFail
        // also adds to read, so read fills on either outcome and the assertion shows a failure.
        logic.requestCache("list", map, new TypeToken<InfoResult<String>>() {}.getType(), new OnCacheGetSuccessListener() {
            @Override
            public void onSuccess(InfoResult cached) {
                read.add(cached.getData());
            }

            @Override
            public void onFail(Throwable e) {
                read.add(e);
            }
        });
        Shop.until(() -> !read.isEmpty());
        assertEquals("第一页", read.get(0));
    }
}
