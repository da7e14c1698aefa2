/*
 * Shows one order's details for the signed-in user and runs the actions that order allows. The
 * order id, order type and goods id come from the intent, and onResume asks CenterLogic for the
 * detail. onResponse routes each result by msg.what. An accepted detail is stored in orderInfo,
 * which every fill method reads. The goods rows go to the adapter, prices and order data are
 * written, and then one status method sets the title, images, sections and buttons. Delete,
 * cancel, refund and cancel-after-sale each confirm in a dialog and send a request; on success
 * they return RESULT_OK with a refresh flag and close.
 */
package com.rd.buildeducationxzteacher.ui.center;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.center.CenterLogic;
import com.rd.buildeducationxzteacher.model.ExpressProcessInfo;
import com.rd.buildeducationxzteacher.model.GoodsInfo;
import com.rd.buildeducationxzteacher.model.OrderInfo;
import com.rd.buildeducationxzteacher.ui.center.adapter.MyOrderDetailItemAdapter;
import com.rd.buildeducationxzteacher.ui.payment.activity.PaymentMethodActivity;
import com.rd.buildeducationxzteacher.util.AlertDialogUtils;
import com.rd.buildeducationxzteacher.util.MaterialDialogUtil;
import com.rd.buildeducationxzteacher.util.MyUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @ProjectName: EducationXZTeacher
 * @Package: com.rd.buildeducationxzteacher.ui.center
 * @ClassName: MyOrderDetailActivity
 * @Description: 我的订单之订单详情
 */
public class MyOrderDetailActivity extends BasicActivity implements View.OnClickListener, OnItemClickListener {

    /**
     * Rows for the goods list. refreshData clears and refills this same list object in place from
     * orderInfo, so the field keeps the reference handed to the adapter in initRecyclerView.
     */
    private List<GoodsInfo> goodsInfos = new ArrayList<>();
    private MyOrderDetailItemAdapter myOrderDetailItemAdapter;
    private RecyclerView goodsRecyclerView;
    /**
     * Set in afterSetContentView from what registLogic returns. Every request on this screen goes
     * through it, and the results are handled in onResponse by their ids.
     */
    private CenterLogic centerLogic;

    /**
     * Read once from the launching intent. The detail request and every order action use it, and
     * each of them is skipped when it is empty.
     */
    private String orderId;
    /**
     * Only compared with "3", in initData, where it decides whether goodsId goes into the detail
     * request.
     */
    private String orderType;
    private String goodsId;
    /**
     * Null until the first accepted detail response, then replaced by each later one. All fill
     * methods and the logistics, copy and pay handlers read it.
     */
    private OrderInfo orderInfo;

    private TextView statusTitleTv;
    private TextView statusContentTv;
    private ImageView statusHaveGoodIv;
    private ImageView statusHavePayIv;
    private ImageView statusWaitPayIv;
    private ImageView statusSuccessIv;

    /**
     * Logistics row. It is shown and given its click listener only in initHaveGoods and
     * initHaveFinish, hidden in initWaitPay, and left as it is in the other statuses.
     */
    private RelativeLayout virtualRl;
    private LinearLayout addressLl;
    private LinearLayout ingetarlLl;

    private TextView virtualContenTv;
    private TextView virtualTimeTv;

    private TextView addressReceiverTv;
    private TextView addressReceiverPhoneTv;
    private TextView addressContentTv;

    private TextView priceGoodTv;
    private TextView priceFreightTv;
    private TextView priceIntegralTv;
    private TextView priceAllTv;
    /**
     * Label in front of the final amount. refreshData sets it to "需付款：" for awaiting payment and
     * to "实际付款：" for the other matched statuses except return, where it is left as it was.
     */
    private TextView priceAllSjTvLabel;
    private TextView priceAllSjTv;

    private TextView ingetarlTv;

    private TextView orderNoTv;
    private TextView orderCopyBtn;
    private TextView orderJYNoTv;
    /**
     * Row holding the payment serial number; initOrderMessageText shows it only when a serial
     * number is present.
     */
    private View orderJYNoLL;
    private TextView orderCreateTimeTv;
    private TextView orderPayTimeTv;
    private TextView orderSendTimeTv;

