/*
 * Lists the teacher's chat groups, lets the user filter them by name on the device, and on a tap
 * either forwards to a group or opens its group chat. initData calls requestData, which asks
 * MsgLogic for the group list. The reply arrives later in onResponse, and responseData copies it
 * into mData, the full list. refreshSearch and cancelSearch redraw from mData without a new
 * request, and a ChatGroupEven whose message has what 999 triggers a fresh load.
 */
package com.rd.buildeducationxzteacher.ui.addressbook.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.baseline.framework.logic.InfoResult;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.ChatGroupEven;
import com.rd.buildeducationxzteacher.api.even.TranspondEven;
import com.rd.buildeducationxzteacher.basic.BaseRecyclerFragment;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.logic.message.MsgLogic;
import com.rd.buildeducationxzteacher.model.ChatGroupInfo;
import com.rd.buildeducationxzteacher.ui.addressbook.adapter.GroupAdapter;
import com.rd.buildeducationxzteacher.util.StringUtils;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;

/**
 * 选择群聊
 */
public class GroupListFragment extends BaseRecyclerFragment<ChatGroupInfo> {
    /**
     * Holds the last full list from the server. Search results are built as separate lists, so
     * this list stays whole for cancelSearch to restore.
     */
    private List<ChatGroupInfo> mData = new ArrayList<>();
    /**
     * Set from the "form_transpond" argument. It stays false when there are no arguments, so a tap
     * then opens the chat instead of forwarding.
     */
    private boolean isTranspond;
    private MsgLogic msgLogic;

    private TextView tv_target;
    private View emptyView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isTranspond = getArguments().getBoolean("form_transpond");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_parents_class;
    }

    @Override
    protected void initView() {
        msgLogic = (MsgLogic) registLogic(new MsgLogic(this, getMyActivity()));
        // The group list comes in one request, so paging is off and only page 1 is ever asked for.
        recyclerView.setLoadingMoreEnabled(false);

        tv_target = getView().findViewById(R.id.tv_target);
        emptyView = getView().findViewById(R.id.empty_view_rl);
        tv_target.setText("群");
    }

    @Override
    protected void initData() {
        showProgress(getString(R.string.loading_text));
        requestData(1, false);
    }

    @Override
    protected void requestData(int targetPage, boolean showProgress) {
        super.requestData(targetPage, showProgress);
        // The list is not returned here; it is delivered to onResponse with what equal to
        // doGetGroupInfoList.
        msgLogic.getGroupInfoList(showProgress);
    }

    private void hideSearchEmpty() {
        setEmptyText(R.string.msg_no_data_title);
        setSubEmptyText(getResources().getString(R.string.msg_no_data));
    }

    private void showSearchEmpty() {
        setEmptyText(R.string.empty_search_result);
        setSubEmptyText(getString(R.string.empty_data));
    }

    /**
     * 取消搜索 加载数据
     */
    public void cancelSearch() {
        hideSoftKeyBoard();
        hideSearchEmpty();
        refreshView(mData);
    }

    /**
     * 刷新搜索
     */
    public void refreshSearch(String constraint) {

        Observable<List<ChatGroupInfo>> keywordObservable;


        // The match is a case-insensitive substring test on the group name. For example,
        // constraint "Ma" matches "Math class" because "math class" contains "ma".
        if (!TextUtils.isEmpty(constraint)) {
            List<ChatGroupInfo> serachMsgList = new ArrayList<>();
            if (mData != null && mData.size() > 0) {
                for (ChatGroupInfo model : mData) {
                    if (StringUtils.toString(model.getChatGroupName()).toLowerCase().contains(constraint.toLowerCase())) {
                        serachMsgList.add(model);
                    }
                }
            }
            keywordObservable = Observable.just(serachMsgList);
        } else {
            // An empty or null constraint shows the whole list again.
            keywordObservable = Observable.just(mData);
        }

        keywordObservable.subscribe(new Subscriber<List<ChatGroupInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showSearchEmpty();
            }

            @Override
            public void onNext(List<ChatGroupInfo> chatGroupInfos) {
                refreshView(chatGroupInfos);
                // An empty result switches the empty-view text to the search wording.
                // hideSearchEmpty, called from cancelSearch, puts the default wording back.
                if (chatGroupInfos == null || chatGroupInfos.size() == 0) {
                    showSearchEmpty();
                }
            }
        });
    }

    @Override
    protected AppCommonAdapter getRecyclerAdapter() {
        return new GroupAdapter(getMyActivity());
    }

    @Override
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        ChatGroupInfo model = getItem(position);

        // In forward mode a TranspondEven carrying the group type, ID and name is posted, and the
        // activity is closed so the screen waiting for the event can continue.
        if (isTranspond) {
            EventBus.getDefault().post(new TranspondEven(Conversation.ConversationType.GROUP, model.getChatGroupID(), model.getChatGroupName()));
            getMyActivity().finish();
        } else {
            ActivityHelper.startRongChatGroupActivity(model.getChatGroupID(), model.getChatGroupName());
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        if (msg.what == R.id.doGetGroupInfoList) {//获取群列表
            responseData(msg);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(ChatGroupEven even) {
        if (!getActivity().isFinishing()) {
            // The refresh indicator is stopped for every event, even those that carry no message.
            refreshComplete();
            if (even.getMessage() == null)
                return;
            // Only code 999 reloads page 1 with progress shown; any other message just ends the
            // refresh.
            if (even.getMessage().what == 999) {
                requestData(1, true);
                return;
            }
        }
    }

    private void responseData(Message msg) {
        InfoResult info = (InfoResult) msg.obj;
        // Data is applied only on page 1. The list is replaced rather than appended, and the empty
        // view is shown when the server returns no groups.
        if (info.getData() != null && currentPage == 1) {
            mData.clear();
            mData.addAll((Collection) info.getData());

            refreshView(mData);
            emptyView.setVisibility(mData.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }

}
