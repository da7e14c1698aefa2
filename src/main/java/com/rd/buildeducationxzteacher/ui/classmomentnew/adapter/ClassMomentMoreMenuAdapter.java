/*
 * Binds ThemeDetail items into menu cells that show a Glide-loaded icon and a formatted name,
 * highlights selected items, and forwards taps to an optional OnItemClickListener. The adapter
 * never changes selection itself; the click handler must update isSelected and rebind.
 */
package com.rd.buildeducationxzteacher.ui.classmomentnew.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.widget.classmenu.model.ThemeDetail;
import com.bumptech.glide.Glide;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;

import java.util.List;

/**
 * @Description: 更多菜单Adapter
 */
public class ClassMomentMoreMenuAdapter extends CommonAdapter<ThemeDetail> {

    //菜单按钮点击事件
    private OnItemClickListener onItemClickListener;
    private Context context;

    public ClassMomentMoreMenuAdapter(Context context, List<ThemeDetail> dataSource, int layoutId) {
        super(context, dataSource, layoutId);
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            ThemeDetail themeDetail = getItem(position);
            ImageView ivMenu = (ImageView) holder.getView(R.id.iv_menu);
            // The default image is shown both while loading and when the icon fails to load.
            Glide.with(getContext()).load(themeDetail.getIcon()).placeholder(R.mipmap.image_default).error(R.mipmap.image_default).into(ivMenu);
            holder.setText(R.id.tv_menu, themeDetail.getFormatName());
            LinearLayout llContent = holder.getView(R.id.ll_content);
            // Reset to GONE first because a recycled cell may still show the previous item's
            // state; only a selected item makes it visible again.
            llContent.setVisibility(View.GONE);
            if (themeDetail.isSelected()) {
                llContent.setVisibility(View.VISIBLE);
                // Both branches set the text colour, so a recycled cell is never left with the
                // previous item's colour.
                holder.setTextColor(R.id.tv_menu, ContextCompat.getColor(context, R.color.theme_color));
            } else {
                holder.setTextColor(R.id.tv_menu, ContextCompat.getColor(context, R.color.main_label_color));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener != null) {
                        // Passes the position captured at bind time, so the listener indexes the
                        // data source as it stood when this cell was bound.
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
        } catch (Exception e) {
            // Any error while binding is only logged, which leaves the cell partly bound instead
            // of failing the list.
            e.printStackTrace();
        }
    }
}
