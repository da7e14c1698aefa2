package com.rd.buildeducationxzteacher.ui.main.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.util.RxUtils;
import com.android.baseline.widget.chat.emoji.EmojiconTextView;
import com.bumptech.glide.Glide;
import com.hyphenate.util.DateUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.constants.IntentConfig;
import com.rd.buildeducationxzteacher.model.ColleagueInfo;
import com.rd.buildeducationxzteacher.ui.view.EasySwipeMenuLayout;
import com.rd.buildeducationxzteacher.util.MaterialDialogUtil;

import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.message.MyGroupNotificationMessage;
import io.rong.imkit.message.VideoMessage;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Binds one chat conversation row. The avatar depends on the conversation type, a left swipe
 * reveals the delete action, and tapping the row opens the matching chat screen.
 */
public class NewMessageAdapter extends AppCommonAdapter<Conversation> {
    private List<ColleagueInfo> mColleagueInfoList = new ArrayList<>();

    public NewMessageAdapter(Context context) {
        super(context);
    }

    /**
     * The list is kept by reference, not copied. While it is empty, rows whose target id contains
     * "rc1" fall through to the parent default avatar.
     */
    public void setmColleagueInfoList(List<ColleagueInfo> mColleagueInfoList) {
        this.mColleagueInfoList = mColleagueInfoList;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final Conversation conversation = getItem(position);
        final RoundedImageView avatarView = holder.getView(R.id.iv_avator);
        final TextView tvTitle = holder.getView(R.id.name);
        final TextView timeView = holder.getView(R.id.time);
        final TextView tvUnRead = holder.getView(R.id.unread_msg_number);
        EmojiconTextView messageView = holder.getView(R.id.message);
        messageView.setEmojiconSize(40);
        final EasySwipeMenuLayout easy_swipe = holder.getView(R.id.easy_swipe);
        // Only a left swipe opens the menu that holds the delete button.
        easy_swipe.setCanLeftSwipe(true);
        easy_swipe.setCanRightSwipe(false);
        final View chatLayout = holder.getView(R.id.ll_chat);
        if (conversation != null) {
            final String toChatUserId = conversation.getTargetId();
            if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
                avatarView.setImageResource(R.mipmap.icon_qun);
            } else if (conversation.getTargetId().contains("rc1") && mColleagueInfoList.size() > 0) {
                //设置头像图片 ： 头像 < 性别 < 默认图标
                String userId = conversation.getTargetId().substring(0,conversation.getTargetId().indexOf("rc"));
                // userId is the target id up to the first "rc", e.g. "1024rc1" gives "1024". sex
                // stays empty when no colleague matches, and the last matching entry wins.
                String sex = "";
                for (ColleagueInfo info : mColleagueInfoList){
                    if(info.getUserID().equals(userId)){
                        sex = info.getUserSex();
                    }
                }
                // The male picture is the default. Only a sex equal to GENDERWOMEN switches to the
                // female picture, so an empty or unknown value stays male.
                int imgDefault = R.mipmap.mine_pic_teacher_male;
                if(!IntentConfig.GENDERMAN.equals(sex) && IntentConfig.GENDERWOMEN.equals(sex)){
                    imgDefault = R.mipmap.mine_pic_teacher_female;
                }
                // The gender picture is shown while the portrait loads and replaces it if the load
                // fails.
                Glide.with(getContext()).load(conversation.getPortraitUrl()).placeholder(imgDefault).error(imgDefault).into(avatarView);
            } else {
                Glide.with(getContext()).load(conversation.getPortraitUrl()).placeholder(R.mipmap.icon_parent_default).error(R.mipmap.icon_parent_default).into(avatarView);
            }
            tvTitle.setText(conversation.getConversationTitle());
            // The sent time is in milliseconds since the epoch and is formatted relative to now.
            timeView.setText(DateUtils.getTimestampString(new Date(conversation.getSentTime())));
            if (conversation.getUnreadMessageCount() > 0) {
                tvUnRead.setText(String.valueOf(conversation.getUnreadMessageCount()));
                tvUnRead.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the badge's space, so the title and time do not
                // shift between rows.
                tvUnRead.setVisibility(View.INVISIBLE);
            }

            MessageContent latestMessage = conversation.getLatestMessage();
            if (latestMessage != null) {
                if (latestMessage instanceof TextMessage) {
                    TextMessage tempMessage =  (TextMessage) latestMessage;
                    // AndroidEmoji.ensure turns emoji in the text into image spans before display.
                    SpannableString spannableString = new SpannableString(AndroidEmoji.ensure(tempMessage.getContent()));
                    messageView.setText(spannableString);
                } else if (latestMessage instanceof ImageMessage) {
                    messageView.setText("[图片]");
                } else if (latestMessage instanceof VideoMessage) {
                    messageView.setText("[视频]");
                } else if (latestMessage instanceof FileMessage) {
                    messageView.setText("[文件]");
                } else if (latestMessage instanceof VoiceMessage) {
                    messageView.setText("[语音]");
                } else if (latestMessage instanceof LocationMessage) {
                    messageView.setText("[位置]");
                } else if (latestMessage instanceof MyGroupNotificationMessage) {
                    messageView.setText("[群消息]");
                }
            } else {
                // A conversation with no latest message shows an empty preview line.
                messageView.setText("");
            }

            holder.setOnClickListener(R.id.right, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //删除聊天会话
                    MaterialDialogUtil.getConfirmDialog(mContext, mContext.getResources().getString(R.string.confirm_delete), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The row is removed from the adapter only after the server confirms
                            // the delete. On error the list is left as is and a toast is shown.
                            RongIM.getInstance().removeConversation(conversation.getConversationType(), conversation.getTargetId(), new RongIMClient.ResultCallback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean o) {
                                    // Removes by the position captured at bind time.
                                    remove(position);
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode e) {
                                    Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                }
            });

            // Group chats open by target id and title. Private chats also pass the portrait URL.
            if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
                RxUtils.clicks(chatLayout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the swipe menu so the row is not left open on return. Only the
                        // badge is hidden here; the stored unread count is not changed.
                        easy_swipe.close();
                        tvUnRead.setVisibility(View.INVISIBLE);
                        ActivityHelper.startRongChatGroupActivity(toChatUserId, tvTitle.getText().toString());
                    }
                });
            } else {
                RxUtils.clicks(chatLayout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        easy_swipe.close();
                        tvUnRead.setVisibility(View.INVISIBLE);
                        ActivityHelper.startRongChatPrivateActivity(toChatUserId, tvTitle.getText().toString(), conversation.getPortraitUrl());
                    }
                });
            }

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_message_new_item;
    }
}
