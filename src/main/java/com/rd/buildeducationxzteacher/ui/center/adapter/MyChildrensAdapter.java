/*
 * Binds ChildInfo items into rows with an avatar, child name and school name, and forwards a tap
 * on the row to the listener set through setItemCliclkListener with its position.
 */
package com.rd.buildeducationxzteacher.ui.center.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.ChildInfo;

import java.util.List;

/**
 * <h3>Description: </h3>
 * 我的孩子 适配器
 */
public class MyChildrensAdapter extends CommonAdapter<ChildInfo> {

    private OnItemClickListener itemCliclkListener;

    public MyChildrensAdapter(Context context, List<ChildInfo> dataList, int itemLayoutId) {
        super(context, dataList, itemLayoutId);
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            final ChildInfo data = getItem(position);
            ImageView ivIcon = (ImageView) holder.getView(R.id.iv_avator);
            // The local placeholder is set before the Glide load so a recycled row does not show
            // the previous child's avatar while the new one loads.
            ivIcon.setImageResource(R.mipmap.mine_child);
            holder.setOnClickListener(R.id.item_my_children_rl, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called without a check, so setItemCliclkListener must be
                    // called before rows can be tapped; this runs outside the try in the bind.
                    itemCliclkListener.onItemClick(v, position);
                }
            });
            // Uses the default image both while loading and when the address fails to load.
            GlideUtil.glideLoader(mContext, data.getHeadAddress(), R.mipmap.image_default, R.mipmap.image_default, ivIcon);
            holder.setText(R.id.item_my_children_name_tv, data.getChildName());
            // Without a school, the school text is cleared in this bind.
            if (data.getSchool() != null)
                holder.setText(R.id.item_my_children_school_tv, data.getSchool().getSchoolName());
            else
                holder.setText(R.id.item_my_children_school_tv, "");
        } catch (Exception e) {
            // Any failure in the bind is printed and the rest of that row is left as it was.
            e.printStackTrace();
        }
    }
}
