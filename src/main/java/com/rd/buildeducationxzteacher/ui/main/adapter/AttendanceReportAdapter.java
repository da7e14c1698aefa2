/*
 * Binds each ChildInfo to a row of the monthly attendance report: the child's name, the monthly
 * attendance rate as percent text and a circular avatar loaded from the head address. Row taps go,
 * with the position, to the listener set through setItemCliclkListener. Any exception during
 * binding is printed and swallowed.
 */
package com.rd.buildeducationxzteacher.ui.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.util.StringUtils;

import java.util.List;

/**
 * 考勤-出勤统计子孩子列表
 */
public class AttendanceReportAdapter extends CommonAdapter<ChildInfo> {

    /**
     * Must be set before any row is tapped, because the click handler calls it without a null
     * check.
     */
    private OnItemClickListener itemCliclkListener;

    public AttendanceReportAdapter(Context context, List<ChildInfo> data, int layoutId) {
        super(context, data, layoutId);
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            ChildInfo info= mData.get(position);

            ImageView ivAvator = (ImageView) holder.getView(R.id.child_iv);
            holder.setText(R.id.child_name_tv, info.getChildName());

            // The rate is passed on exactly as getMonthAttendanceRate returns it;
            // StringUtils.getPercentStr produces the shown text.
            holder.setText(R.id.attendance_rate_tv, StringUtils.getPercentStr(info.getMonthAttendanceRate()));
            // Every child gets the same circular avatar loader here, with no choice by sex or
            // attendance.
            GlideUtil.loadChildAvatarCircle(info.getHeadAddress(), ivAvator);

            holder.setOnClickListener(R.id.item_attendance_report_view, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when the row was bound.
                    itemCliclkListener.onItemClick(v, position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
