/*
 * Binds saved messages into rows: type "0" shows the text, type "1" shows the location name, and
 * both show the sender's name and time, while a null item or an empty type hides the content area.
 * A tap forwards to itemCliclkListener with the position. A long press opens a confirmation
 * dialog, and only the dialog's confirm click reaches itemLongClickListener.
 */
package com.rd.buildeducationxzteacher.ui.center.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.listener.OnItemLongClickListener;
import com.rd.buildeducationxzteacher.model.CollectionMessageInfo;
import com.rd.buildeducationxzteacher.util.MaterialDialogUtil;

import java.util.List;

/**
 * <h3>Description: </h3>
 * 收藏  适配器
 */
public class MyCollectMessageAdapter extends CommonAdapter<CollectionMessageInfo> {

    private OnItemClickListener itemCliclkListener;
    private OnItemLongClickListener itemLongClickListener;

    public MyCollectMessageAdapter(Context context, List<CollectionMessageInfo> dataList, int itemLayoutId) {
        super(context, dataList, itemLayoutId);
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    public void setItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            final CollectionMessageInfo data = getItem(position);

            // Hiding the whole content view covers both a null item and a missing type.
            if (data == null || TextUtils.isEmpty(data.getCollectionMessageType())) {
                holder.setVisible(R.id.content, false);
            } else {
                holder.setVisible(R.id.content, true);
                // Any other non-empty type leaves the text and location views visible or hidden as
                // the recycled view had them.
                if ("0".equals(data.getCollectionMessageType())) {     // 文本
                    holder.setVisible(R.id.text_message, true);
                    holder.setVisible(R.id.location_message, false);
                    holder.setText(R.id.text_message, data.getContentText());
                } else if ("1".equals(data.getCollectionMessageType())) {   // 定位
                    holder.setVisible(R.id.text_message, false);
                    holder.setVisible(R.id.location_message, true);
                    holder.setText(R.id.location_name_tv, data.getLocationName());
                }
                // With no user the name text is not updated, so it keeps the recycled value.
                if (data.getUser() != null)
                    holder.setText(R.id.name_tv, data.getUser().getUserName());
                holder.setText(R.id.time_tv, data.getTime());
            }

            holder.setOnClickListener(R.id.content, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called without a check, so it must be set before rows can be
                    // tapped.
                    itemCliclkListener.onItemClick(v, position);
                }
            });

            holder.setOnLongClickListener(R.id.content, new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The inner v shadows the row view, so onItemLongClick receives the dialog's
                    // clicked view, not the row.
                    MaterialDialogUtil.getConfirmDialog(mContext, "是否确定删除？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemLongClickListener != null)
                                itemLongClickListener.onItemLongClick(v, position);
                        }
                    });
                    // Returning true consumes the long press, so releasing it does not also fire
                    // the ordinary click.
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
