/*
 * Draws a horizontally scrolling row of text tabs, one for each page of a ViewPager's adapter. It
 * uses the page title, or the page number when there is none, and colours the current page's tab.
 * setViewPager must be called first: it hooks page changes to updateTabs and adapter changes to a
 * full rebuild.
 */
package com.rd.buildeducationxzteacher.ui.classmoments.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The tab row under the emoji pager: one tab per page (its title, or its number), the current
 * page's tab marked; a tap on a tab turns to its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private LinearLayout tabsContainer;
    private ViewPager pager;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The container's width wraps its tabs, so a long row can grow wider than the view and
        // scroll.
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The pager must already have its adapter set, because getAdapter() is used right away for the
     * observer and for the tabs.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs();
            }
        });
        // Rebuilds the tabs whenever the adapter reports a change, such as
        // FaceCategroyAdapter.refresh, so the tab count follows getCount.
        pager.getAdapter().registerDataSetObserver(new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // All tabs are removed and built again, not updated in place, so no tab is left over from
        // a shorter adapter.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // 12dp converted to pixels; at density 2.0 this gives 24 px on each side.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy of i, for the click listener to capture.
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // The default PagerAdapter.getPageTitle returns null, so an adapter that does not
            // override it, like FaceCategroyAdapter, gets tabs labelled "1", "2" and so on.
            tab.setText(title == null ? String.valueOf(i + 1) : title);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Marks the current page again once the new tabs exist.
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // Only the tab whose index equals the pager's current item gets the grey background;
            // every other tab is cleared.
            tabsContainer.getChildAt(i).setBackgroundColor(i == pager.getCurrentItem() ? Color.parseColor("#E0E0E0") : Color.TRANSPARENT);
        }
    }
}
