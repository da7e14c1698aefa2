/*
 * Binds AttendFullReward rows, each showing a period name and a release label whose text and
 * colour depend on the item's status. Status "0" shows the 去发布 label in the theme colour, and any
 * other status shows 已发布 in the main label colour. Only the release label forwards taps to the
 * listener, not the whole row, and it does so in both states, passing the row position.
 */
package com.rd.buildeducationxzteacher.ui.attendnew.adapter;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.attend.AttendFullReward;

import java.util.List;

/**
 * Description: 全勤奖数据列表
 */
public class AttendFullRewardAdapter extends CommonAdapter<AttendFullReward> {

    private Context mContext;
    private OnItemClickListener itemCliclkListener;

    public AttendFullRewardAdapter(Context context, List<AttendFullReward> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
        mContext=context;
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // A null status makes the equals call throw. The catch prints the exception, and the
        // release label keeps whatever this recycled view showed before.
        try {
            AttendFullReward fullReward = getItem(position);

            holder.setText(R.id.tv_range_date,fullReward.getYearName());
            if (fullReward.getStatus().equals("0")) {
                holder.setText(R.id.tv_release,"去发布");
                // Text and colour are both set in each branch, so a recycled view does not keep
                // the other state's colour.
                holder.setTextColor(R.id.tv_release, ContextCompat.getColor(mContext,R.color.theme_color));
            } else {
                holder.setText(R.id.tv_release,"已发布");
                holder.setTextColor(R.id.tv_release, ContextCompat.getColor(mContext,R.color.main_label_color));
            }
            // Taps reach the listener in both states, so it receives the position whether the item
            // shows 去发布 or 已发布.
            holder.setOnClickListener(R.id.tv_release, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
