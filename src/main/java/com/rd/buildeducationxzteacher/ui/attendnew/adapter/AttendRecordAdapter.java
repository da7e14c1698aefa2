/*
 * Binds AttendPunch rows, each showing the date and a line that gives either a late arrival or an
 * early leave with its duration. Its bind sets no click handler.
 */
package com.rd.buildeducationxzteacher.ui.attendnew.adapter;

import android.content.Context;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.attend.AttendPunch;
import com.rd.buildeducationxzteacher.util.MyUtil;

import java.util.List;

/**
 * Description: 早退、迟到列表
 */
public class AttendRecordAdapter extends CommonAdapter<AttendPunch>{

    private Context mContext;
    private OnItemClickListener itemCliclkListener;

    public AttendRecordAdapter(Context context, List<AttendPunch> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
        mContext=context;
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        try {
            AttendPunch attendPunch = getItem(position);
            holder.setText(R.id.tv_name, attendPunch.getDate());
            // The minute value must be an integer string, and MyUtil.getMinutesToHours turns the
            // parsed minutes into display text. A null or non-numeric value throws, the catch
            // prints it, and the description keeps its earlier text.
            String time= MyUtil.getMinutesToHours(Integer.parseInt(attendPunch.getMinute()));
            //0：上班迟到，其他：下班早退
            if (attendPunch.getType().equals("0")) {
                holder.setText(R.id.tv_description, "上班迟到 "+time);
            } else {
                holder.setText(R.id.tv_description, "下班早退"+time);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
