/*
 * Binds users to rows that show an avatar, a name and a mute label, and reports row taps by
 * position to an OnItemClickListener. The signed-in user's own row is labelled "我". Other rows
 * show "取消禁言" when the member is forbidden and "禁言" otherwise. Changing the mute state is left to
 * the listener, which must update the data and refresh the list for the label to change.
 */
package com.rd.buildeducationxzteacher.ui.messagenew.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.UserInfo;

import java.util.List;

public class GroupForbiddenWordAdapter extends CommonAdapter<UserInfo> {

    private Context mContext;
    private OnItemClickListener itemClickListener;

    public GroupForbiddenWordAdapter(Context context, List<UserInfo> mData, int mItemLayoutId) {
        super(context, mData, mItemLayoutId);
        this.mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            final UserInfo headInfo = getItem(position);
            RoundedImageView ivIcon = holder.getView(R.id.iv_head);
            // Placeholder and error image: role "0" picks between mine_pic_fat and mine_pic_mam,
            // and any other role picks between the two teacher images. Sex "0" chooses the first
            // image of each pair.
            int placeHead;
            if ("0".equals(headInfo.getuRole())) {
                if ("0".equals(headInfo.getUserSex())) {
                    placeHead = R.mipmap.mine_pic_fat;
                } else {
                    placeHead = R.mipmap.mine_pic_mam;
                }
            } else {
                if ("0".equals(headInfo.getUserSex())) {
                    placeHead = R.mipmap.mine_pic_teacher_male;
                } else {
                    placeHead = R.mipmap.mine_pic_teacher_female;
                }
            }
            Glide.with(mContext).load(headInfo.getHeadAddress()).placeholder(placeHead).error(placeHead).dontAnimate().into(ivIcon);
            holder.setText(R.id.tv_name, headInfo.getUserName());
            final TextView tvForBidden = holder.getView(R.id.tv_forbidden);

            // The signed-in user's row gets a fixed black "我" label instead of the mute text. The
            // click listener below is still attached, so taps on this row also reach the listener.
            if (headInfo.getUserID().equals(MyDroid.getsInstance().getUserInfo().getUserID())) {
                tvForBidden.setText("我");
                tvForBidden.setTextColor(ContextCompat.getColor(mContext, R.color.main_black_color));
            } else {
                if (headInfo.isForbidden()) {
                    tvForBidden.setText("取消禁言");
                    tvForBidden.setTextColor(ContextCompat.getColor(mContext, R.color.orange_text));
                } else {
                    tvForBidden.setText("禁言");
                    tvForBidden.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                }
            }
            // The position is captured when the row is bound and passed to the listener unchanged.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
