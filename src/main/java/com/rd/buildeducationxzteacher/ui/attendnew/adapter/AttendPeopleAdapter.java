/*
 * Binds AttendPersonDetail rows with only an avatar and a name, and sets no selection mark and no
 * click handler in its bind. The avatar is loaded from the head URL by Glide, and a son or
 * daughter image, chosen by sex, is shown while it loads and when the load fails.
 */
package com.rd.buildeducationxzteacher.ui.attendnew.adapter;

import android.content.Context;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.attend.AttendPersonDetail;

import java.util.List;

/**
 * Description: 孩子头像及姓名列表
 */
public class AttendPeopleAdapter extends CommonAdapter<AttendPersonDetail>{

    /**
     * Used only as the Glide context.
     */
    private Context mContext;
    private OnItemClickListener itemCliclkListener;

    public AttendPeopleAdapter(Context context, List<AttendPersonDetail> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
        mContext=context;
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Any exception in the bind is printed, and the row keeps what was set before it.
        try {
            AttendPersonDetail detail = getItem(position);

            RoundedImageView iv_head = (RoundedImageView) holder.getView(R.id.iv_child);

            // Sex "0" picks the son image and any other value, null included, picks the daughter
            // image.
            int sexId = "0".equals(detail.getSex()) ? R.mipmap.mine_pic_son : R.mipmap.mine_pic_daughter;
            // dontAnimate turns off Glide's fade-in, so a rebinding row switches from the
            // placeholder to the photo without a cross-fade.
            Glide.with(mContext).load(detail.getHeadUrl())
                    .placeholder(sexId).error(sexId)
                    .dontAnimate().into(iv_head);
            holder.setText(R.id.tv_name, detail.getChildName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
