/*
 * Shows a pull-to-refresh list of full-attendance reward entries for the current class and child.
 * Once the view is created, it registers a GrowthRecordNewLogic, sets up the refresh layout with
 * load-more off, builds the adapter and starts a refresh. Each refresh asks the logic for the
 * list, and the reply comes back as an EventBus Message handled on the main thread. A successful
 * reply replaces the adapter's rows and toggles the empty view.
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
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.MyBaseFragment;
import com.rd.buildeducationxzteacher.logic.growthrecord.GrowthRecordNewLogic;
import com.rd.buildeducationxzteacher.model.attend.AttendFullReward;
import com.rd.buildeducationxzteacher.ui.growthrecordnew.adapter.GrowthFullRewardAdapter;
import com.rd.buildeducationxzteacher.util.MethodUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 全勤奖Fragment
 *
 */

public class FullRewardFragment extends MyBaseFragment {
    /**
     * Reassigned by a direct lookup in initView, and that value is the one used afterwards.
     */
    @ViewInject(R.id.empty_view_rl)
    View emptyView;

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView rvFullReward;
    /**
     * Only the starting list given to the adapter; replies go through the adapter's setDataSource
     * instead of this list.
     */
    private List<AttendFullReward> dataSource = new ArrayList<>();
    private GrowthRecordNewLogic growthRecordNewLogic;
    private GrowthFullRewardAdapter growthFullRewardAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_honor_full_reward, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Must run after the view exists because it reads getView(); the refresh listener and adapter
     * are set up before autoRefresh is called.
     */
    public void initView() {
        // Registered with the base fragment before any request is made.
        growthRecordNewLogic = (GrowthRecordNewLogic) registLogic(new GrowthRecordNewLogic(this, getActivity()));
        rvFullReward = (RecyclerView) getView().findViewById(R.id.rv_fullreward);

        smartRefreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.smartRefreshLayout);
        emptyView = getView().findViewById(R.id.empty_view_rl);

        initRefreshView();

        setGrowthFullRewardAdapter();

        smartRefreshLayout.autoRefresh();
    }

    private void initRefreshView() {
        // Only pull-down refresh is used, since the whole list arrives in one reply.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            //刷新
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                onRefreshData();
            }
        });
    }

    private void setGrowthFullRewardAdapter() {

        // Builds the adapter and layout manager once; later calls only rebind.
        if (growthFullRewardAdapter == null) {
            growthFullRewardAdapter = new GrowthFullRewardAdapter(getActivity(), dataSource, R.layout.adapter_full_reward);

            rvFullReward.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvFullReward.setAdapter(growthFullRewardAdapter);
        } else {
            growthFullRewardAdapter.notifyDataSetChanged();
        }

    }

    private void onRefreshData() {
        // Needs a current class and child on the MyDroid instance; the reply arrives as a Message
        // whose what is R.id.selectFullAttendanceList.
        growthRecordNewLogic.selectFullAttendanceList(MyDroid.getsInstance().getCurrentClassInfo().getClassID(), MyDroid.getsInstance().getCurrentChildInfo().getChildID());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message message) {

        // Drops replies that arrive after the hosting activity has begun finishing.
        if (getActivity().isFinishing()) return;

        switch (message.what) {
            //全勤奖数据获取
            case R.id.selectFullAttendanceList:
                // The spinner is stopped before the reply is checked, so it stops even when the
                // request fails.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                getFullRewardData(message);
                break;
            default:
        }
    }

    public void getFullRewardData(Message message) {

        // When the check fails, nothing changes: the previous rows and empty-view state stay on
        // screen.
        if (MethodUtil.getInstance(getActivity()).checkResponse(message)) {
            InfoResult infoResult = (InfoResult) message.obj;
            List<AttendFullReward> list = (List<AttendFullReward>) infoResult.getData();
            // A null or empty list clears the rows and shows the empty view.
            if (list != null && list.size() > 0) {
                growthFullRewardAdapter.setDataSource(list);
                growthFullRewardAdapter.notifyDataSetChanged();
                emptyView.setVisibility(View.GONE);
            } else {
                growthFullRewardAdapter.setDataSource(new ArrayList<AttendFullReward>());
                growthFullRewardAdapter.notifyDataSetChanged();
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }
}
