/*
 * Shows the user's received notifications as a paged list that can be filtered by level, pulled to
 * refresh and extended by load-more. An edit mode lets the user check items and then mark them
 * read or delete them. Every request goes through MsgNewLogic with the current pageIndex and
 * level, and each reply arrives as an EventBus Message that onDataEven routes by its what code.
 * pageIndex and dataSource are the shared state: a reply for page 1 replaces the list, a later
 * page is appended, and a failed later page rolls pageIndex back. After any successful mark-read
 * or delete the fragment leaves edit mode and reloads page 1.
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
import com.rd.buildeducationxzteacher.api.even.NotifyEven;
import com.rd.buildeducationxzteacher.basic.MyBaseFragment;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.message.MsgNewLogic;
import com.rd.buildeducationxzteacher.model.MessageRequestInfo;
import com.rd.buildeducationxzteacher.model.NotifyInfo;
import com.rd.buildeducationxzteacher.ui.messagenew.MessageDetailActivity;
import com.rd.buildeducationxzteacher.ui.messagenew.adapter.MessageReceiveAdapter;
import com.rd.buildeducationxzteacher.util.ItemDecorationUtil;
import com.rd.buildeducationxzteacher.util.MethodUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我收到的消息
 */
public class MyReceiveFragment extends MyBaseFragment implements View.OnClickListener{

    /**
     * These views are looked up in onViewCreated. actionView is shown only in edit mode, llMenu is
     * the filter menu overlay, and emptyView is shown when the list holds no items.
     */
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView rvReceive;
    private View actionView;
    private LinearLayout llMenu,llMenuLeft,llMenuRight;
    private View emptyView;

    /**
     * The adapter is created with dataSource and is handed it again through setDataSource after
     * each change. msgLogic sends every network request this fragment makes.
     */
    private MessageReceiveAdapter messageReceiveAdapter;
    private MsgNewLogic msgLogic;

    //是否处于编辑状态
    private boolean isEdit=false;
    //管理弹框是否显示
    private boolean isShow=false;
    //当前页
    private int pageIndex=1;
    //级别
    private String level="";

    //数据源
    private List<NotifyInfo> dataSource=new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_receive,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        smartRefreshLayout=getView().findViewById(R.id.smartRefreshLayout);
        rvReceive=getView().findViewById(R.id.rv_receive);
        actionView=getView().findViewById(R.id.ll_action);
        llMenu=getView().findViewById(R.id.ll_menu);
        llMenuLeft=getView().findViewById(R.id.ll_menu_left);
        llMenuRight=getView().findViewById(R.id.ll_menu_right);
        emptyView=getView().findViewById(R.id.empty_view_rl);

