/*
 * Shows each SchoolHeadInfo as a recycler row, with its drawable in R.id.img and its name in
 * R.id.item_head_name, and passes row taps to an optional OnItemClickListener along with the row
 * position. The listener field is read when a tap happens, so it can be set before or after rows
 * are bound.
 */
package com.rd.buildeducationxzteacher.ui.main.adapter;

import android.content.Context;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.SchoolHeadInfo;

import java.util.List;

public class SchoolHeadAdapter extends CommonAdapter<SchoolHeadInfo> {
    private OnItemClickListener itemCliclkListener;

    public SchoolHeadAdapter(Context context, List<SchoolHeadInfo> mData, int mLayoutId) {
        super(context, mData, mLayoutId);
    }
    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The base class binds the row first; the row's own image, text and click handler are set
        // after that.
        super.onBindViewHolder(holder, position);
        // Any exception while binding, such as a position past the end of mData, is printed and
        // the row keeps whatever was set before the failure.
        try {
            SchoolHeadInfo schoolHeadInfo = mData.get(position);
            holder.getView(R.id.img);
            holder.setImageDrawable(R.id.img, schoolHeadInfo.getResources());
            holder.setText(R.id.item_head_name,  schoolHeadInfo.getName());
            // A new listener is attached on every bind and replaces the one from the row's earlier
            // position, so a recycled row reports the position it shows now.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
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
