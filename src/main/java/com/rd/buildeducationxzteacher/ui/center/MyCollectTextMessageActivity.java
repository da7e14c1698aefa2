/*
 * Shows one collected text message and forwards its text to a chat the user picks.
 * afterSetContentView reads the CollectionMessageInfo extra "textMessage", fills the views and
 * asks MsgLogic for the conversation status list. The title's send button opens
 * ForwardMessageChoseTargetActivity, and the chosen target comes back as a TranspondEven over
 * EventBus. That event stores the target's ID, name and type, sets pendingTranspond and requests
 * the status again. When onResponse receives that answer, responseChatSetData copies the matching
 * entry's mute and disturb values, and the pending flag lets transpondMessage send the text once
 * through RongIM.
 */
package com.rd.buildeducationxzteacher.ui.center;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.framework.ui.view.ToastCommom;
import com.android.baseline.util.GlideUtil;
import com.google.gson.Gson;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.MessageEven;
import com.rd.buildeducationxzteacher.api.even.TranspondEven;
import com.rd.buildeducationxzteacher.logic.message.MsgLogic;
import com.rd.buildeducationxzteacher.model.CollectionMessageInfo;
import com.rd.buildeducationxzteacher.model.ConversationStatusInfo;
import com.rd.buildeducationxzteacher.model.RongEmApnsExInfo;
import com.rd.buildeducationxzteacher.model.RongExtraInfo;
import com.rd.buildeducationxzteacher.model.RongPushData;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.addressbooknew.ForwardMessageChoseTargetActivity;

import io.rong.imkit.RongIM;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 收藏文本消息详情
 *
 */
public class MyCollectTextMessageActivity extends BasicActivity {

    @ViewInject(R.id.avator_iv)
    private ImageView icon;
    @ViewInject(R.id.name_tv)
    private TextView nameTv;
    @ViewInject(R.id.content_tv)
    private TextView contentTv;
    @ViewInject(R.id.time_tv)
    private TextView timeTv;

    /**
     * Null when the "textMessage" extra is missing. The views then stay empty, and the send button
     * does nothing.
     */
    private CollectionMessageInfo info;

    private MsgLogic msgLogic;

    private String toChatId;
    private String toChatUserName;
    private Conversation.ConversationType mConversationType;
    private String otherDisturb;
    private String disturbStatus;
    /**
     * Reset to false for each new target, so one chat's muting does not block forwarding to the
     * next.
     */
    private boolean isMuted;
    /**
     * Separates the status answer that follows a target choice from the one requested at startup.
     * Only the first kind leads to a send.
     */
    private boolean pendingTranspond;

