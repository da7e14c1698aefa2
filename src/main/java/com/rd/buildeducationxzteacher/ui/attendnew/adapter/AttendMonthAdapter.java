/*
 * Binds AttendDay rows, each showing the date, the number of children attending and the daily
 * attendance rate, and passes whole-row taps with the position to an optional listener. Both
 * numbers are appended to fixed text exactly as they arrive, with no formatting or rounding.
 */
package com.rd.buildeducationxzteacher.ui.attendnew.adapter;

import android.content.Context;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.attend.AttendDay;

import java.util.List;

/**
 * Description: 每日出勤数据列表
 */
public class AttendMonthAdapter extends CommonAdapter<AttendDay>{

    private Context mContext;
    private OnItemClickListener itemCliclkListener;

    public AttendMonthAdapter(Context context, List<AttendDay> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
        mContext=context;
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Any exception in the bind is printed, and the row keeps the texts set before it.
        try {
            AttendDay attendDay = getItem(position);

            holder.setText(R.id.tv_date,attendDay.getDate());
            // For a count of 25 and a rate of 92.5, the row reads "出勤25人" and "日出勤率92.5%". The
            // rate must already be a percentage, since only the % sign is added.
            holder.setText(R.id.tv_attend_count,"出勤"+attendDay.getAttenceCount()+"人");
            holder.setText(R.id.tv_attend_rate,"日出勤率"+attendDay.getAttenceRate()+"%");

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
