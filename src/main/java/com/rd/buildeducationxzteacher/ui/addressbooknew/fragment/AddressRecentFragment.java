/*
 * Shows the user's recent chat conversations from the RongIM SDK, relabels them with names and
 * avatars from the address book, and opens or forwards a chat when one is tapped. requestData
 * fetches the conversation list; if it is non-empty, requestAddressBook fires three requests
 * (parents, colleagues, groups) whose results come back on the main thread as Messages through
 * onDataEven. Each handler marks its request as finished, stores its data and rewrites titles and
 * portraits in the shared conversationList. upDateChatDataList publishes the list only after all
 * three flags are set, dropping conversations that still have no title. When the "transpond"
 * argument is true, tapping a conversation posts a TranspondEven and closes the activity instead
 * of opening a chat.
 */
package com.rd.buildeducationxzteacher.ui.addressbooknew.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.google.gson.Gson;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.TranspondEven;
import com.rd.buildeducationxzteacher.basic.MyBaseFragment;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.addressbook.AddressBookLogic;
import com.rd.buildeducationxzteacher.logic.message.MsgLogic;
import com.rd.buildeducationxzteacher.model.AllGroupInfo;
import com.rd.buildeducationxzteacher.model.ClassInfo;
import com.rd.buildeducationxzteacher.model.ColleagueInfo;
import com.rd.buildeducationxzteacher.model.ParentInfo;
import com.rd.buildeducationxzteacher.ui.addressbooknew.adapter.AddressRecentAdapter;
import com.rd.buildeducationxzteacher.util.MethodUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 最近聊天
 */
public class AddressRecentFragment extends MyBaseFragment {

    /**
     * Both logic objects are created and registered in initView, and their responses reach this
     * fragment through onDataEven.
     */
    private MsgLogic msgLogic;
    private AddressBookLogic addressBookLogic;


    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView rvRecent;
    private View emptyView;


    private AddressRecentAdapter addressRecentAdapter;


    /**
     * Read from the "transpond" argument in initView; it only changes what a tap on a conversation
     * does.
     */
    private boolean isTranspond = false; //是否是转发

    /**
     * Replaced by each successful getConversationList result; the three update methods change
     * titles and portraits of its items in place, and upDateChatDataList removes untitled items
     * before handing it to the adapter.
     */
    private List<Conversation> conversationList = new ArrayList<>();

    //同事数据
    private List<ColleagueInfo> mColleagueInfoList = new ArrayList<>();


    //家长数据集合
    private List<ParentInfo> mParentInfoList = new ArrayList<>();


    //群组集合
    private List<AllGroupInfo> mGroupInfoList = new ArrayList<>();


    //同事请求
    private boolean ChatColleageRequestEnd = false;


    //家长请求
    private boolean ChatParentRequestEnd = false;

    //群组请求
    private boolean ChatGroupRequestEnd = false;

