/*
 * Binds parent rows: an avatar, the name, a selection mark and a type label. The avatar comes from
 * the parent's head address, or from the child-relationship picture when that address is null or
 * empty, with a default parent icon as placeholder and error image. The mark shows in group-chat
 * or send-notify mode, and taps go to the listener set with setOnItemClickListener along with the
 * bound position.
 */
package com.rd.buildeducationxzteacher.ui.addressbooknew.adapter;

import android.content.Context;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.ParentInfo;

import java.util.List;

public class AddressParentAdapter extends CommonAdapter<ParentInfo> {
    private Context mContext;
    private OnItemClickListener itemClickListener;
    private boolean isGroupChat = false;
    private boolean isSendNotify = false;

    public AddressParentAdapter(Context context, List<ParentInfo> data, int layoutId) {
        super(context, data, layoutId);
        this.mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            ParentInfo parentInfo = getItem(position);
            RoundedImageView ivHead = holder.getView(R.id.iv_head);
            // Fall back to the child-relationship picture when the parent has no own avatar
            String headAddress;
            // A null or empty head address triggers the fallback, so the row is still fully
            // bound.
            if (parentInfo.getHeadAddress() == null || parentInfo.getHeadAddress().equals("")) {
                headAddress = parentInfo.getChildRelationshipPicUrl();
            } else {
                headAddress = parentInfo.getHeadAddress();
            }
            Glide.with(getContext()).load(headAddress).placeholder(R.mipmap.icon_parent_default)
                    .error(R.mipmap.icon_parent_default).dontAnimate().into(ivHead);
            holder.setText(R.id.tv_name, parentInfo.getUserName());
            // This follows the same rule as the colleague list, where either flag shows the mark
            // and its selected state mirrors isChecked.
            holder.setVisible(R.id.iv_select, isGroupChat || isSendNotify ? View.VISIBLE : View.GONE);
            holder.setSelected(R.id.iv_select, parentInfo.isChecked());
            // The label is hidden only when the activate status is exactly "1", so a null or any
            // other value shows it.
            holder.setVisible(R.id.tv_type, "1".equals(parentInfo.getActivateStatus()) ? View.GONE : View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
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


    /**
     * Each setter redraws every row so the mark appears or disappears at once.
     */
    public void setGroupChat(boolean groupChat) {
        isGroupChat = groupChat;
        notifyDataSetChanged();
    }

    public void setSendNotify(boolean sendNotify) {
        isSendNotify = sendNotify;
        notifyDataSetChanged();
    }
}
