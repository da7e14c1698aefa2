/*
 * Binds payment records into swipeable rows showing a title, a date, a fee styled with color and
 * size spans, and a status label. The two colors are resolved once in the constructor and reused
 * on every bind. Only rows whose status is "1" can be swiped left; unpaid rows show either a
 * processing label or a pending label in yellow. Taps on the right area and the content area first
 * close the row's swipe menu and then go to the onItemClickListener inherited from the base
 * adapter. A tap on the right area also tags its view "-1", so the listener can tell which area
 * was tapped.
 */
package com.rd.buildeducationxzteacher.ui.payment.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.util.APKUtil;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.model.PaymentRecordInfo;
import com.rd.buildeducationxzteacher.ui.view.EasySwipeMenuLayout;
import com.rd.buildeducationxzteacher.util.StringUtils;

public class PaymentListAdapter extends AppCommonAdapter<PaymentRecordInfo> {

    /**
     * Yellow marks the fee and status of unpaid rows, black is used for paid and processing rows.
     */
    private int yellowColor;
    private int blackColor;
    private Context mContext;
    public PaymentListAdapter(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        yellowColor = mContext.getResources().getColor(R.color.pay_price_process);
        blackColor = mContext.getResources().getColor(R.color.main_label_color);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        // Only Resources.NotFoundException is caught here; any other exception during binding
        // propagates.
        try {
            final EasySwipeMenuLayout swipeLayout = (EasySwipeMenuLayout) holder.getView(R.id.easy_swipe);
            PaymentRecordInfo info = getItem(position);
            holder.setText(R.id.tv_title, info.getPaymentTitle());
            holder.setText(R.id.tv_date, info.getCreateDate());

            TextView mTvFee = holder.getView(R.id.tv_fee);
            // If toDecimalString returned "120.00", feeVal would be "¥120.00", seven characters,
            // and the spans below index into it.
            String feeVal = "¥" + StringUtils.toDecimalString(info.getTotalPrice());
            SpannableString styleFeeVal = new SpannableString(feeVal);
            TextView mTvStatus = holder.getView(R.id.tv_status);
            // Here paymentStatus is compared as the string "1".
            if ("1".equals(info.getPaymentStatus())) {
            	// Left swipe is set in both branches because rows are recycled and would otherwise
            	// keep the previous row's setting.
            	swipeLayout.setCanLeftSwipe(true);
                mTvStatus.setText("已缴");
                mTvStatus.setTextColor(blackColor);
                styleFeeVal.setSpan(new ForegroundColorSpan(blackColor), 0, feeVal.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
            	swipeLayout.setCanLeftSwipe(false);
                // An unpaid record whose appPay is exactly "1" is shown as processing in black
                // rather than as pending.
                if(!TextUtils.isEmpty(info.getAppPay()) && "1".equals(info.getAppPay())){
                    mTvStatus.setText(mContext.getResources().getString(R.string.payment_processing));
                    mTvStatus.setTextColor(blackColor);
                    styleFeeVal.setSpan(new ForegroundColorSpan(blackColor), 0, feeVal.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else {
                    mTvStatus.setText("待缴");
                    mTvStatus.setTextColor(yellowColor);
                    styleFeeVal.setSpan(new ForegroundColorSpan(yellowColor), 0, feeVal.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // The currency sign at index 0 gets 12sp and the rest of the string 16sp, for example
            // "¥" small and "120.00" large; the color span set earlier already covers the whole
            // string.
            styleFeeVal.setSpan(new AbsoluteSizeSpan(APKUtil.sp2px(mContext, 12)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            styleFeeVal.setSpan(new AbsoluteSizeSpan(APKUtil.sp2px(mContext, 16)), 1, feeVal.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            mTvFee.setText(styleFeeVal);

            final EasySwipeMenuLayout easy_swipe = (EasySwipeMenuLayout) holder.getView(R.id.easy_swipe);
            holder.setOnClickListener(R.id.right, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // The "-1" tag marks this tap as coming from the right area; the content
                        // view is not tagged here.
                        v.setTag("-1");
                        // The swipe menu is closed before the listener runs, so the row is back in
                        // place whatever the listener does.
                        easy_swipe.close();
                        // Any exception from closing or from the listener is printed instead of
                        // being passed up to the click dispatch.
                        onItemClickListener.onItemClick(v, position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            holder.setOnClickListener(R.id.content, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        easy_swipe.close();
                        onItemClickListener.onItemClick(v, position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_payment_list;
    }
}
