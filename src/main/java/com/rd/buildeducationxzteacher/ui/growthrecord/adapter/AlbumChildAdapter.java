/*
 * Binds one card per month of a given year: the month label, the media count, a cover taken from
 * the first media entry, and a label made of the current child's name plus that entry's recorded
 * age. Clicking a card first records the month and year on the hosting AlbumActivity, when the
 * context is one. It then notifies the listener that AlbumAdapter installs.
 */
package com.rd.buildeducationxzteacher.ui.growthrecord.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.PhotoInfo;
import com.rd.buildeducationxzteacher.ui.growthrecord.activity.AlbumActivity;

import java.util.List;

/**
 * 相册月份信息列表
 */
public class AlbumChildAdapter extends CommonAdapter<PhotoInfo> {

    private Context mContext;
    private OnItemClickListener onItemClickListener;
    private List<PhotoInfo> mList;
    /**
     * Year of the row this list belongs to. AlbumAdapter sets it once, and it is copied to
     * AlbumActivity on click.
     */
    private String mYear;

    public AlbumChildAdapter(Context context, List<PhotoInfo> datas, int layoutId, String year) {
        super(context, datas, layoutId);
        mContext = context;
        mList = datas;
        mYear = year;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        PhotoInfo photoInfo = getItem(position);
        //播放
        holder.setVisible(R.id.iv_play, false);
        holder.setText(R.id.tv_age, "");
        try {
            holder.setText(R.id.tv_month, photoInfo.getPhotoMonth() + "月");
            //第一张图片或视频封面
            if (photoInfo.getMediaList() != null) {
                // Shows the number of media entries through the total_size string resource; a list
                // of 5 entries formats with 5. When the list is null, neither the count nor the
                // cover is touched.
                holder.setText(R.id.tv_total_size, mContext.getResources().getString(R.string.total_size, photoInfo.getMediaList().size()));
                // Type "0" loads the image URL. Any other type is treated as video and gets a
                // cover only when video details exist. An empty list clears the cover.
                if (photoInfo.getMediaList().isEmpty()) {
                    ((ImageView) holder.getView(R.id.iv_photo)).setImageDrawable(null);
                } else if ("0".equals(photoInfo.getMediaList().get(0).getMediaType())) {
                    GlideUtil.load(photoInfo.getMediaList().get(0).getImageUrl(), (ImageView) holder.getView(R.id.iv_photo));
                } else {
                    //视频
                    if (photoInfo.getMediaList().get(0).getVideo() != null) {
                        holder.setVisible(R.id.iv_play, true);
                        GlideUtil.loadNormalVideo(photoInfo.getMediaList().get(0).getVideo().getVideoThumbnailImageUrl(), (ImageView) holder.getView(R.id.iv_photo));
                    }
                }
            }
            holder.setOnClickListener(R.id.rl_album_child_item, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Month and year are stored on the activity before the listener fires, so the
                    // listener can read them from the activity.
                    if (mContext instanceof AlbumActivity) {
                        ((AlbumActivity) mContext).setMonth(photoInfo.getPhotoMonth());
                        ((AlbumActivity) mContext).setmYear(mYear);
                    }
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(view, position);
                    }
                }
            });
            // The label is set only when a current child exists; otherwise it stays empty from the
            // reset above. With name N and first-entry age A it reads NA, with no separator.
            if (MyDroid.getsInstance().getCurrentChildInfo() != null) {
                String childName = MyDroid.getsInstance().getCurrentChildInfo().getChildName();
                if (photoInfo.getMediaList() != null && photoInfo.getMediaList().size() > 0) {
                    childName += photoInfo.getMediaList().get(0).getRecordAge();
                }
                holder.setText(R.id.tv_age, childName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
