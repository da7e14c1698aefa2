/*
 * Shows a grid of pictures that Glide loads from each string, with a default image shown while
 * loading and when a load fails. Tapping a picture opens PicturePreviewActivity with the whole
 * current list and the tapped position. updateResourceList can swap the list, and the grid then
 * redraws from the new one.
 */
package com.rd.buildeducationxzteacher.ui.attendnew.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.bumptech.glide.Glide;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.ui.view.PicturePreviewActivity;

import java.util.List;

/**
 * Description: 图片列表，点击进入大图预览
 */
public class LeaveDetailAdapter extends CommonAdapter<String> {

    private OnItemClickListener onItemClickListener;

    public LeaveDetailAdapter(Context context, List<String> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListene) {
        this.onItemClickListener = onItemClickListene;
    }

    /**
     * Replaces the list reference and redraws all rows. A preview opened by a later tap receives
     * this new list.
     */
    public void updateResourceList(List<String> resourceList) {
        this.mData = resourceList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One cell per string, with no extra slot.
        return mData.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        try {
            final ImageView picture = (ImageView) holder.getView(R.id.iv_item);
            // The same default image covers both the loading and the failed state, so a bad entry
            // looks like one still loading.
            Glide.with(mContext).load(mData.get(position))
                    .placeholder(R.mipmap.image_default).error(R.mipmap.image_default)
                    .dontAnimate()
                    .into(picture);

            picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the whole list and the tapped index. For example, a tap on the second
                    // cell passes position 1.
                    PicturePreviewActivity.actionStart(mContext,mData,position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
