/*
 * Lists albums grouped by year, and each year row holds a vertical list of month rows. Each year
 * row's bind builds a new month adapter and passes it the row's position, so every month row can
 * report which year it belongs to. A month row shows a cover taken from its first media item,
 * using the video thumbnail when that item's type is "1". It also shows the item count and the
 * first item's age text. Tapping a month sends the year and month positions to the
 * OnMonthClickListener set on the outer adapter, which the inner class reads at tap time.
 */
package com.rd.buildeducationxzteacher.ui.growthrecordnew.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.AlbumChildInfo;
import com.rd.buildeducationxzteacher.model.MediaInfo;
import com.rd.buildeducationxzteacher.model.PhotoInfo;

import java.util.List;

public class GrowthAlbumAdapter extends CommonAdapter<AlbumChildInfo> {

    private Context mContext;
    /**
     * Set on the outer adapter but called from the month rows; it may stay null, and taps are then
     * ignored.
     */
    private OnMonthClickListener onMonthClickListener;
    //点击接口
    private OnItemClickListener itemCliclkListener;

    public GrowthAlbumAdapter(Context context, List<AlbumChildInfo> mValues, int layout) {
        super(context, mValues, layout);
        this.mContext = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        try {
            final AlbumChildInfo info = getItem(position);

            holder.setText(R.id.tv_year, info.getPhotoListYear());
            RecyclerView rvYear = holder.getView(R.id.rv_album_item);
            // The year row's adapter position is passed as yearPosition, so month taps can name
            // their year by index.
            GrowthAlbumItemAdapter itemAdapter = new GrowthAlbumItemAdapter(mContext, info.getPhotoListData(),position, R.layout.adapter_growth_album_item);
            // Vertical list of months inside each year row.
            rvYear.setLayoutManager(new LinearLayoutManager(mContext));
            rvYear.setAdapter(itemAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class GrowthAlbumItemAdapter extends CommonAdapter<PhotoInfo> {
        private Context mContext;

        /**
         * Index of the parent year row, fixed when this adapter is built and reported back with
         * each month tap.
         */
        private int yearPosition = 0;  //年份的标志位

        public GrowthAlbumItemAdapter(Context context, List<PhotoInfo> mValues, int yearPosition, int layout) {
            super(context, mValues, layout);
            this.mContext = context;
            this.yearPosition = yearPosition;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            super.onBindViewHolder(holder, position);

            try {
                final PhotoInfo info = getItem(position);

                RoundedImageView ivAlbum = holder.getView(R.id.iv_album);
                // If a month has no media, the cover, count and age views are not set on this
                // bind.
                if(info.getMediaList()!=null&& info.getMediaList().size()>0){
                    // Only the first media item is used as the cover: type "1" uses the video
                    // thumbnail, any other type uses the image URL.
                    String url = info.getMediaList().get(0).getMediaType().equals("1")?info.getMediaList().get(0).getVideo().getVideoThumbnailImageUrl():info.getMediaList().get(0).getImageUrl();
                    //通过Glide加载网络图片
                    Glide.with(mContext).load(url)
                            .placeholder(R.mipmap.image_default)
                            .error(R.mipmap.image_default)
                            .dontAnimate()
                            .into(ivAlbum);
                    // The count is the size of the month's media list, so 5 items display as
                    // "共5张".
                    holder.setText(R.id.tv_count, "共" + info.getMediaList().size() + "张");
                    // The age text comes from the first media item, the same one used for the
                    // cover.
                    holder.setText(R.id.tv_age, info.getMediaList().get(0).getRecordAge());
                }
                holder.setText(R.id.tv_month, info.getPhotoMonth() + "月");

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Log.e("yearPosition",yearPosition+"");
                        // Checked at tap time, so a listener set after the rows were bound still
                        // receives clicks.
                        if(onMonthClickListener!=null){
                            // Positions are the indexes that were current when the row was bound,
                            // so the listener can find the month as outer list[yearPosition],
                            // month list[monthPosition].
                            onMonthClickListener.onClick(yearPosition, position);
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setOnMonthClickListener(OnMonthClickListener onMonthClickListener) {
        this.onMonthClickListener = onMonthClickListener;
    }

    /**
     * Callback for month taps, given the year row index and the month index within that year.
     */
    public interface OnMonthClickListener{
        void onClick(int yearPosition ,int monthPosition);
    }
}
