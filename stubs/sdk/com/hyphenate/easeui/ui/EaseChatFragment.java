// Stand-in for EaseUI's com.hyphenate.easeui.ui.EaseChatFragment (the maker's modified EaseUI module;
// not served here): a chat screen on the served Hyphenate SDK (EMClient). Its view (the subclass's
// layout) holds an EaseTitleBar, an EaseChatMessageList, an EaseChatInputMenu and, optionally, an
// EaseVoiceRecorderView; they are found by type. Arguments: "chatType" (1 single, 2 group),
// "userId" (the other side or the group) and "data_entity_user_name".
package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMucSharedFile;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.EaseChatExtendMenu;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.easeui.widget.EaseVoiceRecorderView;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.List;

public class EaseChatFragment extends Fragment implements EMMessageListener {
    private static final int REQUEST_CODE_SELECT_FILE = 12;

    protected Activity mActivity;
    protected int chatType;
    protected String toChatUserId;
    protected String toChatUserName;
    protected EMGroup toChatGroup;
    protected EMConversation conversation;
    protected EaseTitleBar titleBar;
    protected EaseChatMessageList messageList;
    protected EaseChatInputMenu inputMenu;
    protected EaseVoiceRecorderView voiceRecorderView;
    protected GroupListener groupListener;
    protected EMMessage searchEMmessage;
    protected EaseChatExtendMenu.EaseChatExtendMenuItemClickListener extendMenuItemClickListener;
    private EaseChatFragmentHelper chatFragmentHelper;

    public interface EaseChatFragmentHelper {
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        chatType = args.getInt("chatType", 1);
        toChatUserId = args.getString("userId");
        toChatUserName = args.getString("data_entity_user_name");
        titleBar = find(getView(), EaseTitleBar.class);
        messageList = find(getView(), EaseChatMessageList.class);
        inputMenu = find(getView(), EaseChatInputMenu.class);
        voiceRecorderView = find(getView(), EaseVoiceRecorderView.class);
        setUpView();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void setChatFragmentHelper(EaseChatFragmentHelper chatFragmentHelper) {
        this.chatFragmentHelper = chatFragmentHelper;
    }

