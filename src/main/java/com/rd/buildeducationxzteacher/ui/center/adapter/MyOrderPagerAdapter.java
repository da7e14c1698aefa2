/*
 * Supplies one OrderListFragment per tab for the order ViewPager, built from the tab's section ID
 * and its type.
 */
package com.rd.buildeducationxzteacher.ui.center.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.rd.buildeducationxzteacher.model.TabLayoutInfo;
import com.rd.buildeducationxzteacher.ui.center.fragment.OrderListFragment;
import com.rd.buildeducationxzteacher.ui.main.adapter.MFragmentPagerAdapter;

import java.util.List;

/**
 * desc: 我的订单-区ViewPager适配器
 */
public class MyOrderPagerAdapter extends MFragmentPagerAdapter {
    private List<TabLayoutInfo> data;
    /**
     * Read by the same index as the tab list, so it needs at least as many entries as there are
     * tabs.
     */
    private List<Integer> type;

    public MyOrderPagerAdapter(FragmentManager fm, List<TabLayoutInfo> tabs, List<Integer> type) {
        super(fm, tabs);
        this.data = tabs;
        this.type = type;
    }

    @Override
    public Fragment getItem(int position) {
        // The integer type is passed as a decimal string, for example 3 becomes "3".
        return OrderListFragment.newInstance(data.get(position).getSectionID(), type.get(position) + "");
    }

}
