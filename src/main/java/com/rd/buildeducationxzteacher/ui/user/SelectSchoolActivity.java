/*
 * Shows the schools that LoginLogic.schoolDataList returns for the user passed in the intent,
 * filters them by the search field, and returns the tapped school to the caller. Two lists are
 * kept: schoolInfos holds the full server result, and schoolInfosShow holds the subset the adapter
 * displays. Each change rebuilds the shown list and notifies the adapter. Data loads once on start
 * and again on pull-to-refresh, and both replies go through onResponse into getResult. Picking an
 * item sets RESULT_OK with the SchoolInfo under the key schoolInfo, then finishes.
 */
package com.rd.buildeducationxzteacher.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.login.LoginLogic;
import com.rd.buildeducationxzteacher.model.SchoolInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.user.adapter.SelectSchoolsAdapter;
import com.rd.buildeducationxzteacher.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择学校时使用的activity，里面包含关键词模糊查询，所有学校列表。
 */

public class SelectSchoolActivity extends BasicActivity implements View.OnClickListener, OnItemClickListener {
    private XRecyclerView schoolsRv;
    /**
     * The full list from the last successful reply. It is never displayed directly, only copied or
     * filtered into schoolInfosShow.
     */
    private List<SchoolInfo> schoolInfos = new ArrayList<>();
    /**
     * The list given to the adapter. The code clears and refills it in place and then calls
     * notifyDataSetChanged.
     */
    private List<SchoolInfo> schoolInfosShow = new ArrayList<>();
    private LoginLogic loginLogic;
    private SelectSchoolsAdapter selectSchoolsAdapter;
    private UserInfo userInfo;
    private String schoolId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_school);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        loginLogic = (LoginLogic) registLogic(new LoginLogic(this, this));
        try {
            // Without a userInfo extra, initData loads nothing and pull-to-refresh ends at once.
            userInfo = (UserInfo) this.getIntent().getSerializableExtra("userInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
        initData();
    }

    private void initView() {
        setTitleBar(true, true, false);
        schoolsRv = (XRecyclerView) findViewById(R.id.activity_select_school_rv);
        initRecyclerView();
        searchData();
    }

    /**
     * 搜索的逻辑的实现。
     * 当编辑框中有字符的时候，就开始根据关键词搜索；否则列表展示全部的学校。
     */
    private void searchData() {
        //搜索数据
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The shown list is rebuilt from scratch on every edit, so filtering always runs
                // against the full list, not the previous result.
                schoolInfosShow.clear();
                if (!StringUtils.isEmpty(searchEt.getText().toString())) {
                    //有过滤关键词
                    if (schoolInfos != null && schoolInfos.size() > 0) {
                        for (SchoolInfo schoolInfo : schoolInfos) {
                            // Matching is a case-insensitive substring test on the trimmed
                            // keyword, so " east " matches "East Hill School". The emptiness check
                            // above uses the untrimmed text, so a field holding only spaces is
                            // treated as a keyword that trims to "" and matches every school.
                            if (schoolInfo.getSchoolName().toLowerCase().contains(searchEt.getText().toString().toLowerCase().trim())) {
                                //有过滤关键词，才显示
                                schoolInfosShow.add(schoolInfo);
                            }
                        }
                    }
                } else {
                    //没有过滤关键词，则显示全部
                    schoolInfosShow.addAll(schoolInfos);
                }
                selectSchoolsAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initRecyclerView() {
        //初始化recyclerview的样式
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        schoolsRv.setLayoutManager(linearLayoutManager);
        schoolsRv.setRefreshProgressStyle(22);
        schoolsRv.setLoadingMoreProgressStyle(7);
        schoolsRv.setArrowImageView(R.mipmap.ic_arrow);
        selectSchoolsAdapter = new SelectSchoolsAdapter(this, schoolInfosShow, R.layout.item_select_schools_layout);
        selectSchoolsAdapter.setItemCliclkListener(this);
        schoolsRv.setAdapter(selectSchoolsAdapter);
        //这儿暂时只要下拉刷新，不要上拉加载更多
        schoolsRv.setLoadingMoreEnabled(false);
        schoolsRv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // refreshComplete is still called when there is no user, so the refresh indicator
                // stops even though no request is made.
                if (userInfo != null) {
                    loginLogic.schoolDataList(userInfo.getUserID(), userInfo.getuRole());
                } else {
                    schoolsRv.refreshComplete();
                }
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    private void initData() {
        if (userInfo != null) {
            // The progress dialog shown here is hidden in onResponse. Pull-to-refresh requests
            // skip it and use the refresh header instead.
            showProgress(getString(R.string.loading_text));
            loginLogic.schoolDataList(userInfo.getUserID(), userInfo.getuRole());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onItemClick(View view, int postion) {
        // An out-of-range position makes get throw; the catch swallows it and the screen stays
        // open.
        if (view == null) return;
        switch (view.getId()) {
            case R.id.item_select_schools_ll:
                try {
                    Intent intent = new Intent();
                    // Indexes the filtered list, because that is what the adapter displays.
                    SchoolInfo schoolInfo = schoolInfosShow.get(postion);
                    intent.putExtra("schoolInfo", schoolInfo);
                    setResult(RESULT_OK, intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.schoolDataList:
                hideProgress();
                // The initial load and every refresh end here, so both the dialog and the refresh
                // header stop whether or not the reply succeeded.
                schoolsRv.refreshComplete();
                getResult(msg);
                break;
        }
    }

    private void getResult(Message msg) {
        if (checkResponse(msg)) {
            try {
                // Both lists are cleared before the data is read, so a successful reply with null
                // data leaves them empty.
                schoolInfos.clear();
                schoolInfosShow.clear();
                InfoResult infoResult = (InfoResult) msg.obj;
                if (infoResult.getData() != null) {
                    schoolInfos.addAll((Collection<SchoolInfo>) infoResult.getData());
                    // The full result goes into the shown list even if the search field holds a
                    // keyword; the filter applies again only on the next edit.
                    schoolInfosShow.addAll((Collection<SchoolInfo>) infoResult.getData());
                    selectSchoolsAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
