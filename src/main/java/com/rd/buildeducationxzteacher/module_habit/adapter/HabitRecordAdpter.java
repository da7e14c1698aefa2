/*
 * Feeds a ViewPager its habit record pages from a fixed list of fragments, with tab titles taken
 * by index from a separate list of strings.
 */
package com.rd.buildeducationxzteacher.module_habit.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * desc: 习惯成长记录(荣誉墙/足迹/任务) ViewPager适配器
 */
public class HabitRecordAdpter extends FragmentPagerAdapter {
    private List<String> tabList;
    private List<Fragment> fragments;

    public HabitRecordAdpter(FragmentManager fm, List<String> tabList, List<Fragment> fragments) {
        super(fm);
        this.tabList = tabList;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from fragments alone, so tabList may be shorter than it or null.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing title becomes an empty string. For example, with 3 fragments and 2 titles, the
        // third tab shows "".
        return tabList != null && position < tabList.size() ? tabList.get(position) : "";
    }
}
