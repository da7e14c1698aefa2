/*
 * Binds the payment projects of one student or class into a list, one row per
 * PaymentProjectListBean, hiding each section whose data is missing.
 */
package com.rd.buildeducationxzteacher.ui.main.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.model.PaymentRecordInfo;

import java.util.List;

/**
 * @description 具体到个人或者班级缴费  缴费项目分类详情adapter
 */
public class PayDetailsAdapter extends CommonAdapter<PaymentRecordInfo.PaymentProjectListBean> {

    public PayDetailsAdapter(Context context, List<PaymentRecordInfo.PaymentProjectListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            // Each section is explicitly shown or hidden on every bind, because recycled rows
            // would otherwise keep the visibility set for a previous item.
            final PaymentRecordInfo.PaymentProjectListBean paymentRecordInfo = mData.get(position);
            // 设置缴费项
            if (TextUtils.isEmpty(paymentRecordInfo.getProjectName())) {
                holder.setVisible(R.id.tuition_and_fees_view, false);
            } else {
                holder.setVisible(R.id.tuition_and_fees_view, true);
                holder.setText(R.id.tuition_and_fees_tv, paymentRecordInfo.getProjectName());
                // The monthly price string is shown as-is, and only when a project name exists.
                holder.setText(R.id.tuition_and_fees_price_tv, paymentRecordInfo.getPriceOfMonth());
            }
            // 设置缴费月份
            if (TextUtils.isEmpty(paymentRecordInfo.getPaymentMonth())) {
                holder.setVisible(R.id.details_pay_month_view, false);
            } else {
                holder.setVisible(R.id.details_pay_month_view, true);
                // The month count gets the 个月 suffix, so "3" shows as "3个月".
                holder.setText(R.id.details_pay_month_count_tv, paymentRecordInfo.getPaymentMonth() + "个月");
            }

            // Only a status of "1" shows the paid mark; null, empty or any other value hides it.
            if (TextUtils.isEmpty(paymentRecordInfo.getProjectPayStatus()) || !"1".equals(paymentRecordInfo.getProjectPayStatus())) {
                holder.setVisible(R.id.already_pay_iv, false);
            } else {
                holder.setVisible(R.id.already_pay_iv, true);
            }
            // 设置时间
            if (TextUtils.isEmpty(paymentRecordInfo.getPaymentIntervalStartTime()) || TextUtils.isEmpty(paymentRecordInfo.getPaymentIntervalEndTime())) {
                // The range appears only when both ends are present, formatted as start, " - ",
                // end.
                holder.setVisible(R.id.details_pay_cost_range_view, false);
            } else {
                holder.setVisible(R.id.details_pay_cost_range_view, true);
                holder.setText(R.id.details_pay_cost_range_count_tv, paymentRecordInfo.getPaymentIntervalStartTime() + " - "
                        + paymentRecordInfo.getPaymentIntervalEndTime());
            }
        } catch (Exception e) {
            // Any exception is printed, and the row keeps whatever was set before the failure.
            e.printStackTrace();
        }
    }

}
