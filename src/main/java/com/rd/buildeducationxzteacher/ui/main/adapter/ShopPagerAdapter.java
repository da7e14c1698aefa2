/*
 * Gives a ViewPager pages from a pre-built list of views and uses the TabShopLayoutInfo at the
 * same index for each tab title. Page count comes only from mListViews, so data needs at least as
 * many entries. The no-argument constructor leaves an empty view list and null data, which gives
 * zero pages.
 */
package com.rd.buildeducationxzteacher.ui.main.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.rd.buildeducationxzteacher.model.TabShopLayoutInfo;

import java.util.ArrayList;
import java.util.List;

public class ShopPagerAdapter extends PagerAdapter {
    //界面列表  
    private List<View> mListViews = new ArrayList<>();
    private List<TabShopLayoutInfo> data;
    public ShopPagerAdapter(List<TabShopLayoutInfo> list, List<View> listView) {
        data = list;
        mListViews = listView;
    }
public ShopPagerAdapter(){}

    @Override
    public CharSequence getPageTitle(int position) {
        try {
            // Null data, or a position past its end (the exception is caught), gives an empty
            // title.
            if (data != null) {
                return data.get(position).getName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) //销毁Item
    {
        // Removes the view stored at position instead of the given object. These are the same view
        // because instantiateItem returns the view itself.
        container.removeView(mListViews.get(position));
    }

    @Override
    public int getCount() {
        Log.d("k", "getCount");
        return mListViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is its own key object, which isViewFromObject matches by identity.
        container.addView(mListViews.get(position));
        return mListViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        Log.d("k", "isViewFromObject");
        return view == object;
    }
   
}
