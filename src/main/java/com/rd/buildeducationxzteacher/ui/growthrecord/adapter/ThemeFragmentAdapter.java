/*
 * Serves a ViewPager its theme pages straight from a fixed fragment list given at construction.
 */
package com.rd.buildeducationxzteacher.ui.growthrecord.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * desc: 主题分页适配器
 */
public class ThemeFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;

    public ThemeFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The list must not be null, since its size is read with no check.
        return fragmentList.size();
    }
}
