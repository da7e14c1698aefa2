/*
 * Binds the goods lines of one order, each with title, spec group, price, count and image. It
 * picks which after-sale buttons to show from the order's status and the line's after-sale status.
 * Both statuses are strings compared with the ordinal of the matching Constants enum, written as
 * "" + ordinal. setOrderInfo and setLast are read on every bind, so they take effect only for rows
 * bound afterwards. Every button and the row itself report taps to the one listener with the row
 * position.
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
import com.rd.buildeducationxzteacher.model.OrderInfo;

import java.util.List;

public class MyOrderDetailItemAdapter extends CommonAdapter<GoodsInfo> {

	private OnItemClickListener itemCliclkListener;
	/**
	 * When true, the status text and the action buttons are suppressed for every row.
	 */
	private boolean isLast;
	private OrderInfo orderInfo;

	public MyOrderDetailItemAdapter(Context context, List<GoodsInfo> data, int layoutId) {
		super(context, data, layoutId);
	}

	public void setLast(boolean last) {
		isLast = last;
	}

	public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
		this.itemCliclkListener = itemCliclkListener;
	}

	public void setOrderInfo(OrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		super.onBindViewHolder(holder, position);

		// Buttons are hidden first because views are reused. The branches below only turn on the
		// ones that apply.
		try {

			//申请售后按钮 默认不显示
			holder.setVisible(R.id.item_center_my_order_detail_list_after_sales_tv, false);

			//详情按钮 默认不显示
			holder.setVisible(R.id.item_center_my_order_detail_list_item_detail_tv, false);

			GoodsInfo item = getItem(position);

			if (null == item) {
				// Returning here leaves the return and refund-cancel buttons, the text and the
				// image as last bound. Only the two buttons above have been reset.
				return;
			}

			//退货
			holder.setVisible(R.id.item_center_my_order_detail_list_return_pay_tv, false);

			//取消退货按钮 默认不显示
			holder.setVisible(R.id.item_center_my_order_detail_list_refund_cancel_tv, false);


			//标题
			holder.setText(R.id.item_center_my_order_item_title_tv, item.getGoodsTitle());

			//内容
			holder.setText(R.id.item_center_my_order_item_content_tv, item.getSpecificationGroupName());

			//价格
			holder.setText(R.id.item_center_my_order_item_price_tv, item.getGoodsPrice());

			//数量
			holder.setText(R.id.item_center_my_order_item_sum_tv, item.getGoodsCount());

			//图片
			ImageView iv = (ImageView) holder.getView(R.id.item_center_my_order_item_iv);

			GlideUtil.load(item.getGoodsImageUrl(), iv);

			if (isLast) {
				//状态
				holder.setVisible(R.id.item_center_my_order_item_status_tv, false);

				//退货
				holder.setVisible(R.id.item_center_my_order_detail_list_return_pay_tv, false);
			} else {
				//状态
				if (!TextUtils.isEmpty(item.getAfterSaleStatus())) {
					holder.setVisible(R.id.item_center_my_order_item_status_tv, true);
					// Shown whenever the status is non-empty, even for the normal status, whose
					// text is blank.
					holder.setText(R.id.item_center_my_order_item_status_tv, getOrderStatusText(item.getAfterSaleStatus()));
				} else {
					holder.setVisible(R.id.item_center_my_order_item_status_tv, false);
				}

				// Without order info, no action button appears, only the status line.
				if (null != orderInfo) {

					//判断是不是待确认订单
					if ((orderInfo.getOrderStatus()).equals("" + Constants.ORDER_STUTAS_TYPE.WAIT_GOODS.ordinal())) {

						// In a WAIT_GOODS order, only a line whose after-sale status equals the
						// NORMAL ordinal gets the refund button. Any other status, including an
						// empty one, gets none.
						if (item != null && !(("" + Constants.GOOD_STUTAS_TYPE.NORMAL.ordinal()).equals(item.getAfterSaleStatus()))) {
							holder.setVisible(R.id.item_center_my_order_detail_list_return_pay_tv, false);
						} else {
							//申请退款
							holder.setVisible(R.id.item_center_my_order_detail_list_after_sales_tv, true);
							holder.setOnClickListener(R.id.item_center_my_order_detail_list_after_sales_tv, new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									itemCliclkListener.onItemClick(view, position);
								}
							});

						}


						//退货
						holder.setOnClickListener(R.id.item_center_my_order_detail_list_return_pay_tv, new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								itemCliclkListener.onItemClick(view, position);
							}
						});

					}

					// In a HAVE_GOODS or HAVE_FINISH order, a normal line offers after-sales and a
					// line with any other non-empty status offers details. An empty status shows
					// neither.
					if ((orderInfo.getOrderStatus()).equals("" + Constants.ORDER_STUTAS_TYPE.HAVE_GOODS.ordinal()) || orderInfo.getOrderStatus().equals("" + Constants.ORDER_STUTAS_TYPE.HAVE_FINISH.ordinal())) {


						if (!TextUtils.isEmpty(item.getAfterSaleStatus())) {
							//售后状态
							if ((item.getAfterSaleStatus()).equals("" + Constants.GOOD_STUTAS_TYPE.NORMAL.ordinal())) {

								//申请售后
								holder.setVisible(R.id.item_center_my_order_detail_list_after_sales_tv, true);
								holder.setOnClickListener(R.id.item_center_my_order_detail_list_after_sales_tv, new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										itemCliclkListener.onItemClick(view, position);
									}
								});
							} else {
								//售后详情
								holder.setVisible(R.id.item_center_my_order_detail_list_item_detail_tv, true);
								holder.setOnClickListener(R.id.item_center_my_order_detail_list_item_detail_tv, new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										itemCliclkListener.onItemClick(view, position);
									}
								});
							}

						}

					}


					//退货 申请退货中的单子
					if (item != null && (("" + Constants.GOOD_STUTAS_TYPE.RERURN_GOODS_IN.ordinal()).equals(item.getAfterSaleStatus()))) {

						//取消退货按钮
						holder.setVisible(R.id.item_center_my_order_detail_list_refund_cancel_tv, true);
						// This check runs for any order status once order info is set. Cancel and
						// detail both send the same position, so the clicked view passed to the
						// listener is what tells them apart.
						holder.setOnClickListener(R.id.item_center_my_order_detail_list_refund_cancel_tv, new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								itemCliclkListener.onItemClick(view, position);
							}
						});

						//退货详情
						holder.setVisible(R.id.item_center_my_order_detail_list_item_detail_tv, true);
						holder.setOnClickListener(R.id.item_center_my_order_detail_list_item_detail_tv, new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								itemCliclkListener.onItemClick(view, position);
							}
						});


					}

				}
			}


			//点击事件
			holder.setOnClickListener(R.id.item_center_my_order_item_rl, new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					// The tap runs after binding has returned, outside the outer try, so it has
					// its own catch. A failing listener is printed rather than thrown.
					try {
						itemCliclkListener.onItemClick(view, position);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps an after-sale status string to its label. Null, the normal status and any unmatched
	 * value give "". The three return states (in progress, succeeded, failed) give their string
	 * resources.
	 */
	private String getOrderStatusText(String statusId) {

		String text = "";

		if (statusId == null) {
			return text;
		}

		if (statusId.equals("" + Constants.GOOD_STUTAS_TYPE.NORMAL.ordinal())) {
			//正常状态不显示文字
		} else if (statusId.equals("" + Constants.GOOD_STUTAS_TYPE.RERURN_GOODS_IN.ordinal())) {
			//退货中
			text = mContext.getString(R.string.good_status_title_return_goods_in);
		} else if (statusId.equals("" + Constants.GOOD_STUTAS_TYPE.RERURN_GOODS_SUCCESS.ordinal())) {
			//退货成功
			text = mContext.getString(R.string.good_status_title_return_goods_success);
		} else if (statusId.equals("" + Constants.GOOD_STUTAS_TYPE.RERURN_GOODS_FAIL.ordinal())) {
			//退货失败
			text = mContext.getString(R.string.good_status_title_return_goods_fail);
		}

		return text;

	}
}
