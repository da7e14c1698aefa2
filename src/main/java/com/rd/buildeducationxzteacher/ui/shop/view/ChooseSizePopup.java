/*
 * Shows a full-screen popup with a web page where the user edits a goods item's options, then
 * returns the result to the app. show() builds the popup and its web view the first time and
 * reuses them after that. The page calls the methods exposed under the name "android" to ask for
 * the item, show a toast, hide the popup or hand back the edited item. The item given to
 * setGoodsInfo is sent to the page and also supplies the cart id of the result, which is then
 * posted on EventBus as a CartGoodsEven.
 */
package com.rd.buildeducationxzteacher.ui.shop.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.android.baseline.framework.ui.view.MPopView;
import com.android.baseline.framework.ui.view.ToastCommom;
import com.android.baseline.util.APKUtil;
import com.android.baseline.widget.AppCacheWebView;
import com.google.gson.Gson;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.CartGoodsEven;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.model.GoodsInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.util.ProgressDialogUtil;

import org.greenrobot.eventbus.EventBus;

public class ChooseSizePopup {

    private View targetView;
    private MPopView mPopView;
    private Activity mContext;

    private AppCacheWebView mWebView;
    private ProgressDialogUtil progressDialogUtil;
    /**
     * Tied to the looper of the thread that builds the popup. SubmitJsCollectGoods posts through
     * it, so the web view is touched there and not on the JavaScript bridge thread.
     */
    private Handler mHandler = new Handler();

    private GoodsInfo goodsInfo;

    public ChooseSizePopup(Activity context, View view) {
        this.mContext = context;
        this.targetView = view;
        progressDialogUtil = new ProgressDialogUtil(context);
    }


    public void setGoodsInfo(GoodsInfo goodsInfo) {
        this.goodsInfo = goodsInfo;
    }


    public void show() {

        // The content view, web view and listeners are built on the first show() and again after
        // the page asks to close. Other calls reuse them and only dim the window and show again.
        if (mPopView == null) {
            View contentView = mContext.getLayoutInflater().inflate(R.layout.activity_choose_size_layout, null);
            // A tap on the backdrop closes only the window. mPopView and the loaded page are kept,
            // so the next show() displays them again without a reload.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPopView != null) {
                        mPopView.dismiss();
                    }
                }
            });
            mPopView = new MPopView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            // Clears the dimming that show() applies, however the popup is closed.
            mPopView.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    APKUtil.removeWindowAlpha(mContext);
                }
            });

            initView(contentView);

        }
        APKUtil.setWindowAlpha(mContext);
        mPopView.showAtLocation(targetView, Gravity.BOTTOM, 0, 0);
    }

    @SuppressLint("JavascriptInterface")
    private void initView(View contentView) {

        mWebView = contentView.findViewById(R.id.webview);
        //关闭进度条
        mWebView.setShowProgressBar(false);
        //设置JS交互接口
        mWebView.getDXHWebView().addJavascriptInterface(this, "android");
        mWebView.getDXHWebView().setBackgroundColor(0);

        // With no logged-in user the cart path is loaded. Otherwise the user's edit-product URL is
        // used. Either one goes through getUserIDURoleFromVersion before loading.
        String targetUrl = Constants.PATH_SHOP_CART;
        if (MyDroid.getsInstance().getUserInfo() != null) {
            targetUrl = MyDroid.getsInstance().getUserInfo().getEditProductUrl();
        }
        //加载页面
        mWebView.onLoadUrl(MyDroid.getsInstance().getUserIDURoleFromVersion(targetUrl));

        progressDialogUtil.showProgress();
        //监听进度条加载
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The progress dialog shown above is hidden once the page reports 90 percent,
                // before loading fully finishes.
                if (newProgress >= 90) {
                    progressDialogUtil.hideProgress();
                }
                super.onProgressChanged(view, newProgress);
            }
        });

    }

    private void dismiss() {

        if (mPopView != null) {
            // The page is blanked and the web view destroyed before the window closes. mPopView is
            // then set to null, so the next show() inflates a new view and loads the page again.
            mWebView.onLoadUrl("");
            mWebView.destroy();
            mPopView.dismiss();
            mPopView = null;
        }
    }


    //------------------------------JS交互

    @JavascriptInterface
    public void RequestJsEditGoodsInfo() {
        // The page calls this when it wants the item. The answer goes back through a JavaScript
        // call in SubmitJsCollectGoods, not as a return value.
        SubmitJsCollectGoods(goodsInfo);
    }

    @JavascriptInterface
    public void RequestJSHideH5View() {

        // Bridge methods are called off the UI thread, so closing the popup and showing toasts are
        // moved onto it.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    @JavascriptInterface
    public void ShowJSMessage(final String message) {

        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastCommom.createToastConfig().show(mContext, message);
            }
        });

    }

    @JavascriptInterface
    public void RequestJSEditGoodsCompletion(final String jsonGood) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty string posts no event, but the popup is still closed below. The parsed
                // item takes its image URL from goodsURL and its cart id from the item passed to
                // setGoodsInfo.
                if (!TextUtils.isEmpty(jsonGood)) {
                    GoodsInfo info = new Gson().fromJson(jsonGood, GoodsInfo.class);
                    if (info != null) {
                        info.setGoodsImageUrl(info.getGoodsURL());
                        info.setShoppingCarID(goodsInfo.getShoppingCarID());
                        EventBus.getDefault().post(new CartGoodsEven(info));
                    }
                }
                dismiss();
            }
        });
    }


    //把待编辑的商品信息传给页面
    private void SubmitJsCollectGoods(final GoodsInfo goodsInfo) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Nothing is sent when no item was set or no user is logged in. Otherwise the page
                // gets the user id, role, goods id, count and package id as five quoted strings.
                if (goodsInfo == null) {
                    return;
                }
                if (MyDroid.getsInstance().getUserInfo() != null) {
                    UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
                    mWebView.getDXHWebView().loadUrl("javascript:SubmitJSEditGoodsInfo('" + userInfo.getUserID() + "', '" + userInfo.getuRole() + "', '" + goodsInfo.getGoodsID() + "', '" + goodsInfo.getGoodsCount() + "', '" + goodsInfo.getGoodsPackageID() + "')");
                }
            }
        });
    }



}
