/*
 * Shows the custom classroom courses as swipeable tabs, one for each habit aspect returned for the
 * current class. initData records the tab index passed in as "position" and requests the aspect
 * list. The habit_good_list reply goes through refreshData to initViewPager, which builds one
 * titled fragment per aspect, connects the pager to the tab strip and selects the recorded tab.
 * The search field does not take text; it only opens the search screen.
 */
package com.rd.buildeducationxzteacher.module_habit.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.baseline.framework.logic.InfoResult;
import com.flyco.tablayout.SlidingTabLayout;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.HabitAspect;
import com.rd.buildeducationxzteacher.model.TabLayoutInfo;
import com.rd.buildeducationxzteacher.module_habit.fragment.HabitClassroomFragment;
import com.rd.buildeducationxzteacher.module_habit.logic.HabitLogic;
import com.rd.buildeducationxzteacher.ui.center.adapter.FragmentViewPagerAdapter;
import com.rd.buildeducationxzteacher.util.MyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定课堂集合
 */
public class HabitClassroomListActivity extends AppBasicActivity implements OnItemClickListener {

    private List<TabLayoutInfo> tabLayoutInfoList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Index of the tab to select once the pages are built; HabitActivity passes the tapped course
     * position or 0, and 0 is also the default when no extra is given.
     */
    private int currentFragmentFragNO = 0;

    private HabitLogic habitLogic;


    private ViewPager mViewPager;
    private SlidingTabLayout tabs;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_habit_classroom_list;
    }

    @Override
    protected void initView() {
        setTitleBar(true, true, false);
        tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        // 初始化ViewPager
        mViewPager = (ViewPager) findViewById(R.id.vPager);
        habitLogic = (HabitLogic) registLogic(new HabitLogic(this, this));

        searchEt.setHint(getString(R.string.please_input_key_word));
        searchEt.clearFocus();
        // Made non-focusable so a tap opens HabitClassroomSearchActivity instead of letting the
        // user type here.
        searchEt.setFocusable(false);
        searchEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HabitClassroomListActivity.this, HabitClassroomSearchActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        currentFragmentFragNO = getIntent().getIntExtra("position", 0);
        // Reads the current class directly, so a current class must be set before this screen
        // opens.
        habitLogic.getHabitGoodList(MyDroid.getsInstance().getCurrentClassInfo().getClassID(),"");
        showProgress(getString(R.string.loading_text));
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            //自定课堂
            case R.id.habit_good_list:
                hideProgress();
                refreshData(msg);
                break;
        }
    }

    private void refreshData(Message msg) {
        if (checkResponse(msg)) {
            try {
                InfoResult<List<HabitAspect>> infoResult = (InfoResult<List<HabitAspect>>) msg.obj;
                // With null data no pages are built and the pager stays empty.
                if (infoResult.getData() != null) {
                    initViewPager(infoResult.getData());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    private void initViewPager(List<HabitAspect> aspectList) {
        //设置标题和fragment，标题ID设置的是序号
        HabitAspect aspect;
        for (int i = 0; i < aspectList.size(); i++) {
            aspect = aspectList.get(i);
            //标题
            TabLayoutInfo tabLayoutInfo = new TabLayoutInfo();
            // Section ids are 1-based position strings, so the third aspect gets "3".
            tabLayoutInfo.setSectionID((i + 1) + "");
            tabLayoutInfo.setSectionName(aspect.getName());
            tabLayoutInfoList.add(tabLayoutInfo);
            //fragment
            HabitClassroomFragment habitClassroomFragment = HabitClassroomFragment.newInstance("HabitClassroom", aspect.getHabitInfoOutData());
            fragmentList.add(habitClassroomFragment);
        }
        FragmentViewPagerAdapter fragmentViewPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragmentList, tabLayoutInfoList);
        mViewPager.setAdapter(fragmentViewPagerAdapter);
        // The offscreen limit equals the page count, so every page's fragment is kept once it has
        // been created.
        mViewPager.setOffscreenPageLimit(fragmentList.size());

        // With fewer than 4 tabs, each tab gets a fixed width based on a third of the screen. For
        // example, a display 1080 px wide passes 360 px to px2dip, and the tab is then 5 less and
        // the indicator 20 less than the result.
        if (tabLayoutInfoList.size() < 4) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            float fragementWidth = MyUtil.px2dip(this, (size.x) / 3);
            tabs.setTabWidth(fragementWidth - 5);
            tabs.setIndicatorWidth(fragementWidth - 20);
        }
        // 设置ViewPager给TabLayout
        tabs.setViewPager(mViewPager, getTabText());
        // 基于TAB选项卡,设置选项卡停留在哪一个
        tabs.setCurrentTab(currentFragmentFragNO, false);
    }

    /**
     * Labels come out in the same order as tabLayoutInfoList, so label i names page i.
     */
    private String[] getTabText() {
        String[] tabText = new String[tabLayoutInfoList.size()];

        for (int i = 0; i < tabLayoutInfoList.size(); i++) {
            tabText[i] = tabLayoutInfoList.get(i).getSectionName();
        }
        return tabText;
    }
}
