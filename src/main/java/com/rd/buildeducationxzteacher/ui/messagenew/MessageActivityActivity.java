/*
 * Shows a paged list of activity notices with pull-to-refresh, load-more and a manage mode for
 * selecting and deleting several at once. On start it marks all activity notices as read and
 * requests page 1. Every server reply comes back through onResponse and is dispatched by its
 * message id. The adapter, the selection flags and the delete step all work on the shared
 * dataSource list, and pageIndex decides whether a list reply replaces it or is appended to it. A
 * successful delete removes the selected items locally, leaves edit mode and reloads page 1, and
 * the server's description is shown as a toast when that reload's reply arrives.
 */
package com.rd.buildeducationxzteacher.ui.messagenew;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.NotifyEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.message.MsgLogic;
import com.rd.buildeducationxzteacher.model.ActivityInfo;
import com.rd.buildeducationxzteacher.ui.messagenew.adapter.MessageActivityAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 通知-》活动
 */
public class MessageActivityActivity extends AppBasicActivity implements View.OnClickListener {
    /**
     * 空数据
     */
    @ViewInject(R.id.empty_view_rl)
    View emptyView;
    /**
     * 列表
     */
    @ViewInject(R.id.rv_activity_notice)
    RecyclerView rvActivityNotice;
    @ViewInject(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * 删除底部模块
     */
    @ViewInject(R.id.ll_action)
    View actionView;
    /**
     * 业务类
     */
    private MsgLogic msgLogic;
    /**
     * 管理 取消编辑状态
     */
    private boolean isEdit = false;
    /**
     * 页码
     */
    private int pageIndex = 1;
    /**
     * 数据源
     */
    private MessageActivityAdapter messageActivityAdapter;
    /**
     * Passed to the adapter's constructor and handed back through setDataSource after every
     * change; replies clear it or append to it in place.
     */
    private List<ActivityInfo> dataSource = new ArrayList<>();
    /**
     * 是否删除成功 弹框提示
     */
    private boolean showDeleteToast = false;

    @Override
    protected void initView() {
        setTitleBar(true, "活动消息", true);
        // The logic is created with this activity as its callback; its replies are handled by
        // onResponse below.
        msgLogic = (MsgLogic) registLogic(new MsgLogic(this, this));
        findViewById(R.id.tv_delete).setOnClickListener(this); //底部删除
        findViewById(R.id.tv_read).setVisibility(View.GONE); //已读按钮 隐藏
        setRightText("管理");
        setRightListener(this);
        // The adapter must exist before any reply arrives, since the response handlers use
        // messageActivityAdapter without a null check.
        setNoticeActivityAdapter();

        // 下拉刷新、上拉加载
        initRefreshView();
    }

    @Override
    protected void initData() {
        // Only the list reply hides this progress dialog; the read reply does not.
        showProgress(getString(R.string.loading_text));
        setNoticeRead();
        requestDataSource(); //设置列表数据
    }

    /**
     * 一键已读
     */
    private void setNoticeRead() {
        String id = MyDroid.getsInstance().getUserInfo().getUserID();
        String role = MyDroid.getsInstance().getUserRole();
        // Its reply posts NotifyEven(false) on EventBus in onResponse.
        msgLogic.readActivityNotice(id, role);
    }

    /**
     * 删除按钮
     * 管理、取消按钮
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_btn: //管理、取消按钮
                // The right title button shows "管理" or "取消" through setRightText, and each tap
                // flips edit mode.
                setEditStatus(!isEdit); //设置是否是编辑状态
                break;
            case R.id.tv_delete: //删除按钮
                deleteActivityList(); //删除消息
                break;
        }
    }

    /**
     * 设置列表适配器
     */
    private void setNoticeActivityAdapter() {
        if (messageActivityAdapter == null) { //第一次加载页面，初始化
            //初始化适配器
            messageActivityAdapter = new MessageActivityAdapter(MessageActivityActivity.this, dataSource, R.layout.adapter_notice_activity);
            //recyclerview设置列表对象
            rvActivityNotice.setLayoutManager(new LinearLayoutManager(this));
            //recyclerview设置适配器
            rvActivityNotice.setAdapter(messageActivityAdapter);
            //设置点击事件，跳转详情界面
            messageActivityAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // In edit mode a tap only flips the item's selection flag, which
                    // deleteActivityList later reads from dataSource; otherwise it opens the
                    // detail screen.
                    ActivityInfo activityInfo = messageActivityAdapter.getDataSource().get(position);
                    if (isEdit) { //当前是编辑状态-选择删除
                        activityInfo.setSelecteModel(!activityInfo.getIsSelecteModel());
                        messageActivityAdapter.setDataSource(dataSource);
                        messageActivityAdapter.notifyDataSetChanged();
                    } else {//当前不是编辑选择 直接跳转详情
                        startActivity(new Intent(MessageActivityActivity.this, MessageDetailActivity.class)
                                .putExtra("activityInfo", activityInfo)
                                .putExtra("notifyTitle", messageActivityAdapter.getDataSource().get(position).getTitle())
                                .putExtra("notifyType", 2)
                                .putExtra("notifyUrl", messageActivityAdapter.getDataSource().get(position).getDetailUrl())
                        );
                    }
                }
            });
        } else { //如果有数据刷新数据
            messageActivityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置上拉、下拉刷新
     */
    private void initRefreshView() {
        // 下拉事件的监听
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // 清除上拉加载的无更多数据
                smartRefreshLayout.setEnableLoadMore(true);
                // Going back to page 1 makes responseNotNull clear the list before adding the
                // reply, so a refresh replaces the list rather than appending to it.
                pageIndex = 1;
                requestDataSource();
            }
        });

        // 上拉加载更多事件监听
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number only advances when something is already loaded. For example,
                // with 10 items on page 1 the request asks for page 2, while an empty list asks
                // for page 1 again.
                if (dataSource.size() > 0) { //有数据，计入加载新的数据后页码才能加1
                    pageIndex += 1; //加载页码更新
                }
                requestDataSource();
            }
        });
    }

    /**
     * 设置编辑状态
     */
    public void setEditStatus(boolean isEdit) {
        this.isEdit = isEdit;
        setRightText(this.isEdit ? "取消" : "管理");
        actionView.setVisibility(this.isEdit ? View.VISIBLE : View.GONE); //底部删除模块
        if (messageActivityAdapter != null) {
            messageActivityAdapter.setEditStatus(isEdit);
        }
        // Leaving edit mode clears every selection flag so no stale selection reaches a later
        // delete, and re-enables refresh and load-more. This also undoes a load-more disable set
        // by a "no more data" reply.
        if (!isEdit) { //取消编辑状态
            for (ActivityInfo item : dataSource) {
                item.setSelecteModel(false);
            }
            //打开下拉刷新、上拉加载
            smartRefreshLayout.setEnableLoadMore(true);
            smartRefreshLayout.setEnableRefresh(true);

        } else {
            //关闭下拉刷新、上拉加载
            smartRefreshLayout.setEnableLoadMore(false);
            smartRefreshLayout.setEnableRefresh(false);
        }
    }

    /**
     * 删除消息
     */
    private void deleteActivityList() {
        // Collects the ids of the selected items; with none selected it shows a toast and sends
        // nothing.
        ArrayList<String> activityIds = new ArrayList<>();
        for (ActivityInfo item : dataSource) {
            if (item.getIsSelecteModel()) {
                activityIds.add(item.getId());
            }
        }
        if (activityIds.size() <= 0) { //未选择消息
            showToast("请选择通知");
            return;
        }
        String id = MyDroid.getsInstance().getUserInfo().getUserID();
        String role = MyDroid.getsInstance().getUserInfo().getuRole();
        msgLogic.deleteNoticeActivityList(id, role, activityIds);
        //弹窗提示，响应数据时，隐藏弹窗
        showProgress(getString(R.string.loading_text));
    }

    /**
     * 请求数据
     */
    private void requestDataSource() {
        String id = MyDroid.getsInstance().getUserInfo().getUserID();
        String role = MyDroid.getsInstance().getUserRole();
        // Page size is fixed at 10, and both the page number and the size are sent as strings.
        msgLogic.getNoticeActivityList(String.valueOf(pageIndex), String.valueOf(10), id, role, true);
    }

    /**
     * 响应数据
     * 请求、删除操作都触发响应数据事件
     * 删除成功时，重新加载列表数据，显示删除成功弹窗提示
     */
    @Override
    public void onResponse(Message response) {
        super.onResponse(response);
        // Three reply kinds are handled. Only the list reply hides progress and ends the refresh
        // and load-more animations.
        switch (response.what) {
            case R.id.getNoticeActivityList: //设置列表数据
                hideProgress();
                smartRefreshLayout.finishRefresh(); //下拉刷新-关闭
                smartRefreshLayout.finishLoadMore(); //上拉加载-关闭
                responseNoticeActivityList(response);
                break;
            case R.id.deleteNoticeActivityList: //删除数据
                responseDeleteActivityList(response);
                break;
            case R.id.readActivityNotice: //一键已读
                EventBus.getDefault().post(new NotifyEven(false));
                break;
        }
    }

    /**
     * 响应删除列表，删除成功
     */
    private void responseDeleteActivityList(Message response) {
        // Local removal and the reload only happen when checkResponse accepts the reply.
        if (checkResponse(response)) { //删除成功
            InfoResult infoResult = (InfoResult) response.obj;
            //删除数据源里的消息
            ArrayList<ActivityInfo> tempData = new ArrayList<>();
            tempData.clear();
            tempData.addAll(dataSource);
            for (int i = 0; i < tempData.size(); i++) {
                if (tempData.get(i).getIsSelecteModel()) {
                    dataSource.remove(tempData.get(i));
                }
            }
            messageActivityAdapter.setDataSource(dataSource);
            messageActivityAdapter.notifyDataSetChanged();
            //退出编辑状态
            setEditStatus(false);
            //重新设置数据源-显示删除成功
            showDeleteToast = true;
            // Reloading page 1 replaces the locally trimmed list with the server's list, and the
            // flag above makes that reply show the delete result.
            pageIndex = 1;
            requestDataSource();
        }
    }

    /**
     * 设置列表数据
     */
    private void responseNoticeActivityList(Message response) {
        InfoResult infoResult = (InfoResult) response.obj;
        if (showDeleteToast) {
            showToast(infoResult.getDesc());
            showDeleteToast = false;
        }
        // With null data, the list, the empty view and the load-more state stay unchanged.
        if (infoResult.getData() != null) {
            List<ActivityInfo> activityInfoList = (List<ActivityInfo>) infoResult.getData();
            responseNotNull(activityInfoList); //设置列表
            // A non-empty page keeps load-more available, even when it holds fewer than 10 items.
            // An empty page marks no more data and disables load-more until a refresh or leaving
            // edit mode turns it back on.
            if (activityInfoList != null && activityInfoList.size() > 0) {
                smartRefreshLayout.setNoMoreData(false);
            } else { //无更多数据，关闭上滑加载
                smartRefreshLayout.setNoMoreData(true);
                smartRefreshLayout.setEnableLoadMore(false);
            }
        }
    }

    /**
     * 数据列表
     */
    private void responseNotNull(List<ActivityInfo> activityInfoList) {
        // Page 1 replaces the list and later pages append. For example, page 2 with 10 items after
        // 10 loaded items gives 20.
        if (pageIndex == 1) { //第一页，清空数据源
            dataSource.clear();
        }
        dataSource.addAll(activityInfoList); //加入列表
        messageActivityAdapter.setDataSource(dataSource);
        messageActivityAdapter.notifyDataSetChanged();
        // The empty view follows the size of the whole merged list, not of the last page.
        if (dataSource != null && dataSource.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_activity;
    }
}
