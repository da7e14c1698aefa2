/*
 * Shows one page-by-page list of the user's orders, filtered by the "type" argument, and turns
 * each tap on an order row into a detail, payment, logistics, buy-again, confirm-receipt, cancel
 * or delete action. initData asks CenterLogic for page pageNO in pages of 10, and the reply comes
 * back to onResponse under R.id.myOrderList, where refreshData clears the list on page 1, appends
 * the new orders and moves pageNO forward. Cancel, delete and confirm also answer in onResponse;
 * on success they reset pageNO to 1 and reload, and confirm does so only once its result dialog is
 * acknowledged. Cancel and delete go through a DeleteDialog: onItemClick stores mCurrentPosition
 * and mType before showing it, and onGoodsDeleteCallback reads them back. The fragment registers
 * with EventBus in onCreate and unregisters in onDestroy.
 */
package com.rd.buildeducationxzteacher.ui.center.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.listener.OnItemItemClickListener;
import com.rd.buildeducationxzteacher.logic.center.CenterLogic;
import com.rd.buildeducationxzteacher.model.GoodsInfo;
import com.rd.buildeducationxzteacher.model.OrderInfo;
import com.rd.buildeducationxzteacher.ui.center.MyOrderDetailActivity;
import com.rd.buildeducationxzteacher.ui.center.MyOrderLogisticsActivity;
import com.rd.buildeducationxzteacher.ui.center.MyOrderReturnGoodDetailActivity;
import com.rd.buildeducationxzteacher.ui.center.adapter.MyOrderListItemAdapter;
import com.rd.buildeducationxzteacher.ui.payment.activity.PaymentMethodActivity;
import com.rd.buildeducationxzteacher.ui.shop.activity.ShopCartActivity;
import com.rd.buildeducationxzteacher.ui.shop.dialog.DeleteDialog;
import com.rd.buildeducationxzteacher.util.MaterialDialogUtil;
import com.rd.buildeducationxzteacher.util.MyUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @aboutContent: 订单列表
 */
public class OrderListFragment extends BasicFragment implements View.OnClickListener, OnItemItemClickListener, DeleteDialog.GoodsDeleteCallback{
    // 订单列表控件
    private View emptyView;
    /**
     * The SmartRefreshLayout handles both pull-to-refresh and load-more, because the
     * XRecyclerView's own pull refresh is switched off in initRecyclerView.
     */
    private SmartRefreshLayout smartRefreshLayout;
    private XRecyclerView orderListRecyclerView;
    private MyOrderListItemAdapter orderListItemAdapter;

    // 逻辑层
    private CenterLogic centerLogic;

    // 订单集合
    private List<OrderInfo> orderInfos = new ArrayList<>();

    // 分页
    private int pageNO=1;

    /**
     * mCurrentPosition is the order index whose cancel or delete dialog is open, and cancelOrder
     * sets it to -1. mType is 0 for cancel and 1 for delete; onGoodsDeleteCallback uses it to pick
     * the action.
     */
    private int mCurrentPosition, mType;
    private OrderInfo mCurrentOrderInfo;
    /**
     * Order filter sent to the server and to the adapter. It stays "0" until afterSetContentView
     * copies the "type" argument into it, and the value "3" takes its own branch in
     * gotoDetailActivity.
     */
    private String type = "0";

    /**
     * Only the "type" value is read back in this class. afterSetContentView calls toString on it,
     * so the fragment needs that argument, and building it here supplies it.
     */
    public static OrderListFragment newInstance(String title,String type) {
        OrderListFragment viewPagerFragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("type", type);
        viewPagerFragment.setArguments(bundle);
        return viewPagerFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The requests made through centerLogic are answered in onResponse below, which switches
        // on the request id in msg.what.
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this, getActivity()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment itself is passed as the click listener, but its onClick is empty; row taps
        // arrive through onItemClick instead.
        return inflate(inflater, container, R.layout.fragment_order_list, this);

    }

    @Override
    protected void afterSetContentView(View contentView) {
        super.afterSetContentView(contentView);
        // This has to run before initView, because initRecyclerView hands type to the adapter.
        type = getArguments().get("type").toString();
        initView(contentView);
    }

