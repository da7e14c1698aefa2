/*
 * Shows an activity's web page in a WebView and links it to native code through a JavaScript
 * bridge named "android". The bridge switches the title-bar buttons, stores the data for sharing
 * and opens a bottom payment dialog for the order the page hands over. The user's chosen pay type
 * (mPayType) decides which HomeLogic request starts the payment. Results come back on the main
 * thread through EventBus: Message events from the logic classes, and PayEvent results from WeChat
 * or CMB. A success leads to activityOrderPayUpdate and then to the page's successInfo callback.
 * The fields orderId, chargeAmount, title, mPayType and mBankId are written by the bridge, by
 * onActivityResult and by events, and are read when the user taps pay.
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
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.view.PaymenyDialog.PaymentDialog;
import com.android.baseline.widget.webview.XWebView;
import com.google.gson.Gson;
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
 * 活动详情
 */

@SuppressLint("newApi")
public class ActivityActivityDetail extends AppBasicActivity implements View.OnClickListener {

	/**
	 * Injected from the layout, so it is usable by the time initData calls initWebView.
	 */
	@ViewInject(R.id.xWebView)
	private XWebView xWebView;
	/**
	 * Comes from the "targetURL" intent extra and is passed through UrlParams.getActivityParams
	 * before loading.
	 */
	private String targetURL;

	/**
	 * These three are passed unchanged to ShareDialog when the share button is tapped.
	 */
	private String shareTittle;
	private String shareDes;
	private String shareURL;
	/**
	 * Set by the page through setActivityUrl and handed to ShareDialog.
	 */
	private ActivityInfo activityInfo;

	private HomeLogic homeLogic;
	private BankLogic bankLogic;
	/**
	 * Created and registered in initData; weChatPay depends on it.
	 */
	private IWXAPI wxapi;

	/**
	 * Refreshed from the server on every onResume and passed to PayDialog for the Xingye bank-card
	 * flow.
	 */
	private String payPasswordStatus = "0";//是否设置了密码
	/**
	 * Set by onActivityResult or by a XingYePayEven, and read in onPayClick; any other value makes
	 * onPayClick ask the user to pick a method.
	 */
	private String mPayType = "-1";//-1:默认 0:微信，2:兴业银行卡 3:招行
	/**
	 * Only a XingYePayEven with code 1001 sets this; onPayClick refuses type "2" while it is
	 * empty.
	 */
	private String mBankId = "";//选择的银行卡ID
	/**
	 * Taken from the "id" key of the JSON passed to showPaymentView, then sent to the server and
	 * to the page's successInfo.
	 */
	private String orderId = "";//订单ID
	private String chargeAmount = "";//金额
	private String title = "";//活动标题
	/**
	 * Created once in initData; every dismissal calls reCircleFun through its listener.
	 */
	private PaymentDialog paymentDialog;
	/**
	 * A new PayDialog is built on each Xingye pay tap.
	 */
	private PayDialog dialog;

