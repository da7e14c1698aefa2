/*
 * Feeds a ViewPager with one FoodFragment per FoodTabLayoutInfo, with each tab titled by its
 * weekday. setData swaps in a new list and moves the item ids forward, so the pager builds new
 * fragments instead of reusing cached ones with stale data.
 */
package com.rd.buildeducationxzteacher.ui.main.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.rd.buildeducationxzteacher.model.FoodTabLayoutInfo;
import com.rd.buildeducationxzteacher.ui.main.fragment.FoodFragment;

import java.util.List;

/**
 * 食谱pager适配器
 */
public class FoodPagerAdapter extends FragmentPagerAdapter {
    private List<FoodTabLayoutInfo> data;
    /**
     * Offset added to every item id; setData is the only place that changes it.
     */
    private long baseId = 0;

    public FoodPagerAdapter(FragmentManager fm, List<FoodTabLayoutInfo> data) {
        super(fm);
        this.data = data;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return data.get(position).getWeekDay();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public int getItemPosition(Object object) {
        //刷新数据
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        // Called only when no fragment is cached for the id from getItemId.
        return FoodFragment.newInstance(data.get(position));
    }

    @Override
    public long getItemId(int position) {
        // With 5 tabs and baseId 0, the ids are 0 to 4; after setData, baseId is 5 and the ids are
        // 5 to 9, so no cached fragment matches.
        return baseId + position;
    }

    public void setData(List<FoodTabLayoutInfo> data) {
        // baseId grows by the old count before the list is replaced, so the new ids cannot collide
        // with the old ones.
        baseId += getCount();
        this.data = data;
        notifyDataSetChanged();
    }
}