    //用于判断是否正在获取最近聊天列表
    private boolean isRequestMsg;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public AddressRecentFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_address_recent, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView looks views up through getView(), which is only available once onCreateView has
        // returned, so it runs here.
        initView();
    }

    public void initView() {
        msgLogic = (MsgLogic) registLogic(new MsgLogic(this, getMyActivity()));
        addressBookLogic = (AddressBookLogic) registLogic(new AddressBookLogic(this, getMyActivity()));
        smartRefreshLayout = getView().findViewById(R.id.smartRefreshLayout);
        rvRecent = getView().findViewById(R.id.rv_recnet);
        emptyView = getView().findViewById(R.id.empty_view_rl);

        // Without arguments isTranspond stays false, meaning normal chat mode.
        if (getArguments() != null) {
            isTranspond = getArguments().getBoolean("transpond");
        }

        // The adapter must exist before requestData runs, because the success callback writes to
        // addressRecentAdapter.
        initRefreshView();
        setAddressRecentAdapter();
        requestData();
    }

    private void initRefreshView() {
        // Only pull-to-refresh is used; each pull reruns requestData.
        smartRefreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first display this runs right after the call from initView; if that fetch is still
        // pending, the isRequestMsg check makes this call return early.
        requestData();
    }

    /**
     * 获取最近联系人列表
     */
    public void requestData() {
        // The progress indicator is shown before the pending check, so a call that returns early
        // still shows it; the in-flight request hides it when it finishes.
        showFragmentProgress(getString(R.string.loading_text));
        // Prevents a second getConversationList call while one is outstanding; the callbacks below
        // clear the flag.
        if (isRequestMsg) {
            return;
        }
        synchronized (this) {
            isRequestMsg = true;
            //获取最近联系人列表
            RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
                @Override
                public void onSuccess(List<Conversation> conversations) {
                    // Cleared on success and on error alike, so the next refresh or resume can
                    // fetch again.
                    isRequestMsg = false;
                    conversationList = conversations;
                    // Non-empty result: the progress indicator and refresh stay active until the
                    // address book responses arrive and upDateChatDataList runs.
                    if (conversations != null && conversations.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        requestAddressBook();
                    } else {
                        hideFragmentProgress();
                        smartRefreshLayout.finishRefresh();
                        addressRecentAdapter.setDataSource(new ArrayList<Conversation>());
                        addressRecentAdapter.notifyDataSetChanged();
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    Log.e("getConversationList", new Gson().toJson(conversations));
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    // On error the adapter keeps whatever it showed before; only the indicators
                    // are stopped.
                    hideFragmentProgress();
                    smartRefreshLayout.finishRefresh();
                    isRequestMsg = false;
                    Log.e("getConversationList", "onError=" + errorCode);
                }
            });
        }

    }

    private void requestAddressBook() {
        // Resetting all three flags makes upDateChatDataList wait for this round's three
        // responses, not ones from an earlier refresh.
        ChatColleageRequestEnd = false;
        ChatParentRequestEnd = false;
        ChatGroupRequestEnd = false;
        // The three requests are issued together and their responses can arrive in any order.
        addressBookLogic.getParentsClassList(true);
        addressBookLogic.getColleagueList(true);
        msgLogic.selectChatGroupByUser();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message msg) {
        // Events arriving while the hosting activity is finishing are ignored.
        if (getActivity().isFinishing()) {
            return;
        }
        // Messages with any other id fall through without effect.
        switch (msg.what) {
            case R.id.getColleagueList:
                getColleagueData(msg);//获取通讯录下属数据，同事
                break;
            case R.id.getParentsClassList:
                getParentData(msg);//获取通讯录下属数据，家长
                break;
            case R.id.selectChatGroupByUser:
                responseDataGroup(msg);//获取通讯录下属数据，群组
                break;
        }
    }

    private void setAddressRecentAdapter() {
        if (addressRecentAdapter == null) {
            // The adapter is created only once; later calls just notify it of changes.
            addressRecentAdapter = new AddressRecentAdapter(getActivity(), new ArrayList<>(), R.layout.adapter_address_group);
            rvRecent.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvRecent.setAdapter(addressRecentAdapter);

            addressRecentAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // position indexes the adapter's data source, which is conversationList after
                    // untitled items were removed.
                    Conversation conversation = addressRecentAdapter.getDataSource().get(position);
                    // Only GROUP conversations are treated as groups; every other type is handled
                    // as a private chat.
                    if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
                        if (isTranspond) {
                            EventBus.getDefault().post(new TranspondEven(Conversation.ConversationType.GROUP, conversation.getTargetId(), conversation.getConversationTitle()));
                            getMyActivity().finish();
                        } else {
                            ActivityHelper.startRongChatGroupActivity(conversation.getTargetId(), conversation.getConversationTitle());
                        }

                    } else {
                        if (isTranspond) {
                            EventBus.getDefault().post(new TranspondEven(Conversation.ConversationType.PRIVATE, conversation.getTargetId(), conversation.getConversationTitle()));
                            getMyActivity().finish();
                        } else {
                            // Private chats also pass the portrait URL set by the parent or
                            // colleague update.
                            ActivityHelper.startRongChatPrivateActivity(conversation.getTargetId(), conversation.getConversationTitle(), conversation.getPortraitUrl());

                        }
                    }
                }
            });
        } else {
            addressRecentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取群组数据
     */
    private void responseDataGroup(Message msg) {
        // The flag is set before the response is checked, so a failed request still counts as
        // finished and does not block the list from appearing.
        ChatGroupRequestEnd = true;
        // The pull-to-refresh indicator is finished when the group response arrives, whichever
        // response comes last.
        smartRefreshLayout.finishRefresh();
        if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
            List<AllGroupInfo> mAllGroupInfoList = (List<AllGroupInfo>) ((InfoResult) msg.obj).getData();
            // A null or empty result keeps the group list from the previous refresh.
            if (mAllGroupInfoList != null && mAllGroupInfoList.size() > 0) {
                this.mGroupInfoList = mAllGroupInfoList;
            }

        }
        updateChatGroupData();
    }

    /**
     * 获取家长数据
     */
    private void getParentData(Message msg) {
        ChatParentRequestEnd = true;
        if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
            // The response is a list of classes, each carrying its own parent list.
            List<ClassInfo> mClassInfoList = (List<ClassInfo>) ((InfoResult) msg.obj).getData();
            if (mClassInfoList != null && mClassInfoList.size() > 0) {
                // The parent list is rebuilt from scratch on a non-empty response; a failed or
                // empty response leaves the previous parents in place.
                if (mParentInfoList.size() > 0) {
                    mParentInfoList.clear();
                }
                for (int i = 0; i < mClassInfoList.size(); i++) {
                    ClassInfo classInfo = mClassInfoList.get(i);
                    // Parents from every class are flattened into one list, so a parent in two
                    // classes appears twice; updateChatParentData stops at the first match.
                    if (classInfo.getParentList().size() > 0) {
                        mParentInfoList.addAll(classInfo.getParentList());
                    }
                }
            }

        }
        updateChatParentData();
    }

    /**
     * 获取同事数据
     */
    private void getColleagueData(Message msg) {
        ChatColleageRequestEnd = true;
        if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
            List<ColleagueInfo> mColleagueList = (List<ColleagueInfo>) ((InfoResult) msg.obj).getData();
            if (mColleagueList != null && mColleagueList.size() > 0) {
                // As with groups, a null or empty result keeps the previous colleague list.
                this.mColleagueInfoList = mColleagueList;
            }

        }
        updateChatColleagueData();

    }

    /**
     * 修改群组信息
     */
    private void updateChatGroupData() {
        // Each conversation is compared with every group by target id against the group id; there
        // is no break, so if several groups match, the last one's name wins.
        if (mGroupInfoList != null && mGroupInfoList.size() > 0) {
            for (int i = 0; i < conversationList.size(); i++) {
                Conversation conversation = conversationList.get(i);
                for (int j = 0; j < mGroupInfoList.size(); j++) {
                    AllGroupInfo allGroupInfo = mGroupInfoList.get(j);
                    if (conversation.getTargetId().equals(allGroupInfo.getChatGroupID())) {
                        conversationList.get(i).setConversationTitle(allGroupInfo.getChatGroupName());
                    }
                }

            }
        }
        upDateChatDataList();
    }

    /**
     * 修改家长信息
     */
    private void updateChatParentData() {
        if (mParentInfoList != null && mParentInfoList.size() > 0) {
            for (int i = 0; i < conversationList.size(); i++) {
                // Parent conversations are recognised by "rc0" in the target id; the user id is
                // the text before the first "rc", e.g. "42rc0x" gives indexOf 2 and user id "42".
                String destId = conversationList.get(i).getTargetId();
                if (!TextUtils.isEmpty(destId) && destId.contains("rc0")) {
                    String userID = destId.substring(0, destId.indexOf("rc"));
                    for (int j = 0; j < mParentInfoList.size(); j++) {
                        ParentInfo parentInfo = mParentInfoList.get(j);
                        if (parentInfo.getUserID().equals(userID)) {
                            // A non-empty remark name takes priority over the user name; the
                            // portrait is set from the head address in both cases.
                            if (!TextUtils.isEmpty(parentInfo.getRemarkName())) {
                                conversationList.get(i).setConversationTitle(parentInfo.getRemarkName());
                            } else {
                                conversationList.get(i).setConversationTitle(parentInfo.getUserName());
                            }
                            conversationList.get(i).setPortraitUrl(parentInfo.getHeadAddress());
                            // Stops at the first parent whose user id matches.
                            break;
                        }
                    }
                }
            }

        }
        upDateChatDataList();
    }

    /**
     * 修改同事信息
     */
    private void updateChatColleagueData() {
        if (mColleagueInfoList != null && mColleagueInfoList.size() > 0) {
            for (int i = 0; i < conversationList.size(); i++) {
                String destId = conversationList.get(i).getTargetId();
                // Colleague conversations are recognised by "rc1", using the same prefix
                // extraction as parents; the title is always the user name.
                if (!TextUtils.isEmpty(destId) && destId.contains("rc1")) {
                    String userID = destId.substring(0, destId.indexOf("rc"));
                    for (int j = 0; j < mColleagueInfoList.size(); j++) {
                        ColleagueInfo colleagueInfo = mColleagueInfoList.get(j);
                        if (colleagueInfo.getUserID().equals(userID)) {
                            conversationList.get(i).setConversationTitle(colleagueInfo.getUserName());
                            conversationList.get(i).setPortraitUrl(colleagueInfo.getHeadAddress());
                            break;
                        }
                    }
                }
            }
        }
        upDateChatDataList();
    }


    // 三个请求都结束后，去掉没有标题的会话并刷新列表
    private void upDateChatDataList() {
        // All three handlers call this method; the first two calls of a round do nothing because
        // at least one flag is still false.
        if (ChatColleageRequestEnd && ChatParentRequestEnd && ChatGroupRequestEnd) {
            hideFragmentProgress();
            // The iterator's remove is used because removing through the list while iterating it
            // would throw a ConcurrentModificationException.
            for (Iterator<Conversation> it = conversationList.iterator(); it.hasNext(); ) {
                Conversation info = it.next();
                if (TextUtils.isEmpty(info.getConversationTitle())) {
                    it.remove();
                }
            }
            // The adapter also receives the colleague list alongside the conversations.
            addressRecentAdapter.setmColleagueInfoList(mColleagueInfoList);
            // The adapter is given the same list object that the update methods modify, not a
            // copy.
            addressRecentAdapter.setDataSource(conversationList);
            addressRecentAdapter.notifyDataSetChanged();
        }
    }
}
