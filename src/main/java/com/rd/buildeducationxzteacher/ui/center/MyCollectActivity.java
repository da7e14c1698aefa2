/*
 * Shows the user's collected items in four swipeable tabs: two CenterPalmFragment pages for the
 * website and school tabs, a ClassesFragment and a CollectMessageFragment. initViewPager builds
 * the fragments first, then one TabLayoutInfo per fragment in the same order, so tab i always
 * names fragment i. Both lists go to FragmentViewPagerAdapter, and getTabText turns the tab infos
 * into the titles that SlidingTabLayout shows. System-level users do not see the tab strip, but
 * the pager still holds all four pages.
 */
package com.rd.buildeducationxzteacher.ui.center;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.flyco.tablayout.SlidingTabLayout;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.model.TabLayoutInfo;
import com.rd.buildeducationxzteacher.ui.center.adapter.FragmentViewPagerAdapter;
import com.rd.buildeducationxzteacher.ui.center.fragment.CenterPalmFragment;
import com.rd.buildeducationxzteacher.ui.center.fragment.ClassesFragment;
import com.rd.buildeducationxzteacher.ui.center.fragment.CollectMessageFragment;
import com.rd.buildeducationxzteacher.ui.view.DefaultTransformer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 我收藏的
 *
 */
public class MyCollectActivity extends BasicActivity {

    private List<Fragment> fragmentList;
    private FragmentViewPagerAdapter fragmentViewPagerAdapter;
    private Fragment currentFragment;
    private SlidingTabLayout tabs;
    private ViewPager mViewPager;
    private int type;

    /**
     * These constants serve both as positions in fragmentList and as the cases in the title loop,
     * so reordering the fragments means changing both together.
     */
    private final int TAB_WEBSITE = 0;
    private final int TAB_SCHOOL = 1;
    private final int TAB_CLASSES = 2;
    private final int TAB_MESSAGE = 3;

    private List<TabLayoutInfo> mTabLayoutInfo = new ArrayList<>();
    private int currentFragmentFragNO = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        setTitleBar(true, R.string.fragment_my_collect, false);
        initViewPager();

    }

    private void initViewPager() {
        fragmentList = new ArrayList<>();
        // The two CenterPalmFragment pages share the "MyCollect" tag and the value 4, and differ
        // only in the tab index. getLocalClassName passes this activity's own name.
        fragmentList.add(CenterPalmFragment.newInstance("MyCollect", TAB_WEBSITE, 4, getLocalClassName()));
        fragmentList.add(CenterPalmFragment.newInstance("MyCollect", TAB_SCHOOL, 4, getLocalClassName()));
        ClassesFragment fragment = new ClassesFragment();
        fragment.setType(4);
        fragmentList.add(fragment);
        fragmentList.add(new CollectMessageFragment());

        // Runs once per fragment. With four fragments, i goes from 0 to 3, giving section IDs "1"
        // to "4" and a name from the switch. A fifth fragment would get an info with no name,
        // because no case matches it.
        for (int i = 0; i < fragmentList.size(); i++) {
            TabLayoutInfo layoutInfo = new TabLayoutInfo();
            layoutInfo.setSectionID(String.valueOf(i + 1));
            switch (i) {
                case TAB_WEBSITE:
                    layoutInfo.setSectionName(getString(R.string.activity_my_collect_title_website));
                    break;
                case TAB_SCHOOL:
                    layoutInfo.setSectionName(getString(R.string.activity_my_collect_title_school));
                    break;
                case TAB_CLASSES:
                    layoutInfo.setSectionName(getString(R.string.activity_my_collect_title_classes));
                    break;
                case TAB_MESSAGE:
                    layoutInfo.setSectionName(getString(R.string.activity_my_collect_title_message));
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
        currentFragment = fragmentList.get(currentFragmentFragNO);
        // ViewPager treats a limit below 1 as its default of 1, so the neighbouring page is still
        // kept alive.
        mViewPager.setOffscreenPageLimit(0);
        // The titles are passed explicitly, so their order must match the adapter's fragment
        // order.
        tabs.setViewPager(mViewPager, getTabText());
        // Only the tab strip is hidden. Swiping between the pages still works.
        if(MyDroid.getsInstance().isSystemLevelUser()){
            tabs.setVisibility(View.GONE);
        }


    }

    /**
     * Copies the section names in list order. An info that never got a name gives a null title.
     */
    private String[] getTabText() {
        String[] tabGroup = new String[mTabLayoutInfo.size()];
        for (int i = 0; i < mTabLayoutInfo.size(); i++) {
            tabGroup[i] = mTabLayoutInfo.get(i).getSectionName();
        }
        return tabGroup;
    }


    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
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
