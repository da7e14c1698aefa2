/*
 * Shows the members of one chat group and lets the current user mute, unmute or remove them.
 * Loading starts in initData, goes through requestData and loadGroupUserInfo to MsgLogic, and each
 * reply comes back to onResponse, where it is dispatched by message id. Mute and unmute send the
 * chosen members as JSON; when the server reports success, a group notification is posted to
 * EventBus and sent through RongIM, and then the list is reloaded. Removal takes two requests:
 * first an unmute, then the removal itself, linked by the isRemoveGroupMember flag. The lists of
 * last-acted members and memberList are shared state, and the notification payload builders read
 * them.
 */
package com.rd.buildeducationxzteacher.ui.message.activity;

import android.os.Message;
import android.util.Log;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.baseline.framework.logic.InfoResult;
import com.google.gson.Gson;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.GroupMessageEven;
import com.rd.buildeducationxzteacher.basic.BaseRecyclerActivity;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.logic.message.MsgLogic;
import com.rd.buildeducationxzteacher.model.PostUserInfo;
import com.rd.buildeducationxzteacher.model.RongEmApnsExInfo;
import com.rd.buildeducationxzteacher.model.RongExtraInfo;
import com.rd.buildeducationxzteacher.model.RongPushData;
import com.rd.buildeducationxzteacher.model.SilentInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.message.adapter.GroupMuteAdapter;
import com.rd.buildeducationxzteacher.util.MaterialDialogUtil;

import io.rong.imkit.RongIM;
import io.rong.imkit.message.MyGroupNotificationMessage;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 群管理
 */
@Route(path = "/ui/message/groupmutemember")

public class GroupMemberManageActivity extends BaseRecyclerActivity implements GroupMuteAdapter.OnMuteClickListener
{
    /**
     * groupId and groupName are the target of every MsgLogic request and every RongIM message sent
     * from this screen.
     */
    protected String groupId;
    protected String groupName;
    private GroupMuteAdapter groupMuteAdapter;
    /**
     * After responseData runs, this list starts with the current user, followed by the other
     * members in server order.
     */
    private List<UserInfo> memberList = new ArrayList<>();
    /**
     * Counts members whose groupNoSpeakStatus is "1", including the current user's own entry if
     * the server returns it muted.
     */
    private int mutedCount = 0;
    private MsgLogic msgLogic;
    /**
     * Marks that the next cancelGagUserSpeak reply belongs to a removal, so it leads into
     * removeChatGroup instead of an unmute notification.
     */
    private boolean isRemoveGroupMember = false;
    /**
     * Holds the last list sent for mute or unmute, so getSilent can build the notification once
     * the reply arrives.
     */
    private List<PostUserInfo> prohibitGroupMember = new ArrayList<>();
    /**
     * Holds the last list sent for removal; getSilent2 turns it into the kicked notification.
     */
    private List<PostUserInfo> removeGroupMember = new ArrayList<>();

    @Override
    protected void initView()
    {
        super.initView();
        setTitleBar(true, R.string.title_role_manage, false);
        // Replies from this logic object arrive in onResponse, keyed by R.id values such as
        // doGetGroupMemberList.
        msgLogic = (MsgLogic) registLogic(new MsgLogic(this, this));
        // The group's id and name arrive under the extras "userId" and "nickname".
        groupId = getIntent().getStringExtra("userId");
        groupName = getIntent().getStringExtra("nickname");

        // The whole member list comes in one request, so paging is turned off.
        recyclerView.setLoadingMoreEnabled(false);
    }

    @Override
    protected void initData()
    {
        showProgress(getString(R.string.loading_text));
        requestData(1, false);
    }

    @Override
    protected void requestData(int page, boolean isLoadMore)
    {
        super.requestData(page, isLoadMore);
        // The isLoadMore flag is passed through unchanged as loadGroupUserInfo's isRefresh
        // argument.
        loadGroupUserInfo(isLoadMore);
    }

    @Override
    protected AppCommonAdapter getRecyclerAdapter()
    {
        // The adapter's mute, unmute and remove callbacks all come back to this activity.
        groupMuteAdapter = new GroupMuteAdapter(this);
        groupMuteAdapter.setOnMuteClickListener(this);
        return groupMuteAdapter;
    }

