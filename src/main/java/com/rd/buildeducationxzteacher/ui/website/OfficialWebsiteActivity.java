/*
 * Loads the school website's sections for the current class and shows each one as a tab backed by
 * its own fragment. initData shows progress and asks HomeLogic for the section list; the reply
 * comes back through onResponse under the getOfficialWebsiteSectionList ID, which hides the
 * progress and either shows the empty view or builds the pager. Each section's ID goes into its
 * fragment's arguments and its name becomes the tab title, both in list order.
 */
package com.rd.buildeducationxzteacher.ui.website;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.flyco.tablayout.SlidingTabLayout;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.logic.home.HomeLogic;
import com.rd.buildeducationxzteacher.model.TabLayoutInfo;
import com.rd.buildeducationxzteacher.ui.website.adapter.OfficialPagerAdapter;
import com.rd.buildeducationxzteacher.ui.website.fragment.OfficialWebsiteFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 掌上官网
 */
public class OfficialWebsiteActivity extends AppBasicActivity {
    @ViewInject(R.id.empty_view_rl)
    View emptyView;
    @ViewInject(R.id.tabs)
    SlidingTabLayout tabOfficial;
    @ViewInject(R.id.vPager)
    ViewPager vpOfficial;
    private List<TabLayoutInfo> tabInfoList = new ArrayList<TabLayoutInfo>();
    private HomeLogic homeLogic;
    private OfficialPagerAdapter officialPagerAdapter;
    private List<Fragment> fragmentList = new ArrayList<Fragment>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_official_website;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "掌上官网", false);
        // Must be set here, before initData calls requestData.
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));
    }

    @Override
    protected void initData() {
        showProgress(getString(R.string.loading_text));
        requestData();
    }

    private void requestData() {
        // Reads the class ID from the app singleton, so a current class must be set before this
        // screen opens.
        homeLogic.getOfficialWebsiteSectionList(MyDroid.getsInstance().getCurrentClassInfo().getClassID(), true);
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Messages with other IDs get only the base-class handling from the super call.
        if (msg.what == R.id.getOfficialWebsiteSectionList) {
            hideProgress();
            // When checkResponse fails, the empty view keeps whatever visibility it had.
            if (checkResponse(msg)) {
                InfoResult mInfoResult = (InfoResult) msg.obj;
                // A null list and an empty list both lead to the empty view.
                if (mInfoResult.getData() != null && ((List) mInfoResult.getData()).size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    tabInfoList.clear();
                    tabInfoList.addAll((List<TabLayoutInfo>) mInfoResult.getData());
                    if (tabInfoList.size() > 0) {
                        setViewPager();
                    }
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Fragments and titles are built in the same index order, so the fragment count always equals
     * the title count; for example sections A and B give two fragments with SectionID of A then B,
     * titled A and B.
     */
    private void setViewPager() {
        for (int i = 0; i < tabInfoList.size(); i++) {
            OfficialWebsiteFragment officialWebsiteFragment = new OfficialWebsiteFragment();
            Bundle bundle = new Bundle();
            bundle.putString("SectionID", tabInfoList.get(i).getSectionID());
            officialWebsiteFragment.setArguments(bundle);
            fragmentList.add(officialWebsiteFragment);
        }
        officialPagerAdapter = new OfficialPagerAdapter(getSupportFragmentManager(), fragmentList);
        vpOfficial.setAdapter(officialPagerAdapter);
        tabOfficial.setViewPager(vpOfficial, getTabText());
    }

    /**
     * One title per section from getSectionName; the array length always equals
     * tabInfoList.size().
     */
    private String[] getTabText() {
        String[] tabs = new String[tabInfoList.size()];
        for (int i = 0; i < tabInfoList.size(); i++) {
            tabs[i] = tabInfoList.get(i).getSectionName();
        }
        return tabs;
    }
}
