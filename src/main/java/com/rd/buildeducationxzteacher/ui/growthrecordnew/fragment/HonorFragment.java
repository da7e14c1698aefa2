/*
 * Shows the current child's honors as a list paged 10 at a time inside a SmartRefreshLayout.
 * initView ends with autoRefresh, which fires the refresh listener: page 1 is requested through
 * onRefreshData. The reply arrives as an EventBus Message, and getHonorData either merges the rows
 * into dataSource or clears it, then updates the no-more-data flag and the empty view. pageIndex
 * is shared by the listeners and the reply handlers. Load-more raises it before each request, and
 * failed or empty replies step it back.
 */
package com.rd.buildeducationxzteacher.ui.growthrecordnew.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.MyBaseFragment;
import com.rd.buildeducationxzteacher.logic.growthrecord.GrowthRecordNewLogic;
import com.rd.buildeducationxzteacher.model.growth.GrowthHonorInfo;
import com.rd.buildeducationxzteacher.ui.growthrecordnew.adapter.GrowthHonorAdapter;
import com.rd.buildeducationxzteacher.ui.growthrecordnew.adapter.HonorDecoration;
import com.rd.buildeducationxzteacher.util.MethodUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 获得的荣誉列表
 */
public class HonorFragment extends MyBaseFragment {
    private GrowthRecordNewLogic growthRecordNewLogic;
    private RecyclerView rvHonor;
    /**
     * This list is handed to the adapter and changed in place before notifyDataSetChanged.
     * Assigning a new list here would leave the adapter showing the old one.
     */
    private List<GrowthHonorInfo> dataSource = new ArrayList<>();//数据源
    private GrowthHonorAdapter growthHonorAdapter;//数据适配器
    private SmartRefreshLayout smartRefreshLayout;//上拉刷新
    /**
     * Made visible whenever dataSource is empty, and hidden otherwise, by resetEmptyView.
     */
    private View emptyView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_growth_honor, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Views and the logic object are bound before autoRefresh, because the refresh callback calls
     * onRefreshData, which uses growthRecordNewLogic.
     */
    public void initView() {
        rvHonor = getView().findViewById(R.id.rv_honor);
        smartRefreshLayout = getView().findViewById(R.id.smartRefreshLayout);
        growthRecordNewLogic = (GrowthRecordNewLogic) registLogic(new GrowthRecordNewLogic(this, getActivity()));
        emptyView = getView().findViewById(R.id.empty_view_rl);
        initRefreshView();
        setGrowthHonorAdapter();
        smartRefreshLayout.autoRefresh();
    }

    /**
     * 初始化上拉刷新控件数据
     */
    private void initRefreshView() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //刷新
                pageIndex = 1;
                onRefreshData();

            }
        });
        // For example, with 10 rows already shown and pageIndex 1, this requests page 2.
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //加载更多
                if (dataSource.size() > 0) {
                    //假如第一次没有请求到数据，不用去自增
                    pageIndex++;
                }
                onRefreshData();
            }
        });
    }

    /**
     * 设置适配器
     */
    private void setGrowthHonorAdapter() {
        // The adapter is created and attached only once; later calls just notify it of changes.
        if (growthHonorAdapter == null) {
            growthHonorAdapter = new GrowthHonorAdapter(getActivity(), dataSource, R.layout.adapter_growth_honor);
            rvHonor.addItemDecoration(new HonorDecoration(20,4));//设置item间距
            rvHonor.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvHonor.setAdapter(growthHonorAdapter);
        } else {
            growthHonorAdapter.notifyDataSetChanged();
        }
    }


    /**
     * A 1-based page number. Refresh sets it to 1, load-more raises it, and resetPageIndex lowers
     * it, never below 1.
     */
    private int pageIndex = 1;

    /**
     * 请求数据源
     */
    private void onRefreshData() {
        // The page size of 10 must match the size check in responseNotNull. Both the current class
        // and the current child must be set before this call.
        growthRecordNewLogic.getHonorList(MyDroid.getsInstance().getCurrentClassInfo().getClassID()
                , MyDroid.getsInstance().getCurrentChildInfo().getChildID(), String.valueOf(pageIndex), String.valueOf(10));
    }

    //数据回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message msg) {
        if (getActivity().isFinishing()) {
            return;
        }
        switch (msg.what) {
            case R.id.growth_honor_list:
                // Both spinners are stopped because the reply does not say whether a refresh or a
                // load-more started it.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                getHonorData(msg);
                break;
        }
    }

    //荣誉信息回调
    public void getHonorData(Message msg) {
        MethodUtil instance = MethodUtil.getInstance(getActivity());
        if (instance.checkResponse(msg)) {
            InfoResult object = (InfoResult) msg.obj;
            // A non-empty list is merged into the view. A null or empty list goes to responseNull,
            // and a failed check only rolls back the page number.
            List<GrowthHonorInfo> objects = (List<GrowthHonorInfo>) object.getData();
            if(objects!=null&&objects.size()>0){
                responseNotNull(objects);
            }else{
                responseNull();
            }
        } else {
            resetPageIndex();
        }
    }

    /**
     * 请求数据回调
     * @param objects
     */
    private void responseNotNull(List<GrowthHonorInfo> objects) {
        //有数据
        if (pageIndex == 1) {
            // Page 1 replaces the list and later pages append. An empty page-1 response never
            // reaches here; responseNull clears the old rows.
            dataSource.clear();
        }
        dataSource.addAll(objects);
        growthHonorAdapter.notifyDataSetChanged();

        // A short page marks the end of the data; for example, 7 rows on page 3 stop further
        // load-more. A full page of 10 re-enables it.
        if (objects.size() < 10) {
            //如果没有更多数据
            smartRefreshLayout.setNoMoreData(true);
        } else {
            smartRefreshLayout.setNoMoreData(false);
        }

        resetEmptyView();
    }

    /**
     * On page 1 the old rows are removed; on a later page they are kept. The page number steps
     * back, for example from 3 to 2, so the next load-more asks for page 3 again.
     */
    private void responseNull() {
        //请求出来数据为空，那就加载失败，重置页码
        if (pageIndex == 1) {
            dataSource.clear();
            growthHonorAdapter.notifyDataSetChanged();
        }
        resetPageIndex();
        resetEmptyView();
    }

    /**
     * 重置页码
     */
    private void resetPageIndex() {
        // The floor of 1 keeps a failed first-page request from producing page 0.
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    /**
     * 重置空白页面
     */
    private void resetEmptyView() {
        emptyView.setVisibility(dataSource != null && dataSource.size() > 0 ? View.GONE : View.VISIBLE);
    }
}