    //获取群成员
    private void loadGroupUserInfo(boolean isRefresh)
    {
        memberList.clear();
        msgLogic.getChatGroupUserList(groupId, isRefresh);
    }

    //禁言
    @Override
    public void onMuteClick(List<PostUserInfo> models)
    {
        showProgress(getString(R.string.loading_text));
        // Serializes the selected members, for example two entries give a JSON array with two user
        // id and role objects.
        String json = new Gson().toJson(models);
        msgLogic.gagUserSpeakList(groupId, json);
        // Stored after the request is queued, so the list is in place when the gagUserSpeak reply
        // is handled.
        prohibitGroupMember = models;
    }

    //取消禁言
    @Override
    public void onUMuteClick(List<PostUserInfo> models)
    {
        showProgress(getString(R.string.loading_text));
        String json = new Gson().toJson(models);
        msgLogic.cancelGagUserSpeak(groupId, json);
        // Unmute stores the same list, so getSilent reports these members with status 0.
        prohibitGroupMember = models;
    }

    //移除群成员：先取消禁言，成功后再移出群
    @Override
    public void onRemoveClick(List<PostUserInfo> models)
    {
        showProgress(getString(R.string.loading_text));
        String json = new Gson().toJson(models);
        // Removal starts with an unmute request; the cancelGagUserSpeak branch of onResponse
        // continues with removeChatGroup.
        msgLogic.cancelGagUserSpeak(groupId, json);
        removeGroupMember = models;
        // Both fields are set before any reply can be handled on the main thread, so the cancel
        // reply sees the removal state.
        isRemoveGroupMember = true;
    }

    //将成员移出群
    private void removeChatGroup(List<PostUserInfo> models)
    {
        showProgress(getString(R.string.loading_text));
        String json = new Gson().toJson(models);
        msgLogic.removeChatGroup(groupId, json);
    }

    @Override
    protected void defaultDialogHidden(boolean isOnCreate)
    {
        // Always passes false, whatever isOnCreate holds.
        super.defaultDialogHidden(false);
    }

    @Override
    public void onResponse(Message msg)
    {
        super.onResponse(msg);
        switch (msg.what)
        {
            case R.id.doGetGroupMemberList:
                // Stops the refresh indicator first, then rebuilds the list from the reply.
                refreshComplete();
                responseData(msg);
                break;
            case R.id.removeChatGroup:
                hideProgress();
                // Only a successful removal sends the kicked notification, but the list is
                // reloaded either way.
                if (checkResponse(msg))
                {
                    sendChangeKickedGroupNameMessage();
                }
                onRefresh();
                break;
            case R.id.gagUserSpeak:
                hideProgress();
                responsePostActionToast(msg);
                // The notification is sent before onRefresh, while memberList still holds the
                // members the user acted on, which getSilent needs.
                if (getResultMessage().isSuccess())
                {
                    sendChangeGroupNameMessage(1);
                }
                onRefresh();
                break;
            case R.id.cancelGagUserSpeak:
                if (isRemoveGroupMember)
                {
                    // Cleared before the result is checked, so even after a failed removal the
                    // next unmute reply is treated as a plain unmute.
                    isRemoveGroupMember = false;
                    if (checkResponse(msg))
                    {
                        // The progress dialog stays open here, because removeChatGroup shows it
                        // again for the second request.
                        removeChatGroup(removeGroupMember);
                    }
                    else
                    {
                        hideProgress();
                    }
                }
                else
                {
                    hideProgress();
                    responsePostActionToast(msg);
                    if (getResultMessage().isSuccess())
                    {
                        // Status 0 marks the members as unmuted in the notification payload.
                        sendChangeGroupNameMessage(0);
                    }
                    onRefresh();
                }
                break;
        }
    }

