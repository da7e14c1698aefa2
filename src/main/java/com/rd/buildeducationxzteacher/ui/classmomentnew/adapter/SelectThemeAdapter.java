/*
 * Binds ThemeDetail items into theme cells whose text view reflects each item's selected flag, and
 * hands taps to an optional OnItemClickListener.
 */
package com.rd.buildeducationxzteacher.ui.classmomentnew.adapter;

import android.content.Context;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.widget.classmenu.model.ThemeDetail;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;

import java.util.List;

/**
 * @Description: 选择主题adapter
 */
public class SelectThemeAdapter extends CommonAdapter<ThemeDetail> {

    //主题按钮点击事件
    private OnItemClickListener onItemClickListener;

    public SelectThemeAdapter(Context context, List<ThemeDetail> dataSource, int layoutId) {
        super(context, dataSource, layoutId);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            ThemeDetail themeDetail = getItem(position);
            holder.setText(R.id.tv_theme, themeDetail.getName());
            // The text view's selected state follows isSelected on every rebind, and this adapter
            // never changes the flag itself.
            holder.setSelected(R.id.tv_theme, themeDetail.isSelected());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener != null) {
                        // Passes the position captured at bind time, which the listener uses to
                        // index the data source.
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
        } catch (Exception e) {
            // Binding errors are only logged, so one bad item does not stop the list from drawing.
            e.printStackTrace();
        }
    }
}
