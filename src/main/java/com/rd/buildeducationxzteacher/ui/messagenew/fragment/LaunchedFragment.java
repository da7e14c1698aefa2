/*
 * Lists the questions the signed-in user has sent, ten per page, and lets the user select several
 * and delete them together. onViewCreated looks up the views, sets up MsgNewLogic and the EventBus
 * subscription, builds the adapter in send mode, and requests page 1. The outbox and delete
 * results come back as Message events on the main thread, and a questionnaire reminder event
 * reloads page 1. pageIndex and dataSource are shared by every path: page 1 replaces the rows and
 * later pages append to them. setEditStatus, called by the host, switches row taps between opening
 * a detail screen and toggling selection.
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
import com.rd.buildeducationxzteacher.api.even.QuestionnaireReminderEven;
import com.rd.buildeducationxzteacher.basic.MyBaseFragment;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.message.MsgNewLogic;
import com.rd.buildeducationxzteacher.model.MessageRequestInfo;
import com.rd.buildeducationxzteacher.model.NotifyInfo;
import com.rd.buildeducationxzteacher.ui.messagenew.MessageDetailActivity;
import com.rd.buildeducationxzteacher.ui.messagenew.adapter.MessageQuestionAdapter;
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
 * 消息-发出的
 */
public class LaunchedFragment extends MyBaseFragment implements View.OnClickListener {
    private RecyclerView rvLaunched;
    private SmartRefreshLayout smartRefreshLayout;
    private View emptyView;//空view
    /**
     * Bar holding the delete action; it is visible only in edit mode.
     */
    private View actionView;

    private MessageQuestionAdapter messageQuestionAdapter;
    private TextView tvDelete;

    /**
     * The 1-based page asked for next. It returns to 1 on refresh, on a reminder event and after a
     * successful delete; it rises on load-more and drops back when a later page fails.
     */
    private int pageIndex = 1;
    /**
     * While true, a row tap toggles that row's checked flag instead of opening the detail screen.
     */
    private boolean isEdit = false;
    /**
     * Rows from every loaded page. The checked flags on these items are what delete collects.
     */
    private List<NotifyInfo> dataSource = new ArrayList<>();

