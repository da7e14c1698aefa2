/*
 * Lists date strings one per row, showing each string unchanged in the date view.
 * updateResourceList swaps in a whole new list by replacing the reference and redrawing all rows.
 * The bind sets no click handler.
 */
package com.rd.buildeducationxzteacher.ui.attendnew.adapter;

import android.content.Context;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;

import java.util.List;

/**
 * Description: 多日期列表
 */
public class LeaveDetailAttendAdapter extends CommonAdapter<String> {

    private OnItemClickListener onItemClickListener;

    public LeaveDetailAttendAdapter(Context context, List<String> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListene) {
        this.onItemClickListener = onItemClickListene;
    }

    public void updateResourceList(List<String> resourceList) {
        this.mData = resourceList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        try {
            // A failure while binding is printed, and the row keeps its earlier text.
            holder.setText(R.id.tv_date,getItem(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
