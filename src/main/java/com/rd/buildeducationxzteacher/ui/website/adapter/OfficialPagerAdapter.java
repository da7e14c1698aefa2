package com.rd.buildeducationxzteacher.ui.website.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * desc: 官网栏目ViewPager适配器
 */
public class OfficialPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;

    public OfficialPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