    private Gson gson = new Gson();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_text_message_detail_layout);
        // Registered here so the TranspondEven from the picker reaches this screen. Paired with
        // the unregister call in onDestroy.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        setTitleBar(true, "详情", true);
        rightBtn.setText("发送");
        msgLogic = (MsgLogic) registLogic(new MsgLogic(this, this));
        info = (CollectionMessageInfo) getIntent().getSerializableExtra("textMessage");
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only when there is text to forward.
                if (info != null && !TextUtils.isEmpty(info.getContentText())) {
                    jumpAddressBookActivity();
                }
            }
        });
        initData();
        initChatSetInfo();


    }

    private void initData() {
        if (info != null) {
            if (info.getUser() != null) {
                // A sex value of "1" uses the mine_pic_mam placeholder. Any other value, including
                // null, uses mine_pic_fat.
                if (info.getUser().getUserSex() != null &&
                        info.getUser().getUserSex().equals("1")) {
                    GlideUtil.loadAvatarCircle(info.getUser().getHeadAddress(), icon, R.mipmap.mine_pic_mam);
                } else {
                    GlideUtil.loadAvatarCircle(info.getUser().getHeadAddress(), icon, R.mipmap.mine_pic_fat);
                }
                nameTv.setText(info.getUser().getUserName());
            }
            contentTv.setText(info.getContentText());
            // An empty time hides the label instead of showing the prefix alone.
            if (!TextUtils.isEmpty(info.getTime())) {
                timeTv.setText("收藏于 " + info.getTime());
            } else {
                timeTv.setVisibility(View.GONE);
            }
        }
    }


    private void initChatSetInfo() {
        // At startup toChatId is still null, so the answer matches no entry. Only the request made
        // after a target is chosen sets the mute and disturb fields and triggers the send.
        msgLogic.getConversationStatus(false);
    }


    /**
     * Sets the RongIM identity to the user ID plus "rc" plus the role; for example, ID "12" with
     * role "2" gives "12rc2". The avatar URI is null when there is no head address. Without user
     * info or a conversation type, nothing is set.
     */
    private void initMessageUser() {
        UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
        if (userInfo == null || mConversationType == null) {
            return;
        }
        String nickName = userInfo.getUserName();
        if (TextUtils.isEmpty(userInfo.getHeadAddress())) {
            RongIM.getInstance().setCurrentUserInfo(new io.rong.imlib.model.UserInfo(userInfo.getUserID() + "rc" + userInfo.getuRole(), nickName, null));
        } else {
            RongIM.getInstance().setCurrentUserInfo(new io.rong.imlib.model.UserInfo(userInfo.getUserID() + "rc" + userInfo.getuRole(), nickName, Uri.parse(userInfo.getHeadAddress())));
        }
        if (mConversationType.getValue() == Conversation.ConversationType.GROUP.getValue()) {
            // For groups, the provider answers the chosen target's own ID with its name, so no
            // other group takes it.
            RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
                @Override
                public Group getGroupInfo(String s) {
                    return toChatId.equals(s) ? new Group(toChatId, toChatUserName, null) : null;
                }
            }, true);
        }
        //设置头像信息
        RongIM.getInstance().setMessageAttachedUserInfo(true);

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onTranspondEven(TranspondEven eventNotification) {
        // Events without a target ID are dropped. Otherwise each event overwrites the previous
        // target.
        if (eventNotification == null || TextUtils.isEmpty(eventNotification.getToChatId()))
            return;
        toChatId = eventNotification.getToChatId();
        toChatUserName = eventNotification.getToChatName();
        mConversationType = eventNotification.getmConversationType();
        initMessageUser();
        isMuted = false;
        pendingTranspond = true;
        // The send itself happens in onResponse, once this status request answers.
        initChatSetInfo();

    }


    /**
     * 转发
     */
    private void transpondMessage() {
        // A muted target is skipped silently, with no toast.
        if(info == null || TextUtils.isEmpty(info.getContentText()) || isMuted)
            return;
        sendTextMessage(info.getContentText());



    }

    /**
     * 发送文本
     */
    private void sendTextMessage(String content) {
        TextMessage textMessage = TextMessage.obtain(content);
        if (textMessage != null) {
            textMessage.setExtra(buildExtraInfoJson());
            // Mention info is attached only when the mention manager returns some.
            MentionedInfo mentionedInfo = RongMentionManager.getInstance().onSendButtonClick();
            if (mentionedInfo != null) {
                textMessage.setMentionedInfo(mentionedInfo);
            }
            // Addresses the message to toChatId with the stored conversation type. The text is
            // also passed as the push content.
            sendMessage(Message.obtain(toChatId, mConversationType, textMessage), content);
        }
    }


    private void sendMessage(Message mMessage, String contentText) {
        // The event and the success toast follow only a successful send.
        RongIM.getInstance().sendMessage(mMessage, contentText, pushData(), new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                // Posts MessageEven with the code 999 for other subscribers.
                EventBus.getDefault().post(new MessageEven(999));
                // The toast appears one second after the send succeeds.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToast("发送成功!");
                    }
                },1000);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                // The failure toast shows at once, and no event is posted.
                showToast("发送失败!");
            }
        });
    }


    /**
     * 构造环信 ext
     */
    private String buildExtraInfoJson() {
        // Private chats get chat type 0 and otherDisturb. Every other type gets chat type 1, the
        // group name and disturbStatus.
        Gson gson = new Gson();
        RongExtraInfo info = new RongExtraInfo();
        RongEmApnsExInfo rongEmApnsExInfo = new RongEmApnsExInfo();
        try {
            if (mConversationType.getName().equals(Conversation.ConversationType.PRIVATE.getName())) {
                rongEmApnsExInfo.setChatType(0);
                info.setEm_ignore_notification(otherDisturb);
            } else {
                rongEmApnsExInfo.setChatType(1);
                info.setGroupName(toChatUserName);
                info.setEm_ignore_notification(disturbStatus);
            }
            rongEmApnsExInfo.setConversationId(toChatId);
            info.setEm_apns_ext(rongEmApnsExInfo);
        } catch (Exception e) {
            e.printStackTrace();
            // If an exception is thrown, for example when mConversationType is null, whatever
            // fields were set so far are still serialized.
            return gson.toJson(info);
        }
        return gson.toJson(info);
    }


    private String pushData() {
        // Needs user info and mConversationType to be non-null. It is reached only through
        // sendMessage, after a target has been chosen. Group chats also carry the group ID and
        // name.
        String nickName = MyDroid.getsInstance().getUserInfo().getUserName();
        RongPushData data = new RongPushData();
        data.setNickName(nickName);
        if (mConversationType.getValue() == Conversation.ConversationType.GROUP.getValue()) {
            data.setGroupID(toChatId);
            data.setGroupName(toChatUserName);
        }
        return gson.toJson(data);
    }


    private void jumpAddressBookActivity() {
        Intent intent = new Intent(MyCollectTextMessageActivity.this, ForwardMessageChoseTargetActivity.class);
        // The picker's choice comes back as a TranspondEven, not as an activity result.
        intent.putExtra("transpond", true);
        startActivity(intent);
    }

    @Override
    public void onResponse(android.os.Message msg) {
        super.onResponse(msg);
        // Only status responses are handled. On failure the description is shown as a toast and
        // pendingTranspond is left set.
        if (msg.what == R.id.doGetChatSettingStatus) {
            if (checkResponse(msg)) {
                responseChatSetData(msg);
                if (pendingTranspond) {
                    pendingTranspond = false;
                    transpondMessage();
                }
            } else {
                InfoResult infoResult = (InfoResult) msg.obj;
                ToastCommom.createToastConfig().ToastShow(this, infoResult.getDesc());
            }
        }
    }

    private void responseChatSetData(android.os.Message msg) {
        InfoResult infoResult = (InfoResult) msg.obj;
        if (infoResult.getData() != null) {
            // Unchecked cast: the data is assumed to be a list of ConversationStatusInfo.
            List<ConversationStatusInfo> infos = (List<ConversationStatusInfo>) infoResult.getData();
            if (infos != null && infos.size() > 0) {
                // The first matching entry wins because of the break. For example, toChatId
                // "35rc1" matches an entry with the ID "35", but not one with the ID "3".
                for (ConversationStatusInfo conversationStatusInfo : infos) {
                    // Only the entry whose conversation ID is toChatId, or toChatId without its
                    // "rc" role suffix, is used. While toChatId is null, the muting and disturb
                    // fields keep their defaults.
                    if (toChatId != null && (toChatId.equals(conversationStatusInfo.getConversationID()) || toChatId.startsWith(conversationStatusInfo.getConversationID() + "rc"))) {
                        otherDisturb = conversationStatusInfo.getOtherDisturbStatus();
                        disturbStatus = conversationStatusInfo.getDisturbStatus();
                        // The target counts as muted only when the silent status is exactly "1".
                        isMuted = "1".equals(conversationStatusInfo.getChatGroupSilentStatus());
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
