package com.rd.buildeducationxzteacher.ui.center;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ServerRule;
import com.rd.buildeducationxzteacher.model.ClassCircleInfo;
import com.rd.buildeducationxzteacher.server.StandInServer;
import com.rd.buildeducationxzteacher.ui.classmoments.activity.ClassMomentsDetailActivity;
import com.rd.buildeducationxzteacher.ui.main.activity.MainManageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;



@RunWith(RobolectricTestRunner.class)
public class MyPraiseActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    private static final String POST = "小朋友们的手指画作品展，五颜六色真漂亮。";
    private static final String RECORD = "宝宝今天午睡起来自己把鞋子穿好了，左右也没有穿反。";

    /** The texts shown under a view (laid out large enough to show every row); a hidden view shows none. */
    private static String texts(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 2000, 20000);
        return collect(view);
    }

    private static String collect(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(collect(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }

    /** The pages of My likes or My collection, turned to the class-moment tab (the third). */
    private static View classPage(MainManageActivity main, int row, Class<? extends android.app.Activity> screen) {
        ViewPager pager = Center.open(main, row, screen).get().findViewById(R.id.vPager);
        pager.setCurrentItem(2, false);
        return pager;
    }

    /** Taps the detail's icon past the screen's own 300 ms double-tap guards (wall-clock, so waiting longer is safe). */
    private static void tap(ClassMomentsDetailActivity detail, int id) throws InterruptedException {
        Thread.sleep(350);
        Center.tap(detail, id);
    }

    /** My posts lists the own class moment and growth record; a class moment praised and collected in its detail -> under My likes and My collection, commented -> under My comments; un-collected and un-praised -> gone from both. */
    @Test
    public void ownPraisedCollectedAndCommentedPostsAreListedAndUndoneOnesLeave() throws Exception {
        MainManageActivity main = Center.me("13800000001").get();
        ViewPager posts = Center.open(main, R.id.fragment_my_issue_rl, MyIssueActivity.class).get().findViewById(R.id.vPager);
        Shop.until(() -> texts(posts).contains("老鹰捉小鸡"));
        posts.setCurrentItem(1, false);
        Shop.until(() -> texts(posts).contains(RECORD));
        ClassCircleInfo post = new Gson().fromJson(new Gson().toJson(StandInServer.records("classCircles").get(1)), ClassCircleInfo.class);
        post.setFavourStatus("0");
        post.setCollectionStatus("0");
        ClassMomentsDetailActivity detail = Robolectric.buildActivity(ClassMomentsDetailActivity.class,
                new Intent().putExtra("ClassCircleInfo", post)).setup().get();
        tap(detail, R.id.iv_praise);
        Shop.until(() -> !StandInServer.records("likes").isEmpty());
        tap(detail, R.id.iv_collect);
        Shop.until(() -> !StandInServer.records("collections").isEmpty());
        tap(detail, R.id.iv_comment);
        Center.type(detail, R.id.toolbox_et_message, "真好看");
        tap(detail, R.id.toolbox_btn_send);
        Shop.until(() -> !StandInServer.records("comments").isEmpty());

        View liked = classPage(main, R.id.fragment_my_praise_rl, MyPraiseActivity.class);
        Shop.until(() -> texts(liked).contains(POST));
        View collected = classPage(main, R.id.fragment_my_collect_rl, MyCollectActivity.class);
        Shop.until(() -> texts(collected).contains(POST));
        View commented = Center.open(main, R.id.fragment_my_comment_rl, MyCommentActivity.class).get().findViewById(R.id.vPager);
        Shop.until(() -> texts(commented).contains(POST));

        tap(detail, R.id.iv_collect);
        Shop.until(() -> StandInServer.records("collections").isEmpty());
        tap(detail, R.id.iv_praise);
        Shop.until(() -> StandInServer.records("likes").isEmpty());
        // reopened, each list shows its saved answer first, then the server's, which no longer holds the post
        View collectedAgain = classPage(main, R.id.fragment_my_collect_rl, MyCollectActivity.class);
        Shop.until(() -> texts(collectedAgain).contains(POST));
        Shop.until(() -> !texts(collectedAgain).contains(POST));
        View likedAgain = classPage(main, R.id.fragment_my_praise_rl, MyPraiseActivity.class);
        Shop.until(() -> texts(likedAgain).contains(POST));
        Shop.until(() -> !texts(likedAgain).contains(POST));

        // a growth record praised from My posts -> under My likes' growth tab (it asks the archive's kind, 3; the record is a message, 4)
        posts.setCurrentItem(1, false);
        texts(posts);
        View record = Shop.find(posts, RECORD);
        while (record.findViewById(R.id.rcv_praise_collect) == null) record = (View) record.getParent();
        Center.tap(record.findViewById(R.id.rcv_praise_collect).findViewById(R.id.rl_praise));
        Shop.until(() -> !StandInServer.records("likes").isEmpty());
        ViewPager growth = Center.open(main, R.id.fragment_my_praise_rl, MyPraiseActivity.class).get().findViewById(R.id.vPager);
        growth.setCurrentItem(3, false);
        Shop.until(() -> texts(growth).contains(RECORD));
    }
}
