/*
 * Shows two pages, a ClassesFragment and a DossierFragment, in a ViewPager under a
 * SlidingTabLayout. initViewPager builds the fragments and a matching list of tab records in the
 * same index order and hands both to FragmentViewPagerAdapter. It then attaches the pager to the
 * tabs, with titles taken from those records. Both fragments get type 1 and the argument
 * "fromAction" set to "1".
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
import com.rd.buildeducationxzteacher.ui.center.fragment.ClassesFragment;
import com.rd.buildeducationxzteacher.ui.center.fragment.DossierFragment;
import com.rd.buildeducationxzteacher.ui.view.DefaultTransformer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyIssueActivity extends BasicActivity {
    private SlidingTabLayout tabs;
    /**
     * These indices must match the order in which fragments are added to fragmentList, since the
     * loop names tab i from them.
     */
    private final int CLASSES_TAB = 0; //班级圈
    private final int DOSSIER_TAB = 1; //档案

    private FragmentViewPagerAdapter fragmentViewPagerAdapter;
    private List<Fragment> fragmentList;
    private ClassesFragment classesFragment;
    private DossierFragment dossierFragment;

    private List<TabLayoutInfo> mTabLayoutInfo = new ArrayList<TabLayoutInfo>();
    /**
     * Initial page index; 0 opens the classes tab.
     */
    private int currentFragmentFragNO = 0;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_issue);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        setTitleBar(true, R.string.fragment_my_issue, false);
        initViewPager();
    }

    private void initViewPager() {
        fragmentList = new ArrayList<>();
        Bundle bundle = new Bundle();
        // One Bundle instance is set as the arguments of both fragments.
        bundle.putString("fromAction", "1");

        ClassesFragment classesTabFragment = new ClassesFragment();
        classesTabFragment.setType(1);
        classesTabFragment.setArguments(bundle);
        fragmentList.add(classesTabFragment);

        DossierFragment dossierTabFragment = new DossierFragment();
        dossierTabFragment.setType(1);
        dossierTabFragment.setArguments(bundle);
        fragmentList.add(dossierTabFragment);

        // The count 2 must equal the number of fragments added above; section IDs come out as "1"
        // and "2".
        for (int i = 0; i < 2; i++) {
            TabLayoutInfo info = new TabLayoutInfo();
            info.setSectionID(String.valueOf(i + 1));
            switch (i) {
                case CLASSES_TAB:
                    info.setSectionName(getString(R.string.activity_my_issue_title_classes));
                    break;
                case DOSSIER_TAB:
                    info.setSectionName(getString(R.string.activity_my_issue_title_dossier));
                    break;
            }
            mTabLayoutInfo.add(info);
        }
        tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        mViewPager = (ViewPager) findViewById(R.id.vPager);
        mViewPager.setPageTransformer(true, new DefaultTransformer());
        fragmentViewPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragmentList,
                mTabLayoutInfo);
        // The adapter is in place before tabs.setViewPager runs, so the titles line up with the
        // pages by index.
        mViewPager.setAdapter(fragmentViewPagerAdapter);
        mViewPager.setCurrentItem(currentFragmentFragNO, false);
        // ViewPager raises any limit below 1 to its default of 1, so the neighbouring page is
        // still kept alive.
        mViewPager.setOffscreenPageLimit(0);
        tabs.setViewPager(mViewPager, getTabText());
    }

    /**
     * Returns the section names in tab order, one per entry in mTabLayoutInfo, for use as tab
     * titles.
     */
    private String[] getTabText() {
        String[] temp = new String[mTabLayoutInfo.size()];
        for (int i = 0; i < mTabLayoutInfo.size(); i++) {
            temp[i] = mTabLayoutInfo.get(i).getSectionName();
        }
        return temp;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
