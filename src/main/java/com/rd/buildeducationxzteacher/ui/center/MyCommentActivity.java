/*
 * Shows the user's comments in two swipeable tabs, a CommentClassesFragment and a DossierFragment.
 * initViewPager creates the fragments, builds one TabLayoutInfo per position and hands both lists
 * to FragmentViewPagerAdapter. getTabText then gives SlidingTabLayout the titles in that same
 * order, so tab i names fragment i.
 */
package com.rd.buildeducationxzteacher.ui.center;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.flyco.tablayout.SlidingTabLayout;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.model.TabLayoutInfo;
import com.rd.buildeducationxzteacher.ui.center.adapter.FragmentViewPagerAdapter;
import com.rd.buildeducationxzteacher.ui.center.fragment.CommentClassesFragment;
import com.rd.buildeducationxzteacher.ui.center.fragment.DossierFragment;
import com.rd.buildeducationxzteacher.ui.view.DefaultTransformer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的评论
 *
 */
public class MyCommentActivity extends BasicActivity {

    private List<Fragment> fragmentList;
    private FragmentViewPagerAdapter fragmentViewPagerAdapter;
    private SlidingTabLayout tabs;
    private ViewPager mViewPager;
    private final int CLASSES_TAB = 0;
    private final int DOSSIER_TAB = 1;

    private List<TabLayoutInfo> mTabLayoutInfo = new ArrayList<>();
    private int currentFragmentFragNO = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_comment);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        setTitleBar(true, R.string.fragment_my_comment, false);
        initViewPager();

    }

    private void initViewPager() {
        Bundle bundle = new Bundle();
        // Only DossierFragment receives this bundle, together with the value 2 set through
        // setType. Both values are passed as they stand.
        bundle.putString("fromAction", "1");
        fragmentList = new ArrayList<>();
        fragmentList.add(new CommentClassesFragment());
        DossierFragment fragment = new DossierFragment();
        fragment.setType(2);
        fragment.setArguments(bundle);
        fragmentList.add(fragment);


        // The bound is fixed at 2 rather than fragmentList.size(). Adding a fragment means raising
        // it and adding a constant and a switch case, so that each page gets a named tab.
        for (int i = 0; i < 2; i++) {
            TabLayoutInfo layoutInfo = new TabLayoutInfo();
            // The section IDs are 1-based: "1" for the classes tab and "2" for the dossier tab.
            layoutInfo.setSectionID(String.valueOf(i + 1));
            switch (i) {
                case CLASSES_TAB:
                    layoutInfo.setSectionName(getString(R.string.activity_my_issue_title_classes));
                    break;
                case DOSSIER_TAB:
                    layoutInfo.setSectionName(getString(R.string.activity_my_issue_title_dossier));
                    break;

            }
            mTabLayoutInfo.add(layoutInfo);
        }

        tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        mViewPager = (ViewPager) findViewById(R.id.vPager);
        mViewPager.setPageTransformer(true, new DefaultTransformer());

        fragmentViewPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragmentList, mTabLayoutInfo);
        mViewPager.setAdapter(fragmentViewPagerAdapter);
        // Opens on page 0 without a scroll animation.
        mViewPager.setCurrentItem(currentFragmentFragNO, false);
        // ViewPager treats a limit below 1 as its default of 1, so the other page is still kept
        // alive.
        mViewPager.setOffscreenPageLimit(0);
        tabs.setViewPager(mViewPager, getTabText());
    }

    /**
     * Copies the section names in list order for the tab strip. An info with no name gives a null
     * title.
     */
    private String[] getTabText() {
        String[] tabGroup = new String[mTabLayoutInfo.size()];
        for (int i = 0; i < mTabLayoutInfo.size(); i++) {
            tabGroup[i] = mTabLayoutInfo.get(i).getSectionName();
        }
        return tabGroup;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in afterSetContentView.
        EventBus.getDefault().unregister(this);
    }
}
