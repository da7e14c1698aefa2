/*
 * Binds a list of children. Each row shows the child's name and a rounded avatar loaded with
 * Glide, and row taps are reported to an optional listener.
 */
package com.rd.buildeducationxzteacher.ui.growthrecordnew.adapter;

import android.content.Context;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.ChildInfo;

import java.util.List;

public class GrowthRecordAdapter extends CommonAdapter<ChildInfo> {

    /**
     * This listener is optional and is read only when a row is tapped, so it may be set before or
     * after binding.
     */
    private OnItemClickListener itemCliclkListener;

    private Context mContext;

    public GrowthRecordAdapter(Context context, List<ChildInfo> dataSource, int layoutId) {
        super(context, dataSource, layoutId);
        this.mContext = context;
    }


    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        try {

            ChildInfo info = getItem(position);

            int defultImage;

            // Sex "0" picks the son picture as placeholder and error image, and any other value
            // picks the daughter picture. A null value throws and is caught below, which skips the
            // rest of the bind.
            if (info.getChildSex().equals("0")) {
                defultImage = R.mipmap.mine_pic_son;
            } else {
                defultImage = R.mipmap.mine_pic_daughter;
            }


            RoundedImageView rivPicture = holder.getView(R.id.iv_child);

            // dontAnimate shows the loaded image without a transition from the placeholder.
            Glide.with(mContext)
                    .load(info.getHeadAddress())
                    .placeholder(defultImage).error(defultImage).dontAnimate()
                    .into(rivPicture);

            holder.setText(R.id.tv_name, info.getChildName());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemCliclkListener != null) {
                        // Hands back the tapped view and the position captured at bind time.
                        itemCliclkListener.onItemClick(v, position);
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
