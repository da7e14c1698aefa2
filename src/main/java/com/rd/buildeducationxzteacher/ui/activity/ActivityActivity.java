/*
 * Shows the activity (event) web page in an XWebView and bridges it to native title buttons and to
 * paying for an activity order. The page calls the "android" JavaScript interface to pass activity
 * data, toggle the title buttons, change the title and open the payment dialog with an order id,
 * amount and title. The pay way comes from ActivityPayWayActivity (request 10) or from a
 * XingYePayEven. onPayClick then starts a WeChat order, a bank-card payment behind a password
 * dialog, or the type "3" HTML payment. Server replies and SDK results arrive through the
 * onDataEven EventBus overloads. Paid orders end in activityOrderPayUpdate, whose reply calls the
 * page's successInfo; reCircleFun notifies the page at several points.
 */
package com.rd.buildeducationxzteacher.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.view.PaymenyDialog.PaymentDialog;
import com.android.baseline.widget.webview.XWebView;
import com.google.gson.Gson;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.PayEvent;
import com.rd.buildeducationxzteacher.api.even.XingYePayEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.constants.UrlParams;
import com.rd.buildeducationxzteacher.logic.bank.BankLogic;
import com.rd.buildeducationxzteacher.logic.home.HomeLogic;
import com.rd.buildeducationxzteacher.model.ActivityInfo;
import com.rd.buildeducationxzteacher.model.CmbPayInfo;
import com.rd.buildeducationxzteacher.model.PayPasswordStatusInfo;
import com.rd.buildeducationxzteacher.model.WechatPay;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxzteacher.ui.messagenew.ActivityPayWayActivity;
import com.rd.buildeducationxzteacher.ui.payment.activity.CmbPayResultWebViewActivity;
import com.rd.buildeducationxzteacher.ui.payment.dialog.PayDialog;
import com.rd.buildeducationxzteacher.util.AlertDialogUtils;
import com.rd.buildeducationxzteacher.util.MethodUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression covers evaluateJavascript, which exists only from API 19.
 */
