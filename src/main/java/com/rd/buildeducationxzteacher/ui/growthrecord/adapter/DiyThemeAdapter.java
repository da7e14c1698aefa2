/*
 * Pages a list of prebuilt views in a ViewPager, with each page's key object being the View
 * itself. Views are added to the container when instantiated and removed when destroyed, so
 * isViewFromObject is a simple identity check.
 */
package com.rd.buildeducationxzteacher.ui.growthrecord.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class DiyThemeAdapter extends PagerAdapter {

    private List<View> mList;

    /**
     * The page count is the list's current size.
     */
    public DiyThemeAdapter(List<View> list){
        mList=list;
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mList.get(position));
        return mList.get(position);
    }
}
