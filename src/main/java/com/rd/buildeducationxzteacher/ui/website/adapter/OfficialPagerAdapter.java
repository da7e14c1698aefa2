/*
 * Pager adapter for the official site's column pages; it adds nothing and hands the fragment
 * manager and fragment list straight to ThemeFragmentAdapter, which holds all the paging
 * behaviour.
 */
package com.rd.buildeducationxzteacher.ui.website.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.rd.buildeducationxzteacher.ui.growthrecord.adapter.ThemeFragmentAdapter;

import java.util.List;

/**
 * desc: 官网栏目ViewPager适配器 (one page per fragment, as ThemeFragmentAdapter)
 */
public class OfficialPagerAdapter extends ThemeFragmentAdapter {

    public OfficialPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm, fragmentList);
    }
}
