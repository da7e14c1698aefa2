/*
 * Shows a bank-card payment page inside a WebView, built from an HTML string passed in the
 * launching intent. afterSetContentView sets up the title bar and the WebView, then initData loads
 * the string and opens a loading dialog. MyWebViewClient closes that dialog when the page
 * finishes. Leaving by the back key or by the title bar's left view goes through exit, which
 * returns RESULT_OK to the caller.
 */
package com.rd.buildeducationxzteacher.ui.shop.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.framework.ui.activity.annotations.ViewUtils;
import com.rd.buildeducationxzteacher.R;

/**
 * 银行卡支付
 *
 */
@Route(path = "/ui/shop/bankweb")
public class BankWebViewActivity extends BasicActivity {

	@ViewInject(R.id.webview)
	private WebView bankWeb;
	@ViewInject(R.id.web_bottom)
	private RelativeLayout webBottom;
	/**
	 * Read from the "bankaddress" extra and handed to the WebView as the page's markup, not
	 * fetched as an address.
	 */
	private String bankUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		ViewUtils.inject(this);
	}

	@Override
	protected void afterSetContentView() {
		super.afterSetContentView();
		setTitleBar(true, "银联支付", false);
		webBottom.setVisibility(View.GONE);
		// A missing extra leaves this null, and initData then loads nothing and shows no dialog.
		bankUrl = getIntent().getStringExtra("bankaddress");
		initWebSetting();
		llLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exit();
			}
		});
		initData();
	}

	/**
	 * description:初始化数据
	 */
	private void initData() {
		if (!TextUtils.isEmpty(bankUrl)) {
			showProgress(getString(R.string.loading_text));
			// With a null base URL the document is treated as about:blank, so relative links in
			// the markup have nothing to resolve against.
			bankWeb.loadDataWithBaseURL(null, bankUrl, "text/html", "UTF-8",
					null);
		}
	}

	/**
	 * description:初始化WebView配置
	 */
	private void initWebSetting() {
		WebSettings webSettings = bankWeb.getSettings();
		// 将图片调整到适合webview的大小
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		// 支持js
		webSettings.setJavaScriptEnabled(true);
		// 设置编码
		webSettings.setDefaultTextEncodingName("utf-8");
		// 设置是否支持缩放
		webSettings.setSupportZoom(true);
		// 设置是否使用内置的缩放机制
		webSettings.setBuiltInZoomControls(true);
		// 不使用缩放控件
		webSettings.setDisplayZoomControls(false);
		bankWeb.setWebViewClient(new MyWebViewClient());
		bankWeb.setWebChromeClient(new MyWebChromeClient());
		// 设置webview的分辨率
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int densityDpi = metrics.densityDpi;
		// 120, 160 and 240 are the standard low, medium and high screen densities; any other
		// density keeps the WebView's default zoom.
		if (densityDpi == 120) {
			bankWeb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		} else if (densityDpi == 160) {
			bankWeb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else if (densityDpi == 240) {
			bankWeb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		}
	}

	@Override
	public void onBackPressed() {
		exit();
	}
	
	
	/**
	 * Both the back key and the title bar's left view end here, so the caller gets RESULT_OK with
	 * an empty Intent whatever happened on the page.
	 */
	public void exit(){
		Intent data = new Intent();
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * 自定义WebViewClient
	 *
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The default returns false, so links inside the payment page load in this same
			// WebView.
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Closes the dialog opened in initData once the page has loaded.
			hideProgress();
		}

	}

	/**
	 * description:自定义WebChromeClient
	 */
	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}

		@Override
		public void onReceivedIcon(WebView view, Bitmap icon) {
			super.onReceivedIcon(view, icon);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

	}

}
