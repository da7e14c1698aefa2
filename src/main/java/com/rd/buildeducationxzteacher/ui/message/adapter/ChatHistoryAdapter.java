/*
 * Lists chat-history messages from the Hyphenate SDK. Each row shows the sender's avatar, the
 * sender's name and a smiley-rendered digest of the message. Callers supply a list of known users,
 * a fallback avatar and a fallback name through the setters before binding. onBindViewHolder
 * resolves each sender against the user list first, then against attributes stored on the message,
 * then against those fallbacks.
 */
package com.rd.buildeducationxzteacher.ui.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.util.GlideUtil;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.model.UserInfo;

import java.util.List;

/**
 * <p/>
 * 文件描述：聊天记录列表
 */
public class ChatHistoryAdapter extends AppCommonAdapter<EMMessage> {

    /**
     * Known users, matched against message senders by getUserName. It may be null or empty, in
     * which case no sender is matched.
     */
    private List<UserInfo> userInfos;
    /**
     * Avatar used when neither a matched user nor the message's EXTRA_ATTRI_AVATAR attribute gives
     * a non-empty value.
     */
    private String toChatAvatar;
    /**
     * Name used when neither a matched user nor the message's EXTRA_ATTRI_NICK_NAME attribute
     * gives a non-empty value.
     */
    private String targetUserName;

    public void setTargetUserName(String targetUserName) {
        this.targetUserName = targetUserName;
    }

    public void setToChatAvatar(String toChatAvatar) {
        this.toChatAvatar = toChatAvatar;
    }

    public void setUserInfos(List<UserInfo> userInfos) {
        this.userInfos = userInfos;
    }

    public ChatHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        EMMessage item = getItem(position);
        String avator = "";
        String name = "";
        // Each field falls back in turn: the matched user's value, then the message attribute,
        // then the caller's field. For example, a sender absent from userInfos whose message
        // carries a nickname attribute shows that nickname.
        UserInfo info = getUserName(item.getFrom());
        if (info != null) {
            avator = info.getHeadAddress();
            name = info.getUserName();
        }
        if (TextUtils.isEmpty(avator)) {
            avator = EaseUI.getStringAttribute(item, "EXTRA_ATTRI_AVATAR");
        }
        if (TextUtils.isEmpty(avator)) {
            avator = toChatAvatar;
        }
        if (TextUtils.isEmpty(name)) {
            name = EaseUI.getStringAttribute(item, "EXTRA_ATTRI_NICK_NAME");
        }
        if (TextUtils.isEmpty(name)) {
            name = targetUserName;
        }
        ImageView iv_avator = (ImageView) holder.getView(R.id.iv_avator);
        GlideUtil.loadAvatarRounded(avator, iv_avator);
        holder.setText(R.id.tv_name, name);
        // The digest goes through EaseSmileUtils so that emoji codes become spans, which is why
        // the text is set as SPANNABLE.
        holder.setText(R.id.tv_content, EaseSmileUtils.getSmiledText(mContext, EaseCommonUtils.getMessageDigest(item, mContext)), TextView.BufferType.SPANNABLE);
    }

    /**
     * Linear search that returns the first user whose chat id equals the sender name, or null if
     * none match. The chat id is built by MyDroid from the user's id and role.
     */
    private UserInfo getUserName(String userName) {
        UserInfo info = null;
        if (userInfos != null && userInfos.size() > 0) {
            for (UserInfo userInfo : userInfos) {
                if (userName.equals(MyDroid.getsInstance().getRongToChatUserId(userInfo.getUserID(), userInfo.getuRole()))) {
                    info = userInfo;
                    break;
                }
            }
        }
        return info;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_chat_history;
    }
}
