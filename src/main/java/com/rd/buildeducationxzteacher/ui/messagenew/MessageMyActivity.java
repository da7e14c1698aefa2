/*
 * Shows two pages, a received list and a released list, in a ViewPager under a hand-built two-tab
 * header made of text, an arrow icon and an underline. mSelectPosition is the shared state. Tab
 * taps set it and call setTabLayout, which restyles the header and moves the pager. A swipe sets
 * it in onPageSelected, which also clears edit mode on both pages, relabels the second title
 * button and closes both drop-down menus. The right title button opens MessageEditActivity, and
 * the second one toggles edit mode on whichever page is current.
 */
package com.rd.buildeducationxzteacher.ui.messagenew;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.ui.messagenew.fragment.MyReceiveFragment;
import com.rd.buildeducationxzteacher.ui.messagenew.fragment.MyReleaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 我的通知
 */
public class MessageMyActivity extends AppBasicActivity implements View.OnClickListener {
    @ViewInject(R.id.viewPager)
    ViewPager viewPager;
    @ViewInject(R.id.line_receive)
    View lineReceive;
    @ViewInject(R.id.line_release)
    View lineRelease;

    @ViewInject(R.id.tv_receive)
    TextView tvReceive;
    @ViewInject(R.id.iv_receive)
    ImageView ivReceive;

    @ViewInject(R.id.tv_release)
    TextView tvRelease;
    @ViewInject(R.id.iv_release)
    ImageView ivRelease;

    /**
     * Index of the current page: 0 is received and 1 is released. It must match the order in which
     * initData fills fragmentList.
     */
    private int mSelectPosition = 0;//当前选择显示的view

    /**
     * MyPagerAdapter.instantiateItem reassigns these fields, so they point at the instances the
     * FragmentManager actually shows. Those can differ from the ones built in initData when
     * existing fragments are reused.
     */
    private MyReceiveFragment myReceiveFragment;
    private MyReleaseFragment myReleaseFragment;
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected void initView() {
        setTitleBar(true, "我的通知", true);
        // Both the icon button and the second text button are routed to onClick, which tells them
        // apart by view id.
        setRightDrawable(R.mipmap.home_edit);
        setRightListener(this);
        setRightSecondText("管理");
        setRightSecondListener(this);
        // Styles the header for page 0 before any tap or swipe has happened.
        setTabLayout();
        setListener();
    }

    @Override
    protected void initData() {
        myReceiveFragment = new MyReceiveFragment();
        myReleaseFragment = new MyReleaseFragment();
        fragmentList.add(myReceiveFragment);
        fragmentList.add(myReleaseFragment);
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // A limit of 3 is more than the other pages there are, so both pages stay created while
        // the user swipes between them.
        viewPager.setOffscreenPageLimit(3);
    }

    /**
     * Restyles both tabs from mSelectPosition. The selected tab gets selected text, a blue arrow
     * and a visible underline; the other gets a black arrow and an INVISIBLE underline, which
     * keeps its layout space. A position other than 0 or 1 skips the restyle but still moves the
     * pager.
     */
    private void setTabLayout() {
        switch (mSelectPosition) {
            case 0://我的接收
                tvRelease.setSelected(false);
                tvReceive.setSelected(true);
                ivRelease.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_arrow_down_black));
                ivReceive.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_arrow_down_blue));
                lineRelease.setVisibility(View.INVISIBLE);
                lineReceive.setVisibility(View.VISIBLE);
                break;
            case 1://我的发布
                tvRelease.setSelected(true);
                tvReceive.setSelected(false);
                ivRelease.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_arrow_down_blue));
                ivReceive.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_arrow_down_black));
                lineRelease.setVisibility(View.VISIBLE);
                lineReceive.setVisibility(View.INVISIBLE);
                break;
        }
        // When this changes the page, the pager fires onPageSelected, so tab taps also get the
        // edit-mode and menu reset.
        viewPager.setCurrentItem(mSelectPosition);
    }

    /**
     * The right button adds, the second right button manages, and the two header rows switch
     * pages.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_btn://添加
                startActivity(new Intent(this, MessageEditActivity.class));
                break;
            case R.id.title_right_second_btn://管理
                changeChildEditStatus();
                break;
            case R.id.ll_receive:
                // Tapping the received tab while it is already selected toggles its drop-down
                // menu. The released tab has no menu toggle here.
                if (tvReceive.isSelected()) {
                    myReceiveFragment.setMenuStatus(!myReceiveFragment.getMenuStatus());
                }
                mSelectPosition = 0;
                setTabLayout();
                break;
            case R.id.ll_release:
                mSelectPosition = 1;
                setTabLayout();
                break;
        }
    }

    //关闭所有子菜单
    private void hideChildMenu() {
        // Runs after every edit-mode toggle and page change, so no menu stays open across them. It
        // has no null checks, so it relies on initData having created both fragments.
        myReleaseFragment.setMenuStatus(false);
        myReceiveFragment.setMenuStatus(false);
    }

    private void setListener() {
        findViewById(R.id.ll_release).setOnClickListener(this);
        findViewById(R.id.ll_receive).setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Edit mode is cleared on both pages before setDefaultEditStatus reads the current
            // one, so the label reflects the freshly cleared state.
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

    //设置默认编辑状态
    private void setDefaultEditStatus() {
        // Labels the second button from the current page's edit flag: 取消 while editing, 管理
        // otherwise.
        switch (mSelectPosition) {
            case 0:
                if (myReceiveFragment != null) {
                    setRightSecondText(myReceiveFragment.getEditStatus() ? "取消" : "管理");
                }
                break;
            case 1:
                if (myReleaseFragment != null) {
                    setRightSecondText(myReleaseFragment.getEditStatus() ? "取消" : "管理");
                }
                break;
        }
    }

    //修改子fragment编辑状态
    private void changeChildEditStatus() {
        // Flips only the current page's flag and relabels from the new value. For example, on page
        // 1 with editing off, one tap turns it on and shows 取消, and a second tap turns it off and
        // shows 管理.
        switch (mSelectPosition) {
            case 0:
                if (myReceiveFragment != null) {
                    myReceiveFragment.setEditStatus(!myReceiveFragment.getEditStatus());
                    setRightSecondText(myReceiveFragment.getEditStatus() ? "取消" : "管理");
                }
                break;
            case 1:
                if (myReleaseFragment != null) {
                    myReleaseFragment.setEditStatus(!myReleaseFragment.getEditStatus());
                    setRightSecondText(myReleaseFragment.getEditStatus() ? "取消" : "管理");
                }
                break;
        }
        hideChildMenu();
    }

    //重置所有编辑状态
    private void resetAllEditStatus() {
        // Clears edit mode on both pages, not just the one being left.
        if (myReleaseFragment != null) {
            myReleaseFragment.setEditStatus(false);
        }
        if (myReceiveFragment != null) {
            myReceiveFragment.setEditStatus(false);
        }
    }

    /**
     * Serves fragments straight from fragmentList, so its page count and order follow that list.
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
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns the fragment already held by the FragmentManager for this position, or
            // else the one from getItem. The instanceof checks capture whichever one it is.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (fragment instanceof MyReceiveFragment) {
                myReceiveFragment = (MyReceiveFragment) fragment;
            } else if (fragment instanceof MyReleaseFragment) {
                myReleaseFragment = (MyReleaseFragment) fragment;
            }
            return fragment;
        }

        /**
         * Empty titles, because the activity's own views draw the header.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_my;
    }
}
