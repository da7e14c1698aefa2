/*
 * Shows recent Rong conversations with a group icon or a Glide-loaded portrait and a display name,
 * and opens the group or private chat when a row is tapped. For private chats with an empty
 * conversation title, the name and portrait come from the user info on the latest message instead.
 * The same test picks both, so the name and the image come from the same source. Items without a
 * Rong conversation are not filled in.
 */
package com.rd.buildeducationxzteacher.ui.addressbook.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.bumptech.glide.Glide;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.model.ChatConversation;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

public class RecentNewAdapter extends AppCommonAdapter<ChatConversation> {

    public RecentNewAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        ChatConversation conversation = getItem(position);

        ImageView iv_avator = (ImageView) holder.getView(R.id.iv_avator);
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);

        if (conversation.getRongConversation() != null) {

            final Conversation mConversation = conversation.getRongConversation();
            final String toChatUserId = mConversation.getTargetId();
            // May be null when there is no latest message; both the name test and the portrait
            // test check it before use.
            MessageContent message = mConversation.getLatestMessage();
            if (mConversation.getConversationType() == Conversation.ConversationType.GROUP) {
                iv_avator.setImageResource(R.mipmap.icon_qun);
            } else {
                // When the conversation title is empty, the portrait comes from the latest
                // message's user info, if that message and its user info are present.
                if (mConversation.getConversationTitle().equals("") && message != null && message.getUserInfo() != null) {
                    // The default parent icon shows while loading and also when the load fails.
                    Glide.with(getContext())
                            .load(message.getUserInfo().getPortraitUri())
                            .placeholder(R.mipmap.icon_parent_default)
                            .error(R.mipmap.icon_parent_default)
                            .into(iv_avator);
                } else {
                    // A non-empty title, or a missing message or user info, falls back to the
                    // conversation's own portrait URL.
                    Glide.with(getContext())
                            .load(mConversation.getPortraitUrl())
                            .placeholder(R.mipmap.icon_parent_default)
                            .error(R.mipmap.icon_parent_default)
                            .into(iv_avator);
                }
            }
            // Example: an empty title and a latest message whose user info is named "Lily" show
            // "Lily"; a non-empty title is shown as it is.
            tv_name.setText(mConversation.getConversationTitle().equals("") && message != null && message.getUserInfo() != null ? message.getUserInfo().getName() : mConversation.getConversationTitle());
            //点击对话列表
            if (mConversation.getConversationType() == Conversation.ConversationType.GROUP) {
                // Group chats open with the name shown on the row, read at click time.
                holder.setOnClickListener(R.id.ll_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //发起群聊
                        ActivityHelper.startRongChatGroupActivity(toChatUserId,tv_name.getText().toString());
                    }
                });
            } else {
                // The private chat opens with the conversation's portrait URL, even when the row
                // showed the message sender's portrait.
                holder.setOnClickListener(R.id.ll_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //发起私聊
                        ActivityHelper.startRongChatPrivateActivity(toChatUserId,tv_name.getText().toString(),mConversation.getPortraitUrl());
                    }
                });
            }
        }
    }

    /**
     * The layout must contain iv_avator, tv_name and ll_content, which binding looks up by id.
     */
    @Override
    public int getLayoutId() {
        return R.layout.layout_recent_new;
    }
}
