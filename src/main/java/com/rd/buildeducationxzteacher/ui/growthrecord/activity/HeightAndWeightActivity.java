/*
 * Hosts three fragments for the child passed in the intent: a record list, a height curve and a
 * weight curve, shown in a ViewPager under a sliding tab strip. Each fragment gets the same
 * childInfo bundle and the dossier ID from the intent. The title bar's right button opens
 * AddHeightDataActivity; when that returns RESULT_OK, the record fragment reloads from the server.
 * showDeleteDialog lets outside callers route deletions to the record fragment.
 */
package com.rd.buildeducationxzteacher.ui.growthrecord.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.util.IntentUtil;
import com.flyco.tablayout.SlidingTabLayout;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.model.TabLayoutInfo;
import com.rd.buildeducationxzteacher.ui.center.adapter.FragmentViewPagerAdapter;
import com.rd.buildeducationxzteacher.ui.growthrecord.fragment.HeightFragment;
import com.rd.buildeducationxzteacher.ui.growthrecord.fragment.RecordFragment;
import com.rd.buildeducationxzteacher.ui.growthrecord.fragment.WeightFragment;
import com.rd.buildeducationxzteacher.ui.view.DefaultTransformer;
import com.rd.buildeducationxzteacher.ui.view.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：身高体重界面
 */
public class HeightAndWeightActivity extends BasicActivity implements View.OnClickListener {
    /**
     * Indices into menus, matching the order in which the fragments are added to fragmentList.
     */
    private static final int TYPE_RECORD = 0;
    private static final int TYPE_HEIGHT = 1;
    private static final int TYPE_WEIGHT = 2;
    /**
     * Request code for AddHeightDataActivity; only an OK result under this code triggers a reload.
     */
    private final int REQUEST_CODE_FOR_WEIGHT = 1;


    private SlidingTabLayout tabs;
    /**
     * Never assigned here, so it stays 0 and the pager opens on the record list.
     */
    private int currentFragmentFragNO;//当前选中的页面序号
    private RecordFragment mRecordFragment;
    private WeightFragment mWeightFragment;
    private HeightFragment mHeightFragment;
    /**
     * ViewPage适配器
     */
    private FragmentViewPagerAdapter fragmentViewPagerAdapter;
    /**
     * 主界面
     */
    private HackyViewPager mViewPager;
    /**
     * ViewPage界面集合
     */
    private List<Fragment> fragmentList;
    private String[] menus = {"记录列表", "身高曲线", "体重曲线"};
    /**
     * Dossier ID from the intent, handed to every fragment before the adapter attaches them.
     */
    private String mCurrentSelectedDossierId;

    private List<TabLayoutInfo> mTabLayoutInfo = new ArrayList();

    private ChildInfo childInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_height_weight_layout);
        // Read before initView because initViewPager packs it into the fragments' argument bundle.
        childInfo = getIntent().getParcelableExtra("childInfo");
        initView();
    }

    private void initView() {
        setTitleBar(true, getResources().getString(R.string.height_weight), true);
        mCurrentSelectedDossierId = getIntent().getStringExtra("dossierId");

        // The right title button gets a write icon and opens the add-data screen through onClick.
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.iv_write, 0, 0, 0);
        rightBtn.setOnClickListener(this);
        leftBtn.setOnClickListener(this);
        llLeft.setOnClickListener(this);
        initViewPager();
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // One bundle instance is set as the arguments of all three fragments, so they share it.
        Bundle bundle = new Bundle();
        bundle.putParcelable("childInfo", childInfo);
        //viewPage界面集合
        fragmentList = new ArrayList<>();
        //添加Fragment
        mRecordFragment = new RecordFragment();
        mRecordFragment.setArguments(bundle);
        mRecordFragment.setmCurrentSelectedDossierId(mCurrentSelectedDossierId);
        mHeightFragment = new HeightFragment();
        mHeightFragment.setArguments(bundle);
        mHeightFragment.setmCurrentSelectedDossierId(mCurrentSelectedDossierId);
        mWeightFragment = new WeightFragment();
        mWeightFragment.setArguments(bundle);
        mWeightFragment.setmCurrentSelectedDossierId(mCurrentSelectedDossierId);
        fragmentList.add(mRecordFragment);
        fragmentList.add(mHeightFragment);
        fragmentList.add(mWeightFragment);
        // Section IDs count from 1: for example, i = 0 gives section "1" with the record-list
        // name.
        for (int i = 0; i < 2; i++) {
            TabLayoutInfo tabLayoutInfo = new TabLayoutInfo();
            tabLayoutInfo.setSectionID(String.valueOf(i + 1));
            switch (i) {
                case TYPE_RECORD:
                    tabLayoutInfo.setSectionName(menus[TYPE_RECORD]);
                    break;
                case TYPE_HEIGHT:
                    tabLayoutInfo.setSectionName(menus[TYPE_HEIGHT]);
                    break;
                case TYPE_WEIGHT:
                    tabLayoutInfo.setSectionName(menus[TYPE_WEIGHT]);
                    break;
                default:
                    break;
            }
            mTabLayoutInfo.add(tabLayoutInfo);
        }
        tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        mViewPager = (HackyViewPager) findViewById(R.id.viewpager);
        mViewPager.setPageTransformer(true, new DefaultTransformer());
        //创建ViewPageAdapter
        fragmentViewPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragmentList,
                                                                mTabLayoutInfo);
        mViewPager.setAdapter(fragmentViewPagerAdapter);
        mViewPager.setCurrentItem(currentFragmentFragNO, false);
        // A limit of 3 covers all three pages, so their fragments stay alive when tabs switch.
        mViewPager.setOffscreenPageLimit(3);
        // Tab titles come from menus here, not from the section names stored in mTabLayoutInfo.
        tabs.setViewPager(mViewPager, menus);
        mViewPager.setLocked(true);
    }

    /**
     * Lets other components reach the record fragment's delete dialog through the activity; it
     * does nothing if that fragment was never created.
     */
    public void showDeleteDialog(String recordId) {
        if (mRecordFragment != null) {
            mRecordFragment.showDeleteDialog(recordId);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.title_left_btn: {
                // Leaving through the back button always reports RESULT_OK to the caller.
                setResult(RESULT_OK);
                finish();
                break;
            }
            case R.id.title_right_btn: {
                //添加
                Bundle bundle = new Bundle();
                bundle.putParcelable("childInfo", childInfo);
                IntentUtil.startActivityForResult(this, AddHeightDataActivity.class, REQUEST_CODE_FOR_WEIGHT, bundle);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_FOR_WEIGHT) {
                if (mRecordFragment != null) {
                    // Passes true to the record fragment's loader so it fetches again and shows
                    // the newly added entry.
                    mRecordFragment.getDataFromServer(true);
                }
            }
        }
    }
}
