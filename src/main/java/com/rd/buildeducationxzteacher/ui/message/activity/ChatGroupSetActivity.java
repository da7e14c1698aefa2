/*
 * Shows the settings screen for one conversation. The "chatType" extra selects a private or a
 * group conversation. Each onResume shows progress and asks MsgLogic for conversation status. The
 * doGetChatSettingStatus response sets the three toggles on the first load only, works out whether
 * the current user owns the group, and then starts the member-list load, whose response fills a
 * five-column grid. A toggle click flips the view's selected state and sends that state to the
 * server, and only a successful server reply pushes the pin and do-not-disturb settings to RongIM.
 * An owner pressing exit sends a "Quit" group notification first and dissolves the group only if
 * that send succeeds, while other members leave directly.
 */
package com.rd.buildeducationxzteacher.ui.message.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.baseline.AppDroid;
import com.android.baseline.framework.logic.InfoResult;
import com.google.gson.Gson;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.ChatHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.CreateGroupEven;
import com.rd.buildeducationxzteacher.api.even.MessageEven;
import com.rd.buildeducationxzteacher.api.even.NotifyEven;
import com.rd.buildeducationxzteacher.basic.BaseRecyclerActivity;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.logic.message.MsgLogic;
import com.rd.buildeducationxzteacher.model.ChatGroupInfo;
import com.rd.buildeducationxzteacher.model.ColleagueItemInfo;
import com.rd.buildeducationxzteacher.model.ConversationStatusInfo;
import com.rd.buildeducationxzteacher.model.ParentInfo;
import com.rd.buildeducationxzteacher.model.PostUserInfo;
import com.rd.buildeducationxzteacher.model.RongEmApnsExInfo;
import com.rd.buildeducationxzteacher.model.RongExtraInfo;
import com.rd.buildeducationxzteacher.model.RongPushData;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.addressbook.activity.AddressBookActivity;
import com.rd.buildeducationxzteacher.ui.message.adapter.GroupUserAdapter;
import com.rd.buildeducationxzteacher.util.AddressBookCacheUtil;
import com.rd.buildeducationxzteacher.util.MaterialDialogUtil;

