/*
 * Binds each OrderGoodsItem by first looking up the server box for its mType in the shared
 * MyConfirmInfo, then filling the address, goods text, delivery label and discount from that box,
 * falling back to the item where the box is missing. myConfirmInfo may arrive after the list, so
 * setMyConfirmInfo stores it and rebinds every row. Until then, rows use the item's own address,
 * show 快递 unless the type is 1 or 3, and hide the discount. One click listener serves three views,
 * so the receiver tells them apart by the view's id.
 */
package com.rd.buildeducationxzteacher.ui.shop.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.AddressInfo;
import com.rd.buildeducationxzteacher.model.DrawByVariableInfo;
import com.rd.buildeducationxzteacher.model.GoodsInfo;
import com.rd.buildeducationxzteacher.model.MyConfirmInfo;
import com.rd.buildeducationxzteacher.model.OrderGoodsItem;

import java.util.List;

/**
 * 确认订单: one row per delivery group (mType "0" 快递, "1" 自提, "2" 快递或自提, "3" 前台自提, "4" 快递或前台自提)
 * with its address, goods, delivery way and discount. Taps on the address, the delivery way and the
 * discount box go to the listener with the group's position.
 */
public class ConfirmOrderAdapterNew extends CommonAdapter<OrderGoodsItem> {
    private OnItemClickListener onItemClickListener;
    private MyConfirmInfo myConfirmInfo;

    public ConfirmOrderAdapterNew(Context cxt, List<OrderGoodsItem> mData, int layoutId) {
        super(cxt, mData, layoutId);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public MyConfirmInfo getMyConfirmInfo() {
        return myConfirmInfo;
    }

    public void setMyConfirmInfo(MyConfirmInfo myConfirmInfo) {
        this.myConfirmInfo = myConfirmInfo;
        notifyDataSetChanged();
    }

    /**
     * The server's box of a group type, or null before the confirm info arrived.
     */
    private DrawByVariableInfo getDraw(String type) {
        if (myConfirmInfo == null) {
            return null;
        }
        // Types 0 to 4 each map to one getter; any other value, null included, falls through to
        // null, which the row treats like missing confirm info.
        if ("0".equals(type)) {
            return myConfirmInfo.getDrawByRegular();
        } else if ("1".equals(type)) {
            return myConfirmInfo.getDrawByOwner();
        } else if ("2".equals(type)) {
            return myConfirmInfo.getDrawByVariable();
        } else if ("3".equals(type)) {
            return myConfirmInfo.getDrawBySchool();
        } else if ("4".equals(type)) {
            return myConfirmInfo.getDrawBySchoolAndRegular();
        }
        return null;
    }

    /**
     * The type is checked before the box's chosen way, and "1" before "3": type "2" with selected
     * "3" gives 前台自提, type "3" with selected "1" gives 自提, and type "4" with no box gives 快递.
     */
    private String getPostWay(String type, DrawByVariableInfo draw) {
        String selected = draw != null ? draw.getSelectedDrawType() : null;
        if ("1".equals(type) || "1".equals(selected)) {
            return "自提";
        } else if ("3".equals(type) || "3".equals(selected)) {
            return "前台自提";
        }
        return "快递";
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        OrderGoodsItem item = mData.get(position);
        String type = item.getmType();
        DrawByVariableInfo draw = getDraw(type);

        // The server box's address wins over the item's own, as long as the box has one.
        AddressInfo address = draw != null && draw.getAddressInfo() != null ? draw.getAddressInfo() : item.getAddressInfo();
        if (address != null) {
            holder.setText(R.id.activity_my_order_detail_address_receiver_tv, address.getAddressUserName());
            holder.setText(R.id.activity_my_order_detail_address_receiver_phone_tv, address.getAddressUserPhone());
            // Area and detail are joined without a separator, and a null part counts as empty.
            holder.setText(R.id.activity_my_order_detail_address_content_title_tv,
                    (address.getAddressArea() == null ? "" : address.getAddressArea())
                            + (address.getAddressDetailArea() == null ? "" : address.getAddressDetailArea()));
        } else {
            holder.setText(R.id.activity_my_order_detail_address_receiver_tv, "请选择收货地址");
            holder.setText(R.id.activity_my_order_detail_address_receiver_phone_tv, "");
            holder.setText(R.id.activity_my_order_detail_address_content_title_tv, "");
        }

        StringBuilder goods = new StringBuilder();
        if (item.getGoodsInfos() != null) {
            for (GoodsInfo info : item.getGoodsInfos()) {
                // Goods are joined one per line, for example "书  x2  ¥30" and then "笔  x1  ¥5".
                if (goods.length() > 0) {
                    goods.append("\n");
                }
                goods.append(info.getGoodsTitle()).append("  x").append(info.getGoodsCount())
                        .append("  ¥").append(info.getGoodsPrice());
            }
        }
        holder.setText(R.id.tv_confirm_goods, goods.toString());
        holder.setText(R.id.tv_post_way, getPostWay(type, draw));

        // The discount box shows only when the server sends hasDiscounts "1"; it is checked when
        // isSelectedDiscount() is 1.
        boolean hasDiscount = draw != null && "1".equals(draw.getHasDiscounts());
        holder.setVisible(R.id.rb_all_select, hasDiscount);
        if (hasDiscount) {
            CompoundButton discount = (CompoundButton) holder.getView(R.id.rb_all_select);
            discount.setChecked(draw.isSelectedDiscount() == 1);
            discount.setText("积分抵扣 ¥" + draw.getDiscountPrice());
        }

        // Built per bind so the position it reports is the row's current one.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        };
        holder.setOnClickListener(R.id.activity_my_order_detail_address_rl, listener);
        holder.setOnClickListener(R.id.rl_cost_price, listener);
        holder.setOnClickListener(R.id.rb_all_select, listener);
    }
}