    protected void setUpView() {
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUserId, EaseCommonUtils.getConversationType(chatType), true);
        messageList.init(conversation, toChatUserName);
        extendMenuItemClickListener = new EaseChatExtendMenu.EaseChatExtendMenuItemClickListener() {
            @Override
            public void onClick(int itemId, View view) {
                // The helper's boolean answer is ignored here. In EaseUI, a false answer lets the
                // fragment handle its own camera, album and location items.
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onExtendMenuItemClick(itemId, view);
                }
            }
        };
        inputMenu.init(null);
        // This base registers no items, so the extend menu holds only what a subclass adds.
        // EaseUI's base registers camera, album and location items at this point.
        registerExtendMenuItem();
        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                if (!TextUtils.isEmpty(content)) {
                    sendMessage(EMMessage.createTxtSendMessage(content, toChatUserId));
                }
            }

            @Override
            public void onBigExpressionClicked(EaseEmojicon emojicon) {
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                return voiceRecorderView != null && voiceRecorderView.onPressToSpeakBtnTouch(v, event, new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {
                    @Override
                    public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                        sendMessage(EMMessage.createVoiceSendMessage(voiceFilePath, voiceTimeLength, toChatUserId));
                    }
                });
            }
        });
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    /** The extra actions of the input bar; none by default. */
    protected void registerExtendMenuItem() {
    }

    protected void sendMessage(EMMessage message) {
        if (chatFragmentHelper != null) {
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        // Any other chatType, including 3, goes out as a single chat in this stub, whereas EaseUI
        // marks type 3 as a chat-room message.
        if (chatType == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        messageList.refresh();
    }

    protected void sendImageMessage(String imagePath) {
        sendMessage(EMMessage.createImageSendMessage(imagePath, false, toChatUserId));
    }

    protected void sendVideoMessage(String videoPath, String thumbPath, int videoLength) {
        sendMessage(EMMessage.createVideoSendMessage(videoPath, thumbPath, videoLength, toChatUserId));
    }

    protected void sendFileByUri(Uri uri) {
        sendMessage(EMMessage.createFileSendMessage(uri, toChatUserId));
    }

    /** Puts "@username " into the input (the "@" only when autoAddAtSymbol). */
    protected void inputAtUsername(String username, boolean autoAddAtSymbol) {
        inputMenu.getPrimaryMenu().getEditText().append((autoAddAtSymbol ? "@" : "") + username + " ");
    }

    protected void selectFileFromLocal() {
        // The picked file is never sent, because this stub has no onActivityResult. EaseUI passes
        // the returned Uri to sendFileByUri for this request code.
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"), REQUEST_CODE_SELECT_FILE);
    }

    /**
     * This stub finishes at once. EaseUI first calls inputMenu.onBackPressed() and finishes only
     * when no emoji or extend panel had to be closed.
     */
    public void onBackPressed() {
        mActivity.finish();
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            if (toChatUserId != null && toChatUserId.equals(message.conversationId())) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        messageList.refresh();
                    }
                });
                return;
            }
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EMClient.getInstance().chatManager().removeMessageListener(this);
        if (groupListener != null) {
            EMClient.getInstance().groupManager().removeGroupChangeListener(groupListener);
        }
    }

    /** Leaves the chat when this user is removed from its group or the group is dissolved. */
    protected class GroupListener implements EMGroupChangeListener {

        /** Public, so subclasses in other packages can create it (ChatFragment does). */
        public GroupListener() {
        }

        private void leaveIfThisGroup(String groupId) {
            if (groupId != null && groupId.equals(toChatUserId)) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.finish();
                    }
                });
            }
        }

        @Override
        public void onUserRemoved(String groupId, String groupName) {
            leaveIfThisGroup(groupId);
        }

        @Override
        public void onGroupDestroyed(String groupId, String groupName) {
            leaveIfThisGroup(groupId);
        }

        @Override
        public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {
        }

        @Override
        public void onRequestToJoinReceived(String groupId, String groupName, String applicant, String reason) {
        }

        @Override
        public void onRequestToJoinAccepted(String groupId, String groupName, String accepter) {
        }

        @Override
        public void onRequestToJoinDeclined(String groupId, String groupName, String decliner, String reason) {
        }

        @Override
        public void onInvitationAccepted(String groupId, String invitee, String reason) {
        }

        @Override
        public void onInvitationDeclined(String groupId, String invitee, String reason) {
        }

        @Override
        public void onAutoAcceptInvitationFromGroup(String groupId, String inviter, String inviteMessage) {
        }

        @Override
        public void onMuteListAdded(String groupId, List<String> mutes, long muteExpire) {
        }

        @Override
        public void onMuteListRemoved(String groupId, List<String> mutes) {
        }

        @Override
        public void onWhiteListAdded(String groupId, List<String> whitelist) {
        }

        @Override
        public void onWhiteListRemoved(String groupId, List<String> whitelist) {
        }

        @Override
        public void onAllMemberMuteStateChanged(String groupId, boolean isMuted) {
        }

        @Override
        public void onAdminAdded(String groupId, String administrator) {
        }

        @Override
        public void onAdminRemoved(String groupId, String administrator) {
        }

        @Override
        public void onOwnerChanged(String groupId, String newOwner, String oldOwner) {
        }

        @Override
        public void onMemberJoined(String groupId, String member) {
        }

        @Override
        public void onMemberExited(String groupId, String member) {
        }

        @Override
        public void onAnnouncementChanged(String groupId, String announcement) {
        }

        @Override
        public void onSharedFileAdded(String groupId, EMMucSharedFile sharedFile) {
        }

        @Override
        public void onSharedFileDeleted(String groupId, String fileId) {
        }
    }
}
