/*
 * Binds each parent row: avatar, name, phone and relationship to the child. Clicks on the row go
 * to the listener with the row position. The avatar placeholder depends on the parent's sex.
 */
package com.rd.buildeducationxzteacher.ui.center.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.bumptech.glide.Glide;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.constants.IntentConfig;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.UserInfo;

import java.util.List;

/**
 * desc:  我的家长列表适配器
 */
public class MyParentsAdapter extends CommonAdapter<UserInfo> {

    private OnItemClickListener itemCliclkListener;

    public MyParentsAdapter(Context context, List<UserInfo> data, int layoutId) {
        super(context, data, layoutId);
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            UserInfo info = getItem(position);
            ImageView imageView = (ImageView) holder.getView(R.id.item_my_parents_iv);
            // The listener must be set before a click, since the handler calls it without a check.
            holder.setOnClickListener(R.id.item_my_parents_rl, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemCliclkListener.onItemClick(v, position);
                }
            });
            //头像
            int gmResId = R.mipmap.mine_pic_fat;
            if (IntentConfig.GENDERMAN.equals(info.getUserSex())) {
                gmResId = R.mipmap.mine_pic_fat;
            } else if (IntentConfig.GENDERWOMEN.equals(info.getUserSex())) {
                gmResId = R.mipmap.mine_pic_mam;
            }
            // The gender-based image serves both as placeholder while the head image loads and as
            // the image shown if loading fails.
            Glide.with(mContext)
                    .load(info.getHeadAddress())
                    .placeholder(gmResId)
                    .error(gmResId)
                    .into(imageView);
            holder.setText(R.id.item_my_parents_name_tv, info.getUserName());
            holder.setText(R.id.item_my_parents_phone_tv, info.getUserPhone());
            holder.setText(R.id.item_my_parents_relation_tv, info.getChildRelationship());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
