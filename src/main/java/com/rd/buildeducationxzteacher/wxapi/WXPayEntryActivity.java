/*
 * Receives WeChat results and turns payment responses into EventBus events. onCreate builds the
 * API object and passes it the launching intent, and onNewIntent does the same for later intents,
 * so both paths end with the SDK calling onReq or onResp on this activity. For a payment response,
 * onResp maps the error code to a message, posts a PayEvent carrying the message and the code, and
 * closes the activity.
 */
package com.rd.buildeducationxzteacher.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.rd.buildeducationxzteacher.api.even.PayEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "WXPayEntryActivity";

	private IWXAPI api;
	private TextView tv_msg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent in step with the intent being handled when
		// the activity is reused.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

		// 5: 微信支付的响应类型
		if (resp.getType() == 5) {
			// Codes outside 0 to -5 leave the message empty, but the raw code is still posted.
			String msg = "";
			if (resp.errCode == 0) {
				msg = "支付成功";
			} else if (resp.errCode == -1) {
				msg = "一般错误，请重新尝试";
			} else if (resp.errCode == -2) {
				msg = "您已取消支付";
			} else if (resp.errCode == -3) {
				msg = "发送失败，请重新尝试";
			} else if (resp.errCode == -4) {
				msg = "认证被否决，请重新尝试";
			} else if (resp.errCode == -5) {
				msg = "不支持错误，请重新尝试";
			}

			Logger.d("errorCode:"+ resp.errCode +"  errorStr:"+resp.errStr+" msg:"+msg);

			// 通过EventBus发送微信支付结果
			PayEvent event = new PayEvent();
			event.setMsgWhat(800);
			event.setErrorMsg(msg);
			event.setErrorCode(resp.errCode);
			EventBus.getDefault().post(event);
			// Only payment responses finish the activity; other response types leave it open.
			finish();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
