/*
 * Robolectric tests of the home tab inside MainManageActivity, each logged in through MainScreens
 * with a phone number the server has an account for. They cover switching between a teacher's two
 * classes and keeping that choice across a simulated restart. They also cover pull-to-refresh and
 * paging of class posts and articles, filtering by theme tab, per-row likes, and the pages that
 * rows, the ad banner and the "+" popup open. Two private helpers read HomeFragment's private
 * loading flags by reflection and simulate a downward drag. MainScreens.settle runs after each
 * test.
 */
package com.rd.buildeducationxzteacher.ui.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.center.Shop;
import com.rd.buildeducationxzteacher.ui.classmomentnew.ClassMomentDetailActivity;
import com.rd.buildeducationxzteacher.ui.classmomentnew.ClassMomentPublishActivity;
import com.rd.buildeducationxzteacher.ui.main.activity.AdvertisementDetailActivity;
import com.rd.buildeducationxzteacher.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxzteacher.ui.messagenew.MessageEditActivity;
import com.rd.buildeducationxzteacher.ui.user.LoginActivity;
import com.rd.buildeducationxzteacher.ui.website.OfficialWebsiteDetailActivity;

import org.jaaksi.pickerview.widget.PickerView;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void settle() {
        MainScreens.settle();
    }

    /** A teacher with two classes picks the other one in the home title. */
    @Test
    public void pickingTheOtherClassShowsItAndReloadsTheHomeLists() throws Exception {
        // This number logs in the teacher with two classes, and 小一班 starts as the selected one.
        MainManageActivity main = MainScreens.logIn("13800000001").get();
        View home = main.findViewById(R.id.rv_class_circle);
        TextView title = main.findViewById(R.id.tv_head_name);
        // A post from the first class has to appear before the title and its lists are checked.
        Shop.until(() -> MainScreens.texts(home).contains("老鹰捉小鸡"));
        assertEquals("小一班", title.getText().toString());
        // The title can be clicked here because there are two classes to choose from;
        // HomeRulesTest checks the one-class case.
        assertTrue(title.isClickable());

        title.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((PickerView) picker.findViewById(R.id.pickerView)).setSelectedPosition(1);
        picker.findViewById(R.id.tv_finish).performClick();
        assertEquals("小二班", title.getText().toString());
        // Switching classes reloads the lists: the second class's post shows up and the first
        // class's post goes away.
        Shop.until(() -> MainScreens.texts(home).contains("午睡时间"));
        assertFalse(MainScreens.texts(home).contains("老鹰捉小鸡"));

        // a restart: the app keeps only what it stored; the log-in screen goes on to the main screen
        Field user = MyDroid.class.getDeclaredField("loginUser");
        user.setAccessible(true);
        user.set(MyDroid.getsInstance(), null);
        MyDroid.getsInstance().clearCurrentClassInfo();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = shadowOf(login).getNextStartedActivity();
        while (next.getComponent() == null) next = shadowOf(login).getNextStartedActivity();
        MainManageActivity again = Robolectric.buildActivity(MainManageActivity.class, next).setup().get();
        // The second class is still selected after the restart.
        assertEquals("小二班", ((TextView) again.findViewById(R.id.tv_head_name)).getText().toString());
    }

    /** Pull to refresh brings the server's lists, a theme tab filters the posts, an ad and the "+" popup open their pages. */
    @Test
    public void browseTheHomePage() {
        MainManageActivity main = MainScreens.logIn("13800000001").get();
        View page = main.findViewById(R.id.refreshScrollView);
        Shop.until(() -> MainScreens.texts(page).contains("消防安全演练"));
        // The first article is copied under a new ID and title and put at the top of the server
        // list, so only a refresh can bring it onto the page.
        Map<String, Object> article = new HashMap<>(StandInServer.records("articles").get(0));
        article.put("newsID", "n9");
        article.put("newsTitle", "冬季幼儿保健小贴士");
        StandInServer.records("articles").add(0, article);

        pull(page);
        Shop.until(() -> MainScreens.texts(page).contains("冬季幼儿保健小贴士"));
        assertFalse(MainScreens.texts(page).contains("晨光幼儿园开放日"));              // another school's
        assertTrue(MainScreens.texts(page).contains("老鹰捉小鸡") && MainScreens.texts(page).contains("手指画"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.homeBanner).getVisibility());
        page.scrollTo(0, 100000);                       // its end loads the next pages, which add nothing: the articles stay
        // Waits until both lists have finished loading, so the check below sees what the extra
        // pages left behind.
        Shop.until(() -> !loading(main, "isLoadingClassCircle") && !loading(main, "isLoadingHomeArticle"));
        assertTrue(MainScreens.texts(page).contains("冬季幼儿保健小贴士") && MainScreens.texts(page).contains("消防安全演练"));

        ViewGroup tabs = main.findViewById(R.id.v_class_tab);
        Shop.until(() -> !loading(main, "isLoadingClassCircle"));     // a tab picked while the list loads asks for nothing
        // Shop.find picks the tab whose text is 美术作品, which filters the class posts down to that
        // theme.
        Shop.find(tabs, "美术作品").performClick();
        Shop.until(() -> !MainScreens.texts(page).contains("老鹰捉小鸡"));
        assertTrue(MainScreens.texts(page).contains("手指画"));

        ((ViewGroup) main.findViewById(R.id.rv_class_circle)).getChildAt(0).performClick();
        assertEquals(ClassMomentDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ((ViewGroup) main.findViewById(R.id.rv_home_article)).getChildAt(0).performClick();
        assertEquals(OfficialWebsiteDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ((ViewGroup) main.findViewById(R.id.homeBanner)).getChildAt(0).performClick();
        // One tap on the ad banner both starts the detail page and records a click on the server,
        // which the adClicks poll then waits for.
        Intent ad = shadowOf(main).getNextStartedActivity();
        assertEquals(AdvertisementDetailActivity.class.getName(), ad.getComponent().getClassName());
        Shop.until(() -> StandInServer.records("adClicks").size() == 1);
        // The detail screen is built from the banner's intent and shows the ad's title.
        AdvertisementDetailActivity detail = Robolectric.buildActivity(AdvertisementDetailActivity.class, ad).setup().get();
        assertTrue(MainScreens.texts(detail.getWindow().getDecorView()).contains("新学期开学典礼"));

        // The popup is fetched after the first "+" tap and tapped again after the second, so the
        // second tap goes to that same popup instance.
        main.findViewById(R.id.iv_add).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.ll_class_circle_release).performClick();
        assertEquals(ClassMomentPublishActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.iv_add).performClick();
        popup.getContentView().findViewById(R.id.ll_notice_release).performClick();
        assertEquals(MessageEditActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A like on the first class post marks that post only; the first article keeps its own and can then be liked. */
    @Test
    public void likingAClassPostLeavesTheArticleInTheSamePlaceAlone() {
        MainManageActivity main = MainScreens.logIn("13800000001").get();
        View page = main.findViewById(R.id.refreshScrollView);
        Shop.until(() -> MainScreens.texts(page).contains("消防安全演练") && MainScreens.texts(page).contains("老鹰捉小鸡"));
        ViewGroup posts = main.findViewById(R.id.rv_class_circle);
        ViewGroup articles = main.findViewById(R.id.rv_home_article);

        // The like is tapped on the first post; the wait covers both the stored like and the
        // number shown on that row.
        posts.getChildAt(0).findViewById(R.id.rl_praise).performClick();
        Shop.until(() -> StandInServer.records("likes").size() == 1 && "1".equals(likes(posts.getChildAt(0))));
        assertEquals("", likes(articles.getChildAt(0)));                 // no like yet shows no number

        // The first article is liked next, and likes now holds two records while the article's row
        // shows 1.
        articles.getChildAt(0).findViewById(R.id.rl_praise).performClick();
        Shop.until(() -> StandInServer.records("likes").size() == 2 && "1".equals(likes(articles.getChildAt(0))));
    }

    /** The like count a row's praise bar shows. */
    private static String likes(View row) {
        return ((TextView) row.findViewById(R.id.tv_praise_num)).getText().toString();
    }

    /** Whether the home page's list (its flag) is still being loaded. */
    private static boolean loading(MainManageActivity main, String flag) {
        // Looks through the attached fragments and reads the named boolean from the first
        // HomeFragment. A missing field fails the test with an AssertionError.
        try {
            for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (!(f instanceof com.rd.buildeducationxzteacher.ui.main.fragment.HomeFragment)) continue;
                Field loading = f.getClass().getDeclaredField(flag);
                loading.setAccessible(true);
                return loading.getBoolean(f);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // With no HomeFragment attached, it reports the list as still loading, so a wait on
        // !loading does not pass too early.
        return true;
    }

    /** A pull on the page, far enough to refresh. */
    private static void pull(View page) {
        // Simulates a drag that starts at y 10, moves to 400 and then 800 at 50 ms steps, and
        // lifts at 800, which is 790 pixels downward. The main looper is then idled for a second
        // so the refresh's delayed steps can run.
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 800, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 800, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
