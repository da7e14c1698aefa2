/*
 * Binds chat-history search results into list rows: each text message shows its sender's name,
 * avatar and date, and its text with the search keyword coloured. Sender details come from a
 * member list given through setAllMemberList, matched by converting each member's ID into the chat
 * ID format; the keyword comes from setKeyWord. Both setters only store values, so the caller
 * refreshes the adapter for a change to show. Row clicks are passed by position to the listener
 * given through setOnItemClickListener.
 */
package com.rd.buildeducationxzteacher.ui.messagenew.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.widget.calendar.util.DateUtils;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.UserInfo;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

public class HistoryMessageSearchAdapter extends CommonAdapter<Message> {

    private Context mContext;
    private OnItemClickListener itemClickListener;
    /**
     * Members searched by getUserInfo; when null or empty, no row gets a name or avatar.
     */
    private List<UserInfo> allMemberList;
    /**
     * Starts empty, which turns highlighting off until setKeyWord gives a value.
     */
    private String mKeyWord = "";

    public HistoryMessageSearchAdapter(Context context, List<Message> list, int itemLayoutID) {
        super(context, list, itemLayoutID);
        this.mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public List<UserInfo> getAllMemberList() {
        return allMemberList;
    }

    public void setAllMemberList(List<UserInfo> allMemberList) {
        this.allMemberList = allMemberList;
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, final int position) {
        super.onBindViewHolder(vh, position);
        try {
            Message message = getItem(position);
            // Rows for any other content type get no text set at all, but still receive the click
            // listener below.
            if (message.getContent() instanceof TextMessage) {
                TextMessage textMessage = (TextMessage) message.getContent();
                UserInfo userInfo = getUserInfo(message.getSenderUserId());
                if (userInfo != null) {
                    // Shows the plain user name when the relationship is empty; otherwise
                    // relationship "A" and name "B" give "A（B）" with full-width brackets.
                    vh.setText(R.id.tv_name_relationship, TextUtils.isEmpty(userInfo.getChildRelationship()) ? userInfo.getUserName() : userInfo.getChildRelationship() + "（" + userInfo.getUserName() + "）");
                    // Default avatar chosen by role and sex; it is both the placeholder and the
                    // error image, so a missing or failing head address still shows one of these
                    // four pictures.
                    int child_head = R.mipmap.mine_pic_fat;
                    // Role "0" picks between mine_pic_fat and mine_pic_mam by sex "0"; every other
                    // role picks between the two teacher images.
                    if ("0".equals(userInfo.getuRole())) {
                        if ("0".equals(userInfo.getUserSex())) {
                            child_head = R.mipmap.mine_pic_fat;
                        } else {
                            child_head = R.mipmap.mine_pic_mam;
                        }
                    } else {
                        if ("0".equals(userInfo.getUserSex())) {
                            child_head = R.mipmap.mine_pic_teacher_male;
                        } else {
                            child_head = R.mipmap.mine_pic_teacher_female;
                        }
                    }
                    RoundedImageView imageView = (RoundedImageView) vh.getView(R.id.iv_head);
                    Glide.with(mContext)
                            .load(userInfo.getHeadAddress())
                            .placeholder(child_head)
                            .error(child_head)
                            .dontAnimate()
                            .into(imageView);
                }
                String content = textMessage.getContent();
                // Only the first occurrence is highlighted, e.g. "abcXdefX" with keyword "X" gives
                // "abc<font…>X</font>defX". Content is only highlighted when the keyword is non-empty
                // and found.
                if (!TextUtils.isEmpty(mKeyWord) && content.contains(mKeyWord)) {
                    String textBefore = "";
                    String textAfter = "";
                    // indexOf is 0 when the content starts with the keyword, which leaves
                    // textBefore empty; content "hello" with keyword "ll" gives textBefore "he".
                    if (content.indexOf(mKeyWord) > 0) {
                        textBefore = content.substring(0, content.indexOf(mKeyWord));
                    }
                    // Everything after the first match: "o" for "hello" with "ll", and an empty
                    // string when the keyword ends the content.
                    textAfter = content.substring(content.indexOf(mKeyWord) + mKeyWord.length(), content.length());
                    // highlight the first occurrence of the keyword
                    String html = "";
                    if (!TextUtils.isEmpty(textBefore)) {
                        html += textBefore;
                    }
                    html += "<font color=\"#5c8fd9\">" + mKeyWord + "</font>";
                    if (!TextUtils.isEmpty(textAfter)) {
                        html += textAfter;
                    }
                    // Html.fromHtml turns the font tag into coloured text for the keyword.
                    vh.setText(R.id.tv_content, Html.fromHtml(html));
                } else {
                    vh.setText(R.id.tv_content, content);
                }
                vh.setText(R.id.tv_date, DateUtils.longToString(message.getReceivedTime(), "yyyy/MM/dd"));
            }
            // position is captured at bind time, so the listener gets the index this row had when
            // it was last bound.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });

        } catch (Exception e) {
            // An exception thrown while binding is printed, and the row keeps whatever was set up
            // to that point.
            e.printStackTrace();
        }
    }

    /**
     * Linear scan returning the first member whose user ID and role convert to the sender's chat
     * ID; returns null when the list is null, empty or has no match.
     */
    private UserInfo getUserInfo(String sUserId) {
        if (allMemberList != null && allMemberList.size() > 0) {
            for (UserInfo userInfo : allMemberList) {
                if (sUserId.equals(MyDroid.getsInstance().getRongToChatUserId(userInfo.getUserID(), userInfo.getuRole()))) {
                    return userInfo;
                }
            }
        }
        return null;
    }

    /**
     * Does not refresh the list; rows pick up the new keyword the next time they are bound.
     */
    public void setKeyWord(String keyWord) {
        mKeyWord = keyWord;
    }
}
