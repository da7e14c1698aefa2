/*
 * Binds each DataDictInfo to a label in the selection grid, colours the label by the item's
 * checked flag and forwards taps to an OnItemCallBackListener. Before calling back, the tap
 * handler stores the item's label in the tapped view's tag. The listener uses that tag to tell the
 * custom-entry item apart.
 */
package com.android.baseline.view.SelectItemONorOFFListView;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.baseline.R;
import com.android.baseline.framework.listener.OnItemCallBackListener;
import com.android.baseline.framework.model.DataDictInfo;
import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;

import java.util.List;

public class SelectItemOnorOFFListAdapter extends CommonAdapter<DataDictInfo> {
    private Context mContext;

    public void setItemCallBackListener(OnItemCallBackListener itemCallBackListener) {
        this.itemCallBackListener = itemCallBackListener;
    }

    /**
     * Must be set before any item is tapped, because onClick calls it directly.
     */
    private OnItemCallBackListener itemCallBackListener;

    public SelectItemOnorOFFListAdapter(Context context, List<DataDictInfo> list, int layoutId) {
        super(context, list, layoutId);
        this.mContext = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            final DataDictInfo into = getItem(position);
            TextView textView = (TextView) holder.getView(R.id.item_select_relation_tv);
            textView.setText(into.getTypeValue());
            holder.setOnClickListener(R.id.item_select_relation_rl, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is set on each click, just before the callback reads it.
                    v.setTag(into.getTypeValue());
                    // position is the adapter position captured when the row was bound.
                    itemCallBackListener.onItemClick(v, position);
                }
            });
            //color
            if (into.isChecked()) {
                textView.setTextColor(getContext().getResources().getColor(R.color.white));

                holder.getView(R.id.item_select_relation_rl).setBackground(
                        getContext().getResources().getDrawable(R.drawable.shape_item_select_on_or_off_list_checked_relation));
            } else {
                textView.setTextColor(getContext().getResources().getColor(R.color.main_label_color));
                holder.getView(R.id.item_select_relation_rl).setBackground(
                        getContext().getResources().getDrawable(R.drawable.shape_item_select_on_or_off_list_relation));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
