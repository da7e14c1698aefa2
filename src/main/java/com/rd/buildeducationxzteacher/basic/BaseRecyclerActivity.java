/*
 * Base activity for a paged XRecyclerView list that shows a placeholder when there is no data.
 * initRecyclerView binds the views from layout_recycler_base and installs the adapter, listeners
 * and layout manager. Pull-to-refresh sets currentPage to 1 and load-more increments it, and both
 * hand the page to requestData, which subclasses extend to fetch data. Results come back through
 * refreshView for a replaced list or updateView for an appended page, and both compare the item
 * count with DEFAULT_SIZE to set isLoadFullData and switch load-more off after a short page.
 */
package com.rd.buildeducationxzteacher.basic;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.util.XRecyclerViewUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.basic.adapter.DividerItemDecoration;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.listener.OnItemLongClickListener;

import java.util.List;

/**
 * RecyclerView基类Activity
 */
public abstract class BaseRecyclerActivity<T> extends AppBasicActivity implements XRecyclerView.LoadingListener , OnItemClickListener, OnItemLongClickListener {

    private static final String TAG = "BaseRecyclerActivity";
    /**
     * Page size used by the short-page checks: fewer items than this means no further page
     * follows.
     */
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

    protected abstract RecyclerView.Adapter getRecyclerAdapter();

    /**
     * Gives the first visible adapter position for a LinearLayoutManager and 0 for any other
     * manager; RecyclerView.NO_POSITION (-1) comes back when nothing is laid out.
     */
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
     * A dividerId of 0 selects divider_default; each call adds another decoration, so two calls
     * draw two dividers per row.
     */
    protected void setItemDivider(int dividerId) {
        Drawable divider = dividerId == 0 ? getResources().getDrawable(
                R.drawable.divider_default) : getResources().getDrawable(dividerId);
            recyclerView.addItemDecoration(new DividerItemDecoration(this,
                    LinearLayoutManager.VERTICAL, divider));
    }

    @Override
    protected void initView() {
        initRecyclerView();
    }

    protected void hideEmpty() {
        if (empty_view != null) empty_view.setVisibility(View.GONE);
    }