    //获取群成员返回值
    private void responseData(Message msg)
    {
        // Reset before the reply is checked, so a failed reply leaves an empty list and a zero
        // count.
        memberList.clear();
        mutedCount = 0;
        if (checkResponse(msg))
        {
            InfoResult infoResult = (InfoResult) msg.obj;
            if (infoResult.getData() != null)
            {
                // The raw cast assumes the data is a collection of UserInfo.
                memberList.addAll((Collection) infoResult.getData());

                //把自己的角色放到首位
                if (memberList != null && memberList.size() > 0)
                {
                    for (UserInfo userInfo : memberList)
                    {
                        if ("1".equals(userInfo.getGroupNoSpeakStatus()))
                        {
                            mutedCount++;
                        }
                        if (userInfo.getUserID().equals(MyDroid.getsInstance().getUserInfo().getUserID()))
                        {
                        }
                    }

                    // Moves the current user to index 0; if the server did not return them, the
                    // app's own UserInfo is inserted there instead.
                    UserInfo teacherInfo = null;
                    for (int i = 0; i < memberList.size(); i++)
                    {
                        if (memberList.get(i).getUserID().equals(MyDroid.getsInstance().getUserInfo().getUserID()))
                        {
                            teacherInfo = memberList.remove(i);
                            break;
                        }
                    }

                    if (teacherInfo == null)
                    {
                        teacherInfo = MyDroid.getsInstance().getUserInfo();
                    }
                    memberList.add(0, teacherInfo);
                }

                if (mutedCount > 0)
                {
                    // The minus one leaves out the current user at the head. With 5 entries and 4
                    // muted, every other member is muted and the button becomes unmute all; with 3
                    // muted it stays mute all.
                    if (mutedCount != memberList.size() - 1) //禁言人数
                    {
                        setRightClickAction(true);
                    }
                    else
                    {
                        setRightClickAction(false);
                    }

                }
                else
                {
                    setRightClickAction(true);
                }
                // The right button appears only once the reply carries data; a failed or empty
                // reply leaves it as it was.
                rightEditBtn.setVisibility(View.VISIBLE);
                refreshView(memberList);
            }
        }
    }

