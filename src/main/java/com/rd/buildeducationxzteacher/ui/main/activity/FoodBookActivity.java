/*
 * Shows a week of menus as seven pager tabs, with controls to step one week back or forward, jump
 * back to the current week, and pick a class from a drop-down. foodTabs is the shared list that
 * the header date, FoodPagerAdapter and every click handler read and rebuild. Each rebuild is
 * pushed to the adapter with setData, then toPositionViewpager refreshes the pages and moves to a
 * tab. initView must inflate the popup layout and find the name text view before initData runs,
 * and initData must fill foodTabs before the header and adapter read index 0.
 */
package com.rd.buildeducationxzteacher.ui.main.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.android.baseline.util.DateUtils;
import com.google.android.material.tabs.TabLayout;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.MyBaseActicity;
import com.rd.buildeducationxzteacher.model.ClassInfo;
import com.rd.buildeducationxzteacher.model.FoodTabLayoutInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.main.adapter.FoodPagerAdapter;
import com.rd.buildeducationxzteacher.ui.view.DecoratorViewPager;
import com.rd.buildeducationxzteacher.ui.view.DefaultTransformer;
import com.rd.buildeducationxzteacher.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxzteacher.ui.view.ViewPagerScroller;
import com.rd.buildeducationxzteacher.util.MyUtil;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FoodBookActivity extends MyBaseActicity implements View.OnClickListener {

    private TextView before;
    private TextView currentDate;
    private TextView after;
    private TabLayout mTabs;
    private DecoratorViewPager mViewPager;
    private ImageView dayIv;
    private FoodPagerAdapter mAdapter;

    /**
     * This field is not read by the shown methods; initData and the today handler each build their
     * own Calendar.
     */
    private Calendar calendar = Calendar.getInstance();
    private RelativeLayout nameView;
    private TextView mNameTextView;
    private View mParentView;
    private PopupWindowCtrlView mPopupWindow;
    private List<ClassInfo> mClassList = new ArrayList<>();
    private List<FoodTabLayoutInfo> foodTabs = new ArrayList<>();
    /**
     * Holds the page reported by the last onPageScrolled callback, so onPageSelected can tell how
     * far a selection jumped.
     */
    private int currentIndex;
    private static final int FIRST_DAY = 1;
    /**
     * beforeCount and afterCount always move in opposite directions, so afterCount is the negative
     * of beforeCount. Together they limit paging to three weeks on either side of the current
     * week, seven weeks in all.
     */
    private int beforeCount;
    private int afterCount;
    private Toolbar mToolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_book_layout);
        initView();
    }


    public void initView() {
        before = (TextView) findViewById(R.id.before_week_tv);
        currentDate = (TextView) findViewById(R.id.current_week_tv);
        after = (TextView) findViewById(R.id.after_week_tv);
        mTabs = (TabLayout) findViewById(R.id.food_tabs);
        mViewPager = (DecoratorViewPager) findViewById(R.id.food_vp);
        // The pager is given its parent view, which the custom DecoratorViewPager presumably uses
        // to manage touch handling with a scrolling parent.
        mViewPager.setNestedpParent((ViewGroup) mViewPager.getParent());
        dayIv = (ImageView) findViewById(R.id.school_write_img);
        dayIv.setImageResource(R.mipmap.shipu_today);

        //初始化布局
        mParentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_home_layout, null, false);
        ListView gradeListView = (ListView) mParentView.findViewById(R.id.lv_grade);

        // The clicked position indexes mClassList, the same list that initData hands to the popup,
        // so rows and classes line up.
        gradeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClassInfo infoBean = mClassList.get(position);
                if (infoBean != null) {
                    mNameTextView.setText(infoBean.getClassName());
                }
                dismissPopupWindow();
            }
        });

        nameView = (RelativeLayout) findViewById(R.id.name_view);
        mNameTextView = (TextView) findViewById(R.id.select_name);
        nameView.setOnClickListener(this);
        dayIv.setOnClickListener(this);
        before.setOnClickListener(this);
        after.setOnClickListener(this);
        // initData uses mParentView and mNameTextView, so it has to run after both are assigned
        // above.
        initData();
        // The header starts on the first tab, which is the Sunday of the current week.
        currentDate.setText(foodTabs.get(0).getCurrentData() + " " + foodTabs.get(0).getWeekDay());
        mViewPager.setPageTransformer(true, new DefaultTransformer());
        mTabs.setTabGravity(TabLayout.GRAVITY_CENTER);
        mTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        mAdapter = new FoodPagerAdapter(getSupportFragmentManager(), foodTabs);
        mViewPager.setAdapter(mAdapter);
        // Keeping three pages on each side alive means most of a week's fragments stay loaded
        // while swiping.
        mViewPager.setOffscreenPageLimit(3);

        // The value 1000 is passed to the custom scroller's setDuration, so tab switches animate
        // more slowly with an overshoot.
        setViewPagerScrollSpeed(mViewPager, 1000);
        mTabs.setupWithViewPager(mViewPager);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //获取当前位置
                currentIndex = position;
            }

            @Override
            public void onPageSelected(int position) {
                // When a selection jumps more than one page from the last scrolled position, the
                // page transformer is removed, so a long jump does not animate through every page
                // in between.
                if (Math.abs(position - currentIndex) > 1) {
                    mViewPager.setPageTransformer(false, null);
                }
                currentDate.setText(foodTabs.get(position).getCurrentData() + " " + foodTabs.get(position).getWeekDay());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }


    public void initData() {
        UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
        if (userInfo != null) {
            mClassList = userInfo.getClassList();
            // The popup is only created when the user has at least one class. If there are none,
            // mPopupWindow stays null and tapping the name view does nothing.
            if (mClassList != null && mClassList.size() > 0) {
                mPopupWindow = new PopupWindowCtrlView(this, mParentView, mClassList);
                mPopupWindow.setName(mNameTextView.getText().toString());
                ClassInfo infoBean = mClassList.get(0);

            }
        }
        Calendar calendar = Calendar.getInstance();
        // The dates start from the Sunday of this week. For example, on a Wednesday the calendar
        // steps back three days, then the loop adds seven tabs for Sunday through Saturday with
        // ids "1" to "7".
        setToFirstDay(calendar);
        for (int n = 0; n < 7; n++) {
            FoodTabLayoutInfo info = new FoodTabLayoutInfo();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            info.setId(String.valueOf(n + FIRST_DAY));
            info.setWeekDay(DateUtils.getWeek(dateFormat.format(calendar.getTime())));
            info.setCurrentData(dateFormat.format(calendar.getTime()));
            foodTabs.add(info);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }


    }


    /**
     * This walks back one day at a time until it reaches Sunday, and it returns immediately if the
     * day is already a Sunday. The calendar is changed in place.
     */
    private static void setToFirstDay(Calendar c) {
        while (c.get(Calendar.DAY_OF_WEEK) != c.SUNDAY)
            c.add(Calendar.DAY_OF_MONTH, -1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.name_view:
                //选择班级
                if (mPopupWindow != null) {
                    // The current class name is passed again before each showing, so the popup
                    // reflects a class picked since it was created.
                    mPopupWindow.setName(mNameTextView.getText().toString());
                    mPopupWindow.showAsDropDown(nameView);
                }
                break;
            case R.id.school_write_img:
                // This resets both week counters and rebuilds the current Sunday-to-Saturday week,
                // the same way initData does.
                beforeCount = 0;
                afterCount = 0;
                foodTabs.clear();
                Calendar mCal = Calendar.getInstance();
                setToFirstDay(mCal);
                for (int n = 0; n < 7; n++) {
                    FoodTabLayoutInfo info = new FoodTabLayoutInfo();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    info.setId(String.valueOf(n + FIRST_DAY));
                    info.setWeekDay(DateUtils.getWeek(dateFormat.format(mCal.getTime())));
                    info.setCurrentData(dateFormat.format(mCal.getTime()));
                    foodTabs.add(info);
                    mCal.add(Calendar.DAY_OF_MONTH, 1);
                }
                mAdapter.setData(foodTabs);
                String currentWeek = DateUtils.getWeek(MyUtil.getSystemsTime("yyyy-MM-dd"));
                // This compares each tab's weekday label with today's label to find today's tab,
                // then shows its date and moves the pager there.
                for (int i = 0; i < foodTabs.size(); i++) {

                    if (foodTabs.get(i).getWeekDay().equals(currentWeek)) {
                        currentDate.setText(foodTabs.get(i).getCurrentData() + " " + foodTabs.get(i).getWeekDay());
                        mViewPager.setPageTransformer(false, new DefaultTransformer());
                        toPositionViewpager(i);
                    }
                }

                break;
            case R.id.before_week_tv:
                beforeCount++;
                afterCount--;
                // A fourth step back is refused. The counters are clamped to 3 and -3 and the
                // method returns before foodTabs is touched, so the week on screen stays as it is.
                // For example, from 0/0 four taps give 1, 2, 3, then a refusal.
                if (beforeCount > 3) {
                    showToast("最多获取7周食谱");
                    beforeCount = 3;
                    afterCount = -3;
                    return;
                }
                // The new week is computed from the first date of the week on screen. It is read
                // before clear(), because clearing would empty the list it comes from.
                String beforeWeekDay = foodTabs.get(0).getCurrentData();
                foodTabs.clear();
                List<String> beforeDays = DateUtils.getBeforeSevenWeek(beforeWeekDay);
                for (int n = 0; n <beforeDays.size(); n++) {
                    FoodTabLayoutInfo info = new FoodTabLayoutInfo();
                    // Ids built here start at "0", while initData and the today handler use
                    // FIRST_DAY-based ids starting at "1".
                    info.setId(String.valueOf(n));
                    info.setWeekDay(DateUtils.getWeek(beforeDays.get(n)));
                    info.setCurrentData(beforeDays.get(n));
                    foodTabs.add(info);
                }
                currentDate.setText(foodTabs.get(0).getCurrentData() + " " + foodTabs.get(0).getWeekDay());
                mAdapter.setData(foodTabs);
                mViewPager.setPageTransformer(false, new DefaultTransformer());
                toPositionViewpager(0);
                break;
            case R.id.after_week_tv:
                beforeCount--;
                afterCount++;
                if (afterCount > 3) {
                    showToast("最多获取7周食谱");
                    beforeCount = -3;
                    afterCount = 3;
                    return;
                }
                // Stepping forward uses the last date on screen, and this mirrors the clamp on the
                // back button for three weeks ahead.
                String afterWeekDay = foodTabs.get(foodTabs.size() - 1).getCurrentData();
                List<String> afterDays = DateUtils.getAfterSevenWeek(afterWeekDay);
                foodTabs.clear();
                for (int n = 0; n < afterDays.size(); n++) {
                    FoodTabLayoutInfo info = new FoodTabLayoutInfo();
                    info.setId(String.valueOf(n));
                    info.setWeekDay(DateUtils.getWeek(afterDays.get(n)));
                    info.setCurrentData(afterDays.get(n));
                    foodTabs.add(info);
                }
                currentDate.setText(foodTabs.get(0).getCurrentData() + " " + foodTabs.get(0).getWeekDay());
                mAdapter.setData(foodTabs);
                mViewPager.setPageTransformer(false, new DefaultTransformer());
                toPositionViewpager(0);
                break;
        }
    }

    /**
     * 关闭对话框
     */
    private void dismissPopupWindow() {
        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        }
    }

    /**
     * This swaps ViewPager's private mScroller for a ViewPagerScroller with a 0.6 overshoot
     * interpolator through reflection. If the field is missing or cannot be set, the exception is
     * printed and the default scroller stays in place.
     */
    private void setViewPagerScrollSpeed(ViewPager viewPager, int speed) {
        try {
            Class<?> viewpager = ViewPager.class;
            Field scroller = viewpager.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            ViewPagerScroller interpolator = new ViewPagerScroller(viewPager.getContext(), new OvershootInterpolator(0.6f));

            scroller.set(viewPager, interpolator);
            interpolator.setDuration(speed);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    /**
     * viewpager跳转到指定位置
     */
    public void toPositionViewpager(int position) {
        try {
            // This tries to set the current item field reflectively before the adapter refresh.
            // Any exception is printed, and the refresh and setCurrentItem below still run.
            Field filed = mViewPager.getClass().getField("mCurItem");
            filed.setAccessible(true);
            filed.setInt(mViewPager, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 刷新页面后再跳转
        mAdapter.notifyDataSetChanged();
        // The adapter is notified before moving, so the pager shows pages built from the rebuilt
        // foodTabs rather than the old week.
        mViewPager.setCurrentItem(position);
    }
}
