/*
 * Binds each SchoolInfo row to its name and forwards taps on the row container, together with the
 * row position, to the listener set by the screen. Taps do nothing while no listener is set.
 */
package com.rd.buildeducationxzteacher.ui.user.adapter;

import android.content.Context;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.SchoolInfo;

import java.util.List;

/**
 * 选择学校列表: each row shows the school name and reports taps on the row with its position.
 */
public class SelectSchoolsAdapter extends CommonAdapter<SchoolInfo> {
    private OnItemClickListener itemCliclkListener;

    public SelectSchoolsAdapter(Context cxt, List<SchoolInfo> mData, int layoutId) {
        super(cxt, mData, layoutId);
    }

    public void setItemCliclkListener(OnItemClickListener listener) {
        this.itemCliclkListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        SchoolInfo schoolInfo = mData.get(position);
        holder.setText(R.id.item_select_schools_name_tv, schoolInfo.getSchoolName());
        // The listener is set again on every bind, so a recycled row reports the position it now
        // shows rather than an earlier one.
        holder.setOnClickListener(R.id.item_select_schools_ll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemCliclkListener != null) {
                    itemCliclkListener.onItemClick(v, position);
                }
            }
        });
    }
}
