/*
 * Lists group members on a mute-management screen. Each row has an avatar, a name, a mute button
 * and a swipe-revealed remove action. The logged-in user's own row, identified by the user
 * captured in the constructor, shows 我 and allows no action. For other members the button either
 * mutes after a confirmation or unmutes at once, depending on their status, and the remove action
 * asks for confirmation. Every action hands a one-element list of id and role to the registered
 * OnMuteClickListener.
 */
package com.rd.buildeducationxzteacher.ui.message.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.model.PostUserInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.view.EasySwipeMenuLayout;
import com.rd.buildeducationxzteacher.util.MaterialDialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 文件描述：群禁言列表
 */
public class GroupMuteAdapter extends AppCommonAdapter<UserInfo> {

    /**
     * Read once at construction, so a later change of the logged-in user is not seen by this
     * adapter.
     */
    private UserInfo loginUserInfo;

    public GroupMuteAdapter(Context context) {
        super(context);
        loginUserInfo = MyDroid.getsInstance().getUserInfo();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final UserInfo userInfo = getItem(position);
        ImageView iv_avator = (ImageView) holder.getView(R.id.iv_avator);
        GlideUtil.loadAvatarRounded(userInfo.getHeadAddress(), iv_avator);
        holder.setText(R.id.tv_name, userInfo.getUserName());
        TextView tv_mute = (TextView) holder.getView(R.id.tv_mute);
        EasySwipeMenuLayout easy_swipe = (EasySwipeMenuLayout) holder.getView(R.id.easy_swipe);
        // Members are compared by user id, so getUserID must not be null for any listed member.
        if (userInfo.getUserID().equals(loginUserInfo.getUserID())) {
            tv_mute.setText("我");
            tv_mute.setEnabled(false);
            tv_mute.setTextColor(Color.parseColor("#666666"));
            // Both swipe directions are disabled so the own row offers no remove action.
            easy_swipe.setCanLeftSwipe(false);
            easy_swipe.setCanRightSwipe(false);
        } else {
            tv_mute.setEnabled(true);
            tv_mute.setTextColor(Color.parseColor("#469edb"));
            // Status "1" means the member is already muted. Because the constant comes first in
            // equals, any other value, including null, counts as not muted.
            if ("1".equals(userInfo.getGroupNoSpeakStatus())) {
                //已经被禁言
                tv_mute.setText("取消禁言");
                // Unmuting calls the listener directly, without the confirmation dialog that
                // muting and removal go through.
                holder.setOnClickListener(R.id.tv_mute, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<PostUserInfo> uIds = new ArrayList<>();
                        uIds.add(new PostUserInfo(userInfo.getUserID(), userInfo.getuRole()));
                        if (onMuteClickListener != null) {
                            onMuteClickListener.onUMuteClick(uIds);
                        }
                    }
                });
            } else {
                tv_mute.setText("禁言");
                holder.setOnClickListener(R.id.tv_mute, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The mute callback is passed into getConfirmDialog, so onMuteClick runs
                        // from that dialog rather than from the button tap itself.
                        MaterialDialogUtil.getConfirmDialog(mContext, mContext.getResources().getString(R.string.msg_mute_confirm), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                List<PostUserInfo> uIds = new ArrayList<>();
                                uIds.add(new PostUserInfo(userInfo.getUserID(), userInfo.getuRole()));
                                if (onMuteClickListener != null) {
                                    onMuteClickListener.onMuteClick(uIds);
                                }
                            }
                        });
                    }
                });
            }

            // For other members only left swipe is enabled. The remove action is bound to
            // R.id.right.
            easy_swipe.setCanLeftSwipe(true);
            easy_swipe.setCanRightSwipe(false);
            holder.setOnClickListener(R.id.right, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirmation text is the group_mute_remove_msg format string filled with
                    // the member's name.
                    MaterialDialogUtil.getConfirmDialog(mContext, String.format(mContext.getResources().getString(R.string.group_mute_remove_msg), userInfo.getUserName()), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<PostUserInfo> uIds = new ArrayList<>();
                            uIds.add(new PostUserInfo(userInfo.getUserID(), userInfo.getuRole()));
                            if (onMuteClickListener != null) {
                                onMuteClickListener.onRemoveClick(uIds);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Optional. Every callback checks it for null, so with no listener set the buttons show at
     * most a dialog.
     */
    private OnMuteClickListener onMuteClickListener;

    public void setOnMuteClickListener(OnMuteClickListener onMuteClickListener) {
        this.onMuteClickListener = onMuteClickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_group_memeber_mute;
    }

    /**
     * Each method receives a list holding the single member acted on, as a PostUserInfo built from
     * that member's user id and role.
     */
    public interface OnMuteClickListener {
        void onMuteClick(List<PostUserInfo> uId);

        void onUMuteClick(List<PostUserInfo> uId);

        void onRemoveClick(List<PostUserInfo> uId);
    }
}
