/*
 * Shows the teacher's message list: three fixed header rows (system notices, other notices,
 * pending questions), followed by one row per Rong IM conversation. Each load clears the adapter
 * and inserts the three placeholder rows at positions 0 to 2, then asks Rong for conversations.
 * When that call returns, the newest item of each header list is requested and written into its
 * fixed row. When conversations exist, a chained lookup runs: parents' classes, then colleagues,
 * then the local address-book cache, then the group list, each step started from the previous
 * one's response, ending by handing group data and the merged contact map to the adapter. Rong
 * message events, bus events and re-showing the fragment restart the load.
 */
package com.rd.buildeducationxzteacher.ui.main.fragment;

import android.os.Message;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.view.MPopView;
import com.android.baseline.util.APKUtil;
import com.hyphenate.chat.EMConversation;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.GroupMessageEven;
import com.rd.buildeducationxzteacher.api.even.MessageEven;
import com.rd.buildeducationxzteacher.api.even.NotifyEven;
import com.rd.buildeducationxzteacher.basic.BaseRecyclerFragment;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.logic.addressbook.AddressBookLogic;
import com.rd.buildeducationxzteacher.logic.message.MsgLogic;
import com.rd.buildeducationxzteacher.model.AddressBookDetail;
import com.rd.buildeducationxzteacher.model.ChatConversation;
import com.rd.buildeducationxzteacher.model.AllGroupInfo;
import com.rd.buildeducationxzteacher.model.ChatGroupInfo;
import com.rd.buildeducationxzteacher.model.NotifyInfo;
import com.rd.buildeducationxzteacher.model.SystemNotifyInfo;
import com.rd.buildeducationxzteacher.ui.addressbook.activity.AddressBookActivity;
import com.rd.buildeducationxzteacher.ui.main.adapter.RongMessageAdapter;
import com.rd.buildeducationxzteacher.util.AddressBookCacheUtil;
import com.rd.buildeducationxzteacher.util.AsyncUtil;
import com.rd.buildeducationxzteacher.util.MyUtil;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.message.MyGroupNotificationMessage;
import io.rong.imkit.model.Event;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息
 * 1. 默认进来：调用im去请求最新消息列表，请求完毕再请求头部通知数据
 * 2. 如果需要刷新：重新请求数据，然后跟去1步骤之后动作
 */

public class RongMessageFragment extends BaseRecyclerFragment implements View.OnClickListener {

    private TextView mToolbarTitle;
    private ImageView mToolbarBack;
    private MsgLogic msgLogic;
    /**
     * Hidden state from the previous onHiddenChanged call; true there means the fragment is coming
     * back into view and must reload.
     */
    private boolean hasHidden;

    /**
     * Set while a Rong conversation-list request is pending; both callbacks clear it, and
     * requestRongChatMsg returns early while it is set.
     */
    private boolean isRequestMsg;
    /**
     * Conversation rows from the latest Rong response; cleared and refilled on each success before
     * being appended after the three header rows.
     */
    private List<ChatConversation> mDatasChat = new ArrayList<>();
    private ImageView iv_right;
    private View toolbar;

    /**
     * Add-menu popup, built on the first tap and reused afterwards.
     */
    private MPopView mPopView;

    /**
     * Contacts for labelling chat rows, rebuilt per lookup chain: cleared on the parents response,
     * then colleague entries and cache entries are merged in, so later sources overwrite earlier
     * ones on equal keys.
     */
    private Map<String, AddressBookDetail> addressBookDetailMap = new HashMap<>();
    private AddressBookLogic addressBookLogic;
    /**
     * Typed handle on the adapter returned by getRecyclerAdapter, so group and contact data can be
     * pushed to it.
     */
    private RongMessageAdapter messageAdapter;


