/*
 * Lists students with an avatar, name, task count, star count and punch count, and forwards a tap
 * anywhere on a row to an optional listener with that row's position. AppCommonAdapter inflates
 * the layout named by getLayoutId and calls onBindViewHolder, so this class only fills in the
 * views.
 */
package com.rd.buildeducationxzteacher.module_habit.adapter;

import android.content.Context;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.HabitStudent;

public class HabitStudentListAdapter extends AppCommonAdapter<HabitStudent> {

    private Context mContext;
    private OnItemClickListener itemCliclkListener;

    public HabitStudentListAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_habit_student_list_layout;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        try {
            HabitStudent student = getItem(position);
            // The cast requires iv_user_icon in the layout to be a RoundedImageView; otherwise it
            // throws, and the catch below ends binding for the row.
            RoundedImageView iv_avatar = (RoundedImageView) holder.getView(R.id.iv_user_icon);
            // Sex "0" picks the son avatar and any other value picks the daughter one, both while
            // loading and on failure. A missing sex value also picks the daughter one.
            Glide.with(mContext).load(student.getPicUrls())
                    .placeholder("0".equals(student.getSex()) ? R.mipmap.mine_pic_son : R.mipmap.mine_pic_daughter)
                    .error("0".equals(student.getSex()) ? R.mipmap.mine_pic_son : R.mipmap.mine_pic_daughter)
                    .dontAnimate().into(iv_avatar);
            // The counts go to setText exactly as the model returns them, with no conversion.
            holder.setText(R.id.tv_name, student.getStudentName());
            holder.setText(R.id.tv_task, student.getTaskNum());
            holder.setText(R.id.tv_star, student.getStarNum());
            holder.setText(R.id.tv_count, student.getPunchNum());

            // The listener goes on the whole item view rather than on a child container. It is set
            // again on every bind, so a recycled row reports its new position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {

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
}
