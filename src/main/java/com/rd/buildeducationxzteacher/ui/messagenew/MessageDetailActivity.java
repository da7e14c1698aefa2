/*
 * Shows a notice, activity, questionnaire or advert page in a web view, picked by the intent's
 * notifyType, and links the page's JavaScript to native UI and payment. initView reads the intent
 * extras and sets the title-bar and bottom buttons for each type. initData loads the URL and
 * registers either the activity itself or an ADJavaScriptInterface under the name "android". Logic
 * results come back as EventBus Message events in onDataEven. Those handlers re-post read and
 * recall results and drive payment. The payment fields (order, amount, pay type, bank id, password
 * status) are filled by page JSON, onActivityResult and events, then read when the user presses
 * pay; the page is reset through its reCircleFun and told of success through successInfo.
 */
package com.rd.buildeducationxzteacher.ui.messagenew;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.view.PaymenyDialog.PaymentDialog;
import com.android.baseline.widget.webview.XWebView;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.PayEvent;
import com.rd.buildeducationxzteacher.api.even.XingYePayEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.constants.UrlParams;
import com.rd.buildeducationxzteacher.logic.bank.BankLogic;
import com.rd.buildeducationxzteacher.logic.home.HomeLogic;
import com.rd.buildeducationxzteacher.logic.message.MsgNewLogic;
import com.rd.buildeducationxzteacher.model.ActivityInfo;
import com.rd.buildeducationxzteacher.model.CmbPayInfo;
import com.rd.buildeducationxzteacher.model.MessageRequestInfo;
import com.rd.buildeducationxzteacher.model.NotifyInfo;
import com.rd.buildeducationxzteacher.model.PayPasswordStatusInfo;
import com.rd.buildeducationxzteacher.model.WechatPay;
import com.rd.buildeducationxzteacher.model.home.Advertisement;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxzteacher.ui.message.activity.FileReaderActivity;
import com.rd.buildeducationxzteacher.ui.payment.activity.CmbPayResultWebViewActivity;
import com.rd.buildeducationxzteacher.ui.payment.dialog.PayDialog;
import com.rd.buildeducationxzteacher.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxzteacher.util.AlertDialogUtils;
import com.rd.buildeducationxzteacher.util.MethodUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("newApi")
public class MessageDetailActivity extends AppBasicActivity implements View.OnClickListener {
    //通知详情
    @ViewInject(R.id.xWebView)
    XWebView xWebView;
    @ViewInject(R.id.ll_bottom)
    LinearLayout llBottom;
    @ViewInject(R.id.btn_recall)
    Button btnRecall;
    @ViewInject(R.id.btn_approve_yes)
    Button btnApproveYes;
    @ViewInject(R.id.btn_approve_no)
    Button btnApproveNo;
    /**
     * Selects the layout branch in initView, initData and onClick; 18 is also handled, as a plain
     * page with a title and no JavaScript bridge.
     */
    private int notifyType = 1;  //1通知  2活动  3问卷  4广告
    private String notifyUrl;
    private NotifyInfo notifyInfo;
    /**
     * True when the current user sent the item. Sender actions are recall, edit and follow-up;
     * recipient actions are submit and mark-read.
     */
    private boolean isSend = false;
    private String isShowNavButton = "0";
    private MsgNewLogic msgLogic;
    private ActivityInfo activityInfo;
    private Advertisement advertisement;
    /**
     * Shown title, also passed to ShareDialog as both title and description; ChangeNaviTitle from
     * the page overwrites it, so later shares use the page's title.
     */
    private String mTitle;
    /**
     * Created once in initView and reused for every showPaymentView call; its dismiss listener
     * resets the page's payment state.
     */
    private PaymentDialog paymentDialog;
    //微信
    private static final String WECHAT_APPID = "YOUR_WECHAT_APP_ID";
    private IWXAPI wxapi;
    /**
     * Refreshed from the server on every onResume through the payPasswordStatus event and handed
     * to PayDialog when paying with pay type "2".
     */
    private String payPasswordStatus = "0"; //1已设置支付密码;0:未设置支付密码
    private HomeLogic homeLogic;
    private BankLogic bankLogic;
    /**
     * Set by onActivityResult or by a XingYePayEven; onPayClick switches on it, and "-1" or any
     * unknown value only yields a "choose a payment method" toast.
     */
    private String mPayType = "-1"; //0微信;2兴业银行;3招行
    /**
     * Filled only by XingYePayEven 1001; while empty, pay type "2" stops with a "choose a bank
     * card" toast before any dialog opens.
     */
    private String mBankId = "";
    /**
     * orderId, chargeAmount and title are written by showPaymentView from the page's JSON; orderId
     * is later sent to the payment-confirmation request and to the page's successInfo.
     */
    private String orderId = "";
    private String chargeAmount = "";
    private String title = "";
    private PayDialog dialog;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_detail;
    }

    @Override
    protected void initView() {
        mTitle = "";
        setTitleBar(true, "", false);
        // Logic objects are built once here; their responses return to onDataEven under the
        // matching R.id values.
        msgLogic = (MsgNewLogic) registLogic(new MsgNewLogic(this, this));
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));
        bankLogic = (BankLogic) registLogic(new BankLogic(this, this));
        // Whatever way the dialog closes (button, confirm or activityOrderPayUpdate), the listener
        // runs reCircleFun so the page drops its half-finished payment state.
        paymentDialog = new PaymentDialog(this, R.style.MyDialogStyleBottom);
        paymentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                reCircleFun();
            }
        });
        wxapi= WXAPIFactory.createWXAPI(this, WECHAT_APPID);
        wxapi.registerApp(WECHAT_APPID);
        // notifyInfo, activityInfo and advertisement may be absent depending on the caller; the
        // recipient branch of type 1 and type 3 check notifyInfo for null before marking read.
        notifyInfo = (NotifyInfo) getIntent().getSerializableExtra("notifyInfo");
        notifyUrl = getIntent().getStringExtra("notifyUrl");
        isSend = getIntent().getBooleanExtra("isSend", false);
        activityInfo = (ActivityInfo) getIntent().getSerializableExtra("activityInfo");
        advertisement = (Advertisement) getIntent().getSerializableExtra("advertisement");
        notifyType = getIntent().getIntExtra("notifyType", 1);

        switch (notifyType) {
            case 1://通知
                mTitle = "通知详情";
                setTitleText("通知详情");
                rightBtn.setVisibility(View.GONE);
                // For a sender the bottom button starts visible, then statuses decide its role:
                // recallStatus "1" or auditStatus "2" gives "修改" (edit); auditStatus "1" hides it
                // and shows a "跟催" follow-up button; auditStatus "0" gives "撤回" (recall); any
                // other status keeps the layout's text.
                if (isSend) {
                    btnRecall.setVisibility(View.VISIBLE);
                    btnRecall.setOnClickListener(this);
                    if ("1".equals(notifyInfo.getRecallStatus()) || "2".equals(notifyInfo.getAuditStatus())) {
                        btnRecall.setVisibility(View.VISIBLE);
                        btnRecall.setText("修改");
                    } else if ("1".equals(notifyInfo.getAuditStatus())) {
                        setRightEditText("跟催");
                        setRightListener(this);
                        rightBtn.setVisibility(View.VISIBLE);
                        btnRecall.setVisibility(View.GONE);
                    } else if ("0".equals(notifyInfo.getAuditStatus())) {
                        btnRecall.setVisibility(View.VISIBLE);
                        btnRecall.setText("撤回");
                    }
                } else {
                    // Only an unread item is marked read: a status of "1" or a null status sends
                    // nothing.
                    if (notifyInfo != null && notifyInfo.getNotifyStatus() != null
                            && !notifyInfo.getNotifyStatus().equals("1")) {
                        sendNotifyReadRequest();
                    }
                }
                break;
            case 2://活动
                mTitle = getIntent().getStringExtra("notifyTitle");
                setTitleText(getIntent().getStringExtra("notifyTitle"));
                // Both title buttons stay invisible until the page calls
                // ADJavaScriptInterface.ShowNavButton, which chooses between share and "活动详情".
                rightShareBtn.setVisibility(View.INVISIBLE);
                rightShareBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.share, 0);
                rightShareBtn.setOnClickListener(this);
                rightBtn.setVisibility(View.INVISIBLE);
                rightBtn.setText("活动详情");
                rightBtn.setOnClickListener(this);
                break;
            case 3://问卷
                // The right text button follows the sender/recipient split; the read mark is only
                // sent when the caller set isQuestionReceived and the item is not yet read.
                setRightEditText(isSend ? "跟催" : "提交");
                setRightListener(this);
                if (getIntent().getBooleanExtra("isQuestionReceived", false)) {
                    if (notifyInfo != null && notifyInfo.getNotifyStatus() != null
                            && !notifyInfo.getNotifyStatus().equals("1")) {
                        sendQuestionReadRequest();
                    }
                }
                break;
            case 4://广告
                mTitle = getIntent().getStringExtra("Title");
                setTitleText(getIntent().getStringExtra("Title"));
                rightShareBtn.setVisibility(View.VISIBLE);
                rightShareBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.share, 0);
                rightShareBtn.setOnClickListener(this);
                break;
            case 18:
                mTitle = getIntent().getStringExtra("Title");
                setTitleText(getIntent().getStringExtra("Title"));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        reCircleFun();
        bankLogic.payPasswordStatus();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The button text, set in initView or by reCallSuccess, chooses between opening the
            // editor (this screen closes) and sending a recall.
            case R.id.btn_recall://撤回
                if (notifyType == 1) {
                    if (btnRecall.getText().equals("修改")) {
                        startActivity(new Intent(this, MessageEditActivity.class).putExtra("NotifyInfo", notifyInfo));
                        finish();
                    } else {
                        reCall();
                    }
                }
                break;
            // On activity pages this is the "活动详情" button: it steps the web view back one page and
            // swaps itself for the share button.
            case R.id.title_right_btn:
                if (xWebView.canGoBack()) {
                    xWebView.goBack();
                }
                rightShareBtn.setVisibility(View.VISIBLE);
                rightBtn.setVisibility(View.INVISIBLE);
                break;
            // Type 1 sender opens the receipt screen for the notice id; type 3 sender opens the
            // reminder screen; a recipient of either type triggers the page's own submit.
            case R.id.title_right_edit_btn:
                if (notifyType == 1) {
                    if (isSend) {
                        Bundle bundle = new Bundle();
                        bundle.putString("data_id", notifyInfo.getNotifyID());
                        bundle.putString("questionnairesurvey", "");
                        ActivityHelper.startActivityRouter("/ui/main/returnreceipt", bundle);
                    } else {
                        SubmitJSData();
                    }
                } else if (notifyType == 3) {
                    if (isSend) {
                        startActivity(new Intent(this, QuestionReminderActivity.class).putExtra("notifyInfo", notifyInfo));
                    } else {
                        SubmitJSData();
                    }
                }
                break;
            case R.id.title_share_btn:
                showShareDialog();
                break;
        }
    }

    @Override
    protected void initData() {
        switch (notifyType) {
            case 1:
                xWebView.loadUrl(notifyUrl);
                xWebView.getSettings().setJavaScriptEnabled(true);
                xWebView.addJavascriptInterface(this, "android");
                break;
            case 2:
                xWebView.loadUrl(UrlParams.getActivityDetailParams(this, notifyUrl));
                xWebView.getSettings().setJavaScriptEnabled(true);
                xWebView.addJavascriptInterface(new ADJavaScriptInterface(), "android");
                break;
            case 3:
                xWebView.loadUrl(notifyUrl);
                xWebView.getSettings().setJavaScriptEnabled(true);
                // 添加一个对象, 让JS可以访问该对象的方法, 该对象中可以调用JS中的方法
                xWebView.addJavascriptInterface(this, "android");
                break;
            case 4:
                xWebView.loadUrl(notifyUrl);
                xWebView.getSettings().setJavaScriptEnabled(true);
                // 添加一个对象, 让JS可以访问该对象的方法, 该对象中可以调用JS中的方法
                xWebView.addJavascriptInterface(this, "android");
                break;
            case 18:
                xWebView.loadUrl(notifyUrl);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only activity detail pages whose URL holds "/info?id=" ask the page to refresh as the
        // screen closes.
        if (notifyType == 2 && notifyUrl.contains("/info?id=")) {
            refreshFun();
        }
    }

    private void showShareDialog() {
        // Types 2 and 4 need their model object and return without showing anything if it is
        // missing; other types share the URL and title alone.
        ShareDialog dialog = new ShareDialog(this, mTitle, mTitle, notifyUrl, true);
        if (notifyType == 2) {
            if(activityInfo==null) return ;
            dialog.setActivity(activityInfo);
        }else if(notifyType ==4){
           if(advertisement==null) return;
            dialog.setAdvertisement(advertisement);
        }
        // Full screen width and bottom gravity make the share sheet span the bottom edge.
        dialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(this);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }


    /**
     * 供js调用的接口
     */
    public class ADJavaScriptInterface {
        /**
         * Only logs the URL the page reports; nothing else reads it.
         */
        @JavascriptInterface
        public void setActivityUrl(String url) {
            Log.e("JavaScriptInterface", url);
        }

        /**
         * Bridge calls arrive off the UI thread, so view changes go through runOnUiThread. "0"
         * shows share and removes the details button, "1" does the reverse, and any other value
         * changes nothing.
         */
        @JavascriptInterface
        public void ShowNavButton(final String type) {
            Log.e("JavaScriptInterface", "ShowNavButton=Share");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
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
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rightShareBtn.setVisibility(View.INVISIBLE);
                }
            });
        }

        @JavascriptInterface
        public void ChangeNaviTitle(final String title) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTitle=title;
                    setTitleText(title);
                }
            });
        }
        @JavascriptInterface
        public void ShowJSMessage(String message) {
            showToast(message);
        }

        @JavascriptInterface
        public void showPaymentView(String message) {
            try {
                JSONObject data = new JSONObject(message);
                orderId = data.optString("id");
                chargeAmount = data.optString("chargeAmount");
                title = data.optString("title");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A dialog already on screen is left untouched; otherwise it is refilled
                        // and its click listener is set again.
                        if (paymentDialog != null && !paymentDialog.isShowing()) {
                            paymentDialog.setData(title,chargeAmount);
                            paymentDialog.show();
                            paymentDialog.setOnClickListener(new PaymentDialog.OnClickListener() {
                                // Request code 10 is the one onActivityResult checks to read back
                                // the chosen pay type.
                                @Override
                                public void onPayWayClick() {
                                    /** 跳转支付方式选择界面 */
                                    startActivityForResult(new Intent(MessageDetailActivity.this, ActivityPayWayActivity.class)
                                            .putExtra("orderId", orderId).putExtra("chargeAmount",chargeAmount).putExtra("activityTitle",title), 10);
                                }

                                @Override
                                public void onPayClick() {
                                    reCircleFun();
                                    switch (mPayType) {
                                        case "0":
                                            getWeChatPayInfoForActivity(orderId,chargeAmount);
                                            break;
                                        case "3":
                                            getCmbPayInfoForActivity(orderId,chargeAmount);
                                            break;
                                        case "2":
                                            if(TextUtils.isEmpty(mBankId)){
                                                showToast("请选择银行卡");
                                                return;
                                            }
                                            // PayDialog gets the password status from the last
                                            // onResume query; the password typed into it is passed
                                            // straight to bankPayOrderActivity with the stored
                                            // order and bank ids.
                                            dialog = new PayDialog(MessageDetailActivity.this, title, chargeAmount, payPasswordStatus);
                                            dialog.setPayDialogCallback(new PayDialog.PayDialogCallback() {
                                                @Override
                                                public void onPayDialogCallback(String payPwd) {
                                                    bankPayOrderActivity(orderId, payPwd, mBankId);
                                                }
                                            });
                                            dialog.show();
                                            break;
                                        default:
                                            showToast("请选择付款方式");
                                            break;
                                    }
                                }

                                @Override
                                public void onDeleteClick() {
                                    AlertDialogUtils.show(MessageDetailActivity.this, "", "您的报名尚未完成，确定要离开此页面吗？", "确定", "取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            /** 重置页面 */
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
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void uploaderChildren(){

        }
    }

    /**
     * 提交问卷
     */
    public void SubmitJSData() {
        // Calls the page's SubmitJSData with the user id and role as quoted strings, e.g. user
        // "u1", role "2" gives javascript:SubmitJSData('u1', '2'); the page reports back through
        // ShowJSMessage or SubmitDataSuccess.
        String url = "javascript:SubmitJSData('" + MyDroid.getsInstance().getUserInfo().getUserID() + "', '" + MyDroid.getsInstance().getUserInfo().getuRole() + "')";
        xWebView.loadUrl(url);
    }

    public void refreshFun() {
        // Loads a javascript: URL so the page re-runs its refreshFun.
        xWebView.loadUrl("javascript:refreshFun()");
    }

    /**
     * 提交数据弹窗提示
     *
     * @param message
     */
    @JavascriptInterface
    public void ShowJSMessage(String message) {
        showToast(message);
    }

    /**
     * 点击图片大图预览
     *
     * @param img
     */
    @JavascriptInterface
    public void previewImage(String img) {
        // The image string from the page is passed unchanged to the preview screen.
        PicturePreviewActivity.actionStart(this, img);
    }

    /**
     * 显示右标题按钮
     */
    @JavascriptInterface
    public void ShowNavButton() {
        // This activity-level version takes no argument: it shows the right button and routes its
        // clicks to onClick.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rightBtn.setVisibility(View.VISIBLE);
                setRightListener(MessageDetailActivity.this);
            }
        });
    }

    /**
     * 隐藏右标题按钮
     */
    @JavascriptInterface
    public void hiddenNavButton() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // GONE removes the right button from the title-bar layout, unlike the inner
                // class's INVISIBLE share button.
                rightBtn.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 改变标题
     *
     * @param title
     */
    @JavascriptInterface
    public void ChangeNaviTitle(final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same effect as the inner class's ChangeNaviTitle, for pages bridged to the
                // activity itself.
                mTitle=title;
                setTitleText(title);
            }
        });
    }

    /**
     * 下载资源
     *
     * @param resUrl
     */
    @JavascriptInterface
    public void RequestJsDownloadFile(final String resUrl) {
        // The file name is the text between the last "/" and the last "?", e.g.
        // ".../docs/a.pdf?v=3" gives "a.pdf". If the last "/" comes after the last "?", substring
        // throws; the catch prints it and no reader opens.
        if (!TextUtils.isEmpty(resUrl)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 无查询参数时取到链接末尾
                        int end = resUrl.lastIndexOf("?");
                        if (end < 0) {
                            end = resUrl.length();
                        }
                        String fileName = resUrl.substring(resUrl.lastIndexOf("/") + 1, end);
                        FileReaderActivity.startFileReaderUrl(MessageDetailActivity.this, resUrl, fileName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 是否显示提交按钮
     * 0 显示，其他 不显示
     * @param status
     */
    @JavascriptInterface
    public void SetSubmitView(final String status){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // "0" shows the submit button; any other value hides it.
                rightEditBtn.setVisibility(status.equals("0")?View.VISIBLE:View.GONE);
            }
        });
    }

    /**
     * 问卷回答结果
     * @param message
     */
    @JavascriptInterface
    public void SubmitDataSuccess(String message){
        // Only questionnaires react. An answerQuestion Message is posted for other screens, then
        // this screen closes and the success screen opens with isSend true; the page's message is
        // not used.
        if(notifyType==3) {
            Message msg = new Message();
            msg.what = R.id.answerQuestion;
            EventBus.getDefault().post(msg);
            finish();
            startActivity(new Intent(this, MessageAnswerSuccessActivity.class).putExtra("notifyType", notifyType).putExtra("notifyUrl", notifyUrl).putExtra("isSend", true));
        }

    }
    /**
     * 未读消息标记为已读
     */
    public void sendNotifyReadRequest() {
        // Builds a one-entry list holding this notice's id and type with an empty childID, plus
        // the current user id and role; the response returns as R.id.notifyMarkReaded in
        // onDataEven.
        List<Map<String, String>> notifyList = new ArrayList<>();
        Map notifyMap = new HashMap<String, String>();
        notifyMap.put("notifyID", notifyInfo.getNotifyID());
        notifyMap.put("notifyType", notifyInfo.getNotifyType());
        notifyMap.put("childID", "");
        notifyList.add(notifyMap);
        String userID = MyDroid.getsInstance().getUserInfo().getUserID();
        String uRole = MyDroid.getsInstance().getUserInfo().getuRole();
        MessageRequestInfo messageRequestInfo = new MessageRequestInfo();
        messageRequestInfo.setUserID(userID);
        messageRequestInfo.setuRole(uRole);
        messageRequestInfo.setNotifyList((List) notifyList);
        msgLogic.notifyMarkReaded(messageRequestInfo);
    }

    /**
     * 作答问卷标记已读
     */
    public void sendQuestionReadRequest() {
        // Same request shape as sendNotifyReadRequest but sent through questionMarkReaded; its
        // response returns as R.id.questionMarkReaded.
        List<Map<String, String>> questionnaireList = new ArrayList<>();
        Map questionMap = new HashMap<String, String>();
        questionMap.put("notifyID", notifyInfo.getNotifyID());
        questionMap.put("notifyType", notifyInfo.getNotifyType());
        questionMap.put("childID", "");
        questionnaireList.add(questionMap);
        String userID = MyDroid.getsInstance().getUserInfo().getUserID();
        String uRole = MyDroid.getsInstance().getUserInfo().getuRole();
        MessageRequestInfo messageRequestInfo = new MessageRequestInfo();
        messageRequestInfo.setUserID(userID);
        messageRequestInfo.setuRole(uRole);
        messageRequestInfo.setNotifyList((List) questionnaireList);
        msgLogic.questionMarkReaded(messageRequestInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message msg) {
        // A new Message carries the same result object, so read and recall results can be
        // re-posted under the "FromItem" ids while the original event keeps its own id.
        Message message = new Message();
        message.obj = msg.obj;
        // Events reaching a closing screen are dropped before any UI work.
        if(isFinishing()) return;
        switch (msg.what) {
            case R.id.notifyMarkReaded:
                message.what = R.id.notifyMarkReadedFromItem;
                EventBus.getDefault().post(message);
                break;
            case R.id.questionMarkReaded:
                message.what = R.id.questionMarkReadedFromItem;
                EventBus.getDefault().post(message);
                break;
            // Hides the spinner shown by reCall, forwards the result, and on success relabels the
            // button "修改" so the next tap opens the editor.
            case R.id.reCalllNotify://撤回
                hideProgress();
                message.what = R.id.reCalllNotifyFromItem;
                EventBus.getDefault().post(message);
                reCallSuccess(msg);
                break;
            case R.id.activityPlaceOrder://微信支付
                if (checkResponse(msg)) {
                    weChatPay((WechatPay) ((InfoResult) msg.obj).getData());
                }
                break;
            // Pay type "2" is confirmed straight from the server reply; WeChat and type "3"
            // payments are confirmed when a PayEvent arrives.
            case R.id.bankPayOrderActivity:
                if(checkResponse(msg)){
                    activityOrderPayUpdate("2");
                }
                break;
            case R.id.getcmbPayInfoActivity:
                if(checkResponse(msg)){
                    CmbPayInfo payInfo = (CmbPayInfo) ((InfoResult) msg.obj).getData();
                    if (payInfo != null && !TextUtils.isEmpty(payInfo.getPayHtml())) {
                        Intent intent = new Intent(this, CmbPayResultWebViewActivity.class);
                        intent.putExtra("payHtml", payInfo.getPayHtml());
                        startActivity(intent);
                    }
                }
                break;
            // The success toast needs a good response, but the page's successInfo is called
            // whatever the check returns.
            case R.id.activityOrderPayUpdate:
                if (checkResponse(msg)) {
                    showToast("支付成功");
                }
                orderPayUpdateSuccess();
                break;
            case R.id.payPasswordStatus:
                // Stored for the next PayDialog; a failed check keeps the previous value, "0" at
                // start.
                if (checkResponse(msg)) {
                    PayPasswordStatusInfo passwordStatusInfo = (PayPasswordStatusInfo) ((InfoResult) msg.obj).getData();
                    payPasswordStatus = passwordStatusInfo.getPayPasswordStatus();
                }
                break;
        }
    }

    public void reCall(){
        // The spinner is hidden when the reCalllNotify result arrives in onDataEven.
        showProgress(getString(R.string.loading_text));
        msgLogic.reCalllNotify(MyDroid.getsInstance().getUserInfo().getUserID(), notifyInfo.getNotifyID());
    }
    public void reCallSuccess(Message msg) {
        if (checkResponse(msg)) {
            InfoResult result = (InfoResult) msg.obj;
            showToast(result.getDesc());
            btnRecall.setText("修改");
        }
    }
    /**
     * 微信支付
     */
    private void getWeChatPayInfoForActivity(String id,String chargeAmount) {
        // Shows a spinner and asks for WeChat prepay data; the reply arrives as
        // R.id.activityPlaceOrder.
        showProgress(getString(R.string.loading_text));
        homeLogic.getWeChatPayInfoForActivity(id,chargeAmount);
    }

    /**
     * 招行支付
     */
    private void getCmbPayInfoForActivity(String id,String chargeAmount) {
        // The reply arrives as R.id.getcmbPayInfoActivity and its payHtml, when present, opens in
        // CmbPayResultWebViewActivity.
        showProgress(getString(R.string.loading_text));
        homeLogic.getcmbPayInfoActivity(id,chargeAmount);
    }

    /**
     * 兴业银行
     */
    private void bankPayOrderActivity(String id,String payPwd,String bankId){
        // The reply arrives as R.id.bankPayOrderActivity and, on success, triggers confirmation
        // with type "2".
        showProgress(getString(R.string.loading_text));
        homeLogic.bankPayOrderActivity(id,payPwd,bankId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pay-way screen's result (code 10) is read. mPayType takes the returned value
        // even when unknown, so the label then asks for a method and onPayClick shows the toast.
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                mPayType = data.getStringExtra("chosePayType");
                switch (mPayType) {
                    case "0":
                        paymentDialog.setPayWay("微信支付");
                        break;
                    case "3":
                        paymentDialog.setPayWay("招行银行卡支付");
                        break;
                    case "2":
                        paymentDialog.setPayWay("兴业银行卡支付");
                        break;
                    default:
                        paymentDialog.setPayWay("请选择付款方式");
                        break;
                }
            }
        }
    }

    /**
     * 微信支付
     *
     * @param wechatPay
     */
    private void weChatPay(WechatPay wechatPay) {
        // Without the WeChat client no request is sent; otherwise the server's prepay fields are
        // copied into PayReq and handed to the SDK.
        if(!wxapi.isWXAppInstalled()){
            showToast("未安装微信客户端");
            return;
        }
        PayReq request = new PayReq();
        request.appId = WECHAT_APPID;
        request.partnerId = wechatPay.getMch_id();
        request.prepayId = wechatPay.getPrepayid();
        request.packageValue = wechatPay.getPackageStr();
        request.nonceStr = wechatPay.getNonce_str();
        request.timeStamp = wechatPay.getTimeStamp();
        request.sign = wechatPay.getSign();
        wxapi.sendReq(request);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(XingYePayEven msg) {
        if(isFinishing()) return;
        switch (msg.getMsgWhat()){
            case 1001:
                mBankId = msg.getBankId();
                paymentDialog.setPayWay("兴业银行卡支付");
                mPayType = "2";
                break;
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(PayEvent msg) {
        // Payment results: 800 confirms the order as type "0" and 1100 as type "3"; a non-zero
        // error code only shows its message, and other codes do nothing beyond hiding the spinner.
        hideProgress();
        if (msg.getMsgWhat() == 800) {
            if (msg.getErrorCode() == 0) {
                activityOrderPayUpdate("0");
            } else {
                showToast(msg.getErrorMsg());
            }
        } else if (msg.getMsgWhat() == 1100) {
            if (msg.getErrorCode() == 0) {
                activityOrderPayUpdate("3");
            } else {
                showToast(msg.getErrorMsg());
            }
        }
    }

    private void activityOrderPayUpdate(String type) {
        // Closing the dialog also runs reCircleFun through its listener; the page is then reset
        // again and the server is asked to confirm orderId with the given type, answered as
        // R.id.activityOrderPayUpdate.
        if (paymentDialog != null && paymentDialog.isShowing()) {
            paymentDialog.dismiss();
        }
        reCircleFun();
        showProgress("正在检查支付结果...");
        homeLogic.activityOrderPayUpdate(orderId, type);
    }

    private void reCircleFun() {
        // Posted to the UI thread so it can be called from any thread; the page's return value is
        // only printed, and any exception is printed too.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    xWebView.evaluateJavascript("javascript:reCircleFun()", new ValueCallback<String>() {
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

    private void orderPayUpdateSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // orderId is inserted without quotes, so an order id of 123 runs
                    // javascript:successInfo(123).
                    String js = "javascript:successInfo(" + orderId + ")";
                    xWebView.evaluateJavascript(js, new ValueCallback<String>() {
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

}
