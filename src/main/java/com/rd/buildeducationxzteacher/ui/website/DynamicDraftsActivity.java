/*
 * Shows a paged list of school article drafts for the current class and the user's school, loaded
 * through HomeLogic into DynamicDraftsAdapter inside a SmartRefreshLayout. Pull-to-refresh resets
 * pageNo to 1 and switches load-more back on, while load-more requests the current pageNo.
 * getSchoolArticleList advances pageNo after a non-empty page and, after an empty one, marks the
 * list as having no more data. Tapping a draft opens DynamicDraftsDetailActivity with that item
 * and isDraft set to true; the right button opens the same screen with a new item that carries
 * only the user's edit URL.
 */
package com.rd.buildeducationxzteacher.ui.website;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.home.HomeLogic;
import com.rd.buildeducationxzteacher.model.HomeListInfo;
import com.rd.buildeducationxzteacher.ui.website.adapter.DynamicDraftsAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态草稿箱
 */
public class DynamicDraftsActivity extends AppBasicActivity {

    @ViewInject(R.id.rv_dynamics_drafts)
    RecyclerView rvDynamicsDrafts;
    @ViewInject(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @ViewInject(R.id.empty_view_rl)
    View emptyView;
    private HomeLogic homeLogic;
    private DynamicDraftsAdapter dynamicDraftsAdapter;

    /**
     * Next page to request; raised after each non-empty reply and set back to 1 on every refresh
     * path.
     */
    private int pageNo = 1;
    /**
     * Pages received so far; the adapter is given this same list, and the item click indexes into
     * it.
     */
    private List<HomeListInfo> homeInfoList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_drafts;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "草稿", false);
        setCreateBtn();
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));

        initRefreshView();
        setDynamicDraftsAdapter();
    }

    @Override
    protected void initData() {
        // The progress dialog is shown only for this first load; every list reply hides it.
        showProgress(getString(R.string.loading_text));
        pageNo = 1;
        onRefreshData();
    }

    private void initRefreshView() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                smartRefreshLayout.setEnableLoadMore(true);
                pageNo = 1;
                onRefreshData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                onRefreshData();
            }
        });
    }

    private void setDynamicDraftsAdapter() {
        if (dynamicDraftsAdapter == null) {
            dynamicDraftsAdapter = new DynamicDraftsAdapter(this,
                    new ArrayList<>(),
                    R.layout.adapter_dynamic_drafts);
            rvDynamicsDrafts.setLayoutManager(new LinearLayoutManager(this));
            rvDynamicsDrafts.setAdapter(dynamicDraftsAdapter);
            dynamicDraftsAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    // isDraft=true tells the detail screen that it is opening an existing draft,
                    // unlike the create button, which sends no such extra.
                    startActivity(new Intent(DynamicDraftsActivity.this, DynamicDraftsDetailActivity.class)
                            .putExtra("HomeListInfo", (Serializable) homeInfoList.get(position))
                            .putExtra("isDraft", true));
                }
            });
        } else dynamicDraftsAdapter.notifyDataSetChanged();
    }

    private void setCreateBtn() {
        // The add icon appears only when the user has an edit URL, but the click listener below is
        // attached in every case.
        if (!TextUtils.isEmpty(MyDroid.getsInstance().getUserInfo().getSchoolArticleEditUrl())) {
            setRightDrawable(R.mipmap.add_icon);
        }
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank item carrying only the edit URL starts a new article.
                HomeListInfo homeListInfo = new HomeListInfo();
                homeListInfo.setSchoolArticleEditUrl(MyDroid.getsInstance().getUserInfo().getSchoolArticleEditUrl());
                startActivity(new Intent(DynamicDraftsActivity.this, DynamicDraftsDetailActivity.class)
                        .putExtra("HomeListInfo", homeListInfo));
            }
        });
    }

    private void onRefreshData() {
        // Unlike the campus list, no page size is sent, only the page number for the current class
        // and school.
        homeLogic.selectSchoolArticleEditedList(
                MyDroid.getsInstance().getCurrentClassInfo().getClassID(),
                MyDroid.getsInstance().getUserInfo().getSchool().getSchoolID(),
                String.valueOf(pageNo));
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.selectSchoolArticleEditedList:
                hideProgress();
                // Both spinners are stopped before success is checked, so a failed reply still
                // ends the animation.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                getSchoolArticleList(msg);
                break;
            // This path reloads page 1 without switching load-more back on.
            case R.id.refreshCampusDynamicsInfoList:
                pageNo = 1;
                onRefreshData();
                break;
            default:
                break;
        }
    }

    /**
     * 获取草稿箱列表
     */
    public void getSchoolArticleList(Message msg) {
        if (checkResponse(msg)) {
            List<HomeListInfo> infoList = (List<HomeListInfo>) ((InfoResult) msg.obj).getData();
            // Page 1 replaces the list and later pages append. Example: 10 drafts give pageNo 2;
            // an empty next page leaves pageNo at 2 and ends load-more.
            if (pageNo == 1) {
                homeInfoList.clear();
            }
            homeInfoList.addAll(infoList);
            dynamicDraftsAdapter.setDataSource(homeInfoList);
            dynamicDraftsAdapter.notifyDataSetChanged();
            if (infoList != null && infoList.size() > 0) {
                pageNo++;
            } else {
                // An empty page both flags no more data and turns load-more off.
                smartRefreshLayout.setNoMoreData(true);
                smartRefreshLayout.setEnableLoadMore(false);
            }
            // The empty view shows only when no drafts have been received at all.
            emptyView.setVisibility(homeInfoList.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }
}
