/*
 * Binds bank card records into a recycler list: each row shows the bank logo loaded with Glide and
 * the card number masked down to its last four digits. Taps on two regions of a row are forwarded
 * to one listener together with the row position. That listener has to be set through the setter
 * before any row is tapped, because the click handlers call it directly. Exceptions thrown while
 * binding a row are caught and printed, so one bad record leaves its row partly filled instead of
 * failing the whole list.
 */
package com.rd.buildeducationxzteacher.ui.payment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.bumptech.glide.Glide;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.BankCardInfo;

import java.util.List;

public class BankAdapter extends CommonAdapter<BankCardInfo> {


    /**
     * Receives taps from both the content area and the right area of each row with the same
     * position, so the listener has to tell them apart by the view it is given.
     */
    private OnItemClickListener itemCliclkListener;

    public BankAdapter(Context context, List<BankCardInfo> list, int ItemLayoutId) {
        super(context, list, ItemLayoutId);
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            BankCardInfo info = mData.get(position);
            ImageView bank_Img = holder.getView(R.id.bank_Img);
            // An empty logo URL starts no load, so the image keeps whatever the layout or a
            // recycled row left in it.
            if (!TextUtils.isEmpty(info.getBankLogo())) {
                Glide.with(mContext).load(info.getBankLogo())
                        .error(R.mipmap.add_bank_logo)
                        .placeholder(R.mipmap.add_bank_logo)
                        .into(bank_Img);
            }

            String bankCardNO = info.getBankCardNO();
            if (!TextUtils.isEmpty(bankCardNO)) {
                // Only numbers longer than four characters are masked, for example
                // "6222020012345678" shows as "**** **** **** 5678"; empty or shorter numbers
                // leave the text view unchanged.
                if (bankCardNO.length() > 4) {
                    holder.setText(R.id.bank_car_no, "**** **** **** " + bankCardNO.substring(bankCardNO.length() - 4, bankCardNO.length()));
                }
            }
            // The position is captured when the row is bound, so the listener receives the index
            // the row had at that time.
            holder.setOnClickListener(R.id.content, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemCliclkListener.onItemClick(v, position);
                }
            });
            holder.setOnClickListener(R.id.right, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemCliclkListener.onItemClick(v, position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
