/*
 * Lets the user pick a saved bank card, or add one, and pay an order with it, then leaves for the
 * order list or closes, depending on the result. initView reads the order id, type, price and
 * title from the launching intent and sets up the card list. initData asks BankLogic for the
 * cards. Server replies come back through onResponse, keyed by message id, while PayEvent posts
 * are handled on the main thread in onDataEven. Tapping a card either hands its id back (order
 * type "2"), asks the user to set a pay password, or opens PayDialog, whose callback hashes the
 * password and submits the payment.
 */
package com.rd.buildeducationxzteacher.ui.payment.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.AppDroid;
import com.android.baseline.framework.logic.ErrorException;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.util.MD5;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.PayEvent;
import com.rd.buildeducationxzteacher.api.even.XingYePayEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.bank.BankLogic;
import com.rd.buildeducationxzteacher.logic.home.HomeLogic;
import com.rd.buildeducationxzteacher.model.BankCardInfo;
import com.rd.buildeducationxzteacher.model.BankCardListInfo;
import com.rd.buildeducationxzteacher.model.BankPayInfo;
import com.rd.buildeducationxzteacher.model.PayPasswordStatusInfo;
import com.rd.buildeducationxzteacher.model.ThirdPlatformPayInfo;
import com.rd.buildeducationxzteacher.ui.center.MyOrderActivity;
import com.rd.buildeducationxzteacher.ui.messagenew.ActivityPayWayActivity;
import com.rd.buildeducationxzteacher.ui.payment.adapter.BankAdapter;
import com.rd.buildeducationxzteacher.ui.payment.dialog.PayDialog;
import com.rd.buildeducationxzteacher.util.AlertDialogUtils;
import com.rd.buildeducationxzteacher.util.MethodUtil;
import com.rd.buildeducationxzteacher.util.PayUtils;
import com.rd.buildeducationxzteacher.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * explain:兴业银行选择卡支付
 **/