    /**
     * 初始化view
     *
     * @param contentView 根布局
     */
    private void initView(View contentView) {
        emptyView = contentView.findViewById(R.id.empty_view_ll);
        // smartRefreshLayout
        smartRefreshLayout = contentView.findViewById(R.id.smartRefreshLayout);
        // The listeners are in place before the first load, which onResume starts.
        initRefreshView();
        // ryv
        orderListRecyclerView = (XRecyclerView) contentView.findViewById(R.id.fragmnet_order_list_rv);
        initRecyclerView(contentView);

    }

    /**
     * @aboutContent: 初始化RecyclerView
     */
    private void initRecyclerView(View contentView) {
        // 布局管理
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Rows are stacked vertically, one order per row.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        orderListRecyclerView.setLayoutManager(layoutManager);

        // 下拉刷新的开关
        orderListRecyclerView.setPullRefreshEnabled(false);
        // Adapter
        orderListItemAdapter = new MyOrderListItemAdapter(getActivity(), orderInfos,
                R.layout.item_center_my_order_list_layout);
        orderListItemAdapter.setItemItemClickListener(this);
        orderListItemAdapter.setOrderType(type);
        orderListRecyclerView.setAdapter(orderListItemAdapter);
    }

    private void initRefreshView() {
        // 设置刷新与加载更多的监听
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A refresh turns load-more back on, since refreshData turns it off after an empty
                // page, and it starts over from page 1.
                smartRefreshLayout.setEnableLoadMore(true);
                pageNO = 1;
                initData(true);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Load-more keeps the current pageNO, which refreshData has already moved past the
                // last page that added orders.
                initData(true);
            }
        });
    }

    private void initData(boolean isShowWaitingDialog) {
        // Does nothing when no user is logged in or centerLogic is not yet created. Page number
        // and page size are sent as strings.
        if (MyDroid.getsInstance().getUserInfo() != null && centerLogic != null) {
            showProgress(getString(R.string.loading_text));
            centerLogic.myOrderList(
                    MyDroid.getsInstance().getUserInfo().getUserID(),
                    MyDroid.getsInstance().getUserInfo().getuRole(),
                    type, pageNO + "", "10", isShowWaitingDialog);
        }
    }

    /**
     * Reloads from page 1 every time the fragment is resumed, for example on return from payment
     * or logistics, so the list is rebuilt from scratch.
     */
    public void onResume() {
        super.onResume();
        smartRefreshLayout.setEnableLoadMore(true);
        pageNO = 1;
        initData(true);
    }


    /*****************************
     * 网络
     **********************************/
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Each branch hides the progress shown before its request was sent.
        switch (msg.what) {
            case R.id.buyOrderAgain:
                hideProgress();
                if (checkResponse(msg)) {
                    getActivity().startActivity(new Intent(getActivity(), ShopCartActivity.class));
                }
                break;
            case R.id.cancelOrder:
                hideProgress();
                if (checkResponse(msg)) {
                    showToast("取消订单成功");
                    pageNO = 1;
                    initData(true);
                }
                break;
            case R.id.confirmReceivedGoods:
              // The dialog appears whether the request worked or not;
              // showConfirmGoodsSuccessDialog checks the response and chooses the message.
              hideProgress();
                showConfirmGoodsSuccessDialog(msg);
                break;
            case R.id.deleteOrder:
                hideProgress();
                if (checkResponse(msg)) {
                    showToast("删除订单成功");
                    pageNO = 1;
                    initData(true);
                }
                break;

            case R.id.myOrderList:
                hideProgress();
                // Both the refresh and the load-more animations are ended, because the reply does
                // not say which gesture started the load.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                refreshData(msg);
                break;
        }
    }

    /**
     * @aboutContent: 刷新数据
     */
    private void refreshData(Message msg) {
        // Example: page 1 returns 10 orders, so the list is cleared, previousSize is 0, the size
        // becomes 10 and pageNO becomes 2. If page 2 then returns nothing, the size stays 10,
        // which is not greater than previousSize, so pageNO stays 2 and load-more is turned off.
        if (checkResponse(msg)) {
            InfoResult orderInfoResult = (InfoResult) msg.obj;
            if (pageNO == 1) {
                orderInfos.clear();
            }
            int previousSize = orderInfos.size();
            // 赋值
            if(orderInfoResult.getData()!=null){
                // getData is cast to a collection of OrderInfo, so the list reply must hold
                // orders.
                orderInfos.addAll((Collection<? extends OrderInfo>)orderInfoResult.getData());
            }

            orderListItemAdapter.notifyDataSetChanged();
            // The empty placeholder is shown only when no orders remain after the merge.
            emptyView.setVisibility(orderInfos != null && orderInfos.size() > 0 ? View.GONE : View.VISIBLE);
            // The check is on the page just received: pageNO advances only when it added orders,
            // and load more is switched off once a page comes back empty.
            if (orderInfos != null && orderInfos.size() > previousSize) {
                pageNO++;
                smartRefreshLayout.setNoMoreData(false);
                smartRefreshLayout.setEnableLoadMore(true);
            } else {
                smartRefreshLayout.setNoMoreData(true);
                smartRefreshLayout.setEnableLoadMore(false);
            }
        }
    }

    /*****************************
     * adapter的点击回调
     **********************************/
    public void onItemClick(View view, int groupPosition, int childPosition) {
        // groupPosition is the order index. childPosition is the goods index inside that order,
        // and gotoDetailActivity treats -1 as the first goods.
        if (view == null) return;
        switch (view.getId()) {
            case R.id.item_center_my_order_list_item_content:
            case R.id.item_center_my_order_list_tab_tv:
            case R.id.goods_list_item_view:
            case R.id.order_form_view:
                gotoDetailActivity(groupPosition, childPosition);
                break;
            case R.id.item_center_my_order_list_cancel_order_tv:
                mCurrentPosition = groupPosition;
                mCurrentOrderInfo = orderListItemAdapter.getItem(groupPosition);
                // The cancel button on an order in WAIT_GOODS status opens the order detail
                // instead of the cancel dialog. Status is compared with the enum's ordinal as a
                // string.
                if (mCurrentOrderInfo.getOrderStatus().equals(Constants.ORDER_STUTAS_TYPE.WAIT_GOODS.ordinal() + "")) {
                    gotoDetailActivity(groupPosition, childPosition);
                    return;
                }
                // mType and mCurrentPosition must be set before the dialog opens, because
                // onGoodsDeleteCallback reads them only when the user confirms.
                mType = 0;
                showDeleteDialog("确认取消订单？", "取消订单后将不再保存此条记录");
                break;
            case R.id.item_center_my_order_list_pay_tv:
                // 去付款
                gotoPaymentActivity(groupPosition);
                break;

            case R.id.item_center_my_order_list_buy_again_tv:
                // 再次购买
                buyAgain(groupPosition);
                break;
            case R.id.item_center_my_order_list_confirm_goods_tv:
                // 确认收货
                confirmGoods(groupPosition);
                break;
            case R.id.item_center_my_order_list_look_logistics_tv:
                // 查看物流
                gotoLogisticsDetailActivity(groupPosition);
                break;
            case R.id.item_center_my_order_list_delect_order_tv:
                // 删除订单
                mType = 1;
                // The delete path also saves its position before the dialog, the same way as
                // cancel.
                mCurrentPosition = groupPosition;
                showDeleteDialog("确认删除订单？", "删除订单后此次交易信息将删除");
                break;
            case R.id.item_center_my_order_list_look_detail_tv:
                // 查看订单详情
                gotoDetailActivity(groupPosition, childPosition);
                break;
        }
    }

    @Override
    public void onClick(View view) {
    }

    private void buyAgain(int position) {
        // The size check only guards against an empty list; position still has to be a valid
        // index.
        if(orderInfos.size()>0){
            OrderInfo orderInfo =orderInfos.get(position);
            if(orderInfo==null){
                return;
            }
            if(orderInfo.getGoodsList()!=null) {
                // With exactly one goods item, this opens that item's web detail page. With
                // several, it asks the server to buy the whole order again, and the reply opens
                // the shop cart.
                if (orderInfo.getGoodsList().size() == 1) {
                    //跳转到商品详情
                    gotoGoodDetailActivity(position);
                } else {
                    // 再次购买接口
                    if(!TextUtils.isEmpty(orderInfo.getOrderID())){
                      showProgress(getString(R.string.loading_text));
                                    centerLogic.buyOrderAgain(MyDroid.getsInstance().getUserInfo().getUserID(),
                                            MyDroid.getsInstance().getUserInfo().getuRole(),
                                            orderInfo.getOrderID());
                    }
                }
            }
        }
    }

    private void gotoLogisticsDetailActivity(int position) {
        if(orderInfos.size()>0) {
            OrderInfo orderInfo = orderInfos.get(position);
            if (orderInfo == null) {
                return;
            }
            // At least one goods item is needed, because the first item's image and the goods
            // count (as a string) go to the logistics screen.
            if(orderInfo.getGoodsList()==null||orderInfo.getGoodsList().size() == 0){
                return;
            }
            Intent intent = new Intent(getActivity(), MyOrderLogisticsActivity.class);
            intent.putExtra("orderId", orderInfo.getOrderID());
            intent.putExtra("goodsImg", orderInfo.getGoodsList().get(0).getGoodsImageUrl());
            intent.putExtra("goodsCount", orderInfo.getGoodsList().size() + "");
            startActivity(intent);
        }
    }

    /**
     * 删除订单
     */
    private void deleteOrder(int groupPosition) {
        // Sends the delete request only when a user is logged in and the order has an id; the
        // reload happens in onResponse.
        if(MyDroid.getsInstance().getUserInfo()!=null) {
            if(orderInfos.size()>0) {
                OrderInfo orderInfo = orderInfos.get(groupPosition);
                if(orderInfo==null){
                    return;
                }
                        if(!TextUtils.isEmpty(orderInfo.getOrderID())){
                            showProgress(getString(R.string.loading_text));
                            centerLogic.deleteOrder(MyDroid.getsInstance().getUserInfo().getUserID(),
                                    MyDroid.getsInstance().getUserInfo().getuRole(),orderInfo.getOrderID());
                        }
            }
        }
    }

    /**
     * 取消订单
     */
    private void cancelOrder(int groupPosition) {
        if(MyDroid.getsInstance().getUserInfo()!=null) {
            if(orderInfos.size()>0) {
                // cancelOrder sets mCurrentPosition to -1 at its end, so a second confirm without
                // a new tap on the cancel button sends nothing.
                if (mCurrentPosition == -1) {
                    return;
                }
                OrderInfo orderInfo = orderInfos.get(groupPosition);
                if(orderInfo==null){
                    return;
                }
                if(!TextUtils.isEmpty(orderInfo.getOrderID())){
                    showProgress(getString(R.string.loading_text));
                    centerLogic.cancelOrder(MyDroid.getsInstance().getUserInfo().getUserID(),
                            MyDroid.getsInstance().getUserInfo().getuRole(),
                            orderInfo.getOrderID());
                }
            }
        }
        // The reset happens whether or not a request was sent.
        mCurrentPosition = -1;
    }

    /**
     * 跳转到支付页面
     *
     * @param groupPosition
     */
    private void gotoPaymentActivity(int groupPosition) {
        if(orderInfos.size()>0) {
            OrderInfo orderInfo = orderInfos.get(groupPosition);
            if(orderInfo==null){
                return;
            }
            Intent intent = new Intent(getActivity(), PaymentMethodActivity.class);
            // The payment screen receives the order number under the "orderID" key, with order
            // type "0".
            intent.putExtra("orderID", orderInfo.getOrderNO());
            intent.putExtra("price", orderInfo.getOrderAllPrice());
            intent.putExtra("orderType","0");
            startActivity(intent);
        }
    }

    /**
     * 跳转到订单详情
     */
    private void gotoDetailActivity(int position, int childPosition) {
        if(orderInfos.size()>0) {
            OrderInfo orderInfo = orderInfos.get(position);
            if(orderInfo==null){
                return;
            }
            // Picks one of three screens. A returned order opens the return-goods detail. In a
            // type "3" list, a tap on a goods row opens the order detail with the type attached.
            // Anything else opens the order detail for a result, so onActivityResult can reload.
            // Example: tapping the header of an order in a type "0" list gives childPosition -1,
            // which becomes goods 0, and the detail opens for a result.
            if(orderInfo.getOrderStatus().equals(Constants.ORDER_STUTAS_TYPE.RETURN_GOODS.ordinal()+"")){

              if(orderInfo.getGoodsList()==null||orderInfo.getGoodsList().size()==0){
                  return;
              }
                  childPosition=childPosition==-1?0:childPosition;
                  GoodsInfo goodsInfo=orderInfo.getGoodsList().get(childPosition);
                  Intent intent = new Intent(getActivity(), MyOrderReturnGoodDetailActivity.class);
                  intent.putExtra("orderId", orderInfo.getOrderID());
                  intent.putExtra("goodsId", goodsInfo.getGoodsID());
                  startActivity(intent);
            }else if ("3".equals(type) && childPosition!=-1){
                GoodsInfo goodsInfo = orderInfo.getGoodsList().get(childPosition);
                Intent intent = new Intent(getActivity(), MyOrderDetailActivity.class);
                intent.putExtra("orderId", orderInfo.getOrderID());
                intent.putExtra("goodsId", goodsInfo.getGoodsID());
                intent.putExtra("orderType", type);
                startActivity(intent);
            }
            else {
                childPosition=childPosition==-1?0:childPosition;
                GoodsInfo goodsInfo=orderInfo.getGoodsList().get(childPosition);
                Intent intent = new Intent(getActivity(), MyOrderDetailActivity.class);
                intent.putExtra("orderId", orderInfo.getOrderID());
                intent.putExtra("goodsId", goodsInfo.getGoodsID());
                startActivityForResult(intent,Constants.ADDPARENTREQUESCODE);
            }

        }
    }


    /**
     * 跳转到商品详情
     *
     * @param groupPosition
     */
    private void gotoGoodDetailActivity(int groupPosition) {
        if(orderInfos.size()>0) {
            OrderInfo orderInfo = orderInfos.get(groupPosition);
            if(orderInfo==null){
                return;
            }
            // The web page opens only when the first goods item has a detail URL; otherwise the
            // tap does nothing.
            if (orderInfo.getGoodsList() != null && orderInfo.getGoodsList().size() > 0&&orderInfo.getGoodsList().get(0).getGoodsDetailUrl()!=null) {
                ActivityHelper.startWebView(orderInfo.getGoodsList().get(0).getGoodsDetailUrl(), "商品详情","shop");
            }
        }
    }

    /**
     * 确认收货
     */
    private void confirmGoods(int groupPosition) {
        if(orderInfos.size()>0) {
            OrderInfo orderInfo = orderInfos.get(groupPosition);
            if(orderInfo==null){
                return;
            }
            // The reply arrives under R.id.confirmReceivedGoods and is shown by
            // showConfirmGoodsSuccessDialog.
            showProgress(getString(R.string.loading_text));
            centerLogic.confirmReceivedGoods(MyDroid.getsInstance().getUserInfo().getUserID(),
                    MyDroid.getsInstance().getUserInfo().getuRole(),
                    orderInfo.getOrderID());
        }
    }

    /**
     * 显示确认收货结果的弹出框
     */
    private void showConfirmGoodsSuccessDialog(Message msg) {
        // One dialog object is used for both outcomes. Only the success branch reloads page 1,
        // after its OK button is pressed.
        MaterialDialog builderCtrl = MaterialDialogUtil.getDialogCtrlView(getActivity(), false);
        if (checkResponse(msg)) {
            builderCtrl.getBuilder()
                    .content(R.string.activity_my_order_logistics_dialog_content)
                    .positiveText(getResources().getString(R.string.activity_my_order_logistics_dialog_ok))
                    .positiveColorRes(R.color.font_line_blue)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();

                            pageNO = 1;
                            initData(true);
                        }
                    }).show();
        } else {
            builderCtrl.getBuilder()
                    .content(R.string.activity_my_order_logistics_dialog_fail_content)
                    .positiveText(getResources().getString(R.string.activity_my_order_logistics_dialog_ok))
                    .positiveColorRes(R.color.font_line_blue)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen started for a result asks for a reload by setting REFRESHLIST to true.
        // A null result or a missing extra leaves the list as it is.
        if (requestCode == Constants.ADDPARENTREQUESCODE) {
            if (data == null) return;
            try {
                boolean isRefreshShopCartActivity = data.getBooleanExtra(Constants.REFRESHLIST, false);
                if (isRefreshShopCartActivity) {
                    pageNO = 1;
                    initData(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 显示取消订单与删除定单的dialog
     */
    private void showDeleteDialog(String title, String content) {
        DeleteDialog deleteDialog = new DeleteDialog(getActivity(), title, content);
        // The dialog width is the screen width minus 200 pixels; for example, 1080 becomes 880.
        deleteDialog.getWindow().getAttributes().width = MyUtil.getScreenWidth(getContext()) - 200;
        deleteDialog.setOnGoodsDeleteCallback(this);
        deleteDialog.show();
    }

    @Override
    public void onGoodsDeleteCallback() {
        // Runs the action chosen in onItemClick on the saved position. Any mType other than 0 or 1
        // does nothing.
        if (mType == 0) {
            //取消订单
            cancelOrder(mCurrentPosition);
        } else if (mType == 1) {
            //删除订单
            deleteOrder(mCurrentPosition);
        }
    }
}
