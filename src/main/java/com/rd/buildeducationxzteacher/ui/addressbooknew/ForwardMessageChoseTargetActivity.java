/*
 * Lets the user pick where to forward a message from four address-book tabs (parents, colleagues,
 * groups and recent) in a swipeable pager, with a search button in the title bar. initView sets up
 * the title bar and finds the tab strip and pager. initData then builds the four fragments, flags
 * each with a "transpond" argument, and wires them to the pager and the tabs. Tab taps and page
 * swipes are kept in step in both directions, and reaching the last tab asks the recent-contacts
 * fragment to load its data.
 */
package com.rd.buildeducationxzteacher.ui.addressbooknew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.UserInfoChangEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.ui.addressbooknew.fragment.AddressColleagueFragment;
import com.rd.buildeducationxzteacher.ui.addressbooknew.fragment.AddressGroupFragment;
import com.rd.buildeducationxzteacher.ui.addressbooknew.fragment.AddressParentFragment;
import com.rd.buildeducationxzteacher.ui.addressbooknew.fragment.AddressRecentFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForwardMessageChoseTargetActivity extends AppBasicActivity implements View.OnClickListener {
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    private AddressParentFragment addressParentFragment;
    private AddressColleagueFragment addressColleagueFragment;
    private AddressGroupFragment addressGroupFragment;
    private AddressRecentFragment addressRecentFragment;
    /**
     * Titles must match mFragments in order and count, because the adapter and the tab strip both
     * index by position.
     */
    private String[] addressTitles = new String[]{"家长", "同事", "群", "最近"};
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private MyPagerAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.forward_message_chose_target;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "选择联系人", true);
        setLeftText(R.string.cancel);
        setRightDrawable(R.mipmap.address_book_search);
        // Only the right button gets this listener here, but onClick still handles the left button
        // id.
        setRightListener(this);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    /**
     * Relies on viewPager and tabLayout having been found by initView first.
     */
    @Override
    protected void initData() {
        addressParentFragment = new AddressParentFragment();
        addressColleagueFragment = new AddressColleagueFragment();
        addressGroupFragment = new AddressGroupFragment();
        addressRecentFragment = new AddressRecentFragment();
        // All four fragments share this one Bundle object and read the same flag from it.
        Bundle bundle = new Bundle();
        bundle.putBoolean("transpond", true);
        addressParentFragment.setArguments(bundle);
        addressColleagueFragment.setArguments(bundle);
        addressGroupFragment.setArguments(bundle);
        addressRecentFragment.setArguments(bundle);
        mFragments.add(addressParentFragment);
        mFragments.add(addressColleagueFragment);
        mFragments.add(addressGroupFragment);
        mFragments.add(addressRecentFragment);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        // A limit of 3 keeps all four pages alive, since that covers the current page plus its
        // three neighbours.
        viewPager.setOffscreenPageLimit(3);
        // The tab strip takes its titles from the array passed here, which is the same array
        // getPageTitle reads.
        tabLayout.setViewPager(viewPager, addressTitles);
        setListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                onBackPressed();
                break;
            case R.id.title_right_btn:
                // Opens the search screen in forwarding mode, marked as neither inside a chat nor
                // building a group chat.
                startActivity(new Intent(this, AddressBookSearchNewActivity.class).putExtra("isChatting",false).putExtra("isGroupChat", false).putExtra("isForwardMessage", true));
                break;
        }
    }

    private void setListener() {
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
                // The last index (3 with four fragments) is the recent tab, so a tab added after
                // it would move this refresh trigger.
                if (position == mFragments.size() - 1) {
                    addressRecentFragment.requestData();
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors a swipe onto the tab strip, the counterpart of the setCurrentItem call
                // in onTabSelect.
                tabLayout.setCurrentTab(position);
                if (position == mFragments.size() - 1) {
                    addressRecentFragment.requestData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * getItem hands back the prebuilt fragments from mFragments rather than creating new ones, and
     * getCount follows that list's size.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return addressTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    /**
     * Receives UserInfoChangEven events on the main thread and ignores a null event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(UserInfoChangEven even) {
        if (even != null) {
            even.getMsgWhat();
        }

    }
}
