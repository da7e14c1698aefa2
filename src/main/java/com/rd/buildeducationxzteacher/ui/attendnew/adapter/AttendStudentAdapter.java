/*
 * Binds AttendStudent rows, each showing an avatar, the child's name and three attendance figures:
 * attended days, on-time days and punch count. Glide loads the avatar from the head URL, and a son
 * or daughter image, chosen by sex, is shown while it loads and on failure. Whole-row taps go to
 * an optional listener with the row position.
 */
package com.rd.buildeducationxzteacher.ui.attendnew.adapter;

import android.content.Context;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.attend.AttendStudent;

import java.util.List;

public class AttendStudentAdapter extends CommonAdapter<AttendStudent>{

    /**
     * Used only as the Glide context.
     */
    private Context mContext;

    /**
     * Taps are ignored while this is null.
     */
    private OnItemClickListener itemCliclkListener;

    public AttendStudentAdapter(Context context, List<AttendStudent> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
        mContext=context;
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Any exception in the bind is printed, and the row keeps what was already set.
        try {
            AttendStudent student = getItem(position);

            RoundedImageView iv_head = (RoundedImageView) holder.getView(R.id.iv_head);

            // Sex "0" picks the son image and any other value, null included, picks the daughter
            // image.
            int sexId = "0".equals(student.getSex()) ? R.mipmap.mine_pic_son : R.mipmap.mine_pic_daughter;
            Glide.with(mContext)
                    .load(student.getHeadUrl())
                    .placeholder(sexId)
                    .error(sexId)
                    .dontAnimate()
                    .into(iv_head);
            holder.setText(R.id.tv_user_name,student.getChildName());
            // The three figures go to setText exactly as the getters return them, with no label or
            // unit added, so any wording has to come from the layout.
            holder.setText(R.id.tv_attend_day,student.getAttenceDays());
            holder.setText(R.id.tv_attend_on_time,student.getOnTimeDays());
            holder.setText(R.id.tv_attend_punch_count,student.getClockCount());

            // The handler is set on every bind so that the click carries this holder's current
            // position.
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
