/*
 * Binds chat-group rows, each showing the same fixed group icon and the group's name. A tap passes
 * the view and the bound position to the listener set with setOnItemClickListener. With no
 * listener set, taps do nothing.
 */
package com.rd.buildeducationxzteacher.ui.addressbooknew.adapter;

import android.content.Context;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.AllGroupInfo;

import java.util.List;

public class AddressGroupAdapter extends CommonAdapter<AllGroupInfo> {
    private Context mContext;
    private OnItemClickListener itemClickListener;

    public AddressGroupAdapter(Context context, List<AllGroupInfo> data, int layoutId) {
        super(context, data, layoutId);
        this.mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            AllGroupInfo allGroupInfo = getItem(position);
            // The icon is one fixed resource for every group and is not loaded per item.
            holder.setImageResource(R.id.iv_head, R.mipmap.icon_qun);
            holder.setText(R.id.tv_name, allGroupInfo.getChatGroupName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