    /**
     * Holds the delete, cancel and pay buttons. Hiding this row hides all three, whatever their
     * own visibility is.
     */
    private LinearLayout detailBtnll;
    private TextView delOrderBtn;
    private TextView cancelOrderBtn;
    private TextView payOrderBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_detail);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        EventBus.getDefault().register(this);
        // Keeps the CenterLogic that registLogic returns, cast back to its type, as the channel
        // for all requests on this screen.
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this, this));
        // The three extras are stored before initView and before any request, because initData and
        // the item handlers read these fields.
        orderId = getIntent().getStringExtra("orderId");
        orderType = getIntent().getStringExtra("orderType");
        goodsId = getIntent().getStringExtra("goodsId");
        initView();
    }

    /**
     * 初始化UI
     */
    private void initView() {
        setTitleBar(true, R.string.activity_my_order_detail_title, false);
        goodsRecyclerView = (RecyclerView) findViewById(R.id.activity_my_center_order_detail_goods_rv);
        statusTitleTv = (TextView) findViewById(R.id.activity_my_order_detail_status_title_tv);
        statusContentTv = (TextView) findViewById(R.id.activity_my_order_detail_status_content_tv);
        statusHaveGoodIv = (ImageView) findViewById(R.id.activity_my_order_detail_status_havegood_iv);
        statusHavePayIv = (ImageView) findViewById(R.id.activity_my_order_detail_status_havepay_iv);
        statusWaitPayIv = (ImageView) findViewById(R.id.activity_my_order_detail_status_waitpay_iv);
        statusSuccessIv = (ImageView) findViewById(R.id.activity_my_order_detail_status_chenggong_iv);

        virtualRl = (RelativeLayout) findViewById(R.id.activity_my_order_detail_virtual_rl);
        addressLl = (LinearLayout) findViewById(R.id.activity_my_order_detail_address_rl);
        ingetarlLl = (LinearLayout) findViewById(R.id.activity_my_order_detail_ingter_ll);

        virtualContenTv = (TextView) findViewById(R.id.activity_my_order_detail_virtual_content_tv);
        virtualTimeTv = (TextView) findViewById(R.id.activity_my_order_detail_virtual_time_tv);

        addressReceiverTv = (TextView) findViewById(R.id.activity_my_order_detail_address_receiver_tv);
        addressReceiverPhoneTv = (TextView) findViewById(R.id.activity_my_order_detail_address_receiver_phone_tv);
        addressContentTv = (TextView) findViewById(R.id.activity_my_order_detail_address_content_title_tv);

        priceGoodTv = (TextView) findViewById(R.id.activity_my_order_detail_price_good_tv);
        priceFreightTv = (TextView) findViewById(R.id.activity_my_order_detail_price_freight_tv);
        priceIntegralTv = (TextView) findViewById(R.id.activity_my_order_detail_price_integral_tv);
        priceAllTv = (TextView) findViewById(R.id.activity_my_order_detail_price_all_tv);
        priceAllSjTvLabel = (TextView) findViewById(R.id.activity_my_order_detail_price_all_sj_title_tv);
        priceAllSjTv = (TextView) findViewById(R.id.activity_my_order_detail_price_all_sj_tv);

        ingetarlTv = (TextView) findViewById(R.id.activity_my_order_detail_ingter_tv);

        orderNoTv = (TextView) findViewById(R.id.activity_my_order_detail_ordermessage_no_tv);
        orderCopyBtn = (TextView) findViewById(R.id.activity_my_order_detail_ordermessage_copy_tv);
        orderJYNoTv = (TextView) findViewById(R.id.activity_my_order_detail_ordermessage_jy_no_tv);
        orderJYNoLL = findViewById(R.id.activity_my_order_detail_ordermessage_jy_no_ll);
        orderCreateTimeTv = (TextView) findViewById(R.id.activity_my_order_detail_ordermessage_create_time_tv);
        orderPayTimeTv = (TextView) findViewById(R.id.activity_my_order_detail_ordermessage_pay_time_tv);
        orderSendTimeTv = (TextView) findViewById(R.id.activity_my_order_detail_ordermessage_send_time_tv);

        detailBtnll = (LinearLayout) findViewById(R.id.activity_my_order_detail_btn_ll);
        delOrderBtn = (TextView) findViewById(R.id.activity_my_order_detail_btn_del_order_tv);
        cancelOrderBtn = (TextView) findViewById(R.id.activity_my_order_detail_btn_cancel_order_tv);
        payOrderBtn = (TextView) findViewById(R.id.activity_my_order_detail_btn_pay_order_tv);

        // Only the pay and copy buttons get listeners here. The logistics row, delete and cancel
        // buttons are wired by the status methods that show them, so in any other status they have
        // no listener from this class.
        payOrderBtn.setOnClickListener(this);
        orderCopyBtn.setOnClickListener(this);

        initRecyclerView();
        // The returned-points section and the points price line start hidden; no method here makes
        // them visible again.
        ingetarlLl.setVisibility(View.GONE);
        priceIntegralTv.setVisibility(View.GONE);
    }

    /**
     * 初始化商品列表
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        goodsRecyclerView.setLayoutManager(layoutManager);
        // The adapter receives goodsInfos and the row layout. It gets the full order later, in
        // refreshData.
        myOrderDetailItemAdapter = new MyOrderDetailItemAdapter(this, goodsInfos, R.layout.item_center_my_order_detail_item_layout);
        // Taps on row children come back to onItemClick with the tapped view and the row position.
        myOrderDetailItemAdapter.setItemCliclkListener(this);
        goodsRecyclerView.setAdapter(myOrderDetailItemAdapter);
    }

    /**
     * 订单详情请求.
     */
    private void initData(boolean isShowLoad) {
        // The request is skipped when there is no user, no user id or the order id is empty. Nothing
        // then fills the page, because filling happens only in the response handler.
        if (MyDroid.getsInstance().getUserInfo() != null && MyDroid.getsInstance().getUserInfo().getUserID() != null && !TextUtils.isEmpty(orderId)) {
            // The spinner is opened before the call, and the orderDetailInfor case in onResponse
            // closes it.
            showProgress(getString(R.string.loading_text));
            // The goods id is sent only when orderType is "3"; for any other type, null included,
            // an empty string goes in its place. isShowLoad is passed through unchanged.
            centerLogic.orderDetailInfor(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserInfo().getuRole(), orderId, "3".equals(orderType) ? goodsId : "", isShowLoad);
        }
    }

    /**
     * 初始化“待收货”状态数据
     */
    private void initHaveGoods() {
        // Stays null when the goods list is null or empty, or when no row has after-sale status
        // "0".
        GoodsInfo goodsInfo = null;
        if (null != orderInfo.getGoodsList() && orderInfo.getGoodsList().size() > 0) {
            // 查找第一个未申请售后的商品
            for (int i = 0; i < orderInfo.getGoodsList().size(); i++) {
                GoodsInfo item = orderInfo.getGoodsList().get(i);
                if ("0".equals(item.getAfterSaleStatus())) {
                    goodsInfo = item;
                    break;
                }
            }
        }
        // With no row at status "0", the title follows row 0's status. For statuses ["2","1"], row
        // 0 gives "2", so the return-success title is shown and no status image is set. A status
        // outside the listed ones leaves the title as it was.
        if (null == goodsInfo) {
            // Reads row 0, so this path needs a non-empty goods list.
            goodsInfo = orderInfo.getGoodsList().get(0);
            if ("0".equals(goodsInfo.getAfterSaleStatus())) {
                statusTitleTv.setText(getString(R.string.activity_my_order_detail_title_success));
                statusHaveGoodIv.setVisibility(View.VISIBLE);
                statusHaveGoodIv.setImageResource(R.mipmap.dingdan_xiang_chenggong);
            } else if ("1".equals(goodsInfo.getAfterSaleStatus())) {
                statusTitleTv.setText(getString(R.string.activity_my_order_detail_title_returgoods));
                statusHaveGoodIv.setVisibility(View.VISIBLE);
                statusHaveGoodIv.setImageResource(R.mipmap.dingdan_xiang_tuihuo);
            } else if ("2".equals(goodsInfo.getAfterSaleStatus())) {
                statusTitleTv.setText(getString(R.string.activity_my_order_detail_title_returngoodsuccess));
            } else if ("3".equals(goodsInfo.getAfterSaleStatus())) {
                statusTitleTv.setText(getString(R.string.activity_my_order_detail_title_returngoodinfail));
            } else if ("6".equals(goodsInfo.getAfterSaleStatus())) {
                statusTitleTv.setText(getString(R.string.activity_my_order_detail_title_refundcancel));
            }
        } else {
            // At least one row has no after-sale request. For statuses ["1","0"], row 1 is found,
            // so the order shows as awaiting receipt, with the shipped image and the countdown
            // line.
            statusTitleTv.setText(getString(R.string.activity_my_order_detail_title_havegood));
            statusContentTv.setVisibility(View.VISIBLE);
            // With an auto-confirm time of X, the line reads 还剩X自动确认. With none, the line is shown
            // but keeps whatever text it had.
            if (null != orderInfo.getAutoConformTime()) {
                initStatusContentText("还剩" + orderInfo.getAutoConformTime() + "自动确认");
            }
            statusHaveGoodIv.setVisibility(View.VISIBLE);
            statusHaveGoodIv.setImageResource(R.mipmap.dingdan_xiang_yifahuo);
        }

        // Both branches then show the logistics row, wire its click, fill its text, and show and
        // fill the address.
        virtualRl.setVisibility(View.VISIBLE);
        virtualRl.setOnClickListener(this);
        initVirtualText();
        addressLl.setVisibility(View.VISIBLE);
        initAddressText();
    }

    /**
     * 初始化“已完成”状态数据
     */
    private void initHaveFinish() {
        // Only row 0 decides the finished title, so later rows' after-sale states have no effect
        // on it. This needs a non-empty goods list.
        GoodsInfo goodsInfo = orderInfo.getGoodsList().get(0);
        if ("0".equals(goodsInfo.getAfterSaleStatus())) {
            statusTitleTv.setText(getString(R.string.activity_my_order_detail_title_success));
            statusHaveGoodIv.setVisibility(View.VISIBLE);
            statusHaveGoodIv.setImageResource(R.mipmap.dingdan_xiang_chenggong);
        } else if ("1".equals(goodsInfo.getAfterSaleStatus())) {
            statusTitleTv.setText(getString(R.string.activity_my_order_detail_title_returgoods));
            statusHaveGoodIv.setVisibility(View.VISIBLE);
            statusHaveGoodIv.setImageResource(R.mipmap.dingdan_xiang_tuihuo);
        } else if ("2".equals(goodsInfo.getAfterSaleStatus())) {
            statusTitleTv.setText(getString(R.string.activity_my_order_detail_title_returngoodsuccess));
        } else if ("3".equals(goodsInfo.getAfterSaleStatus())) {
            statusTitleTv.setText(getString(R.string.activity_my_order_detail_title_returngoodinfail));
        } else if ("6".equals(goodsInfo.getAfterSaleStatus())) {
            statusTitleTv.setText(getString(R.string.activity_my_order_detail_title_refundcancel));
        }
        // The content line is shown but cleared, so no countdown from an earlier refresh stays on
        // screen.
        statusContentTv.setVisibility(View.VISIBLE);
        initStatusContentText("");
        // For status "0", the image set above is replaced by mine_dingdan_chenggong, so this later
        // call decides which image shows.
        if ("0".equals(goodsInfo.getAfterSaleStatus())) {
            statusHaveGoodIv.setVisibility(View.VISIBLE);
            statusHaveGoodIv.setImageResource(R.mipmap.mine_dingdan_chenggong);
        }

        virtualRl.setVisibility(View.VISIBLE);
        virtualRl.setOnClickListener(this);
        initVirtualText();
        addressLl.setVisibility(View.VISIBLE);
        initAddressText();
    }

    /**
     * 初始化取消状态数据
     */
    private void initHaveCancel() {
        statusTitleTv.setText(getString(R.string.activity_my_order_detail_title_close));
        statusContentTv.setVisibility(View.VISIBLE);
        statusHaveGoodIv.setVisibility(View.GONE);
        initStatusContentText("");
        addressLl.setVisibility(View.VISIBLE);
        initAddressText();
        // The button row is shown with only the delete button, and only delete gets its listener
        // here. Cancel and pay are hidden.
        detailBtnll.setVisibility(View.VISIBLE);
        delOrderBtn.setVisibility(View.VISIBLE);
        cancelOrderBtn.setVisibility(View.GONE);
        payOrderBtn.setVisibility(View.GONE);
        delOrderBtn.setOnClickListener(this);
    }

    /**
     * 初始化“退货”状态数据
     */
    private void initHaveReturn() {
        // Only the title changes, and row 0's after-sale status decides it. Sections, images and
        // buttons keep their visibility, and a status outside 1, 2, 3 and 6 leaves the title
        // unchanged.
        GoodsInfo goodsInfo = orderInfo.getGoodsList().get(0);
        if ("1".equals(goodsInfo.getAfterSaleStatus())) {
            statusTitleTv.setText(getString(R.string.activity_my_order_detail_title_returgoods));
            statusHaveGoodIv.setVisibility(View.VISIBLE);
            statusHaveGoodIv.setImageResource(R.mipmap.dingdan_xiang_tuihuo);
        } else if ("2".equals(goodsInfo.getAfterSaleStatus())) {
            statusTitleTv.setText(getString(R.string.activity_my_order_detail_title_returngoodsuccess));
        } else if ("3".equals(goodsInfo.getAfterSaleStatus())) {
            statusTitleTv.setText(getString(R.string.activity_my_order_detail_title_returngoodinfail));
        } else if ("6".equals(goodsInfo.getAfterSaleStatus())) {
            statusTitleTv.setText(getString(R.string.activity_my_order_detail_title_refundcancel));
        }
    }

    /**
     * 初始化“待付款”状态数据
     */
    private void initWaitPay() {
        statusSuccessIv.setVisibility(View.VISIBLE);
        statusSuccessIv.setImageResource(R.mipmap.dingdan_xiang_daifu);

        virtualRl.setVisibility(View.GONE);
        addressLl.setVisibility(View.VISIBLE);
        initAddressText();

        // Cancel and pay are made visible and cancel is wired, but the row holding them is shown
        // only in the else branch below.
        cancelOrderBtn.setVisibility(View.VISIBLE);
        payOrderBtn.setVisibility(View.VISIBLE);

        cancelOrderBtn.setOnClickListener(this);

        // An app-pay flag of "1" shows the processing title and hides the whole button row, so
        // neither cancel nor pay can be tapped. Any other value, null or empty included, shows the
        // awaiting-payment title and the row.
        if (!TextUtils.isEmpty(orderInfo.getAppPay()) && "1".equals(orderInfo.getAppPay())) {
            //app 中点击去支付，显示处理中
            statusTitleTv.setText(getString(R.string.payment_processing));
            detailBtnll.setVisibility(View.GONE);
        } else {
            statusTitleTv.setText(getString(R.string.activity_my_order_detail_title_waitpay));
            detailBtnll.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 初始化“待发货”状态数据
     */
    private void initWaitGoods() {
        // Shows the paid image and the address. Buttons and the logistics row keep whatever state
        // they had.
        statusTitleTv.setText(getString(R.string.activity_my_order_detail_title_waitgood));
        statusHavePayIv.setVisibility(View.VISIBLE);
        statusHavePayIv.setImageResource(R.mipmap.dingdan_xiang_yifukuan);
        addressLl.setVisibility(View.VISIBLE);
        initAddressText();
    }

    /**
     * 虚拟物流信息赋值
     */
    private void initVirtualText() {
        // Needs the express object and at least one process entry; otherwise both texts keep their
        // previous values.
        if (orderInfo.getExpress() != null && orderInfo.getExpress().getExpressProcessList() != null && orderInfo.getExpress().getExpressProcessList().size() > 0) {
            // Only the first entry's time is shown. The text beside it is the overall express
            // status from the express object, not from that entry.
            ExpressProcessInfo info = orderInfo.getExpress().getExpressProcessList().get(0);
            virtualContenTv.setText(orderInfo.getExpress().getExpressStatus());
            virtualTimeTv.setText(info.getProcessTime());
        }
    }

    /**
     * 收货地址赋值
     */
    private void initAddressText() {
        // Without a receiver address, the three fields keep their earlier text.
        if (orderInfo.getReceiverAddress() != null) {
            addressReceiverTv.setText(orderInfo.getReceiverAddress().getAddressUserName());
            addressReceiverPhoneTv.setText(orderInfo.getReceiverAddress().getAddressUserPhone());
            // For an address name A, the text becomes 收货地址：A.
            addressContentTv.setText("收货地址：" + orderInfo.getReceiverAddress().getAddressName());
        }
    }

    /**
     * 返积分
     */
    private void initIngetarlText() {
        if (orderInfo.getBackIntegral() != null) {
            // A backIntegral of 20 gives 返积分20积分. The section holding this text is hidden in
            // initView.
            ingetarlTv.setText("返积分" + orderInfo.getBackIntegral() + "积分");
        }
    }

    /**
     * 提示信息
     *
     * @param content
     */
    private void initStatusContentText(String content) {
        statusContentTv.setText(content);
    }

    /**
     * 金额赋值
     */
    private void initPriceText() {
        // Writes nothing when no detail is held.
        if (orderInfo == null)
            return;
        // Each amount is written with a "¥ " prefix only when it is non-empty, so 12.50 becomes ¥
        // 12.50. An empty value keeps the old text.
        if (!TextUtils.isEmpty(orderInfo.getGoodsAllPrice())) {
            priceGoodTv.setText("¥ " + orderInfo.getGoodsAllPrice());
        }
        if (!TextUtils.isEmpty(orderInfo.getPostage())) {
            priceFreightTv.setText("¥ " + orderInfo.getPostage());
        }
        if (!TextUtils.isEmpty(orderInfo.getOrderAllPrice())) {
            // The order total fills both the total line and the final-amount line; only the label
            // in front of the second one changes with status.
            priceAllTv.setText("¥ " + orderInfo.getOrderAllPrice());
            priceAllSjTv.setText("¥ " + orderInfo.getOrderAllPrice());
        }
    }

    /**
     * 下单信息赋值
     */
    private void initOrderMessageText() {
        // Each field is set only when non-empty, so a missing value leaves whatever text the view
        // already had.
        if (!TextUtils.isEmpty(orderInfo.getOrderNO())) {
            orderNoTv.setText(orderInfo.getOrderNO());
        }
        if (!TextUtils.isEmpty(orderInfo.getPaySerialNO())) {
            // No method in this class hides this row again, so once a serial number has shown it,
            // the row stays visible.
            orderJYNoLL.setVisibility(View.VISIBLE);
            orderJYNoTv.setText(orderInfo.getPaySerialNO());
        }
        if (!TextUtils.isEmpty(orderInfo.getCreateOrderTime())) {
            orderCreateTimeTv.setText(orderInfo.getCreateOrderTime());
        }
        if (!TextUtils.isEmpty(orderInfo.getPayTime())) {
            orderPayTimeTv.setText(orderInfo.getPayTime());
        }
        if (!TextUtils.isEmpty(orderInfo.getSendGoodsTime())) {
            orderSendTimeTv.setText(orderInfo.getSendGoodsTime());
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Each handled case closes the progress opened when its request was sent and then
        // processes the result. Any other id is ignored.
        switch (msg.what) {
            case R.id.orderDetailInfor:
                hideProgress();
                refreshData(msg);
                break;
            case R.id.applyBackMoney:
                hideProgress();
                getBackMoneyResult(msg);
                break;
            case R.id.deleteOrder:
                hideProgress();
                getDelOrderResult(msg);
                break;
            case R.id.cancelOrder:
                hideProgress();
                getCancelOrderResult(msg);
                break;
            case R.id.cancelAfterSale:
                hideProgress();
                getCancelAfterSaleResult(msg);
                break;

            default:
                break;
        }
    }

    /**
     * 刷新界面
     *
     * @param msg
     */
    private void refreshData(Message msg) {
        // When checkResponse returns false, nothing on the page or in orderInfo changes.
        if (!checkResponse(msg))
            return;
        try {
            InfoResult result = (InfoResult) msg.obj;
            // A result with null data keeps the earlier orderInfo. Any exception, such as a failed
            // cast, is printed and swallowed, so the activity stays open.
            if (result.getData() != null) {
                orderInfo = (OrderInfo) result.getData();
                refreshData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 订单退钱返回结果
     *
     * @param msg
     */
    private void getBackMoneyResult(Message msg) {
        // For an accepted result, the server's description is shown as a toast when present. Then
        // RESULT_OK with Constants.REFRESHLIST set to true goes back to the caller, and the screen
        // closes.
        if (!checkResponse(msg))
            return;
        try {
            InfoResult result = (InfoResult) msg.obj;
            if (!TextUtils.isEmpty(result.getDesc())) {
                showToast(result.getDesc());
            }
            Intent intent = new Intent();
            intent.putExtra(Constants.REFRESHLIST, true);
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 订单删除结果
     *
     * @param msg
     */
    private void getDelOrderResult(Message msg) {
        if (!checkResponse(msg))
            return;
        try {
            InfoResult result = (InfoResult) msg.obj;
            if (!TextUtils.isEmpty(result.getDesc())) {
                showToast(result.getDesc());
            }
            // Same flow as the refund result. The refresh flag is the only data returned, so a
            // caller that started this screen for a result can reload its list.
            Intent intent = new Intent();
            intent.putExtra(Constants.REFRESHLIST, true);
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 订单取消售后
     *
     * @param msg
     */
    private void getCancelAfterSaleResult(Message msg) {
        if (!checkResponse(msg))
            return;
        try {
            InfoResult result = (InfoResult) msg.obj;
            if (!TextUtils.isEmpty(result.getDesc())) {
                showToast(result.getDesc());
            }
            // Same toast, refresh-flag result and finish as the other action results, and it runs
            // only after checkResponse accepts the message.
            Intent intent = new Intent();
            intent.putExtra(Constants.REFRESHLIST, true);
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 订单取消结果
     *
     * @param msg
     */
    private void getCancelOrderResult(Message msg) {
        if (!checkResponse(msg))
            return;
        try {
            InfoResult result = (InfoResult) msg.obj;
            if (!TextUtils.isEmpty(result.getDesc())) {
                showToast(result.getDesc());
            }
            // Cancelling also closes this screen instead of redrawing the detail, so the cancelled
            // state is seen only in the caller.
            Intent intent = new Intent();
            intent.putExtra(Constants.REFRESHLIST, true);
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新界面
     */
    private void refreshData() {
        // goodsInfos is emptied first and refilled only when the order has goods. The adapter then
        // receives the whole order before it is told the data changed.
        goodsInfos.clear();
        if (null != orderInfo.getGoodsList() && orderInfo.getGoodsList().size() > 0) {
            goodsInfos.addAll(orderInfo.getGoodsList());
            myOrderDetailItemAdapter.setOrderInfo(orderInfo);
            myOrderDetailItemAdapter.notifyDataSetChanged();
        }
        // Prices and order data are filled for every status, before the status-specific method
        // runs.
        initPriceText();
        initOrderMessageText();
        if (null != orderInfo) {
            // The server's status string is compared with each enum constant's ordinal written as
            // decimal text, so an ordinal of 2 matches "2". A status that matches none changes
            // only the shared sections above. getOrderStatus must not be null here.
            if (orderInfo.getOrderStatus().equals("" + Constants.ORDER_STUTAS_TYPE.HAVE_GOODS.ordinal())) {
                initHaveGoods();
                priceAllSjTvLabel.setText("实际付款：");
            } else if (orderInfo.getOrderStatus().equals("" + Constants.ORDER_STUTAS_TYPE.HAVE_FINISH.ordinal())) {
                initHaveFinish();
                priceAllSjTvLabel.setText("实际付款：");
            } else if (orderInfo.getOrderStatus().equals("" + Constants.ORDER_STUTAS_TYPE.HAVE_CANCEL.ordinal())) {
                initHaveCancel();
                priceAllSjTvLabel.setText("实际付款：");
            } else if (orderInfo.getOrderStatus().equals("" + Constants.ORDER_STUTAS_TYPE.RETURN_GOODS.ordinal())) {
                // The return status is the only matched branch that leaves the final-amount label
                // unchanged.
                initHaveReturn();
            } else if (orderInfo.getOrderStatus().equals("" + Constants.ORDER_STUTAS_TYPE.WAIT_GOODS.ordinal())) {
                initWaitGoods();
                priceAllSjTvLabel.setText("实际付款：");
            } else if (orderInfo.getOrderStatus().equals("" + Constants.ORDER_STUTAS_TYPE.WAIT_PAY.ordinal())) {
                initWaitPay();
                // Awaiting payment is the one status whose label says the amount is still due.
                priceAllSjTvLabel.setText("需付款：");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before the null and fast-click checks, so this happens even for
        // taps that are then ignored.
        hideSoftKeyBoard();
        // Taps that MyUtil.isFastClick flags are dropped before any branch runs.
        if (v == null || MyUtil.isFastClick())
            return;
        int i = v.getId();

        // The logistics row reaches this branch only in the statuses whose methods set its
        // listener.
        if (i == R.id.activity_my_order_detail_virtual_rl) {
            gotoLogisticsDetailActivity();
            // 复制订单号
        } else if (i == R.id.activity_my_order_detail_ordermessage_copy_tv) {
            copyOrderIdtoTxt();
            // 删除订单
        } else if (i == R.id.activity_my_order_detail_btn_del_order_tv) {
            showDelOrderDialog();
            // 取消订单
        } else if (i == R.id.activity_my_order_detail_btn_cancel_order_tv) {
            showCancelOrderDialog();
            //跳转支付
        } else if (i == R.id.activity_my_order_detail_btn_pay_order_tv) {
            // The payment screen gets the order number under the key "orderID", the order total as
            // text, and order type "0". This branch reads orderInfo directly, so it needs a detail
            // to have been loaded.
            String orderNo = orderInfo.getOrderNO();
            Intent localIntent = new Intent(this, PaymentMethodActivity.class);
            localIntent.putExtra("orderID", orderNo);
            localIntent.putExtra("price", String.valueOf(orderInfo.getOrderAllPrice()));
            localIntent.putExtra("orderType", "0");
            startActivity(localIntent);
        }

    }

    @Override
    public void onItemClick(View view, int position) {
        if (view == null)
            return;
        // Each case matches a child view id from an item row, and position is used as an index
        // into goodsInfos.
        switch (view.getId()) {
            // 退货退款
            case R.id.item_center_my_order_detail_list_return_pay_tv:
                // The try blocks print and swallow errors such as an out-of-range position, so a
                // bad tap does nothing.
                try {
                    showReturnPayDialog(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // 进入售后界面
            case R.id.item_center_my_order_detail_list_after_sales_tv:
                try {
                    // Both after-sales screens receive this page's order id and the tapped row's
                    // goods id.
                    Intent intent = new Intent(this, MyOrderAfterSalesActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("goodsId", goodsInfos.get(position).getGoodsID());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // 进入售后明细界面
            case R.id.item_center_my_order_detail_list_item_detail_tv:
                try {
                    Intent returnGoodDetailIntent = new Intent(this, MyOrderReturnGoodDetailActivity.class);
                    returnGoodDetailIntent.putExtra("orderId", orderId);
                    returnGoodDetailIntent.putExtra("goodsId", goodsInfos.get(position).getGoodsID());
                    startActivity(returnGoodDetailIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // 取消售后申请
            case R.id.item_center_my_order_detail_list_refund_cancel_tv:
                // The cancel request sends the tapped row's goods id.
                if (MyDroid.getsInstance().getUserInfo() != null && MyDroid.getsInstance().getUserInfo().getUserID() != null && !TextUtils.isEmpty(orderId)) {
                    // Read before the dialog opens, so the confirm action uses the row that was
                    // tapped even if goodsInfos is refilled while the dialog is open.
                    final String rowGoodsId = goodsInfos.get(position).getGoodsID();
                    // The first listener only dismisses the dialog. The second opens the progress
                    // and sends the request, whose result is handled under cancelAfterSale in
                    // onResponse.
                    AlertDialogUtils.show(this, "提示", "确认取消售后?", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showProgress(getString(R.string.loading_text));
                            centerLogic.cancelAfterSale(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserInfo().getuRole(), orderId, rowGoodsId, true);
                        }
                    });
                }
                break;
            // 跳转到商品详情html界面
            case R.id.item_center_my_order_item_rl:
                try {
                    // Opens the row's detail URL in a web view titled 商品详情, with "shop" as the
                    // last argument.
                    ActivityHelper.startWebView(goodsInfos.get(position).getGoodsDetailUrl(), "商品详情", "shop");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 跳转物流详情
     */
    private void gotoLogisticsDetailActivity() {
        // Both guards return silently: no detail has been loaded yet, or there are no goods to
        // take an image from.
        if (orderInfo == null) {
            return;
        }
        if (orderInfo.getGoodsList() == null || orderInfo.getGoodsList().size() == 0) {
            return;
        }
        Intent logisticsDetailIntent = new Intent(this, MyOrderLogisticsActivity.class);
        // Uses the order id from the loaded detail rather than the intent extra, plus row 0's
        // image and the goods count as text; three goods send "3".
        logisticsDetailIntent.putExtra("orderId", orderInfo.getOrderID());
        logisticsDetailIntent.putExtra("goodsImg", orderInfo.getGoodsList().get(0).getGoodsImageUrl());
        logisticsDetailIntent.putExtra("goodsCount", "" + orderInfo.getGoodsList().size());
        startActivity(logisticsDetailIntent);
    }

    /**
     * 一键复制订单号
     */
    private void copyOrderIdtoTxt() {
        if (orderInfo != null && !TextUtils.isEmpty(orderInfo.getOrderNO())) {
            // Copies the order number, not the order id, and confirms with a toast. With no
            // number, nothing is copied and no toast shows.
            MyUtil.putTextIntoClip(this, orderInfo.getOrderNO());
            showToast("复制成功");
        }
    }

    /**
     * 申请退货退钱
     *
     * @param position
     */
    private void returnPay(int position) {
        try {
            // Sends the refund request for the row's goods id when a user and an order id exist.
            // Errors such as a bad position are printed and swallowed.
            if (MyDroid.getsInstance().getUserInfo() != null && !TextUtils.isEmpty(orderId)) {
                showProgress(getString(R.string.loading_text));
                centerLogic.applyBackMoney(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserInfo().getuRole(), orderId, goodsInfos.get(position).getGoodsID());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除订单
     */
    private void deleteOrder() {
        // Needs a user and an order id. The result is handled under deleteOrder in onResponse,
        // which closes the screen on success.
        if (MyDroid.getsInstance().getUserInfo() != null && !TextUtils.isEmpty(orderId)) {
            showProgress(getString(R.string.loading_text));
            centerLogic.deleteOrder(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserInfo().getuRole(), orderId);
        }
    }

    /**
     * 取消订单
     */
    private void cancelOrder() {
        // Same guard as deleteOrder. The result is handled under cancelOrder in onResponse.
        if (MyDroid.getsInstance().getUserInfo() != null && !TextUtils.isEmpty(orderId)) {
            showProgress(getString(R.string.loading_text));
            centerLogic.cancelOrder(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserInfo().getuRole(), orderId);
        }
    }

    /**
     * 退货退款提示框
     *
     * @param position
     */
    private void showReturnPayDialog(final int position) {
        // position is final so the confirm callback can use it. Confirm dismisses the dialog
        // before sending the refund; cancel only dismisses.
        MaterialDialogUtil.getDialogCtrlView(this, false).getBuilder().content(R.string.activity_my_order_detail_back_money)
                .positiveText(getResources().getString(R.string.activity_my_order_logistics_dialog_ok)).positiveColorRes(R.color.font_line_blue)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        returnPay(position);
                    }
                })
                .negativeText(getResources().getString(R.string.cancel))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 删除提示框
     */
    private void showDelOrderDialog() {
        // Confirm dismisses the dialog and then calls deleteOrder; cancel only dismisses.
        MaterialDialogUtil.getDialogCtrlView(this, false).getBuilder().content(R.string.activity_my_order_detail_del_order)
                .positiveText(getResources().getString(R.string.confirm)).positiveColorRes(R.color.font_line_blue)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        deleteOrder();
                    }
                })
                .negativeText(getResources().getString(R.string.cancel))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 取消订单提示框
     */
    private void showCancelOrderDialog() {
        // Confirm dismisses the dialog and then calls cancelOrder; cancel only dismisses.
        MaterialDialogUtil.getDialogCtrlView(this, false).getBuilder().content(R.string.activity_my_order_detail_cancel_order)
                .positiveText(getResources().getString(R.string.confirm)).positiveColorRes(R.color.font_line_blue)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        cancelOrder();
                    }
                })
                .negativeText(getResources().getString(R.string.cancel))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 每次回到界面时重新请求订单详情
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, for example on return from the payment or after-sales screens, so
        // the page picks up the latest status. true is passed as isShowLoad each time.
        initData(true);
    }
}