public class XingyePayChoseCardActivity extends AppBasicActivity
        implements View.OnClickListener, OnItemClickListener, PayDialog.PayDialogCallback {

    /**
     * Hidden until a reply brings a non-empty card list, so an empty or failed load shows only the
     * add-card row.
     */
    @ViewInject(R.id.xy_card_recycler)
    RecyclerView mRecyclerView;
    private BankAdapter adapter;
    private BankLogic bankLogic;
    private HomeLogic homeLogic;
    @ViewInject(R.id.rl_add_bank_card)
    RelativeLayout rlAddNewCard;
    /**
     * Starts empty and is shared with the adapter; a card-list reply replaces it, and it is passed
     * serialized to the add-card screen.
     */
    private List<BankCardInfo> info = new ArrayList<>();
    private String orderID;
    private String price;
    /**
     * Card chosen for payment, set by a tap or by event 1000 and cleared after a successful
     * payment; onPayDialogCallback does nothing while it is empty.
     */
    private String currentBankCardID;
    private String title;
    private PayDialog dialog;
    /**
     * Compared against "0" (no card-list fetch, and on success reopen the order list) and "2"
     * (return the chosen card instead of paying).
     */
    private String orderType;
    /**
     * Only "1" counts as a password being set; null or any other value makes a card tap prompt the
     * user to set one.
     */
    private String payPasswordStatus;
    private Context mContext;
    /**
     * Row whose delete is pending; reset to -1 after removal, so a repeated delete reply does not
     * remove another row.
     */
    private int mPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_xingye_chose_card;
    }

    @Override
    protected void initView() {
        mContext = this;
        bankLogic = (BankLogic) registLogic(new BankLogic(this, this));
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));
        orderID = getIntent().getStringExtra("orderID");
        orderType = getIntent().getStringExtra("orderType");
        price = getIntent().getStringExtra("price");
        // Normalised once here, so PayDialog always gets the converted string.
        price = StringUtils.double2String(price);
        title = getIntent().getStringExtra("title");
        setTitleBar(true, "兴业银行卡支付", false);
        orderID = getIntent().getStringExtra("orderID");
        mRecyclerView.setVisibility(View.GONE);
        // Vertical scrolling is switched off for the card list itself.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Built over the still-empty list, so taps are wired before data arrives; getBanfCardList
        // later swaps in the server list.
        adapter = new BankAdapter(this, info, R.layout.item_bank_card_layout);
        adapter.setItemCliclkListener(this);
        mRecyclerView.setAdapter(adapter);
        rlAddNewCard.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Order type "0" skips the fetch, so the list stays hidden for it.
        if (!orderType.equals("0")) {
            bankLogic.getBankCardList(orderID, orderType);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null)
            return;
        // The add-card screen gets the current list, the order and a flag that limits the card
        // type.
        if (v.getId() == R.id.rl_add_bank_card) {//增加银行卡
            Intent intent = new Intent(this, AddBankCardActivity.class);
            intent.putExtra("wartitle", "该交易仅支持兴业银行储蓄卡");
            intent.putExtra("orderID", orderID);
            intent.putExtra("info", (Serializable) info);
            intent.putExtra("isFromwXingYe", true);
            intent.putExtra("orderType", orderType);
            startActivity(intent);
        }
    }


    @Override
    public void onResponse(Message msg) {
        // Progress is hidden before the switch, so every reply clears it, whatever its id.
        super.onResponse(msg);
        hideProgress();
        switch (msg.what) {
            case R.id.doGetAliPayInfo://支付宝支付
                if (checkResponse(msg)) {
                    ThirdPlatformPayInfo info = (ThirdPlatformPayInfo) ((InfoResult) msg.obj).getData();
                    if (info != null && !TextUtils.isEmpty(info.getOrderStringUrl())) {
                        PayUtils.doAliPay(mActivity, info.getOrderStringUrl());
                    }
                }
                break;
            case R.id.bankCardList:
                getBanfCardList(msg);
                break;
            // Success clears the chosen card and leaves. On failure, error code "40001" is treated
            // as paid and "40002" as still processing; any other error keeps the screen open.
            case R.id.bankPayOrder://银行卡支付订单
                if (checkResponse(msg)) {
                    currentBankCardID = null;
                    paySucceedJump();
                } else {
                    if (msg.obj != null && msg.obj instanceof ErrorException) {
                        ErrorException excepiton = (ErrorException) msg.obj;
                        if (excepiton.getErrorCode().equals("40001")) {
                            paySucceedJump();
                        }
                        if (excepiton.getErrorCode().equals("40002")) {
                            payProcessingJump();
                        }
                    }
                }
                break;
            case R.id.deleteBankCard:
                if (checkResponse(msg)) {
                    InfoResult ir = (InfoResult) msg.obj;
                    showToast(ir.getDesc());
                    // Skipped when the row was already removed, so a second reply cannot delete a
                    // different card.
                    if (mPosition != -1) {
                        adapter.getDataSource().remove(mPosition);
                        adapter.notifyDataSetChanged();
                        mPosition = -1;
                    }
                }
                break;
            case R.id.payPasswordStatus://获取是否已经设置支付密码
                if (checkResponse(msg)) {
                    InfoResult result = (InfoResult) msg.obj;
                    PayPasswordStatusInfo info = (PayPasswordStatusInfo) result.getData();
                    // Stored for the next card tap; it is fetched again on every onResume.
                    payPasswordStatus = info.getPayPasswordStatus();

                }
                break;
            // The screen is left even if the status check fails; only the toast depends on
            // success.
            case R.id.orderPayUpdate:
                if (checkResponse(msg)) {
                    showToast("支付成功");
                }
                paySucceedJump();
                break;
            default:
                break;
        }
    }

    /**
     * 获取银行卡列表
     */

    private void getBanfCardList(Message msg) {
        // Any exception while reading the reply is caught and printed, leaving the previous list
        // on screen.
        try {
            if (checkResponse(msg)) {
                InfoResult result = (InfoResult) msg.obj;
                BankPayInfo bankPay = ((BankCardListInfo) result.getData()).getBankPay();

                // The list is replaced only when the reply carries bank-pay data; otherwise the
                // previous list is kept and shown again below.
                if (result.getData() != null && bankPay != null) {
                    info = ((BankCardListInfo) result.getData()).getBankPay().getBankList();
                }
                // The list is hidden first and shown again only when it has at least one card.
                mRecyclerView.setVisibility(View.GONE);
                if(info != null && info.size() > 0){
                    mRecyclerView.setVisibility(View.VISIBLE);
                    // The adapter is created only if none exists; otherwise the new list becomes
                    // its data source.
                    if (adapter == null) {
                        adapter = new BankAdapter(this, info, R.layout.item_bank_card_layout);
                        adapter.setItemCliclkListener(XingyePayChoseCardActivity.this);
                        mRecyclerView.setAdapter(adapter);
                    } else {
                        adapter.setDataSource(info);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Codes 800, 1100 and 900 report a third-party payment result. On success, each asks the
     * server to confirm the order with pay type "0", "3" or "1", and the reply is handled under
     * orderPayUpdate. On failure, the event's message is shown.
     */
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
            // Code 1000 reloads the cards and takes the card id from the event. With an id, the
            // pay dialog opens at once, except for order type "2".
            initData();//刷新银行卡列表数据
            currentBankCardID = even.getBankNo();
            //没有银行卡ID就不弹出支付弹框
            if (TextUtils.isEmpty(currentBankCardID)) {
                return;
            } else {
                if (!"2".equals(orderType)) {
                    jumpPayDialog();
                }
            }
        } else if (even.getMsgWhat() == 1001) {
            // Code 1001 reopens the dialog only if a card was already chosen.
            if (!TextUtils.isEmpty(currentBankCardID) && !"2".equals(orderType)) {
                jumpPayDialog();
            }
        }
    }

    private void payResultCallBack() {
        // Opens the payment-complete screen without extras.
        Intent intent = new Intent(this, PayCompleteActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops EventBus delivery to this screen once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(View v, int position) {
        if (v == null)
            return;
        switch (v.getId()) {
            case R.id.right:
                // The row index is kept, so the delete reply can remove that row.
                mPosition = position;
                String bankCardID = adapter.getItem(position).getBankCardID();
                if (!TextUtils.isEmpty(bankCardID)) {
                    showProgress(getString(R.string.loading_text));
                    bankLogic.deleteBankCard(bankCardID);
                }
                break;
            case R.id.content:
                // For order type "2", the card id goes out as XingYePayEven 1001, the pay-way,
                // payment-method and current screens close, and no password check happens.
                if (orderType.equals("2")) {
                    EventBus.getDefault().post(new XingYePayEven(1001, adapter.getItem(position).getBankCardID()));
                    MyDroid.getsInstance().uiStateHelper.finishActivity(ActivityPayWayActivity.class);
                    MyDroid.getsInstance().uiStateHelper.finishActivity(PaymentMethodActivity.class);
                    finish();
                    return;
                }
                //判断是否已经设置支付密码
                if (TextUtils.isEmpty(payPasswordStatus) || !"1".equals(payPasswordStatus)) {//未设置支付密码
                    AlertDialogUtils.showSetting(mContext, "提示",
                            "您还未设置支付密码，请先设置支付密码再进行支付", new DialogInterface.OnClickListener() {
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
                            });
                } else {//已经设置支付密码 获取银行卡ID
                    // A card without an id does nothing when tapped.
                    currentBankCardID = adapter.getItem(position).getBankCardID();
                    //判断银行卡是否存在
                    if (!TextUtils.isEmpty(currentBankCardID)) {
                        if ("2".equals(orderType)) {
                            Intent intent = new Intent();
                            intent.putExtra("Type", 2);
                            intent.putExtra("currentBankCardID", currentBankCardID);
                            // Returns the chosen card to the caller with result code -1
                            // (RESULT_OK) and Type 2.
                            setResult(-1, intent);
                            onBackPressed();
                            AppDroid.getInstance().uiStateHelper.finishActivity(ActivityPayWayActivity.class);
                        } else {
                            jumpPayDialog();
                        }
                    }
                }
                break;

        }
    }

    @Override
    public void onPayDialogCallback(String payPassword) {
        // Both the order and a chosen card are needed; otherwise the password is dropped without a
        // request.
        if (TextUtils.isEmpty(orderID) || TextUtils.isEmpty(currentBankCardID))
            return;
        // Only the MD5 hex digest of the entered password is sent to BankLogic.
        String finalPassword = MD5.hexdigest(payPassword);
        showProgress(getString(R.string.loading_text));
        bankLogic.bankPayOrder(orderID, finalPassword, currentBankCardID, orderType);

    }


    @Override
    protected void onResume() {
        super.onResume();
        if (bankLogic != null) {
            // Refreshed on each resume, so a password set on another screen is seen before the
            // next card tap.
            bankLogic.payPasswordStatus();
        }
    }

    /**
     * 弹出支付弹窗
     */
    private void jumpPayDialog() {
        // With no title, the dialog shows the order id in its place.
        if (TextUtils.isEmpty(title)) {
            dialog = new PayDialog(this, orderID, price, payPasswordStatus);
        } else {
            dialog = new PayDialog(this, title, price, payPasswordStatus);
        }

        // The dialog is 200 px narrower than the screen.
        dialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(this) - 200;
        dialog.setPayDialogCallback(this);
        dialog.show();
    }


    private void jumpSetPayPassWordActivity() {
        Intent intent = new Intent(mContext, SetPayPassWordActivity.class);
        // Tells the password screen that this is a first-time setup opened during payment.
        intent.putExtra("isResetPassWord", false);
        intent.putExtra("isFormPay", true);
        mContext.startActivity(intent);
    }

    /**
     * 支付成功  跳转
     */
    private void paySucceedJump() {
        try {
            // Only order type "0" goes back to the order list, closing any open instance first so
            // one copy remains. Every other type just closes this screen, and the finish below
            // runs even if navigation throws.
            if ("0".equals(orderType)) {
                AppDroid.getInstance().uiStateHelper.finishActivity(MyOrderActivity.class);
                Intent intent = new Intent(this, MyOrderActivity.class);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * Same navigation as paySucceedJump, used when the bank reports the payment as still
     * processing (code "40002").
     */
    private void payProcessingJump() {
        try {
            if ("0".equals(orderType)) {
                AppDroid.getInstance().uiStateHelper.finishActivity(MyOrderActivity.class);
                Intent intent = new Intent(this, MyOrderActivity.class);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }
}
