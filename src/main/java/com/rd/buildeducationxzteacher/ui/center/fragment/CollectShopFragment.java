/*
 * Shows the user's collected goods in a two-column grid, paged 10 items per request. It uses the
 * XRecyclerView's own pull-to-refresh and load-more. The first page loads once, when the view is
 * built, rather than on each resume. PalmOfficeEven code 999 reloads from page 1. onResponse
 * merges each reply into collectShopInfos, the list the adapter was built with. Tapping an item
 * opens its detail URL in a web view.
 */
package com.rd.buildeducationxzteacher.ui.center.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.PalmOfficeEven;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.center.CenterLogic;
import com.rd.buildeducationxzteacher.model.GoodsInfo;
import com.rd.buildeducationxzteacher.ui.center.adapter.MyCollectShopItemAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectShopFragment extends BasicFragment implements View.OnClickListener, OnItemClickListener {


    /**
     * Given to the adapter at construction. refreshData clears it on page 1 and otherwise appends
     * to the same instance.
     */
    private List<GoodsInfo> collectShopInfos = new ArrayList<>();
    private XRecyclerView collectShopRecyclerView;
    /**
     * One-based page index sent with each request.
     */
    private int pageNO = 1;
    private MyCollectShopItemAdapter myCollectShopItemAdapter;
    private CenterLogic centerLogic;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this, getActivity()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflate(inflater, container, R.layout.fragment_collect_shop, this);
    }

    @Override
    protected void afterSetContentView(View container) {
        super.afterSetContentView(container);
        initView(container);
        // Loads the first page once, after the views exist. Returning to this fragment does not
        // reload it.
        initData();
    }

    private void initView(View container) {
        collectShopRecyclerView = (XRecyclerView) container.findViewById(R.id.fragmnet_collect_shop_rv);
        initRecyclerView(container);
    }

    private void initRecyclerView(View container) {
        /** 通过 RecyclerView 的 setLayoutManager 方法可以设置布局样式/
         * 其中有 3 种不同的布局样式：GridLayoutManager, LinearLayoutManager,StaggeredGridLayoutManager
         * LinearLayoutManager 表示单列显示, GridLayoutManager 表示构造方法中第一个参数的列数，
         * StaggeredGridLayoutManager 第一个参数为列数，第二个参数为显示方式，有横向显示方式和纵向显示方式
         */
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        collectShopRecyclerView.setLayoutManager(layoutManager);
        collectShopRecyclerView.setRefreshProgressStyle(22);
        collectShopRecyclerView.setLoadingMoreProgressStyle(7);
        collectShopRecyclerView.setArrowImageView(R.mipmap.ic_arrow);

        myCollectShopItemAdapter = new MyCollectShopItemAdapter(getActivity(), collectShopInfos, R.layout.item_center_my_collect_shop_layout);
        myCollectShopItemAdapter.setItemCliclkListener(this);
        collectShopRecyclerView.setAdapter(myCollectShopItemAdapter);
        collectShopRecyclerView.setEmptyView(container.findViewById(R.id.empty_view_ll));
        // A refresh resets to page 1. Load-more advances the page before requesting, and
        // refreshData steps it back if the reply fails.
        collectShopRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNO = 1;
                initData();
            }

            @Override
            public void onLoadMore() {
                pageNO++;
                initData();
            }
        });
    }

    private void completedRecylerView() {
        if (collectShopRecyclerView != null) {
            collectShopRecyclerView.refreshComplete();
            collectShopRecyclerView.loadMoreComplete();
        }
    }


    /**
     * Requests 10 items for the current pageNO. Nothing is sent when no user is logged in.
     */
    private void initData() {
        if (MyDroid.getsInstance().getUserInfo() != null) {
            showProgress(getString(R.string.loading_text));
            centerLogic.myCollectionGoods(MyDroid.getsInstance().getUserInfo().getUserID(),
                    MyDroid.getsInstance().getUserInfo().getuRole(), pageNO + "", "10", false);
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);

        switch (msg.what) {
            case R.id.myCollectionGoods:
                // Progress is hidden only for this reply, so the progress for any other message
                // code would stay visible.
                hideProgress();
                completedRecylerView();
                refreshData(msg);
                break;
        }
    }

    private void refreshData(Message msg) {
        if (checkResponse(msg)) {
            InfoResult result = (InfoResult) msg.obj;

            // A null data field leaves both the list and pageNO unchanged.
            if (result.getData() != null) {

                if (pageNO == 1) {
                    collectShopInfos.clear();
                }
                // The whole reply is appended. On page 1 it replaces the cleared list, and later
                // pages add to the end.
                collectShopInfos.addAll((Collection<GoodsInfo>) result.getData());
                myCollectShopItemAdapter.notifyDataSetChanged();
            }
        } else if (pageNO > 1) {
            // Reached only when checkResponse fails, so the next load-more retries the same page.
            pageNO--;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.item_center_my_collect_shop:
                // Opens the goods' detail URL in the app's web view, titled with the shop_detail
                // string and tagged "shop".
                ActivityHelper.startWebView(collectShopInfos.get(position).getGoodsDetailUrl(),
                        getString(R.string.shop_detail), "shop");
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(PalmOfficeEven even) {
        if (even != null && even.getMsgWhat() == 999) {
            // Resets to page 1 so that the reply replaces the grid instead of adding to it.
            pageNO = 1;
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
    }
}
