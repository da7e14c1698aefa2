/*
 * Binds colleague rows in a list: a Glide-loaded avatar with a sex-based default picture, the
 * name, the post title and a selection mark. The mark shows only while group-chat or send-notify
 * mode is on, and its selected state follows each item's checked flag. A row tap goes to the
 * listener set with setOnItemClickListener, which receives the view and the bound position.
 */
package com.rd.buildeducationxzteacher.ui.addressbooknew.adapter;

import android.content.Context;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.ColleagueInfo;

import java.util.List;

public class AddressColleagueAdapter extends CommonAdapter<ColleagueInfo> {
    private Context mContext;
    private OnItemClickListener itemClickListener;
    private boolean isGroupChat = false;
    private boolean isSendNotify = false;

    public AddressColleagueAdapter(Context context, List<ColleagueInfo> data, int layoutId) {
        super(context, data, layoutId);
        this.mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // Any exception while binding is printed and swallowed, and the row keeps whatever was set
        // before the failure.
        try {
            ColleagueInfo colleagueInfo = getItem(position);
            RoundedImageView ivColleague = holder.getView(R.id.iv_colleague);
            int drawable;
            // Sex "0" picks the male default picture and any other value the female one. A null
            // sex also gets the female one.
            if ("0".equals(colleagueInfo.getUserSex())) {
                drawable = R.mipmap.mine_pic_teacher_male;
            } else {
                drawable = R.mipmap.mine_pic_teacher_female;
            }
            // The same default picture serves as both placeholder and error image, so a missing or
            // failing head address still shows the sex-based picture.
            Glide.with(getContext()).load(colleagueInfo.getHeadAddress()).placeholder(drawable)
                    .error(drawable).dontAnimate().into(ivColleague);
            holder.setText(R.id.tv_colleague_name, colleagueInfo.getUserName());
            holder.setText(R.id.tv_position, colleagueInfo.getPostName());
            // Either flag turns the mark on, and with both off it is GONE and takes no space.
            holder.setVisible(R.id.iv_select, isGroupChat || isSendNotify ? View.VISIBLE : View.GONE);
            holder.setSelected(R.id.iv_select, colleagueInfo.isChecked());
            // The position is captured when the row is bound, so a tap reports the position from
            // this holder's latest bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each setter redraws every row so the mark's visibility changes at once.
     */
    public void setGroupChat(boolean groupChat) {
        isGroupChat = groupChat;
        notifyDataSetChanged();
    }

    public void setSendNotify(boolean sendNotify) {
        isSendNotify = sendNotify;
        notifyDataSetChanged();
    }
}
