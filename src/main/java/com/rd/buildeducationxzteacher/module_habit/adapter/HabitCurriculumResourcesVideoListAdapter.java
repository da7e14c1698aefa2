/*
 * Lists video resources. Each row shows a name, a suggested-age caption and a cover image, and a
 * tap anywhere in the row's video container reports the row's position to the OnItemClickListener.
 */
package com.rd.buildeducationxzteacher.module_habit.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.bumptech.glide.Glide;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.HabitResource;

/**
 * 课程资源视频列表
 */

public class HabitCurriculumResourcesVideoListAdapter extends AppCommonAdapter<HabitResource> {
    private Context mContext;
    private OnItemClickListener itemCliclkListener;

    public HabitCurriculumResourcesVideoListAdapter(Context context) {
        super(context);
        this.mContext = context;
    }


    public void setItemCliclkListener(OnItemClickListener listener) {
        this.itemCliclkListener = listener;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            HabitResource habitResource = getItem(position);
            holder.setText(R.id.tv_title, habitResource.getName());
            // The caption is the fixed prefix plus the age type, joined by concatenation.
            holder.setText(R.id.tv_age, "建议年龄" + habitResource.getAgeType());
            ImageView ivVideo = (ImageView) holder.getView(R.id.iv_video);
            // Unlike the picture list, no placeholder or error image is set for the cover.
            Glide.with(mContext).load(habitResource.getVideoCover()).into(ivVideo);
            // The listener goes on the ll_video container, so a tap anywhere inside it counts, and
            // each bind replaces the listener on a recycled row.
            holder.setOnClickListener(R.id.ll_video, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time; if none is set, the tap is ignored.
                    if (itemCliclkListener != null) {
                        itemCliclkListener.onItemClick(v, position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_habit_curriculum_resources_videolist_layout;
    }
}
