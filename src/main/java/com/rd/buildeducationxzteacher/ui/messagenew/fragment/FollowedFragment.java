/*
 * Lists the questions the signed-in user follows, ten per page, and lets the user select several
 * and unfollow them together. onViewCreated looks up the views, registers on EventBus, creates the
 * MsgNewLogic and the adapter, and then requests page 1. Results come back as Message events on
 * the main thread, keyed by R.id codes, and a questionnaire reminder event triggers a reload. The
 * refresh, load-more, response and delete paths all share pageIndex and dataSource. Edit mode is
 * switched by the host through setEditStatus; it turns row taps into check toggles and freezes
 * both gestures.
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
import com.rd.buildeducationxzteacher.ui.messagenew.QuestionReminderActivity;
import com.rd.buildeducationxzteacher.ui.messagenew.adapter.QuestionFollowedAdapter;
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
 * 消息-关注的问题
 */
public class FollowedFragment extends MyBaseFragment implements View.OnClickListener {
    private RecyclerView rvFollowed;
    private SmartRefreshLayout smartRefreshLayout;
    private View emptyView;//空view
    /**
     * Bar holding the delete action; it is visible only while in edit mode.
     */
    private View actionView;

    private TextView tvDelete;
    /**
     * When true, a row tap toggles that row's checked flag instead of opening the reminder screen.
     */
    private boolean isEdit = false;
    /**
     * The 1-based page requested next. Refresh, reminder events and a successful delete reset it
     * to 1; load-more raises it; a failed response for a later page steps it back.
     */
    private int pageIndex = 1;

    /**
     * Rows gathered across all loaded pages. The checked flag on each item is the selection that
     * delete reads.
     */
    private List<NotifyInfo> dataSource = new ArrayList<>();
    private QuestionFollowedAdapter questionFollowedAdapter;

    //logic
    private MsgNewLogic msgLogic;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_question_followed, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are looked up before initView, setListener and initData, because each of
        // those, and the responses they lead to, use these fields.
        smartRefreshLayout = getView().findViewById(R.id.smartRefreshLayout);
        rvFollowed = getView().findViewById(R.id.rv_followed);
        actionView = getView().findViewById(R.id.ll_action);
        emptyView = getView().findViewById(R.id.empty_view_rl);
        tvDelete = getView().findViewById(R.id.tv_delete);

