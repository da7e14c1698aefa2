/*
 * Shows the signed-in user's children in a vertical list and opens a detail screen or an add-child
 * screen from it. afterSetContentView registers with EventBus, wires the add button and builds the
 * list, its layout manager and the adapter once. Each onResume then refills the shared
 * childInfoList from the user info held by MyDroid. Because the adapter was built over that same
 * list object, initData clears and refills it in place. A detail screen that finishes with
 * RESULT_OK and the refresh flag set triggers the same refill.
 */
package com.rd.buildeducationxzteacher.ui.center;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.ui.center.adapter.MyChildrensAdapter;
import com.rd.buildeducationxzteacher.util.MyUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的孩子
 *
 */
public class MyChildrenActivity extends BasicActivity implements View.OnClickListener,
        OnItemClickListener {

    private XRecyclerView childRecyclerView;
    private Button addChildBtn;
    private MyChildrensAdapter myChildrensAdapter;
    /**
     * The adapter is given this exact instance, so its contents are cleared and refilled in place
     * rather than the field being reassigned.
     */
    private List<ChildInfo> childInfoList = new ArrayList<>();

    private int pageNo = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_children);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        setTitleBar(true, R.string.fragment_my_children, false);
        childRecyclerView = (XRecyclerView) findViewById(R.id.activity_my_children_rv);
        addChildBtn = (Button) findViewById(R.id.activity_my_children_add);
        addChildBtn.setOnClickListener(this);
        initRecyclerView();
    }


    /**
     * Relies on myChildrensAdapter already being built by initRecyclerView. If the user info or
     * its child list is null, the list ends up empty, and the adapter is still notified so old
     * rows disappear.
     */
    private void initData() {
        childInfoList.clear();
        if (null != MyDroid.getsInstance().getUserInfo() && null != MyDroid.getsInstance().getUserInfo().getChildList()) {
            childInfoList.addAll(MyDroid.getsInstance().getUserInfo().getChildList());
        }
        myChildrensAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // AddChildActivity is started without a result, so a newly added child can only show up
        // through this refill on resume.
        refreshData();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //设置布局管理器
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        childRecyclerView.setLayoutManager(layoutManager);
        //设置刷新样式
        childRecyclerView.setRefreshProgressStyle(22);
        //设置加载样式
        childRecyclerView.setLoadingMoreProgressStyle(7);
        childRecyclerView.setArrowImageView(R.mipmap.ic_arrow);
        myChildrensAdapter = new MyChildrensAdapter(this, childInfoList, R.layout.item_my_children_layout);
        myChildrensAdapter.setItemCliclkListener(this);
        childRecyclerView.setAdapter(myChildrensAdapter);
        // Pull-to-refresh and load-more are both off, so the whole list comes from memory with no
        // paging.
        childRecyclerView.setLoadingMoreEnabled(false);
        childRecyclerView.setPullRefreshEnabled(false);
    }

    private void refreshData() {
        initData();
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
    }

    @Override
    public void onClick(View v) {
        // Null views are ignored, and so is any tap for which MyUtil.isFastClick() returns true.
        if (v == null || MyUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.activity_my_children_add:
                startActivity(new Intent(this, AddChildActivity.class));
                break;
        }
    }

    @Override
    public void onItemClick(View view, int postion) {
        if (view == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.item_my_children_rl:
                // Passes the tapped ChildInfo, indexed by the adapter position, as the "childInfo"
                // extra. The cast requires ChildInfo to be Parcelable, and the result comes back
                // through onActivityResult.
                startActivityForResult(new Intent(this, ChildDetailActivity.class).putExtra("childInfo", (android.os.Parcelable) childInfoList.get(postion)), Constants.ADDPARENTREQUESCODE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked. Any screen that returns RESULT_OK with REFRESHLIST true
        // causes a refill, and a missing flag defaults to false.
        if (resultCode == Activity.RESULT_OK && data != null) {
            boolean refresh = data.getBooleanExtra(Constants.REFRESHLIST, false);
            if (refresh) {
                pageNo = 1;
                refreshData();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in afterSetContentView.
        EventBus.getDefault().unregister(this);
    }

}
