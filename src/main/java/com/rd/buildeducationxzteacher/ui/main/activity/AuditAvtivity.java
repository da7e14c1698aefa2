/*
 * Builds an audit screen with two tabs, one AuditFragment for "通知" and one for "问卷", shown in a
 * ViewPager under a SlidingTabLayout. A title-bar filter button opens a dropdown of the two
 * entries built in initToobr. Picking one sets auditType and refreshes only the fragment on
 * screen. A page-change listener keeps currentFragment pointing at the visible tab so the filter
 * reaches it. The pager's page animation is slowed by installing a custom scroller through
 * reflection.
 */
package com.rd.buildeducationxzteacher.ui.main.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.flyco.tablayout.SlidingTabLayout;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.model.TabLayoutInfo;
import com.rd.buildeducationxzteacher.model.ToobarRightInfo;
import com.rd.buildeducationxzteacher.ui.center.adapter.FragmentViewPagerAdapter;
import com.rd.buildeducationxzteacher.ui.main.fragment.AuditFragment;
import com.rd.buildeducationxzteacher.ui.view.DefaultTransformer;
import com.rd.buildeducationxzteacher.ui.view.PopupWindowAddView;
import com.rd.buildeducationxzteacher.ui.view.ViewPagerScroller;
import com.rd.buildeducationxzteacher.util.MyUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 审核
 */
public class AuditAvtivity extends BasicActivity {

