/*
 * Shows local photos and videos as equal-sized square grid cells, each with a selection mark and,
 * for videos, a minutes:seconds duration label. The list can be replaced whole, and a separate
 * list can mark matching items as selected by image path. Taps on a thumbnail go to an optional
 * listener with the cell's position, so selection state lives in the caller and in each item's
 * select flag.
 */
package com.rd.buildeducationxzteacher.ui.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.APKUtil;
import com.bumptech.glide.Glide;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.MediaBase;

import java.io.File;
import java.util.List;

public class PhotoAndVideoAdapter extends CommonAdapter<MediaBase> {
    private OnItemClickListener onItemClickListener;
    private int itemWidth;

    public PhotoAndVideoAdapter(Context context, List<MediaBase> mData, int layoutId) {
        super(context, mData, layoutId);
        // Computed once from the context so every bound cell reuses the same size.
        itemWidth = APKUtil.getGridItemWidth(context, 4, 0, 0, 0);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Keeps the given list reference as the new source and redraws all rows.
     */
    public void updateDataList(List<MediaBase> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    /**
     * Items whose image path equals any path in the given list become selected, but nothing here
     * clears a selection, so earlier marks stay. A null list changes nothing.
     */
    public void setSelectedDataList(List<MediaBase> list) {
        if (list == null) {
            return;
        }
        List<MediaBase>  mData = getDataSource();
        for (int i = 0; i < mData.size(); i++) {
            for (int j = 0; j < list.size(); j++) {
                if (mData.get(i).getImageUrl().equals(list.get(j).getImageUrl())){
                    mData.get(i).setSelect(true);
                    // One match is enough, so the inner search stops at the first equal path.
                    break;
                }
            }
        }
        setDataSource(mData);
        notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        MediaBase media = getItem(position);
        ImageView view = holder.getView(R.id.iv_default);
        // The image path is read as a local file, not a remote address.
        Glide.with(mContext)
                .load(new File(media.getImageUrl()))
                .into(view);
        if (media.isSelect()) {
            holder.setImageResource(R.id.iv_select, R.mipmap.xuan_gouxuan);
        } else {
            holder.setImageResource(R.id.iv_select, R.mipmap.yulan_gou);
        }
        if (media.getType().equals(Constants.Type.VIDEO)) {
            holder.setVisible(R.id.ll_duration, View.VISIBLE);
            holder.setText(R.id.tv_duration, formatDuration(media.getDuration()));
        } else {
            // Invisible rather than gone, so a photo cell keeps the same layout as a video cell.
            holder.setVisible(R.id.ll_duration, View.INVISIBLE);
        }
        RelativeLayout remainderTextContainer = holder.getView(R.id.item_video_photo);
        // Width and height are both the shared item width, which makes each cell square.
        remainderTextContainer.setLayoutParams(new AbsListView.LayoutParams(
                itemWidth, itemWidth));
        // The final position captured here is what the listener receives for this cell.
        holder.setOnClickListener(R.id.iv_default, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    private String formatDuration(long duration) {
        // A zero duration gives an empty label.
        if (duration == 0) {
            return "";
        }
        // Milliseconds are rounded to whole seconds, e.g. 65,400 ms gives 65 s, shown as "1:05",
        // and 1,500 ms rounds up to "0:02".
        int seconds = Math.round((float) duration / 1000);
        int sec = seconds % 60;
        int min = seconds / 60;
        String secString;
        secString = String.format("%d:%02d", min, sec);
        return String.format(secString);
    }
}
