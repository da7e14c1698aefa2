/*
 * Shows the growth record as three tabs (a record list, a height curve and a weight curve) in a
 * NoScrollViewPager kept in step with a SlidingTabLayout. The right title button opens
 * HeightWeightAddActivity for a result. When that screen returns RESULT_OK, the list fragment is
 * refreshed directly and an EventBus event is posted for the curve pages. The tab and page
 * listeners mirror each other, and the pager adapter serves the fragments from fragmentList in the
 * order of mTitles.
 */
package com.rd.buildeducationxzteacher.ui.growthrecordnew;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.widget.viewpager.NoScrollViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.HeightWeightEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.ui.growthrecordnew.fragment.HeightCurveFragment;
import com.rd.buildeducationxzteacher.ui.growthrecordnew.fragment.RecordListFragment;
import com.rd.buildeducationxzteacher.ui.growthrecordnew.fragment.WeightCurveFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 生长记录
 */
public class GrowthRecordActivity extends AppBasicActivity implements View.OnClickListener {
    @ViewInject(R.id.tabs)
    SlidingTabLayout tabLayout;
    @ViewInject(R.id.viewPager)
    NoScrollViewPager viewPager;

    /**
     * The index order must match fragmentList, because getPageTitle looks up this array by
     * position.
     */
    private String[] mTitles = {"记录列表", "身高曲线", "体重曲线"};
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Kept in its own field so that onActivityResult can call onRefresh on it; it is assigned in
     * initData.
     */
    private RecordListFragment recordListFragment;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_growth_record;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "生长记录", true);
        // The right button shows the write icon as its right-side drawable, and its clicks go to
        // onClick.
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.iv_write, 0);
        rightBtn.setOnClickListener(this);
        setListener();
    }

    @Override
    protected void initData() {
        // Must be created before any result comes back, because onActivityResult uses it without a
        // null check.
        recordListFragment = new RecordListFragment();
        fragmentList.add(recordListFragment);
        fragmentList.add(new HeightCurveFragment());
        fragmentList.add(new WeightCurveFragment());
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // With three pages, a limit of 3 keeps every fragment alive after its first creation.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setViewPager(viewPager, mTitles);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_right_btn:
                // Request code 10 must match the check in onActivityResult.
                startActivityForResult(new Intent(this, HeightWeightAddActivity.class), 10);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the add screen starts a refresh; any other result is
        // ignored.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            // The list page is refreshed by a direct call; the curve pages are reached through the
            // event posted next.
            recordListFragment.onRefresh();
            //通知更新曲线图
            EventBus.getDefault().post(new HeightWeightEven(HeightWeightEven.MSG_REFRESH));
        }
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

        // Changing the page, whether from code or by a tab tap, moves the tab indicator to match.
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