    public SlidingTabLayout tabs;//选项卡
    @ViewInject(R.id.bg_view)
    private View bgView;
    /**
     * Dropdown content view, inflated once and reused by every popup that showAddDialog creates.
     */
    private View mAdd;
    private PopupWindowAddView mAddPopupWindow;
    private List<ToobarRightInfo> mToobarRightInfo = new ArrayList<>();
    /**
     * Filter value handed to the current fragment; starts at "0" and becomes "1" or "2" once an
     * entry is picked.
     */
    private String auditType = "0";
    private ViewPager mViewPager;                   //ViewPager控件
    private FragmentViewPagerAdapter fragmentViewPagerAdapter;   //ViewPager适配器
    private List<Fragment> fragmentList;//tab内容页,
    private List<TabLayoutInfo> mTabLayoutInfo = new ArrayList<>();
    private Fragment currentFragment;//当前显示Fragment
    /**
     * Index of the visible tab, kept in step with currentFragment by the page-change listener.
     */
    private int currentFragmentFragNO = 0;  //当前显示页默认的序号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit_layout);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        setTitleBar(true, getResources().getString(R.string.audit_text), true);
        // The list inside this view gets its click listener once here, so every later popup built
        // on mAdd shares it.
        mAdd = LayoutInflater.from(this).inflate(R.layout.popupwindow_add_layout, null, false);
        ListView listView = mAdd.findViewById(R.id.lv_add);
        setRightEditText(getResources().getString(R.string.screening_text));
        rightEditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddDialog();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 maps to "1" and position 1 to "2"; any other position leaves
                // auditType unchanged.
                if (position == 0) {
                    auditType = "1";
                } else if (position == 1) {
                    auditType = "2";
                }
                dismissPopupWindow();
                // Only the visible tab is refreshed; the other tab does not get the new filter.
                if (currentFragment instanceof AuditFragment) {
                    ((AuditFragment) currentFragment).refreshData(auditType);
                }
            }
        });
        // The entries have to exist before the first showAddDialog passes them to the popup.
        initToobr();
        initView();
    }

    public void initToobr() {
        ToobarRightInfo info = new ToobarRightInfo();
        info.setName("已审核");
        info.setRes(R.mipmap.shenhe_saixuan_yishen);
        mToobarRightInfo.add(info);
        ToobarRightInfo info1 = new ToobarRightInfo();
        info1.setName("未审核");
        info1.setRes(R.mipmap.shenhe_saixuan_weishen);
        mToobarRightInfo.add(info1);
    }

    public void showAddDialog() {
        // A new popup is built on every tap, using the mAdd view and entry list shared with
        // afterSetContentView.
        mAddPopupWindow = new PopupWindowAddView(this, mAdd, mToobarRightInfo);
        mAddPopupWindow.setOutsideTouchable(true);
        mAddPopupWindow.setWidth(MyUtil.dip2px(this, 175));
        // The x offset is the screen width minus 185dp while the popup is 175dp wide, so on a
        // 360dp screen the offset is 175dp.
        mAddPopupWindow.showAsDropDown(rightEditBtn, MyUtil.getScreenWidth(this) - MyUtil.dip2px(this, 185), 0);
        if (bgView.getVisibility() == View.VISIBLE) {
            bgView.setVisibility(View.GONE);
        } else {
            bgView.setVisibility(View.VISIBLE);
        }
        // Dismissal by an outside touch or by a selection always hides the dim background again.
        mAddPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bgView.setVisibility(View.GONE);
            }
        });
    }

    /*
     * 关闭popupWindow
     */
    private void dismissPopupWindow() {
        if (mAddPopupWindow != null && mAddPopupWindow.isShowing()) {
            mAddPopupWindow.dismiss();
        }
    }

    public void initView() {
        fragmentList = new ArrayList<>();
        // The fragment order must match mTabLayoutInfo, since tab titles and pages are paired by
        // index.
        fragmentList.add(AuditFragment.newInstance("通知", "0", "0"));
        fragmentList.add(AuditFragment.newInstance("问卷", "0", "1"));
        TabLayoutInfo tabLayoutInfo = new TabLayoutInfo();
        tabLayoutInfo.setSectionID("1");
        tabLayoutInfo.setSectionName("通知");
        TabLayoutInfo tabLayoutInfo1 = new TabLayoutInfo();
        tabLayoutInfo1.setSectionID("2");
        tabLayoutInfo1.setSectionName("问卷");
        mTabLayoutInfo.add(tabLayoutInfo);
        mTabLayoutInfo.add(tabLayoutInfo1);
        tabs = findViewById(R.id.tabs);
        mViewPager = findViewById(R.id.vPager);
        mViewPager.setPageTransformer(true, new DefaultTransformer());
        fragmentViewPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragmentList, mTabLayoutInfo);
        mViewPager.setAdapter(fragmentViewPagerAdapter);
        mViewPager.setCurrentItem(this.currentFragmentFragNO, false);
        // Set directly because setting the first page here does not go through the page-change
        // listener attached later.
        currentFragment = fragmentList.get(currentFragmentFragNO);
        mViewPager.setOffscreenPageLimit(0);
        // Gives page switches a 1000 ms duration with a mild overshoot.
        setViewPagerScrollSpeed(mViewPager, 1000);
        // Tab titles come from mTabLayoutInfo, so it has to be filled before this call.
        tabs.setViewPager(mViewPager, getTabText());
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int pos) {
                currentFragmentFragNO = pos;
                currentFragment = fragmentList.get(currentFragmentFragNO);
            }
        });
    }

    private String[] getTabText() {
        // Builds the titles in list order, here "通知" then "问卷".
        String[] title = new String[mTabLayoutInfo.size()];
        for (int i = 0; i < mTabLayoutInfo.size(); i++) {
            title[i] = mTabLayoutInfo.get(i).getSectionName();
        }
        return title;
    }

    private void setViewPagerScrollSpeed(ViewPager viewPager, int dura) {
        Field mField;
        try {
            // ViewPager keeps its scroller in a private field named "mScroller", so reflection is
            // the only way to swap it.
            mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            ViewPagerScroller mScroller = new ViewPagerScroller(viewPager.getContext(), new OvershootInterpolator(0.6f));
            // The duration is set on the scroller after it is installed and applies to later page
            // scrolls.
            mField.set(viewPager, mScroller);
            mScroller.setDuration(dura);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Only delegates to the base class; nothing specific to this screen is released here.
        super.onDestroy();
    }

}
