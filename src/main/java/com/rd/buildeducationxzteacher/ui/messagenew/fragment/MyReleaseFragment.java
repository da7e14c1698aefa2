/*
 * Shows a paged list of notifications the current user has sent, letting the user open one in a
 * detail screen or, in edit mode, tick items and delete them. Requests go out through MsgNewLogic,
 * and results come back as EventBus posts handled on the main thread. onDataEven(Message) routes
 * list results to getMessageListData and delete results to responseDeleteNotifyList. pageIndex is
 * shared state: refresh, delete and reload events reset it to 1, load-more advances it, and a
 * failed later page rolls it back. Selection lives in the checked flag of each NotifyInfo in
 * dataSource, which is also what the adapter is given to display.
 */
package com.rd.buildeducationxzteacher.ui.messagenew.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.MessageEven;
import com.rd.buildeducationxzteacher.basic.MyBaseFragment;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.message.MsgNewLogic;
import com.rd.buildeducationxzteacher.model.MessageRequestInfo;
import com.rd.buildeducationxzteacher.model.NotifyInfo;
import com.rd.buildeducationxzteacher.ui.messagenew.MessageDetailActivity;
import com.rd.buildeducationxzteacher.ui.messagenew.adapter.MessageReleaseAdapter;
import com.rd.buildeducationxzteacher.util.ItemDecorationUtil;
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

public class MyReleaseFragment extends MyBaseFragment implements View.OnClickListener {

    private boolean isEdit = false;// 是否处于编辑状态

    private boolean isShow = false;// 是否处于顶部菜单显现状态

    private SmartRefreshLayout smartRefreshLayout;

    private RecyclerView rvRelease;

    private View actionView;

    private LinearLayout llMenu;

    private LinearLayout llMenuLeft;

    private LinearLayout llMenuRight;

    private MsgNewLogic msgLogic;

    /**
     * One-based page number sent with each list request; 1 means the response replaces the list,
     * and any higher page is appended to it.
     */
    private int pageIndex = 1;

    /**
     * Single list handed to the adapter; both what is shown and which items are ticked for
     * deletion come from these objects.
     */
    private List<NotifyInfo> dataSource = new ArrayList<>();

    private MessageReleaseAdapter messageReleaseAdapter;

