/*
 * Shows local picture files in a grid followed by one extra add slot, and reports taps on a
 * picture, on its delete icon or on the add slot to a single listener. The item count is always
 * the list size plus one. The last position draws the add icon with no delete icon, and hides its
 * whole container once three or more pictures are held. Every tap passes the tapped view and its
 * position, so a handler tells delete from open or add by the view id and by whether the position
 * equals the list size. updateResourceList swaps in a new list and redraws every row.
 */
package com.rd.buildeducationxzteacher.ui.attendnew.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.APKUtil;
import com.bumptech.glide.Glide;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;

import java.io.File;
import java.util.List;

/**
 * Description: 本地图片列表，末项为添加按钮
 */
public class AttendPhotoAdapter extends CommonAdapter<String> {
    private int itemWidth;
    private OnItemClickListener onItemClickListener;

    public AttendPhotoAdapter(Context context, List<String> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
        //根据屏幕宽度，计算gridview的item项的宽度
        itemWidth = APKUtil.getGridItemWidth(context, 4, 10, 10, 5);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListene) {
        this.onItemClickListener = onItemClickListene;
    }

    /**
     * Replaces the list reference itself, not its contents, then redraws all rows, so the add slot
     * moves to the new size.
     */
    public void updateResourceList(List<String> resourceList) {
        this.mData = resourceList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The extra count is the add slot. With 2 paths, positions 0 and 1 show pictures and
        // position 2 shows the add icon.
        return mData.size() + 1;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        super.onBindViewHolder(holder, position);

        try {

            final ImageView picture = (ImageView) holder.getView(R.id.iv_item);
            RelativeLayout item_container=(RelativeLayout)holder.getView(R.id.rl_content);
            final List<String> pictureList = getDataSource();
            if (position == pictureList.size()) {
                holder.setVisible(R.id.iv_delete_pic,View.GONE);
                picture.setImageResource(R.mipmap.icon_attend_picture_add);
                picture.setScaleType(ImageView.ScaleType.FIT_XY);
                // With 3 paths the count is 4, and position 3 still exists but its container is
                // GONE, so nothing there is shown or tappable.
                if (pictureList.size() >= 3) {//已有3张图时隐藏添加按钮
                    item_container.setVisibility(View.GONE);
                }else{
                    item_container.setVisibility(View.VISIBLE);
                }
            }else{
                // Visibility and scale type are reset in both branches because a recycled view may
                // last have been the add slot.
                item_container.setVisibility(View.VISIBLE);
                picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.setVisible(R.id.iv_delete_pic,View.VISIBLE);
                // Each entry is read as a local file path, not as a URL.
                Glide.with(mContext).load(new File(mData.get(position))).into(picture);
            }

            picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onItemClickListener!=null){
                        onItemClickListener.onItemClick(view,position);
                    }
                }
            });
            // The delete icon is GONE on the add slot, so this handler fires only for picture
            // rows.
            holder.setOnClickListener(R.id.iv_delete_pic, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener!=null){
                        onItemClickListener.onItemClick(v,position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
