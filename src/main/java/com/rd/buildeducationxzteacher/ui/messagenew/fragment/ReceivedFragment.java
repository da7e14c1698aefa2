/*
 * Shows received questionnaire messages in a paged pull-to-refresh list, and has an edit mode
 * where the user checks items to mark them read or delete them, or marks all of them read.
 * Requests go through MsgNewLogic. Replies come back as EventBus Message objects to onDataEven,
 * which routes each one by its what id to a handler. The handlers and the click code share
 * dataSource, pageIndex and isEdit. dataSource is the same list the adapter draws, and the checked
 * flags on its items are the current selection. onViewCreated looks up the views and then calls
 * initView, setListener and initData in that order, so the logic and adapter exist before the
 * first request is sent.
 */
package com.rd.buildeducationxzteacher.ui.messagenew.fragment;

import android.content.DialogInterface;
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
import com.rd.buildeducationxzteacher.api.even.NotifyEven;
import com.rd.buildeducationxzteacher.basic.MyBaseFragment;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.message.MsgNewLogic;
import com.rd.buildeducationxzteacher.model.MessageRequestInfo;
import com.rd.buildeducationxzteacher.model.NotifyInfo;
import com.rd.buildeducationxzteacher.ui.messagenew.MessageDetailActivity;
import com.rd.buildeducationxzteacher.ui.messagenew.adapter.MessageQuestionAdapter;
import com.rd.buildeducationxzteacher.util.AlertDialogUtils;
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
 * The host activity switches edit mode on and off through setEditStatus and reads it back through
 * getEditStatus.
 */
public class ReceivedFragment extends MyBaseFragment implements View.OnClickListener {

    /**
     * Created in initView through registLogic. Each server call goes through it, and the result
     * comes back in onDataEven rather than as a return value.
     */
    private MsgNewLogic msgLogic;

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView rvReceived;
    private TextView tvRead;
    private TextView tvAllRead;
    private TextView tvDelete;
    private View actionView;
    private View emptyView;
    /**
     * While true, an item click toggles that item's checked flag instead of opening the detail
     * screen, and refresh and load-more are turned off.
     */
    private boolean isEdit = false;

    /**
     * One-based page number sent with a fixed page size of 10. When it is 1, the next list reply
     * replaces the list instead of being appended to it.
     */
    private int pageIndex = 1;
    private MessageQuestionAdapter messageQuestionAdapter;
    /**
     * The adapter is handed this same list after each change, so the list is changed in place and
     * never reassigned.
     */
    private List<NotifyInfo> dataSource = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_question_received, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        smartRefreshLayout = getView().findViewById(R.id.smartRefreshLayout);
        rvReceived = getView().findViewById(R.id.rv_received);
        actionView =  getView().findViewById(R.id.ll_action);
        emptyView = getView().findViewById(R.id.empty_view_rl);
        tvRead = getView().findViewById(R.id.tv_read);
        tvAllRead = getView().findViewById(R.id.tv_all_read);
        tvDelete = getView().findViewById(R.id.tv_delete);
        // The mark-all-read button is made visible here, whatever the layout sets.
        tvAllRead.setVisibility(View.VISIBLE);

