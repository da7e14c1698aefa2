/*
 * Binds draft rows: pin icon, title, optional content text and a nested photo grid for each
 * HomeListInfo. A tap on a row passes its position to an optional OnItemClickListener.
 */
package com.rd.buildeducationxzteacher.ui.website.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.HomeListInfo;

import java.util.List;

public class DynamicDraftsAdapter extends CommonAdapter<HomeListInfo> {
    private OnItemClickListener onItemClickListener;


    public DynamicDraftsAdapter(Context context, List<HomeListInfo> list, int itemLayoutId) {
        super(context, list, itemLayoutId);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            HomeListInfo item = getItem(position);

            // The pin icon shows only when topStatus is exactly "1".
            holder.setVisible(R.id.iv_top, "1".equals(item.getTopStatus()));
            holder.setText(R.id.tv_title, item.getNewsTitle());
            holder.setText(R.id.tv_content, item.getNewsDetailContent());
            // Content text is hidden when it is null or empty, so drafts with only a title
            // collapse.
            holder.setVisible(R.id.tv_content, (!TextUtils.isEmpty(item.getNewsDetailContent())));

            // A new photo adapter and layout manager are made on every bind. A null image list
            // throws here and ends up in the catch below.
            OfficialWebsitePhotoAdapter adapter = new OfficialWebsitePhotoAdapter(mContext, item.getNewsImgList(),
                    R.layout.adapter_photo_video_item);
            RecyclerView rvPhotos =
                    (RecyclerView) holder.getView(R.id.rv_photos);
            // A single image gets 2 columns so it takes half the width; any other count gets 3.
            // This matches the column rule OfficialWebsitePhotoAdapter uses to size its cells.
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, item.getNewsImgList().size()==1?2:3);
            rvPhotos.setLayoutManager(layoutManager);
            rvPhotos.setAdapter(adapter);


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // The position comes from the bind that set this listener.
                        onItemClickListener.onItemClick(view,position);
                    }
                }
            });
        } catch (Exception e) {
            // Any failure while binding is only printed, so the row keeps whatever was set before
            // the exception.
            e.printStackTrace();
        }
    }
}
