/*
 * Binds AttendFullPerson rows, each showing an avatar, a name, an attended-day count and a
 * selection mark, and passes row taps with the tapped position to an optional listener. The avatar
 * comes from the head URL through Glide. A son or daughter image, chosen by sex, is shown while
 * the image loads and if the load fails. Selection is read from each item on every bind, so the
 * mark changes only when the row is rebound.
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
import com.rd.buildeducationxzteacher.model.attend.AttendFullPerson;

import java.util.List;

public class AttendChildAdapter extends CommonAdapter<AttendFullPerson>{

    /**
     * Used only as the Glide context.
     */
    private Context mContext;
    /**
     * Row taps do nothing while this is null.
     */
    private OnItemClickListener itemCliclkListener;

    public AttendChildAdapter(Context context, List<AttendFullPerson> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
        mContext=context;
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // A failure anywhere in the bind is printed, and the row keeps only the fields set before
        // it.
        try {
            AttendFullPerson detail = getItem(position);

            // Sex "0" picks the son image and any other value picks the daughter image. A null sex
            // picks the daughter image.
            int sexId = "0".equals(detail.getSex()) ? R.mipmap.mine_pic_son : R.mipmap.mine_pic_daughter;
            RoundedImageView iv_head = (RoundedImageView) holder.getView(R.id.iv_child);
            Glide.with(mContext)
                    .load(detail.getHeadUrl())
                    .placeholder(sexId).error(sexId).dontAnimate().into(iv_head);
            holder.setText(R.id.tv_name, detail.getChildName());
            // Days are appended as they arrive. For example, 20 gives "已出勤20天".
            holder.setText(R.id.tv_attend_count, "已出勤"+detail.getAttenceDays()+"天");
            holder.setSelected(R.id.iv_select,detail.isSelected());

            // The handler is set on every bind so that the click reports the position this holder
            // currently shows.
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
