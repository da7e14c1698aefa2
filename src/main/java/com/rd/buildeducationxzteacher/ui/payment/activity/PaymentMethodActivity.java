/*
 * Lets the user pay one order, passed in through intent extras, by WeChat, aliPay, cmbPay or a
 * saved bank card. Every option starts hidden. The bankCardList reply then turns each one on or
 * off, and the card section appears only when orderType is not "0". The WeChat, aliPay and cmbPay
 * options first fetch pay data through homeLogic, then hand off to the WeChat SDK or a web page.
 * Their results come back as PayEvent posts on the EventBus, which trigger orderPayUpdate. Card
 * payment needs a chosen card ID and a password from PayDialog. All server replies meet in
 * onResponse, keyed by Message.what, and paySucceedJump decides where the user lands.
 */
package com.rd.buildeducationxzteacher.ui.payment.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.baseline.AppDroid;
import com.android.baseline.framework.logic.ErrorException;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.util.MD5;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.PayEvent;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.bank.BankLogic;
import com.rd.buildeducationxzteacher.logic.home.HomeLogic;
import com.rd.buildeducationxzteacher.model.BankCardInfo;
import com.rd.buildeducationxzteacher.model.BankCardListInfo;
import com.rd.buildeducationxzteacher.model.BankPayInfo;
import com.rd.buildeducationxzteacher.model.CmbPayInfo;
import com.rd.buildeducationxzteacher.model.PayPasswordStatusInfo;
import com.rd.buildeducationxzteacher.model.WechatPay;
import com.rd.buildeducationxzteacher.ui.center.MyOrderActivity;
import com.rd.buildeducationxzteacher.ui.main.activity.MainManageActivity;
import com.rd.buildeducationxzteacher.ui.main.activity.PayH5WebViewActivity;
import com.rd.buildeducationxzteacher.ui.payment.adapter.BankAdapter;
import com.rd.buildeducationxzteacher.ui.payment.dialog.PayDialog;
import com.rd.buildeducationxzteacher.util.AlertDialogUtils;
import com.rd.buildeducationxzteacher.util.MethodUtil;
import com.rd.buildeducationxzteacher.util.StringUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PaymentMethodActivity extends BasicActivity implements View.OnClickListener, OnItemClickListener, PayDialog.PayDialogCallback {

    /**
     * Used both to create and register the IWXAPI and as appId on every PayReq, so the two uses
     * must match.
     */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    private BankLogic bankLogic;
    /**
     * Rows behind the card list. getBanfCardList replaces it with the server list, and it is sent
     * to AddBankCardActivity as a Serializable extra.
     */
    private List<BankCardInfo> info = new ArrayList<>();
    @ViewInject(R.id.bank_rv)
    private XRecyclerView mRecyclerView;
    private BankAdapter adapter;
    private Context context;
    private TextView weixnPay;
    private TextView bankpay;
    private TextView aliPay, cmbPay;
    private TextView addBank;
    private String orderID;
    private String orderType;
    /**
     * Card for the pending card payment. It is set by a row tap or a PayEvent 1000, cleared after
     * a successful bankPayOrder, and onPayDialogCallback refuses to pay without it.
     */
    private String currentBankCardID;
    private IWXAPI wxapi;
    private HomeLogic homeLogic;
    private String price;
    private String title;
    /**
     * Last value from the payPasswordStatus reply, refreshed on every onResume. Only "1" lets a
     * card tap open PayDialog, and it stays null until the first reply.
     */
    private String payPasswordStatus;
    /**
     * Adapter row whose deleteBankCard reply is awaited. It is reset to -1 once that row is
     * removed.
     */
    private int mPosition;

    private PayDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_method_layout);
        context = this;
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        setTitleBar(true, getString(R.string.payment_method), false);
        // Must stay paired with the unregister in onDestroy. Without it, onDataEven never receives
        // PayEvents.
        EventBus.getDefault().register(this);
        bankLogic = (BankLogic) registLogic(new BankLogic(this, this));
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));
        orderID = getIntent().getStringExtra("orderID");
        orderType = getIntent().getStringExtra("orderType");
        price = getIntent().getStringExtra("price");
        // Normalised once here, and this form is the price sent with every pay request and shown
        // in PayDialog.
        price = StringUtils.double2String(price);
        title = getIntent().getStringExtra("title");
        wxapi = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        wxapi.registerApp(WX_APP_ID);
        // initView must run before initData, because the list reply toggles views that initView
        // looks up.
        initView();
        initData();
    }

    private void initView() {
        weixnPay = (TextView) findViewById(R.id.weixn_pay);
        aliPay = (TextView) findViewById(R.id.alipay_pay);
        cmbPay = (TextView) findViewById(R.id.cmbpay_pay);
        bankpay = (TextView) findViewById(R.id.bank_pay);
        addBank = (TextView) findViewById(R.id.add_bank_card_tv);
        weixnPay.setOnClickListener(this);
        aliPay.setOnClickListener(this);
        cmbPay.setOnClickListener(this);
        addBank.setOnClickListener(this);
        // Everything is hidden first. For orderType "0" the three wallet buttons show at once, and
        // getBanfCardList later overrides all of them from the server flags.
        weixnPay.setVisibility(View.GONE);
        aliPay.setVisibility(View.GONE);
        cmbPay.setVisibility(View.GONE);
        bankpay.setVisibility(View.GONE);
        addBank.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        if (orderType.equals("0")) {
            weixnPay.setVisibility(View.VISIBLE);
            cmbPay.setVisibility(View.VISIBLE);
            aliPay.setVisibility(View.VISIBLE);
        }
        // Vertical scrolling is switched off in the manager, so the card list never scrolls on its
        // own.
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        // Pull-to-refresh and load-more are off, so the list is reloaded only through initData.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        // Starts bound to the still-empty info list. Rows appear once the bankCardList reply
        // arrives.
        adapter = new BankAdapter(this, info, R.layout.item_bank_card_layout);
        adapter.setItemCliclkListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    private void initData() {
        // The reply, handled in getBanfCardList, carries both the payment switches and the saved
        // cards. onDataEven repeats this call on event 1000.
        bankLogic.getBankCardList(orderID, orderType);
    }

    @Override
    public void onClick(View v) {
        if (v == null)
            return;
        switch (v.getId()) {
            case R.id.add_bank_card_tv:
                Intent mIntent = new Intent(this, AddBankCardActivity.class);
                mIntent.putExtra("orderID", orderID);
                // Hands the current card list to the add-card screen along with the order.
                mIntent.putExtra("info", (Serializable) info);
                mIntent.putExtra("orderType", orderType);
                this.startActivity(mIntent);
                break;
            case R.id.weixn_pay:  //微信支付

                doRequestWechatPayInfo();
                break;
            case R.id.alipay_pay:  //支付宝支付
                doRequestAliPayInfo();
                break;
            case R.id.cmbpay_pay://招行支付
                doRequestCMBPayInfo();
                break;
        }
    }

    @Override
    public void onResponse(Message mMsg) {
        // hideProgress runs for every reply, including ones whose request showed no progress.
        super.onResponse(mMsg);
        hideProgress();
        switch (mMsg.what) {
            case R.id.bankCardList:
                getBanfCardList(mMsg);
                break;
            case R.id.deleteBankCard:
                if (checkResponse(mMsg)) {
                    showToast(((InfoResult) mMsg.obj).getDesc());
                    // Only the row recorded by onItemClick is removed, and only once, because
                    // mPosition is then set back to -1.
                    if (mPosition != -1) {
                        adapter.getDataSource().remove(mPosition);
                        adapter.notifyDataSetChanged();
                        mPosition = -1;
                    }
                }
                break;
            case R.id.bankPayOrder:
                if (checkResponse(mMsg)) {
                    // Clearing the card ID stops a later 1001 event from reopening the pay dialog
                    // for an order that is already paid.
                    currentBankCardID = null;
                    paySucceedJump();
                } else {
                    // A failure whose ErrorException code is "40001" leads to the same jump as
                    // success. Any other failure leaves the screen as it is.
                    if (mMsg.obj != null && mMsg.obj instanceof ErrorException) {
                        if (((ErrorException) mMsg.obj).getErrorCode().equals("40001")) {
                            paySucceedJump();
                        }
                    }
                }
                break;
            case R.id.payPasswordStatus:
                if (checkResponse(mMsg)) {
                    payPasswordStatus = ((PayPasswordStatusInfo) ((InfoResult) mMsg.obj).getData()).getPayPasswordStatus();
                }
                break;
            // paySucceedJump runs whether or not the check succeeded. Only the toast depends on
            // success.
            case R.id.orderPayUpdate:
                if (checkResponse(mMsg)) {
                    showToast("支付成功");
                }
                paySucceedJump();
                break;
            case R.id.doGetWeChatPayInfo: //微信支付的信息
                if (checkResponse(mMsg)) {
                    WechatPay wechatPay = (WechatPay) ((InfoResult) mMsg.obj).getData();
                    weChatPay(wechatPay);
                }
                break;

            case R.id.getcmbPayInfo: //招行支付
                if (checkResponse(mMsg)) {
                    CmbPayInfo mCmbPayInfo = (CmbPayInfo) ((InfoResult) mMsg.obj).getData();
                    // An empty or missing payHtml does nothing. Otherwise the HTML is handed to
                    // CmbPayResultWebViewActivity.
                    if (mCmbPayInfo != null && !TextUtils.isEmpty(mCmbPayInfo.getPayHtml())) {
                        Intent mIntent = new Intent(this, CmbPayResultWebViewActivity.class);
                        mIntent.putExtra("payHtml", mCmbPayInfo.getPayHtml());
                        startActivity(mIntent);
                    }
                }
                break;
            case R.id.doGetAliPayInfo://支付宝支付
                if (checkResponse(mMsg)) {
                    InfoResult mInfoResult = (InfoResult) mMsg.obj;
                    // The page address is the "payinfo" value inside the reply data. If it is
                    // empty, the server's desc is shown instead.
                    String loadUrl = getValueByJsonObject(mInfoResult.getData(), "payinfo");
                    if (TextUtils.isEmpty(loadUrl)) {
                        showToast(mInfoResult.getDesc());
                    } else {
                        try {
                            // The jump runs before the web page starts. For orderType "0" this
                            // opens MyOrderActivity first, so the pay page ends up on top of it.
                            // Any other orderType finishes this screen first.
                            paySucceedJump();
                            Intent mIntent = new Intent(this, PayH5WebViewActivity.class).putExtra("loadurl", loadUrl).putExtra("closepage", true);
                            startActivity(mIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stops with a toast when the WeChat app is absent. Otherwise it copies the server's prepay
     * fields into a PayReq and sends it through wxapi.
     */
    private void weChatPay(WechatPay wechatPay) {
        if (!wxapi.isWXAppInstalled()) {
            showToast("未安装微信客户端");
            return;
        }
        PayReq req = new PayReq();
        req.appId = WX_APP_ID;
        req.partnerId = wechatPay.getMch_id();
        req.prepayId = wechatPay.getPrepayid();
        req.packageValue = wechatPay.getPackageStr();
        req.nonceStr = wechatPay.getNonce_str();
        req.timeStamp = wechatPay.getTimeStamp();
        req.sign = wechatPay.getSign();
        wxapi.sendReq(req);
    }

    /**
     * The whole body sits in try, so a failed cast or a null field is only printed, and views that
     * were not yet updated keep their state. Each wallet flag shows its button only when its info
     * object is non-null and isShowPay is true.
     */
    private void getBanfCardList(Message mMsg) {
        try {
            if (checkResponse(mMsg)) {
                InfoResult mInfoResult = (InfoResult) mMsg.obj;
                BankCardListInfo.WechatPayInfo wechatPay = ((BankCardListInfo) (mInfoResult.getData())).getWechatPay();//微信支付
                BankCardListInfo.AlipayInfo alipay = ((BankCardListInfo) (mInfoResult.getData())).getAlipay();//支付宝支付
                BankCardListInfo.CmbpayInfo cmbPay = ((BankCardListInfo) (mInfoResult.getData())).getCmbPay();  //招行支付
                BankPayInfo bankPay = ((BankCardListInfo) (mInfoResult.getData())).getBankPay();//银行支付
                if (wechatPay != null && wechatPay.isShowPay()) {
                    weixnPay.setVisibility(View.VISIBLE);
                } else {
                    weixnPay.setVisibility(View.GONE);
                }
                if (alipay != null && alipay.isShowPay()) {
                    aliPay.setVisibility(View.VISIBLE);
                } else {
                    aliPay.setVisibility(View.GONE);
                }
                if (cmbPay != null && cmbPay.isShowPay()) {
                    this.cmbPay.setVisibility(View.VISIBLE);
                } else {
                    this.cmbPay.setVisibility(View.GONE);
                }
                // Card payment is never offered for orderType "0". For other types, the bankPay
                // flag shows or hides the label, the add button and the list together.
                if (!"0".equals(orderType)) {
                    if (bankPay != null && bankPay.isShowPay()) {
                        bankpay.setVisibility(View.VISIBLE);
                        addBank.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        bankpay.setVisibility(View.GONE);
                        addBank.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                    // info takes whatever list the server sent. If that list is null or empty, the
                    // adapter is not touched and keeps its previous rows.
                    if (mInfoResult.getData() != null && bankPay != null)
                        info = ((BankCardListInfo) (mInfoResult.getData())).getBankPay().getBankList();
                    if (info != null && info.size() > 0) {
                        if (adapter == null) {
                            adapter = new BankAdapter(this, info, R.layout.item_bank_card_layout);
                            adapter.setItemCliclkListener(this);
                            mRecyclerView.setAdapter(adapter);
                        } else {
                            adapter.setDataSource(info);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void doRequestAliPayInfo() {  //支付宝支付
        // Each pay request is skipped silently when orderID is empty. Otherwise it shows progress,
        // which onResponse hides. The aliPay request carries no orderType.
        if (!TextUtils.isEmpty(orderID)) {
            showProgress(getString(R.string.loading_text));
            homeLogic.getAliPayInfo(orderID, price);
        }
    }


    private void doRequestWechatPayInfo() {  //微信支付
        if (!TextUtils.isEmpty(orderID)) {
            showProgress(getString(R.string.loading_text));
            homeLogic.getWeChatPayInfo(orderID, orderType, price);
        }
    }

    private void doRequestCMBPayInfo() {  //招行支付
        if (!TextUtils.isEmpty(orderID)) {
            showProgress(getString(R.string.loading_text));
            homeLogic.getcmbPayInfo(orderID, orderType, price);

        }
    }

    // 支付结果回调：成功时向服务端确认订单支付状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(PayEvent even) {
        hideProgress();
        if (even.getMsgWhat() == 800) {
            if (even.getErrorCode() == 0) {
                showProgress("正在检查支付结果...");
                homeLogic.orderPayUpdate(orderID, orderType, "0");
            } else {
                showToast(even.getErrorMsg());
            }
        } else if (even.getMsgWhat() == 1100) {
            if (even.getErrorCode() == 0) {
                showProgress("正在检查支付结果...");
                homeLogic.orderPayUpdate(orderID, orderType, "3");
            } else {
                showToast(even.getErrorMsg());
            }
        } else if (even.getMsgWhat() == 900) {
            if (even.getErrorCode() == 0) {
                showProgress("正在检查支付结果...");
                homeLogic.orderPayUpdate(orderID, orderType, "1");
            } else {
                showToast(even.getErrorMsg());
            }
        } else if (even.getMsgWhat() == 1000) {
            // Event 1000 reloads the card list. If the event carries a bank number, it opens the
            // pay dialog for that card straight away.
            initData();
            currentBankCardID = even.getBankNo();
            if (!TextUtils.isEmpty(currentBankCardID))
                jumpPayDialog();
        } else if (even.getMsgWhat() == 1001) {
            // Event 1001 is posted by SetPayPassWordActivity after a password is set from payment.
            // It reopens the dialog only if a card was already chosen.
            if (!TextUtils.isEmpty(currentBankCardID))
                jumpPayDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(View viewClicked, int position) {
        if (viewClicked == null) {
            return;
        }
        switch (viewClicked.getId()) {
            case R.id.right:
                // The index is kept so the deleteBankCard reply can remove the same row.
                mPosition = position;
                String bankCardID = adapter.getItem(position).getBankCardID();
                if (!TextUtils.isEmpty(bankCardID)) {
                    showProgress(getString(R.string.loading_text));
                    bankLogic.deleteBankCard(bankCardID);
                }
                break;
            case R.id.content: {
                // A card tap pays only when the server reported status "1". Otherwise the dialog
                // offers to go to SetPayPassWordActivity. This branch does not record the tapped
                // card, so the later 1001 event reopens the dialog only if a card had been chosen
                // earlier.
                if (!TextUtils.isEmpty(payPasswordStatus) && "1".equals(payPasswordStatus)) {
                    currentBankCardID = adapter.getItem(position).getBankCardID();
                    if (!TextUtils.isEmpty(currentBankCardID))
                        jumpPayDialog();
                } else {
                    AlertDialogUtils.showSetting(context, "提示", "您还未设置支付密码，请先设置支付密码再进行支付", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    jumpSetPayPassWordActivity();
                                }
                            }
                    );
                }
                break;
            }
        }
    }

    @Override
    public void onPayDialogCallback(String resultPassword) {
        // Both the order and the card must be known. The password is sent only as its MD5 hex
        // digest, and the outcome arrives as bankPayOrder in onResponse.
        if (TextUtils.isEmpty(orderID) || TextUtils.isEmpty(currentBankCardID)) return;
        String s2 = MD5.hexdigest(resultPassword);
        showProgress(getString(R.string.loading_text));
        bankLogic.bankPayOrder(orderID, s2, currentBankCardID, orderType);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the status is current after returning from the password screen.
        // It is skipped while bankLogic is still null.
        if (bankLogic != null)
            bankLogic.payPasswordStatus();
    }

    private void jumpPayDialog() {
        // The dialog shows the title when there is one, and falls back to orderID.
        if (TextUtils.isEmpty(title))
            dialog = new PayDialog(this, orderID, price, payPasswordStatus);
        else {
            dialog = new PayDialog(this, title, price, payPasswordStatus);
        }
        // Width is 200 less than the screen width MethodUtil reports; for example 1080 gives 880.
        dialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(this) - 200;
        dialog.setPayDialogCallback(this);
        dialog.show();
    }

    private void jumpSetPayPassWordActivity() {
        Intent intent = new Intent(context, SetPayPassWordActivity.class);
        intent.putExtra("isResetPassWord", false);
        intent.putExtra("isFormPay", true);
        context.startActivity(intent);
    }

    private void paySucceedJump() {
        try {
            // For orderType "0", it closes the screens uiStateHelper finds above
            // MainManageActivity and opens MyOrderActivity. Other types close
            // PaymentDetailsActivity and this screen. Exceptions are printed, not thrown.
            if ("0".equals(orderType)) {
                AppDroid.getInstance().uiStateHelper.finishActivityTop(MainManageActivity.class.getName());
                Intent mIntent = new Intent(this, MyOrderActivity.class);
                startActivity(mIntent);
            } else {
                AppDroid.getInstance().uiStateHelper.finishActivity(PaymentDetailsActivity.class);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
