/*
 * Binds child payment records into avatar items that show the child's name, a portrait and a
 * status badge. Payment status 1 shows a colored portrait with a yellow or blue badge, and status
 * 0 shows a gray or black-and-white portrait with a gray badge. With no head image URL, a built-in
 * picture is chosen by sex: "0" or null gives the son image and any other value gives the daughter
 * image. A status other than 0 or 1 sets only the name, so the portrait and badge keep what the
 * recycled view last showed.
 */
package com.rd.buildeducationxzteacher.ui.payment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.model.PaymentInfo;

public class PaymentAdapter extends AppCommonAdapter<PaymentInfo> {

    public PaymentAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        TextView tv_NAME = holder.getView(R.id.name_tv);
        ImageView iv_portrait = holder.getView(R.id.iv_avator);
        TextView mTvstatus = holder.getView(R.id.status_icon);
        PaymentInfo info = getItem(position);
        String headAddress = info.getHeadAddress();
        holder.setText(R.id.name_tv, info.getChildName());

        // Status 1 uses the colored portraits.
        if (1 == info.getPaymentStatus()) {

            if (TextUtils.isEmpty(headAddress)) {
                if(info.getChildSex() != null){
                    if ("0".equals(info.getChildSex())) {
                        //男
                        iv_portrait.setImageResource(R.mipmap.mine_pic_son);
                    } else {
                        //女
                        iv_portrait.setImageResource(R.mipmap.mine_pic_daughter);
                    }
                }else{
                    iv_portrait.setImageResource(R.mipmap.mine_pic_son);
                }
            } else {
                // The gender flag is true for any sex other than "0", null included, and GlideUtil
                // decides which fallback that selects.
                GlideUtil.loadChildAvatarCircle(info.getHeadAddress(), iv_portrait, !"0".equals(info.getChildSex()));
            }
            // The badge turns yellow only when appPay is exactly "1"; null, empty or any other
            // value gives the blue badge.
            if(!TextUtils.isEmpty(info.getAppPay()) && "1".equals(info.getAppPay())){
                mTvstatus.setBackgroundResource(R.drawable.shape_item_payment_avatar_yellow_rounder);
            }else {
                mTvstatus.setBackgroundResource(R.drawable.shape_item_payment_avatar_blue_rounder);
            }

        } else if (info.getPaymentStatus() == 0) {
            if (TextUtils.isEmpty(headAddress)) {
                if(info.getChildSex() != null){

                    if ("0".equals(info.getChildSex())) {
                        //男
                        iv_portrait.setImageResource(R.mipmap.mine_pic_son_gray);
                    } else {
                        //女
                        iv_portrait.setImageResource(R.mipmap.mine_pic_daughter_gray);
                    }
                }else{
                    iv_portrait.setImageResource(R.mipmap.mine_pic_son_gray);
                }
            } else {
                GlideUtil.BlackWhitePic(info.getHeadAddress(), iv_portrait, !"0".equals(info.getChildSex()));
            }
            mTvstatus.setBackgroundResource(R.drawable.shape_item_payment_avatar_gray_rounder);
        }

    }

    /**
     * Item layout the base adapter inflates for each row.
     */
    @Override
    public int getLayoutId() {
        return R.layout.layout_item_payment_avatar;
    }
}
