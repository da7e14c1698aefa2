/*
 * Shows a paged list of system notifications with pull-to-refresh and load-more. In edit mode the
 * user can select entries to delete or mark everything as read; outside edit mode, tapping an
 * entry opens a screen chosen by its notification type. Requests go through the two logic objects
 * registered in initView, and results come back as EventBus events handled on the main thread,
 * which update the shared dataSource list and redraw the adapter. pageIndex is shared state:
 * refreshes and successful actions reset it to 1, load-more advances it, and a failed list
 * response rolls it back.
 */
package com.rd.buildeducationxzteacher.ui.messagenew.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.AttendLeaveEven;
import com.rd.buildeducationxzteacher.api.even.AuditEven;
import com.rd.buildeducationxzteacher.api.even.NotifyEven;
import com.rd.buildeducationxzteacher.basic.MyBaseFragment;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.home.HomeLogic;
import com.rd.buildeducationxzteacher.logic.message.MsgNewLogic;
import com.rd.buildeducationxzteacher.model.ExtInforinfo;
import com.rd.buildeducationxzteacher.model.MessageRequestInfo;
import com.rd.buildeducationxzteacher.model.SystemNotifyInfo;
import com.rd.buildeducationxzteacher.module_habit.activity.HabitActivity;
import com.rd.buildeducationxzteacher.ui.attendnew.LeaveApprovalActivity;
import com.rd.buildeducationxzteacher.ui.classmoments.activity.ClassMomentsActivity;
import com.rd.buildeducationxzteacher.ui.messagenew.MessageActivityActivity;
import com.rd.buildeducationxzteacher.ui.messagenew.MessageApproveDetailActivity;
import com.rd.buildeducationxzteacher.ui.messagenew.MessageDetailActivity;
import com.rd.buildeducationxzteacher.ui.messagenew.MessageMyActivity;
import com.rd.buildeducationxzteacher.ui.messagenew.adapter.MessageSystemWaitAdapter;
import com.rd.buildeducationxzteacher.ui.payment.activity.PaymentActivity;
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

/**
 * <p>类描述：消息中心列表项页面</p>
 */

public class SystemWaitFragment extends MyBaseFragment implements View.OnClickListener {
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView rvWait;
    /**
     * Bar holding the delete and read-all actions, visible only while isEdit is true (see
     * setEditStatus).
     */
    private View actionView;
    /**
     * Placeholder shown by responseNotNull whenever dataSource holds no items after a response.
     */
    private View emptyView;
    private MessageSystemWaitAdapter messageSystemWaitAdapter;

