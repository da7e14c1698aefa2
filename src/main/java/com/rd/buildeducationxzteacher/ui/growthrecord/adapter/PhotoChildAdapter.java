/*
 * Binds one row per PhotoInfo month. Each row shows a "year年month月" header and a four-column grid
 * of that month's media, drawn by PhotoChildGridAdapter. The year comes from setYear and the
 * multiple-delete flag from setMultipleDelete, and both are read when a row binds. Clicks from the
 * grid pass up unchanged to the listener set here.
 */
package com.rd.buildeducationxzteacher.ui.growthrecord.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.MediaInfo;
import com.rd.buildeducationxzteacher.model.PhotoInfo;

import java.util.List;

/**
 * @desc: 相册每月 item
 */
public class PhotoChildAdapter extends CommonAdapter<PhotoInfo> {

    private List<PhotoInfo>     mList;
    private Context             mContext;
    private boolean             isMultipleDelete = false;
    private OnItemClickListener onItemClickListener;
    /**
     * Must be set before rows bind, or the string concatenation prints it as "null". For example,
     * a null year with month "5" gives the header "null年5月".
     */
    private String              mYear;

    public PhotoChildAdapter(Context ctx, List<PhotoInfo> mList, int resId) {
        super(ctx, mList, resId);
        this.mContext = ctx;
        this.mList = mList;
    }

    public void setMultipleDelete(boolean multipleDelete) {
        isMultipleDelete = multipleDelete;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setYear(String year) {
        mYear = year;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        PhotoInfo info = getItem(position);
        try {
            // The list is passed to the grid adapter as it is. That adapter builds its preview URL
            // list from it once, in its constructor.
            List<MediaInfo> list = info.getMediaList();

            holder.setText(R.id.tv_month, mYear + "年" + info.getPhotoMonth() + "月");
            RecyclerView recyclerView = holder.getView(R.id.rv_photo_child);
            GridLayoutManager gridLayoutManager = new GridLayoutManager
                (mContext, 4);
            recyclerView.setLayoutManager(gridLayoutManager);
            PhotoChildGridAdapter adapter = new PhotoChildGridAdapter(mContext,
                list, R.layout.photo_child_item_1);
            // A new grid adapter is built on every bind, so a flag change reaches it only when
            // this row binds again.
            adapter.setMultipleDelete(isMultipleDelete);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (onItemClickListener != null) {
                        // The listener gets the view, the tags set on it and the cell position
                        // unchanged.
                        onItemClickListener.onItemClick(view, position);
                    }
                }
            });
        } catch (Exception e) {
            // Any exception is printed, and the row keeps whatever was bound before the failure.
            e.printStackTrace();
        }
    }

}
