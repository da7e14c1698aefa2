/*
 * Binds each order in the order list: its title, a status label, a nested list of its goods,
 * totals, and the action buttons that fit its status. onBindViewHolder first hides every action
 * button. It then calls one init method, chosen by matching the order's status string against an
 * ORDER_STUTAS_TYPE ordinal, and that method shows and wires only its own buttons. The nested
 * goods list gets a new MyOrderListItemItemAdapter on each bind, through fields that each bind
 * overwrites. Every click ends at the single OnItemItemClickListener as (view, order position,
 * goods position), with -1 as the goods position for clicks outside a goods row.
 */
package com.rd.buildeducationxzteacher.ui.center.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.listener.OnItemItemClickListener;
import com.rd.buildeducationxzteacher.model.GoodsInfo;
import com.rd.buildeducationxzteacher.model.OrderInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 我的订单列表-内容适配器
 */

public class MyOrderListItemAdapter extends CommonAdapter<OrderInfo> {
    private Context mContext;
    /**
     * Goods of the order bound most recently; initRecyclerView hands this list to the new child
     * adapter, so it must be assigned before that call.
     */
    private List<GoodsInfo> orderGoodInfos = new ArrayList<>();
    /**
     * Nested list and its adapter for the row bound most recently; both are replaced on every bind
     * that has goods, so they never stay tied to one row.
     */
    private RecyclerView orderItemRecyclerView;
    private MyOrderListItemItemAdapter myOrderListItemItemAdapter;
    /**
     * Receives every click from this adapter and from the nested goods adapters; it must be set
     * before any row is clicked, because each click handler calls it directly.
     */
    private OnItemItemClickListener itemitemCliclkListener;
    /**
     * Tab type given from outside as a string; when it equals "3", every row shows the fixed
     * after-sale label instead of a label derived from its own status.
     */
    private String orderType;

    public MyOrderListItemAdapter(Context context, List<OrderInfo> data, int layoutId) {
        super(context, data, layoutId);
        this.mContext = context;
    }