    //logic
    private MsgNewLogic msgLogic;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_question_launched, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All views are found before initView, setListener and initData run, because those methods
        // and the responses they trigger read these fields.
        smartRefreshLayout = getView().findViewById(R.id.smartRefreshLayout);
        rvLaunched = getView().findViewById(R.id.rv_launched);
        actionView = getView().findViewById(R.id.ll_action);
        emptyView = getView().findViewById(R.id.empty_view_rl);
        tvDelete = getView().findViewById(R.id.tv_delete);
        initView();
        setListener();
        // Runs after setup, so the adapter and the subscription are in place when the page 1
        // response is handled.
        initData();
    }

    public void initView() {
        initMessageLogic();
        // This registration is matched by the unregister in onDestroy; a view built again while
        // the fragment lives does not register twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The tv_read action in the shared action bar is hidden, so only delete is offered.
        View tvRead = getView().findViewById(R.id.tv_read);
        tvRead.setVisibility(View.GONE);
        initRefreshView();
        setMessageQuestionAdapter();
    }

    private void initData() {
        // This progress ends when the getOutboxQuestionList message is handled, on success or
        // failure.
        showFragmentProgress(getString(R.string.loading_text));
        requestDataSource();
    }

    private void setListener() {
        tvDelete.setOnClickListener(this);
    }

    private void initMessageLogic() {
        // The logic is registered with this fragment, and its results are handled in
        // onDataEven(Message).
        msgLogic = (MsgNewLogic) registLogic(new MsgNewLogic(this, getActivity()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initRefreshView() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Turns load-more back on, since an empty page or edit mode may have disabled it,
                // and restarts at page 1 so the response replaces the rows.
                smartRefreshLayout.setEnableLoadMore(true);
                pageIndex = 1;
                requestDataSource();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised only if rows exist. For example, 10 rows from page 1 lead to
                // a request for page 2, while an empty list asks for the same page again.
                if (dataSource.size() > 0) {
                    pageIndex++;
                }
                requestDataSource();
            }
        });
    }

    private void setMessageQuestionAdapter() {
        // The adapter, the divider, the vertical layout and the tap handler are set up once per
        // fragment instance. setSend(true) puts the shared adapter in its sent-message mode.
        if (messageQuestionAdapter == null) {
            messageQuestionAdapter = new MessageQuestionAdapter(getActivity(), dataSource, R.layout.adapter_message_question);
            rvLaunched.addItemDecoration(ItemDecorationUtil.createVertical(getActivity(), ContextCompat.getColor(getActivity(), R.color.line_color), 1));
            rvLaunched.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvLaunched.setAdapter(messageQuestionAdapter);
            messageQuestionAdapter.setSend(true);
            messageQuestionAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Indexes the adapter's list, which each response sets to dataSource, so a
                    // toggle here is seen by deleteLaunchedQuestionList.
                    NotifyInfo notifyInfo = messageQuestionAdapter.getDataSource().get(position);
                    if (isEdit) {
                        notifyInfo.setChecked(!notifyInfo.isChecked());
                        messageQuestionAdapter.setDataSource(dataSource);
                        messageQuestionAdapter.notifyDataSetChanged();
                    } else {
                        String notifyUrl = notifyInfo.getSendStatus().equals("0") ? notifyInfo.getNotifyDetailUrl() : notifyInfo.getNotifyDetailStatisticsUrl();//0进入详情，其他进入统计
                        // The detail screen receives the chosen URL, the item itself and
                        // isSend=true. NotifyInfo must therefore be Serializable or Parcelable to
                        // go in the Intent.
                        startActivity(new Intent(getActivity(), MessageDetailActivity.class).putExtra("Type", 3).putExtra("notifyType", 3).putExtra("notifyUrl", notifyUrl).putExtra("notifyInfo", notifyInfo).putExtra("isSend", true));
                    }
                }
            });
        } else {
            // When the adapter already exists, only a redraw is requested; nothing is reattached
            // to the RecyclerView.
            messageQuestionAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Called by the host to switch edit mode. It also relabels the activity's title_right_btn, so
     * that button must be present in the host layout.
     */
    public void setEditStatus(boolean isEdit) {
        this.isEdit = isEdit;
        actionView.setVisibility(this.isEdit ? View.VISIBLE : View.GONE);
        if (null != messageQuestionAdapter) {
            messageQuestionAdapter.setEditStatus(isEdit);
        }
        Button btnRight = getActivity().findViewById(R.id.title_right_btn);
        btnRight.setText(this.isEdit ? "取消" : "管理");
        // Leaving edit mode clears every checked flag and re-enables both gestures. While editing,
        // both are off, so the rows cannot be reloaded or extended.
        if (!isEdit) {
            //将数据集合中的选中状态改为false
            for (NotifyInfo systemMessage : dataSource) {
                systemMessage.setChecked(false);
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

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_delete) {
            deleteLaunchedQuestionList();
        }
    }

    /**
     * Collects the checked items themselves, not just their IDs. If none are checked, it only
     * shows a toast.
     */
    private void deleteLaunchedQuestionList() {
        List<NotifyInfo> notifyList = new ArrayList<>();
        for (NotifyInfo questionItem : dataSource) {
            if (questionItem.isChecked()) {
                notifyList.add(questionItem);
            }
        }

        if (notifyList.size() <= 0) {
            showToast("请选择消息");
            return;
        }

        String userId = MyDroid.getsInstance().getUserInfo().getUserID();//用户ID
        String uRole = MyDroid.getsInstance().getUserInfo().getuRole();
        MessageRequestInfo messageRequestInfo = new MessageRequestInfo();
        messageRequestInfo.setuRole(uRole);
        messageRequestInfo.setUserID(userId);
        // Unlike the followed list, this request carries the whole NotifyInfo objects and a delete
        // type of "1". The cast holds because notifyList is an ArrayList.
        messageRequestInfo.setDeleteNotifyType("1");
        messageRequestInfo.setNotifyList((ArrayList<NotifyInfo>) notifyList);
        // The response arrives as R.id.deleteQuestion and is handled by responseDeleteNotifyList.
        msgLogic.deleteQuestion(messageRequestInfo);
    }

    private void requestDataSource() {
        String userId = MyDroid.getsInstance().getUserInfo().getUserID();
        String userRole = MyDroid.getsInstance().getUserRole();
        // Requests page pageIndex, 10 items at a time, for the current user and role. No role ID
        // is sent here.
        msgLogic.getOutboxQuestionList(userId, userRole, String.valueOf(pageIndex), String.valueOf(10));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message what) {
        // Anything delivered after the host activity begins finishing is ignored.
        if (getActivity().isFinishing()) {
            return;
        }
        switch (what.what) {
            case R.id.deleteQuestion://删除返回
                responseDeleteNotifyList(what);
                break;
            case R.id.getOutboxQuestionList://获取发送的问题消息
                // The spinners and the progress are cleared before the response is checked, so a
                // failed request does not leave them running.
                hideFragmentProgress();
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                getMessageListData(what);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(QuestionnaireReminderEven even) {
        if (getActivity().isFinishing()) {
            return;
        }
        switch (even.getMsgWhat()) {
            // 999 marks a questionnaire reminder event. The list is reloaded from page 1.
            case 999://问卷提醒事件
                pageIndex = 1;
                requestDataSource();
                break;
        }
    }

    /**
     * 操作完成
     *
     * @param what
     */
    private void responseDeleteNotifyList(Message what) {
        // A failed delete returns early, keeping edit mode and the current selection.
        boolean isSuccess = MethodUtil.getInstance(getActivity()).checkResponse(what);
        if (!isSuccess) {
            return;
        }
        InfoResult<Object> result = (InfoResult<Object>) what.obj;
        // Leaving edit mode clears the selection, and the reload from page 1 then removes the
        // deleted rows from view.
        setEditStatus(false);
        showToast(result.getDesc());
        pageIndex = 1;
        requestDataSource();
    }

    /**
     * 获取已发送的问题列表
     *
     * @param what
     */
    public void getMessageListData(Message what) {
        boolean isSuccess = MethodUtil.getInstance(getActivity()).checkResponse(what);
        // A failed response leaves the list and the load-more state unchanged, and steps back
        // the page that a load-more advanced.
        if (isSuccess) {
            InfoResult<List<NotifyInfo>> result = (InfoResult<List<NotifyInfo>>) what.obj;
            List<NotifyInfo> infoList = result.getData();
            responseNotNull(infoList);
            // A null or empty page marks the end of the data and disables load-more until a
            // refresh. An empty page 2, for example, keeps page 1's rows and leaves pageIndex at
            // 2.
            if (null != infoList && infoList.size() > 0) {
                smartRefreshLayout.setNoMoreData(false);
            } else {
                smartRefreshLayout.setNoMoreData(true);
                smartRefreshLayout.setEnableLoadMore(false);
            }
        } else if (pageIndex > 1) {
            pageIndex--;
        }
    }

    private void responseNotNull(List<NotifyInfo> infoList) {
        // Page 1 replaces the rows, and any later page is appended to them. The empty view is
        // shown only when the combined list has no rows.
        if (pageIndex == 1) {
            dataSource.clear();
        }
        if (infoList != null) {
            dataSource.addAll(infoList);
        }
        messageQuestionAdapter.setDataSource(dataSource);
        messageQuestionAdapter.notifyDataSetChanged();
        emptyView.setVisibility(null != dataSource && dataSource.size() > 0 ? View.GONE : View.VISIBLE);
    }
}
