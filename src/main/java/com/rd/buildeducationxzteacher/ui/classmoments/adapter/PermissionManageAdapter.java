/*
 * Binds one row per user in the permission list, showing the name, a circular avatar and a mute
 * toggle. The row for the logged-in user shows a disabled "我" label and no status. Other rows show
 * the unmute text and the "禁言中" tag when the authorization status is "0", and the mute text
 * otherwise. A tap on the toggle only passes the view and the bound position to the listener set
 * through setClickListener. That listener decides what to do. Any exception during binding is
 * printed and stops the rest of that row's binding.
 */
package com.rd.buildeducationxzteacher.ui.classmoments.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.PermissionManageInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 名    称：权限管理适配器
 */
public class PermissionManageAdapter extends CommonAdapter<PermissionManageInfo> {
    /**
     * Optional. When it is null, taps on the toggle do nothing. The click handlers read this field
     * when the tap happens, so a listener set after binding still works for rows that are already
     * bound.
     */
    private OnItemClickListener clickListener;

    /**
     * The layout is expected to hold tv_name, tv_mute, tv_mute_status and iv_avator, because
     * onBindViewHolder looks up each of these ids.
     */
    public PermissionManageAdapter(Context context, List<PermissionManageInfo> data, int layoutRes) {
        super(context, data, layoutRes);
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The base adapter binds first, and then this method fills in the permission-specific
        // views.
        super.onBindViewHolder(holder, position);
        try {
            PermissionManageInfo info = getItem(position);
            // A null user, or a null user ID at the comparison below, throws inside the try. The
            // row then keeps only what was set before the throw.
            final UserInfo userInfo = info.getUser();
            holder.setText(R.id.tv_name, userInfo.getUserName());
            TextView tvMute = (TextView) holder.getView(R.id.tv_mute);
            TextView tvMuteStatus = (TextView) holder.getView(R.id.tv_mute_status);
            //头像
            ImageView ivAvator = (ImageView) holder.getView(R.id.iv_avator);
            // Only the placeholder depends on sex. "1" picks the female image, and any other
            // value, including null, picks the male one.
            if (userInfo.getUserSex() != null && userInfo.getUserSex().equals("1")) {
                GlideUtil.loadAvatarCircle(StringUtils.toString(userInfo.getHeadAddress()), ivAvator, R.mipmap.mine_pic_teacher_female);
            } else {
                GlideUtil.loadAvatarCircle(StringUtils.toString(userInfo.getHeadAddress()), ivAvator, R.mipmap.mine_pic_teacher_male);
            }
            // The comparison is against the logged-in user held by the MyDroid singleton. Rows are
            // recycled, so every branch sets the enabled state, the colour and the status
            // visibility again.
            if (userInfo.getUserID().equals(MyDroid.getsInstance().getUserInfo().getUserID())) {
                tvMute.setText("我");
                // The self branch keeps whatever click listener a recycled row already carries.
                // Disabling the label keeps that listener from firing on this row.
                tvMute.setEnabled(false);
                tvMuteStatus.setVisibility(View.GONE);
                tvMute.setTextColor(Color.parseColor("#666666"));
            } else {
                tvMute.setEnabled(true);
                tvMute.setTextColor(Color.parseColor("#469edb"));
                // The constant comes first, so a null status falls to the else branch. For
                // example, status "0" shows "禁言中" and "取消禁言", while null or "1" shows only "禁言".
                if ("0".equals(info.getAuthorizationStatus())) {
                    tvMuteStatus.setVisibility(View.VISIBLE);
                    tvMuteStatus.setText("禁言中");
                    tvMute.setText("取消禁言");
                    // Both branches report the same view and position. The listener must read the
                    // item's authorization status itself to know whether to mute or unmute.
                    holder.setOnClickListener(R.id.tv_mute, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<String> list = new ArrayList<String>();
                            list.add(userInfo.getUserName());
                            if (clickListener != null) {
                                clickListener.onItemClick(v, position);
                            }
                        }
                    });
                } else {
                    tvMute.setText("禁言");
                    tvMuteStatus.setVisibility(View.GONE);
                    holder.setOnClickListener(R.id.tv_mute, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clickListener != null) {
                                clickListener.onItemClick(v, position);
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
