/*
 * Drives the settings screen for one chat conversation, opened with an ID and name from the
 * launching intent. Each resume requests the conversation's status from the server, and that reply
 * always chains into a member-list request. The status reply decides owner-or-member controls and
 * the isGroupMaster flag, which in turn sets how many members the preview grid shows. The pin,
 * mute and save-to-contacts toggles store the requested value and an actionType, send them to the
 * server, and flip the icon only when the reply comes back. Exit and dismiss go through a confirm
 * dialog, then a server call, then local IM cleanup.
 */
package com.rd.buildeducationxzteacher.ui.messagenew;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.baseline.AppDroid;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.GroupChangeEvent;
import com.rd.buildeducationxzteacher.api.even.GroupEven;
import com.rd.buildeducationxzteacher.api.even.MessageEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.logic.message.MsgNewLogic;
import com.rd.buildeducationxzteacher.model.ConversationStatusInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.addressbooknew.AddressBookNewActivity;
import com.rd.buildeducationxzteacher.ui.message.activity.RongChatNewActivity;
import com.rd.buildeducationxzteacher.ui.messagenew.adapter.GroupInformationAdapter;
import com.rd.buildeducationxzteacher.util.AlertDialogUtils;
import com.rd.buildeducationxzteacher.util.Storage;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 群信息
 */
@Route(path = "/ui/message/chatsetgroup")
public class GroupInformationActivity extends AppBasicActivity implements View.OnClickListener {

    /**
     * Views are bound by the base activity's ViewInject handling, so they are usable from initView
     * onward.
     */
    @ViewInject(R.id.rv_group_member)
    RecyclerView rvGroupMember;
    @ViewInject(R.id.rl_group_exit)
    View rlGroupExit;
    @ViewInject(R.id.iv_arrow)
    ImageView ivArrow;
    @ViewInject(R.id.iv_chat_top)
    ImageView ivChatTop;
    @ViewInject(R.id.iv_message_not_disturb)
    ImageView ivMessageNotDisturb;
    @ViewInject(R.id.iv_save_to_address_book)
    ImageView ivSaveToAddressBook;
    @ViewInject(R.id.rl_forbidden_word)
    View rlForbiddenWord;
    @ViewInject(R.id.rl_group_dismiss)
    View rlGroupDismiss;
    @ViewInject(R.id.tv_more_member)
    TextView tvMoreMember;
    @ViewInject(R.id.tv_group_name)
    TextView tvGroupName;

    /**
     * Created once in setGroupInformationAdapter; later member loads replace its contents through
     * update().
     */
    private GroupInformationAdapter groupInformationAdapter;
    private MsgNewLogic msgNewLogic;
    /**
     * Whether the grid shows every member or only the preview; it outlives reloads, so an expanded
     * grid stays expanded after a refresh.
     */
    private boolean isSeeMore = false;
    /**
     * Set only by a status reply that names an owner; otherwise it keeps its last value, false at
     * first.
     */
    private boolean isGroupMaster = false;

    /**
     * Filled from the intent extras named userId and nickname, which carry the conversation's ID
     * and display name.
     */
    protected String groupId;
    protected String groupName;

    /**
     * Records which toggle the last request changed (0 pin, 1 mute, 2 save to contacts) so
     * setChatStatusData knows which icon to flip when the reply arrives.
     */
    private int actionType = 0;
    /**
     * 该参数保持默认,获取单个聊天状态使用(单聊       1)
     */
    private int conversationType = 1;
    /**
     * 置顶会话：0:不置顶 	1:置顶
     */
    private int chatTop = -1;
    /**
     * 消息免打扰：0:不免打扰 	1:免打扰
     */
    private int messageNotDisturb = -1;
    /**
     * 保存至通讯录：：0:不保存至通讯录 	1:保存至通讯录
     */
    private int saveToAddressBook = -1;

    /**
     * Preview list: the first 10 or 12 members of allMemberList, refilled only when the full list
     * is longer than that count.
     */
    private List<UserInfo> tenMemberList = new ArrayList<>();
    /**
     * Whole member list from the last successful load; it is also passed to the add, delete,
     * search and forbidden-word screens.
     */
    private List<UserInfo> allMemberList = new ArrayList<>();

