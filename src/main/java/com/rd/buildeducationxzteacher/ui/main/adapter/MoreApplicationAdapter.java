/*
 * Binds HomeMenuInfo entries into grid cells that show each entry's drawable resource and name.
 * The whole cell passes taps and the position to an optional listener.
 */
package com.rd.buildeducationxzteacher.ui.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.home.HomeMenuInfo;

import java.util.List;

public class MoreApplicationAdapter extends CommonAdapter<HomeMenuInfo> {
    private OnItemClickListener itemCliclkListener;

    public MoreApplicationAdapter(Context mContext, List<HomeMenuInfo> mData, int layoutId) {
        super(mContext, mData, layoutId);

    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            HomeMenuInfo homeMenuInfo = getItem(position);
            ImageView imageView = holder.getView(R.id.img);
            // getItemDrawable must return a valid drawable resource id. An invalid one makes
            // ContextCompat throw, and the catch below prints it and skips the label.
            imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), homeMenuInfo.getItemDrawable()));
            holder.setText(R.id.item_head_name, homeMenuInfo.getItemname());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is null-checked here, so taps made before one is set are
                    // ignored.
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
