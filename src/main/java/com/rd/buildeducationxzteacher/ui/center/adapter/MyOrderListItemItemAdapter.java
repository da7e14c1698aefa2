/*
 * Binds each goods entry inside one order: title, specification, price, count, image, and an
 * after-sale status label. Clicks on a row are passed on with that row's index only; the parent
 * order adapter adds the order position.
 */
package com.rd.buildeducationxzteacher.ui.center.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.GoodsInfo;

import java.util.List;

/**
 * desc: 订单列表里面商品适配器
 */

public class MyOrderListItemItemAdapter extends CommonAdapter<GoodsInfo> {
    /**
     * Must be set before a row is clicked, since the click handler calls it without a check.
     */
    private OnItemClickListener itemCliclkListener;

    public MyOrderListItemItemAdapter(Context context, List<GoodsInfo> data, int layoutId) {
        super(context, data, layoutId);
    }

    public void setItemCliclkListener(OnItemClickListener itemClickListener) {
        this.itemCliclkListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            final GoodsInfo info = getItem(position);
            if (info == null) {
                return;
            }
            holder.setText(R.id.item_center_my_order_item_title_tv, info.getGoodsTitle());
            holder.setText(R.id.item_center_my_order_item_content_tv, info.getSpecificationGroupName());
            holder.setText(R.id.item_center_my_order_item_price_tv, info.getGoodsPrice());
            holder.setText(R.id.item_center_my_order_item_sum_tv, info.getGoodsCount());
            String url = info.getGoodsImageUrl();
            // The image is loaded only for a non-empty URL; otherwise the image view keeps
            // whatever it showed before.
            if (!TextUtils.isEmpty(url))
                GlideUtil.load(url, (ImageView) holder.getView(R.id.item_center_my_order_item_iv));
            // The status view stays visible for any non-empty status, even NORMAL, which maps to
            // an empty label.
            if (!TextUtils.isEmpty(info.getAfterSaleStatus())) {
                holder.setVisible(R.id.item_center_my_order_item_status_tv, true);
                holder.setText(R.id.item_center_my_order_item_status_tv, getOrderStatusText(info.getAfterSaleStatus()));
            } else {
                holder.setVisible(R.id.item_center_my_order_item_status_tv, false);
            }
            holder.setOnClickListener(R.id.order_form_view, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemCliclkListener.onItemClick(v, position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the status with GOOD_STUTAS_TYPE ordinals written as strings; NORMAL and any
     * unmatched value give an empty label.
     */
    private String getOrderStatusText(String status) {
        String title = "";
        if (status.equals(Constants.GOOD_STUTAS_TYPE.NORMAL.ordinal() + "")) {
            title = "";
        } else if (status.equals(Constants.GOOD_STUTAS_TYPE.RERURN_GOODS_IN.ordinal() + "")) {
            title = mContext.getString(R.string.good_status_title_return_goods_in);
        } else if (status.equals(Constants.GOOD_STUTAS_TYPE.RERURN_GOODS_SUCCESS.ordinal() + "")) {
            title = mContext.getString(R.string.good_status_title_return_goods_success);
        } else if (status.equals(Constants.GOOD_STUTAS_TYPE.RERURN_GOODS_FAIL.ordinal() + "")) {
            title = mContext.getString(R.string.good_status_title_return_goods_fail);
        }
        return title;
    }
}
