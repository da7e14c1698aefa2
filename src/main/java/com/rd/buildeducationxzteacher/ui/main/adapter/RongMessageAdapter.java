package com.rd.buildeducationxzteacher.ui.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.GlideUtil;
import com.android.baseline.util.RxUtils;
import com.android.baseline.widget.chat.emoji.EmojiconTextView;
import com.google.gson.Gson;
import com.hyphenate.util.DateUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.prolificinteractive.materialcalendarview.CalendarUtils;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.model.AddressBookDetail;
import com.rd.buildeducationxzteacher.model.AllGroupInfo;
import com.rd.buildeducationxzteacher.model.ChatConversation;
import com.rd.buildeducationxzteacher.model.ChatGroupInfo;
import com.rd.buildeducationxzteacher.model.NotifyInfo;
import com.rd.buildeducationxzteacher.model.RongExtraInfo;
import com.rd.buildeducationxzteacher.model.SystemNotifyInfo;
import com.rd.buildeducationxzteacher.ui.main.activity.MailBoxActivity;
import com.rd.buildeducationxzteacher.ui.main.activity.QuestionListActivity;
import com.rd.buildeducationxzteacher.ui.view.EasySwipeMenuLayout;
import com.rd.buildeducationxzteacher.util.MaterialDialogUtil;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.message.MyGroupNotificationMessage;
import io.rong.imkit.message.VideoMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Adapter for the message list. Rows of type 1, 2 and 4 are fixed notification entries; any other
 * type is an IM conversation whose title comes from the address book or group lists set below.
 */
public class RongMessageAdapter extends AppCommonAdapter<ChatConversation> {
    private Map<String, AddressBookDetail> addressBookInfos;
    private List<AllGroupInfo> groupInfo;
    private List<ChatGroupInfo> chatGroupInfos;
    /**
     * Always redraws, even when the map is null, so clearing contacts also clears resolved names
     * on the next bind.
     */
    public void setAddressBookInfos(Map<String, AddressBookDetail> addressBookInfos) {
        this.addressBookInfos = addressBookInfos;
        notifyDataSetChanged();
    }

    /**
     * Redraws only for a non-empty list. Setting null or an empty list keeps the old rows on
     * screen until something else triggers a redraw.
     */
    public void setGroupInfos(List<AllGroupInfo> groupInfos) {
        this.groupInfo = groupInfos;
        if(groupInfos != null && groupInfos.size() >0){
            notifyDataSetChanged();
        }
    }

    /**
     * Redraws for any non-null list, including an empty one.
     */
    public void setChatGroupInfos(List<ChatGroupInfo> chatGroupInfos) {
        this.chatGroupInfos = chatGroupInfos;
        if(chatGroupInfos != null){
            notifyDataSetChanged();
        }
    }

    public RongMessageAdapter(Context context) {
        super(context);
    }

    /**
     * Returns the contact stored under exactly this user ID, or null when there is no map or no
     * match. userId must be non-null whenever the map has entries.
     */
    public AddressBookDetail getTheSameUserInfo(String userId) {
        if (null != addressBookInfos && addressBookInfos.size() > 0) {
            for (String key : addressBookInfos.keySet()) {
                if (userId.equals(key)) {
                    return addressBookInfos.get(key);
                }
            }
        }
        return null;
    }

