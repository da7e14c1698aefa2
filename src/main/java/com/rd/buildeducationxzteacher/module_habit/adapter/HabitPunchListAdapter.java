/*
 * Shows a punch ranking in which each row lists a child's name, punch count, certificate count and
 * medal count, with row backgrounds alternating by position. Rows are inflated by AppCommonAdapter
 * from the layout id that getLayoutId returns, and the numeric fields are turned into text with
 * String.valueOf before they are set.
 */
package com.rd.buildeducationxzteacher.module_habit.adapter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.HabitPunchRank;

public class HabitPunchListAdapter extends AppCommonAdapter<HabitPunchRank> {
    private Context mContext;
    private OnItemClickListener itemCliclkListener;

    public HabitPunchListAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_habit_punch_list_layout;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        try {
            HabitPunchRank punchRank = getItem(position);
            holder.setText(R.id.tv_name, punchRank.getChildName());
            holder.setText(R.id.tv_count, String.valueOf(punchRank.getPunchNum()));
            holder.setText(R.id.tv_award, String.valueOf(punchRank.getCertificateNumber()));
            holder.setText(R.id.tv_medal, String.valueOf(punchRank.getMedalNumber()));

            // Even positions get bg_punch and odd ones get white, so position 0 is tinted, 1 is
            // white and 2 is tinted again. The colour is set on every bind, which also resets the
            // background of recycled rows.
            holder.setBackgroundColor(R.id.ll_habit_punch_item, ContextCompat.getColor(mContext,
                    (position % 2 == 0) ? R.color.bg_punch : R.color.white));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
