/*
 * Binds one row per AlbumChildInfo entry, which holds a year and its PhotoInfo list, and nests a
 * vertical list of PhotoChildAdapter rows in each one. If a month was given, only entries for that
 * month are passed down; otherwise all of them are. The multiple-delete flag and the year are
 * passed down to the nested adapters. Clicks from the innermost grid are passed back up to the
 * listener set here.
 */
package com.rd.buildeducationxzteacher.ui.growthrecord.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.AlbumChildInfo;
import com.rd.buildeducationxzteacher.model.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 相册适配器
 */
public class PhotoAdapter extends CommonAdapter<AlbumChildInfo> {

    private Context              mContext;
    private List<AlbumChildInfo> mList;
    /**
     * Read on each bind and copied into the child adapter created then, so rows that are already
     * bound keep the old value until they are bound again.
     */
    private boolean              isMultipleDelete = false;
    private OnItemClickListener  onItemClickListener;
    /**
     * An empty or null value turns off the month filter in onBindViewHolder.
     */
    private String               mMonth;

    public PhotoAdapter(Context context, List<AlbumChildInfo> list, int layoutId, String month) {
        super(context, list, layoutId);
        this.mContext = context;
        this.mList = list;
        this.mMonth = month;
    }

    public void setMultipleDelete(boolean multipleDelete) {
        isMultipleDelete = multipleDelete;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        AlbumChildInfo info = getItem(position);

        try {
            String           year          = info.getPhotoListYear();
            List<PhotoInfo>  photoInfoList = info.getPhotoListData();
            List<PhotoInfo>  photoList     = new ArrayList<>();

            holder.setText(R.id.tv_year, year);
            // The year text is set and then hidden, so it never shows in this row.
            holder.setVisible(R.id.tv_year, View.GONE);
            if (!TextUtils.isEmpty(mMonth)) {
                // Example: with mMonth "3" and entries for months "1" and "3", only the "3" entry
                // is kept. An entry with a null month throws here, and the catch below handles it.
                for (PhotoInfo month : photoInfoList) {
                    if (month.getPhotoMonth().equals(mMonth)) {
                        photoList.add(month);
                    }
                }
            } else {
                photoList.clear();
                photoList.addAll(photoInfoList);
            }

            RecyclerView        recyclerView = holder.getView(R.id.rv_month);
            LinearLayoutManager manager      = new LinearLayoutManager(mContext);

            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
            // A new layout manager and child adapter are built on every bind, so each rebind picks
            // up the current flag and filter.
            PhotoChildAdapter adapter = new PhotoChildAdapter(mContext, photoList, R.layout.photo_child_item);

            adapter.setMultipleDelete(isMultipleDelete);
            recyclerView.setAdapter(adapter);
            adapter.setYear(year);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (onItemClickListener != null) {
                        // The listener gets the position of the grid cell, not the position of
                        // this year row.
                        onItemClickListener.onItemClick(view, position);
                    }
                }
            });
        } catch (Exception e) {
            // Any exception during binding is printed, and the row keeps whatever was set before
            // the failure.
            e.printStackTrace();
        }
    }

}
