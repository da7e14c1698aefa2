/*
 * Shows recent chat conversations in the contact layout, taking each row's name and avatar from
 * lookups the caller supplies: an address book map keyed by user id for private chats, and a group
 * list matched by chat group id for group chats. Each setter stores its data and refreshes the
 * list when that data has content, so rows bound before it arrives are redrawn. Binding also
 * stores the resolved group or contact back on the ChatConversation item. Tapping a row either
 * opens the chat or, in forwarding mode, posts a TranspondEven on EventBus and finishes the
 * hosting Activity.
 */
package com.rd.buildeducationxzteacher.ui.addressbook.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.TranspondEven;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.model.AddressBookDetail;
import com.rd.buildeducationxzteacher.model.AllGroupInfo;
import com.rd.buildeducationxzteacher.model.ChatConversation;
import com.rd.buildeducationxzteacher.model.ChatGroupInfo;
import com.rd.buildeducationxzteacher.util.StringUtils;

import io.rong.imkit.RongContext;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class RecentAdapter extends AppCommonAdapter<ChatConversation> {

    /**
     * Keyed by user id. Private rows whose target id has no entry here are hidden.
     */
    private Map<String, AddressBookDetail> addressBookInfos;

    private List<ChatGroupInfo> chatGroupInfos;

    private List<AllGroupInfo> groupInfo;

    /**
     * When true, a tap forwards to the tapped conversation instead of opening it.
     */
    private boolean isTranspond;

    public RecentAdapter(Context context,boolean isTranspond) {
        super(context);
        this.isTranspond = isTranspond;
    }

    public void setAddressBookInfos(Map<String, AddressBookDetail> addressBookInfos) {
        this.addressBookInfos = addressBookInfos;
        // A null or empty map triggers no refresh, so rows keep what they showed.
        if (addressBookInfos != null && addressBookInfos.size() > 0) {
            notifyDataSetChanged();
        }
    }

    public void setChatGroupInfos(List<ChatGroupInfo> chatGroupInfos) {
        this.chatGroupInfos = chatGroupInfos;
        // Unlike the other two setters, an empty list still triggers a refresh.
        if (chatGroupInfos != null) {
            notifyDataSetChanged();
        }
    }


    public void setGroupInfos(List<AllGroupInfo> groupInfo) {
        this.groupInfo = groupInfo;
        if (groupInfo != null && groupInfo.size() > 0) {
            notifyDataSetChanged();
        }
    }


    /**
     * Scans the keys comparing each with equals. Returns null when the map is null, empty or lacks
     * the id; userId must not be null.
     */
    public AddressBookDetail getTheSameUserInfo(String userId) {
        if (addressBookInfos != null && addressBookInfos.size() > 0) {
            for (String key : addressBookInfos.keySet()) {
                if (userId.equals(key)) {
                    return addressBookInfos.get(key);
                }
            }
            return null;
        }
        return null;
    }


    /**
     * Returns the first group whose chat group id equals the given id. Returns null when the list
     * is null, empty or has no match.
     */
    public AllGroupInfo getTheSameGroupInfo(String chatGroupID) {
        if (groupInfo != null && groupInfo.size() > 0) {
            for (int i = 0; i < groupInfo.size(); i++) {
                if (chatGroupID.equals(groupInfo.get(i).getChatGroupID())) {
                    return groupInfo.get(i);
                }
            }
            return null;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ImageView iv_avator = (ImageView) holder.getView(R.id.iv_avator);
        ImageView iv_avator_group = (ImageView) holder.getView(R.id.iv_avator_group);
        // Each bind first hides both avatars, the checkbox and the relationship label and shows
        // the row content, so state left by an earlier row does not carry over when the holder is
        // reused.
        iv_avator_group.setVisibility(View.GONE);
        iv_avator.setVisibility(View.GONE);
        holder.setVisible(R.id.chk_single, false);
        holder.setVisible(R.id.tv_relationship, false);
        holder.setVisible(R.id.ll_content, View.VISIBLE);
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        ChatConversation data = getItem(position);
        // Items without a Rong conversation get no name or click handling here.
        if (data.getRongConversation() != null) {
            final Conversation rongConversation = data.getRongConversation();
            final String toChatUserId = rongConversation.getTargetId();
            if (rongConversation.getConversationType() == Conversation.ConversationType.GROUP) {
                iv_avator_group.setVisibility(View.VISIBLE);
                iv_avator.setVisibility(View.GONE);
                iv_avator_group.setImageResource(R.mipmap.icon_qun);
                // The name from the Rong cache is used only when the supplied group list has no
                // entry for this id.
                Group info = RongContext.getInstance().getGroupInfoFromCache(toChatUserId);
                String groupName = "";
                if (info != null) {
                    groupName = info.getName();
                }
                AllGroupInfo allGroupInfo = getTheSameGroupInfo(toChatUserId);
                // With no match in the group list, a new AllGroupInfo is built from the cached
                // name and the target id, so both the row and the stored item have a group.
                if (allGroupInfo == null) {
                    allGroupInfo = new AllGroupInfo();
                    allGroupInfo.setChatGroupName(groupName);
                    allGroupInfo.setChatGroupID(toChatUserId);
                }
                tv_name.setText(StringUtils.toString(allGroupInfo.getChatGroupName()));
                data.setAllGroupInfo(allGroupInfo);

                holder.setOnClickListener(R.id.ll_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isTranspond){
                            // The name is read from the view at click time, which is the text set
                            // during this bind.
                            EventBus.getDefault().post(new TranspondEven(Conversation.ConversationType.GROUP,toChatUserId,tv_name.getText().toString()));
                            finishActivity();
                        } else {
                            ActivityHelper.startRongChatGroupActivity(toChatUserId, tv_name.getText().toString());
                        }
                    }
                });

            } else {//PRIVATE 类型
                iv_avator_group.setVisibility(View.GONE);
                iv_avator.setVisibility(View.VISIBLE);
                //从通讯录中取
                AddressBookDetail detail = getTheSameUserInfo(toChatUserId);
                String theName = "";
                String icon = "";
                if (detail != null) {
                    // Role "0" is a parent. A non-empty head address shows the avatar; otherwise
                    // the relationship label takes its place.
                    if ("0".equals(detail.getuRole())) {//家长
                        if (!TextUtils.isEmpty(detail.getHeadAddress())) {
                            holder.setVisible(R.id.tv_relationship, false);
                            holder.setVisible(R.id.iv_avator, true);
                            GlideUtil.loadAvatarCircle(detail.getHeadAddress(), iv_avator);
                        } else {
                            holder.setVisible(R.id.tv_relationship, true);
                            holder.setVisible(R.id.iv_avator, false);
                        }
                        //有备注 只显示备注信息 没有备注的情况下 XXX(学生姓名) + 关系
                        if (!TextUtils.isEmpty(detail.getRemarkName())) {
                            theName = detail.getRemarkName();
                        } else {
                            // The child name and relationship are joined with no separator, e.g.
                            // "Lily" and "mother" give "Lilymother".
                            if (!TextUtils.isEmpty(detail.getChildRelationship())) {
                                theName = StringUtils.toString(detail.getChildInfo().getChildName()) + StringUtils.toString(detail.getChildRelationship());
                            } else {
                                // With no relationship the label would be empty, so the avatar is
                                // shown and loaded even when the head address is empty.
                                holder.setVisible(R.id.tv_relationship, false);
                                holder.setVisible(R.id.iv_avator, true);
                                theName = detail.getUserName();
                                GlideUtil.loadAvatarCircle(detail.getHeadAddress(), iv_avator);
                            }
                        }
                        // Runs for every parent whichever branch ran above, so the label text
                        // matches this contact even while hidden.
                        holder.setText(R.id.tv_relationship, StringUtils.toString(detail.getChildRelationship()));
                    } else if ("1".equals(detail.getuRole())) {//老师
                        GlideUtil.loadAvatarCircle(detail.getHeadAddress(), iv_avator);
                        holder.setVisible(R.id.iv_avator, true);
                        holder.setVisible(R.id.tv_relationship, false);
                        if (!TextUtils.isEmpty(detail.getChildRelationship())) {
                            theName = StringUtils.toString(detail.getChildInfo().getChildName()) + StringUtils.toString(detail.getChildRelationship());
                        } else {
                            theName = detail.getUserName();
                        }

                    }
                } else {//info为空 详情里没有这个人信息 不显示
                    // A contact missing from the address book gets an empty detail, and its row
                    // content is hidden.
                    detail = new AddressBookDetail();
                    detail.setUserName("");
                    holder.setVisible(R.id.ll_content, View.GONE);
                }
                // Any role other than "0" or "1" leaves the name empty and the views in their
                // reset state; the detail is stored on the item in every case.
                data.setAddressBookDetail(detail);
                icon = detail.getHeadAddress();
                tv_name.setText(theName);
                // Copied into an effectively final local so the click handler can capture it.
                String finalIcon1 = icon;
                holder.setOnClickListener(R.id.ll_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isTranspond){
                            EventBus.getDefault().post(new TranspondEven(Conversation.ConversationType.PRIVATE,toChatUserId,tv_name.getText().toString()));
                            finishActivity();
                        } else {
                            ActivityHelper.startRongChatPrivateActivity(toChatUserId, tv_name.getText().toString(), finalIcon1);
                        }
                    }
                });
            }
        }
    }

    /**
     * The screen closes only when the adapter was created with an Activity context; otherwise the
     * event is posted and nothing closes.
     */
    private void finishActivity(){
        if (mContext instanceof Activity){
            ((Activity) mContext).finish();
        }
    }

    /**
     * Group and private rows share this one contact layout.
     */
    @Override
    public int getLayoutId() {
        return R.layout.layout_contactor;
    }

}
