/*
 * Shows three questionnaire pages (received, launched and followed-up) in a ViewPager driven by a
 * SlidingTabLayout. Tab taps move the pager. The pager's onPageSelected records the position,
 * clears edit mode on all three pages, relabels the right title button and keeps the tab strip in
 * step. The right button toggles edit mode only on the current page, showing 取消 while editing and
 * 管理 otherwise.
 */
package com.rd.buildeducationxzteacher.ui.messagenew;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.ui.messagenew.fragment.FollowedFragment;
import com.rd.buildeducationxzteacher.ui.messagenew.fragment.LaunchedFragment;
import com.rd.buildeducationxzteacher.ui.messagenew.fragment.ReceivedFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 问卷消息主界面
 */
public class MessageQuestionActivity extends AppBasicActivity implements View.OnClickListener {

    @ViewInject(R.id.tabs)
    SlidingTabLayout tabLayout;
    @ViewInject(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Indexes both fragmentList and mTitles: 0 is received, 1 is launched and 2 is followed-up.
     */
    private int mSelectPosition = 0;//当前选择显示的view
    /**
     * Titles in the same order as fragmentList. getPageTitle indexes this array directly, so it
     * needs an entry for every page.
     */
    private String[] mTitles = {"我接收的", "我发起的", "班主任跟催"};

    /**
     * This adapter does not rebind these fields, so they keep the instances created in initData.
     */
    private ReceivedFragment receivedFragment;
    private LaunchedFragment launchedFragment;
    private FollowedFragment followedFragment;
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected void initView() {
        setTitleBar(true, "问卷消息", true);
        setRightText("管理");
        setRightListener(this);
        setListener();
    }

    @Override
    protected void initData() {
        receivedFragment = new ReceivedFragment();
        launchedFragment = new LaunchedFragment();
        followedFragment = new FollowedFragment();
        fragmentList.add(receivedFragment);
        fragmentList.add(launchedFragment);
        fragmentList.add(followedFragment);
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // A limit of 3 is at least the number of other pages, so all three stay created.
        viewPager.setOffscreenPageLimit(3);
        // Linked after setAdapter, so the strip is built from the same pages and mTitles supplies
        // one label per page.
        tabLayout.setViewPager(viewPager, mTitles);
    }

    private void setListener() {
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            // Only moves the pager. onPageSelected then does the state reset, so taps and swipes
            // share one path.
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // The edit flags are reset before setDefaultEditStatus reads them, so the label
            // matches the cleared state. setCurrentTab keeps the strip in step after a swipe.
            @Override
            public void onPageSelected(int position) {
                mSelectPosition = position;
                resetAllEditStatus();
                setDefaultEditStatus();
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_btn:
                changeChildEditStatus();//修改编辑状态
                break;
        }
    }

    //设置默认编辑状态
    private void setDefaultEditStatus() {
        // Labels the right button from the current page's edit flag: 取消 while editing, 管理
        // otherwise.
        switch (mSelectPosition) {
            case 0:
                if (receivedFragment != null) {
                    setRightText(receivedFragment.getEditStatus() ? "取消" : "管理");
                }
                break;
            case 1:
                if (launchedFragment != null) {
                    setRightText(launchedFragment.getEditStatus() ? "取消" : "管理");
                }
                break;
            case 2:
                if (followedFragment != null) {
                    setRightText(followedFragment.getEditStatus() ? "取消" : "管理");
                }
                break;
        }
    }

    //修改子fragment编辑状态
    private void changeChildEditStatus() {
        // Flips only the current page's flag and relabels from the new value. For example, on page
        // 2 with editing off, a tap puts followedFragment into edit mode and shows 取消. Unlike the
        // other two screens, no child menus are closed afterwards.
        switch (mSelectPosition) {
            case 0:
                if (receivedFragment != null) {
                    receivedFragment.setEditStatus(!receivedFragment.getEditStatus());
                    setRightText(receivedFragment.getEditStatus() ? "取消" : "管理");
                }
                break;
            case 1:
                if (launchedFragment != null) {
                    launchedFragment.setEditStatus(!launchedFragment.getEditStatus());
                    setRightText(launchedFragment.getEditStatus() ? "取消" : "管理");
                }
                break;
            case 2:
                if (followedFragment != null) {
                    followedFragment.setEditStatus(!followedFragment.getEditStatus());
                    setRightText(followedFragment.getEditStatus() ? "取消" : "管理");
                }
                break;
        }
    }

    //重置所有编辑状态
    private void resetAllEditStatus() {
        // Clears edit mode on all three pages, not only the one being left.
        if (receivedFragment != null) {
            receivedFragment.setEditStatus(false);
        }
        if (launchedFragment != null) {
            launchedFragment.setEditStatus(false);
        }
        if (followedFragment != null) {
            followedFragment.setEditStatus(false);
        }
    }

    /**
     * Count and order follow fragmentList, and the titles come from mTitles at the same index.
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


    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_question;
    }
}
