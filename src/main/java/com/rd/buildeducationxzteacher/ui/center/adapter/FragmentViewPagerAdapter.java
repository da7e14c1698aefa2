package com.rd.buildeducationxzteacher.ui.center.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.rd.buildeducationxzteacher.model.TabLayoutInfo;
import com.rd.buildeducationxzteacher.ui.main.adapter.MFragmentPagerAdapter;

import java.util.List;

/**
 * <h3>Description: </h3>
 * ViewPager 数据适配器
 * <p>
 */
public class FragmentViewPagerAdapter extends MFragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<TabLayoutInfo> title;

    /**
     * 数据适配器的 构造方法
     *
     * @param fm        FragmentManager
     * @param fragments 要显示的 Fragment 列表
     * @param title 设置的标题 Tab
     */
    public FragmentViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<TabLayoutInfo> title) {
        super(fm, title);
        this.fragments = fragments;
        this.title = title;
    }


    /**
     * 获取数据条目个数
     *
     * @return size of data set
     */
    @Override
    public int getCount() {
        // The page count follows the fragment list only. A null list gives zero pages, so getItem
        // is never reached.
        return fragments == null ? 0 : fragments.size();
    }

    /**
     * 得到当前的 Fragment
     *
     * @param position 当前 Item 所在的位置
     * @return 当前 Fragment
     */
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * 得到 Item 的标题
     *
     * @param position 位置
     * @return 标题
     */
    @Override
    public String getPageTitle(int position) {
        // An empty title list shows "暂无". Otherwise the title list needs an entry for every
        // fragment position.
        return title.size() == 0 ? "暂无" : title.get(position).getSectionName();
    }
}
