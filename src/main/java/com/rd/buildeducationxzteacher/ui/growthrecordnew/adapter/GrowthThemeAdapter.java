/*
 * Lists growth themes, showing each theme's titleValue wrapped in "#" marks. Row taps are
 * forwarded, with the adapter position, to an optional listener that is checked for null at click
 * time.
 */
package com.rd.buildeducationxzteacher.ui.growthrecordnew.adapter;

import android.content.Context;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.growth.GrowthTheme;

import java.util.List;

/**
 * @description: 成长主题
 */
public class GrowthThemeAdapter extends CommonAdapter<GrowthTheme> {
    private Context context;
    private OnItemClickListener itemCliclkListener;

    public GrowthThemeAdapter(Context context, List<GrowthTheme> data, int layoutId) {
        super(context, data, layoutId);
        this.context = context;
    }

    public void setItemCliclkListener(OnItemClickListener listener) {
        this.itemCliclkListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The base class binds first, so the theme text set here overrides whatever it placed in
        // tv_theme.
        super.onBindViewHolder(holder, position);

        // Any exception while binding is caught and printed, leaving the row as far as it was
        // bound instead of crashing the list.
        try {
            holder.setText(R.id.tv_theme, "#"+getItem(position).getTitleValue()+"#");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemCliclkListener != null) {
                        itemCliclkListener.onItemClick(view, position);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
