/*
 * Lists the parents linked to a child, whose ID comes from the "childId" intent extra, in a
 * pull-to-refresh XRecyclerView. initData asks CenterLogic for the parent list. onResponse,
 * matched by R.id.childParentList, stops the progress and refresh indicators and passes the reply
 * to refreshData. The add button opens AddParentActivity for a result, and a result carrying the
 * REFRESHLIST flag reloads the list from page 1.
 */
package com.rd.buildeducationxzteacher.ui.center;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.center.CenterLogic;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.center.adapter.MyParentsAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:我的家长页面
 */

public class ParentsActivity extends BasicActivity implements View.OnClickListener, OnItemClickListener {

    private XRecyclerView parentRecyclerView;
    private MyParentsAdapter myParentsAdapter;
    /**
     * The list instance given to the adapter when it is built; refreshData mutates this same
     * instance and then notifies the adapter.
     */
    private List<UserInfo> parentInfoList = new ArrayList<>();
    private CenterLogic centerLogic;
    private String childId;
    private Button addParentBtn;
    /**
     * Decides in refreshData whether a reply replaces the list (1) or is appended to it (any other
     * value).
     */
    private int pageNo = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parents);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        EventBus.getDefault().register(this);
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this,this));
        // May be null; it is forwarded unchanged to the request and to AddParentActivity.
        childId = getIntent().getStringExtra("childId");
        initView();
        initData(false);
    }

    private void initView() {
        setTitleBar(true, R.string.activity_my_parents, false);
        parentRecyclerView = findViewById(R.id.activity_my_parents_rv);
        addParentBtn = (Button)findViewById(R.id.activity_my_parents_add);
        addParentBtn.setOnClickListener(this);
        initRecyclerView();
    }

    private void initData(boolean showLoading) {
        // Only the stored user object is checked; its ID and role are passed on as they are.
        if(MyDroid.getsInstance().getUserInfo()!=null){
            showProgress(getString(R.string.loading_text));
            centerLogic.childParentList(MyDroid.getsInstance().getUserInfo().getUserID(),MyDroid.getsInstance().getUserInfo().getuRole(), childId, showLoading);
        }
    }

    /**
     * 初始化RecylerView
     */
    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        parentRecyclerView.setLayoutManager(manager);
        parentRecyclerView.setRefreshProgressStyle(22);//设置刷新样式
        parentRecyclerView.setLoadingMoreProgressStyle(7);
        parentRecyclerView.setArrowImageView(R.mipmap.ic_arrow);
        myParentsAdapter = new MyParentsAdapter(this,parentInfoList,R.layout.item_my_parents_layout);
        myParentsAdapter.setItemCliclkListener(this);
        parentRecyclerView.setAdapter(myParentsAdapter);
        // With load-more disabled, the list is filled from a single request and refreshed by
        // pulling.
        parentRecyclerView.setLoadingMoreEnabled(false);// 上拉加载不显示
        parentRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the next reply replace the list instead of adding to it.
                pageNo =1;
                initData(true);
            }

            @Override
            public void onLoadMore() {
                pageNo++;
                initData(true);
            }
        });
    }

    // 停止刷新或加载
    private void completedRecylerView() {
        // Both completion calls are made whichever gesture started the request, so neither
        // indicator is left spinning.
        if (parentRecyclerView != null) {
            parentRecyclerView.refreshComplete();
            parentRecyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onResponse(Message message) {
        super.onResponse(message);
        if (message.what == R.id.childParentList) {
            hideProgress();
            // Runs before the response is checked, so the indicators stop even when the request
            // fails.
            completedRecylerView();
            refreshData(message);
        }
    }

    /**
     * 刷新数据
     *
     * @param message 原数据
     */
    private void refreshData(Message message) {
        if (checkResponse(message)) {
            InfoResult infoResult = (InfoResult) message.obj;
            if(infoResult.getData()!=null){
                // With pageNo 1 and three parents returned, the list is cleared and shows three
                // rows; with a higher pageNo the same three would be appended.
                if(pageNo==1) parentInfoList.clear();
                // Unchecked cast; data that is not a collection of UserInfo throws here, because
                // this method has no try block.
                parentInfoList.addAll((Collection<UserInfo>)infoResult.getData());
                myParentsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null)
            return;
        switch (v.getId()) {
            case R.id.activity_my_parents_add:
                Intent intent =new Intent(ParentsActivity.this,AddParentActivity.class);
                intent.putExtra("childId",childId);
                // onActivityResult does not check this request code; it reacts only to resultCode
                // and the returned flag.
                startActivityForResult(intent, Constants.ADDPARENTREQUESCODE);
                break;
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        if (v == null)
            return;
        switch (v.getId()) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            // Reloads only when the result is RESULT_OK, an intent came back, and its REFRESHLIST
            // extra is true; a missing extra counts as false.
            if(RESULT_OK==resultCode&&data!=null&&data.getBooleanExtra(Constants.REFRESHLIST,false)){
                pageNo=1;
                initData(true);
            }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in afterSetContentView.
        EventBus.getDefault().unregister(this);
    }
}
