/*
 * Shows website sections as tabs over a ViewPager, in a mode chosen by the "type" intent extra.
 * Type 0 loads the section list from the server through HomeLogic, and type 1 adds one local
 * section and hides the tab bar. afterSetContentView calls initView before setting the title and
 * initData, because the type-1 branch hides tabs, which initView looks up. tabLayoutInfos is the
 * list handed to HomePagerAdapter, and later updates change it in place and then notify the
 * adapter.
 */
package com.rd.buildeducationxzteacher.ui.main.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.flyco.tablayout.SlidingTabLayout;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.home.HomeLogic;
import com.rd.buildeducationxzteacher.model.ClassInfo;
import com.rd.buildeducationxzteacher.model.TabLayoutInfo;
import com.rd.buildeducationxzteacher.ui.main.adapter.HomePagerAdapter;
import com.rd.buildeducationxzteacher.ui.view.DefaultTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 幼儿园官网
 * </pre>
 */

public class PalmOfficialWebsiteActivity extends BasicActivity implements OnItemClickListener {


    /**
     * Tab bar tied to mViewPager once sections arrive; hidden for type 1 and whenever there is at
     * most one section.
     */
    public SlidingTabLayout tabs;
    private ViewPager mViewPager;
    private HomePagerAdapter pagerAdapter;
    private HomeLogic homeLogic;
    /**
     * 0集团官网;1本校园动态
     **/
    private int type;
    private View emptyView;

    /**
     * Never reassigned; it is cleared and refilled in place and followed by notifyDataSetChanged.
     */
    private List<TabLayoutInfo> tabLayoutInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_palm_official_layout);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));
        // Defaults to 0 when the extra is missing.
        type = getIntent().getIntExtra("type", 0);
        initView();
        if (type == 0) {
            setTitleBar(true, "集团官网", false);
        } else {
            setTitleBar(true, "校园动态", false);
            tabs.setVisibility(View.GONE);
        }
        initData();
    }


    public void initView() {
        emptyView = findViewById(R.id.empty_view_ll);
        emptyView.setVisibility(View.GONE);
        tabs = findViewById(R.id.tabs);
        mViewPager = findViewById(R.id.vPager);
        // The adapter is created while the list is still empty; pages appear only after initData
        // or onResponse fills it.
        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), tabLayoutInfos, type);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setPageTransformer(true, new DefaultTransformer());
        mViewPager.setOffscreenPageLimit(1);
    }

    /**
     * Returns the section names in list order, one per tab; an empty list gives an empty array.
     */
    private String[] getTabText() {
        String[] studentTitle = new String[tabLayoutInfos.size()];
        for (int i = 0; i < tabLayoutInfos.size(); i++) {
            studentTitle[i] = tabLayoutInfos.get(i).getSectionName();
        }
        return studentTitle;
    }

    public void initData() {
        // Nothing is loaded when the user is not logged in, so the pager stays empty.
        if (MyDroid.getsInstance().isLogined()) {
            showProgress(getString(R.string.loading_text));
            if (type == 1) {
                // Type 1 needs no request: one section with ID "0" and an empty name is added and
                // progress is hidden at once.
                TabLayoutInfo tabLayoutInfo = new TabLayoutInfo();
                tabLayoutInfo.setSectionID("0");
                tabLayoutInfo.setSectionName("");
                tabLayoutInfos.add(tabLayoutInfo);
                pagerAdapter.notifyDataSetChanged();
                hideProgress();
            } else {
                requestData(false);
            }
        }
    }

    /**
     * System-level users request sections with an empty class ID, and other users with the current
     * class ID. Without a current class no request is sent and progress is hidden.
     */
    private void requestData(boolean isRefresh) {
        /**** 系统级别用户*/
        if (MyDroid.getsInstance().isSystemLevelUser()) {
            showProgress(getString(R.string.loading_text));
            homeLogic.getOfficialWebsiteSectionList("", isRefresh);
        } else {
            ClassInfo classInfo = MyDroid.getsInstance().getCurrentClassInfo();
            if (classInfo != null) {
                String classId = classInfo.getClassID();
                showProgress(getString(R.string.loading_text));
                homeLogic.getOfficialWebsiteSectionList(classId, isRefresh);
            } else {
                hideProgress();
            }
        }
    }


    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Only the section list response is handled here; progress is hidden whether or not the
        // response passes checkResponse.
        if (msg.what == R.id.getOfficialWebsiteSectionList) {
            hideProgress();
            if (checkResponse(msg)) {
                InfoResult<List<TabLayoutInfo>> result = (InfoResult<List<TabLayoutInfo>>) msg.obj;
                if (result.getData() != null) {
                    tabLayoutInfos.clear();
                    tabLayoutInfos.addAll(result.getData());
                    // The tab titles come from the refilled list, so the tabs are bound after the
                    // list changes; three sections show a visible three-tab bar.
                    tabs.setViewPager(mViewPager, getTabText());
                    tabs.setVisibility(tabLayoutInfos.size() <= 1 ? View.GONE : View.VISIBLE);
                    pagerAdapter.notifyDataSetChanged();
                    emptyView.setVisibility(View.GONE);
                } else {
                    // Null data shows the empty view, and a response that fails checkResponse
                    // leaves every view as it was.
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    @Override
    public void onItemClick(View v, int position) {

    }
}
