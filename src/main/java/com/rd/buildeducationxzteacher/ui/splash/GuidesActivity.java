/*
 * Shows the first-run guide as a swipeable pager of full-screen images, with a start button that
 * appears only on the last page. Pressing the button records that the guide has been seen, opens
 * the login screen and closes this activity.
 */
package com.rd.buildeducationxzteacher.ui.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gyf.barlibrary.ImmersionBar;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.MyBaseActicity;
import com.rd.buildeducationxzteacher.ui.user.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class GuidesActivity extends MyBaseActicity {

    private ViewPager mViewPager;
    private ArrayList<View> mGuideViews = new ArrayList<View>();
    /**
     * This array sets which image each page shows. Its last index decides where the start button
     * appears.
     */
    private Integer[] imgList = {R.mipmap.splash_teacher_1, R.mipmap.splash_teacher_2, R.mipmap.splash_teacher_3};
    private TextView startBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guides);

        initView();
        initData();
    }

    private void initView() {

        ImmersionBar.with(this).statusBarDarkFont(true).init();
        mViewPager = (ViewPager) findViewById(R.id.guide_viewpager);
        startBtn = (TextView) findViewById(R.id.guide_content_button);
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLaunch();
            }
        });

    }

    private void initData() {
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < imgList.length; i++) {
            // These inflated views are used only for their count, which the adapter reads through
            // the list size. instantiateItem inflates its own view for each page.
            View itemVoew = inflater.inflate(R.layout.layout_guide_content, null);
            mGuideViews.add(itemVoew);
        }

        ViewPagerAdapter mAdapter = new ViewPagerAdapter(mGuideViews, this);

        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // With three images, only position 2 shows the button. Swiping back to an earlier
                // page hides it again.
                if (arg0 == imgList.length - 1) {
                    startBtn.setVisibility(View.VISIBLE);
                } else {
                    startBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int pos) {
            }
        });
    }

    /**
     * 记录引导页已看过并进入登录页
     */
    private void startLaunch() {

        // The saved flag makes SplashActivity send later launches straight to login. finish()
        // stops the back button from returning to the guide.
        MyDroid.getsInstance().saveGuidesSkip();

        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);

        finish();

        System.gc();
    }

    /**
     * Each page is identified by its own view. instantiateItem adds and returns that view,
     * isViewFromObject compares by identity, and destroyItem removes the same view from the pager.
     */
    class ViewPagerAdapter extends PagerAdapter {
        LayoutInflater mInflater;
        private Context mContext;
        private List<View> mViews;

        public ViewPagerAdapter(List<View> mViews, Context mContext) {
            this.mContext = mContext;
            this.mViews = mViews;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mInflater.inflate(R.layout.layout_guide_content, null);

            ImageView imageView = (ImageView) view.findViewById(R.id.img_bg);

            // position indexes imgList directly, so the page count must not exceed the array
            // length.
            imageView.setImageResource(imgList[position]);

            container.addView(view);

            return view;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }
}
