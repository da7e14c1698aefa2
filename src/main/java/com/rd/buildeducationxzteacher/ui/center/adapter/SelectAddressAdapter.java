/*
 * Shows a list of ReplaceInfo entries as rows with a name, a detail area and a checkbox. Only the
 * row whose position was last passed to isSelect can show a ticked checkbox, and that tick follows
 * the entry's own checked flag. A tap on a row or on its checkbox sends the row position to the
 * item click listener. isSelect stores the chosen position and rebinds every row.
 */
package com.rd.buildeducationxzteacher.ui.center.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.ReplaceInfo;

import java.util.List;

public class SelectAddressAdapter extends CommonAdapter<ReplaceInfo> {

    private OnItemClickListener itemCliclkListener;

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }
    /**
     * -1 matches no row, since positions start at 0, so every row binds unchecked until isSelect
     * is called.
     */
    private int mPosition = -1;

    public SelectAddressAdapter(Context context, List<ReplaceInfo> mDatas, int mItemLayoutId) {
        super(context, mDatas, mItemLayoutId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            ReplaceInfo item = getItem(position);
            if (item == null) {
                return;
            }
            holder.setText(R.id.item_my_select_address_name_tv, item.getReplaceName());
            holder.setText(R.id.item_my_select_address_detail_tv, item.getReplaceDetailArea());
            CheckBox mSelect = (CheckBox) holder.getView(R.id.item_my_select_address_cb);
            // Other rows are cleared in both the view and the model, so a flag left from an
            // earlier choice is reset when that row rebinds. E.g. after isSelect(2), binding row 0
            // unchecks its box and sets its ReplaceInfo checked flag to false.
            if (mPosition == position) {
                mSelect.setChecked(item.isChecked());
            } else {
                mSelect.setChecked(false);
                getItem(position).setChecked(false);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemCliclkListener.onItemClick(view, position);
                }
            });


            // The checkbox takes its own clicks and does not pass them to the row view, so it
            // needs its own listener to report the same position.
            mSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemCliclkListener.onItemClick(view, position);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The full refresh lets the previously chosen row rebind and lose its tick.
     */
    public void isSelect(int position) {
        mPosition = position;
        notifyDataSetChanged();
    }

}
