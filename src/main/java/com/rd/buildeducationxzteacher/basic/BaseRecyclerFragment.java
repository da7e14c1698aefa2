/*
 * Fragment counterpart of the paged list base. onCreateView inflates getLayoutId, and
 * onViewCreated binds the XRecyclerView and placeholder, registers with EventBus, then calls
 * initView and initData; onDestroyView unregisters, so the subscription lasts as long as the view
 * does. Refresh and load-more set currentPage and call requestData, and results come back through
 * refreshView or updateView, which compare sizes with DEFAULT_SIZE to set isLoadFullData and turn
 * load-more off. Messages posted on EventBus reach onDataEven, which stops the spinners and routes
 * each message to onResponse or onFail after a shared response check.
 */
package com.rd.buildeducationxzteacher.basic;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.util.XRecyclerViewUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.orhanobut.logger.Logger;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.basic.adapter.DividerItemDecoration;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.util.MaterialDialogUtil;
import com.rd.buildeducationxzteacher.util.MethodUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseRecyclerFragment<T> extends MyBaseFragment implements XRecyclerView
    .LoadingListener, OnItemClickListener {

    private static final String TAG = "BaseRecyclerActivity";
    /**
     * Held weakly so the fragment does not keep its host alive; getMyActivity refills it from
     * getActivity once it has been cleared.
     */
    private WeakReference<Activity> mActivity;
    protected static final int DEFAULT_SIZE = 10;
    protected FrameLayout empty_view;//空数据界面父布局
    protected boolean isLoadFullData;//是否加载完成全部数据
    protected boolean isEmptyData;//数据是否为空
    private LinearLayoutManager linearLayoutManager;
    private View emptyView;
    protected XRecyclerView recyclerView;
    protected int currentPage = 1;
    protected AppCommonAdapter mDataAdapter;
    private Handler handler = new Handler();

    public int getCurrentPage() {
        return currentPage;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = new WeakReference<>((Activity) context);
    }

    @Override
    public Activity getMyActivity() {
        // Falls back to getActivity when onAttach never ran or the referent was collected; the
        // result is null while detached.
        if (mActivity == null || mActivity.get() == null) {
            mActivity = new WeakReference<>(getActivity());
        }
        return mActivity.get();
    }

    protected int getFirstPosition() {
        int firstPosition = 0;
        RecyclerView.LayoutManager layout = recyclerView.getLayoutManager();
        if (layout instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) layout;
            linearManager.findLastVisibleItemPosition();
            firstPosition = linearManager.findFirstVisibleItemPosition();
        }
        return firstPosition;
    }

    /**
     * 0 selects divider_default, and every call adds one more decoration.
     */
    protected void setItemDivider(int dividerId) {
        Drawable divider = dividerId == 0 ? getResources().getDrawable(
            R.drawable.divider_default) : getResources().getDrawable(dividerId);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
            LinearLayoutManager.VERTICAL, divider));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initRecyclerView runs first because it reads getView(), which is set only once
        // onCreateView has returned, and because initView and initData may use recyclerView and
        // mDataAdapter.
        initRecyclerView();
        registerEvent();
        initView();
        initData();
    }

    protected void registerEvent() {
        EventBus.getDefault().register(this);
    }

    protected void unregisterEvent() {
        EventBus.getDefault().unregister(this);
    }

    protected abstract void initView();

    protected abstract void initData();

    public void refreshView(List<T> data) {
        // Defaults to showing the placeholder when the list is empty.
        refreshView(data, true);
    }

    /**
     * A full first page sets noMore to false and enables load-more again.
     */
    public void refreshView(List<T> data, boolean isDefaultShowEmptyView) {
        recyclerView.refreshComplete();
        mDataAdapter.clear();
        if (data != null && data.size() != 0) {
            hideEmpty();
            mDataAdapter.setData(data);
            isEmptyData = false;
            // Only one page is checked: 7 items mark the data complete and disable load-more,
            // while 10 keep it on.
            if (data.size() < DEFAULT_SIZE) {
                isLoadFullData = true;
                recyclerView.setNoMore(true);
                recyclerView.setLoadingMoreEnabled(false);
            } else {
                isLoadFullData = false;
                recyclerView.setNoMore(false);
                recyclerView.setLoadingMoreEnabled(true);
            }
        } else {
            isEmptyData = true;
            isLoadFullData = true;
            if (isDefaultShowEmptyView) {
                showEmptyView();
            } else {
                hideEmpty();
            }
        }

    }

    /**
     * Adds a single item to the adapter without changing the placeholder or the paging flags.
     */
    public void addDataToRefreshView(T data) {
        mDataAdapter.addData(data);
    }

    public void updateView(List<T> data) {
        recyclerView.loadMoreComplete();
        if (data == null || data.size() == 0) {
            // An empty page rolls back the increment from onLoadMore, for example from 3 to 2, so
            // the next load-more asks for page 3 again.
            currentPage--;
            recyclerView.setNoMore(true);
            recyclerView.setLoadingMoreEnabled(false);
            isLoadFullData = true;

        } else {
            mDataAdapter.addDataToEnd(data);
            // A short page turns load-more off but, unlike refreshView, does not set noMore.
            if (data.size() < DEFAULT_SIZE) {
                isLoadFullData = true;
                recyclerView.setLoadingMoreEnabled(false);
            } else {
                isLoadFullData = false;
                recyclerView.setLoadingMoreEnabled(true);
            }
        }
    }

    protected void requestData(int page, boolean isLoad) {
        this.currentPage = page;
    }

    protected void setLayoutManager() {
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    protected int getLayoutId() {
        return R.layout.layout_recycler_base;
    }

    protected void showEmptyView() {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        // Load-more is switched off so that an empty list cannot trigger page 2.
        recyclerView.setLoadingMoreEnabled(false);
        if (empty_view != null) {
            empty_view.setVisibility(View.VISIBLE);
        }
    }

    protected void hideEmpty() {
        if (empty_view != null) empty_view.setVisibility(View.GONE);
    }

    //刷新状态完成
    protected void refreshComplete() {
        // Ends both pull-to-refresh and load-more, while the activity version ends only refresh.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    private void initRecyclerView() {
        // The placeholder id here is emptyView, while the activity base looks up empty_fl.
        empty_view = (FrameLayout) getView().findViewById(R.id.emptyView);
        recyclerView = (XRecyclerView) getView().findViewById(R.id.recyclerView);
        if (empty_view != null) empty_view.setVisibility(View.GONE);
        XRecyclerViewUtil.setRecyclerView(recyclerView);
        initEmptyView();
        // The adapter is used here and in setOnItemClickListener without a null check, so
        // getRecyclerAdapter must return an instance.
        mDataAdapter = getRecyclerAdapter();
        recyclerView.setAdapter(mDataAdapter);
        setOnItemClickListener();
        setNoMore();
        setLayoutManager();
        recyclerView.setLoadingListener(this);
    }

    protected abstract AppCommonAdapter getRecyclerAdapter();

    public void setOnItemClickListener() {
        mDataAdapter.setOnItemClickListener(this);
    }

    public OnItemClickListener getOnItemClickListener() {
        return mDataAdapter.onItemClickListener;
    }


    public void initEmptyView() {
        if (empty_view != null) {
            empty_view.removeAllViews();
            emptyView = setEmptyView();
            empty_view.addView(emptyView);
            // Default title and subtitle are filled in as soon as the placeholder is inflated.
            setEmptyText(R.string.msg_no_data_title);
            setSubEmptyText(getResources().getString(R.string.msg_no_data));
        }
    }

    public void setEmptyText(int text) {
        // Exceptions are ignored, so a placeholder without a TextView named tv_text leaves this
        // call with no effect.
        try {
            if (empty_view != null) {
                TextView tv = (TextView) empty_view.findViewById(R.id.tv_text);
                tv.setText(text);
            }
        } catch (Exception e) {
        }

    }

    public void setSubEmptyText(String subText) {
        try {
            if (empty_view != null) {
                ((TextView) empty_view.findViewById(R.id.tv_title_sub_empty)).setText(subText);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Unlike the no-argument version, this does not fill in the default texts.
     */
    public void initEmptyView(int defaultViewId) {
        if (empty_view != null) {
            empty_view.removeAllViews();
            emptyView = setEmptyView(defaultViewId);
            empty_view.addView(emptyView);
        }
    }

    protected View setEmptyView() {
        return setEmptyView(R.layout.layout_no_data);
    }

    private View setEmptyView(int defaultViewId) {
        return getActivity().getLayoutInflater().inflate(defaultViewId, null);
    }

    public View getEmptyView() {
        return emptyView;
    }


    @Override
    public void onItemClick(View view, int position) {

    }

    /**
     * Returning false keeps the progress indicator after a successful response; the failure path
     * in onDataEven hides it regardless.
     */
    protected boolean isDefaultHideProgress() {
        return true;
    }

    protected T getItem(int position) {
        return (T) mDataAdapter.getItem(position);
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        requestData(currentPage, true);
    }

    @Override
    public void onLoadMore() {
        currentPage = currentPage + 1;
        requestData(currentPage, true);
    }

    /**
     * Receives every Message posted to the default EventBus on the main thread, and returns early
     * once the host is finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message msg) {
        if(getActivity().isFinishing()){
            return;
        }
        if (isDefaultHideProgress()) {
            hideProgress();
        }
        // Both spinners stop whatever the outcome, before the message is judged.
        refreshComplete();
        // MethodUtil's checkResponse chooses between onResponse and onFail; a failed message has
        // its obj logged first.
        if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
            onResponse(msg);
        } else {
            hideProgress();
            Logger.d(msg.obj.toString());
            onFail();
        }
    }

    /**
     * Empty hooks for subclasses: onResponse gets each accepted message, and onFail runs after a
     * failure is logged.
     */
    protected void onResponse(Message msg) {
    }

    protected void onFail() {
    }

    /**
     * Unlike the activity version, no response check runs here, so msg.obj must be an InfoResult.
     * When b is true, dismissing the alert finishes the host activity.
     */
    protected void responsePostAction(Message msg, final boolean b) {
        InfoResult data = (InfoResult) msg.obj;
        MaterialDialogUtil.showAlert(getMyActivity(), data.getDesc(),
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (b) getMyActivity().finish();
                }
            });
    }


    protected void responsePostActionToast(Message msg) {

        InfoResult data = (InfoResult) msg.obj;
        if (data != null) {
            showToast(data.getDesc());
        }
    }

    @Override
    public void onDestroyView() {
        // This pairs with the registration in onViewCreated, so a recreated view registers again
        // without a duplicate.
        super.onDestroyView();
        unregisterEvent();
    }

    private void setNoMore() {
    }
}
