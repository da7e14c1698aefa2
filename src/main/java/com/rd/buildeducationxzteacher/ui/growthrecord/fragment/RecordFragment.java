/*
 * Shows the child's body measurement records as a pull-to-refresh list loaded ten at a time, and
 * lets the user delete one. getDataFromServer sends the page request. onResponse replaces the list
 * for page 1 or appends later pages, and enables load-more only when a page of at least ten rows
 * arrived. A delete goes from onItemClick through DeleteDialog to onDeleteConfirm. Its success
 * posts a HeightWeightEven refresh, which this fragment also receives to reload from page 1.
 */
package com.rd.buildeducationxzteacher.ui.growthrecord.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.HeightWeightEven;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.growthrecord.GrowthRecordLogic;
import com.rd.buildeducationxzteacher.model.BodyInfo;
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.growthrecord.adapter.BodyRecordAdapter;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.DeleteDialog;
import com.rd.buildeducationxzteacher.util.MethodUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordFragment extends BasicFragment implements OnItemClickListener, XRecyclerView.LoadingListener, DeleteDialog.OnDeleteCallBack {

    private XRecyclerView mRecyclerView;
    private BodyRecordAdapter mAdapter;
    /**
     * Current page, starting at 1; onRefresh resets it, onLoadMore raises it, and a failed later
     * page lowers it again.
     */
    private int pageNo = 1;
    private View emptyView;
    private ChildInfo mCurrentChildInfo;
    private Context mContext;
    private GrowthRecordLogic growthRecordLogic;
    private UserInfo mUserInfo;
    /**
     * Position of the row whose delete control was tapped, read later by onDeleteConfirm.
     */
    private int mPosition;
    private String mCurrentSelectedDossierId;
    public void setmCurrentSelectedDossierId(String mCurrentSelectedDossierId) {
        this.mCurrentSelectedDossierId = mCurrentSelectedDossierId;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null){
            mCurrentChildInfo = getArguments().getParcelable("childInfo");
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.grouthBodyInforList:
                // Both spinners are stopped before the result is checked, so they end even when
                // the request fails.
                hideProgress();
                mRecyclerView.refreshComplete();
                mRecyclerView.loadMoreComplete();
                if (MethodUtil.getInstance(mContext).checkResponse(msg, null, null, true)) {
                    List<BodyInfo> bodyInfos = (List<BodyInfo>) ((InfoResult) msg.obj).getData();
                    // A page of 10 or more rows keeps load-more on, while a shorter or null page
                    // turns it off; for example, 7 rows on page 2 ends paging.
                    if (bodyInfos != null && bodyInfos.size() >= 10) {
                        mRecyclerView.setLoadingMoreEnabled(true);
                    } else {
                        mRecyclerView.setLoadingMoreEnabled(false);
                    }
                    // The first reply creates the adapter whatever the page. After that, page 1
                    // replaces the rows, later pages append, and a null later page adds nothing.
                    if (mAdapter == null) {
                        mAdapter = new BodyRecordAdapter(mContext, bodyInfos, R.layout.body_recprd_item);
                        mAdapter.setOnItemClickListener(this);
                        mRecyclerView.setAdapter(mAdapter);
                    } else if (pageNo == 1) {
                        mAdapter.setDataSource(bodyInfos);
                        mAdapter.notifyDataSetChanged();
                    } else if (bodyInfos != null) {
                        mAdapter.getDataSource().addAll(bodyInfos);
                        mAdapter.notifyDataSetChanged();
                    }

                    // The empty view shows whenever the adapter holds no rows after this reply.
                    if (mAdapter.getDataSource() == null || mAdapter.getDataSource().size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                } else if (pageNo > 1) {
                    pageNo--;
                }

                break;
            case R.id.deleteGrouthContentInfor:
                if (checkResponse(msg)) {
                    try {
                        showToast(((InfoResult) msg.obj).getDesc());
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // A successful delete makes this fragment, and any other HeightWeightEven
                    // subscriber, reload.
                    EventBus.getDefault().post(new HeightWeightEven(HeightWeightEven.MSG_REFRESH));
                }

                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_record_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered once the view exists and unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        initView(view);
        initData();

    }

    private void initView(View view) {
        emptyView = view.findViewById(R.id.empty_view_ll);
        emptyView.setVisibility(View.GONE);

        mRecyclerView = (XRecyclerView) view.findViewById(R.id.rv_record);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Load-more stays off until a reply brings a full page.
        mRecyclerView.setLoadingMoreEnabled(false);
    }

    /**
     * Creates and registers a new GrowthRecordLogic on each call, including every refresh event,
     * then loads the current page without the refresh flag.
     */
    private void initData() {
        growthRecordLogic = new GrowthRecordLogic(this, mContext);
        registLogic(growthRecordLogic);

        mUserInfo = MyDroid.getsInstance().getUserInfo();
        getDataFromServer(false);
    }

    /**
     * Sends nothing and shows no progress unless both the user and the child are known. pageNo and
     * the fixed page size of 10 are sent as strings, and an unset dossier id is sent as an empty
     * string.
     */
    public void getDataFromServer(boolean isRefresh) {
        if (mUserInfo != null && mCurrentChildInfo != null) {
            String dossierId =!TextUtils.isEmpty(mCurrentSelectedDossierId)?mCurrentSelectedDossierId:"";
            showProgress(getString(R.string.loading_text), true);
            growthRecordLogic.grouthBodyInforList(mUserInfo, mCurrentChildInfo.getChildID(), dossierId, pageNo + "", "10", isRefresh);
        }
    }

    public void showDeleteDialog(String title) {
        DeleteDialog deleteDialog = new DeleteDialog(mContext);
        deleteDialog.setMsgContent(title);
        deleteDialog.setOnDeleteCallBack(this);
        deleteDialog.show();
    }

    @Override
    public void onItemClick(View view, int position) {
        mPosition = position;
        switch (view.getId()) {
            case R.id.ll_delete:
                showDeleteDialog("");
                break;

        }
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        getDataFromServer(true);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request, and decremented in onResponse if the request fails.
        if (mUserInfo != null && mCurrentChildInfo != null) {
            pageNo++;
        }
        getDataFromServer(true);
    }

    @Override
    public void onDeleteConfirm() {
        // Reads the row at the position stored by onItemClick, so the list must still hold that
        // row at that position.
        BodyInfo bodyInfo = mAdapter.getDataSource().get(mPosition);
        if (mUserInfo != null && bodyInfo != null) {
            growthRecordLogic.deleteGrouthContentInfor(mUserInfo.getUserID(), bodyInfo.getBodyID(), mUserInfo.getuRole(), "6");
        }
    }

    @Override
    public void onDeleteCancel() {

    }

    /**
     * On MSG_REFRESH, resets to page 1 and reloads through initData, whose reply then replaces the
     * existing rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(HeightWeightEven weightEven) {//刷新数据源

        if (!getActivity().isFinishing()) {
            if (weightEven.getMsgWhat() == HeightWeightEven.MSG_REFRESH) {
                pageNo = 1;
                initData();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

}