    public void setItemItemClickListener(OnItemItemClickListener itemClickListener) {
        this.itemitemCliclkListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            // Rows are recycled, so buttons shown for an earlier order must be hidden before this
            // order's status branch shows its own set.
            initButtonInvisible(holder);
            final OrderInfo info = getItem(position);
            if (info == null) {
                return;
            }
            holder.setText(R.id.item_center_my_order_list_tab_tv, info.getGoodsThemeTitle());
            // The tab type overrides the per-order status label, so all rows on that tab read the
            // same.
            if ("3".equals(orderType)) {
                holder.setText(R.id.item_center_my_order_list_status_tv, "售后");
            } else {
                holder.setText(R.id.item_center_my_order_list_status_tv, getOrderStatusText(info));
            }
            // The nested list is rebuilt only when the order has at least one goods entry.
            if (info.getGoodsList() != null && info.getGoodsList().size() > 0) {
                orderGoodInfos = info.getGoodsList();
                orderItemRecyclerView = (RecyclerView) holder.getView(R.id.fragmnet_order_list_item_rv);
                if (orderItemRecyclerView != null) {
                    initRecyclerView(position);
                }
            }
            //根据不同的订单状态显示不同的按钮
            if (!TextUtils.isEmpty(info.getOrderStatus())) {
                // Statuses arrive as strings holding an enum ordinal in decimal, so reordering
                // ORDER_STUTAS_TYPE changes which strings match; a status that matches none leaves
                // every action button hidden.
                if (info.getOrderStatus().equals(Constants.ORDER_STUTAS_TYPE.HAVE_GOODS.ordinal() + "")) { //已收货
                    initHaveGoods(holder, info, position);
                } else if (info.getOrderStatus().equals(Constants.ORDER_STUTAS_TYPE.HAVE_CANCEL.ordinal() + "")) { //已取消
                    initHaveCancel(holder, info, position);
                } else if (info.getOrderStatus().equals(Constants.ORDER_STUTAS_TYPE.HAVE_FINISH.ordinal() + "")) { //已完成
                    initHaveFinish(holder, info, position);
                } else if (info.getOrderStatus().equals(Constants.ORDER_STUTAS_TYPE.RETURN_GOODS.ordinal() + "")) { //售后
                    initReturnGoods(holder, info, position);
                } else if (info.getOrderStatus().equals(Constants.ORDER_STUTAS_TYPE.WAIT_GOODS.ordinal() + "")) { //待发货
                    initWaitGoods(holder, info, position);
                } else if (info.getOrderStatus().equals(Constants.ORDER_STUTAS_TYPE.WAIT_PAY.ordinal() + "")) { //待付款
                    initWaitPay(holder, info, position);
                }
            }
            holder.setVisible(R.id.item_center_my_order_list_all_price_ll, true);
            // Shows the number of goods entries, not the sum of their quantities; a null list
            // shows 0.
            holder.setText(R.id.item_center_my_order_list_all_counts_tv, (info.getGoodsList() == null ? 0 : info.getGoodsList().size()) + "");
            holder.setText(R.id.item_center_my_order_list_all_price_tv, info.getOrderAllPrice() + "");
            holder.setText(R.id.item_center_my_order_list_all_postage_tv, info.getPostage() + "");
            // These three views report the whole order with -1 as the goods index, so the listener
            // can tell them apart from a click on a goods row.
            holder.setOnClickListener(R.id.goods_list_item_view, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemitemCliclkListener.onItemClick(v, position, -1);
                }
            });
            holder.setOnClickListener(R.id.item_center_my_order_list_item_content, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemitemCliclkListener.onItemClick(v, position, -1);
                }
            });
            holder.setOnClickListener(R.id.item_center_my_order_list_tab_tv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemitemCliclkListener.onItemClick(v, position, -1);
                }
            });
        } catch (Exception e) {
            // Any exception during binding is printed and swallowed, so a row can stay partly
            // bound.
            e.printStackTrace();
        }
    }

    /**
     * Builds the nested goods list for the order at mPosition from the current orderGoodInfos,
     * with a vertical layout; nested scrolling is off so the inner list does not scroll on its own
     * inside the outer list.
     */
    private void initRecyclerView(final int mPosition) {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.VERTICAL);
        orderItemRecyclerView.setNestedScrollingEnabled(false);
        orderItemRecyclerView.setLayoutManager(manager);
        myOrderListItemItemAdapter = new MyOrderListItemItemAdapter(mContext, orderGoodInfos, R.layout.item_center_my_order_item_layout);
        myOrderListItemItemAdapter.setItemCliclkListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Wraps the goods row index together with the captured order position, so one
                // listener receives both indices.
                itemitemCliclkListener.onItemClick(view, mPosition, position);
            }
        });
        orderItemRecyclerView.setAdapter(myOrderListItemItemAdapter);
    }

    /**
     * Resets every optional control to hidden, including the refund total block, which only the
     * after-sale branch shows again.
     */
    private void initButtonInvisible(ViewHolder holder) {
        holder.setVisible(R.id.item_center_my_order_list_buy_again_tv, false);
        holder.setVisible(R.id.item_center_my_order_list_look_logistics_tv, false);
        holder.setVisible(R.id.item_center_my_order_list_cancel_order_tv, false);
        holder.setVisible(R.id.item_center_my_order_list_pay_tv, false);
        holder.setVisible(R.id.item_center_my_order_list_confirm_goods_tv, false);
        holder.setVisible(R.id.item_center_my_order_list_delect_order_tv, false);
        holder.setVisible(R.id.item_center_my_order_list_look_detail_tv, false);
        holder.setVisible(R.id.item_center_my_order_list_all_return_price_ll, false);
    }

    private void initHaveGoods(ViewHolder holder, OrderInfo info, final int position) { //已收货
        //再次购买
        holder.setVisible(R.id.item_center_my_order_list_buy_again_tv, true);
        holder.setOnClickListener(R.id.item_center_my_order_list_buy_again_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemitemCliclkListener.onItemClick(v, position, -1);
            }
        });
        //查看物流
        holder.setVisible(R.id.item_center_my_order_list_look_logistics_tv, true);
        holder.setOnClickListener(R.id.item_center_my_order_list_look_logistics_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemitemCliclkListener.onItemClick(v, position, -1);
            }
        });
        //收货
        boolean have_dont_return_goods = false;
        // Confirm-receipt is offered only if at least one goods entry has the NORMAL after-sale
        // status. For example, goods with statuses RERURN_GOODS_IN and NORMAL show it, while goods
        // that are all in after-sale, or an empty list, keep it hidden.
        if (info != null && info.getGoodsList() != null && info.getGoodsList().size() > 0) {
            for (int i = 0; i < info.getGoodsList().size(); i++) {
                if ((Constants.GOOD_STUTAS_TYPE.NORMAL.ordinal() + "").equals(info.getGoodsList().get(i).getAfterSaleStatus())) {  //正常商品
                    have_dont_return_goods = true;
                    break;
                }
            }
        }
        if (!have_dont_return_goods) {
            holder.setVisible(R.id.item_center_my_order_list_confirm_goods_tv, false);
        } else {
            holder.setVisible(R.id.item_center_my_order_list_confirm_goods_tv, true);
            holder.setOnClickListener(R.id.item_center_my_order_list_confirm_goods_tv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemitemCliclkListener.onItemClick(v, position, -1);
                }
            });
        }
    }

    /**
     * A cancelled order offers delete and buy-again, both reported with -1 as the goods index.
     */
    private void initHaveCancel(ViewHolder holder, OrderInfo info, final int position) { //已取消
        //删除订单
        holder.setVisible(R.id.item_center_my_order_list_delect_order_tv, true);
        holder.setOnClickListener(R.id.item_center_my_order_list_delect_order_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemitemCliclkListener.onItemClick(v, position, -1);
            }
        });
        //再次购买
        holder.setVisible(R.id.item_center_my_order_list_buy_again_tv, true);
        holder.setOnClickListener(R.id.item_center_my_order_list_buy_again_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemitemCliclkListener.onItemClick(v, position, -1);
            }
        });
    }

    private void initHaveFinish(ViewHolder holder, OrderInfo info, final int position) { //已完成
        //查看物流
        holder.setVisible(R.id.item_center_my_order_list_look_logistics_tv, true);
        holder.setOnClickListener(R.id.item_center_my_order_list_look_logistics_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemitemCliclkListener.onItemClick(v, position, -1);
            }
        });
        //再次购买
        holder.setVisible(R.id.item_center_my_order_list_buy_again_tv, true);
        holder.setOnClickListener(R.id.item_center_my_order_list_buy_again_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemitemCliclkListener.onItemClick(v, position, -1);
            }
        });
    }

    /**
     * After-sale orders offer a detail button and show the refund block, filled with the order's
     * total price.
     */
    private void initReturnGoods(ViewHolder holder, OrderInfo info, final int position) { //售后
        //查看详情
        holder.setVisible(R.id.item_center_my_order_list_look_detail_tv, true);
        holder.setOnClickListener(R.id.item_center_my_order_list_look_detail_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemitemCliclkListener.onItemClick(v, position, -1);
            }
        });
        holder.setVisible(R.id.item_center_my_order_list_all_return_price_ll, true);
        holder.setText(R.id.item_center_my_order_list_all_return_price_tv, info.getOrderAllPrice());
    }

    private void initWaitGoods(ViewHolder holder, OrderInfo info, final int position) { //待发货
        //查看详情
        holder.setVisible(R.id.item_center_my_order_list_look_detail_tv, true);
        holder.setOnClickListener(R.id.item_center_my_order_list_look_detail_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemitemCliclkListener.onItemClick(v, position, -1);
            }
        });
    }

    /**
     * When appPay is "1", payment is treated as in progress and neither cancel nor pay is shown.
     * Any other value, null included, shows both buttons and wires them.
     */
    private void initWaitPay(ViewHolder holder, OrderInfo info, final int position) { //待付款
        //支付处理中，不显示按钮
        if ((!TextUtils.isEmpty(info.getAppPay())) && "1".equals(info.getAppPay())) {
            //取消订单
            holder.setVisible(R.id.item_center_my_order_list_cancel_order_tv, false);
            //立即支付
            holder.setVisible(R.id.item_center_my_order_list_pay_tv, false);
        } else {
            //取消订单
            holder.setVisible(R.id.item_center_my_order_list_cancel_order_tv, true);
            holder.setOnClickListener(R.id.item_center_my_order_list_cancel_order_tv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemitemCliclkListener.onItemClick(v, position, -1);
                }
            });
            //立即支付
            holder.setVisible(R.id.item_center_my_order_list_pay_tv, true);
            holder.setOnClickListener(R.id.item_center_my_order_list_pay_tv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemitemCliclkListener.onItemClick(v, position, -1);
                }
            });
        }
    }

    /**
     * Maps the order status string to a label resource, and returns an empty string for a null or
     * unmatched status.
     */
    private String getOrderStatusText(OrderInfo info) {
        String status = info.getOrderStatus() == null ? "" : info.getOrderStatus();
        String appPay = info.getAppPay();
        String title = "";
        if (status.equals(Constants.ORDER_STUTAS_TYPE.HAVE_GOODS.ordinal() + "")) {
            title = mContext.getString(R.string.order_status_title_have_goods);
        } else if (status.equals(Constants.ORDER_STUTAS_TYPE.RETURN_GOODS.ordinal() + "")) {
            title = mContext.getString(R.string.order_status_title_return_goods);
        } else if (status.equals(Constants.ORDER_STUTAS_TYPE.HAVE_FINISH.ordinal() + "")) {
            title = mContext.getString(R.string.order_status_title_have_finish);
        } else if (status.equals(Constants.ORDER_STUTAS_TYPE.HAVE_CANCEL.ordinal() + "")) {
            title = mContext.getString(R.string.order_status_title_have_cancel);
        } else if (status.equals(Constants.ORDER_STUTAS_TYPE.WAIT_PAY.ordinal() + "")) {
            // A waiting-for-payment order with appPay "1" gets the payment-processing label,
            // matching the hidden buttons in initWaitPay.
            if ((!TextUtils.isEmpty(appPay)) && "1".equals(appPay)) {
                title = mContext.getString(R.string.payment_processing);
            } else {
                title = mContext.getString(R.string.order_status_title_wait_pay);
            }
        } else if (status.equals(Constants.ORDER_STUTAS_TYPE.WAIT_GOODS.ordinal() + "")) {
            title = mContext.getString(R.string.order_status_title_wait_goods);
        }
        return title;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }
}