        // The order matters: initView creates msgLogic and the adapter that initData's request and
        // its reply depend on, and setListener needs the views found above.
        initView();
        initData();
        setListener();
    }

    public void initView() {
        // Registers with EventBus so onDataEven and handleEvent receive results. This is undone in
        // onDestroy; a view built again while the fragment lives does not register twice.
        msgLogic= (MsgNewLogic) registLogic(new MsgNewLogic(this,getActivity()));
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Only the left column of the filter menu is shown. The right one is INVISIBLE rather than
        // GONE, so it still takes up its space in the layout.
        llMenuLeft.setVisibility(View.VISIBLE);
        llMenuRight.setVisibility(View.INVISIBLE);
        //初始化刷新控件
        initRefreshView();
        //初始化adapter
        setMessageReceiveAdapter();
    }

    private void initData(){
        // The progress shown here is hidden in onDataEven when the getNotifyList reply arrives,
        // whether that reply succeeded or not.
        showProgress(getString(R.string.loading_text));
        requestDataSource();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initView.
        EventBus.getDefault().unregister(this);
    }

    private void setListener(){
        //筛选项
        getView().findViewById(R.id.ll_group_left).setOnClickListener(this);
        getView().findViewById(R.id.ll_school_left).setOnClickListener(this);
        getView().findViewById(R.id.ll_class_left).setOnClickListener(this);
        getView().findViewById(R.id.ll_all_left).setOnClickListener(this);
        //遮罩
        getView().findViewById(R.id.ll_menu).setOnClickListener(this);
        //已读、删除、全部已读
        getView().findViewById(R.id.tv_read).setOnClickListener(this);
        getView().findViewById(R.id.tv_delete).setOnClickListener(this);
        // tv_all_read is made visible here before its click listener is set.
        getView().findViewById(R.id.tv_all_read).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.tv_all_read).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each filter entry stores its level code ("0", "1", "2", or "" for all), reloads from
        // page 1 and puts the matching title on the activity's tv_receive view. The three action
        // views work on the checked items, or on all items.
        switch (v.getId()){
            case R.id.ll_group_left:
                level="0";
                segmentSelectedRequestData();
                updateSegmentTitle("集团");
                break;
            case R.id.ll_school_left:
                level="1";
                segmentSelectedRequestData();
                updateSegmentTitle("学校");
                break;
            case R.id.ll_class_left:
                level="2";
                segmentSelectedRequestData();
                updateSegmentTitle("班级");
                break;
            case R.id.ll_all_left:
                level="";
                segmentSelectedRequestData();
                updateSegmentTitle("全部");
                break;
            // A tap on the overlay itself does nothing more than the menu close below.
            case R.id.ll_menu:
                break;
            case R.id.tv_all_read:
                readAllRecivedNotifyList();
                break;
            case R.id.tv_delete:  //删除
                deleteRevicedNotifyList();
                break;
            case R.id.tv_read://已读
                readRecivedNotifyList();
                break;
        }
        // This runs after every handled click, so choosing a filter or an action also closes the
        // filter menu.
        setMenuStatus(false);
    }

    /**
     * 类型选择
     */
    public void segmentSelectedRequestData(){
        // Resetting to page 1 makes the response replace the list instead of appending to the old
        // filter's items; load-more, which an empty page of the old filter may have turned off, is
        // on again.
        smartRefreshLayout.setEnableLoadMore(true);
        pageIndex=1;
        initData();
    }

    /**
     * 选中状态
     * @param title
     */
    public void updateSegmentTitle(String title){
        // An empty title leaves the current text unchanged.
        if (!TextUtils.isEmpty(title)){
            ((TextView)getActivity().findViewById(R.id.tv_receive)).setText(title);
        }
    }

    /**
     * 收到的通知列表
     */
    private void initRefreshView(){
        // Pull-to-refresh reloads page 1 with the current level and turns load-more back on.
        // Unlike initData, it shows no progress dialog.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                smartRefreshLayout.setEnableLoadMore(true);
                pageIndex=1;
                requestDataSource();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With an empty list the page is not advanced, so load-more asks for page 1 again.
                // For example, after 10 items on page 1, pageIndex becomes 2 and that reply is
                // appended.
                if (dataSource.size()>0){
                    pageIndex++;
                }
                requestDataSource();
            }
        });
    }

    /**
     * 设置adapter
     */
    private void setMessageReceiveAdapter() {
        // The adapter is built only once, and later calls only redraw, so the item decoration and
        // click listener are never added twice.
        if (messageReceiveAdapter==null){
            messageReceiveAdapter=new MessageReceiveAdapter(getActivity(),dataSource,R.layout.adapter_message_my);
            rvReceive.addItemDecoration(ItemDecorationUtil
                    .createVertical(getActivity(), ContextCompat.getColor(getActivity(),R.color.line_color),1));
            rvReceive.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvReceive.setAdapter(messageReceiveAdapter);
            messageReceiveAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // In edit mode a tap only flips the item's checked flag, which the read and
                    // delete actions later collect from dataSource. Otherwise the tap opens the
                    // detail screen with the item, notifyType 1 and the item's detail URL.
                    NotifyInfo notifyInfo=messageReceiveAdapter.getDataSource().get(position);
                    if (isEdit){
                        //变更选中或者未选中
                        notifyInfo.setChecked(!notifyInfo.isChecked());
                        messageReceiveAdapter.setDataSource(dataSource);
                        messageReceiveAdapter.notifyDataSetChanged();
                    }else {
                        //详情
                        startActivity(new Intent(getActivity(), MessageDetailActivity.class)
                                .putExtra("notifyInfo",notifyInfo) //携带数据
                                .putExtra("notifyType",1) //1，接收的消息
                                .putExtra("notifyUrl",messageReceiveAdapter.getDataSource().get(position).getNotifyDetailUrl()));
                    }
                }
            });
        }else {
            messageReceiveAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 变更编辑状态
     * @param editStatus
     */
    public void setEditStatus(boolean editStatus) {
        // Leaving edit mode clears every checked flag, so the next edit session starts with
        // nothing selected. It also turns load-more back on even if an earlier empty page had
        // turned it off. In edit mode both refresh and load-more are off, so the list cannot be
        // reloaded while items are being picked. The activity's title_right_second_btn text
        // switches between the cancel and manage labels.
        this.isEdit=editStatus;
        actionView.setVisibility(isEdit?View.VISIBLE:View.GONE);
        if (messageReceiveAdapter!=null){
            messageReceiveAdapter.setEditStatus(editStatus);
        }
        ((Button) getActivity().findViewById(R.id.title_right_second_btn)).setText(isEdit?"取消":"管理");
        if (!editStatus){
            for (NotifyInfo notifyInfo:dataSource){
                notifyInfo.setChecked(false);
            }
            smartRefreshLayout.setEnableLoadMore(true);
            smartRefreshLayout.setEnableRefresh(true);
        }else {
            smartRefreshLayout.setEnableLoadMore(false);
            smartRefreshLayout.setEnableRefresh(false);
        }
    }

    /**
     * 编辑状态
     * @return
     */
    public boolean getEditStatus() {
        return isEdit;
    }

    /**
     * 设置menu的展示与否
     * @param isShow
     */
    public void setMenuStatus(boolean isShow) {
        // isShow mirrors the overlay's visibility, so getMenuStatus can report it without
        // inspecting the view.
        this.isShow=isShow;
        llMenu.setVisibility(isShow? View.VISIBLE:View.GONE);
    }

    public boolean getMenuStatus() {
        return isShow;
    }

    /**
     * 单条标记已读后刷新列表
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(Message event){
        // Both subscribers in this class receive every posted Message, and each acts only on its
        // own what codes. On notifyMarkReadedFromItem the list reloads from page 1 without a
        // progress dialog.
        if (event.what== R.id.notifyMarkReadedFromItem){
            pageIndex=1;
            requestDataSource();
        }
    }

    /**
     * 删除
     */
    private void deleteRevicedNotifyList(){
        // Checked items are collected from dataSource. If none are checked, a toast is shown and
        // nothing is sent. The request carries the whole NotifyInfo objects with delete type "0"
        // and the user's ID and role.
        ArrayList<NotifyInfo> delList=new ArrayList<>();
        for (NotifyInfo notifyInfo:dataSource){
            if (notifyInfo.isChecked()){
                delList.add(notifyInfo);
            }
        }
        if (delList.size()<=0){
            showToast("请选择要操作的通知");
            return;
        }
        String userId= MyDroid.getsInstance().getUserInfo().getUserID();
        String userRole=MyDroid.getsInstance().getUserInfo().getuRole();
        MessageRequestInfo requestInfo=new MessageRequestInfo();
        requestInfo.setuRole(userRole);
        requestInfo.setUserID(userId);
        requestInfo.setDeleteNotifyType("0");
        requestInfo.setNotifyList(delList);
        msgLogic.deleteNofity(requestInfo);
    }

    /**
     * 已读
     */
    private void readRecivedNotifyList(){
        // Unlike delete, each checked item is sent as a map of notifyID, notifyType and an empty
        // childID, not as the NotifyInfo itself. If nothing is checked, only the toast is shown.
        ArrayList readList=new ArrayList<>();
        Map<String ,Object> map;
        for (NotifyInfo notifyInfo:dataSource){
            if (notifyInfo.isChecked()){
                map=new HashMap<>();
                map.put("notifyID",notifyInfo.getNotifyID());
                map.put("notifyType",notifyInfo.getNotifyType());
                map.put("childID","");
                readList.add(map);
            }
        }
        if (readList.size()<=0){
            showToast("请选择要操作的通知");
            return;
        }
        String userId= MyDroid.getsInstance().getUserInfo().getUserID();
        String userRole=MyDroid.getsInstance().getUserInfo().getuRole();
        MessageRequestInfo requestInfo=new MessageRequestInfo();
        requestInfo.setUserID(userId);
        requestInfo.setuRole(userRole);
        requestInfo.setNotifyList(readList);
        msgLogic.notifyMarkReaded(requestInfo);
    }

    /**
     * 全部已读
     */
    private void readAllRecivedNotifyList(){
        // This needs no selection and sends only the user's ID and role. Its reply takes the same
        // path as marking checked items read.
        String userID=MyDroid.getsInstance().getUserInfo().getUserID();
        String uRole= MyDroid.getsInstance().getUserInfo().getuRole();
        msgLogic.notifyAllReaded(userID,uRole);
    }

    /**
     * 请求通知列表
     */
    private void requestDataSource(){
        String userId= MyDroid.getsInstance().getUserInfo().getUserID();
        String userRole=MyDroid.getsInstance().getUserRole();
        // Pages hold 10 items, and the level "" is the one the all filter sets. The role comes
        // from getUserRole() here, while the action requests use getUserInfo().getuRole().
        msgLogic.getNotifyList(userId,userRole,String.valueOf(pageIndex),String.valueOf(10),level);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message msg) {
        // Replies that arrive after the activity has started finishing are dropped.
        if (!this.getActivity().isFinishing()) {
            switch (msg.what) {
                case R.id.getNotifyList:
                    hideProgress();
                    // Both animations are ended, whichever one started the request, and before the
                    // success check, so a failed reply does not leave a spinner running.
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    getMessageListData(msg);
                    break;
                case R.id.notifyMarkReaded:  //已读
                case R.id.notifyAllReaded: //全部已读
                    responseReadNotifyList(msg);
                    break;
                case R.id.deleteNofity:  //删除
                    responseDeleteNotifyList(msg);
                    break;
            }
        }
    }

    /**
     * 删除返回
     * @param msg
     */
    private void responseDeleteNotifyList(Message msg){
        // Nothing happens unless checkResponse passes. On failure, edit mode stays on and the
        // selection is kept, so the user can try again.
        if (MethodUtil.getInstance(getActivity()).checkResponse(msg)){
            InfoResult result = (InfoResult) msg.obj;
            setEditStatus(false);
            showToast(result.getDesc());
            pageIndex=1;
            requestDataSource();
        }
    }

    /**
     * 已读通知列表返回
     * @param msg
     */
    private void responseReadNotifyList(Message msg) {
        if (MethodUtil.getInstance(getActivity()).checkResponse(msg)){
            InfoResult result=(InfoResult) msg.obj;
            setEditStatus(false);
            showToast(result.getDesc());
            pageIndex=1;
            requestDataSource();
            // After a successful read, a NotifyEven(false) is also posted to other subscribers.
            EventBus.getDefault().post(new NotifyEven(false));
        }
    }

    /**
     * 获取数据
     * @param msg
     */
    public void getMessageListData(Message msg){
        if (MethodUtil.getInstance(getActivity()).checkResponse(msg)){
            InfoResult result = (InfoResult) msg.obj;
            // The cast expects the getNotifyList reply to carry a list of NotifyInfo.
            List<NotifyInfo> notifyInfoList = (List<NotifyInfo>) result.getData();
            responseNotNull(notifyInfoList);
            // An empty or null page marks the end of the data and switches load-more off. A
            // pull-to-refresh or a filter change turns it back on.
            if (notifyInfoList!=null && notifyInfoList.size()>0){
                smartRefreshLayout.setNoMoreData(false);
            }else {
                smartRefreshLayout.setNoMoreData(true);
                smartRefreshLayout.setEnableLoadMore(false);
            }
        } else if (pageIndex > 1) {
            pageIndex--;
        }
    }

    /**
     * 判断数组是否为空
     * @param dataArray
     */
    private void responseNotNull(List<NotifyInfo> dataArray) {
        // Page 1 replaces the list and later pages are appended. A null page still redraws the
        // list and updates the empty view, so after a reset to page 1 a null reply leaves the list
        // empty.
        if (pageIndex==1){
            this.dataSource.clear();
        }
        if (dataArray!=null){
            this.dataSource.addAll(dataArray);
        }
        messageReceiveAdapter.setDataSource(this.dataSource);
        messageReceiveAdapter.notifyDataSetChanged();
        // emptyView is visible whenever dataSource holds no items.
        emptyView.setVisibility(dataSource!=null && dataSource.size()>0?View.GONE:View.VISIBLE);
    }
}
