/*
 * Binds the user's habit tasks to rows showing the behavior name and icon, and passes taps on the
 * row container to an optional listener together with the row position. The caller supplies the
 * data list and the row layout id, and the base adapter inflates the rows and hands each holder to
 * onBindViewHolder.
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
import com.rd.buildeducationxzteacher.model.HabitTask;

import java.util.List;

public class HabitHomeMyTaskAdapter extends CommonAdapter<HabitTask> {

    private Context mContext;
    /**
     * Set through setItemCliclkListener; while it is null, row taps do nothing.
     */
    private OnItemClickListener itemCliclkListener;

    public HabitHomeMyTaskAdapter(Context context, List<HabitTask> data, int layoutId) {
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
            final HabitTask task = getItem(position);
            holder.setText(R.id.tv_my_task_name, task.getBehaviorName());
            ImageView mMyTaskIcon = (ImageView) holder.getView(R.id.iv_my_task_ic);
            // The default image shows while the icon loads and again if the load fails.
            Glide.with(mContext).load(task.getIcon()).placeholder(R.mipmap.image_default)
                    .error(R.mipmap.image_default).into(mMyTaskIcon);

            holder.setOnClickListener(R.id.rl_habit_my_task_item, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemCliclkListener != null) {
                        // Passes the position this row had when it was last bound.
                        itemCliclkListener.onItemClick(view, position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