import io.rong.imkit.RongIM;
import io.rong.imkit.message.MyGroupNotificationMessage;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatGroupSetActivity extends BaseRecyclerActivity<UserInfo> {

    @BindView(R.id.btn_exit)
    Button btn_exit;

    @BindView(R.id.chk_switch_disallow)
    TextView chk_switch_disallow;
    @BindView(R.id.chk_chat_top)
    TextView chk_chat_top;
    @BindView(R.id.chk_switch_save)
    TextView chk_switch_save;

    @OnClick(R.id.chk_chat_top)
    public void doSetChatTop(TextView txt) {
        if (txt.isSelected()) {
            ChatHelper.getInstance().setUserOrder(groupId, false, chatType);
        } else {
            ChatHelper.getInstance().setUserOrder(groupId, true, chatType);
        }

        // The flip must come before the request, because the request reads
        // chk_chat_top.isSelected(); swapping them would send the old state.
        txt.setSelected(!txt.isSelected());
        showProgress(getResources().getString(R.string.loading_text));
        msgLogic.changeConversationStatus(1, groupId, "", chk_chat_top.isSelected() ? 1 : 0, -1, -1, 0);
    }

    @OnClick(R.id.chk_switch_disallow)
    public void doSetDisallowShow(TextView txt) {
        // Same pattern as pinning: the state before the click picks the ChatHelper call, and the
        // flipped state is what gets sent.
        if (txt.isSelected()) {
            ChatHelper.getInstance().removeNotDisturbUser(groupId);
        } else {
            ChatHelper.getInstance().addNotDisturbUser(groupId);
        }

        txt.setSelected(!txt.isSelected());
        showProgress(getResources().getString(R.string.loading_text));
        msgLogic.changeConversationStatus(1, groupId, "", -1, chk_switch_disallow.isSelected() ? 1 : 0, -1, 1);
    }

    @OnClick(R.id.chk_switch_save)
    public void doSaveToAddressBook(TextView txt) {
        // Unlike the other two toggles, this one makes no local ChatHelper call; only the server
        // is told.
        txt.setSelected(!txt.isSelected());
        showProgress(getResources().getString(R.string.loading_text));
        msgLogic.changeConversationStatus(1, groupId, "", -1, -1, txt.isSelected() ? 1 : 0, 2);
    }

    @BindView(R.id.rl_change_group_name)
    RelativeLayout rl_change_group_name;

    @OnClick(R.id.rl_change_group_name)
    public void doChangeGroupName() {
        ActivityHelper.startGrouNameSetActivity(groupId);
    }

    @OnClick(R.id.rl_search_chat_history)
    public void doSearchChatHistory() {
        ActivityHelper.startRongChatHistoryActivity("", "", groupId, chatType, memberList);
    }

    @OnClick(R.id.rl_clear_history)
    public void doClearHistory() {
        // After confirmation, only the local RongIM messages of this conversation are cleared. On
        // success, MessageEven 999 and 888 are posted to EventBus for other screens.
        MaterialDialogUtil.getConfirmDialog(this, getResources().getString(R.string.confirm_clear_chat), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RongIM.getInstance().clearMessages(mConversationType, groupId, new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        showToast(getResources().getString(R.string.tip_chat_cleared));
                        EventBus.getDefault().post(new MessageEven(999));
                        EventBus.getDefault().post(new MessageEven(888));
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        showToast(getResources().getString(R.string.tip_chat_cleared_try_again));
                    }
                });
            }
        });
    }

    @OnClick(R.id.btn_exit)
    public void doExitClick() {
        // isOwner is set by refreshViewWithData, so before the first status response it is false
        // and the non-owner exit path is taken.
        if (isOwner) {
            MaterialDialogUtil.getConfirmDialog(this, getResources().getString(R.string.msg_leave_group_confirm), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        // Dissolving happens in the send callback of this notification, not here.
                        sendChangeGroupNameMessage("Quit");
                }
            });
        } else {
            MaterialDialogUtil.getConfirmDialog(this, getResources().getString(R.string.msg_exit_group_confirm), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doExitGroup();
                }
            });
        }
    }

    /**
     * Rows of the member grid, also handed to chat-history search. It is rebuilt on every
     * member-list response.
     */
    private List<UserInfo> memberList = new ArrayList<>();
    private GroupUserAdapter groupUserAdapter;
    protected int chatType;// 1单聊,2群聊

    /**
     * groupId comes from the "userId" extra and serves as the RongIM target id for both private
     * and group conversations.
     */
    protected String groupName, groupId;
    private MsgLogic msgLogic;
    private Conversation.ConversationType mConversationType;
    /**
     * isFirst is reset on each resume and cleared once the toggles are read from the server. Later
     * status responses, such as the refetch after a successful pin, therefore leave the toggles as
     * the user set them.
     */
    private boolean isFirst, isOwner, isImOwner;

    /**
     * Empty override, so the grid gets no item divider.
     */
    @Override
    protected void setItemDivider(final int height) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_group_set;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleBar(true, R.string.title_group_user, false);
        setRightEditText(getString(R.string.fragment_my_setting));
        setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.startGroupMuteChatActivity(groupId,groupName);
            }
        });
        ButterKnife.bind(this);
        // A missing extra defaults to 1 and gives PRIVATE; any other value gives GROUP.
        chatType = getIntent().getIntExtra("chatType", 1);
        if (chatType == 1) {
            mConversationType = Conversation.ConversationType.PRIVATE;
        } else {
            mConversationType = Conversation.ConversationType.GROUP;
        }
        groupId = getIntent().getStringExtra("userId");
        groupName = getIntent().getStringExtra("nickname");
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
        // Registering the logic routes its replies back into onResponse.
        msgLogic = (MsgLogic) registLogic(new MsgLogic(this, this));
        // The right button, exit button and rename row stay hidden until a status response reveals
        // ownership.
        rightEditBtn.setVisibility(View.GONE);
        btn_exit.setVisibility(View.GONE);
        rl_change_group_name.setVisibility(View.GONE);
    }

    /**
     * 设置模式
     */
    private void setViewByEmGroup() {
        // Sets the exit label and right-button visibility from isImOwner. Unlike
        // refreshViewWithData, it leaves the rename row unchanged.
        if (isImOwner) {
            btn_exit.setVisibility(View.VISIBLE);
            isOwner = true;
            btn_exit.setText(R.string.btn_destroy);
            rightEditBtn.setVisibility(View.VISIBLE);
        } else {
            btn_exit.setVisibility(View.VISIBLE);
            isOwner = false;
            btn_exit.setText(R.string.btn_exit);
            rightEditBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setLayoutManager() {
        // Five members per grid row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
    }

    @Override
    protected AppCommonAdapter getRecyclerAdapter() {
        groupUserAdapter = new GroupUserAdapter(this);
        return groupUserAdapter;
    }

    @Override
    protected void initData() {
    }


    @Override
    protected void onResume() {
        super.onResume();
        isFirst = true;
        showProgress(getString(R.string.loading_text));
        requestData(1, false);
    }

    @Override
    protected void defaultDialogHidden(boolean hidden) {
        super.defaultDialogHidden(false);
    }


    @Override
    protected void requestData(int pageIndex, boolean isRefresh) {
        // pageIndex and isRefresh go only to the base class; the actual fetch is the status
        // request, and the member list follows from its response.
        super.requestData(pageIndex, isRefresh);
        initChatSetInfo();
    }

    private void initChatSetInfo() {
        // With no logged-in user nothing is requested, and the member list never loads either,
        // because it is chained from the status response.
        if (MyDroid.getsInstance().isLogined()) {
            msgLogic.getConversationStatus(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(CreateGroupEven even) {
        if (even.getMessage() == null) {
            return;
        }
        if (even.getMessage().what == 1000) {
            doInviteUsersToGroup(even.getParentInfos(), even.getColleagueItemInfos());
        }
    }

    private void doInviteUsersToGroup(List<ParentInfo> parentInfos, List<ColleagueItemInfo> colleagueItemInfos) {
        showProgress(getString(R.string.loading_text));
        // The invited users are stored in GroupUpData because the later "Add" notification sends
        // the same data.
        GroupUpData = PostUserInfo.generatedDatas(parentInfos,colleagueItemInfos);
        // Clears the address-book selection before the request goes out.
        AddressBookActivity.clearData();
        msgLogic.addUserToGroup(groupId, GroupUpData);
    }

    private void loadGroupUserInfo() {
        msgLogic.getChatGroupUserList(groupId, true);
    }

    public void doExitGroup() {
        showProgress(getString(R.string.loading_text));
        msgLogic.exitChatGroup(groupId);
    }

    public void doDestroyGroup() {
        showProgress(getString(R.string.loading_text));
        msgLogic.dissolveChatGroup(groupId);
    }

    @Override
    public void onResponse(Message message) {
        super.onResponse(message);
        switch (message.what) {
            // Progress is hidden here, yet the member request that follows shows none of its own.
            case R.id.doGetChatSettingStatus:
                hideProgress();
                responseDataWithStatus(message);
                // The member load is chained after the status has been applied, so responseData
                // already knows isOwner when it decides whether to add the add tile.
                loadGroupUserInfo();
                break;
            case R.id.doSetChatSettingStatus:
                // Both RongIM settings are reapplied from the current toggle states, whichever
                // toggle was clicked; a server failure leaves the flipped view as it is.
                if (checkResponse(message)) {
                    updateConversationToTop(chk_chat_top.isSelected());
                    upDateConversationNotificationStatus(chk_switch_disallow.isSelected());
                }
                break;
            case R.id.doAddUserToChatGroup:
                responsePostActionToast(message);
                // After the add response the grid is reloaded; a successful add also sends an
                // "Add" group notification.
                requestData(1, true);
                if (getResultMessage().isSuccess()) {
                    sendChangeGroupNameMessage("Add");
                }
                break;
            case R.id.doGetGroupMemberList:
                refreshComplete();
                responseData(message);
                break;
            case R.id.exitChatGroup:
                // On leaving, both chat screens are closed, then the local conversation and its
                // messages are removed with no callbacks.
                AppDroid.getInstance().uiStateHelper.finishActivity(
                        RongChatActivity.class);
                AppDroid.getInstance().uiStateHelper.finishActivity(
                        RongChatNewActivity.class);
                RongIM.getInstance().removeConversation(mConversationType, groupId,
                        null);
                RongIM.getInstance().clearMessages(
                        mConversationType, groupId,
                        null);
                EventBus.getDefault().post(new MessageEven(999));
                responsePostAction(message, true);
                break;
            case R.id.dussolveChatGroup:
                AppDroid.getInstance().uiStateHelper.finishActivity(
                        RongChatActivity.class);
                AppDroid.getInstance().uiStateHelper.finishActivity(
                        RongChatNewActivity.class);
                // On dissolving, the group is also recorded as removed in the address-book cache.
                // Local messages are not cleared here, unlike the exit case.
                ChatGroupInfo chatModel = new ChatGroupInfo();
                chatModel.setChatGroupID(groupId);
                AddressBookCacheUtil.saveGroupListRemoved(this, chatModel);
                RongIM.getInstance().removeConversation(mConversationType, groupId,
                        null);
                EventBus.getDefault().post(new MessageEven(999));
                responsePostAction(message, true);
                break;
        }
    }

    private void responseDataWithStatus(Message message) {
        if (checkResponse(message)) {
            InfoResult result = (InfoResult) message.obj;
            if (result.getData() != null) {
                // The cast is unchecked; the data is assumed to be a list of
                // ConversationStatusInfo.
                refreshViewWithData((List<ConversationStatusInfo>) result.getData());
            }
        }
    }

    /**
     * Finds this conversation's entry by comparing ids case-insensitively, so groupId "AbC"
     * matches "abc". An empty list or no match leaves the screen unchanged.
     */
    private void refreshViewWithData(List<ConversationStatusInfo> data) {
        if (data == null || data.size() <= 0) {
            return;
        }
        ConversationStatusInfo model = null;
        for (ConversationStatusInfo info : data) {
            if (groupId.toLowerCase().equals(info.getConversationID().toLowerCase())) {
                model = info;
                break;
            }
        }
        if (model == null) {
            return;
        }
        if (isFirst) {
            // Only the string "1" counts as on; "0", null or anything else turns the toggle off.
            chk_chat_top.setSelected("1".equals(model.getTopStatus()));
            chk_switch_disallow.setSelected("1".equals(model.getDisturbStatus()));
            chk_switch_save.setSelected("1".equals(model.getSaveToAddressStatus()));
            isFirst = false;
        }
        model.getOtherDisturbStatus();
        String chatGroupOwnerID = model.getChatGroupOwnerID();
        // An empty owner id leaves ownership and button visibility untouched; on the first load
        // they stay hidden from initView. The owner comparison itself is case-sensitive.
        if (!TextUtils.isEmpty(chatGroupOwnerID)) {
            if (MyDroid.getsInstance().getUserInfo().getUserID().equals(chatGroupOwnerID)) {
                isOwner = true;
                btn_exit.setText(R.string.btn_destroy);
                btn_exit.setVisibility(View.VISIBLE);
                rightEditBtn.setVisibility(View.VISIBLE);
                rl_change_group_name.setVisibility(View.VISIBLE);
            } else {
                isOwner = false;
                btn_exit.setText(R.string.btn_exit);
                btn_exit.setVisibility(View.VISIBLE);
                rightEditBtn.setVisibility(View.GONE);
                rl_change_group_name.setVisibility(View.GONE);
            }
            groupUserAdapter.setMeOwner(isOwner);
        }
    }

    private void updateConversationToTop(boolean isSelected) {
        // On success this refetches status, which also reloads the member list through the chained
        // response, and posts NotifyEven(false) and MessageEven(999).
        RongIMClient.getInstance()
                .setConversationToTop(mConversationType, groupId,
                        isSelected, new RongIMClient.ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean bool) {
                                hideProgress();
                                showToast("设置成功!");
                                msgLogic.getConversationStatus(true);
                                EventBus.getDefault().post(new NotifyEven(false));
                                EventBus.getDefault().post(new MessageEven(999));
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                hideProgress();
                                showToast("设置失败!");
                            }
                        });
    }

    private void upDateConversationNotificationStatus(boolean isSelected) {
        // A selected toggle maps to DO_NOT_DISTURB, and anything else maps to NOTIFY. Progress is
        // hidden only by the pin callback, not here.
        Conversation.ConversationNotificationStatus status = isSelected ? Conversation
                .ConversationNotificationStatus.DO_NOT_DISTURB : Conversation
                .ConversationNotificationStatus.NOTIFY;
        RongIM.getInstance().setConversationNotificationStatus(mConversationType,
                groupId, status,
                new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onError(RongIMClient.ErrorCode arg0) {
                        showToast("设置失败!");
                    }

                    @Override
                    public void onSuccess(
                            Conversation.ConversationNotificationStatus arg0) {
                    }
                });
    }

    /**
     * Set only by doInviteUsersToGroup, so it stays null for a "Quit" notification sent before any
     * invite on this screen.
     */
    private String GroupUpData;

    private void responseData(Message message) {
        // The list is cleared before the response check; when the check fails or the data is null,
        // refreshView is not called.
        memberList.clear();
        if (checkResponse(message)) {
            InfoResult result = (InfoResult) message.obj;
            if (result.getData() != null) {
                memberList.addAll((List<UserInfo>) result.getData());
                // Owners get an extra tile with userID "-1". For example, 3 members become 4 grid
                // cells, with the add tile last.
                if (isOwner) {
                    UserInfo add = new UserInfo();
                    add.setUserID("-1");
                    add.setUserName("添加");
                    memberList.add(add);
                }
                refreshView(memberList);
            }
        }
    }

    public void sendChangeGroupNameMessage(String type) {
        UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
        // The sender id comes from getRongToChatUserId with the user's id and role. The type
        // string, invite data and group name go into the notification.
        MyGroupNotificationMessage groupNotificationMessage =
                MyGroupNotificationMessage.obtain(MyDroid.getsInstance().getRongToChatUserId(userInfo.getUserID(), userInfo.getuRole()), type, GroupUpData, groupName);
        groupNotificationMessage.setExtra(buildExtraInfoJson());
        // The message is always sent as a GROUP conversation, whatever mConversationType holds.
        final io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(groupId, Conversation.ConversationType.GROUP, groupNotificationMessage);
        // "Quit" selects the leave text, and any other type selects the join text.
        String messageContent = type.equals("Quit") ? "已经退出群" : "加入群";
        //此处以下为push内容设置
        RongIM.getInstance().sendMessage(message, messageContent, pushData(), new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(io.rong.imlib.model.Message message) {
            }

            @Override
            public void onSuccess(io.rong.imlib.model.Message message) {
                // If the send fails, the group is not dissolved and a failure toast is shown.
                if (type.equals("Quit")) {
                    doDestroyGroup();
                }
            }

            @Override
            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                // Only a failed "Quit" shows a toast; a failed "Add" fails silently.
                if (type.equals("Quit")) {
                    showToast("操作失败!");
                }
            }
        });
    }

    private String buildExtraInfoJson() {
        // Builds JSON holding the group name, with the conversation id nested under em_apns_ext.
        Gson gson = new Gson();
        RongExtraInfo rongExtraInfo = new RongExtraInfo();
        RongEmApnsExInfo rongEmApnsExInfo = new RongEmApnsExInfo();
        rongEmApnsExInfo.setConversationId(groupId);
        rongExtraInfo.setGroupName(groupName);
        rongExtraInfo.setEm_apns_ext(rongEmApnsExInfo);
        return gson.toJson(rongExtraInfo);
    }

    private String pushData() {
        // The nickname is always set, while group id and name are added only when the conversation
        // type is GROUP.
        Gson gson = new Gson();
        String name = MyDroid.getsInstance().getUserInfo().getUserName();
        RongPushData rongPushData = new RongPushData();
        rongPushData.setNickName(name);
        if (mConversationType.getValue() == Conversation.ConversationType.GROUP.getValue()) {
            rongPushData.setGroupID(groupId);
            rongPushData.setGroupName(groupName);
        }
        return gson.toJson(rongPushData);
    }
}