    /**
     * 头部初始化
     */
    public void initHead() {
        // Registers with the Rong kit's own event bus; onDestroy unregisters the same instance.
        RongContext.getInstance().getEventBus().register(this);
        mToolbarBack = (ImageView) getView().findViewById(R.id.palm_back);
        mToolbarTitle = (TextView) getView().findViewById(R.id.palm_title_name);
        iv_right = (ImageView) getView().findViewById(R.id.iv_right);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setImageResource(R.mipmap.add_icon);

        mToolbarBack.setVisibility(View.GONE);
        mToolbarTitle.setText(R.string.message);
        iv_right.setOnClickListener(this);
        toolbar = getView().findViewById(R.id.palm_toobar);
        // Pads the toolbar for the immersive status bar.
        mImmersionBar.titleBar(toolbar).init();

    }

    @Override
    public void initView() {

        // 头部处理
        initHead();

        // Two MsgLogic instances are made: this one is built with the fragment as first argument
        // and feeds onResponse below, while mainMsgLogic is built with the activity and is used
        // only for getUserDetailInfo.
        msgLogic = (MsgLogic) registLogic(new MsgLogic(this, getMyActivity()));
        // 网络请求
        mainMsgLogic = (MsgLogic) registLogic(new MsgLogic(getMyActivity(), getMyActivity()));
        addressBookLogic = (AddressBookLogic) registLogic(new AddressBookLogic(this, getMyActivity()));

        // 列表设置
        recyclerView.setLoadingMoreEnabled(false);
        setItemDivider(0);
    }

    @Override
    public void initData() {
        showProgress(getString(R.string.loading_text));
        // Always page 1 with no pull state; paging plays no part since loading more is disabled in
        // initView.
        requestData(1, false);
    }

