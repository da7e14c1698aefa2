/*
 * Shows dictionary entries as rows holding each entry's type value, with a background that
 * reflects the entry's checked flag. A tap on the row container sends the position to the item
 * click listener. The adapter only reads the flag, so the highlight changes only after the data
 * changes and the rows are bound again.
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

public class SelectRelationAdapter extends CommonAdapter<DataDictInfo> {

    private OnItemClickListener itemCliclkListener;

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }


    public SelectRelationAdapter(Context context, List<DataDictInfo> mDatas, int mItemLayoutId) {
        super(context, mDatas, mItemLayoutId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // Exceptions while binding, such as a null entry, are printed and swallowed, and the row
        // stays partly bound.
        try {
            DataDictInfo item = getItem(position);

            holder.setText(R.id.item_select_relation_tv, item.getTypeValue());
            holder.setOnClickListener(R.id.item_select_relation_rl, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemCliclkListener.onItemClick(view, position);
                }
            });


            // Both branches set a background because recycled row views keep the drawable of the
            // entry they last showed. Without the else branch an unchecked entry could appear
            // highlighted.
            if (item.isChecked()) {
                holder.getView(R.id.item_select_relation_rl).setBackground(getContext().getResources().getDrawable(R.drawable.shape_item_select_on_or_off_list_checked_relation));
            } else {
                holder.getView(R.id.item_select_relation_rl).setBackground(getContext().getResources().getDrawable(R.drawable.shape_item_select_on_or_off_list_relation));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
