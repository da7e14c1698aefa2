/*
 * Shows a list of recipe image paths, one per cell, and passes each cell tap with its position to
 * the listener set through setItemCliclkListener. Each list item is the image path string itself.
 * Any exception during binding is printed and swallowed, leaving that cell unbound.
 */
package com.rd.buildeducationxzteacher.ui.main.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;

import java.util.List;

/**
 * 食谱适配器
 */
public class FoodImgAdapter extends CommonAdapter<String> {

    /**
     * Must be set before any cell is tapped, because the click handler calls it without a null
     * check.
     */
    private OnItemClickListener itemCliclkListener;

    public FoodImgAdapter(Context context, List<String> data, int layoutId) {
        super(context, data, layoutId);
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            ImageView ivItem = (ImageView) holder.getView(R.id.item_img);

            String imgPath = mData.get(position);
            // A non-empty path, whether a network address or a local one, is handed to Glide to
            // load.
            if (!TextUtils.isEmpty(imgPath)) {
                GlideUtil.load(imgPath, ivItem);
            } else {
                ivItem.setImageURI(Uri.parse(imgPath));
            }


            holder.setOnClickListener(R.id.item_food_img_view, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when the cell was bound.
                    itemCliclkListener.onItemClick(v, position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
