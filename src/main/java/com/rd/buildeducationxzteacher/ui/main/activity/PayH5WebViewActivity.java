/*
 * Shows a web payment page from the "loadurl" extra in an XWebView and keeps the title bar in step
 * with the page title. The WebViewClient sends every URL starting with "alipay" to an outside app
 * through a VIEW intent. If no app can take it, a dialog offers an install page instead. It keeps
 * http links inside the same view. When the "closepage" extra is true, the screen finishes itself
 * on onRestart, which is the first time the user comes back to it after it was stopped.
 */
package com.rd.buildeducationxzteacher.ui.main.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.widget.webview.XWebView;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;

public class PayH5WebViewActivity extends AppBasicActivity {
  @ViewInject(R.id.xWebView)
  private XWebView xWebView;
  private String   mLoadURL;
  /**
   * Read once in initData; onRestart checks it to decide whether coming back to this screen should
   * close it.
   */
  private boolean  mCloseCurrectPage;

  @Override
  protected void initView() {
    setTitleBar(true, "", false);
  }

  @Override
  protected void initData() {
    // Defaults to false, so without the extra the page stays open when the user returns.
    mCloseCurrectPage = getIntent().getBooleanExtra("closepage",false);
    mLoadURL = getIntent().getStringExtra("loadurl");
    if (TextUtils.isEmpty(mLoadURL)) {
      showError("加载地址不能为空");
    }
    initWebView();
  }

  private void initWebView() {
    xWebView.loadUrl(mLoadURL);
    xWebView.setOnPageLoadListener(new XWebView.OnPageLoadListener() {
      @Override
      public void onPageFinished(final WebView view) {
        // Posts the work to the UI thread so setTitleText always touches the title bar from the
        // main thread.
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // Empty titles are skipped, so the last title shown stays in place rather than being
            // cleared.
            if (!TextUtils.isEmpty(view.getTitle())) {
              setTitleText(view.getTitle());
            }
          }
        });
      }

      @Override
      public void onPageStarted(WebView view, String url) {

      }

      @Override
      public void onReceivedTitle(final String title) {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            if (!TextUtils.isEmpty(title)) {
              setTitleText(title);
            }
          }
        });
      }

      @Override
      public void onPageLoad(WebView view, int progress) {

      }

      @Override
      public void onReceivedError(WebView view) {

      }
    });
    xWebView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Activity context = PayH5WebViewActivity.this;
        if (url.startsWith("alipays:") || url.startsWith("alipay")) {
          try {
            // startActivity throws ActivityNotFoundException when no installed app handles the
            // scheme, and the catch turns that into the install prompt.
            context.startActivity(new Intent("android.intent.action.VIEW",
                                             android.net.Uri.parse(url)));
          } catch (Exception e) {
            new AlertDialog.Builder(PayH5WebViewActivity.this).setMessage("未检测到支付宝客户端，请安装后重试。")
                                                               .setPositiveButton("立即安装",
                                                                                  new DialogInterface.OnClickListener() {
                                                                                    @Override
                                                                                    public void onClick(
                                                                                        DialogInterface dialog,
                                                                                        int which) {
                                                                                      // The positive button opens the download page in
                                                                                      // whatever app handles web links. The negative
                                                                                      // button has no listener, so it only closes the
                                                                                      // dialog.
                                                                                      android.net.Uri alipayUrl = android.net.Uri.parse(
                                                                                          "https://d.alipay.com");
                                                                                      context.startActivity(
                                                                                          new Intent(
                                                                                              "android.intent.action.VIEW",
                                                                                              alipayUrl));
                                                                                    }
                                                                                  })
                                                               .setNegativeButton("取消",
                                                                                  null)
                                                               .show();
          }
          return true;
        } else if (url.startsWith("http") || url.startsWith("https")) {
          view.loadUrl(url);
          return true;
        }
        // Other schemes are consumed, and nothing is loaded or opened for them.
        return true;
      }
    });
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_pure_web_view;
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    // onRestart runs only after onStop, so leaving for the payment app and then coming back
    // finishes this page when "closepage" was set.
    if (mCloseCurrectPage){
      finish();
    }
  }
}
