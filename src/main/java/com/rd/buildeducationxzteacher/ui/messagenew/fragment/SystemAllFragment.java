/*
 * Shows a paged list of system and approval messages, filtered by a status code chosen from a
 * menu, and lets the user open items, multi-select and delete them, or mark all as read. Every
 * load goes through requestDataSource, which sends the current pageIndex and approveStatus to
 * MsgNewLogic. Replies come back as EventBus messages on the main thread and are merged into
 * dataSource, the one list the adapter displays. Refresh, filter changes and successful deletes or
 * approvals reset pageIndex to 1 so the next reply replaces the list, while load-more appends to
 * it. Edit mode, set through setEditStatus, turns item taps from navigation into selection and
 * disables both pull gestures.
 */
package com.rd.buildeducationxzteacher.ui.messagenew.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.logic.home.HomeLogic;
import com.rd.buildeducationxzteacher.logic.message.MsgNewLogic;
import com.rd.buildeducationxzteacher.model.ExtInforinfo;
import com.rd.buildeducationxzteacher.model.MessageRequestInfo;
import com.rd.buildeducationxzteacher.model.SystemNotifyInfo;
import com.rd.buildeducationxzteacher.model.home.Advertisement;
import com.rd.buildeducationxzteacher.module_habit.activity.HabitActivity;
import com.rd.buildeducationxzteacher.ui.attendnew.LeaveApprovalActivity;
import com.rd.buildeducationxzteacher.ui.center.MyOrderDetailActivity;
import com.rd.buildeducationxzteacher.ui.center.UpdatePwdActivity;
import com.rd.buildeducationxzteacher.ui.classmomentnew.ClassMomentNewActivity;
import com.rd.buildeducationxzteacher.ui.messagenew.MessageActivityActivity;
import com.rd.buildeducationxzteacher.ui.messagenew.MessageApproveDetailActivity;
import com.rd.buildeducationxzteacher.ui.messagenew.MessageDetailActivity;
import com.rd.buildeducationxzteacher.ui.messagenew.MessageMyActivity;
import com.rd.buildeducationxzteacher.ui.messagenew.adapter.MessageSystemAllAdapter;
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
 * 系统消息全部
 */
public class SystemAllFragment extends MyBaseFragment implements View.OnClickListener , MessageSystemAllAdapter.OnItemClickListener {

