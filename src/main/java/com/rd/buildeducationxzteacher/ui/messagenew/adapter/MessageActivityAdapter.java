/*
 * Binds activity entries into list rows with title, time and place, plus a selection marker that
 * appears only in edit mode. The marker's selected state comes from each entry, setEditStatus
 * switches edit mode for all rows at once, and row clicks go to the listener by position.
 */
package com.rd.buildeducationxzteacher.ui.messagenew.adapter;

import android.content.Context;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.ActivityInfo;

import java.util.List;

/***
 * 文件名：MessageActivityAdapter
 */

public class MessageActivityAdapter extends CommonAdapter<ActivityInfo> {

    private Context mContext;
    private OnItemClickListener itemClickListener;
    /**
     * While false, the selection marker is hidden on every row.
     */
    private boolean isEditStatus = false;

    public MessageActivityAdapter(Context context, List<ActivityInfo> list, int itemLayoutID) {
        super(context, list, itemLayoutID);
        this.mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, final int position) {
        super.onBindViewHolder(vh, position);
        try {
            ActivityInfo activityInfo = getItem(position);
            vh.setText(R.id.tv_title, activityInfo.getTitle());
            vh.setText(R.id.tv_activity_date, activityInfo.getActivityTime());
            vh.setText(R.id.tv_activity_location, activityInfo.getActivityPlace());
            // The selected state is set even while edit mode hides the marker, so it is already
            // correct when the marker is shown.
            vh.setSelected(R.id.iv_select,activityInfo.getIsSelecteModel());
            vh.setVisible(R.id.iv_select,isEditStatus?View.VISIBLE:View.GONE);
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setEditStatus(boolean status) {
        isEditStatus = status;
        // Rebinds every row so the marker's visibility follows the new mode at once.
        notifyDataSetChanged();
    }
}
