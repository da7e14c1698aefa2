/*
 * Shows the user's liked content as four swipeable pages under a sliding tab strip. initViewPager
 * builds the fragments in a fixed order: two CenterPalmFragment pages, a ClassesFragment and a
 * DossierFragment. It then builds one TabLayoutInfo per page and binds both lists to the pager
 * through FragmentViewPagerAdapter. The activity registers with EventBus once the layout is set
 * and unregisters in onDestroy.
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
import com.rd.buildeducationxzteacher.ui.center.fragment.DossierFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:我的点赞页面
 */
public class MyPraiseActivity extends BasicActivity {
    private ViewPager mViewPager;

    public Fragment currentFragment;
    private List<Fragment> fragmentList;
    private FragmentViewPagerAdapter fragmentViewPagerAdapter;
    private SlidingTabLayout tabs;
    /**
     * Tab indices; they must match the order in which initViewPager adds fragments, because the
     * title loop and the fragment list are paired by position.
     */
    private final int TAB_WEBSITE = 0;//官网
    private final int TAB_SCHOOL = 1;//学校
    private final int TAB_CLASSES = 2;//班级
    private final int TAB_GROWTH = 3;//小档家
    private List<TabLayoutInfo> mTabLayoutInfo = new ArrayList<>();//分页
    private int currentFragmentFragNO = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_praise);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        setTitleBar(true, R.string.fragment_my_praise, false);
        initViewPager();
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // This bundle is attached only to the DossierFragment page.
        Bundle bundle = new Bundle();
        bundle.putString("fromAction", "1");
        fragmentList = new ArrayList<>();
        // The second argument, 0 or 1, is the only one that differs between the first two pages.
        // The value 3 matches the setType(3) given to the other two pages.
        fragmentList.add(CenterPalmFragment.newInstance("MyPraise", 0, 3, ""));//"官网"
        fragmentList.add(CenterPalmFragment.newInstance("MyPraise", 1, 3, ""));//"校园"
        ClassesFragment classesFragment = new ClassesFragment();
        classesFragment.setType(3);
        fragmentList.add(classesFragment);
        DossierFragment growthFragment =new DossierFragment();
        growthFragment.setType(3);
        growthFragment.setArguments(bundle);
        fragmentList.add(growthFragment);
        // The count 4 must equal fragmentList's size. Section IDs run "1" to "4" because of the 1
        // + i offset.
        for (int i = 0; i < 4; i++) {
            TabLayoutInfo bean = new TabLayoutInfo();
            bean.setSectionID(String.valueOf(1 + i));
            // The TAB constants can serve as case labels because they are final fields with
            // constant initializers.
            switch (i) {
                case TAB_WEBSITE:
                    bean.setSectionName(getString(R.string.activity_my_collect_title_website));
                    break;
                case TAB_SCHOOL:
                    bean.setSectionName(getString(R.string.activity_my_collect_title_school));
                    break;
                case TAB_CLASSES:
                    bean.setSectionName(getString(R.string.activity_my_collect_title_classes));
                    break;
                case TAB_GROWTH:
                    bean.setSectionName(getString(R.string.activity_my_collect_title_growth));
                    break;
            }
            mTabLayoutInfo.add(bean);
        }
        tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        mViewPager = (ViewPager) findViewById(R.id.vPager);
        fragmentViewPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragmentList, mTabLayoutInfo);
        mViewPager.setAdapter(fragmentViewPagerAdapter);
        // false skips the scroll animation. currentFragment is set here to the page at
        // currentFragmentFragNO.
        mViewPager.setCurrentItem(currentFragmentFragNO, false);
        currentFragment = fragmentList.get(currentFragmentFragNO);
        // With four pages, a limit of 4 keeps every page alive once created, so swiping does not
        // rebuild them.
        mViewPager.setOffscreenPageLimit(4);
        tabs.setViewPager(mViewPager, getTabText());
        // For system-level users only the tab strip is hidden; the pager and all four pages stay
        // in place.
        if (MyDroid.getsInstance().isSystemLevelUser()) {
            tabs.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the titles in tab order, one per TabLayoutInfo, for example four names for the four
     * pages.
     */
    private String[] getTabText() {
        String[] text = new String[mTabLayoutInfo.size()];
        for (int i = 0; i < mTabLayoutInfo.size(); i++) {
            text[i] = mTabLayoutInfo.get(i).getSectionName();
        }
        return text;
    }

    @Override
    public void onResponse(Message message) {
        super.onResponse(message);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in afterSetContentView.
        EventBus.getDefault().unregister(this);
    }
}
