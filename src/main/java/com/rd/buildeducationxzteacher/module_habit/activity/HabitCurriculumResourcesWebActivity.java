/*
 * Shows a curriculum resource as a web page. The URL and title come from the intent and are loaded
 * into an AppCacheWebView. initWebSetting registers this activity as a script bridge named
 * "android" and installs a long-press handler. On images, that handler opens a dialog offering to
 * save the picture or to run RCodeToResultUtils on it; a recognised web URL from that step is
 * opened in a new web view. The back key walks the page history first, and the activity finishes
 * with RESULT_OK only when no history is left. The web view is destroyed in onDestroy.
 */
package com.rd.buildeducationxzteacher.module_habit.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.webkit.WebView;

import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.framework.ui.view.PopupWebviewLongClickedDialog;
import com.android.baseline.widget.AppCacheWebView;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.util.DownLoadImageUtil;
import com.rd.buildeducationxzteacher.util.RCodeToResultUtils;

public class HabitCurriculumResourcesWebActivity extends AppBasicActivity {

    @ViewInject(R.id.webview)
    private AppCacheWebView mWebView;

    private Context mContext;
    private String courseUrl;//网页地址
    private String info;//标题

    @Override
    protected void initView() {
        setTitleBar(true,"",false);
        // Installs the bridge and the long-press handler on the inner web view returned by
        // getDXHWebView.
        initWebSetting();
    }

    @Override
    protected void initData() {
        info = getIntent().getStringExtra("info");
        courseUrl = getIntent().getStringExtra("courseUrl");
        // The null test duplicates TextUtils.isEmpty. A missing "info" extra leaves the title
        // blank.
        if (info != null && !TextUtils.isEmpty(info)) {
            titleTxt.setText(info);
        }
        mWebView.onLoadUrl(courseUrl, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_habit_curriculum_resources_web_layout;
    }


    @SuppressLint("JavascriptInterface")
    private void initWebSetting() {
        // The bridge is registered only on API 17 and above. It exposes this activity to page
        // script under the name "android".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mWebView.getDXHWebView().addJavascriptInterface(this, "android");
        }

        mWebView.getDXHWebView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // The hit-test result describes what lay under the touch. For the two image types,
                // getExtra holds the image's URL.
                final WebView.HitTestResult result = ((WebView) view).getHitTestResult();

                int iType = result.getType();
                final String imgurl = result.getExtra();
                // Only image hits with a non-empty URL show the dialog and return true to consume
                // the long press. Every other case returns false, so the web view's own long-click
                // handling goes on.
                switch (iType) {
                    case WebView.HitTestResult.IMAGE_TYPE:
                    case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                        if (!TextUtils.isEmpty(imgurl)) {
                            PopupWebviewLongClickedDialog saveImgDialog = new PopupWebviewLongClickedDialog(HabitCurriculumResourcesWebActivity.this, R.style.MyDialogStyleBottom);

                            saveImgDialog.setPopupWebviewLongClickedListener(new PopupWebviewLongClickedDialog.PopupWebviewLongClickedListener() {
                                @Override
                                public void SavepicResultListener() {
                                    // Saving downloads from the URL captured when the long press
                                    // happened, not from the page's current state.
                                    DownLoadImageUtil.getInstance().downloadByUrl(HabitCurriculumResourcesWebActivity.this, imgurl);
                                }

                                @Override
                                public void RcodeResultListener() {
                                    RCodeToResultUtils.getInstance().startRcode(HabitCurriculumResourcesWebActivity.this, new RCodeToResultUtils.RCodeToResultListener() {
                                        @Override
                                        public void SuccessResultListener(String result) {
                                            // The result is opened only when it is non-empty and
                                            // the whole string matches Patterns.WEB_URL. Text
                                            // containing spaces, for example, is ignored.
                                            if (!TextUtils.isEmpty(result) && Patterns.WEB_URL.matcher(result).matches()) {
                                                ActivityHelper.startWebView(result, "详情", "nobottom");
                                            }
                                        }

                                        @Override
                                        public void FailedResultListener() {

                                        }
                                    }, imgurl);
                                }
                            });

                            saveImgDialog.setCanceledOnTouchOutside(true);
                            saveImgDialog.show();
                            return true;
                        }

                        break;
                }
                return false;
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back steps through the web history first. The activity closes only when there is nothing
        // left to go back to.
        if (mWebView.getDXHWebView().canGoBack()) {
            mWebView.getDXHWebView().goBack();
            return;
        }
        exit();
    }

    public void exit() {
        // Every close made through exit reports RESULT_OK with an empty intent and no extras.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // Destroying the web view after the activity is torn down releases its resources. The
            // null check covers the case where the view was never bound.
            mWebView.destroy();
        }
    }

}
