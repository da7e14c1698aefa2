/*
 * Shows dictionary entries as rows of text holding each entry's type value. A tap on that text
 * sends the row position to the item click listener.
 */
package com.rd.buildeducationxzteacher.ui.center.adapter;

import android.content.Context;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.DataDictInfo;

import java.util.List;

public class SelectOrderAfterReasonAdapter extends CommonAdapter<DataDictInfo> {

    private OnItemClickListener itemCliclkListener;

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }


    public SelectOrderAfterReasonAdapter(Context context, List<DataDictInfo> mDatas, int mItemLayoutId) {
        super(context, mDatas, mItemLayoutId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // Any exception while binding is printed and swallowed, so one bad entry leaves its row
        // only partly bound instead of stopping the list.
        try {
            DataDictInfo item = getItem(position);
            // A null entry ends binding before the text and click handler are set.
            if (item == null) {
                return;
            }
            holder.setText(R.id.select_order_after_reason_item_tv, item.getTypeValue());
            // Only the text view gets the handler, so taps on other parts of the row are not
            // reported.
            holder.setOnClickListener(R.id.select_order_after_reason_item_tv, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemCliclkListener.onItemClick(view, position);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