    private RecyclerView rvAll;
    private MsgNewLogic msgLogic; // 网络请求
    private HomeLogic homeLogic; // 网络请求
    private MessageSystemAllAdapter messageSystemAllAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    private View actionView;
    private LinearLayout llMenu;
    private TextView tv_chose;
    /**
     * When true, item taps toggle selection instead of opening a screen, and the delete/read
     * action bar is shown.
     */
    private boolean isEdit = false;
    /**
     * Mirrors the visibility of the filter menu ll_menu; only setMenuStatus changes it.
     */
    private boolean isShow = false;
    /**
     * 1-based page sent with each request. Load-more raises it, any reload sets it back to 1, and
     * a failed load steps it back so the same page is asked for again.
     */
    private int pageIndex = 1; // 初始化页数
    /**
     * Filter code sent as the last argument of getSystemNotifyList. onClick sets it to "0", "2",
     * "3" or "5", and it stays in force across refreshes and paging.
     */
    private String approveStatus = "0"; //初始化为全部
    /**
     * Shared with the adapter, which is built on this list and handed it again by updateData; the
     * selection flags live on its items.
     */
    private List<SystemNotifyInfo> dataSource = new ArrayList<>();
    /**
     * Shown only when dataSource is empty after a reply has been merged.
     */
    private View emptyView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_system_all, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up before initView because initRefreshView and setSystemAllAdapter use
        // smartRefreshLayout and rvAll straight away.
        smartRefreshLayout = getView().findViewById(R.id.smartRefreshLayout);
        rvAll = getView().findViewById(R.id.rv_all);
        actionView = getView().findViewById(R.id.ll_action);
        llMenu = getView().findViewById(R.id.ll_menu);
        emptyView=getView().findViewById(R.id.empty_view_rl);
        TextView textView=getView().findViewById(R.id.tv_read);
        textView.setText("全部已读");
        initView();
        // Runs after initView because requestDataSource needs msgLogic to exist.
        initData();
    }

    /**
     * 初始化控件
     */
    public void initView() {
        // Both logic objects are created and registered here, before the first request, so every
        // request method below depends on initView having run.
        msgLogic = (MsgNewLogic) registLogic(new MsgNewLogic(this, getActivity()));
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, getActivity()));
        // The guard prevents a second registration if the view is built again while this fragment
        // instance lives on; EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initRefreshView();
        setSystemAllAdapter();
        setListener();//设置监听
        // This label is in the host activity's layout, not the fragment's, and shows the name of
        // the chosen filter.
        tv_chose=getActivity().findViewById(R.id.tv_all);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Pull-to-refresh and load-more show no dialog and rely on the layout's own indicators;
        // only this first load and filter changes show one.
        showProgress(getString(R.string.loading_text));
        requestDataSource();
    }

    private void setListener() {
        getView().findViewById(R.id.ll_system_message).setOnClickListener(this);
        getView().findViewById(R.id.ll_approval_my).setOnClickListener(this);
        getView().findViewById(R.id.ll_approval_other).setOnClickListener(this);
        getView().findViewById(R.id.ll_approval_all).setOnClickListener(this);
        getView().findViewById(R.id.ll_menu).setOnClickListener(this);
        getView().findViewById(R.id.tv_delete).setOnClickListener(this);
        getView().findViewById(R.id.tv_read).setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Filter rows set approveStatus before segmentChanged reloads, so the request carries the
        // new filter. Tapping the menu background only closes the menu and reloads with the
        // current filter.
        switch (v.getId()) {
            case R.id.ll_approval_all: //全部
                approveStatus = "0";
                segmentChanged();
                tv_chose.setText("全部");
                break;
            case R.id.ll_approval_my: //我审核的
                approveStatus = "2";
                segmentChanged();
                tv_chose.setText("我审批的");
                break;
            case R.id.ll_approval_other: //被审核的
                approveStatus = "3";
                segmentChanged();
                tv_chose.setText("被审批的");
                break;
            case R.id.ll_menu:
                segmentChanged();
                break;
            case R.id.ll_system_message: //系统消息
                approveStatus = "5";
                segmentChanged();
                tv_chose.setText("系统消息");
                break;
            case R.id.tv_delete: //删除
                deleteSystemNotifyList();
                break;
            case R.id.tv_read: //全部已读
                readAllSystemNotifyList();
                break;
            default:
                break;
        }
    }

    /**
     * 切换状态
     */
    public void segmentChanged() {
        // Re-enables load-more, which an earlier empty page may have switched off, then reloads
        // from page 1 so the reply replaces the list.
        setMenuStatus(false);//关闭弹窗
        //重置数据
        smartRefreshLayout.setEnableLoadMore(true);
        pageIndex = 1;
        showProgress(getString(R.string.loading_text));
        requestDataSource();
    }

    /*
     * 列表刷新
     * */
    private void initRefreshView() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Re-enabled here because an empty page disables load-more in getMessageListData.
                smartRefreshLayout.setEnableLoadMore(true);
                pageIndex = 1;
                requestDataSource();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // 已有数据时翻到下一页
                if (dataSource.size() > 0) {
                    pageIndex++;
                }
                // With 20 items loaded from pages 1 and 2, load-more asks for page 3. With no
                // items loaded, the page is left unchanged and requested again.
                requestDataSource();
            }
        });
    }

    /**
     * 设置全部adapter
     */
    private void setSystemAllAdapter() {
        // The adapter, divider and layout manager are set up once; later calls only redraw from
        // dataSource.
        if (messageSystemAllAdapter == null) {
            messageSystemAllAdapter = new MessageSystemAllAdapter(getActivity(), dataSource);
            rvAll.addItemDecoration(ItemDecorationUtil.createVertical(getActivity(), ContextCompat.getColor(getActivity(), R.color.line_color), 1));
            rvAll.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvAll.setAdapter(messageSystemAllAdapter);
            messageSystemAllAdapter.setOnItemClickListener(this);
        } else {
            messageSystemAllAdapter.notifyDataSetChanged();
        }
    }

    /**
     * item点击
     *
     * @param position
     */
    @Override
    public void onItemClick(int position) {
        SystemNotifyInfo info = messageSystemAllAdapter.getDataSource().get(position);
        // In edit mode a tap flips the item's selected flag, which deleteSystemNotifyList later
        // reads to build the id list.
        if (isEdit) {
            info.setSelected(!info.isSelected());
            messageSystemAllAdapter.updateData(dataSource);
            messageSystemAllAdapter.notifyDataSetChanged();
        } else {
            // The type string must be numeric, because parseInt throws otherwise. Types without a
            // case here do nothing on tap.
            switch (Integer.parseInt(info.getSystemNotiftyType())) {
                case 0: //班级圈
                    startActivity(new Intent(getActivity(), ClassMomentNewActivity.class));
                    break;
                case 1: //通知
                    // Notices (Type 1) and announcements (Type 3) open the same detail screen with
                    // the URL from the extra info, and nothing opens when that info is absent.
                    if (info.getExtInfor() != null) {
                        startActivity(new Intent(getActivity(), MessageDetailActivity.class).putExtra("Type", 1).putExtra("notifyUrl", info.getExtInfor().getNotifyDetailUrl()));
                    }
                    break;
                case 2: //公告
                    if (info.getExtInfor() != null) {
                        startActivity(new Intent(getActivity(), MessageDetailActivity.class).putExtra("Type", 3).putExtra("notifyUrl", info.getExtInfor().getNotifyDetailUrl()));
                    }
                    break;
                case 3: //订单详情
                    if (info.getExtInfor() != null) {
                        didSelectOrderMessage(info.getExtInfor().getOrderID());
                    }
                    break;
                case 4: //我的账单
                    startActivity(new Intent(getActivity(), PaymentActivity.class));
                    break;
                case 5: //我审批的详情
                case 10://被审批的详情
                    try {
                        // Both approval types open one detail screen. The "type" extra is "1" for
                        // type 5 and "0" for type 10, and any exception while building the intent
                        // is printed rather than ending the tap with a crash.
                        ExtInforinfo mNotifyInfo=info.getExtInfor();
                        startActivity(new Intent(getActivity(), MessageApproveDetailActivity.class).putExtra("mNotifyInfo", mNotifyInfo).putExtra("type",info.getSystemNotiftyType().equals("5")?"1":"0"));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 6://消息列表
                    startActivity(new Intent(getActivity(), MessageMyActivity.class));
                    break;
                case 7://习惯
                    startActivity(new Intent(getActivity(), HabitActivity.class));
                    break;
                case 8://活动
                    startActivity(new Intent(getActivity(), MessageActivityActivity.class));
                    break;
                case 9://审批
                    if (info.getExtInfor() != null) {
                        // Leave approvals pass the extra info's id as leaveId.
                        startActivity(new Intent(getActivity(), LeaveApprovalActivity.class).putExtra("leaveId", info.getExtInfor().getId()));
                    }
                    break;
                case 11://广告
                    if (info.getExtInfor() != null) {
                        // Ads are rebuilt into an Advertisement from the extra info and opened in
                        // the detail screen with notifyType 4 and the ad's link as its URL.
                        Advertisement advertisement = new Advertisement();
                        advertisement.setLinkUrl(info.getExtInfor().getLinkUrl());
                        advertisement.setTitle(info.getExtInfor().getTitle());
                        advertisement.setAdInfoId(info.getExtInfor().getAdInfoId());
                        startActivity(new Intent(getActivity(), MessageDetailActivity.class).putExtra("advertisement", advertisement).putExtra("Title", info.getExtInfor().getTitle()).putExtra("notifyType", 4).putExtra("notifyUrl", info.getExtInfor().getLinkUrl()));
                    }
                    break;
                case 18: //系统消息
                    // System notices use the item's own detail URL rather than the extra info, and
                    // open nothing when that URL is empty.
                    if (!TextUtils.isEmpty(info.getDetailUrl())) {
                        startActivity(new Intent(getActivity(), MessageDetailActivity.class).putExtra("Title", info.getSystemNotifyTitle()).putExtra("notifyUrl", info.getDetailUrl()).putExtra("notifyType", 18));
                    }
                    break;
                case 22://修改密码
                    startActivity(new Intent(getActivity(), UpdatePwdActivity.class));
                    break;
            }
        }
    }


    /**
     * 设置编辑状态
     *
     * @param isEdit
     */
    public void setEditStatus(boolean isEdit) {
        this.isEdit = isEdit;
        // The action bar and the host's title button follow the mode: the button reads "管理"
        // outside edit mode and "取消" inside it.
        actionView.setVisibility(this.isEdit ? View.VISIBLE : View.GONE);
        if (messageSystemAllAdapter != null) {
            messageSystemAllAdapter.setEditStatus(isEdit);
        }
        Button titleRight = ((Button) getActivity().findViewById(R.id.title_right_btn));
        titleRight.setText(this.isEdit ? "取消" : "管理");

        if (!isEdit) {
            // Leaving edit mode clears every selection so a later delete does not pick up old
            // choices. Entering it disables refresh and load-more, so pull gestures cannot reload
            // the list while items are being selected.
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

    public boolean getEditStatus() {
        return isEdit;
    }


    /**
     * 设置菜单显示状态
     *
     * @param isShow
     */
    public void setMenuStatus(boolean isShow) {
        this.isShow = isShow;
        // segmentChanged calls this with false, so every filter choice or menu tap closes the menu
        // before reloading.
        llMenu.setVisibility(this.isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 获取菜单状态
     * @return
     */
    public boolean getMenuStatus() {
        return isShow;
    }

    /**
     * 订单详情
     *
     * @param orderID
     */
    private void didSelectOrderMessage(String orderID) {
        // A null or empty order id opens nothing. Otherwise the order detail screen is started for
        // a result with Constants.ADDPARENTREQUESCODE.
        if (!TextUtils.isEmpty(orderID)) {
            Intent intent = new Intent(getActivity(), MyOrderDetailActivity.class);
            intent.putExtra("orderId", orderID);
            startActivityForResult(intent, Constants.ADDPARENTREQUESCODE);
        }
    }

    /**
     * 批量删除系统消息
     */
    private void deleteSystemNotifyList() {
        ArrayList<String> idList = new ArrayList<>();
        // Gathers the ids of every selected item in dataSource. With none selected, the user is
        // asked to choose and no request is sent.
        for (SystemNotifyInfo info : dataSource) {
            if (info.isSelected()) {
                idList.add(info.getSystemNotifyID());
            }
        }

        if (idList.size() <= 0) {
            showToast("请选择消息");
            return;
        }

        // The request carries the user's id and role with the id list. The reply arrives in
        // onDataEven(Message) under deleteSystemNofity.
        String userID = MyDroid.getsInstance().getUserInfo().getUserID();
        String uRole = MyDroid.getsInstance().getUserInfo().getuRole();
        MessageRequestInfo messageRequestInfo = new MessageRequestInfo();
        messageRequestInfo.setuRole(uRole);
        messageRequestInfo.setUserID(userID);
        messageRequestInfo.setIdList(idList);

        msgLogic.deleteSystemNofity(messageRequestInfo);
    }

    /**
     * 全部已读
     */
    private void readAllSystemNotifyList() {
        // The reply comes back to handleEvent under readAllSystemNotifyList, which leaves edit
        // mode and shows the server's description.
        homeLogic.readAllSystemNotifyList();
    }

    /**
     * 加载系统消息列表
     */
    private void requestDataSource() {
        String userID = MyDroid.getsInstance().getUserInfo().getUserID();
        String uRole = MyDroid.getsInstance().getUserRole();
        // Page size is fixed at 10. The reply is handled in onDataEven(Message) under
        // getSystemNotifyList.
        msgLogic.getSystemNotifyList(userID, uRole, String.valueOf(pageIndex), String.valueOf(10), approveStatus);
    }

    /*
     * logic回调(系统消息类)
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message msg) {
        // Replies that arrive while the host activity is finishing are dropped.
        if (getActivity().isFinishing()) {
            return;
        }
        switch (msg.what) {
            case R.id.getSystemNotifyList: {//获取系统消息
                hideProgress();
                // Both indicators are stopped on every list reply, whether it succeeded or not, so
                // neither spinner is left running.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                getMessageListData(msg);
                break;
            }
            case R.id.deleteSystemNofity: {//删除系统消息
                responseDeleteSystemNotifyList(msg);
                break;
            }
        }
    }

    /**
     * 统一的事件处理
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(Message event) {
        // EventBus delivers each posted Message to this method and to onDataEven(Message) alike,
        // so the ids are split between the two. The ids handled here reload page 1 without a
        // progress dialog.
        switch (event.what) {
            //这里做消息类的统一处理
            case R.id.answerQuestion:       //回复某个问题
            case R.id.notifyMarkReadedFromItem:
            case R.id.questionMarkReadedFromItem://消息已读
                pageIndex = 1;
                requestDataSource();
                break;
            case R.id.readAllSystemNotifyList: //全部已读
                InfoResult infoResult1 = (InfoResult) event.obj;
                setEditStatus(false);
                showToast(infoResult1.getDesc());
                EventBus.getDefault().post(new NotifyEven(false));
                break;
        }
    }

    /*
     * logic回调(审批类)
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(AuditEven event) {
        // Events without a message are ignored. For what 999 the result is checked, and page 1 is
        // reloaded if the check passes.
        if (event.getMessage() == null)
            return;
        switch (event.getMessage().what) {
            case 999: {
                responseApprove(event.getMessage());
                break;
            }
        }
    }

    /*
     * logic回调(请假类)
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(AttendLeaveEven event) {
        // For what 999 the list reloads from page 1 with no response check, unlike the approval
        // handler.
        if (event == null)
            return;
        switch (event.getMessage().what) {
            case 999: {
                pageIndex = 1;
                requestDataSource();
                break;
            }
        }
    }

    /*
     * 审批
     * */
    public void responseApprove(Message msg) {
        // checkResponse decides success, and only then is page 1 requested again.
        if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
            pageIndex = 1;
            requestDataSource();
        }
    }

    /*
     * 删除结果
     * */
    public void responseDeleteSystemNotifyList(Message msg) {
        // On success the fragment leaves edit mode, which also clears selections, shows the
        // server's description and reloads from page 1 so the deleted items drop out.
        if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
            InfoResult infoResult = (InfoResult) msg.obj;
            setEditStatus(false);
            showToast(infoResult.getDesc());
            pageIndex = 1;
            requestDataSource();
        }
    }

    /*
     * 获取类容
     * */
    public void getMessageListData(Message msg) {
        // On failure a load-more's page is rolled back. For example, a failed request for page 3
        // sets pageIndex to 2, so the next load-more asks for page 3 again; a failed first page
        // leaves it at 1.
        if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
            //解析结果返回
            InfoResult<List<SystemNotifyInfo>> infoResult = (InfoResult<List<SystemNotifyInfo>>) msg.obj;
            List<SystemNotifyInfo> messageInfoList = infoResult.getData();
            // The reply is merged before the end-of-data check, so an empty page 1 still clears
            // the list and shows the empty view.
            responseNotNull(messageInfoList);
            // An empty or null page marks the end of the data and turns load-more off. A
            // pull-to-refresh or a filter change turns it back on.
            if (messageInfoList != null && messageInfoList.size() > 0) {
                smartRefreshLayout.setNoMoreData(false);
            } else {
                smartRefreshLayout.setNoMoreData(true);
                smartRefreshLayout.setEnableLoadMore(false);
            }
        } else if (pageIndex > 1) {
            pageIndex--;
        }
    }

    private void responseNotNull(List<SystemNotifyInfo> messageInfoList) {
        // Page 1 replaces the list and later pages append to it. A null page adds nothing but
        // still triggers a redraw.
        if (pageIndex == 1) {
            dataSource.clear();
        }
        if (messageInfoList != null) {
            dataSource.addAll(messageInfoList);
        }
        messageSystemAllAdapter.updateData(dataSource);
        messageSystemAllAdapter.notifyDataSetChanged();
        //无数据时显示空视图
        emptyView.setVisibility(dataSource!=null &&dataSource.size()>0?View.GONE:View.VISIBLE);
    }

}
