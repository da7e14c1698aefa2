/*
 * Shows album photos as square grid cells, loads each image with a default placeholder, and shows
 * a selection marker only while edit mode is on. The isPhotoEdit flag is read both when a cell is
 * bound and when it is tapped. In edit mode a tap flips the item's selected flag and redraws the
 * list; otherwise it opens the picture previewer with every image URL and the tapped position.
 * setPhotoEdit changes the flag and rebinds all rows, so cells already on screen pick up the new
 * mode.
 */
package com.rd.buildeducationxzteacher.ui.growthrecordnew.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.APKUtil;
import com.bumptech.glide.Glide;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.AllAlbumInfo;
import com.rd.buildeducationxzteacher.ui.view.PicturePreviewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * description :班级成长 - 全部相册 - 照片详情
 */

public class AlbumDetailPhotoAdapter extends CommonAdapter<AllAlbumInfo> {

    private Context mContext;

    //点击接口
    private OnItemClickListener itemCliclkListener;

    /**
     * Square side length in pixels, computed once in the constructor and applied to every cell on
     * bind.
     */
    private int itemWidth;

    /**
     * Read at bind time for the marker's visibility and again at click time, so it must be changed
     * through setPhotoEdit to keep the two in step.
     */
    private boolean isPhotoEdit = false;

    public AlbumDetailPhotoAdapter(Context context, List<AllAlbumInfo> mValues, int layout) {
        super(context, mValues, layout);
        this.mContext = context;

        // Computed once per adapter rather than per bind, so all cells share the same size.
        itemWidth = APKUtil.getGridItemWidth(context, 4, 20, 20, 0);
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    public void setPhotoEdit(boolean photoEdit) {
        isPhotoEdit = photoEdit;

        // Rebinding every row is what shows or hides the selection marker on cells already on
        // screen.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        // Any exception while binding is only printed, and the row keeps whatever its recycled
        // view last showed.
        try {
            final AllAlbumInfo info = getItem(position);

            final ImageView ivPhoto = holder.getView(R.id.iv_photo);

            //设置图片的宽高
            ViewGroup.LayoutParams layoutParams = ivPhoto.getLayoutParams();
            // Width and height are set to the same value so the photo cell is square.
            layoutParams.width = itemWidth;
            layoutParams.height = itemWidth;
            ivPhoto.setLayoutParams(layoutParams);

            Glide.with(mContext).load(info.getImageUrl()).placeholder(R.mipmap.image_default).error(R.mipmap.image_default).into(ivPhoto);

            //视频播放
            holder.setVisible(R.id.iv_play, View.GONE);

            //可操作状态图标
            holder.setVisible(R.id.iv_select, isPhotoEdit);

            // Set on every bind because holders are recycled and would otherwise keep another
            // item's selected state.
            holder.setSelected(R.id.iv_select, info.isSelected());

            //添加监听
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is read when the tap happens, not when the row was bound, so a mode
                    // change applies without rebinding.
                    if (isPhotoEdit) {
                        info.setSelected(!info.isSelected());

                        // Full refresh re-runs binding so the toggled marker is redrawn from the
                        // model flag.
                        notifyDataSetChanged();
                    } else {
                        // The URL list is rebuilt at tap time, and the index into it equals the
                        // adapter position, so the previewer opens on the tapped photo.
                        PicturePreviewActivity.actionStart(AlbumDetailPhotoAdapter.this.getContext(), getPhotoDataSource(), position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Collects image URLs in adapter order so list index matches adapter position; an empty data
     * source gives an empty list.
     */
    private List<String> getPhotoDataSource() {
        List<String> dataSource = new ArrayList<>();
        for (int i = 0; i < getDataSource().size(); i++) {
            dataSource.add(getDataSource().get(i).getImageUrl());
        }
        return dataSource;
    }
}
