/*
 * Shows the after-sale (return) details of one ordered item, identified by the "orderId" and
 * "goodsId" intent extras. afterSetContentView wires the views and asks CenterLogic for the order
 * detail. The reply is matched in onResponse by R.id.orderDetailInfor and parsed into an
 * OrderInfo. refreshData then refills the goods list, fills the refund total and reason fields,
 * and picks the status header from the first item's after-sale status. Tapping a goods row opens
 * that item's detail page in a web view.
 */
package com.rd.buildeducationxzteacher.ui.center;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.center.CenterLogic;
import com.rd.buildeducationxzteacher.model.GoodsInfo;
import com.rd.buildeducationxzteacher.model.OrderInfo;
import com.rd.buildeducationxzteacher.ui.center.adapter.MyOrderDetailItemAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:退换货详情订单详情
 */

public class MyOrderReturnGoodDetailActivity extends BasicActivity implements View.OnClickListener,OnItemClickListener {

    private TextView statusTitleTv;
    private TextView statusContentTv;
    private ImageView statusGoodReturnInIv;
    private TextView returnPriceAllTv,returnReasonTv,returnAcountTv,returnPriceTv,returnTimeTv,returnNoTv;
    private CenterLogic centerLogic;
    private String orderId,goodsId;
    private RecyclerView goodsRecyclerView;
    private MyOrderDetailItemAdapter myOrderDetailItemAdapter;
    /**
     * The list instance handed to the adapter when it is built; refreshData clears and refills
     * this same instance rather than replacing it, then calls notifyDataSetChanged.
     */
    private List<GoodsInfo> goodsInfos = new ArrayList<>();
    private OrderInfo orderInfo;
    /**
     * The first entry of the last response's goods list. Only this item's after-sale status
     * decides which status header is shown.
     */
    private GoodsInfo goodsInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_return_good_detail);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        EventBus.getDefault().register(this);
        // The results of this logic's requests are checked in onResponse by message.what.
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this,this));
        // Either extra may be null. An empty orderId stops initData from sending any request, so
        // the screen keeps the layout's default texts; goodsId is forwarded unchecked.
        orderId =getIntent().getStringExtra("orderId");
        goodsId =getIntent().getStringExtra("goodsId");
        initView();
        initData(false);
    }

    private void initView() {
        setTitleBar(true, R.string.activity_my_order_detail_title, false);
        statusTitleTv = findViewById(R.id.activity_my_order_detail_status_title_tv);
        statusContentTv = findViewById(R.id.activity_my_order_detail_status_content_tv);
        statusGoodReturnInIv = findViewById(R.id.activity_my_order_detail_status_retrunin_iv);
        returnPriceAllTv = findViewById(R.id.activity_my_order_detail_return_price_all_tv);
        returnReasonTv = findViewById(R.id.activity_my_order_detail_return_ordermessage_reason_tv);
        returnPriceTv = findViewById(R.id.activity_my_order_detail_return_ordermessage_price_tv);
        returnAcountTv = findViewById(R.id.activity_my_order_detail_return_ordermessage_acount_tv);
        returnTimeTv = findViewById(R.id.activity_my_order_detail_return_ordermessage_time_tv);
        returnNoTv = findViewById(R.id.activity_my_order_detail_return_ordermessage_no_tv);
        goodsRecyclerView = findViewById(R.id.activity_my_center_order_detail_goods_rv);
        initRecyclerView();
    }


    /**
     * 初始化RecylerView
     */
    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        goodsRecyclerView.setLayoutManager(manager);
        myOrderDetailItemAdapter = new MyOrderDetailItemAdapter(this,goodsInfos,R.layout.item_center_my_order_detail_item_layout);
        myOrderDetailItemAdapter.setLast(true);
        myOrderDetailItemAdapter.setItemCliclkListener(this);
        goodsRecyclerView.setAdapter(myOrderDetailItemAdapter);
    }

    private void initData(boolean showLoading) {
        // The request goes out only when a user is stored, its ID is non-null and orderId is
        // non-empty. The progress dialog is shown whatever showLoading is, and onResponse hides it.
        if(MyDroid.getsInstance().getUserInfo()!=null&&MyDroid.getsInstance().getUserInfo().getUserID()!=null&&!TextUtils.isEmpty(orderId)){
            showProgress(getString(R.string.loading_text));
            centerLogic.orderDetailInfor(MyDroid.getsInstance().getUserInfo().getUserID(),MyDroid.getsInstance().getUserInfo().getuRole(), orderId,goodsId, showLoading);
        }
    }

    /**
     * The "in progress" state changes only the title and shows the icon; statusContentTv keeps its
     * layout visibility.
     */
    private void initReturnInText() {
        statusTitleTv.setText(getString(R.string.activity_my_order_detail_title_returngoodin));
        statusGoodReturnInIv.setVisibility(View.VISIBLE);
    }

    private void initReturnSuccessText() {
        statusTitleTv.setText(getString(R.string.activity_my_order_detail_title_returngoodsuccess));
        statusContentTv.setVisibility(View.VISIBLE);
        initStatusContentText();
    }

    private void initReturnFailText() {
        statusTitleTv.setText(getString(R.string.activity_my_order_detail_title_returngoodinfail));
        // Failed and cancelled states also turn the title red. Context.getColor(int) needs API
        // level 23 or higher.
        statusTitleTv.setTextColor(getColor(R.color.red));
        statusContentTv.setVisibility(View.VISIBLE);
        initStatusContentText();
    }
    private void initReturnCancelText() {
        statusTitleTv.setText(getString(R.string.activity_my_order_detail_title_refundcancel));
        statusTitleTv.setTextColor(getColor(R.color.red));
        statusContentTv.setVisibility(View.VISIBLE);
        initStatusContentText();
    }

    private void initStatusContentText() {
        statusContentTv.setText("还剩3天15时自动确认");
    }

    /**
     * Each field is written only when its value is non-empty, so a missing value leaves the
     * layout's text in place. The price gets a "¥" prefix, so "25.00" shows as "¥25.00". orderInfo
     * must be non-null; refreshData calls this only after its own null check.
     */
    private void initReturnReasonText() {
        if(!TextUtils.isEmpty(orderInfo.getRecallReason()))
            returnReasonTv.setText(orderInfo.getRecallReason());
        if(!TextUtils.isEmpty(orderInfo.getRecallPrice()))
            returnPriceTv.setText("¥"+orderInfo.getRecallPrice());
        if(!TextUtils.isEmpty(orderInfo.getRecallCount()))
            returnAcountTv.setText(orderInfo.getRecallCount());
        if(!TextUtils.isEmpty(orderInfo.getApplyRecallTime()))
            returnTimeTv.setText(orderInfo.getApplyRecallTime());
        if(!TextUtils.isEmpty(orderInfo.getRecallNO()))
            returnNoTv.setText(orderInfo.getRecallNO());
    }

    @Override
    public void onResponse(Message message) {
        super.onResponse(message);
        // Other message ids go to the base class only, and the progress dialog stays up.
        if (message.what == R.id.orderDetailInfor){
            hideProgress();
            refreshData(message);
        }
    }

    /**
     * 刷新数据
     *
     * @param message 原数据
     */
    private void refreshData(Message message) {
        // If checkResponse rejects the message, nothing on screen changes; the progress dialog was
        // already hidden in onResponse. A failed cast below is caught and only logged.
        if (checkResponse(message)) {
            try {
                InfoResult infoResult = (InfoResult) message.obj;
                if(infoResult.getData()!=null){
                    orderInfo = (OrderInfo) infoResult.getData();
                    refreshData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void refreshData() {
        try {
            // The list is cleared and the adapter notified before the null check, so rows from an
            // earlier response disappear even when this response has no order.
            goodsInfos.clear();
            myOrderDetailItemAdapter.notifyDataSetChanged();
            if (orderInfo == null) return;
            if(orderInfo.getGoodsList()!=null&&orderInfo.getGoodsList().size()>0){
                goodsInfo = orderInfo.getGoodsList().get(0);
                List<GoodsInfo> goodsList = orderInfo.getGoodsList();
                goodsInfos.addAll(goodsList);
                myOrderDetailItemAdapter.setOrderInfo(orderInfo);
            }
            myOrderDetailItemAdapter.notifyDataSetChanged();
            if(!TextUtils.isEmpty(orderInfo.getRecallPrice()))
                returnPriceAllTv.setText("¥"+orderInfo.getRecallPrice());
            // Status codes are enum ordinals written as decimal strings: a constant with ordinal n
            // matches the string "n". Reordering the GOOD_STUTAS_TYPE constants changes which
            // server value each branch matches.
            String returnInStatus ="" +Constants.GOOD_STUTAS_TYPE.RERURN_GOODS_IN.ordinal();
            String returnSuccessStatus ="" +Constants.GOOD_STUTAS_TYPE.RERURN_GOODS_SUCCESS.ordinal();
            String returnFailStatus ="" +Constants.GOOD_STUTAS_TYPE.RERURN_GOODS_FAIL.ordinal();
            String returnCancelStatus ="" +Constants.GOOD_STUTAS_TYPE.RERURN_GOODS_CANCEL.ordinal();
            String noramlStatus ="" +Constants.GOOD_STUTAS_TYPE.NORMAL.ordinal();
            //显示对应状态文本
            if(goodsInfo!=null){
                // A null after-sale status throws here; the outer catch logs it and skips the
                // header and the reason fields. A status matching none of the four branches leaves
                // the header unchanged but still fills the reason fields.
                if(goodsInfo.getAfterSaleStatus().equals(returnInStatus)){
                    initReturnInText();
                }else if(goodsInfo.getAfterSaleStatus().equals(returnSuccessStatus)){
                    initReturnSuccessText();
                }else if(goodsInfo.getAfterSaleStatus().equals(returnFailStatus)){
                    initReturnFailText();
                }else if(goodsInfo.getAfterSaleStatus().equals(returnCancelStatus)){
                    initReturnCancelText();
                }
                initReturnReasonText();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        hideSoftKeyBoard();
    }

    @Override
    public void onItemClick(View v, int position) {
        if (v == null)
            return;
        switch (v.getId()) {
            case R.id.item_center_my_order_item_rl:
                try {
                    // A position outside goodsInfos throws and is caught, so nothing opens. The
                    // page gets a fixed title and the "nobottom" flag.
                    ActivityHelper.startWebView(goodsInfos.get(position).getGoodsDetailUrl(), "商品详情", "nobottom");
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;

        }
    }
}
