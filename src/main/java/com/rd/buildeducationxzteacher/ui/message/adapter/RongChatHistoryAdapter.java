/*
 * Binds chat-history search results from RongCloud Message objects, handling only TextMessage
 * contents. Avatar and name come from the user info attached to the message, falling back to the
 * values given through setToChatAvatar and setTargetUserName; the date comes from the received
 * time. When a keyword is set and the text contains it, the content is shown as HTML with the
 * first occurrence highlighted. None of the setters refresh the list, so they should be called
 * before binding, and any exception while binding is printed and the row skipped.
 */
package com.rd.buildeducationxzteacher.ui.message.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.util.GlideUtil;
import com.android.baseline.widget.calendar.util.DateUtils;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.model.UserInfo;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

/**
 * Description:聊天记录搜索适配器
 */
public class RongChatHistoryAdapter extends AppCommonAdapter<Message> {

    /**
     * Search term to highlight; null or empty turns highlighting off.
     */
    private String mKeyWord;

    private String targetUserName;

    private String toChatAvatar;

    /**
     * Member list searched only by getUserName.
     */
    private List<UserInfo> userInfos;

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_chat_history;
    }

    public RongChatHistoryAdapter(Context context) {
        super(context);
    }

    public void setTargetUserName(String targetUserName) {
        this.targetUserName = targetUserName;
    }

    public void setToChatAvatar(String toChatAvatar) {
        this.toChatAvatar = toChatAvatar;
    }

    public void setUserInfos(List<UserInfo> userInfos) {
        this.userInfos = userInfos;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        try {
            Message message = getItem(position);
            if (message.getContent() instanceof TextMessage) {
                TextMessage textMessage = (TextMessage) message.getContent();
                io.rong.imlib.model.UserInfo textMessageUserInfo = textMessage.getUserInfo();
                Uri uri = null;
                String name = "";
                if (textMessageUserInfo != null) {
                    uri = textMessageUserInfo.getPortraitUri();
                    name = textMessageUserInfo.getName();
                }
                // Without a portrait on the message, toChatAvatar is parsed instead; Uri.parse
                // throws on null, which the catch would turn into a skipped row.
                uri = uri == null ? Uri.parse(toChatAvatar) : uri;
                name = TextUtils.isEmpty(name) ? targetUserName : name;

                GlideUtil.loadAvatarRounded(uri.toString(), (ImageView) holder.getView(R.id.iv_avator));
                holder.setText(R.id.tv_name, name);
                holder.setText(R.id.tv_date, DateUtils.longToString(message.getReceivedTime(), "yyyy/MM/dd"));
                String content = textMessage.getContent();

                if (!TextUtils.isEmpty(mKeyWord)) {
                    if (content.contains(mKeyWord)) {
                        String str_f = "";
                        String str_e = "";
                        // Only the first occurrence is split out. Example: content "abcab" with
                        // keyword "b" gives prefix "a" and suffix "cab", so the row reads a,
                        // highlighted b, then cab. A keyword at index 0 leaves the prefix empty.
                        if (content.indexOf(mKeyWord) > 0) {
                            str_f = content.substring(0, content.indexOf(mKeyWord));
                        }
                        str_e = content.substring(content.indexOf(mKeyWord) + mKeyWord.length(), content.length());

                        // 消息文本需转义后再拼入 HTML
                        String str_m = "";
                        if (!TextUtils.isEmpty(str_f)) {
                            str_m = str_m + TextUtils.htmlEncode(str_f);
                        }
                        str_m = str_m + "<font color=\"#5c8fd9\">" + TextUtils.htmlEncode(mKeyWord) + "</font>";
                        if (!TextUtils.isEmpty(str_e)) {
                            str_m = str_m + TextUtils.htmlEncode(str_e);
                        }
                        holder.setText(R.id.tv_content, Html.fromHtml(str_m));
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the member whose chat ID, built by getRongToChatUserId from user ID and role, equals
     * senterId; returns null for a null or empty list or no match.
     */
    private UserInfo getUserName(String senterId) {
        if (!(userInfos == null) && userInfos.size() > 0) {
            for (UserInfo userInfo : userInfos) {
                String rongChatUserId = MyDroid.getsInstance().getRongToChatUserId(userInfo.getUserID(), userInfo.getuRole());
                if (senterId.equals(rongChatUserId)) {
                    return userInfo;
                }
            }
        }
        return null;
    }

    public void setKeyWord(String keyWord) {
        this.mKeyWord = keyWord;
    }
}
