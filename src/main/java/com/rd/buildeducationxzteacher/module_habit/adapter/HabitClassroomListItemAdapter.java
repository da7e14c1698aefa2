/*
 * Binds one group's habit behaviors into rows that show the name, a participant caption and an
 * icon, and reports taps on a row's container, with the row's position, to an OnItemClickListener.
 * HabitClassroomListAdapter creates one of these per group and relays the taps upward along with
 * the group index.
 */
package com.rd.buildeducationxzteacher.module_habit.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.bumptech.glide.Glide;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.HabitBehavior;

import java.util.List;

/**
 * 习惯课堂 子列表
 */
public class HabitClassroomListItemAdapter extends CommonAdapter<HabitBehavior> {
    private Context mContext;
    private OnItemClickListener itemCliclkListener;

    public HabitClassroomListItemAdapter(Context context, List<HabitBehavior> list, int layoutId) {
        super(context, list, layoutId);
        this.mContext = context;
    }


    public void setItemCliclkListener(OnItemClickListener listener) {
        this.itemCliclkListener = listener;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            HabitBehavior habitBehavior = getItem(position);

            holder.setText(R.id.tv_habit_classroom_item_title, habitBehavior.getName());
            // The caption is built by concatenation, so a count of 5 yields "已参加5人".
            holder.setText(R.id.tv_habit_classroom_item_content, "已参加" + habitBehavior.getParticipatePerson() + "人");

            ImageView ivPic = (ImageView) holder.getView(R.id.iv_habit_classroom_item_pic);
            // Glide shows the class icon placeholder while loading and when loading fails, and
            // dontAnimate skips the crossfade.
            Glide.with(mContext)
                    .load(habitBehavior.getIcon())
                    .placeholder(R.mipmap.habit_task_mask_class_icon_01)
                    .error(R.mipmap.habit_task_mask_class_icon_01)
                    .dontAnimate()
                    .into(ivPic);

            // Setting the listener on each bind replaces the one left on a recycled row, so the
            // handler reports this bind's position.
            holder.setOnClickListener(R.id.rl_habit_classroom_item, new View.OnClickListener() {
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


}
