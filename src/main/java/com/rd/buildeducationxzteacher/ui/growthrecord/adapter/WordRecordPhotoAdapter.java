/*
 * Shows a record's image thumbnails in a grid. Each cell loads its image path and is sized to a
 * square computed once for three columns. Tapping a cell opens a preview over a separate source
 * list at the tapped index. That list has to be supplied through setPicSource, or taps do nothing.
 */
package com.rd.buildeducationxzteacher.ui.growthrecord.adapter;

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

/**
 * 作用：文字记录图片adapter
 */
public class WordRecordPhotoAdapter extends CommonAdapter<String> {
    private List<String> mList;
    private Context mContext;
    private List<String> mListSource;
    private int itemWidth;
    private OnItemClickListener itemCliclkListener; //点击

    public WordRecordPhotoAdapter(Context context, List<String> list, int layoutId) {
        super(context, list, layoutId);
        this.mContext = context;
        this.mList = list;
        // Cell width for a three-column grid, computed once and applied to both sides of every
        // cell.
        itemWidth = APKUtil.getGridItemWidth(context, 3, 15, 15, 10);
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    /**
     * Full-size images for preview, expected in the same order as the thumbnails so indexes line
     * up. While it is null or empty, taps are ignored.
     */
    public void setPicSource(List<String> mListSource) {
        this.mListSource = mListSource;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final String picPath = getItem(position);
        try {
            ImageView iv = (ImageView) holder.getView(R.id.iv_item);
            GlideUtil.load(picPath, (ImageView) holder.getView(R.id.iv_item));

            // Width and height are both set to itemWidth, which makes every cell square whatever
            // the layout file declares.
            ViewGroup.LayoutParams lp = iv.getLayoutParams();
            lp.width = itemWidth;
            lp.height = itemWidth;
            iv.setLayoutParams(lp);

            holder.setOnClickListener(R.id.iv_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListSource != null && mListSource.size() > 0) {
                        // The tapped cell index is used as the starting index in the source list.
                        // The parent shows the first three thumbnails, so this maps to the same
                        // position in the source list.
                        PicturePreviewActivity.actionStart(mContext, mListSource, position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