    private HomeLogic homeLogic;
    private MsgNewLogic msgLogic;
    /**
     * One-based page number sent with every list request, reset, advanced and rolled back by the
     * paging handlers below.
     */
    private int pageIndex = 1;
    /**
     * Single list shared with the adapter: pages accumulate here, and the selection flags read by
     * deleteSystemWaitList live on its items.
     */
    private List<SystemNotifyInfo> dataSource = new ArrayList<>();
    /**
     * While true, taps toggle selection instead of navigating, and refresh and load-more are
     * disabled.
     */
    private boolean isEdit = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_system_wait, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView() returns the layout inflated in onCreateView; these fields must be set before
        // initView, whose refresh and adapter setup use them.
        smartRefreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.smartRefreshLayout);
        rvWait = (RecyclerView) getView().findViewById(R.id.rv_wait);
        actionView = getView().findViewById(R.id.ll_action);
        emptyView = getView().findViewById(R.id.empty_view_rl);

        initView();
        initData();
    }


    public void initView() {
        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // repeated initView from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Responses to these logic calls are handled as Message events keyed by R.id values in
        // onDataEven and handleEvent.
        msgLogic = (MsgNewLogic)registLogic(new MsgNewLogic(this, getActivity()));
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, getActivity()));
        ((TextView)(getView().findViewById(R.id.tv_read))).setText("全部已读");
        getView().findViewById(R.id.tv_delete).setOnClickListener(this);
        getView().findViewById(R.id.tv_read).setOnClickListener(this);
        initRefreshView();
        setSystemWaitAdapter();

    }

    private void initData() {
        // The progress indicator appears only for the first load and is hidden when the
        // getSystemNotifyList response arrives.
        showProgress(getString(R.string.loading_text));
        requestDataSource();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so a destroyed fragment stops receiving events.
        EventBus.getDefault().unregister(this);
    }

    //处理刷新控件
    private void initRefreshView() {

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Load-more is re-enabled here because getMessageListData turns it off after an
                // empty page.
                smartRefreshLayout.setEnableLoadMore(true);
                pageIndex = 1;
                requestDataSource();
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page advances only when something is already loaded; with an empty list and
                // pageIndex 1, load-more simply requests page 1 again.
                if (dataSource.size() > 0) {
                    pageIndex = pageIndex + 1;
                }
                requestDataSource();
            }
        });

    }

    private void setSystemWaitAdapter() {
        // The adapter and its divider, layout manager and click listener are set up once per list
        // view; later calls only refresh the existing adapter.
        if (messageSystemWaitAdapter == null || rvWait.getAdapter() == null) {
            // The adapter is given the dataSource list itself, so later clear/addAll calls show up
            // after notifyDataSetChanged.
            messageSystemWaitAdapter = new MessageSystemWaitAdapter(getActivity(), dataSource, R.layout.adapter_message_system_wait);
            rvWait.addItemDecoration(ItemDecorationUtil.createVertical(getActivity(), ContextCompat.getColor(getActivity(), R.color.line_color), 1));
            rvWait.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvWait.setAdapter(messageSystemWaitAdapter);
            messageSystemWaitAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view,  int position) {
                    // Position indexes the adapter's list, which is dataSource after each
                    // setDataSource call.
                    SystemNotifyInfo item = messageSystemWaitAdapter.getDataSource().get(position);
                    if (isEdit) {
                        // Flips the flag that deleteSystemWaitList later reads to collect IDs.
                        item.setSelected(!item.isSelected());
                        messageSystemWaitAdapter.setDataSource(dataSource);
                        messageSystemWaitAdapter.notifyDataSetChanged();
                    } else {

                        /** 0:圈子消息
                         * 1:公告
                         * 2:新闻
                         * 3:招聘
                         * 4:费用待缴信息
                         * 5:短信审批（招生主管）
                         * 6:老师待处理信息（日志、补卡）
                         * 7:习惯养成
                         * 8:活动消息（封面生活）
                         * 9:请假消息（家长端发起，老师端进行审批）
                         * 10:费用减免审核消息
                         * 11:视频会诊消息**/
                        switch (Integer.parseInt(item.getSystemNotiftyType())) {
                            case 0:
                                startActivity(new Intent(getActivity(), ClassMomentsActivity.class));
                                break;
                            case 1:
                                // Types 1, 2 and 11 all open the same detail screen, differing
                                // only in the Type extra (1, 3 or 4) and the URL taken from
                                // extInfor; nothing opens when extInfor is null.
                                if (item.getExtInfor() != null)
                                startActivity(new Intent(getActivity(), MessageDetailActivity.class)
                                        .putExtra("Type",1)
                                        .putExtra("Url",item.getExtInfor().getNotifyDetailUrl()));
                                break;
                            case 2:
                                if (item.getExtInfor() != null)
                                startActivity(new Intent(getActivity(), MessageDetailActivity.class)
                                        .putExtra("Type",3)
                                        .putExtra("Url",item.getExtInfor().getNotifyDetailUrl()));
                                break;
                            case 3:
                                ExtInforinfo extInfor = item.getExtInfor();
                                // 招聘模块
                                break;
                            case 4:
                                startActivity(new Intent(getActivity(), PaymentActivity.class));
                                break;
                            case 5:
                            case 10:
                                // 短信审批或费用减免审核
                                try {

                                    ExtInforinfo extInforinfo = item.getExtInfor();
                                    // The "type" extra is "1" for notification type 5 and "0" for
                                    // type 10; any exception while building or starting the intent
                                    // is caught and printed, so the tap then does nothing.
                                    startActivity(new Intent(getActivity(), MessageApproveDetailActivity.class).putExtra("mNotifyInfo", extInforinfo).putExtra("type",item.getSystemNotiftyType().equals("5")?"1":"0"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 6:
                                startActivity(new Intent(getActivity(), MessageMyActivity.class));
                                break;
                            case 7:
                                startActivity(new Intent(getActivity(), HabitActivity.class));
                                break;
                            case 8:
                                startActivity(new Intent(getActivity(), MessageActivityActivity.class));
                                break;
                            case 9:
                                if (item.getExtInfor() != null)
                                startActivity(new Intent(getActivity(), LeaveApprovalActivity.class).putExtra("leaveId",item.getExtInfor().getId()));
                                break;
                            case 11:
                                if (item.getExtInfor() != null)
                                    startActivity(new Intent(getActivity(), MessageDetailActivity.class)
                                            .putExtra("Type",4)
                                            .putExtra("Url",item.getExtInfor().getNotifyDetailUrl()));
                                break;
                            default:
                                break;
                        }
                    }
                }


            });
        } else {
            // Already set up: the list is only redrawn.
            messageSystemWaitAdapter.notifyDataSetChanged();
        }
    }

    public void setEditStatus(boolean status) {
        isEdit = status;
        actionView.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        if (messageSystemWaitAdapter != null) {
            messageSystemWaitAdapter.setEditStatus(status);
        }
        //更改管理按钮文字
        ((Button) getActivity().findViewById(R.id.title_right_btn)).setText(isEdit ? "取消" : "管理");
        if (!status) {
            // Leaving edit mode clears every selection so the next edit session starts empty;
            // refresh and load-more are switched off during editing so pages are not reloaded
            // while the user selects.
            for (SystemNotifyInfo info : dataSource) {
                info.setSelected(false);
            }
            smartRefreshLayout.setEnableLoadMore(true);
            smartRefreshLayout.setEnableRefresh(true);
        } else {
            smartRefreshLayout.setEnableLoadMore(false);
            smartRefreshLayout.setEnableRefresh(false);
        }
    }
    public boolean  getEditStatus(){
        return isEdit;
    }
    @Override
    public void onClick(View v) {
        // Both IDs are wired to this listener in initView.
        switch (v.getId()) {
            case R.id.tv_delete:
                deleteSystemWaitList();
                break;
            case R.id.tv_read:
                readAllSystemNotifyList();
                break;
        }
    }

    public void deleteSystemWaitList() {
        // Collects IDs of selected items only; for example, 3 selected out of 10 loaded gives a
        // list of 3 IDs.
        ArrayList<String> idlist = new ArrayList<>();
        for (SystemNotifyInfo info : dataSource) {
            if (info.isSelected()) {
                idlist.add(info.getSystemNotifyID());
            }
        }
        // With nothing selected, the user gets a toast and no request is sent.
        if (idlist.size() <= 0) {
            showToast("请选择消息");
            return;
        }
        String userId = MyDroid.getsInstance().getUserInfo().getUserID();
        String uRole = MyDroid.getsInstance().getUserInfo().getuRole();
        MessageRequestInfo messageRequestInfo = new MessageRequestInfo();
        messageRequestInfo.setuRole(uRole);
        messageRequestInfo.setUserID(userId);
        messageRequestInfo.setIdList(idlist);
        // The outcome returns as a deleteSystemNofity message handled by
        // responseDeleteSystemNotifyList.
        msgLogic.deleteSystemNofity(messageRequestInfo);
    }

    private void readAllSystemNotifyList(){
        // The result returns as a readAllSystemNotifyList message handled in handleEvent.
        homeLogic.readAllSystemNotifyList();
    }

    /**
     * 功能：获取系统未执行消息
     */
    private void requestDataSource() {
        String userId = MyDroid.getsInstance().getUserInfo().getUserID();
        String uRole = MyDroid.getsInstance().getUserRole();
        // Sends the current page as a string, a fixed page size of 10, and the fixed last argument
        // "4" as given.
        msgLogic.getSystemNotifyList(userId, uRole, String.valueOf(pageIndex), String.valueOf(10), "4");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message message) {
        // Events arriving after the activity starts finishing are ignored.
        if (!this.getActivity().isFinishing()) {
            switch (message.what) {
                case R.id.deleteSystemNofity:
                    responseDeleteSystemNotifyList(message);
                    break;
                case R.id.getSystemNotifyList:
                    // Both refresh and load-more indicators are stopped whichever one started the
                    // request, and before the response is checked, so a failure still ends the
                    // spinner.
                    hideProgress();
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    getMessageListData(message);
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(Message msg) {
        // Every Message event reaches both this method and onDataEven(Message); each acts only on
        // its own what values. A read-all result leaves edit mode, shows the server description
        // and posts NotifyEven(false).
        switch (msg.what){
            case R.id.readAllSystemNotifyList:
                InfoResult effectResult = (InfoResult) msg.obj;
                setEditStatus(false);
                showToast(effectResult.getDesc());
                EventBus.getDefault().post(new NotifyEven(false));
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(AuditEven even) {
        // Audit events without a message are ignored; only what 999 leads to a check and reload.
        if (even.getMessage() == null) {
            return;
        }
        if (even.getMessage().what == 999) {
            responseApprove(even.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(AttendLeaveEven logEven) {
        // A leave event whose message has what 999 reloads the list from page 1.
        if(logEven!=null && logEven.getMessage().what==999){
            pageIndex = 1;
            requestDataSource();
        }
    }

    /**
     * 审核结果返回后刷新列表
     * @param msg
     */
    public void responseApprove(Message msg) {
        // Only a response that passes checkResponse triggers a reload from the first page.
        if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
            pageIndex = 1;
            requestDataSource();
        }
    }

    public void responseDeleteSystemNotifyList(Message msg) {
        if (!MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
            return;
        }
        InfoResult effectResult = (InfoResult) msg.obj;
        // After a successful delete: leave edit mode (which also clears selections), show the
        // server description, and reload from page 1.
        setEditStatus(false);
        showToast(effectResult.getDesc());
        pageIndex = 1;
        requestDataSource();
    }

    public void getMessageListData(Message msg) {
        if (!MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
            // On failure the page increment is undone so the next load-more asks for the same
            // page; for example, a failed page 3 sets pageIndex back to 2, and the next load-more
            // requests 3 again.
            if (pageIndex > 1) {
                pageIndex = pageIndex - 1;
            }
            return;
        }
        InfoResult result = (InfoResult) msg.obj;
        List<SystemNotifyInfo> infoList = (List<SystemNotifyInfo>) result.getData();
        // Merges the page into dataSource before the paging state is updated.
        responseNotNull(infoList);
        // A null or empty page marks the end of data and turns load-more off until a refresh turns
        // it back on.
        if(infoList!=null && infoList.size()>0){
            smartRefreshLayout.setNoMoreData(false);
        }else{
            smartRefreshLayout.setNoMoreData(true);
            smartRefreshLayout.setEnableLoadMore(false);
        }
    }

    private void responseNotNull(List<SystemNotifyInfo> infoList) {

        // Page 1 replaces the list and later pages append, so a refresh never leaves stale items
        // behind.
        if (pageIndex == 1) {
            dataSource.clear();
        }
        if (infoList != null) {
            dataSource.addAll(infoList);
        }
        messageSystemWaitAdapter.setDataSource(dataSource);
        messageSystemWaitAdapter.notifyDataSetChanged();
        // The empty view is shown when the merged list has no items and hidden otherwise.
        emptyView.setVisibility(dataSource!=null&&dataSource.size()>0 ? View.GONE : View.VISIBLE);
    }
}
