/*
 * Binds collected goods into two-column grid cells, sizing each image from a width computed once
 * in the constructor and loading it with Glide, then filling title, price and buyer count. A tap
 * on the cell forwards to itemCliclkListener with the position.
 */
package com.rd.buildeducationxzteacher.ui.center.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.APKUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.GoodsInfo;
import com.rd.buildeducationxzteacher.util.StringUtils;

import java.util.List;

/**
 * <h3>Description: </h3>
 * 收藏的商品  适配器
 */
public class MyCollectShopItemAdapter extends CommonAdapter<GoodsInfo> {

    private OnItemClickListener itemCliclkListener;

    private int itemWidth; // 宽度
    private int itemHeight;// 高度
    /**
     * Height is width times this value, truncated to int; a width of 200 gives (int) 165.71 = 165.
     */
    private double itemScale = 0.8285714285714286;

    public MyCollectShopItemAdapter(Context context, List<GoodsInfo> dataList, int itemLayoutId) {
        super(context, dataList, itemLayoutId);
        // 为当前的数据适配器计算好对应图片的宽度和高度
        itemWidth = APKUtil.getGridItemWidth(context, 2, 10, 10, 10);
        itemHeight = (int) (itemWidth * itemScale);
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    /**
     * 设置列表当前数据项目相关的内容
     *
     * @param holder   当前 Item 是所对应的 ViewHolder
     * @param position 当前 View 所在的 position
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            final GoodsInfo data = getItem(position);

            ImageView ivShop = (ImageView) holder.getView(R.id.item_center_my_collect_shop_iv);
            // The cast needs the image's parent to be a LinearLayout; otherwise the exception is
            // caught below and the rest of this bind is skipped.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivShop.getLayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
            ivShop.setLayoutParams(params);
            // The default image shows while loading and on error; DiskCacheStrategy.ALL keeps both
            // the source data and the decoded result in the disk cache.
            Glide.with(mContext).load(data.getGoodsImageUrl()).placeholder(R.mipmap.image_default).error(R.mipmap.image_default).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivShop);

            holder.setText(R.id.item_center_my_collect_shop_content_tv, StringUtils.toString(data.getGoodsTitle()));
            // An empty price leaves the text unchanged; otherwise "¥" is prefixed, so "39.9" shows
            // as "¥39.9".
            if (!TextUtils.isEmpty(data.getGoodsPrice()))
                holder.setText(R.id.item_center_my_collect_shop_price_tv, "¥" + StringUtils.toString(data.getGoodsPrice()));
            if (!TextUtils.isEmpty(data.getGoodsPurchasedCount())) {
                // The count gets the "人买" suffix, so "12" shows as "12人买"; an empty count leaves
                // the text unchanged.
                holder.setText(R.id.item_center_my_collect_shop_buy_tv, StringUtils.toString(data.getGoodsPurchasedCount()) + "人买");
            }

            holder.getView(R.id.item_center_my_collect_shop).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called without a check, so it must be set before cells can
                    // be tapped.
                    itemCliclkListener.onItemClick(v, position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
