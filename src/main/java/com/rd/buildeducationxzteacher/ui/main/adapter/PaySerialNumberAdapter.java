/*
 * Binds each payment project entry's serial number into a list row, showing a fixed placeholder
 * when the number is missing and printing any binding exception's stack trace instead of letting
 * it stop the row.
 */
package com.rd.buildeducationxzteacher.ui.main.adapter;

import android.content.Context;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.model.PaymentRecordInfo;

import java.util.List;

public class PaySerialNumberAdapter extends CommonAdapter<PaymentRecordInfo.PaymentProjectListBean> {
    public PaySerialNumberAdapter(Context context, List<PaymentRecordInfo.PaymentProjectListBean> mData, int layoutId) {
        super(context, mData, layoutId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        try {
            PaymentRecordInfo.PaymentProjectListBean data = mData.get(position);
            // A null serial and an empty string both show the placeholder text, and only a
            // non-empty value is shown as-is.
            holder.setText(R.id.pay_serial_number, data.getPaySerialNo() == null || data.getPaySerialNo().equals("") ? "暂无" : data.getPaySerialNo());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