        initView();
        setListener();
        // Runs last, so the logic, the adapter and the EventBus subscription exist before the
        // first list response can be handled.
        initData();

    }

    public void initView() {
        initMessageLogic();
        // Subscribes at most once per fragment instance and is undone in onDestroy. A view built
        // again in between does not add a second subscription.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The tv_read action in the shared action bar is hidden here, leaving delete as the only
        // action.
        View tvRead = getView().findViewById(R.id.tv_read);
        tvRead.setVisibility(View.GONE);
        initRefreshView();
        setQuestionFollowedAdapter();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void setListener() {
        tvDelete.setOnClickListener(this);
    }

    private void initData() {
        // The progress shown here is hidden when the getFollowQuestionList message arrives,
        // whether or not it succeeded.
        showFragmentProgress(getString(R.string.loading_text));
        requestDataSource();
    }

    private void initMessageLogic() {
        // The logic is registered with this fragment as its owner. Its list and unfollow results
        // are handled in onDataEven(Message).
        msgLogic = (MsgNewLogic) registLogic(new MsgNewLogic(this, getActivity()));
    }

    private void initRefreshView() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh turns load-more back on, since an empty page may have switched it off,
                // and restarts at page 1 so the response replaces the list.
                smartRefreshLayout.setEnableLoadMore(true);
                pageIndex = 1;
                requestDataSource();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page advances only when rows are already shown. With 10 rows from page 1 the
                // request is for page 2; with no rows the current page is asked for again.
                if (dataSource.size() > 0) {
                    pageIndex++;
                }
                requestDataSource();
            }
        });
    }

    private void setQuestionFollowedAdapter() {
        if (questionFollowedAdapter == null) {
            questionFollowedAdapter = new QuestionFollowedAdapter(getActivity(), dataSource, R.layout.adapter_message_question_followed);
            // Adds a line_color divider between rows, builds a vertical list, and installs the tap
            // handler once with the adapter.
            rvFollowed.addItemDecoration(ItemDecorationUtil.createVertical(getActivity(), ContextCompat.getColor(getActivity(), R.color.line_color), 1));
            rvFollowed.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvFollowed.setAdapter(questionFollowedAdapter);
            questionFollowedAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position indexes the adapter's list, which is set to dataSource on every
                    // response, so toggling this item changes what delete will read.
                    NotifyInfo notifyInfo = questionFollowedAdapter.getDataSource().get(position);
                    if (isEdit) {
                        notifyInfo.setChecked(!notifyInfo.isChecked());
                        questionFollowedAdapter.setDataSource(dataSource);
                        questionFollowedAdapter.notifyDataSetChanged();
                    } else {
                        // The item travels as an Intent extra, so NotifyInfo must be Serializable
                        // or Parcelable.
                        startActivity(new Intent(getActivity(), QuestionReminderActivity.class).putExtra("notifyInfo", notifyInfo));
                    }
                }
            });
        } else {
            // Reached when the view is rebuilt while the adapter survives: the same adapter and a
            // new divider are attached to the new RecyclerView.
            rvFollowed.addItemDecoration(ItemDecorationUtil.createVertical(getActivity(), ContextCompat.getColor(getActivity(), R.color.line_color), 1));
            rvFollowed.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvFollowed.setAdapter(questionFollowedAdapter);
            questionFollowedAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Called by the host to enter or leave edit mode. It also relabels the activity's
     * title_right_btn, so that button must exist in the host layout.
     */
    public void setEditStatus(boolean isEdit) {
        this.isEdit = isEdit;
        actionView.setVisibility(this.isEdit ? View.VISIBLE : View.GONE);
        if (null != questionFollowedAdapter) {
            questionFollowedAdapter.setEditStatus(isEdit);
        }
        Button btnRight = getActivity().findViewById(R.id.title_right_btn);
        btnRight.setText(this.isEdit ? "取消" : "管理");
        // Leaving edit mode clears every selection and re-enables both gestures. While editing,
        // neither gesture can reload or append rows.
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
            deleteFollowedQuestionList();
        }
    }

    /**
     * Collects the notify IDs of the checked rows in list order. If none are checked, it shows a
     * toast and sends nothing.
     */
    private void deleteFollowedQuestionList() {
        List<String> notifyIds = new ArrayList<>();
        for (NotifyInfo questionItem : dataSource) {
            if (questionItem.isChecked()) {
                notifyIds.add(questionItem.getNotifyID());
            }
        }

        if (notifyIds.size() <= 0) {
            showToast("请选择消息");
            return;
        }

        String userId = MyDroid.getsInstance().getUserInfo().getUserID();//用户ID
        String uRole = MyDroid.getsInstance().getUserInfo().getuRole();
        MessageRequestInfo messageRequestInfo = new MessageRequestInfo();
        messageRequestInfo.setuRole(uRole);
        messageRequestInfo.setUserID(userId);
        // The cast holds because notifyIds was created as an ArrayList.
        messageRequestInfo.setIdList((ArrayList<String>) notifyIds);
        // The outcome arrives as R.id.followQuestionCancel and is handled by
        // responseDeleteNotifyList.
        msgLogic.followQuestionCancel(messageRequestInfo);
    }

    private void requestDataSource() {
        String userId = MyDroid.getsInstance().getUserInfo().getUserID();
        String userRole = MyDroid.getsInstance().getUserRole();
        String roleId = MyDroid.getsInstance().getUserInfo().getuRoleID();
        // Asks for page pageIndex with a page size of 10. The user ID, the role and the role ID
        // are all read from the app's current user.
        msgLogic.getFollowQuestionList(userId, userRole, roleId, String.valueOf(pageIndex), String.valueOf(10));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message what) {
        // Messages that arrive once the host activity is finishing are dropped.
        if (getActivity().isFinishing()) {
            return;
        }
        switch (what.what) {
            case R.id.followQuestionCancel://删除返回
                responseDeleteNotifyList(what);
                break;
            case R.id.getFollowQuestionList://获取关注的问题消息
                // Progress and both gesture spinners are stopped before the success check, so they
                // also end when the request fails.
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
     * 获取关注的问题列表
     *
     * @param what
     */
    public void getMessageListData(Message what) {
        // A failed response leaves the list and the load-more state unchanged, and steps back
        // the page that a load-more advanced.
        boolean isSuccess = MethodUtil.getInstance(getActivity()).checkResponse(what);
        if (isSuccess) {
            InfoResult<List<NotifyInfo>> result = (InfoResult<List<NotifyInfo>>) what.obj;
            List<NotifyInfo> infoList = result.getData();
            responseNotNull(infoList);
            // An empty or null page marks the end of the data and turns load-more off until the
            // next refresh. For example, an empty page 3 leaves the rows from pages 1 and 2 and
            // keeps pageIndex at 3.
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
        // Page 1 replaces the list and later pages append to it. A null page adds nothing, and the
        // empty view shows only when no rows remain.
        if (pageIndex == 1) {
            dataSource.clear();
        }
        if (infoList != null) {
            dataSource.addAll(infoList);
        }
        questionFollowedAdapter.setDataSource(dataSource);
        questionFollowedAdapter.notifyDataSetChanged();
        emptyView.setVisibility(null != dataSource && dataSource.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * 操作完成
     *
     * @param what
     */
    private void responseDeleteNotifyList(Message what) {
        // On failure, edit mode and the selections are kept, so the user can try again.
        boolean isSuccess = MethodUtil.getInstance(getActivity()).checkResponse(what);
        if (!isSuccess) {
            return;
        }
        InfoResult<Object> result = (InfoResult<Object>) what.obj;
        // Ending edit mode first clears the selections and re-enables the gestures. Reloading from
        // page 1 then drops the unfollowed questions from the list.
        setEditStatus(false);
        showToast(result.getDesc());
        pageIndex = 1;
        requestDataSource();
    }
}
