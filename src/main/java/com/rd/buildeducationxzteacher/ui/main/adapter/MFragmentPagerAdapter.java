/*
 * Abstract fragment pager that takes its page count and tab titles from a list of TabLayoutInfo,
 * while subclasses supply the fragments.
 */
package com.rd.buildeducationxzteacher.ui.main.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.rd.buildeducationxzteacher.model.TabLayoutInfo;

import java.util.List;

/**
 * fragment适配器
 */

public abstract class MFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<TabLayoutInfo> title;

    public MFragmentPagerAdapter(FragmentManager fm, List<TabLayoutInfo> title) {
        super(fm);
        this.title = title;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return title.get(position).getSectionName();
    }

    @Override
    public int getCount() {
        // The title list drives the page count, so it must hold one entry for each fragment the
        // subclass can return.
        return title.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    //刷新数据时让所有页面重建
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }


}
