/*
 * Shows a list of image URLs as square grid cells and opens a full-screen preview when one is
 * tapped. The cell side is computed once in the constructor and applied to each bound image. A tap
 * does nothing until picSource holds images. Otherwise it notifies at most one of three optional
 * listeners, in the order general, moments list, detail, passing perentPosition as the outer row
 * and the tapped index. It then always opens the preview on picSource at the tapped position.
 */
package com.rd.buildeducationxzteacher.ui.classmoments.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.ui.view.PicturePreviewActivity;

import java.util.List;

public class ClassMomentsPhotoAdapter extends CommonAdapter<String> {
    /**
     * Kept apart from the adapter's own data, but the tapped position indexes both, so the two
     * lists are expected to line up.
     */
    private List<String> picSource;
    private int itemWidth;
    private OnItemClickListener itemCliclkListener;
    private ClassMomentsAdapter.OnItemClickListener momentsItemCliclkListener;
    private ClassMomentsDetailAdapter.OnItemClickListener detailItemCliclkListener;
    /**
     * Passed to listeners so they can tell which outer row the tapped photo belongs to.
     */
    private int perentPosition;

    public OnItemClickListener getItemCliclkListener() {
        return itemCliclkListener;
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    public ClassMomentsAdapter.OnItemClickListener getMomentsItemCliclkListener() {
        return momentsItemCliclkListener;
    }

    public void setMomentsItemCliclkListener(ClassMomentsAdapter.OnItemClickListener momentsItemCliclkListener) {
        this.momentsItemCliclkListener = momentsItemCliclkListener;
    }

    public void setPerentPosition(int perentPosition) {
        this.perentPosition = perentPosition;
    }

    public ClassMomentsDetailAdapter.OnItemClickListener getDetailItemCliclkListener() {
        return detailItemCliclkListener;
    }

    public void setDetailItemCliclkListener(ClassMomentsDetailAdapter.OnItemClickListener detailItemCliclkListener) {
        this.detailItemCliclkListener = detailItemCliclkListener;
    }

    public ClassMomentsPhotoAdapter(Context context, List datas, int layoutId) {
        super(context, datas, layoutId);
        // Computed once, so every cell in this adapter shares the same side length.
        itemWidth = APKUtil.getGridItemWidth(context, 3, 20, 20, 5);
    }

    public void setPicSource(List<String> picSource) {
        this.picSource = picSource;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        String item = getItem(position);
        try {
            ImageView imageView = holder.getView(R.id.iv_item);
            imageView.clearFocus();
            GlideUtil.glideLoader(mContext, item, R.mipmap.image_default, R.mipmap.image_default,
                    holder.<ImageView>getView(R.id.iv_item));
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // Width and height get the same value so each cell is square.
            layoutParams.width = itemWidth;
            layoutParams.height = itemWidth;
            holder.getView(R.id.iv_item).setLayoutParams(layoutParams);
            holder.setOnClickListener(R.id.iv_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (picSource != null && picSource.size() > 0) {
                        if (itemCliclkListener != null) {
                            // The id is set again before notifying, so listeners that branch on
                            // the view id see the image id.
                            v.setId(R.id.iv_item);
                            itemCliclkListener.onItemClick(v, perentPosition);
                        } else if (momentsItemCliclkListener != null) {
                            v.setId(R.id.iv_item);
                            momentsItemCliclkListener.onItemClick(v, v, perentPosition, position);
                        } else if (detailItemCliclkListener != null) {
                            v.setId(R.id.iv_item);
                            detailItemCliclkListener.onItemClick(v, v, perentPosition, position);
                        }
                        // The preview opens even when no listener is set.
                        PicturePreviewActivity.actionStart(getContext(), picSource, position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
