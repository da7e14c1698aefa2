/*
 * Binds users to selectable rows that show an avatar, a name and a selection mark, and reports row
 * taps by position to an OnItemClickListener. The mark only mirrors each UserInfo's isSelected
 * flag, so the listener must change that flag and refresh the list for a tap to show.
 */
package com.rd.buildeducationxzteacher.ui.messagenew.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.UserInfo;

import java.util.List;

public class GroupMemberDeleteAdapter extends CommonAdapter<UserInfo> {

    private Context mContext;
    private OnItemClickListener itemClickListener;

    public GroupMemberDeleteAdapter(Context context, List<UserInfo> mData, int mItemLayoutId) {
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
            // Role "0" picks between mine_pic_fat and mine_pic_mam, and other roles pick a teacher
            // image. Sex "0" chooses the first image of each pair, which is used both as
            // placeholder and as error image.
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
            // When a relationship is set, the row shows the relationship followed by the name in
            // full-width brackets: relationship "A" and name "B" give "A（B）". An empty or null
            // relationship shows the name alone.
            if (TextUtils.isEmpty(headInfo.getChildRelationship())) {
                holder.setText(R.id.tv_name, headInfo.getUserName());
            } else {
                holder.setText(R.id.tv_name, headInfo.getChildRelationship() + "（" + headInfo.getUserName() + "）");
            }
            // The mark is made visible on every bind, whatever state the recycled row had before.
            holder.setVisible(R.id.iv_select, View.VISIBLE);
            holder.setSelected(R.id.iv_select, headInfo.isSelected());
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