    /**
     * chatType extra 1, or no extra at all, maps to PRIVATE; any other value maps to GROUP. It is
     * used for every local IM call on this screen.
     */
    private Conversation.ConversationType mConversationType;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_information;
    }

    @Override
    protected void initView() {
        // Registering the logic here, before initData and onResume, ensures msgNewLogic exists
        // when the first request is made.
        setTitleBar(true, "群信息", false);
        msgNewLogic = (MsgNewLogic) registLogic(new MsgNewLogic(this, this));
        setListener();
    }

    @Override
    protected void initData() {
        groupId = getIntent().getStringExtra("userId");
        groupName = getIntent().getStringExtra("nickname");
        tvGroupName.setText(groupName);

        // Example: a launch with chatType 2 gives GROUP, while a launch that omits the extra falls
        // back to 1 and so gives PRIVATE.
        if (getIntent().getIntExtra("chatType", 1) == 1) {
            mConversationType = Conversation.ConversationType.PRIVATE;
        } else {
            mConversationType = Conversation.ConversationType.GROUP;
        }
        setGroupInformationAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume refreshes status and members after returning from the add,
        // delete, rename or forbidden-word screens.
        this.requestData();
    }

    private void setListener() {
        rlGroupExit.setOnClickListener(this);
        ivChatTop.setOnClickListener(this);
        tvMoreMember.setOnClickListener(this);
        ivMessageNotDisturb.setOnClickListener(this);
        ivSaveToAddressBook.setOnClickListener(this);
        rlForbiddenWord.setOnClickListener(this);
        rlGroupDismiss.setOnClickListener(this);
        // The rename row is missing here on purpose: its listener is attached only once the status
        // reply shows the current user is the owner.
        findViewById(R.id.rl_chat_history).setOnClickListener(this);
        findViewById(R.id.rl_history_clear).setOnClickListener(this);
    }

    private void requestData() {
        showProgress(getString(R.string.loading_text));
        msgNewLogic.getChatSettingStatus(groupId);
    }

    /**
     * 获取群成员
     */
    private void getGroupMember() {
        showProgress(getString(R.string.loading_text));
        msgNewLogic.getGroupMemberList(groupId);
    }

    /**
     * 设置聊天属性
     */
    private void changeConversationStatus() {
        showProgress(getString(R.string.loading_text));
        // Only the field for the clicked toggle carries 0 or 1. The other two are set to -1 by
        // onClick just before this call.
        msgNewLogic.changeConversationStatus(conversationType, groupId, "", chatTop, messageNotDisturb, saveToAddressBook, actionType);
    }

    /**
     * 退出群聊
     */
    private void doExitGroup() {
        showProgress(getString(R.string.loading_text));
        msgNewLogic.exitChatGroup(groupId);
    }


    /**
     * 解散群聊
     */
    private void doDismissGroup() {
        showProgress(getString(R.string.loading_text));
        msgNewLogic.dismissChatGroup(groupId);
    }


    /**
     * 设置会话本地置顶
     *
     * @param isTop
     */
    private void updateConversationToTop(boolean isTop) {
        // Called with the state the server already accepted. The icon flips only in onSuccess, so
        // a local failure leaves it showing the old state.
        RongIMClient.getInstance().setConversationToTop(mConversationType, groupId, isTop, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                hideProgress();
                showToast("设置成功!");
                ivChatTop.setSelected(!ivChatTop.isSelected());
                // Event code 999 is also posted after exit, dismiss and clear history, and is used
                // to tell other listeners that conversations changed.
                EventBus.getDefault().post(new MessageEven(999));
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                hideProgress();
                showToast("设置失败!");
            }
        });
    }

    /**
     * 设置会话本地免打扰状态
     */
    private void upDateConversationNotificationStatus(boolean notificationStatus) {
        Conversation.ConversationNotificationStatus mNotificationStatus;
        if (notificationStatus) {
            mNotificationStatus = Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;
        } else {
            mNotificationStatus = Conversation.ConversationNotificationStatus.NOTIFY;
        }
        RongIM.getInstance().setConversationNotificationStatus(mConversationType, groupId, mNotificationStatus, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                showToast("设置失败!");
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more_member:
                seeMoreMember(!isSeeMore);
                break;

            case R.id.iv_chat_top:
                actionType = 0;
                // The current selection is inverted: selected sends 0, unselected sends 1. Once the
                // server confirms, pinning goes to the local IM client, and the icon flips in its
                // onSuccess callback.
                chatTop = ivChatTop.isSelected() ? 0 : 1;
                messageNotDisturb = -1;
                saveToAddressBook = -1;
                changeConversationStatus();
                break;
            case R.id.iv_message_not_disturb:
                // Same pattern as the pin toggle, but here the reply handler flips the mute icon
                // directly and makes no IM client call.
                actionType = 1;
                chatTop = -1;
                messageNotDisturb = ivMessageNotDisturb.isSelected() ? 0 : 1;
                saveToAddressBook = -1;
                changeConversationStatus();
                break;
            case R.id.iv_save_to_address_book:
                actionType = 2;
                chatTop = -1;
                messageNotDisturb = -1;
                saveToAddressBook = ivSaveToAddressBook.isSelected() ? 0 : 1;
                changeConversationStatus();
                break;
            case R.id.rl_group_name:
                // This case is reached only for owners, because getChatStatusData registers the
                // click listener for rl_group_name only in the owner branch.
                startActivity(new Intent(this, GroupNameEditActivity.class).putExtra("GroupId", groupId).putExtra("GroupName", groupName));
                break;
            case R.id.rl_chat_history:
                // chatType 2 is passed so the search screen treats the ID as a group; the member
                // list goes along as a Serializable extra.
                startActivity(new Intent(this, HistoryMessageSearchActivity.class).putExtra("userId", groupId).putExtra("chatType", 2).putExtra("MemberList", (Serializable) allMemberList));
                break;
            case R.id.rl_forbidden_word:
                startActivity(new Intent(this, GroupForbiddenWordActivity.class).putExtra("groupId", groupId).putExtra("MemberList", (Serializable) allMemberList));
                break;
            case R.id.rl_group_exit:
                showGroupExitDialog();
                break;
            case R.id.rl_group_dismiss:
                showGroupDismissDialog();
                break;
            case R.id.rl_history_clear:
                showHistoryClearDialog();
                break;


        }
    }

    private void setGroupInformationAdapter() {
        if (groupInformationAdapter == null) {
            groupInformationAdapter = new GroupInformationAdapter(this, new ArrayList<>());
            // Four columns; the add and delete callbacks below read allMemberList when tapped, so
            // they send the latest loaded list.
            rvGroupMember.setLayoutManager(new GridLayoutManager(this, 4));
            rvGroupMember.setAdapter(groupInformationAdapter);
            groupInformationAdapter.setOnItemHeadClickListener(new GroupInformationAdapter.OnItemHeadClickListener() {
                @Override
                public void add() {
                    startActivity(new Intent(GroupInformationActivity.this, AddressBookNewActivity.class).putExtra("isGroupChat", true).putExtra("groupId", groupId).putExtra("MemberList", (Serializable) allMemberList));
                }

                @Override
                public void delete() {
                    startActivity(new Intent(GroupInformationActivity.this, GroupMemberDeleteActivity.class).putExtra("groupId", groupId).putExtra("MemberList", (Serializable) allMemberList));
                }

                @Override
                public void onItemClick(int position) {
                    // The position is looked up in allMemberList. Because the preview list is its
                    // leading prefix, the same index names the same member whether the grid is
                    // collapsed or expanded.
                    int intRole = Integer.parseInt(allMemberList.get(position).getuRole());
                    ActivityHelper.startUserCardActivity(allMemberList.get(position).getUserID(), intRole);
                }
            });
        } else {
            groupInformationAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.doSetChatSettingStatus:
                hideProgress();
                setChatStatusData(msg);
                break;
            case R.id.exitChatGroup://退出群聊
                // On success, closes the open chat screen and removes the local conversation and
                // its messages before the result is passed on.
                if (checkResponse(msg)) {
                    AppDroid.getInstance().uiStateHelper.finishActivity(RongChatNewActivity.class);
                    RongIM.getInstance().removeConversation(mConversationType, groupId, null);
                    RongIM.getInstance().clearMessages(mConversationType, groupId, null);
                    EventBus.getDefault().post(new MessageEven(999));
                }
                // Called whether or not the exit succeeded, so the base class handles both
                // outcomes.
                responsePostAction(msg, true);
                break;
            case R.id.dussolveChatGroup://解散群聊
                if (checkResponse(msg)) {
                    AppDroid.getInstance().uiStateHelper.finishActivity(RongChatNewActivity.class);
                    RongIM.getInstance().removeConversation(mConversationType, groupId, null);
                    RongIM.getInstance().clearMessages(mConversationType, groupId, null);
                    EventBus.getDefault().post(new MessageEven(999));
                }
                responsePostAction(msg, true);
                break;
            // The member request is sent even when the status reply failed, so the grid still
            // loads; it just uses the previous isGroupMaster.
            case R.id.doGetChatSettingStatus:
                hideProgress();
                getChatStatusData(msg);
                getGroupMember();
                break;

            case R.id.chatGroupMemberList:
                hideProgress();
                getGroupMemberData(msg);
                break;
        }
    }

    /**
     * Picks the entry whose conversation ID equals groupId ignoring case. If the list has no
     * match, the method returns and leaves the icons and owner controls untouched.
     */
    private void getChatStatusData(Message msg) {
        if (!checkResponse(msg)) {
            return;
        }

        InfoResult infoResult = (InfoResult) msg.obj;
        List<ConversationStatusInfo> statusInfoList = (List<ConversationStatusInfo>) infoResult.getData();
        ConversationStatusInfo statusInfo = null;
        for (ConversationStatusInfo obj : statusInfoList) {
            if (groupId.toLowerCase().equals(obj.getConversationID().toLowerCase())) {
                statusInfo = obj;
                break;
            }
        }

        if (null == statusInfo) {
            return;
        }

        ivChatTop.setSelected(statusInfo.getTopStatus().equals("1"));
        ivMessageNotDisturb.setSelected("1".equals(statusInfo.getDisturbStatus()));
        ivSaveToAddressBook.setSelected(statusInfo.getSaveToAddressStatus().equals("1"));

        // The mute state is saved in Storage under the group ID, with an empty value stored as
        // "0".
        String disturbStatus = TextUtils.isEmpty(statusInfo.getDisturbStatus()) ? "0" : statusInfo.getDisturbStatus();
        Storage.saveString(groupId, disturbStatus);

        String groupOwnerId = statusInfo.getChatGroupOwnerID();
        if (!TextUtils.isEmpty(groupOwnerId)) {
            // The owner sees rename, forbidden-word and dismiss but not exit; any other user sees
            // only exit.
            if (MyDroid.getsInstance().getUserInfo().getUserID().equals(groupOwnerId)) {//群主
                rlGroupExit.setVisibility(View.GONE);
                ivArrow.setVisibility(View.VISIBLE);
                rlForbiddenWord.setVisibility(View.VISIBLE);
                rlGroupDismiss.setVisibility(View.VISIBLE);
                findViewById(R.id.rl_group_name).setOnClickListener(this);
                isGroupMaster = true;
            } else {
                rlGroupExit.setVisibility(View.VISIBLE);
                ivArrow.setVisibility(View.GONE);
                rlForbiddenWord.setVisibility(View.GONE);
                rlGroupDismiss.setVisibility(View.GONE);
                isGroupMaster = false;
            }
        } else {
            // An empty owner ID returns before the adapter is told, so the adapter's owner flag is
            // not updated by this reply.
            return;
        }
        groupInformationAdapter.isGroupMaster(isGroupMaster);
    }

    private void getGroupMemberData(Message msg) {
        if (!checkResponse(msg)) {
            return;
        }
        InfoResult infoResult = (InfoResult) msg.obj;
        if (infoResult.getData() == null) {
            return;
        }

        List<UserInfo> list = (List<UserInfo>) infoResult.getData();

        // Replaced even when it is not longer than the preview size, so allMemberList always holds
        // the newest successful load.
        allMemberList = list;

        //如果是群主就只显示10个人，不是群主则显示12个人
        int size = isGroupMaster ? 10 : 12;
        if (list.size() > size) {
            tenMemberList.clear();
            for (int i = 0; i < size; i++) {
                tenMemberList.add(list.get(i));
            }
            // A reload while expanded keeps showing the full list, matching the saved isSeeMore
            // flag.
            groupInformationAdapter.update(isSeeMore ? allMemberList : tenMemberList);
        } else {
            groupInformationAdapter.update(allMemberList);
        }
        //查看更多成员
        tvMoreMember.setVisibility((list == null || list.size() <= size) ? View.GONE : View.VISIBLE);
    }

    private void setChatStatusData(Message msg) {
        // On a failed reply no icon changes, so the toggle keeps showing the server's last known
        // state.
        if (!checkResponse(msg)) {
            return;
        }
        // actionType is left by the last toggle click, so the reply updates the toggle that click
        // targeted. The icon changes only after the server confirms, not on tap.
        switch (actionType) {
            case 0://置顶会话
                // The pin value is pushed to the local IM client, which flips the icon in its own
                // callback. The other two toggles flip right here.
                updateConversationToTop(!ivChatTop.isSelected());
                break;
            case 1://消息免打扰
                ivMessageNotDisturb.setSelected(!ivMessageNotDisturb.isSelected());
                break;
            case 2:
                ivSaveToAddressBook.setSelected(!ivSaveToAddressBook.isSelected());
                break;

        }

    }


    /**
     * 查看更多成员/收起
     */
    private void seeMoreMember(boolean isSeeMore) {
        // Reached only while the "more" label is visible, which means the list is longer than the
        // preview and tenMemberList has been refilled.
        if (isSeeMore) {
            groupInformationAdapter.update(allMemberList);
        } else {
            groupInformationAdapter.update(tenMemberList);
        }
        this.isSeeMore = isSeeMore;
        // The label reads "collapse" while expanded and "see more" while collapsed, matching the
        // new flag.
        tvMoreMember.setText(isSeeMore ? "收起更多成员" : "查看更多成员");
    }

    /**
     * 清空消息记录
     */
    private void showHistoryClearDialog() {
        AlertDialogUtils.show(GroupInformationActivity.this, "清空历史记录", "确认要清空历史记录吗", "清空", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirm dismisses first, then clears; cancel only dismisses.
                dialog.dismiss();
                doClearHistory();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 解散群
     */
    private void showGroupDismissDialog() {
        // Confirming sends the dismiss request. The chat screen and local conversation are cleaned
        // up only once a successful reply arrives in onResponse.
        AlertDialogUtils.show(GroupInformationActivity.this, "解散群", "解散群后，将于与群成员失去联系。确认要解散群吗", "解散", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                doDismissGroup();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 退出群
     */
    private void showGroupExitDialog() {
        // Exit runs the same cleanup as dismiss, but only after a successful reply.
        AlertDialogUtils.show(GroupInformationActivity.this, "退出群", "确认要退出群吗", "退出", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                doExitGroup();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }


    /**
     * 清空聊天记录
     */
    public void doClearHistory() {
        // Clears only messages stored locally by the IM client. On success it posts two event
        // codes, 999 and 888, for other listeners to refresh.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupEven(GroupEven even) {
        // The isFinishing check stops a reload from starting while the activity is closing.
        if (isFinishing()) {
            return;
        }
        if (even.getMessage() == null) {
            return;
        }
        // Only code 999 triggers a member reload; other codes are ignored here.
        if (even.getMessage().what == 999) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getGroupMember();
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupChangeEvent(GroupChangeEvent event) {
        if (null == event || TextUtils.isEmpty(event.getGroupName())) {
            return;
        }
        // Updating groupName as well as the label means a later tap on the rename row passes the
        // new name to the edit screen.
        groupName = event.getGroupName();
        tvGroupName.setText(event.getGroupName());
    }


}
