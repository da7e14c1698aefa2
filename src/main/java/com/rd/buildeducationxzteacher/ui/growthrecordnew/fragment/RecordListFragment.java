/*
 * Shows the current child's records as a paged list with pull-to-refresh and load-more, and lets
 * the user remove an entry from it. Requests go through GrowthRecordNewLogic, and replies come
 * back as Message events on the main thread to onDataEven, which routes them by msg.what. The
 * field pageNo is the shared paging cursor: a refresh resets it to 1, and each non-empty page
 * moves it forward. The field mParentPosition records which row was tapped, and both the delete or
 * shield call and the later local removal read it.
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
import com.rd.buildeducationxzteacher.api.even.GrowthRecordEven;
import com.rd.buildeducationxzteacher.api.even.HeightWeightEven;
import com.rd.buildeducationxzteacher.basic.MyBaseFragment;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.growthrecord.GrowthRecordNewLogic;
import com.rd.buildeducationxzteacher.model.BodyInfo;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.DeleteDialog;
import com.rd.buildeducationxzteacher.ui.growthrecordnew.adapter.RecordListAdapter;
import com.rd.buildeducationxzteacher.util.MethodUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordListFragment extends MyBaseFragment {
    private RecordListAdapter recordListAdapter;
    private View emptyView;
    private GrowthRecordNewLogic growthRecordNewLogic;
    private SmartRefreshLayout smartRefreshLayout;
    private int pageNo = 1;
    private RecyclerView rvRecord;
    private int mParentPosition = 0;
    private List<BodyInfo> bodyInfoList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_record_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * 初始化控件
     */

    public void initView() {
        smartRefreshLayout = getView().findViewById(R.id.smartRefreshLayout);
        rvRecord = getView().findViewById(R.id.rv_record);
        emptyView = getView().findViewById(R.id.empty_view_rl);
        // The logic must be registered before onRequestData runs, because every request below goes
        // through this instance.
        growthRecordNewLogic = registLogic(new GrowthRecordNewLogic(this, getActivity()));
        initRefreshView();
        setRecordListAdapter();
        showProgress(getString(R.string.loading_text));
        onRequestData();
    }

    /**
     * Triggers the layout's refresh animation, which calls the OnRefreshListener below, so this
     * reloads the list from page 1.
     */
    public void onRefresh() {
        smartRefreshLayout.autoRefresh();
    }

    /**
     * 初始化上拉加载，下拉刷新
     */
    private void initRefreshView() {
        //上啦加载下拉刷新
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh turns load-more back on, because getRecordData turns it off once a
                // page comes back empty.
                smartRefreshLayout.setEnableLoadMore(true);
                pageNo = 1;
                onRequestData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageNo is not changed here, because getRecordData already advanced it after the
                // previous non-empty page.
                onRequestData();
            }
        });
    }

    /**
     * 设置RecyclerView
     */
    private void setRecordListAdapter() {
        // The adapter is built only once, with an empty list; getRecordData fills it in later.
        if (recordListAdapter == null) {
            recordListAdapter = new RecordListAdapter(getActivity(), new ArrayList<>(), R.layout.adapter_growth_record_type3);
            rvRecord.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvRecord.setAdapter(recordListAdapter);

            recordListAdapter.setItemCliclkListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View convertView, int position) {
                    // Remembers the tapped row, because the dialog callback and deleteRecordData
                    // both use this index later.
                    mParentPosition = position;
                    showDeleteDialog("");
                }
            });

        } else {
            recordListAdapter.notifyDataSetChanged();
        }

    }

    public void showDeleteDialog(String msgContent) {
        DeleteDialog deleteDialog = new DeleteDialog(getContext());
        deleteDialog.setMsgContent(msgContent);
        deleteDialog.setOnDeleteCallBack(new DeleteDialog.OnDeleteCallBack() {
            @Override
            public void onDeleteConfirm() {
                deleteDialog.dismiss();
                // When the record's recorder is the logged-in user, the record is deleted;
                // otherwise it is only shielded for this user. Both paths use the row saved in
                // mParentPosition.
                if (recordListAdapter.getDataSource().get(mParentPosition).getRecorder().getUserID().equals(MyDroid.getsInstance().getUserInfo().getUserID())) {
                    deleteGrowthRecord();
                } else {
                    shieldGrowthRecord();
                }

            }

            @Override
            public void onDeleteCancel() {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
    }

    /**
     * 请求数据
     */

    private void onRequestData() {
        // Requests page pageNo with a page size of 10 for the current child. For example, the
        // first call sends "1" and "10".
        growthRecordNewLogic.growthBodyInfoList(MyDroid.getsInstance().getUserInfo().getUserID(),
                MyDroid.getsInstance().getUserRole(),MyDroid.getsInstance().getCurrentChildInfo().getChildID()
                , String.valueOf(pageNo), String.valueOf( 10));
    }

    /**
     * 删除当前成长记录
     */
    private void deleteGrowthRecord() {
        showProgress(getString(R.string.loading_text));
        growthRecordNewLogic.deleteGrowthContentInfo(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserRole(), recordListAdapter.getDataSource().get(mParentPosition).getBodyID(), "6");
    }

    /**
     * 屏蔽成长记录
     */
    private void shieldGrowthRecord() {
        showProgress(getString(R.string.loading_text));
        growthRecordNewLogic.shieldGrowthContentInfo(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserRole(), recordListAdapter.getDataSource().get(mParentPosition).getBodyID(), "6");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message msg) {
        // Replies that arrive while the activity is finishing are ignored, so no views are
        // touched.
        if (getActivity().isFinishing()) {
            return;
        }
        hideProgress();
        // Both indicators are stopped for every reply, whatever its kind, so a failed request does
        // not leave a spinner running.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        switch (msg.what) {
            case R.id.grouthBodyInforList:
                //成长记录列表
                getRecordData(msg);
                break;
            // A delete and a shield share one handler, because both remove the row from this list.
            case R.id.deleteGrouthContentInfor:
            case R.id.shieldGrouthContentInfor:
                deleteRecordData(msg);
                break;
        }
    }

    public void getRecordData(Message msg) {
        if (!MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
            return;
        }
        InfoResult<List<BodyInfo>> infoResult = (InfoResult<List<BodyInfo>>) msg.obj;
        List<BodyInfo> bodyInfos = infoResult.getData();

        // Page 1 replaces the list, and later pages are appended to it. For example, after
        // refresh, page 1 returns 10 items, and page 2 adds up to 10 more.
        if (pageNo == 1) {
            bodyInfoList.clear();
        }
        if (bodyInfos != null) {
            bodyInfoList.addAll(bodyInfos);
        }
        recordListAdapter.setDataSource(bodyInfoList);

        recordListAdapter.notifyDataSetChanged();

        // The empty view follows the whole accumulated list, not the last page alone.
        emptyView.setVisibility(bodyInfoList != null && bodyInfoList.size() > 0 ? View.GONE : View.VISIBLE);

        // A non-empty page moves the cursor on. An empty or null page marks the end and disables
        // load-more until the next refresh.
        if (bodyInfos != null && bodyInfos.size() > 0) {
            pageNo++;
        } else {
            smartRefreshLayout.setNoMoreData(true);
            smartRefreshLayout.setEnableLoadMore(false);
        }
    }

    public void deleteRecordData(Message msg) {
        if (!MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
            return;
        }
        // Removes the row chosen in showDeleteDialog, so that index must still point at the same
        // item.
        recordListAdapter.getDataSource().remove(mParentPosition);

        recordListAdapter.notifyDataSetChanged();
        // Tells other screens that the data changed. WeightCurveFragment answers MSG_REFRESH by
        // fetching its height and weight data again.
        EventBus.getDefault().post(new HeightWeightEven(HeightWeightEven.MSG_REFRESH));
        EventBus.getDefault().post(new GrowthRecordEven(999));
    }
}
