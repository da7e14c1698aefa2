/*
 * Lets the user pick how to pay for an order. initData reads the order id, amount and title from
 * the launching intent and asks BankLogic which payment options apply. onResponse routes the
 * bankCardList reply to getBanfCardList, which reveals and wires up only the rows the server marks
 * as shown. Picking a row either hands a chosePayType code back to the caller and closes this
 * screen, or, for llXingyeBank, opens a card-selection screen with the order details and leaves
 * this one open.
 */
package com.rd.buildeducationxzteacher.ui.messagenew;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.logic.bank.BankLogic;
import com.rd.buildeducationxzteacher.model.BankCardListInfo;
import com.rd.buildeducationxzteacher.model.BankPayInfo;
import com.rd.buildeducationxzteacher.ui.payment.activity.XingyePayChoseCardActivity;

/**
 * 支付方式选择
 * chosePayType:0 微信 1 支付宝 3 招商银行
 */

public class ActivityPayWayActivity extends AppBasicActivity implements View.OnClickListener {
    @ViewInject(R.id.ll_alipay)
    private View llALiPay;
    @ViewInject(R.id.ll_wechat)
    private View llWeChat;
    @ViewInject(R.id.ll_cmb)
    private View llCmb;//招商

    @ViewInject(R.id.ll_xingye_bank)
    private View llXingyeBank;//兴业银行

    /**
     * Built in initData with this activity as both context and handler, so its replies come back
     * through onResponse.
     */
    private BankLogic bankLogic;

    /**
     * Taken from the launching intent; null when the caller left the extra out, and passed on
     * unchanged to the request and the card screen.
     */
    private String orderId ;
    private String chargeAmount;//支付金额
    private String activityTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_way;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "选择支付", false);
    }

    @Override
    protected void initData() {
        orderId=getIntent().getStringExtra("orderId");
        chargeAmount=getIntent().getStringExtra("chargeAmount");
        activityTitle=getIntent().getStringExtra("activityTitle");
        bankLogic = new BankLogic(this, this);
        // Must run after bankLogic is created, since requestPayWay uses it.
        requestPayWay();
    }

    private void requestPayWay() {
        showProgress(getString(R.string.loading_text));
        // The "2" here matches the orderType extra later sent to the card-selection screen.
        bankLogic.getBankCardList(orderId,"2");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                onBackPressed();
                break;
            case R.id.ll_alipay:
                Intent intent1 = new Intent();
                intent1.putExtra("chosePayType","1");
                // setResult comes before onBackPressed so that the caller gets RESULT_OK with the
                // code when this activity finishes.
                setResult(RESULT_OK,intent1);
                onBackPressed();
                break;
            case R.id.ll_wechat:
                Intent intent = new Intent();
                intent.putExtra("chosePayType","0");
                setResult(RESULT_OK,intent);
                onBackPressed();
                break;
            case R.id.ll_cmb://招商银行支付
                Intent intent2 = new Intent();
                intent2.putExtra("chosePayType","3");
                setResult(RESULT_OK,intent2);
                onBackPressed();
                break;
            case  R.id.ll_xingye_bank://兴业银行支付
                // Unlike the other rows, this one sets no result and does not finish, and its
                // extra keys ("orderID", "price", "title") differ from the ones this screen reads.
                startActivity(new Intent(this, XingyePayChoseCardActivity.class)
                        .putExtra("orderID",orderId)
                        .putExtra("orderType","2")
                        .putExtra("price",chargeAmount)
                        .putExtra("title",activityTitle)
                )
                ;
                break;
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Hidden for every response, not only bankCardList.
        hideProgress();
        if (msg.what == R.id.bankCardList) {
            getBanfCardList(msg);
        }

    }

    private void getBanfCardList(Message msg){
        try {
            // When checkResponse fails, every row keeps the visibility it has in the layout and
            // gets no click listener.
            if (checkResponse(msg)) {
                InfoResult req = (InfoResult) msg.obj;

                // The data is cast to BankCardListInfo three times; null data or another type
                // throws here, the catch below swallows it, and no row is revealed.
                BankPayInfo bankPayInfo=((BankCardListInfo) req.getData()).getBankPay();
                BankCardListInfo.CmbpayInfo cmbPay=((BankCardListInfo) req.getData()).getCmbPay();
                BankCardListInfo.WechatPayInfo wechatPay=((BankCardListInfo) req.getData()).getWechatPay();
                // Each option is checked on its own, and the listener is attached only when the
                // row is shown, so a row left hidden never reacts.
                if(bankPayInfo!=null && bankPayInfo.isShowPay()){
                    llXingyeBank.setVisibility(View.VISIBLE);
                    llXingyeBank.setOnClickListener(this);
                }
                if(cmbPay!=null && cmbPay.isShowPay()){
                    llCmb.setVisibility(View.VISIBLE);
                    llCmb.setOnClickListener(this);
                }
                if(wechatPay!=null && wechatPay.isShowPay()){
                    llWeChat.setVisibility(View.VISIBLE);
                    llWeChat.setOnClickListener(this);
                }

            }
        }catch (Exception e){
            // Rows revealed before the exception stay visible.
            e.printStackTrace();
        }


    }

}