    /**
     * Created in initView, so it is null before then, which onVisible checks.
     */
    private MsgLogic mainMsgLogic;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Example: hiding gives hidden=true and hasHidden becomes true; showing again gives
        // hidden=false, so user details are refreshed, initData reloads, and hasHidden returns to
        // false. A show while hasHidden is false does not reload.
        if (!hidden) {
            onVisible();
        }
        if (hasHidden) {
            initData();
        }
        hasHidden = hidden;
    }

    private void onVisible() {
        if (mainMsgLogic != null) {
            mainMsgLogic.getUserDetailInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts a NotifyEven built with true on each resume; onNotifyEven reloads only when
        // isSystemRead() is false on the event it receives.
        EventBus.getDefault().post(new NotifyEven(true));
    }

    /**
     * 1：系统消息
     */
    private void initLatestSystemNotify() {
        SystemNotifyInfo systemNotifyInfo = new SystemNotifyInfo();
        // Type 1 row with an empty SystemNotifyInfo; it sits at index 0 so
        // responseDataSystemNotify can replace its content in place.
        ChatConversation systemNotify = new ChatConversation(1, systemNotifyInfo);
        addDataToRefreshView(systemNotify);
    }

    /**
     * 2：其它通知 。
     */
    private void initLatestNotify() {
        NotifyInfo latestNotifyInfo = new NotifyInfo();
        latestNotifyInfo.setNotifyTitle("");
        // Type 2 placeholder with an empty title; it sits at index 1 for responseDataNotify.
        ChatConversation latestNotify = new ChatConversation(2, latestNotifyInfo);
        addDataToRefreshView(latestNotify);
    }


    /**
     * 4：待处理问题
     */
    private void initLatestQuestion() {
        NotifyInfo latestQuestionInfo = new NotifyInfo();
        latestQuestionInfo.setNotifyTitle("");
        // Type 4 placeholder; it sits at index 2 for responseDataQuestion.
        ChatConversation latestQuestion = new ChatConversation(4, latestQuestionInfo);
        addDataToRefreshView(latestQuestion);
    }

    @Override
    protected void requestData(int page, boolean isPull) {
        super.requestData(page, isPull);
        // Header placeholders go in first, so conversation rows appended later start at index 3.
        initTopNotify();
        // 请求im会话数据
        requestRongChatMsg();
    }

    /**
     * 默认位置前三个  系统，其它通知，待处理
     */
    private void initTopNotify() {
        // Clearing first keeps the three header rows at indexes 0 to 2 on every reload; the
        // response handlers read those indexes directly.
        mDataAdapter.clear();
        //系统消息
        initLatestSystemNotify();
        // 其它消息
        initLatestNotify();
        // 待处理问题
        initLatestQuestion();
    }

    /**
     * 请求头部数据
     */
    private void requestTopNotifyData() {
        // 系统消息
        msgLogic.getSystemNotifyList(String.valueOf(1), String.valueOf(1), MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserRole(), R.id.getSystemNotifyListLatest, true);
        // 其它通知
        msgLogic.getNotifyList(String.valueOf(1), String.valueOf(1), R.id.getNotifyListLatest, true);
        // 待处理问题
        msgLogic.getInboxQuestionList(String.valueOf(1), String.valueOf(1), R.id.getInboxQuestionList, true);
    }

    /***
     *
     * 群聊
     */

    private void requestGroupInfo() {
        showProgress(getString(R.string.loading_text));
    }

    /**
     * 单聊
     */

    private void requestUserInfo() {
        // 获取班级
        showProgress(getString(R.string.loading_text));
        // The parents response starts the rest of the contact chain in responseDataParents.
        addressBookLogic.getParentsClassList(false);

    }


    /**
     * 同事
     */
    private void requestColleagueInfo() {
        // Its response continues the chain in responseDataColleague.
        addressBookLogic.getColleagueList(false);
    }

    @Override
    protected void onFail() {
        super.onFail();
    }

    /**
     * ****************************************************对话类型型的设置消息数据************************************************************************************
     */

    /**
     * 请求Im数据
     */
    private void requestRongChatMsg() {
        // 去重复
        if (isRequestMsg) {
            // A request is already in flight; its callback will fill the list and request the
            // headers.
            return;
        }
        synchronized (this) {
            // Without this flag two overlapping success callbacks could each append the same
            // conversations after the header rows.
            isRequestMsg = true;
            // 请求聊天的对话列表，完成后请求头部数据
            RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
                @Override
                public void onSuccess(List<Conversation> conversationList) {
                    isRequestMsg = false;
                    // Cleared so rows from a previous response are not appended a second time.
                    mDatasChat.clear();
                    if (conversationList != null && conversationList.size() > 0) {
                        for (Conversation data : conversationList) {
                            ChatConversation chatConversation = new ChatConversation(data);
                            mDatasChat.add(chatConversation);
                        }
                        // Appended after the header rows, keeping indexes 0 to 2 for the notices.
                        mDataAdapter.addDataToEnd(mDatasChat);
                        if (mDatasChat.size() > 0) {
                            // Starts the contact and group lookup only when there is at least one
                            // conversation to label.
                            validateLatestUserInfo();

                        }
                    }
                    // Header data is fetched only after the conversation callback, so the three
                    // notice requests follow each conversation load, success or failure.
                    requestTopNotifyData();
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    isRequestMsg = false;
                    // On failure the list keeps only the header rows, yet the notices are still
                    // requested.
                    requestTopNotifyData();
                }
            });

        }
    }

    /**
     * 刷新界面群id
     *
     * @param chatGroupInfo
     */
    private void refreshGroupInfo(List<ChatGroupInfo> chatGroupInfo) {
        messageAdapter.setChatGroupInfos(chatGroupInfo);

    }

    /**
     * 验证最新的用户信息
     * 先群聊 再单聊 注意现后顺序
     */
    private void validateLatestUserInfo() {
        // Called in this order; requestGroupInfo only shows progress, and requestUserInfo issues
        // the request whose chain ends with the group list.
        requestGroupInfo();
        requestUserInfo();

    }

    /**
     * 请求最新的群组信息
     */
    private void validateLatestGroupInfo() {
        requestLatestGroupInfo();
    }

    private void requestLatestGroupInfo() {
        // Its response arrives as doGetGroupInfoList and finishes the chain in responseGroupData.
        msgLogic.getGroupInfoList(false);
    }

    /**
     * 刷新界面地址本
     *
     * @param addressBookDetails
     */
    private void refreshUserInfo(Map<String, AddressBookDetail> addressBookDetails) {
        messageAdapter.setAddressBookInfos(addressBookDetails);
    }

    /**
     * 获取通讯录缓存数据
     * 家长，同事的信息
     */

    private void getLocalUserInfoCache() {
        // Reads the cached address book through AsyncUtil's background task; the result is merged
        // on the callback.
        AsyncUtil.requestAsyncTask(new AsyncUtil.OnAsyncTaskToDoListener() {
            @Override
            public Object doInBackground(Object... params) {
                return AddressBookCacheUtil.getCacheAddressInfo(getMyActivity());
            }

            @Override
            public void onSuccess(Object result) {
                // Unchecked cast of whatever getCacheAddressInfo returned, used as a map keyed
                // like addressBookDetailMap.
                Map<String, AddressBookDetail> addressBookDetails = (Map<String, AddressBookDetail>) result;
                if (addressBookDetails != null && addressBookDetails.size() > 0) {
                    {
                        // Cache entries are merged over the fetched parents and colleagues. The
                        // chain goes on to the group list even when the cache is null or empty,
                        // or when reading it fails.
                        addressBookDetailMap.putAll(addressBookDetails);
                    }
                }
                validateLatestGroupInfo();
            }

            @Override
            public void onFail(String message) {
                validateLatestGroupInfo();
            }

        });


    }

    //排序,根据时间倒序，由新到老显示
    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {
                if (con1.first.equals(con2.first)) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }


    // 返回适配器
    @Override
    protected AppCommonAdapter getRecyclerAdapter() {
        // Stored in messageAdapter so its typed setters can be called later.
        messageAdapter = new RongMessageAdapter(getMyActivity());
        return messageAdapter;
    }


    /**
     * 监听事件在主线程
     *
     * @param even
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(MessageEven even) {
        // Returns early while the activity is finishing so no reload starts.
        if (getActivity().isFinishing()) {
            return;
        }
        // Stops the refresh indicator for any MessageEven, even one carrying no message.
        refreshComplete();
        if (even.getMessage() == null) {
            return;
        }
        // Only a message whose what is 999 triggers a full reload.
        if (even.getMessage().what == 999) {
            initData();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupMessageEven(GroupMessageEven even) {
        if (even.getMessage() == null) {
            return;
        }
        // Only group notification content redraws the rows, with no data refetch.
        if (even.getMessage().getContent() instanceof MyGroupNotificationMessage) {

            messageAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 监听事件
     *
     * @param event
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event.OnReceiveMessageEvent event) {

        // Any received Rong message with a non-null message reloads the whole list.
        if (getActivity().isFinishing()) {
            return;
        }
        if (event.getMessage() == null) {
            return;
        }
        // 在主线程
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 刷新
                refreshComplete();
                // Wrapped in runOnUiThread so the adapter and progress view are touched on the UI
                // thread whichever thread delivers the event.
                initData();
            }
        });
    }


    /**
     * 统一请求的数据
     *
     * @param msg
     */
    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Dispatch by request id: the three header ids update rows 0 to 2, the address-book and
        // group ids advance the contact chain.
        switch (msg.what) {
            case R.id.getSystemNotifyListLatest:
                refreshComplete();
                responseDataSystemNotify(msg);
                break;
            case R.id.getNotifyListLatest:
                refreshComplete();
                responseDataNotify(msg);
                break;
            case R.id.getInboxQuestionList:
                refreshComplete();
                responseDataQuestion(msg);
                break;

            // Chain order: getParentsClassList, getColleagueList, local cache, doGetGroupInfoList.
            case R.id.getParentsClassList:
                responseDataParents(msg);
                break;
            case R.id.getColleagueList:
                responseDataColleague(msg);
                break;

            case R.id.allChatGroupList:
                // The only response here that hides the progress dialog.
                hideProgress();
                responseDataGrooup(msg);
                break;

            case R.id.doGetGroupInfoList:
                responseGroupData(msg);
                break;
        }
    }

    private void responseDataParents(Message msg) {
        // Clearing here starts a fresh merge; colleague and cache entries are added on top
        // afterwards.
        addressBookDetailMap.clear();
        InfoResult t = (InfoResult) msg.obj;
        if (t.getData() != null) {
            Map<String, AddressBookDetail> addressBookDetails = AddressBookCacheUtil.responseDataParents(getMyActivity(), (List) t.getData());
            addressBookDetailMap.putAll(addressBookDetails);
        }
        // Requested even when data is null, so the chain continues.
        requestColleagueInfo();
    }


    private void responseDataGrooup(Message msg) {
        InfoResult t = (InfoResult) msg.obj;
        // Group data is replaced only when present; otherwise the adapter keeps what it had.
        if (t.getData() != null) {
            // 刷新群组信息
            messageAdapter.setGroupInfos((List<AllGroupInfo>) t.getData());
        }
    }


    private void responseDataColleague(Message msg) {
        InfoResult t = (InfoResult) msg.obj;
        if (t.getData() != null) {
            Map<String, AddressBookDetail> addressBookDetails = AddressBookCacheUtil.responseDataColleagues(getMyActivity(),
                    (List) t.getData());
            addressBookDetailMap.putAll(addressBookDetails);
        }
        // Next step reads the local cache, whose entries merge over these.
        getLocalUserInfoCache();
    }

    private void responseGroupData(Message msg) {
        InfoResult t = (InfoResult) msg.obj;
        if (t.getData() != null) {
            refreshGroupInfo((List<ChatGroupInfo>) t.getData());
        }
        // Contacts are pushed even when the group data is null, so rows still get names from the
        // merged map.
        refreshUserInfo(addressBookDetailMap);
    }

    private void responseDataSystemNotify(Message msg) {
        InfoResult t = (InfoResult) msg.obj;
        if (t.getData() != null) {
            List<SystemNotifyInfo> systemNotifyInfo = (List<SystemNotifyInfo>) t.getData();
            if (systemNotifyInfo != null && systemNotifyInfo.size() > 0) {
                SystemNotifyInfo latestNotifyInfo = systemNotifyInfo.get(0);
                // Index 0 holds the type 1 row added by initTopNotify; only the newest response
                // item, at index 0, is shown.
                ChatConversation latestNotify = (ChatConversation) mDataAdapter.getDataSource().get(0);
                latestNotify.setSystemNotifyInfo(latestNotifyInfo);
                mDataAdapter.update(latestNotify, 0);
            }
        }
    }


    /**
     * 数据源
     *
     * @param msg
     */
    private void responseDataNotify(Message msg) {
        InfoResult t = (InfoResult) msg.obj;
        if (t.getData() != null) {
            List<NotifyInfo> latestNotifys = (List<NotifyInfo>) t.getData();
            if (latestNotifys != null && latestNotifys.size() > 0) {
                NotifyInfo latestNotifyInfo = latestNotifys.get(0);
                // Index 1 holds the type 2 row; like the others, an empty response leaves the
                // placeholder untouched.
                ChatConversation latestNotify = (ChatConversation) mDataAdapter.getDataSource().get(1);
                latestNotify.setNotifyInfo(latestNotifyInfo);
                mDataAdapter.update(latestNotify, 1);
            }
        }
    }

    private void responseDataQuestion(Message msg) {
        InfoResult t = (InfoResult) msg.obj;
        if (t.getData() != null) {
            List<NotifyInfo> latestQuestion = (List<NotifyInfo>) t.getData();
            if (latestQuestion != null && latestQuestion.size() > 0) {
                NotifyInfo latestQuestionInfo = latestQuestion.get(0);
                //需要在指定的位置 更新数据

                ChatConversation questionInfo = (ChatConversation) mDataAdapter.getDataSource().get(2);
                // Index 2 holds the type 4 row from initLatestQuestion.
                questionInfo.setNotifyInfo(latestQuestionInfo);
                mDataAdapter.update(questionInfo, 2);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_layout;
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }

        // Rapid repeat taps are dropped before any handling.
        if (MyUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {

            // 新增按钮
            case R.id.iv_right:
                showPopView();
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyEven(NotifyEven notifyEven) {
        if (notifyEven == null) {
            return;
        }
        // Reload only when isSystemRead is false on the event.
        if (!notifyEven.isSystemRead()) {
            requestData(1, false);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initHead.
        RongContext.getInstance().getEventBus().unregister(this);
    }


    /**
     * 显示PopView
     */
    private void showPopView() {
        try {

            // Built once; later taps reuse it, so the authority flags below are read only on the
            // first build.
            if (mPopView == null) {
                View contentView = getMyActivity().getLayoutInflater().inflate(R.layout.layout_message_add, null);
                contentView.setOnClickListener
                        (new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A tap on the menu background closes the popup.
                                if (mPopView != null) {
                                    mPopView.dismiss();
                                }
                            }
                        });
                mPopView = new MPopView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                mPopView.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Undoes the window dimming applied before showing.
                        APKUtil.removeWindowAlpha(getMyActivity());
                    }
                });
                //新聊天
                contentView.findViewById(R.id.rl_new_chat).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mPopView.dismiss();
                                // Opens the address book with arguments 1 and 0 for a new chat.
                                ActivityHelper.startAddressBookActivity(1, 0);
                            }
                        }
                );
                //新群组
                View newGroupItem, groupLine, newMsgItem;
                newGroupItem = contentView.findViewById(R.id.rl_new_group);
                groupLine = contentView.findViewById(R.id.line_group);
                newMsgItem = contentView.findViewById(R.id.rl_new_msg);
                // The group item shows only when the authority flag equals the string "1"; a null
                // flag compares false and hides it.
                if ("1".equals(MyDroid.getsInstance().getUserInfo().getCreateChatGroupAuthority())) {
                    newGroupItem.setVisibility(View.VISIBLE);
                    groupLine.setVisibility(View.VISIBLE);
                    contentView.findViewById(R.id.rl_new_group).setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mPopView.dismiss();
                                    // Earlier address-book selections are cleared before opening
                                    // it with arguments 2 and 999.
                                    AddressBookActivity.clearData();
                                    ActivityHelper.startAddressBookActivity(2, 999);

                                }
                            }
                    );
                } else {
                    groupLine.setVisibility(View.GONE);
                    newGroupItem.setVisibility(View.GONE);
                }
                // The new-notice item follows the push authority flag the same way.
                if ("1".equals(MyDroid.getsInstance().getUserInfo().getPushNotifyAuthority())) {
                    newMsgItem.setVisibility(View.VISIBLE);
                } else {
                    newMsgItem.setVisibility(View.GONE);
                }
                // The listener is set even when the item is hidden; a hidden item receives no
                // taps.
                contentView.findViewById(R.id.rl_new_msg).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mPopView.dismiss();
                                //新通知
                                ActivityHelper.startActivityRouter("/ui/main/writenotice");
                            }
                        }
                );
            }

            // Dims the window on every show; onDismiss removes it.
            APKUtil.setWindowAlpha(getMyActivity());

            // Drops the popup below the toolbar with offsets of -1 and -1.
            mPopView.showAsDropDown(toolbar, -1, -1);

        } catch (Exception e) {
            // Any failure while building or showing the popup is only logged, so the tap does
            // nothing.
            e.printStackTrace();
        }
    }

}