    public void refreshView(List<T> data) {
        recyclerView.refreshComplete();
        mDataAdapter.clear();
        if (data != null && data.size() != 0) {
            hideEmpty();
            mDataAdapter.setData(data);
            isEmptyData = false;
            // The expected count grows with the pages already loaded: at currentPage 3 the bar is
            // 10 * 2 = 20, so a list of 15 marks the data complete and stops load-more, while at
            // currentPage 1 the bar is 10.
            int currentNumPage = (currentPage > 1) ? currentPage - 1 : 1;
            if (data.size() < DEFAULT_SIZE * currentNumPage) {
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
                // showEmptyView also ends any running refresh or load-more animation.
                showEmptyView();
        }

    }

    public void refreshView(List<T> data, boolean isDefaultShowEmptyView) {
        recyclerView.refreshComplete();
        mDataAdapter.clear();
        if (data != null && data.size() != 0) {
            hideEmpty();
            mDataAdapter.setData(data);
            isEmptyData = false;
            // Unlike the one-argument overload, the bar here is a single page, so 10 or more items
            // keep load-more enabled.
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
            // When false, the list stays empty with no placeholder.
            if (isDefaultShowEmptyView) {
                showEmptyView();
            } else {
                hideEmpty();
            }
        }

    }

    public void updateView(List<T> data) {
        recyclerView.loadMoreComplete();
        if (data == null || data.size() == 0) {
            recyclerView.setNoMore(true);
            recyclerView.setLoadingMoreEnabled(false);
        } else {
            recyclerView.setLoadingMoreEnabled(true);
            mDataAdapter.addDataToEnd(data);
            // resetPage then uses this page's size to decide whether more pages may follow.
            resetPage(data);
        }

    }

    public void resetPage(List<T> data) {
        recyclerView.refreshComplete();
        if (data == null || data.size() == 0) {
            // An empty result undoes the page increment, so currentPage points at the last page
            // that returned data; an empty page 3 sets it back to 2.
            currentPage--;
            int size = mDataAdapter.getDataSource() != null
                ? mDataAdapter.getDataSource().size() : 0;
            isLoadFullData = true;
        } else if (data.size() < DEFAULT_SIZE) {
            isLoadFullData = true;
            recyclerView.setNoMore(true);
            recyclerView.setLoadingMoreEnabled(false);
        } else {
            isLoadFullData = false;
            recyclerView.setNoMore(false);
            recyclerView.setLoadingMoreEnabled(true);
        }
    }

    /**
     * The base version only records the page; subclasses extend it to request that page. onRefresh
     * and onLoadMore both pass isLoad as true.
     */
    protected void requestData(int page, boolean isLoad) {
        this.currentPage = page;
        // 子类实现网络请求
    }

    protected void setLayoutManager() {
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Alternative to setLayoutManager whose manager reports that it cannot scroll vertically, so
     * the list does not scroll by itself.
     */
    protected void setLayoutManagerScroll() {
        linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);

    }

    protected void showEmptyView() {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        if (empty_view != null) {
            empty_view.setVisibility(View.VISIBLE);
        }
    }

    //刷新状态完成
    protected void refreshComplete()
    {
        recyclerView.refreshComplete();
    }


    private void initRecyclerView() {
        empty_view = (FrameLayout) findViewById(R.id.empty_fl);
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        XRecyclerViewUtil.setRecyclerView(recyclerView);
        initEmptyView();
        // The adapter is kept only when it is an AppCommonAdapter; otherwise mDataAdapter stays
        // null. getRecyclerAdapter is called up to three times here, and the instance kept is the
        // one from the last call.
        if(getRecyclerAdapter()!=null&&getRecyclerAdapter() instanceof AppCommonAdapter) {
            mDataAdapter = (AppCommonAdapter) getRecyclerAdapter();
            recyclerView.setAdapter(mDataAdapter);
        }
        // Listeners are attached after the adapter is assigned because both setters do nothing
        // while mDataAdapter is null.
        setOnItemClickListener();
        setOnItemLongClickListener();
        setNoMore();
        setLayoutManager();
        recyclerView.setLoadingListener(this);
        if (empty_view != null) empty_view.setVisibility(View.GONE);
    }

    public void setOnItemClickListener() {
        if (mDataAdapter != null) {
            mDataAdapter.setOnItemClickListener(this);
        }
    }

    public void setOnItemLongClickListener() {
        if (mDataAdapter != null) {
            mDataAdapter.setOnItemLongClickListener(this);
        }
    }

    public void initEmptyView() {
        if (empty_view != null) {
            empty_view.removeAllViews();
            emptyView = setEmptyView();
            empty_view.addView(emptyView);
        }
    }

    /**
     * Requires empty_view to exist and the current placeholder to contain tv_text; the argument is
     * a string resource id.
     */
    public void setEmptyText(int text) {
        ((TextView) empty_view.findViewById(R.id.tv_text)).setText(text);
    }

    /**
     * Replaces the placeholder content with the given layout and stores it as emptyView.
     */
    public void initEmptyView(int defaultViewId) {
        if (empty_view != null) {
            empty_view.removeAllViews();
            emptyView = setEmptyView(defaultViewId);
            empty_view.addView(emptyView);
        }
    }

    protected View setEmptyView()
    {
        return setEmptyView(R.layout.layout_no_data);
    }

    private View setEmptyView(int defaultViewId) {
        // Inflating with a null parent means the root's layout params from XML are not applied
        // inside empty_view.
        return getLayoutInflater().inflate(defaultViewId, null);
    }

    public View getEmptyView()
    {
        return emptyView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycler_base;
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

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    protected T getItem(int position) {
        return (T) mDataAdapter.getItem(position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEvent();
    }

    private void setNoMore() {
    }
}
