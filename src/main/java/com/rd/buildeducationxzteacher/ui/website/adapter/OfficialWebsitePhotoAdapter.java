/*
 * Shows image URLs as square thumbnails sized for a 2-column grid (one image) or a 3-column grid
 * (otherwise). Tapping a thumbnail opens the full-screen preview over the whole list, starting at
 * that index.
 */
package com.rd.buildeducationxzteacher.ui.website.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ui.view.PicturePreviewActivity;

import java.util.ArrayList;
import java.util.List;

public class OfficialWebsitePhotoAdapter extends CommonAdapter<String> {
    /**
     * Side length of each square cell. It is computed once in the constructor from the list size,
     * so later changes to the list do not resize it.
     */
    private int itemWidth;

    public OfficialWebsitePhotoAdapter(Context context, List<String> list, int itemLayoutId) {
        super(context, list, itemLayoutId);
        // One image gives 2 columns, and any other count gives 3. This is the same rule as the row
        // adapters' GridLayoutManagers, so the cells fill their spans. A null list throws here.
        itemWidth = APKUtil.getGridItemWidth(context, list.size() == 1 ? 2 : 3, 20, 20, 5);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        final String url = getItem(position);
        try {
            ImageView iv_image = (ImageView) holder.getView(R.id.iv_image);
            ViewGroup.LayoutParams lp = iv_image.getLayoutParams();
            // Width and height are set to the same value to make the cell square.
            lp.width = itemWidth;
            lp.height = itemWidth;
            iv_image.setLayoutParams(lp);
            // image_default is used both while loading and on failure.
            GlideUtil.glideLoader(mContext, url, R.mipmap.image_default,
                    R.mipmap.image_default, iv_image);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The preview gets a copy of every URL here plus the tapped index, so it can
                    // page through all of them.
                    PicturePreviewActivity.actionStart(getContext(), getImageList(), position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    /**
     * Copies the data source into a new ArrayList, so the preview does not hold the adapter's own
     * list.
     */
    private List<String> getImageList() {
        List<String> photos = new ArrayList<>();
        for (int i = 0; i < getDataSource().size(); i++) {
            photos.add(getDataSource().get(i));
        }
        return photos;
    }
}