	/**
	 * 初始化标题栏
	 */
	@Override
	protected void initView() {
		// Both right-side buttons start hidden; the page reveals one of them later through
		// ShowNavButton.
		setTitleBar(true, "活动", false);
		leftBtn.setOnClickListener(this);
		rightShareBtn.setVisibility(View.INVISIBLE);
		// Puts the share icon in the right-hand drawable slot of the button.
		rightShareBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.share, 0);
		rightShareBtn.setOnClickListener(this);
		rightBtn.setVisibility(View.INVISIBLE);
		rightBtn.setText("活动详情");
		rightBtn.setOnClickListener(this);
	}

	/**
	 * 子类实现具体的初始化数据逻辑代码
	 */
	@Override
	protected void initData() {
		// Must be read before initWebView, which loads this URL.
		targetURL = getIntent().getStringExtra("targetURL");
		initWebView();
		homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));
		bankLogic = (BankLogic) registLogic(new BankLogic(this, this));

		//支付类型弹框
		paymentDialog = new PaymentDialog(this, R.style.MyDialogStyleBottom);
		// However the payment dialog closes, the page is notified through reCircleFun.
		paymentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				reCircleFun();
			}
		});
		// Registers the app id with the WeChat SDK; this must happen before weChatPay sends a
		// request.
		wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxapi.registerApp("YOUR_WECHAT_APP_ID");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left_btn:
				onBackPressed();
				break;
			// The "活动详情" button steps the WebView back one page and swaps itself for the share
			// button.
			case R.id.title_right_btn:
				if(xWebView.canGoBack()) {
					xWebView.goBack();
				}
				rightShareBtn.setVisibility(View.VISIBLE);
				rightBtn.setVisibility(View.INVISIBLE);
				break;
			case R.id.title_share_btn:
				showShareDialog();
				break;
			default:
				break;
		}
	}

	/**
	 * 初始化WEBVIEW
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void initWebView() {
		xWebView.loadUrl(UrlParams.getActivityParams(this, targetURL));//加载网页
		// Page scripts reach these methods as window.android.
		xWebView.addJavascriptInterface(new JavaScriptInterface(), "android");
		xWebView.getSettings().setJavaScriptEnabled(true);

		xWebView.setOnPageLoadListener(new XWebView.OnPageLoadListener() {
			@Override
			public void onPageLoad(WebView view, int newProgress) {}

			@Override
			public void onReceivedTitle(String title) {}

			@Override
			public void onReceivedError(WebView view) {}

			@Override
			public void onPageFinished(WebView view) {
				// Back on the root page, both right buttons are hidden, whatever ShowNavButton
				// chose earlier.
				if(!view.canGoBack()) {
					rightBtn.setVisibility(View.INVISIBLE);
					rightShareBtn.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onPageStarted(WebView view, String url) {}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, for example after the WeChat app or a pay-way
		// picker. It notifies the page and re-reads the pay-password status, so a password set
		// elsewhere is picked up.
		reCircleFun();
		bankLogic.payPasswordStatus();
	}

	/**
	 * 显示分享
	 */
	private void showShareDialog() {
		// Opens with share type "6". The dialog is stretched to the screen width and docked at the
		// bottom.
		ShareDialog dialog = new ShareDialog(this, shareTittle, shareDes, shareURL);
		dialog.setType("6");
		dialog.setActivity(activityInfo);
		dialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(this);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();
	}

	/**
	 * 微信支付
	 *
	 * @param activityPlace
	 * @param chargeAmount
	 */
	private void getWeChatPayInfoForActivity(String activityPlace, String chargeAmount) {
		// The progress shown here is hidden when the logic result reaches onDataEven(Message).
		showProgress(getString(R.string.loading_text));
		homeLogic.getWeChatPayInfoForActivity(activityPlace, chargeAmount);
	}

	/**
	 * 招行支付
	 *
	 * @param activityPlace id
	 * @param chargeAmount  金额
	 */
	private void getCmbPayInfoForActivity(String activityPlace, String chargeAmount) {
		showProgress(getString(R.string.loading_text));
		homeLogic.getcmbPayInfoActivity(activityPlace, chargeAmount);
	}

	/**
	 * 兴业银行卡支付
	 */
	private void bankPayOrderActivity(String activityId, String payPassword, String bankCardId) {
		showProgress(getString(R.string.loading_text));
		homeLogic.bankPayOrderActivity(activityId, payPassword, bankCardId);
	}

	/**
	 * onActivityResult回调结果
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 10 matches the startActivityForResult call in onPayWayClick. The returned
		// type is mapped to a label, so "3" shows "招行银行卡支付"; unknown types show the prompt label.
		if (requestCode == 10) {
			if (resultCode == RESULT_OK) {
				mPayType = data.getStringExtra("chosePayType");
				switch (mPayType) {
					case "0":
						paymentDialog.setPayWay("微信支付");
						break;
					case "2":
						paymentDialog.setPayWay("兴业银行卡支付");
						break;
					case "3":
						paymentDialog.setPayWay("招行银行卡支付");
						break;
					default:
						paymentDialog.setPayWay("请选择付款方式");
						break;
				}
			}
		}
	}

	/**
	 * 成功调用得到的数据到这里，展示，并且更新状态
	 *
	 * @param msg
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDataEven(Message msg) {
		// Progress is hidden for every Message, including ones that no case handles.
		hideProgress();
		Message message = new Message();
		if (!isFinishing()) {
			switch (msg.what) {
				// The server's prepay data goes to weChatPay; the outcome arrives later as a
				// PayEvent with code 800.
				case R.id.activityPlaceOrder://发起活动支付 微信支付
					if (checkResponse(msg)) {
						InfoResult infoResult = (InfoResult) msg.obj;
						WechatPay wechatPay = (WechatPay) infoResult.getData();
						weChatPay(wechatPay);
					}
					break;
				// The CMB pay HTML opens in its own screen; a missing or empty payHtml does
				// nothing. The outcome arrives later as a PayEvent with code 1100.
				case R.id.getcmbPayInfoActivity://招行支付
					if (checkResponse(msg)) {
						InfoResult infoResult = (InfoResult) msg.obj;
						CmbPayInfo cmbPayInfo = (CmbPayInfo) infoResult.getData();
						if (cmbPayInfo != null) {
							if (!TextUtils.isEmpty(cmbPayInfo.getPayHtml())) {
								Intent intent = new Intent(this, CmbPayResultWebViewActivity.class);
								intent.putExtra("payHtml", cmbPayInfo.getPayHtml());
								startActivity(intent);
							}
						}
					}
					break;
				// successInfo is sent to the page whether or not the sync check passes; the toast
				// appears only when it passes.
				case R.id.activityOrderPayUpdate://同步活动支付反馈结果
					if (checkResponse(msg)) {
						showToast("支付成功");
					}
					orderPayUpdateSuccess();
					break;
				case R.id.payPasswordStatus://获取支付密码状态
					if (checkResponse(msg)) {
						InfoResult result = (InfoResult) msg.obj;
						PayPasswordStatusInfo payPasswordStatusInfo = (PayPasswordStatusInfo) result.getData();
						payPasswordStatus = payPasswordStatusInfo.getPayPasswordStatus();
					}
					break;
				// A Xingye card payment has no separate client step, so a successful response goes
				// straight to syncing with pay type "2".
				case R.id.bankPayOrderActivity://兴业银行卡支付
					if (checkResponse(msg)) {
						activityOrderPayUpdate("2");
					}
					break;
				default:
					break;
			}
		}
	}

	//微信支付请求
	private void weChatPay(WechatPay wechatPay) {
		// Without the WeChat app only a toast is shown and no request is sent.
		boolean installed = wxapi.isWXAppInstalled();
		if (!installed) {
			showToast("未安装微信客户端");
		} else {
			PayReq payReq = new PayReq();
			// Every field except appId is copied from the server response, including the
			// signature.
			payReq.appId = "YOUR_WECHAT_APP_ID";
			payReq.partnerId = wechatPay.getMch_id();
			payReq.prepayId = wechatPay.getPrepayid();
			payReq.packageValue = wechatPay.getPackageStr();
			payReq.nonceStr = wechatPay.getNonce_str();
			payReq.timeStamp = wechatPay.getTimeStamp();
			payReq.sign = wechatPay.getSign();
			wxapi.sendReq(payReq);
		}
	}

	/**
	 * 兴业银行卡选择的支付方式
	 *
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDataEven(XingYePayEven event) {
		// Only code 1001 is handled: it stores the bank card and forces pay type "2" without going
		// through ActivityPayWayActivity.
		if (isFinishing())
			return;
		switch (event.getMsgWhat()) {
			case 1001:
				mBankId = event.getBankId();
				paymentDialog.setPayWay("兴业银行卡支付");
				mPayType = "2";
				break;
		}
	}

	/**
	 * 微信、招行支付结果
	 *
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDataEven(PayEvent event) {
		hideProgress();
		// Code 800 (WeChat) syncs with type "0" and code 1100 (CMB) with type "3". A non-zero
		// error code shows the error message and skips the sync; other codes only hide progress.
		if (event.getMsgWhat() == 800) {//微信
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

	/**
	 * 同步活动支付反馈结果
	 */
	private void activityOrderPayUpdate(String payType) {
		// Dismissing here also fires the dismiss listener, which calls reCircleFun as well.
		if (paymentDialog != null && paymentDialog.isShowing()) {
			paymentDialog.dismiss();
		}
		reCircleFun();
		showProgress("正在检查支付结果...");
		// Uses the orderId from the most recent showPaymentView call.
		homeLogic.activityOrderPayUpdate(orderId, payType);
	}

	private void reCircleFun() {
		// runOnUiThread runs the block at once when already on the main thread and posts it
		// otherwise; evaluateJavascript needs the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					String yyUrl = "javascript:reCircleFun()";
					xWebView.evaluateJavascript(yyUrl, new ValueCallback<String>() {
						@Override
						public void onReceiveValue(String s) {
							System.out.println(s);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	//成功过后调用此js方法
	private void orderPayUpdateSuccess() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// JSONObject.quote wraps and escapes the id, so orderId 12 becomes
					// successInfo("12"), and quotes inside the id cannot break the script.
					String yyUrl = "javascript:successInfo(" + JSONObject.quote(orderId) + ")";
					xWebView.evaluateJavascript(yyUrl, new ValueCallback<String>() {
						@Override
						public void onReceiveValue(String s) {
							System.out.println(s);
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
		// Back walks the WebView history first and leaves the activity only from the root page.
		if(xWebView.canGoBack()){
			xWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_activity;
	}

	/**
	 * js交互类
	 */
	public class JavaScriptInterface {

		/**
		 * 通知页面右边按钮显示样式
		 * view显示分享
		 *
		 * @param type  0 显示分享 1 显示返回
		 */
		@JavascriptInterface
		public void ShowNavButton(final int type) {
			Log.e("JavaScriptInterface", "ShowNavButton=Share");
			// Bridge calls arrive off the main thread, hence runOnUiThread; type values other than
			// 0 and 1 leave both buttons as they are.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (0 == type) {
						rightBtn.setVisibility(View.GONE);
						rightShareBtn.setVisibility(View.VISIBLE);
					} else if (1 == type) {
						rightBtn.setVisibility(View.VISIBLE);
						rightShareBtn.setVisibility(View.GONE);
					}
				}
			});
		}

		/**
		 * 设置要分享的活动数据
		 */
		@JavascriptInterface
		public void setActivityUrl(String json) {
			Log.e("JavaScriptInterface", json);
			Gson gson = new Gson();
			// Each call replaces activityInfo with a freshly parsed object.
			activityInfo = gson.fromJson(json, ActivityInfo.class);
		}

		/**
		 * 隐藏标题栏右边按钮
		 */
		@JavascriptInterface
		public void hiddenNavButton() {
			Log.e("JavaScriptInterface", "hiddenNavButton");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Only the share button is hidden; rightBtn keeps its state.
					rightShareBtn.setVisibility(View.INVISIBLE);
				}
			});
		}

		/**
		 * 设置标题栏内容
		 *
		 * @param title
		 */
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

		/**
		 * 调用android对应方法显示提示信息
		 *
		 * @param message
		 */
		@JavascriptInterface
		public void ShowJSMessage(String message) {
			showToast(message);
		}

		/**
		 * 显示活动支付方式选择
		 *
		 */
		@JavascriptInterface
		public void showPaymentView(String json) {
			// optString returns "" for missing keys; JSON that fails to parse is only printed, and
			// no dialog opens.
			try {
				JSONObject jsonObject = new JSONObject(json);
				orderId = jsonObject.optString("id");//orderId
				chargeAmount = jsonObject.optString("chargeAmount");
				title = jsonObject.optString("title");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A call while the dialog is showing opens nothing new, though the order
						// fields above have already been overwritten.
						if (paymentDialog == null || paymentDialog.isShowing())
							return;

						paymentDialog.setData(title, chargeAmount);
						paymentDialog.show();

						// The listener is replaced on each show and reads the shared fields only
						// when a button is tapped.
						paymentDialog.setOnClickListener(new PaymentDialog.OnClickListener() {
							@Override
							public void onPayWayClick() {
								// The picker's choice comes back to onActivityResult under request
								// code 10.
								startActivityForResult(new Intent(ActivityActivityDetail.this, ActivityPayWayActivity.class)
										.putExtra("orderId", orderId)
										.putExtra("chargeAmount", chargeAmount)
										.putExtra("activityTitle", title), 10);
							}

							@Override
							public void onPayClick() {
								reCircleFun();
								switch (mPayType) {
									case "0"://微信
										getWeChatPayInfoForActivity(orderId, chargeAmount);
										break;
									case "2"://兴业
										// For Xingye, PayDialog collects the password (aware of
										// payPasswordStatus) and then calls bankPayOrderActivity
										// with the stored card.
										if (TextUtils.isEmpty(mBankId)) {
											showToast("请选择银行卡");
											return;
										}

										dialog = new PayDialog(ActivityActivityDetail.this, title, chargeAmount, payPasswordStatus);
										dialog.setPayDialogCallback(new PayDialog.PayDialogCallback() {
											@Override
											public void onPayDialogCallback(String pwd) {
												bankPayOrderActivity(orderId, pwd, mBankId);
											}
										});
										dialog.show();
										break;
									case "3"://招行
										getCmbPayInfoForActivity(orderId, chargeAmount);
										break;
									default:
										showToast("请选择付款方式");
										break;
								}
							}

							@Override
							public void onDeleteClick() {
								// "确定" closes both the alert and the payment dialog and notifies
								// the page; "取消" closes only the alert.
								AlertDialogUtils.show(ActivityActivityDetail.this, "", "您的报名尚未完成，确定要离开此页面吗？", "确定", "取消", new DialogInterface.OnClickListener() {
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
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@JavascriptInterface
		public void uploaderChildren() {
		}

		@JavascriptInterface
		public void isActivityList(String jsonStr) {
		}
	}
}
