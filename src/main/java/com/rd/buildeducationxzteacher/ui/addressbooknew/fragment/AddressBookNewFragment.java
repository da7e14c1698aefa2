/*
 * Shows the address book screen as a pager with two tabs, one listing parents and one listing
 * colleagues, both in plain browsing mode with no selection and no group building. onViewCreated
 * registers on the default EventBus, then finds the views, builds the pages and wires the search
 * button in that order, because initData needs the pager and tab views that initView finds.
 * onDestroyView undoes the registration.
 */
package com.rd.buildeducationxzteacher.ui.addressbooknew.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.UserInfoChangEven;
import com.rd.buildeducationxzteacher.basic.MyBaseFragment;
import com.rd.buildeducationxzteacher.ui.addressbooknew.AddressBookSearchNewActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddressBookNewFragment extends MyBaseFragment {

    private Toolbar toolbar;
    private ImageView ivSearch;
    private TextView tvAddGroup;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private AddressParentFragment addressParentFragment;
    private AddressColleagueFragment addressColleagueFragment;
    /**
     * Tab titles, paired by index with mFragments; getPageTitle reads this array directly, so it
     * needs at least as many entries as mFragments holds.
     */
    private String[] addressTitles = {"家长", "同事"};
    private MyPagerAdapter mAdapter;
    /**
     * Page fragments that the adapter returns from getItem; cleared before refilling, so a second
     * initData call does not leave four pages.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflate(inflater, container, R.layout.fragment_address_book_new, this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering here and unregistering in onDestroyView keeps one registration per view;
        // EventBus refuses to register the same subscriber twice.
        EventBus.getDefault().register(this);
        initView();
        initData();
        setListener();
    }

    private void initView() {
        toolbar = getView().findViewById(R.id.toolBar);
        ivSearch = getView().findViewById(R.id.iv_search);
        tvAddGroup = getView().findViewById(R.id.tv_right);
        // Applies the base class's status-bar handling to the toolbar once it has been found.
        mImmersionBar.titleBar(toolbar).init();
        tabLayout = getView().findViewById(R.id.tabs);
        viewPager = getView().findViewById(R.id.viewPager);
    }

    private void initData() {
        addressParentFragment = new AddressParentFragment();
        addressColleagueFragment = new AddressColleagueFragment();
        // Both pages share one Bundle that sets only isGroupChat, so the colleague page reads
        // isSendNotify and transpond as false and gets no preselected list.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isGroupChat", false);
        addressParentFragment.setArguments(bundle);
        addressColleagueFragment.setArguments(bundle);
        mFragments.clear();
        mFragments.add(addressParentFragment);
        mFragments.add(addressColleagueFragment);
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(mAdapter);
        // With two pages, a limit of one keeps both alive, so switching tabs does not rebuild
        // either list.
        viewPager.setOffscreenPageLimit(1);
        // Must run after setAdapter, because the tab strip builds its tabs from the pager and
        // labels them with addressTitles.
        tabLayout.setViewPager(viewPager, addressTitles);
    }

    private void setListener() {
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search screen in the same plain browsing mode the tabs use: not for
                // chatting and not for building a group.
                startActivity(new Intent(getActivity(), AddressBookSearchNewActivity.class)
                        .putExtra("isChatting", false)
                        .putExtra("isGroupChat", false));
            }
        });
    }

    /**
     * Serves the fragments already built in mFragments instead of creating new ones in getItem;
     * the child fragment manager ties them to this fragment's lifecycle.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        MyPagerAdapter(FragmentManager fm) {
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
     * Receives user-info change events on the main thread and ignores null events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(UserInfoChangEven even) {
        if (even == null) {
            return;
        }
        even.getMsgWhat();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
