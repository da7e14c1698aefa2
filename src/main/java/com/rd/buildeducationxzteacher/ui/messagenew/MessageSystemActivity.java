/*
 * Shows system messages on two pages, all and pending, under a hand-built header, and on load
 * calls HomeLogic.readAllSystemNotifyList. When the reply with that id arrives in onResponse, it
 * posts NotifyEven(false) on the EventBus. Header taps and swipes set mSelectPosition, and
 * setTabLayout restyles the header and moves the pager. onPageSelected clears edit mode on both
 * pages, relabels the right title button and closes the all-page menu. The right button toggles
 * edit mode on the current page only.
 */
package com.rd.buildeducationxzteacher.ui.messagenew;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.NotifyEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.logic.home.HomeLogic;
import com.rd.buildeducationxzteacher.ui.messagenew.fragment.SystemAllFragment;
import com.rd.buildeducationxzteacher.ui.messagenew.fragment.SystemWaitFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 系统消息主界面
 */
public class MessageSystemActivity extends AppBasicActivity implements View.OnClickListener {

    @ViewInject(R.id.viewPager)
    ViewPager viewPager;

    @ViewInject(R.id.line_all)
    View lineAll;
    @ViewInject(R.id.line_wait)
    View lineWait;

    @ViewInject(R.id.tv_all)
    TextView tvAll;
    @ViewInject(R.id.iv_all)
    ImageView ivAll;

    @ViewInject(R.id.tv_wait)
    TextView tvWait;

    /**
     * Index of the current page: 0 is all and 1 is pending, matching the order of fragmentList.
     */
    private int mSelectPosition = 0;//当前选择显示的view
    private SystemAllFragment systemAllFragment;
    private SystemWaitFragment systemWaitFragment;
    private List<Fragment> fragmentList = new ArrayList<>();
    private HomeLogic homeLogic;

    @Override
    protected void initView() {
        setTitleBar(true, "系统消息", true);
        setRightText("管理");
        setRightListener(this);
        // initData calls homeLogic, so it depends on this assignment having run first.
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));
        setTabLayout();
        setListener();
    }

    @Override
    protected void initData() {
        systemAllFragment = new SystemAllFragment();
        systemWaitFragment = new SystemWaitFragment();
        fragmentList.add(systemAllFragment);
        fragmentList.add(systemWaitFragment);
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // A limit of 3 exceeds the other page count, so both pages stay created.
        viewPager.setOffscreenPageLimit(3);
        // Sent each time initData runs. The reply is handled in onResponse under the same id.
        homeLogic.readAllSystemNotifyList();
    }

    @Override
    public void onResponse(Message msg) {
        // super runs first so the base activity's handling still applies. Only the
        // readAllSystemNotifyList reply is acted on here.
        super.onResponse(msg);
        if (msg.what == R.id.readAllSystemNotifyList) {
            // Any subscriber of NotifyEven receives this event carrying false.
            EventBus.getDefault().post(new NotifyEven(false));
        }
    }

    private void setListener() {
        findViewById(R.id.ll_all).setOnClickListener(this);
        findViewById(R.id.ll_wait).setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Resets both edit flags before relabeling from the current page, then closes the
            // all-page menu and restyles the header.
            @Override
            public void onPageSelected(int position) {
                mSelectPosition = position;
                resetAllEditStatus();
                setDefaultEditStatus();
                hideChildMenu();
                setTabLayout();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_btn:
                changeChildEditStatus();//修改编辑状态
                break;
            case R.id.ll_all:
                // Tapping 全部 while it is selected toggles the all-page menu. 待办 has no arrow and
                // no menu toggle.
                if (tvAll.isSelected()) {
                    systemAllFragment.setMenuStatus(!systemAllFragment.getMenuStatus());
                }
                mSelectPosition = 0;
                setTabLayout();
                break;
            case R.id.ll_wait:
                mSelectPosition = 1;
                setTabLayout();
                break;
        }
    }


    /**
     * Only 全部 has an arrow, blue when selected and black otherwise. The underlines swap using
     * INVISIBLE, which keeps their layout space. A position other than 0 or 1 skips the restyle
     * but still moves the pager.
     */
    private void setTabLayout() {
        switch (mSelectPosition) {
            case 0://全部
                tvAll.setSelected(true);
                tvWait.setSelected(false);
                ivAll.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_arrow_down_blue));
                lineAll.setVisibility(View.VISIBLE);
                lineWait.setVisibility(View.INVISIBLE);
                break;
            case 1://待办
                tvAll.setSelected(false);
                tvWait.setSelected(true);
                ivAll.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_arrow_down_black));
                lineAll.setVisibility(View.INVISIBLE);
                lineWait.setVisibility(View.VISIBLE);
                break;
        }
        // If the page changes, onPageSelected fires, so header taps also reset edit mode and the
        // menu.
        viewPager.setCurrentItem(mSelectPosition);
    }

    //关闭所有子菜单
    private void hideChildMenu() {
        // Only the all page has a menu to close. This needs initData to have created
        // systemAllFragment.
        systemAllFragment.setMenuStatus(false);
    }

    //设置默认编辑状态
    private void setDefaultEditStatus() {
        // Labels the right button from the current page's edit flag: 取消 while editing, 管理
        // otherwise.
        switch (mSelectPosition) {
            case 0:
                if (systemAllFragment != null) {
                    setRightText(systemAllFragment.getEditStatus() ? "取消" : "管理");
                }
                break;
            case 1:
                if (systemWaitFragment != null) {
                    setRightText(systemWaitFragment.getEditStatus() ? "取消" : "管理");
                }
                break;
        }
    }

    //修改子fragment编辑状态
    private void changeChildEditStatus() {
        // Flips only the current page's flag and relabels from the new value. For example, on page
        // 0 with editing on, a tap turns it off and shows 管理, then the menu is closed.
        switch (mSelectPosition) {
            case 0:
                if (systemAllFragment != null) {
                    systemAllFragment.setEditStatus(!systemAllFragment.getEditStatus());
                    setRightText(systemAllFragment.getEditStatus() ? "取消" : "管理");
                }
                break;
            case 1:
                if (systemWaitFragment != null) {
                    systemWaitFragment.setEditStatus(!systemWaitFragment.getEditStatus());
                    setRightText(systemWaitFragment.getEditStatus() ? "取消" : "管理");
                }
                break;
        }
        hideChildMenu();
    }

    //重置所有编辑状态
    private void resetAllEditStatus() {
        // Clears edit mode on both pages, not just the one being left.
        if (systemAllFragment != null) {
            systemAllFragment.setEditStatus(false);
        }
        if (systemWaitFragment != null) {
            systemWaitFragment.setEditStatus(false);
        }
    }

    /**
     * instantiateItem is not overridden, so the fragment fields stay the instances built in
     * initData.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Empty titles, because the activity's own views draw the header.
            return "";
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_system;
    }
}