    /**
     * Returns the first group whose chat group ID equals the given ID, or null if none matches.
     * The ID must be non-null whenever the list has entries.
     */
    public AllGroupInfo getTheSameGroupInfo(String userId) {
        if (groupInfo != null && groupInfo.size() > 0) {
            for (int i = 0; i < groupInfo.size(); i++) {
                if(userId.equals(groupInfo.get(i).getChatGroupID())){
                    return groupInfo.get(i);
                }
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ChatConversation item = getItem(position);
        if (item == null) {
            return;
        }
        // Holders are recycled, so every view this method touches is reset first. Otherwise a row
        // would keep the badge, text or state icon of the row bound before it.
        final TextView name = (TextView) holder.getView(R.id.name);
        final TextView unreadLabel = (TextView) holder.getView(R.id.unread_msg_number);
        unreadLabel.setVisibility(View.GONE);
        final EmojiconTextView messageText = (EmojiconTextView) holder.getView(R.id.message);
        messageText.setEmojiconSize(40);
        final TextView timeText = (TextView) holder.getView(R.id.time);
        final RoundedImageView avatar = (RoundedImageView) holder.getView(R.id.iv_avator);
        avatar.setImageDrawable(null);
        final ImageView msgState = (ImageView) holder.getView(R.id.msg_state);
        msgState.setVisibility(View.GONE);
        final RelativeLayout itemView = (RelativeLayout) holder.getView(R.id.list_itease_layout);
        final EasySwipeMenuLayout easy_swipe = (EasySwipeMenuLayout) holder.getView(R.id.easy_swipe);
        TextView mentioned = (TextView) holder.getView(R.id.mentioned);
        name.setText("");
        unreadLabel.setText("");
        messageText.setText("");
        timeText.setText("");
        mentioned.setText("");
        // Any exception while binding is only logged. The row then shows whatever was set before
        // the failure, starting from the blank state above.
        try {
            // Notification rows cannot be swiped, so they have no delete action.
            if (item.getType() == 1) {//系统通知
                easy_swipe.setCanLeftSwipe(false);
                easy_swipe.setCanRightSwipe(false);
                name.setText("系统通知");
                // The badge comes from the app-wide counter, not from the item.
                if (MyDroid.getsInstance().getSystemNotifyBadgeCount() > 0) {
                    unreadLabel.setVisibility(View.VISIBLE);
                    unreadLabel.setText(String.valueOf(MyDroid.getsInstance().getSystemNotifyBadgeCount()));
                } else {
                    unreadLabel.setVisibility(View.GONE);
                }
                SystemNotifyInfo systemNotifyInfo = item.getSystemNotifyInfo();
                String content = "";
                if (systemNotifyInfo != null) {
                    content = systemNotifyInfo.getSystemNotifyTitle();
                }
                messageText.setText(TextUtils.isEmpty(content) ? "暂无系统通知" : content);
                RxUtils.clicks(itemView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityHelper.startSystemNotifyActivity();
                    }
                });
                // The notify time must match "yyyy-MM-dd HH:mm" to be parsed. The time stays blank
                // when there is no info or no time (the row's placeholder until a notice comes).
                if (systemNotifyInfo != null && systemNotifyInfo.getNotifyTime() != null) {
                    timeText.setText(DateUtils.getTimestampString(CalendarUtils.getDay(systemNotifyInfo.getNotifyTime(), "yyyy-MM-dd HH:mm")));
                }
                // Notification rows shrink the avatar to 20dp and conversation rows set 40dp.
                // Because views are recycled, each branch must set its own size.
                RelativeLayout.LayoutParams para;
                para = (RelativeLayout.LayoutParams) avatar.getLayoutParams();
                para.width = APKUtil.dip2px(mContext, 20);
                para.height = APKUtil.dip2px(mContext, 20);
                avatar.setLayoutParams(para);
                avatar.setImageResource(R.mipmap.icon_notice_sys);
            } else if (item.getType() == 2) {//我的通知
                easy_swipe.setCanLeftSwipe(false);
                easy_swipe.setCanRightSwipe(false);
                name.setText("我的通知");
                if (MyDroid.getsInstance().getNotifyBadgeCount() > 0) {
                    unreadLabel.setVisibility(View.VISIBLE);
                    unreadLabel.setText(String.valueOf(MyDroid.getsInstance().getNotifyBadgeCount()));
                } else {
                    unreadLabel.setVisibility(View.GONE);
                }
                NotifyInfo notifyInfo = item.getNotifyInfo();
                String content = "";
                if (notifyInfo != null) {
                    content = notifyInfo.getNotifyTitle();
                }
                messageText.setText(TextUtils.isEmpty(content) ? "暂无通知" : content);
                RxUtils.clicks(itemView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, MailBoxActivity.class);
                        intent.putExtra("mType",true);
                        mContext.startActivity(intent);
                    }
                });
                if (notifyInfo != null && notifyInfo.getPushTime() != null) {
                    timeText.setText(DateUtils.getTimestampString(CalendarUtils.getDay(notifyInfo.getPushTime(), "yyyy-MM-dd HH:mm")));
                }
                RelativeLayout.LayoutParams para;
                para = (RelativeLayout.LayoutParams) avatar.getLayoutParams();
                para.width = APKUtil.dip2px(mContext,20);
                para.height = APKUtil.dip2px(mContext,20);
                avatar.setLayoutParams(para);
                avatar.setImageResource(R.mipmap.notice_not);
            }else if (item.getType() == 4) {//问卷通知
                easy_swipe.setCanLeftSwipe(false);
                easy_swipe.setCanRightSwipe(false);
                name.setText("问卷通知");
                if (MyDroid.getsInstance().getQuestionBadgeCount() > 0) {
                    unreadLabel.setVisibility(View.VISIBLE);
                    unreadLabel.setText(String.valueOf(MyDroid.getsInstance().getQuestionBadgeCount()));
                } else {
                    unreadLabel.setVisibility(View.GONE);
                }
                NotifyInfo notifyInfo = item.getNotifyInfo();
                String content = "";
                if (notifyInfo != null) {
                    content = notifyInfo.getNotifyTitle();
                }
                messageText.setText(TextUtils.isEmpty(content) ? "暂无问卷" : content);
                RxUtils.clicks(itemView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, QuestionListActivity.class);
                        mContext.startActivity(intent);
                    }
                });
                if (notifyInfo != null && notifyInfo.getPushTime() != null) {
                    timeText.setText(DateUtils.getTimestampString(CalendarUtils.getDay(notifyInfo.getPushTime(), "yyyy-MM-dd HH:mm")));
                }
                RelativeLayout.LayoutParams para;
                para = (RelativeLayout.LayoutParams) avatar.getLayoutParams();
                para.width = APKUtil.dip2px(mContext,20);
                para.height = APKUtil.dip2px(mContext,20);
                avatar.setLayoutParams(para);
                avatar.setImageResource(R.mipmap.icon_notice_question);
            } else {//会话
                // Only the left swipe is enabled, which reveals the delete button.
                easy_swipe.setCanLeftSwipe(true);
                easy_swipe.setCanRightSwipe(false);
                Conversation conversation = item.getRongConversation();
                final String toI = conversation.getTargetId();
                RelativeLayout.LayoutParams para;
                para = (RelativeLayout.LayoutParams) avatar.getLayoutParams();
                para.width = APKUtil.dip2px(mContext, 40);
                para.height = APKUtil.dip2px(mContext, 40);
                avatar.setLayoutParams(para);
                // Delete asks for confirmation first, then removes the conversation. The row is
                // removed only on success, using the position captured at bind time.
                holder.setOnClickListener(R.id.right, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MaterialDialogUtil.getConfirmDialog(mContext, mContext.getResources().getString(R.string.confirm_delete), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RongIM.getInstance().removeConversation(conversation.getConversationType(), toI, new RongIMClient.ResultCallback<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean aBoolean) {
                                        remove(position);
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode e) {

                                    }
                                });
                            }
                        });
                    }
                });
                // The group title is tried in order: group name in the latest message's extra, the
                // user info manager, then the context cache. A matching entry in the group list
                // overrides all of them, even with an empty name.
                if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
                    String content = "";
                    String groupName = GroupName(conversation.getLatestMessage());
                    if (!TextUtils.isEmpty(groupName)) {
                        content = groupName;
                    }
                    if (TextUtils.isEmpty(content)) {
                        Group group = RongUserInfoManager.getInstance().getGroupInfo(toI);
                        if (group != null) {
                            content = group.getName();
                        }
                    }
                    if (TextUtils.isEmpty(content)) {
                        Group groupInfo = RongContext.getInstance().getGroupInfoFromCache(toI);
                        if (groupInfo != null && !TextUtils.isEmpty(groupInfo.getName())) {
                            content = groupInfo.getName();
                        }
                    }
                    avatar.setImageResource(R.mipmap.icon_qun);
                    AllGroupInfo groupBean = getTheSameGroupInfo(toI);
                    if(groupBean != null){
                        content = groupBean.getChatGroupName();
                    }
                    name.setText(content);
                    // The click handler uses these values as they were at bind time.
                    final String finalToI = toI;
                    final String finalContent = content;
                    RxUtils.clicks(itemView, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            easy_swipe.close();
                            // The badge is hidden at once on open, without waiting for the unread
                            // count to reload.
                            unreadLabel.setVisibility(View.INVISIBLE);
                            ActivityHelper.startRongChatGroupActivity(finalToI,finalContent);
                        }
                    });
                } else {
                    // For private chats the display name is the user name, with 老师 appended when
                    // the role is "1". A non-empty remark name replaces both: user name "A" with
                    // role "1" shows "A老师", and with a remark name "R" it shows "R".
                    avatar.setImageResource(R.mipmap.mine_pic_fat);
                    name.setText("");
                    String content = "";
                    String headAddress="";
                    AddressBookDetail addressBookDetail = getTheSameUserInfo(toI);
                    if (addressBookDetail != null) {
                        if(!TextUtils.isEmpty(addressBookDetail.getHeadAddress())){
                            headAddress = addressBookDetail.getHeadAddress();
                        }
                        if (!TextUtils.isEmpty(addressBookDetail.getUserName())) {
                            content = addressBookDetail.getUserName();
                        }
                        // When the user name is empty and the role is "1", the name becomes just
                        // 老师.
                        if("1".equals(addressBookDetail.getuRole())){
                            content = content +"老师";
                        }
                        if (!TextUtils.isEmpty(addressBookDetail.getRemarkName())) {
                            content = addressBookDetail.getRemarkName();
                        }
                    }
                    name.setText(content);
                    GlideUtil.loadAvatarCircle(headAddress,avatar);
                    mentioned.setVisibility(View.GONE);
                    final String finalHeadAddress = headAddress;
                    final String finalToI = toI;
                    RxUtils.clicks(itemView, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            easy_swipe.close();
                            unreadLabel.setVisibility(View.INVISIBLE);
                            // The name is read from the TextView at click time, not from the
                            // bind-time value.
                            ActivityHelper.startRongChatPrivateActivity(finalToI,name.getText().toString(), finalHeadAddress);
                        }
                    });
                }
                if (conversation != null) {
                    MessageContent messageContent = conversation.getLatestMessage();
                    timeText.setText(DateUtils.getTimestampString(new Date(conversation.getSentTime())));
                    // The state icon shows when the target ID contains the current user's ID as a
                    // substring, not only on an exact match.
                    if (toI.contains(MyDroid.getsInstance().getUserInfo().getUserID())) {
                        msgState.setVisibility(View.VISIBLE);
                    } else {
                        msgState.setVisibility(View.GONE);
                    }
                    // Preview text by message type. Any other type, group notifications included,
                    // keeps the empty text set during the reset.
                    if (messageContent instanceof TextMessage) {
                        messageText.setText(((TextMessage) messageContent).getContent());
                    } else if (messageContent instanceof ImageMessage) {
                        messageText.setText("[图片]");
                    } else if (messageContent instanceof VideoMessage) {
                        messageText.setText("[视频]");
                    } else if (messageContent instanceof FileMessage) {
                        messageText.setText("[文件]");
                    } else if (messageContent instanceof VoiceMessage) {
                        messageText.setText("[语音]");
                    } else if (messageContent instanceof LocationMessage) {
                        messageText.setText("[位置]");
                    } else if (messageContent instanceof MyGroupNotificationMessage) {

                    }
                }
                // The conversation's own unread count overrides the GONE set at the top. INVISIBLE
                // keeps the badge's space in the layout.
                if (conversation.getUnreadMessageCount() > 0) {
                    // show unread message count
                    unreadLabel.setText(String.valueOf(conversation.getUnreadMessageCount()));
                    unreadLabel.setVisibility(View.VISIBLE);
                } else {
                    unreadLabel.setText("");
                    unreadLabel.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * One Gson instance is shared by every bind.
     */
    private Gson gson = new Gson();

    /**
     * 获取@群组的名称
     */
    private String GroupName(MessageContent messageContent) {
        // Reads groupName from the JSON extra of the supported message types. Other types, a
        // missing extra or a parse error all give "".
        try {
            String type = "";
            if (messageContent instanceof TextMessage) {
                TextMessage textMessage = (TextMessage) messageContent;
                // Gson returns null for a null extra string, so the null check covers messages
                // that have no extra.
                RongExtraInfo ret = gson.fromJson(textMessage.getExtra(), RongExtraInfo.class);
                if (ret != null) {
                    type = ret.getGroupName();
                }
            } else if (messageContent instanceof ImageMessage) {
                ImageMessage imageMessage = (ImageMessage) messageContent;
                RongExtraInfo ret = gson.fromJson(imageMessage.getExtra(), RongExtraInfo.class);
                if (ret != null) {
                    type = ret.getGroupName();
                }
            } else if (messageContent instanceof VideoMessage) {
                VideoMessage videoMessage = (VideoMessage) messageContent;
                RongExtraInfo ret = gson.fromJson(videoMessage.getExtra(), RongExtraInfo.class);
                if (ret != null) {
                    type = ret.getGroupName();
                }
            } else if (messageContent instanceof FileMessage) {
                FileMessage videoMessage = (FileMessage) messageContent;
                RongExtraInfo ret = gson.fromJson(videoMessage.getExtra(), RongExtraInfo.class);
                if (ret != null) {
                    type = ret.getGroupName();
                }
            } else if (messageContent instanceof VoiceMessage) {
                VoiceMessage videoMessage = (VoiceMessage) messageContent;
                RongExtraInfo ret = gson.fromJson(videoMessage.getExtra(), RongExtraInfo.class);
                if (ret != null) {

                    type = ret.getGroupName();
                }
            } else if (messageContent instanceof MyGroupNotificationMessage) {
                MyGroupNotificationMessage groupNotificationMessage = (MyGroupNotificationMessage) messageContent;
                RongExtraInfo ret = gson.fromJson(groupNotificationMessage.getExtra(), RongExtraInfo.class);
                if (ret != null) {
                    type = ret.getGroupName();
                }
            }
            return TextUtils.isEmpty(type) ? "" : type;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_message_item;
    }
}