        // initView must come before initData, because requestDataSource uses msgLogic and the
        // reply handler uses the adapter.
        initView();
        setListener();
        initData();
    }

    public void initView() {
        msgLogic = (MsgNewLogic) registLogic(new MsgNewLogic(this, getActivity()));
        // The isRegistered check stops a second register call if initView runs again on the same
        // instance. The matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initRefreshView();
        setMessageQuestionAdapter();
    }

    private void setListener() {
        tvRead.setOnClickListener(this);
        tvAllRead.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
    }

    private void initData() {
        // The progress indicator is hidden only when the getInboxQuestionList reply reaches
        // onDataEven.
        showFragmentProgress(getString(R.string.loading_text));
        requestDataSource();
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
                // 重置无更多数据的状态
                smartRefreshLayout.setEnableLoadMore(true);
                // Going back to page 1 makes responseNotNull clear the old items before it adds
                // the fresh ones.
                pageIndex = 1;
                requestDataSource();
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page moves forward only when something is already loaded. For example, after
                // a failed or empty first load, load-more asks for page 1 again.
                if (dataSource.size() > 0) {
                    pageIndex++;
                }
                requestDataSource();
            }
        });
    }

    private void setMessageQuestionAdapter() {
        if (messageQuestionAdapter == null) {
            // The adapter is built once around dataSource. Later calls only ask it to redraw.
            messageQuestionAdapter = new MessageQuestionAdapter(getActivity(), dataSource, R.layout.adapter_message_question);
            messageQuestionAdapter.setShowExpire(true);
            rvReceived.addItemDecoration(ItemDecorationUtil.createVertical(getActivity(), ContextCompat.getColor(getActivity(), R.color.line_color), 1));
            rvReceived.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvReceived.setAdapter(messageQuestionAdapter);
            messageQuestionAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    NotifyInfo notifyInfo = messageQuestionAdapter.getDataSource().get(position);
                    if (isEdit) {
                        boolean isChecked = notifyInfo.isChecked();
                        // The flag is changed on the shared item, so setting the same list again
                        // and notifying the adapter redraws its checkbox.
                        notifyInfo.setChecked(!isChecked);
                        messageQuestionAdapter.setDataSource(dataSource);
                        messageQuestionAdapter.notifyDataSetChanged();
                    } else {
                        // Outside edit mode the detail screen opens with the item, a notifyType of
                        // 3, the received-question flag and the item's detail URL.
                        startActivity(new Intent(getActivity(), MessageDetailActivity.class)
                                .putExtra("isQuestionReceived", true)
                                .putExtra("notifyInfo", notifyInfo)
                                .putExtra("notifyType", 3)
                                .putExtra("notifyUrl", messageQuestionAdapter.getDataSource().get(position).getNotifyDetailUrl()));
                    }
                }
            });
        } else {
            messageQuestionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_read:
                readRecivedQuestionList();
                break;
            case R.id.tv_all_read:
                readAllRecivedQuestionList();
                break;
            case R.id.tv_delete:
                deleteRevicedQuestionList();
                break;
        }
    }

    public void setEditStatus(boolean isEdit) {
        this.isEdit = isEdit;
        // The action bar holding the read, all-read and delete buttons is shown only in edit mode.
        actionView.setVisibility(this.isEdit ? View.VISIBLE : View.GONE);
        if (messageQuestionAdapter != null) {
            messageQuestionAdapter.setEditStatus(isEdit);
        }
        // The title button comes from the host activity's layout, not from this fragment's view.
        Button button = getActivity().findViewById(R.id.title_right_btn);
        button.setText(this.isEdit ? "取消" : "管理");
        if (isEdit == false) {
            // Leaving edit mode clears every checked flag, so the next edit session starts with
            // nothing selected.
            for (int i = 0; i < dataSource.size(); i++) {
                NotifyInfo notifyInfo = dataSource.get(i);
                notifyInfo.setChecked(false);
            }
            smartRefreshLayout.setEnableLoadMore(true);
            smartRefreshLayout.setEnableRefresh(true);
        } else {
            // With refresh and load-more off, the list cannot be replaced while items are checked.
            // The delete reply depends on this when it removes items by their flags.
            smartRefreshLayout.setEnableLoadMore(false);
            smartRefreshLayout.setEnableRefresh(false);
        }
    }

    public boolean getEditStatus() {
        return this.isEdit;
    }

    private void requestDataSource() {
        String userID = MyDroid.getsInstance().getUserInfo().getUserID();
        String userRole = MyDroid.getsInstance().getUserRole();
        // Page index and page size are both sent as strings.
        msgLogic.getInboxQuestionList(userID, userRole, String.valueOf(pageIndex), String.valueOf(10));
    }

    private void deleteRevicedQuestionList() {
        ArrayList<String> notifyIds = new ArrayList<>();
        // Starts true and turns false if any checked item is unwritten and not expired.
        boolean isQuestionWriten = true;
        for (int i = 0, l = dataSource.size(); i < l; i++) {
            NotifyInfo info = dataSource.get(i);
            if (info.isChecked()) {
                notifyIds.add(info.getRecId());
                String writeStatus = info.getNotifyWriteStatus();
                // A missing expire value counts as "0", meaning not expired. For example, write
                // status "0" with expire null blocks the delete, but write status "0" with expire
                // "1" allows it.
                String expire = "0";
                if (info.getExpire() != null) {
                    expire = info.getExpire();
                }
                // 未填写且未过期的问卷不能删除
                if (writeStatus.equals("0") && expire.equals("0")) {
                    isQuestionWriten = false;
                }
            }
        }
        // If nothing is checked, a toast asks the user to pick a message and no request is sent.
        if (notifyIds.size() <= 0) {
            showToast("请选择消息");
            return;
        }

        // One blocking item cancels the whole delete. The dialog only closes itself, and the
        // selection stays in place.
        if (isQuestionWriten == false) {
            AlertDialogUtils.show(getMyActivity(), "", "您还有问卷调查未填写,\n不可删除哦！", "我知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            return;
        }

        String userID =  MyDroid.getsInstance().getUserInfo().getUserID();
        String userRole =  MyDroid.getsInstance().getUserInfo().getuRole();
        MessageRequestInfo info = new MessageRequestInfo();
        info.setuRole(userRole);
        info.setUserID(userID);
        // The delete request sends the checked items' rec ids with a delete type of "0".
        info.setDeleteNotifyType("0");
        info.setIdList(notifyIds);
        msgLogic.deleteQuestion(info);
    }

    private void readRecivedQuestionList() {
        // Each checked item becomes a map of its notifyID, notifyType and child id, and the list
        // of maps is sent as the notify list.
        ArrayList notifyMapList = new ArrayList<>();
        for (int i = 0, l = dataSource.size(); i < l; i++) {
            NotifyInfo info = dataSource.get(i);
            if (info.isChecked()) {
                Map notifyMap = new HashMap<>();
                notifyMap.put("notifyID", info.getNotifyID());
                notifyMap.put("notifyType", info.getNotifyType());
                notifyMap.put("childID", info.getChild().getChildID());
                notifyMapList.add(notifyMap);
            }
        }
        if (notifyMapList.size() <= 0) {
            showToast("请选择消息");
            return;
        }
        String userID = MyDroid.getsInstance().getUserInfo().getUserID();
        String userRole = MyDroid.getsInstance().getUserInfo().getuRole();
        MessageRequestInfo info = new MessageRequestInfo();
        info.setUserID(userID);
        info.setuRole(userRole);
        info.setNotifyList(notifyMapList);
        msgLogic.questionMarkReaded(info);
    }

    private void readAllRecivedQuestionList() {
        // Needs no selection. Its reply is handled like a selective mark-read.
        msgLogic.questionAllMarkReaded();
    }

    /**
     * EventBus接口回调方法
     *
     * @param message
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message message) {
        // Events are dropped once the host activity is finishing. Only the what ids listed below
        // are handled, and any other Message is ignored.
        if (getActivity().isFinishing()) return;
        switch (message.what) {
            case R.id.questionAllMarkReaded:
            case R.id.questionMarkReaded:
                responseReadQuestionList(message);
                break;
            case R.id.deleteQuestion:
                responseDeleteQuestionList(message);
                break;
            case R.id.questionMarkReadedFromItem:
            // Marking one item read or answering a question reloads the list from page 1 so the
            // states shown are current.
            case R.id.answerQuestion:
                pageIndex = 1;
                requestDataSource();
                break;
            case R.id.getInboxQuestionList:
                // The indicators are stopped before success is checked, so a failed load still
                // ends the refresh and load-more animations.
                hideFragmentProgress();
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                getMessageListData(message);
                break;
        }
    }

    private void responseDeleteQuestionList(Message message) {
        if (!MethodUtil.getInstance(getActivity()).checkResponse(message)) {
            return;
        }
        InfoResult result = (InfoResult) message.obj;
        // On success the checked items are removed locally instead of reloading. This keeps the
        // unchecked items in their current order.
        List<NotifyInfo> notifyInfos = new ArrayList<>();
        for (int i = 0; i < dataSource.size(); i++) {
            NotifyInfo notifyInfo = dataSource.get(i);
            if (!notifyInfo.isChecked()) {
                notifyInfos.add(notifyInfo);
            }
        }
        dataSource.clear();
        dataSource.addAll(notifyInfos);
        messageQuestionAdapter.setDataSource(dataSource);
        messageQuestionAdapter.notifyDataSetChanged();
        // Must run after the filtering, because leaving edit mode clears the checked flags that
        // the filter reads.
        setEditStatus(false);
        emptyView.setVisibility(dataSource != null && dataSource.size() > 0 ? View.GONE : View.VISIBLE);
        showToast(result.getDesc());
    }

    private void responseReadQuestionList(Message message) {
        if (!MethodUtil.getInstance(getActivity()).checkResponse(message)) {
            return;
        }
        InfoResult result = (InfoResult) message.obj;
        // After a successful read, leaves edit mode, reloads page 1 to pick up the new read
        // states, and posts NotifyEven(false) to other subscribers.
        setEditStatus(false);
        showToast(result.getDesc());
        pageIndex = 1;
        requestDataSource();
        EventBus.getDefault().post(new NotifyEven(false));
    }

    public void getMessageListData(Message message) {
        if (!MethodUtil.getInstance(getActivity()).checkResponse(message)) {
            // Undoes the page step made in onLoadMore. For example, if page 3 fails, pageIndex
            // goes back to 2, so the next load-more asks for page 3 again.
            if (pageIndex > 1) {
                pageIndex--;
            }
            return;
        }
        InfoResult result = (InfoResult) message.obj;
        List<NotifyInfo> listData = (List<NotifyInfo>) result.getData();
        responseNotNull(listData);
        // An empty page shows the no-more-data footer and turns load-more off until a
        // pull-to-refresh turns it back on. A non-empty page clears that state, even when it holds
        // fewer than 10 items.
        if (listData != null && listData.size() > 0) {
            smartRefreshLayout.setNoMoreData(false);
        } else {
            smartRefreshLayout.setNoMoreData(true);
            smartRefreshLayout.setEnableLoadMore(false);
        }
    }

    private void responseNotNull(List<NotifyInfo> listData) {
        // Page 1 replaces the list and later pages append to it. A null reply adds nothing.
        if (pageIndex == 1) {
            dataSource.clear();
        }
        if (listData != null) {
            dataSource.addAll(listData);
        }
        messageQuestionAdapter.setDataSource(dataSource);
        messageQuestionAdapter.notifyDataSetChanged();
        // The empty view follows the list after every page, so a first page with no items shows
        // it.
        emptyView.setVisibility(dataSource != null && dataSource.size() > 0 ? View.GONE : View.VISIBLE);
    }
}
