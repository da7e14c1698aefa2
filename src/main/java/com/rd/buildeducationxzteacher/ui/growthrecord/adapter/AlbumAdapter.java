/*
 * Binds one row per year of the album. Each row shows the year label and hosts a nested vertical
 * list whose AlbumChildAdapter renders that year's monthly photo groups. Item clicks from the
 * nested list pass up through this adapter's own listener, so callers register one listener for
 * the whole album.
 */
package com.rd.buildeducationxzteacher.ui.growthrecord.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.AlbumChildInfo;
import com.rd.buildeducationxzteacher.model.PhotoInfo;

import java.util.List;

/**
 * 相册年份适配器
 */
public class AlbumAdapter extends CommonAdapter<AlbumChildInfo> {

    private Context mContext;
    private OnItemClickListener onItemClickListener;
    private List<AlbumChildInfo> mList;

    public AlbumAdapter(Context context, List<AlbumChildInfo> datas, int layoutId) {
        super(context, datas, layoutId);
        mContext = context;
        mList = datas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        AlbumChildInfo albumChildInfo = getItem(position);
        // Any exception while binding is printed and swallowed, so a bad entry leaves the row only
        // partly filled instead of crashing the list.
        try {
            String photoListYear = albumChildInfo.getPhotoListYear();
            holder.setText(R.id.tv_year, photoListYear + "年");
            List<PhotoInfo> photoInfoList = albumChildInfo.getPhotoListData();
            //月份
            RecyclerView rvMonth = holder.getView(R.id.rv_month);
            // A fresh layout manager and child adapter are created on every bind, so a recycled
            // row never keeps the previous year's months. The year string is handed down for use
            // on click.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            rvMonth.setLayoutManager(linearLayoutManager);
            AlbumChildAdapter albumChildAdapter = new AlbumChildAdapter(mContext, photoInfoList, R.layout.album_child_item, photoListYear);
            albumChildAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    // The forwarded position is the month's index inside the nested list, not this
                    // year row's position.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(view, pos);
                    }
                }
            });
            rvMonth.setAdapter(albumChildAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
