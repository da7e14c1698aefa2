/*
 * Binds each ClockInfo record to an attendance row showing its clock time cut to hours and
 * minutes, a fixed label and the cardholder. Row taps go to the listener set through
 * setItemCliclkListener, along with the position. Any exception during binding is printed and
 * swallowed, which can leave that row only partly bound.
 */
package com.rd.buildeducationxzteacher.ui.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.ClockInfo;
import com.rd.buildeducationxzteacher.util.StringUtils;

import java.util.List;

/**
 * 考勤记录适配器
 */
public class AttendanceAdapter extends CommonAdapter<ClockInfo> {

    /**
     * Must be set before any row is tapped, because the click handler calls it without a null
     * check.
     */
    private OnItemClickListener itemCliclkListener;

    public AttendanceAdapter(Context context, List<ClockInfo> data, int layoutId) {
        super(context, data, layoutId);
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            final ClockInfo info = mData.get(position);
            holder.setOnClickListener(R.id.item_attendance_view, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured when the row was bound.
                    itemCliclkListener.onItemClick(v, position);
                }
            });

            String time = info.getClockTime();
            String show;
            // A non-empty time is reformatted from "yyyy-MM-dd HH:mm:ss" to "HH:mm", so a time of
            // 08:05:30 is shown as 08:05. An empty or null time is passed through unchanged.
            if (!TextUtils.isEmpty(time)) {
                show = StringUtils.getTime(time, "yyyy-MM-dd HH:mm:ss", "HH:mm");
            } else {
                show = time;
            }
            holder.setText(R.id.time_tv, show);

            // Every row shows the same resource string, whatever the record holds.
            holder.setText(R.id.attend_school, mContext.getResources().getString(R.string.attendance_error_go_to_school_text));
            holder.setText(R.id.content, info.getCardholder());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
