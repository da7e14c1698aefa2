/*
 * Starts payments through two SDKs. An Alipay payment runs on a new thread and passes its result
 * map back to a Handler, which posts a PayEvent on success or shows a toast for pending or failed
 * payments. A WeChat payment builds a PayReq from server-supplied JSON and sends it only if the
 * installed client supports payment; no outcome is returned from either method.
 */
package com.rd.buildeducationxzteacher.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.android.baseline.framework.ui.view.ToastCommom;
import com.google.gson.JsonObject;
import com.rd.buildeducationxzteacher.api.even.PayEvent;
import com.rd.buildeducationxzteacher.ui.payment.activity.PayResult;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 支付Utils
 */


public class PayUtils {

    /**
     * The message "what" that tags Alipay result messages for the handler below.
     */
    private static final int SDK_PAY_FLAG = 3;
    private static final int SDK_CHECK_FLAG = 4;

    /**
     * @param activity
     * @param orderInfo
     */
    public static void doAliPay(final Activity activity, final String orderInfo) {

        // A Handler built without a Looper binds to the calling thread's looper, so doAliPay must
        // be called from a thread that has one; results are handled on that thread.
        Handler mHandler = new Handler() {
            @SuppressWarnings("unused")
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SDK_PAY_FLAG: {
                        // msg.obj is the result map produced by payV2 on the worker thread.
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        // 获取交易状态码，具体状态代码请参看文档
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // Success is only announced as an event with code 9000, so subscribers
                            // decide what happens next.
                            PayEvent event=new PayEvent();
                            event.setMsgWhat(900);
                            event.setErrorMsg("付款成功");
                            event.setErrorCode(9000);
                            EventBus.getDefault().post(event);
                        } else {
                            // 判断resultStatus 为非“9000”则代表可能支付失败
                            // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                            if (TextUtils.equals(resultStatus, "8000")) {
                                ToastCommom.createToastConfig().ToastShow(activity, "支付结果确认中");

                            } else {
                                // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                                ToastCommom.createToastConfig().ToastShow(activity, "支付失败");

                            }
                        }
                        break;
                    }

                    default:
                        break;
                }
            }
        };
        // A null order string does nothing: no thread, no toast and no event.
        if (null != orderInfo) {

            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(activity);
                    // 调用支付接口，获取支付结果
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    Log.i("msp", result.toString());

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    // Passes the result back to the handler's thread so the toast and event code
                    // run there.
                    mHandler.sendMessage(msg);
                }
            };

            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            // Each call starts its own thread.
            payThread.start();
        }
    }


    public static void doWechatPay(final Activity context, JsonObject json, IWXAPI wXAPI) {
        try {

            // Payment is attempted only when the installed client's supported API level reaches
            // the SDK's payment minimum.
            boolean isPaySupported = wXAPI.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
            if (isPaySupported) {
                PayReq req = new PayReq();
                // Every key must be present, because Gson's get returns null for a missing key.
                // The resulting exception is caught below, so nothing is sent and no toast
                // appears.
                req.appId = StringUtils.toString(json.get("appid").getAsString());
                req.partnerId = StringUtils.toString(json.get("partnerid").getAsString());
                req.prepayId = StringUtils.toString(json.get("prepayid").getAsString());
                req.nonceStr = StringUtils.toString(json.get("noncestr").getAsString());
                req.timeStamp = StringUtils.toString(json.get("timestamp").getAsString());
                req.packageValue = StringUtils.toString(json.get("package").getAsString());
                req.sign = StringUtils.toString(json.get("sign").getAsString());
                // sendReq only dispatches the request; the payment result is not returned here.
                wXAPI.sendReq(req);
            } else {
                ToastCommom.createToastConfig().ToastShow(context, "您当前微信不支持支付功能");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
