/*
 * Binds a list of habit courses to rows that show each course's name and icon, and forwards taps
 * on a row's item container to an optional listener along with the row's position. The caller
 * supplies the data list and the row layout id through the constructor, and the base adapter
 * inflates that layout and supplies the view holder.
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
import com.rd.buildeducationxzteacher.model.HabitCourse;

import java.util.List;

public class HabitHomeCustomClassroomAdapter extends CommonAdapter<HabitCourse> {

    private Context mContext;
    /**
     * Optional, and read when a tap happens rather than at bind time, so it can be set or replaced
     * after rows are already bound.
     */
    private OnItemClickListener itemCliclkListener;

    public HabitHomeCustomClassroomAdapter(Context context, List<HabitCourse> data, int layoutId) {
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
            final HabitCourse course = getItem(position);
            holder.setText(R.id.tv_name, course.getName());
            ImageView mIcon = (ImageView) holder.getView(R.id.iv_icon);
            // The icon loads asynchronously with the Context passed to the constructor, with no
            // placeholder or error image set.
            Glide.with(mContext).load(course.getIcon()).into(mIcon);

            holder.setOnClickListener(R.id.ll_cumtom_classroom_item, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemCliclkListener != null) {
                        itemCliclkListener.onItemClick(view, position);
                    }
                }
            });
        } catch (Exception e) {
            // Any failure while binding, such as a null item, is printed and ends the remaining
            // steps for that row only.
            e.printStackTrace();
        }
    }

}