    private View emptyView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_release, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initRootView must run first because initView and setListener use the
        // views it looks up.
        initRootView();
        initView();
        setListener();
    }

    private void initRootView() {
        smartRefreshLayout = getView().findViewById(R.id.smartRefreshLayout);
        rvRelease = getView().findViewById(R.id.rv_release);
        actionView = getView().findViewById(R.id.ll_action);
        llMenu = getView().findViewById(R.id.ll_menu);
        llMenuLeft = getView().findViewById(R.id.ll_menu_left);
        llMenuRight = getView().findViewById(R.id.ll_menu_right);
        emptyView = getView().findViewById(R.id.empty_view_rl);
    }

    public void initView() {
        msgLogic = (MsgNewLogic) registLogic(new MsgNewLogic(this, getActivity()));
        // EventBus refuses to register the same subscriber twice, so the check keeps a repeated
        // initView from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        llMenuLeft.setVisibility(View.VISIBLE);
        llMenuRight.setVisibility(View.INVISIBLE);
        getView().findViewById(R.id.tv_read).setVisibility(View.GONE);
        initRefreshView();
        setMessageReleaseAdapter();
        // This progress dialog is hidden when the myReleaseNotifyList response arrives in
        // onDataEven.
        showProgress(getString(R.string.loading_text));
        requestDataSource();
    }

    private void setListener() {
        getView().findViewById(R.id.ll_group_left).setOnClickListener(this);
        getView().findViewById(R.id.ll_school_left).setOnClickListener(this);
        getView().findViewById(R.id.ll_class_left).setOnClickListener(this);
        getView().findViewById(R.id.ll_all_left).setOnClickListener(this);
        getView().findViewById(R.id.ll_menu).setOnClickListener(this);
        getView().findViewById(R.id.tv_delete).setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//反注册EventBus
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delete:
                deleteRevicedNotifyList();
                break;
        }
        // Every click, including the filter entries that have no case here, closes the top menu;
        // only tv_delete starts an action.
        setMenuStatus(false);
    }

    private void initRefreshView() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Load-more is re-enabled because getMessageListData turns it off after an empty
                // page.
                smartRefreshLayout.setEnableLoadMore(true);
                pageIndex = 1;
                MyReleaseFragment.this.requestDataSource();
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page only advances when something is already loaded; with an empty list,
                // load-more re-requests the current page, e.g. pageIndex stays 1.
                if (dataSource.size() > 0) {
                    pageIndex++;
                }
                MyReleaseFragment.this.requestDataSource();
            }
        });
    }

    private void setMessageReleaseAdapter() {
        if (messageReleaseAdapter == null) {
            messageReleaseAdapter = new MessageReleaseAdapter(getActivity(), dataSource, R.layout.adapter_message_my);
            rvRelease.addItemDecoration(ItemDecorationUtil.createVertical(getActivity(),
                    ContextCompat.getColor(getActivity(), R.color.line_color), 1));
            rvRelease.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvRelease.setAdapter(messageReleaseAdapter);

            messageReleaseAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    NotifyInfo itemBean = messageReleaseAdapter.getDataSource().get(position);
                    // In edit mode a tap toggles the checked flag on the shared NotifyInfo, which
                    // deleteRevicedNotifyList later collects.
                    if (isEdit) {
                        itemBean.setChecked(!itemBean.isChecked());
                        messageReleaseAdapter.setDataSource(dataSource);
                        messageReleaseAdapter.notifyDataSetChanged();
                    } else {
                        // Outside edit mode the item opens the detail screen with notifyType 1 and
                        // isSend true, passing both its detail URL and the item itself.
                        startActivity(new Intent(getActivity(), MessageDetailActivity.class)
                                .putExtra("notifyType", 1)
                                .putExtra("notifyUrl", messageReleaseAdapter.getDataSource().get(position).getNotifyDetailUrl())
                                .putExtra("notifyInfo", itemBean)
                                .putExtra("isSend", true));
                    }
                }
            });
        } else {
            messageReleaseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Switches edit mode on or off: it shows the action bar, relabels the title button that the
     * hosting activity must provide, and toggles pull gestures. Leaving edit mode also clears
     * every selection.
     */
    public void setEditStatus(boolean editStatus) {
        isEdit = editStatus;
        actionView.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        if (null != messageReleaseAdapter)
            messageReleaseAdapter.setEditStatus(isEdit);
        Button btnCancel = (Button) getActivity().findViewById(R.id.title_right_second_btn);
        btnCancel.setText(isEdit ? "取消" : "管理");
        if (!editStatus) {//为什么不是对recylerView的设置，因为恢复状态是不需要选择，所以清空选择状态，仅针对list数据
            for (NotifyInfo item :
                    dataSource) {
                item.setChecked(false);
            }
            smartRefreshLayout.setEnableLoadMore(true);
            smartRefreshLayout.setEnableRefresh(true);
        } else {//如果是编辑状态，则上拉刷新、下拉加载，禁用
            smartRefreshLayout.setEnableLoadMore(false);
            smartRefreshLayout.setEnableRefresh(false);
        }
    }

    public boolean getEditStatus() {
        return isEdit;
    }

    /**
     * The parameter controls only whether the top menu is visible, not edit mode.
     */
    public void setMenuStatus(boolean editStatus) {
        isShow = editStatus;
        llMenu.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public boolean getMenuStatus() {
        return isShow;
    }

    /**
     * 消息处理方法
     * 注意加注解，线程选择 MAIN
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(Message message) {
        // A reCalllNotifyFromItem post reloads the list from the first page.
        switch (message.what) {
            case R.id.reCalllNotifyFromItem:
                pageIndex = 1;
                requestDataSource();
                break;
        }
    }

    /**
     * 消息处理方法
     * 接收刷新消息，刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(MessageEven event) {
        // A MessageEven whose message has what 999 also reloads from the first page.
        if (event.getMessage().what == 999) {
            pageIndex = 1;
            requestDataSource();
        }
    }

    /**
     * Sends only the ticked items for deletion, with delete type "1"; if none are ticked it shows
     * a toast and sends nothing.
     */
    private void deleteRevicedNotifyList() {
        ArrayList<NotifyInfo> dataSourceLatest = new ArrayList<>();
        for (NotifyInfo item :
                dataSource) {
            if (item.isChecked()) dataSourceLatest.add(item);
        }
        if (dataSourceLatest.size() <= 0) {
            showToast("请选择要操作的通知");
            return;
        }
        String parentId = MyDroid.getsInstance().getUserInfo().getUserID();
        String role = MyDroid.getsInstance().getUserInfo().getuRole();
        MessageRequestInfo messageRequestInfo = new MessageRequestInfo();
        messageRequestInfo.setuRole(role);
        messageRequestInfo.setUserID(parentId);
        messageRequestInfo.setDeleteNotifyType("1");
        messageRequestInfo.setNotifyList(dataSourceLatest);
        msgLogic.deleteNofity(messageRequestInfo);
    }

    /**
     * 获取我发布的通知列表
     */
    private void requestDataSource() {
        String UserId = MyDroid.getsInstance().getUserInfo().getUserID();
        String UserRole = MyDroid.getsInstance().getUserRole();
        // Pages hold 10 items; the page number and size are sent as strings.
        msgLogic.getOutboxNotifyList(UserId, UserRole, String.valueOf(pageIndex), String.valueOf(10));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message msg) {
        // Responses that arrive while the activity is finishing are dropped. Message posts also
        // reach handleEvent, and EventBus picks handlers by parameter type.
        if (getActivity().isFinishing()) {
            return;
        }
        switch (msg.what) {
            case R.id.deleteNofity:
                responseDeleteNotifyList(msg);
                break;
            case R.id.myReleaseNotifyList:
                hideProgress();
                // Both indicators are stopped because the response does not say whether a refresh
                // or a load-more asked for it.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                getMessageListData(msg);
                break;
        }
    }

    private void responseDeleteNotifyList(Message msg) {
        // On success, edit mode is left, which clears the ticks, and the list reloads from page 1
        // so deleted items disappear.
        if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
            InfoResult infoResult = (InfoResult) msg.obj;
            setEditStatus(false);
            showToast(infoResult.getDesc());
            pageIndex = 1;
            requestDataSource();

        }
    }

    public void getMessageListData(Message msg) {
        if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
            InfoResult infoResult = (InfoResult) msg.obj;
            List<NotifyInfo> sourceLatest = null;
            // A null data payload leaves the current list untouched.
            if (null != (sourceLatest = (List<NotifyInfo>) infoResult.getData())) {
                responseNotNull(sourceLatest);
            }
            // A null or empty page marks the end of the data and disables load-more until the next
            // refresh; a non-empty page clears that mark.
            if (null != sourceLatest && sourceLatest.size() > 0) {
                smartRefreshLayout.setNoMoreData(false);
            } else {
                smartRefreshLayout.setNoMoreData(true);
                smartRefreshLayout.setEnableLoadMore(false);
            }
        } else if (pageIndex > 1) {
            pageIndex--;
        }
    }

    private void responseNotNull(List<NotifyInfo> sourceLatest) {
        // Page 1 replaces the list; every later page is appended to it.
        if (pageIndex == 1) {
            dataSource.clear();
        }
        dataSource.addAll(sourceLatest);
        messageReleaseAdapter.setDataSource(dataSource);
        messageReleaseAdapter.notifyDataSetChanged();
        // The empty view shows only when no items remain after merging.
        emptyView.setVisibility(null != dataSource && dataSource.size() > 0 ? View.GONE : View.VISIBLE);
    }

}