@SuppressLint("newApi")
public class ActivityActivity extends AppBasicActivity implements View.OnClickListener {
    /**
     * Bound from the layout by the ViewInject annotation.
     */
    @ViewInject(R.id.xWebView)
    private XWebView xWebView;
    private ActivityInfo activityInfo;
    private String shareURL;
    private String shareTittle;
    private String shareDes;
    private String isActivityList = "1";
    /**
     * Holds "0" until the payPasswordStatus reply arrives; PayDialog receives it when opened.
     */
    private String payPasswordStatus = "0";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_activity;
    }

    @Override
    protected void initView() {
        // Both right-hand title buttons start hidden; the page reveals one through ShowNavButton.
        setTitleBar(true, "活动", false);
        leftBtn.setOnClickListener(this);
        rightShareBtn.setVisibility(View.INVISIBLE);
        rightShareBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.share, 0);
        rightShareBtn.setOnClickListener(this);
        rightBtn.setVisibility(View.INVISIBLE);
        rightBtn.setText("活动详情");
        rightBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The matching replies are handled in onDataEven(Message), keyed by request id.
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));
        bankLogic = (BankLogic) registLogic(new BankLogic(this, this));
        paymentDialog = new PaymentDialog(ActivityActivity.this, R.style.MyDialogStyleBottom);
        // However the payment dialog closes, the page is told through reCircleFun.
        paymentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                reCircleFun();
            }
        });
        // The same app id is later put into PayReq.appId; sendReq needs the app registered first.
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
        initWebView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_btn:
                // Steps back through the web history before leaving the screen.
                if (xWebView.canGoBack()) {
                    xWebView.goBack();
                } else {
                    onBackPressed();
                }
                break;
            case R.id.title_right_btn:
                // The details button goes back one page and swaps itself for the share button.
                if (xWebView.canGoBack()) {
                    xWebView.goBack();
                }
                rightShareBtn.setVisibility(View.VISIBLE);
                rightBtn.setVisibility(View.INVISIBLE);
                break;
            case R.id.title_share_btn:
                showShareDialog();
                break;
        }
    }

    private void initWebView() {
        // Page scripts reach the methods below under the name "android", for example
        // android.ShowNavButton("0").
        xWebView.addJavascriptInterface(new JavaScriptInterface(), "android");
        xWebView.getSettings().setJavaScriptEnabled(true);
        // The start URL is built by UrlParams from the logged-in user's activity URL.
        xWebView.loadUrl(UrlParams.getActivityParams(ActivityActivity.this, MyDroid.getsInstance().getUserInfo().getActivityUrl()));
        xWebView.setOnPageLoadListener(new XWebView.OnPageLoadListener() {
            @Override
            public void onPageStarted(WebView webView, String s) {
            }

            @Override
            public void onReceivedTitle(String s) {
            }

            @Override
            public void onPageLoad(WebView webView, int i) {
            }

            @Override
            public void onReceivedError(WebView webView) {
            }

            @Override
            public void onPageFinished(WebView webView) {
                // On the root page, with no web history, both title buttons are hidden again.
                if (!webView.canGoBack()) {
                    rightBtn.setVisibility(View.INVISIBLE);
                    rightShareBtn.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, for example back from the pay-way chooser or the
        // payment page, so the page is re-notified and PayDialog gets a fresh password status.
        reCircleFun();
        bankLogic.payPasswordStatus();
    }

    /**
     * WebView calls these methods on a background thread, so each view change is posted with
     * runOnUiThread.
     */
    public class JavaScriptInterface {
        @JavascriptInterface
        public void setActivityUrl(String jsonObject) {
            Log.e("JavaScriptInterface", jsonObject);
            // The parsed activity is handed to the share dialog in showShareDialog.
            activityInfo = new Gson().fromJson(jsonObject, ActivityInfo.class);
        }

        @JavascriptInterface
        public void ShowNavButton(String type) {
            Log.e("JavaScriptInterface", "ShowNavButton=Share");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // "0" shows only the share button and "1" only the details button; any other
                    // value changes nothing.
                    if ("0".equals(type)) {
                        rightBtn.setVisibility(View.GONE);
                        rightShareBtn.setVisibility(View.VISIBLE);
                    } else if ("1".equals(type)) {
                        rightBtn.setVisibility(View.VISIBLE);
                        rightShareBtn.setVisibility(View.GONE);
                    }
                }
            });
        }

        @JavascriptInterface
        public void hiddenNavButton() {
            Log.e("JavaScriptInterface", "hiddenNavButton");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rightShareBtn.setVisibility(View.INVISIBLE);
                }
            });
        }

        @JavascriptInterface
        public void ChangeNaviTitle(final String title) {
            Log.e("JavaScriptInterface", "ChangeNaviTitle=" + title);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTitleText(title);
                }
            });
        }

        @JavascriptInterface
        public void ShowJSMessage(String message) {
            showToast(message);
        }
        @JavascriptInterface
        public void uploaderChildren() {

        }
        @JavascriptInterface
        public void isActivityList(String isActivityList) {
            // Stores the page's value in the activity's field of the same name.
            ActivityActivity.this.isActivityList = isActivityList;
        }

        @JavascriptInterface
        public void showPaymentView(String value) {
            // The value is JSON such as {"id":"A1","chargeAmount":"9.90","title":"Camp"};
            // optString yields "" for a missing key.
            try {
                JSONObject jsonObject = new JSONObject(value);
                // These fields are written on the bridge thread and read later by the dialog
                // callbacks and the payment replies.
                orderId = jsonObject.optString("id");
                chargeAmount = jsonObject.optString("chargeAmount");
                title = jsonObject.optString("title");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (paymentDialog != null) {
                            // A dialog that is already open is left as is; otherwise its data and
                            // listener are set again before each show.
                            if (!paymentDialog.isShowing()) {
                                paymentDialog.setData(title, chargeAmount);
                                paymentDialog.show();
                                paymentDialog.setOnClickListener(new PaymentDialog.OnClickListener() {
                                    @Override
                                    public void onPayWayClick() {
                                        // Request code 10 is read back in onActivityResult to set
                                        // mPayType.
                                        startActivityForResult(new Intent(ActivityActivity.this, ActivityPayWayActivity.class).putExtra("orderId", orderId).putExtra("chargeAmount", chargeAmount).putExtra("activityTitle", title), 10);
                                    }

                                    @Override
                                    public void onPayClick() {
                                        reCircleFun();
                                        // mPayType starts at "-1", so the default branch runs
                                        // until a pay way has been chosen.
                                        switch (mPayType) {
                                            case "0":
                                                //微信支付
                                                getWeChatPayInfoForActivity(orderId, chargeAmount);
                                                break;
                                            case "2":
                                                //兴业
                                                if (TextUtils.isEmpty(mBankId)) {
                                                    showToast("请选择银行卡");
                                                    return;
                                                }
                                                // The dialog collects the password and passes it to
                                                // bankPayOrderActivity.
                                                dialog = new PayDialog(ActivityActivity.this, title, chargeAmount, payPasswordStatus);
                                                dialog.setPayDialogCallback(new PayDialog.PayDialogCallback() {
                                                    @Override
                                                    public void onPayDialogCallback(String password) {
                                                        bankPayOrderActivity(orderId, password, mBankId);
                                                    }
                                                });
                                                dialog.show();
                                                break;
                                            case "3":
                                                //招行
                                                getCmbPayInfoForActivity(orderId, chargeAmount);
                                                break;
                                            default:
                                                showToast("请选择付款方式");
                                                break;
                                        }
                                    }

                                    @Override
                                    public void onDeleteClick() {
                                        // Confirming closes both dialogs; the payment dialog's
                                        // dismiss listener then calls reCircleFun a second time.
                                        AlertDialogUtils.show(ActivityActivity.this, "", "您的报名尚未完成，确定要离开此页面吗？", "确定", "取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                reCircleFun();
                                                dialog.dismiss();
                                                paymentDialog.dismiss();
                                            }
                                        }, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void showShareDialog() {
        ShareDialog dialog = new ShareDialog(this, shareTittle, shareDes, shareURL);
        // Type "6" and activityInfo are passed to ShareDialog; the title, description and URL
        // fields are handed over as they stand.
        dialog.setType("6");
        dialog.setActivity(activityInfo);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The width is written into the window's attribute object before show().
        params.width = MethodUtil.getScreenWidth(ActivityActivity.this);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    private HomeLogic homeLogic;
    private BankLogic bankLogic;
    private PaymentDialog paymentDialog;
    /**
     * "-1" means no choice yet; "0", "2" and "3" pick WeChat, bank card and the HTML payment page.
     */
    private String mPayType = "-1";
    private String mBankId = "";
    private IWXAPI wxapi;
    private String orderId = "";
    private String chargeAmount = "";
    private String title = "";

    private void getWeChatPayInfoForActivity(String orderId, String chargeAmount) {
        // Each request shows a progress indicator that onDataEven(Message) hides when any reply
        // comes in.
        showProgress(getString(R.string.loading_text));
        homeLogic.getWeChatPayInfoForActivity(orderId, chargeAmount);
    }

    private void getCmbPayInfoForActivity(String orderId, String chargeAmount) {
        showProgress(getString(R.string.loading_text));
        homeLogic.getcmbPayInfoActivity(orderId, chargeAmount);
    }

    private void bankPayOrderActivity(String orderId, String payPassword, String bankCard) {
        showProgress(getString(R.string.loading_text));
        homeLogic.bankPayOrderActivity(orderId, payPassword, bankCard);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                // Only a RESULT_OK result carries the chosePayType extra; cancelling keeps the
                // previous choice.
                if (resultCode == RESULT_OK) {
                    mPayType = data.getStringExtra("chosePayType");
                    switch (mPayType) {
                        case "0":
                            //微信支付
                            paymentDialog.setPayWay("微信支付");
                            break;
                        case "2":
                            //兴业银行卡支付
                            paymentDialog.setPayWay("兴业银行卡支付");
                            break;
                        case "3":
                            //招行
                            paymentDialog.setPayWay("招行银行卡支付");
                            break;
                        default:
                            paymentDialog.setPayWay("请选择付款方式");
                            break;
                    }
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message msg) {
        // The progress indicator is hidden before the isFinishing check, so it closes even while
        // the screen is closing.
        hideProgress();
        Message nMessage = new Message();
        if (isFinishing()) return;
        switch (msg.what) {
            case R.id.payPasswordStatus:
                if (checkResponse(msg)) {
                    PayPasswordStatusInfo payPasswordStatusInfo = ((InfoResult<PayPasswordStatusInfo>) msg.obj).getData();
                    payPasswordStatus = payPasswordStatusInfo.getPayPasswordStatus();
                }
                break;
            case R.id.activityPlaceOrder:
                if (checkResponse(msg)) {
                    // A successful WeChat order reply goes straight into building the SDK pay
                    // request.
                    WechatPay ret = ((InfoResult<WechatPay>) msg.obj).getData();
                    weChatPay(ret);
                }
                break;
            case R.id.activityOrderPayUpdate:
                if (checkResponse(msg)) {
                    showToast("支付成功");
                }
                // Runs whether or not the check passed, so the page's successInfo is called after
                // every update reply.
                orderPayUpdateSuccess();
                break;
            case R.id.getcmbPayInfoActivity:
                if (checkResponse(msg)) {
                    CmbPayInfo cmbPayInfo = ((InfoResult<CmbPayInfo>) msg.obj).getData();
                    // Only a non-empty HTML payload opens the payment web view.
                    if (cmbPayInfo != null && !TextUtils.isEmpty(cmbPayInfo.getPayHtml())) {
                        Intent intent = new Intent(ActivityActivity.this, CmbPayResultWebViewActivity.class);
                        intent.putExtra("payHtml", cmbPayInfo.getPayHtml());
                        startActivity(intent);
                    }
                }
                break;
            case R.id.bankPayOrderActivity:
                if (checkResponse(msg)) {
                    // A successful bank payment is confirmed with the server as pay type "2".
                    activityOrderPayUpdate("2");
                }
                break;
            default:
                break;
        }
    }

    private void weChatPay(WechatPay ret) {
        // Without the WeChat client no request is sent, and the user is told by a toast.
        if (!wxapi.isWXAppInstalled()) {
            showToast("未安装微信客户端");
            return;
        }
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        // Every signing field is copied from the order reply; sendReq hands the request to the
        // WeChat client.
        request.partnerId = ret.getMch_id();
        request.prepayId = ret.getPrepayid();
        request.packageValue = ret.getPackageStr();
        request.nonceStr = ret.getNonce_str();
        request.timeStamp = ret.getTimeStamp();
        request.sign = ret.getSign();
        wxapi.sendReq(request);
    }

    private PayDialog dialog;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(XingYePayEven event) {
        if (isFinishing()) return;
        // What 1001 selects the bank-card way and stores the chosen card id.
        if (event.getMsgWhat() == 1001) {
            mBankId = event.getBankId();
            paymentDialog.setPayWay("兴业银行卡支付");
            mPayType = "2";
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(PayEvent event) {
        hideProgress();
        // What 800 confirms a WeChat payment as type "0" and 1100 confirms one as type "3"; a
        // non-zero error code only shows its message.
        if (event.getMsgWhat() == 800) {
            if (event.getErrorCode() == 0) {
                activityOrderPayUpdate("0");
            } else {
                showToast(event.getErrorMsg());
            }
        } else if (event.getMsgWhat() == 1100) {
            if (event.getErrorCode() == 0) {
                activityOrderPayUpdate("3");
            } else {
                showToast(event.getErrorMsg());
            }
        }
    }

    private void activityOrderPayUpdate(String payType) {
        // Dismissing here also fires the dismiss listener, so the page can receive reCircleFun
        // twice.
        if (paymentDialog != null && paymentDialog.isShowing()) {
            paymentDialog.dismiss();
        }
        reCircleFun();
        showProgress("正在检查支付结果...");
        // The reply arrives as activityOrderPayUpdate in onDataEven(Message).
        homeLogic.activityOrderPayUpdate(orderId, payType);
    }


    private void reCircleFun() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Calls the page's reCircleFun function; the callback only prints the returned
                    // value.
                    String javascript = "javascript:reCircleFun()";
                    xWebView.evaluateJavascript(javascript,
                            new ValueCallback<String>() {

                                @Override
                                public void onReceiveValue(String value) {
                                    System.out.println(value);
                                }
                            });
                } catch (Exception e) {
                    System.out.println(e);
                }
            }
        });

    }

    private void orderPayUpdateSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // orderId is inserted without quotes; for example, order 123 gives
                    // successInfo(123).
                    String javascript = "javascript:successInfo(" + orderId + ")";
                    xWebView.evaluateJavascript(javascript,
                            new ValueCallback<String>() {

                                @Override
                                public void onReceiveValue(String value) {
                                    System.out.println(value);
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same web-history-first rule as the left title button.
        if (xWebView.canGoBack()) {
            xWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
