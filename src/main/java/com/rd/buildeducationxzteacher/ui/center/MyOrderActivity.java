/*
 * Sets up seven tabbed pages served by MyOrderPagerAdapter, each tab paired with an integer type
 * code passed in through typeList. initViewPager fills mTabLayoutInfo and typeList in one loop, so
 * entry i of one belongs with entry i of the other. It then binds the pager and the tab strip. The
 * title bar's right button opens ManageAddressActivity unless ClickEventUtils reports that the
 * click should be dropped.
 */
package com.rd.buildeducationxzteacher.ui.center;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.flyco.tablayout.SlidingTabLayout;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.model.TabLayoutInfo;
import com.rd.buildeducationxzteacher.ui.center.adapter.MyOrderPagerAdapter;
import com.rd.buildeducationxzteacher.ui.view.DefaultTransformer;
import com.rd.buildeducationxzteacher.util.ClickEventUtils;
import com.rd.buildeducationxzteacher.util.MyUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyOrderActivity extends BasicActivity implements View.OnClickListener {
    public SlidingTabLayout tabs;
    /**
     * Tab positions from left to right; they are not the type codes sent to the pages.
     */
    private final int TAB_ALL = 0;
    private final int TAB_PAYMENT = 1;
    private final int TAB_SEND = 2;
    private final int TAB_RECEIVE = 3;
    private final int TAB_FINISH = 4;
    private final int TAB_CALCEL = 5;
    private final int TAB_RETURN = 6;
    private ViewPager mViewPager;
    private MyOrderPagerAdapter pagerAdapter;

    private List<TabLayoutInfo> mTabLayoutInfo = new ArrayList<TabLayoutInfo>();
    /**
     * Per-tab type codes in tab order: 0, 4, 6, 5, 1, 2, 3.
     */
    private List<Integer> typeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    private void initView() {
        setTitleBar(true, R.string.fragment_my_order, true);
        setRightEditText(getString(R.string.activity_my_order_title_right));
        setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result from needRaiseClickEvent drops this click; otherwise the address
                // screen is started.
                if(ClickEventUtils.needRaiseClickEvent()//判断是FastClick()
                ){return;}else{
                    Intent intent = new Intent(MyOrderActivity.this, ManageAddressActivity.class);
                    // Passes this activity's name under the key mFromWhere.
                    intent.putExtra("mFromWhere","MyOrderActivity");
                    startActivity(intent);
                }
            }
        });
        initViewPager();
    }

    private void initViewPager(){
        // The bound 7 covers each TAB_ constant once. A new tab needs both a higher bound and a
        // new case; otherwise that tab gets no name and typeList falls out of step with
        // mTabLayoutInfo.
        for (int i = 0; i < 7; i++) {
            TabLayoutInfo info = new TabLayoutInfo();
            info.setSectionID(String.valueOf(i + 1));
            switch (i) {
                // Each case names the tab and appends its type code. Only the first tab's code
                // equals its position: position 1 gets 4 and position 2 gets 6.
                case TAB_ALL:
                    info.setSectionName(getString(R.string.activity_my_order_title_all));
                    typeList.add(0);
                    break;
                case TAB_PAYMENT:
                    info.setSectionName(getString(R.string.activity_my_order_title_payment));
                    typeList.add(4);
                    break;
                case TAB_SEND:
                    info.setSectionName(getString(R.string.activity_my_order_title_send));
                    typeList.add(6);
                    break;
                case TAB_RECEIVE:
                    info.setSectionName(getString(R.string.activity_my_order_title_receive));
                    typeList.add(5);
                    break;
                case TAB_FINISH:
                    info.setSectionName(getString(R.string.activity_my_order_title_finish));
                    typeList.add(1);
                    break;
                case TAB_CALCEL:
                    info.setSectionName(getString(R.string.activity_my_order_title_cancel));
                    typeList.add(2);
                    break;
                case TAB_RETURN:
                    info.setSectionName(getString(R.string.activity_my_order_title_return));
                    typeList.add(3);
                    break;
            }
            mTabLayoutInfo.add(info);
        }
        tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        mViewPager = (ViewPager) findViewById(R.id.vPager);
        mViewPager.setPageTransformer(true, new DefaultTransformer());
        // Both lists go to the adapter together, matched by index.
        pagerAdapter = new MyOrderPagerAdapter(getSupportFragmentManager(), mTabLayoutInfo, typeList);
        mViewPager.setAdapter(pagerAdapter);
        // ViewPager raises any limit below 1 to its default of 1, so the neighbouring page is
        // still kept alive.
        mViewPager.setOffscreenPageLimit(0);

        // Titles come from getTabText in page order. No initial page is set, so the pager opens on
        // position 0, the all tab.
        tabs.setViewPager(mViewPager, getTabText());
    }
    /**
     * Collects the section names in tab order as the title array.
     */
    private String[] getTabText() {
        String[] temp = new String[mTabLayoutInfo.size()];
        for (int i = 0; i < mTabLayoutInfo.size(); i++) {
            temp[i] = mTabLayoutInfo.get(i).getSectionName();
        }
        return temp;
    }
    private void initData(){}

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
    }

    @Override
    public void onClick(View v) {
        if (v != null && !MyUtil.isFastClick()) {
            return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