    private void setRightClickAction(final boolean isTrue)
    {
        // When isTrue is true the button mutes everyone; when false it unmutes everyone.
        setRightEditText(isTrue ? "全部禁言" : "全部取消");
        setRightListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Unmute all runs at once, without a confirmation dialog, and leaves the current
                // user out of the request.
                if (!isTrue)
                {
                    List<PostUserInfo> gagMemberlist = new ArrayList<>();
                    for (UserInfo userInfo : memberList)
                    {
                        if (!userInfo.getUserID().equals(MyDroid.getsInstance().getUserInfo().getUserID()))
                        {
                            gagMemberlist.add(new PostUserInfo(userInfo.getUserID(), userInfo.getuRole()));
                        }
                    }
                    onUMuteClick(gagMemberlist);
                }
                else
                {
                    // Mute all runs only after the user confirms in a dialog, and also leaves the
                    // current user out.
                    MaterialDialogUtil.getConfirmDialog(mActivity
                            , getResources().getString(R.string.msg_mute_all_confirm)
                            , new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    List<PostUserInfo> gagMemberlist = new ArrayList<>();
                                    for (UserInfo userInfo : memberList)
                                    {
                                        if (!userInfo.getUserID().equals(MyDroid.getsInstance().getUserInfo().getUserID()))
                                        {
                                            gagMemberlist.add(new PostUserInfo(userInfo.getUserID(), userInfo.getuRole()));
                                        }
                                    }
                                    onMuteClick(gagMemberlist);
                                }
                            });
                }
            }
        });
    }

    //    禁言群成员发聊天通知
    public void sendChangeGroupNameMessage(final int status)
    {
        UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
        // Builds a "silent" notification whose content is getSilent's JSON, sent as the current
        // user's chat id and carrying the group name.
        MyGroupNotificationMessage infoMessage = MyGroupNotificationMessage.obtain(MyDroid.getsInstance().getRongToChatUserId(userInfo.getUserID(), userInfo.getuRole()), "silent", getSilent(status), groupName);
        infoMessage.setExtra(buildExtraInfo());
        io.rong.imlib.model.Message rongMessage = io.rong.imlib.model.Message.obtain(groupId, Conversation.ConversationType.GROUP, infoMessage);
        // Posted as a sticky event, so subscribers that register later still receive the latest
        // message.
        EventBus.getDefault().postSticky(new GroupMessageEven(rongMessage));
        // The push text depends on the status: 0 gives the unmute text, any other value the muted
        // text. The callbacks are empty, so the screen does not react to the send result.
        RongIM.getInstance().sendMessage(rongMessage, status == 0 ? "解除禁言" : "您被禁言", pushData(), new IRongCallback.ISendMessageCallback()
        {

            @Override
            public void onAttached(io.rong.imlib.model.Message message)
            {
            }

            @Override
            public void onSuccess(io.rong.imlib.model.Message message)
            {
            }

            @Override
            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode)
            {
            }
        });
    }

    //踢人状态消息
    public void sendChangeKickedGroupNameMessage()
    {
        UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
        String chatUserId = MyDroid.getsInstance().getRongToChatUserId(userInfo.getUserID(), userInfo.getuRole());
        // Logs the kicked payload JSON before it is built into the message.
        Log.e("getSilent2", getSilent2());
        // The type "Kicked" and getSilent2's payload tell receivers that these members were
        // removed.
        MyGroupNotificationMessage infoMessage = MyGroupNotificationMessage.obtain(chatUserId, "Kicked", getSilent2(), groupName);
        infoMessage.setExtra(buildExtraInfo());
        io.rong.imlib.model.Message rongMessage = io.rong.imlib.model.Message.obtain(groupId, Conversation.ConversationType.GROUP, infoMessage);
        EventBus.getDefault().postSticky(new GroupMessageEven(rongMessage));
        RongIM.getInstance().sendMessage(rongMessage, "剔出成员", pushData(), new IRongCallback.ISendMessageCallback()
        {

            @Override
            public void onAttached(io.rong.imlib.model.Message message)
            {
            }

            @Override
            public void onSuccess(io.rong.imlib.model.Message message)
            {
            }

            @Override
            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode)
            {
            }
        });
    }

    /**
     * Nests the group id as conversationId under em_apns_ext, next to the group name, and returns
     * it as JSON.
     */
    private String buildExtraInfo()
    {
        Gson gson = new Gson();

        RongExtraInfo rongExtraInfo = new RongExtraInfo();
        RongEmApnsExInfo emApnsExInfo = new RongEmApnsExInfo();
        emApnsExInfo.setConversationId(this.groupId);
        rongExtraInfo.setGroupName(this.groupName);
        rongExtraInfo.setEm_apns_ext(emApnsExInfo);
        return gson.toJson(rongExtraInfo);
    }

    /**
     * For each stored member, every memberList entry with the same user id adds one SilentInfo,
     * using that entry's role. If A and B were stored and the list holds only A, the result has
     * one entry.
     */
    public String getSilent(int status)
    {
        Gson gson = new Gson();
        List<SilentInfo> list = new ArrayList<>();
        for (int i = 0; i < prohibitGroupMember.size(); i++)
        {
            PostUserInfo userInfo = prohibitGroupMember.get(i);
            for (int j = 0; j < memberList.size(); j++)
            {
                UserInfo userInfo1 = memberList.get(j);
                if (userInfo.getUserID().equals(userInfo1.getUserID()))
                {
                    SilentInfo silentInfo = new SilentInfo();
                    silentInfo.setUserID(memberList.get(j).getUserID());
                    silentInfo.setuRole(memberList.get(j).getuRole());
                    silentInfo.setStatus(String.valueOf(status));
                    list.add(silentInfo);
                }
            }
        }
        return gson.toJson(list);
    }

    /**
     * Builds its entries straight from removeGroupMember, without checking memberList; each entry
     * gets status "0" and isremoved "1".
     */
    public String getSilent2()
    {
        Gson gson = new Gson();
        List<SilentInfo> list = new ArrayList<>();
        for (int i = 0; i < removeGroupMember.size(); i++)
        {
            PostUserInfo userInfo = removeGroupMember.get(i);
            SilentInfo silentInfo = new SilentInfo();
            silentInfo.setUserID(userInfo.getUserID());
            silentInfo.setuRole(userInfo.getuRole());
            silentInfo.setStatus(String.valueOf(0));
            silentInfo.setIsremoved("1");
            list.add(silentInfo);
        }
        return gson.toJson(list);
    }

    /**
     * The push payload names the current user as sender, together with this group's id and name.
     */
    private String pushData()
    {
        Gson gson = new Gson();
        String userName = MyDroid.getsInstance().getUserInfo().getUserName();
        RongPushData rongPushData = new RongPushData();
        rongPushData.setNickName(userName);
        rongPushData.setGroupID(groupId);
        rongPushData.setGroupName(groupName);
        return gson.toJson(rongPushData);
    }
}
