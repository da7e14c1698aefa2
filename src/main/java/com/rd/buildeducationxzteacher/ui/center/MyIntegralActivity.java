/*
 * Shows the signed-in user's score total and a paged list of score records fetched through
 * CenterLogic.myScore. afterSetContentView wires up EventBus and the logic object, builds the
 * views and asks for page 1. Each reply arrives in onResponse under R.id.myScore, and refreshData
 * merges it into integralInfoList, the list the adapter draws from. pageNO is the shared page
 * cursor: pull-to-refresh sets it to 1, load-more raises it before asking, and a failed reply
 * lowers it again. Paging stops once a page returns fewer than 10 records.
 */
package com.rd.buildeducationxzteacher.ui.center;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.logic.center.CenterLogic;
import com.rd.buildeducationxzteacher.model.MyScoreInfo;
import com.rd.buildeducationxzteacher.model.ScoreInfo;
import com.rd.buildeducationxzteacher.ui.center.adapter.MyIntegralAdapter;
import com.rd.buildeducationxzteacher.util.MyUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyIntegralActivity extends BasicActivity implements View.OnClickListener {
    private TextView myIntegralTv;
    private CenterLogic centerLogic;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Handed to the adapter's constructor; refreshData clears or appends to this list and then
     * calls notifyDataSetChanged.
     */
    private List<ScoreInfo> integralInfoList = new ArrayList<>();
    private XRecyclerView integralRecyclerView;
    /**
     * One-based page number, sent to the server as a string together with a fixed page size of
     * "10".
     */
    private int pageNO = 1;
    private MyIntegralAdapter myIntegralAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_integral);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        EventBus.getDefault().register(this);
        // Assigned before initData runs, because initData calls centerLogic directly.
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this, this));
        initView();
        // The first load passes false; refresh and load-more pass true to the same request.
        initData(false);
        showProgress(getString(R.string.loading_text));
    }

    private void initView() {
        setTitleBar(true, R.string.fragment_my_integral, true);
        rightBtn.setText(getString(R.string.activity_my_integral_title_right_btn));
        setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyIntegralActivity.this, MyIntegralRuleActivity.class));
            }
        });
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        myIntegralTv = findViewById(R.id.activity_my_integral_tv);
        integralRecyclerView = findViewById(R.id.activity_my_integral_rv);

        initRefreshView();
        initRecyclerView();
    }

    private void initRefreshView() {
        //下拉刷新
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                onRefreshData();
            }
        });

        //上拉加载更多
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                onLoadMoreData();
            }
        });
    }

    public void onRefreshData() {
        // Going back to page 1 makes refreshData clear the list and re-enable load-more.
        pageNO = 1;
        initData(true);
    }

    public void onLoadMoreData() {
        // Raised before the request and lowered again by refreshData on failure. After a failed
        // request for page 3, pageNO is back at 2, so the next load-more asks for page 3 again.
        pageNO++;
        initData(true);
    }

    private void initRecyclerView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        integralRecyclerView.setLayoutManager(mLayoutManager);
        // progress indicator styles of XRecyclerView
        integralRecyclerView.setRefreshProgressStyle(22);
        integralRecyclerView.setLoadingMoreProgressStyle(7);
        integralRecyclerView.setArrowImageView(R.mipmap.ic_arrow);
        myIntegralAdapter = new MyIntegralAdapter(this, integralInfoList, R.layout.item_my_integral_layout);
        // XRecyclerView's own pull and load gestures are off; the surrounding SmartRefreshLayout
        // drives both.
        integralRecyclerView.setPullRefreshEnabled(false);
        integralRecyclerView.setLoadingMoreEnabled(false);
        integralRecyclerView.setAdapter(myIntegralAdapter);
        integralRecyclerView.setEmptyView(findViewById(R.id.empty_view_ll));
    }

    private void completedRecylerView() {
        if (integralRecyclerView != null) {
            // Both completions are signalled on every reply, since this method is not told which
            // gesture started the request.
            integralRecyclerView.refreshComplete();
            integralRecyclerView.loadMoreComplete();
        }
    }

    private void initData(boolean isGetSignResume) {
        // Without a signed-in user no request is sent.
        if (MyDroid.getsInstance().getUserInfo() == null) {
            return;
        }
        // The "10" page size must agree with the below-10 end-of-list test in refreshData.
        centerLogic.myScore(MyDroid.getsInstance().getUserInfo().getUserID(),
                MyDroid.getsInstance().getUserInfo().getuRole(), "" + pageNO, "10", isGetSignResume);
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.myScore:
                hideProgress();
                completedRecylerView();
                refreshData(msg);
                break;
        }
    }

    private void refreshData(Message msg) {
        // Both refresh indicators are stopped on every reply, successful or not, before the data
        // is looked at.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        if (checkResponse(msg)) {
            try {
                // Page 1 replaces the list instead of appending, and clears any earlier
                // no-more-data state so load-more works again after a refresh.
                if (pageNO == 1) {
                    integralInfoList.clear();
                    smartRefreshLayout.setNoMoreData(false);
                    smartRefreshLayout.setEnableLoadMore(true);
                }
                InfoResult<MyScoreInfo> result = (InfoResult<MyScoreInfo>) msg.obj;
                if (result.getData() != null) {
                    // An empty total leaves the previously shown value in place.
                    if (!TextUtils.isEmpty(result.getData().getTotalScore())) {
                        myIntegralTv.setText(result.getData().getTotalScore());
                    }
                    // A short page marks the end: 7 records sets no-more-data and disables
                    // load-more. Exactly 10 keeps load-more on, and if the next page then returns
                    // 0 records it is turned off there.
                    if (result.getData().getScoreList().size() < 10) {
                        smartRefreshLayout.setNoMoreData(true);
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                    integralInfoList.addAll(result.getData().getScoreList());
                    myIntegralAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (pageNO > 1) {
            pageNO--;
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null && !MyUtil.isFastClick()) {
            return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
