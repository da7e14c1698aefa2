/*
 * Lists the recipients of a questionnaire reminder. Each row shows a name and a circular avatar
 * loaded through GlideUtil from the head address, together with a default picture chosen by role
 * and sex. Taps are passed to the listener with the view and position.
 */
package com.rd.buildeducationxzteacher.ui.messagenew.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.ReceiptInfo;

import java.util.List;

/**
 * 问卷催办
 */
public class QuestionReminderAdapter extends CommonAdapter<ReceiptInfo> {

    private OnItemClickListener itemClickListener;
    private Context mContext;

    public QuestionReminderAdapter(Context context, List<ReceiptInfo> data, int layoutId) {
        super(context, data, layoutId);
        this.mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        try {
            final ReceiptInfo bean = getItem(position);
            // The cast needs the iv_head view in the row layout to be an ImageView; otherwise a
            // ClassCastException is caught below.
            ImageView ivUser = (ImageView) holder.getView(R.id.iv_head);
            holder.setText(R.id.tv_name, bean.getUserName());

            // 家长用默认头像，老师按性别选择默认头像
            int picRes;
            // Role "0" gets the parent picture whatever the sex. Any other role, including null,
            // goes to the teacher branch, where sex "1" picks the female picture and every other
            // value, null included, picks the male one.
            if ("0".equals(bean.getuRole())){
                picRes = R.mipmap.icon_parent_default;
            }else{
                if ("1".equals(bean.getSex())){
                    picRes = R.mipmap.mine_pic_teacher_female;
                }else{
                    picRes = R.mipmap.mine_pic_teacher_male;
                }
            }
            // The chosen resource id is passed to GlideUtil together with the head address.
            GlideUtil.loadAvatarCircle(bean.getHeadAddress(), ivUser,picRes);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(view, position);

                }
            });
        } catch (Exception e) {
            // A failure anywhere above is only printed, so the row keeps whatever was already set.
            e.printStackTrace();
        }
    }
}
