/*
 * Shows the steps of a shipment, one row per ExpressProcessInfo with its status text and time. The
 * click listener is stored but none of the shown binding code uses it.
 */
package com.rd.buildeducationxzteacher.ui.center.adapter;

import android.content.Context;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.ExpressProcessInfo;

import java.util.List;

/**
 * desc: 物流信息详情适配器
 */

public class MyOrderLogisticsAdapter extends CommonAdapter<ExpressProcessInfo> {

    private OnItemClickListener itemCliclkListener;

    public MyOrderLogisticsAdapter(Context context, List<ExpressProcessInfo> data, int layoutId) {
        super(context, data, layoutId);
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        try {
            // A null entry throws here; the catch prints it and leaves the row's text unchanged.
            ExpressProcessInfo info = getItem(position);
            holder.setText(R.id.item_my_order_list_logistics_title_tv, info.getProcessStatus());
            holder.setText(R.id.item_my_order_list_logistics_time_tv, info.getProcessTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
