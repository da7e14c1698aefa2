/*
 * Gives one page per section tab, each a PalmFragment built from the section's ID and the
 * adapter's type.
 */
package com.rd.buildeducationxzteacher.ui.main.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.rd.buildeducationxzteacher.model.TabLayoutInfo;
import com.rd.buildeducationxzteacher.ui.main.fragment.PalmFragment;

import java.util.List;

/**
 * desc: 集团官网/校园动态 栏目ViewPager适配器, one PalmFragment per section
 */
public class HomePagerAdapter extends MFragmentPagerAdapter {
    private List<TabLayoutInfo> data;
    private int type;

    public HomePagerAdapter(FragmentManager fm, List<TabLayoutInfo> tabs, int type) {
        super(fm, tabs);
        // The same tab list passed to the superclass, read here for section IDs.
        this.data = tabs;
        this.type = type;
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new PalmFragment on each call and passes the type as text; type 2 becomes "2".
        return PalmFragment.newInstance(data.get(position).getSectionID(), type + "");
    }

}
