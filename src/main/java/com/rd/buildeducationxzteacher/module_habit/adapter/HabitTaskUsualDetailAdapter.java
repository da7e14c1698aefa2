/*
 * Shows the resource types of a usual task and forwards taps on the row container to an optional
 * listener. Each row's title colour, large picture, small picture and label come from a numeric
 * type code. The caller supplies the list and the layout id. Each item's code is read as a string
 * and parsed to an int before styling.
 */
package com.rd.buildeducationxzteacher.module_habit.adapter;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.HabitResourceType;

import java.util.List;

public class HabitTaskUsualDetailAdapter extends CommonAdapter<HabitResourceType> {

    private Context mContext;
    private OnItemClickListener itemCliclkListener;

    public HabitTaskUsualDetailAdapter(Context context, List<HabitResourceType> data, int layoutId) {
        super(context, data, layoutId);
        this.mContext = context;
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        try {
            // A code that is not a number throws NumberFormatException here. The catch then also
            // skips the click listener, because it is attached only after styling succeeds.
            setResourceType(holder, Integer.parseInt(getItem(position).getResourceType()));
            holder.setOnClickListener(R.id.rl_usual_item, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemCliclkListener != null) {
                        itemCliclkListener.onItemClick(view, position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each case sets all four properties, so a recycled row is fully restyled. A code outside 1 to
     * 5 matches no case and leaves the row showing what it had before. For example, "3" parses to
     * 3 and gets the pic images, habit_usual_font_3 and the picture atlas label.
     */
    private void setResourceType(ViewHolder holder, int resourceType) {
        switch (resourceType) {
//            1：视频，2：儿歌，3：图谱，4：故事，5：课程
            case 1:
                // The colour resource numbers do not follow the type code: type 1 uses
                // habit_usual_font_5 and type 5 uses habit_usual_font_1.
                holder.setTextColor(R.id.tv_usual_item_title, ContextCompat.getColor(mContext, R.color.habit_usual_font_5));
                holder.setImageResource(R.id.tv_usual_item_pic, R.mipmap.habit_task_usual_bg_video);
                holder.setImageResource(R.id.tv_usual_item_pic_small, R.mipmap.habit_task_usual_bg_video_01);
                holder.setText(R.id.tv_usual_item_title, "视频");
                break;
            case 2:
                holder.setTextColor(R.id.tv_usual_item_title, ContextCompat.getColor(mContext, R.color.habit_usual_font_2));
                holder.setImageResource(R.id.tv_usual_item_pic, R.mipmap.habit_task_usual_bg_music);
                holder.setImageResource(R.id.tv_usual_item_pic_small, R.mipmap.habit_task_usual_bg_music_01);
                holder.setText(R.id.tv_usual_item_title, "儿歌");
                break;
            case 3:
                holder.setTextColor(R.id.tv_usual_item_title, ContextCompat.getColor(mContext, R.color.habit_usual_font_3));
                holder.setImageResource(R.id.tv_usual_item_pic, R.mipmap.habit_task_usual_bg_pic);
                holder.setImageResource(R.id.tv_usual_item_pic_small, R.mipmap.habit_task_usual_bg_pic_01);
                holder.setText(R.id.tv_usual_item_title, "图谱");
                break;
            case 4:
                holder.setTextColor(R.id.tv_usual_item_title, ContextCompat.getColor(mContext, R.color.habit_usual_font_4));
                // The story case uses the _01 image for the large picture and the _02 image for
                // the small one, whereas the other cases use an unsuffixed large image.
                holder.setImageResource(R.id.tv_usual_item_pic, R.mipmap.habit_task_usual_bg_story_01);
                holder.setImageResource(R.id.tv_usual_item_pic_small, R.mipmap.habit_task_usual_bg_story_02);
                holder.setText(R.id.tv_usual_item_title, "故事");
                break;
            case 5:
                holder.setTextColor(R.id.tv_usual_item_title, ContextCompat.getColor(mContext, R.color.habit_usual_font_1));
                holder.setImageResource(R.id.tv_usual_item_pic, R.mipmap.habit_task_usual_bg_curriculum);
                holder.setImageResource(R.id.tv_usual_item_pic_small, R.mipmap.habit_task_usual_icon_curriculum_book);
                holder.setText(R.id.tv_usual_item_title, "课程");
                break;
        }
    }
}
