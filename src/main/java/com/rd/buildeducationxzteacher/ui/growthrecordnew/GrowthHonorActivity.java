/*
 * Shows three honor-related fragments in a ViewPager with a SlidingTabLayout on top. initData
 * creates the fragments in the same order as mTitles, and the two listeners set in setListener
 * keep the selected tab and page in step in both directions. The inner pager adapter reads the
 * shared fragmentList and mTitles by position.
 */
package com.rd.buildeducationxzteacher.ui.growthrecordnew;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.ui.growthrecordnew.fragment.FullRewardFragment;
import com.rd.buildeducationxzteacher.ui.growthrecordnew.fragment.GoodHabitFragment;
import com.rd.buildeducationxzteacher.ui.growthrecordnew.fragment.HonorFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 荣誉
 */
public class GrowthHonorActivity extends AppBasicActivity {
    @ViewInject(R.id.tabs)
    SlidingTabLayout tabLayout;
    @ViewInject(R.id.viewPager)
    ViewPager viewPager;

    /**
     * The index order must match fragmentList, because getPageTitle looks up this array by pager
     * position.
     */
    private String[] mTitles = {"荣誉", "全勤奖", "好习惯"};
    /**
     * Filled in initData; the pager adapter reads it for both the page count and each page.
     */
    private List<Fragment> fragmentList = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_growth_honor;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "荣誉", false);
        // The listeners are registered here in initView, before initData attaches the pager and
        // the tab titles.
        setListener();
    }

    @Override
    protected void initData() {
        fragmentList.add(new HonorFragment());
        fragmentList.add(new FullRewardFragment());
        fragmentList.add(new GoodHabitFragment());
        viewPager.setAdapter(new GrowthHonorActivity.MyPagerAdapter(getSupportFragmentManager()));
        // With only three pages, a limit of 3 keeps every page's fragment alive once it has been
        // created.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setViewPager(viewPager, mTitles);
    }

    private void setListener() {
        // Tapping a tab moves the pager; tapping the current tab again does nothing.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // Swiping the pager moves the tab indicator to match.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Serves the fragments created in initData and their titles by position; the count comes from
     * fragmentList.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
    }
}
