/*
 * Binds child entries into list rows that show a round avatar and the child's name, and reports
 * row taps with the position to one listener.
 */
package com.rd.buildeducationxzteacher.ui.growthrecord.adapter;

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

public class StudentAdapter extends CommonAdapter<ChildInfo> {
    private int mType;
    /**
     * While this is null, row taps are ignored.
     */
    private OnItemClickListener itemCliclkListener;

    public StudentAdapter(Context cxt, List<ChildInfo> mData, int layoutId) {
        super(cxt, mData, layoutId);

    }

    public void setType(int type) {
    }

    public void setItemCliclkListener(OnItemClickListener listener) {
        this.itemCliclkListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // Any failure is logged and the row stays partly bound instead of crashing the list.
        try {

            // Reads the base adapter's mData directly, so position must be within that list.
            ChildInfo childInfo = mData.get(position);

            ImageView userIcon = (ImageView) holder.getView(R.id.icon);

            // Sex "0" uses the child avatar loader, and any other value uses the girl avatar
            // loader. A null sex counts as any other value.
            if ("0".equals(childInfo.getChildSex())) {
                GlideUtil.loadChildAvatarCircle(childInfo.getHeadAddress(), userIcon);
            } else {
                GlideUtil.loadGirlAvatarCircle(childInfo.getHeadAddress(), userIcon);
            }

            holder.setText(R.id.name_tv, childInfo.getChildName());

            //条目点击
            holder.setOnClickListener(R.id.rl_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemCliclkListener != null) {
                        // position is fixed at bind time, so it is only current until the list
                        // changes and the rows are rebound.
                        itemCliclkListener.onItemClick(v, position);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
