/*
 * Shows an approval notice's detail page in a WebView and exposes this activity to the page's
 * JavaScript under the name "android". The page drives the native side: it sets the title,
 * previews images, opens file links and, through setAuditStatus, reveals the approve and reject
 * buttons only for status "0". Either button closes this screen and opens
 * MessageApproveHandleActivity with the same notice, the type extra and an isAgree flag.
 */
package com.rd.buildeducationxzteacher.ui.messagenew;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;

import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.widget.webview.XWebView;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.model.ExtInforinfo;
import com.rd.buildeducationxzteacher.ui.message.activity.FileReaderActivity;
import com.rd.buildeducationxzteacher.ui.view.PicturePreviewActivity;

/**
 * 审批流详情
 */
public class MessageApproveDetailActivity extends AppBasicActivity implements View.OnClickListener {
    /**
     * 详情布局
     */
    @ViewInject(R.id.xWebView)
    XWebView xWebView;
    /**
     * 审批按钮布局
     */
    @ViewInject(R.id.ll_bottom)
    View approveView;
    /**
     * 不同意按钮
     */
    @ViewInject(R.id.btn_approve_no)
    Button bottomBtnNO;
    /**
     * 同意按钮
     */
    @ViewInject(R.id.btn_approve_yes)
    Button bottomBtnYES;
    private String notifyType;
    private String loadUrl;
    private String title;
    private String notifyStatus;
    private String notifyID;
    private ExtInforinfo mNotifyInfo;
    private String type;

    /**
     * 通知消息审批状态：待审批“0”
     */
    private String auditStatus;


    @Override
    protected void initView() {
        setTitleBar(true, "", false);
        // The mNotifyInfo extra is required; if it is missing, the next line throws a
        // NullPointerException.
        mNotifyInfo = (ExtInforinfo) getIntent().getSerializableExtra("mNotifyInfo");
        type = getIntent().getStringExtra("type");
        loadUrl = mNotifyInfo.getNotifyDetailUrl();
        title = mNotifyInfo.getNotifyTitle();
        notifyStatus = mNotifyInfo.getNotifyStatus();
        // A notice without an audit status is treated as "0".
        auditStatus = mNotifyInfo.getAuditStatus() != null ? mNotifyInfo.getAuditStatus() : "0";
        notifyID = mNotifyInfo.getNotifyID();
        notifyType = mNotifyInfo.getNotifyType();
        rightBtn.setVisibility(View.GONE);
        setTitleText(title);
        setListener();
    }

    @Override
    protected void initData() {
        // The bridge is added before loadUrl so the page's script can call it from its first load.
        xWebView.addJavascriptInterface(this, "android");
        xWebView.getSettings().setJavaScriptEnabled(true);
        xWebView.loadUrl(loadUrl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_approve_no: {//不同意
                // This screen finishes before the handle screen opens, so going back from there
                // does not return here.
                finish();
                startActivity(new Intent(this, MessageApproveHandleActivity.class).putExtra("type", type).putExtra("isAgree", false).putExtra("mNotifyInfo", mNotifyInfo));
                break;
            }
            case R.id.btn_approve_yes: {//同意
                finish();
                startActivity(new Intent(this, MessageApproveHandleActivity.class).putExtra("type", type).putExtra("isAgree", true).putExtra("mNotifyInfo", mNotifyInfo));
                break;
            }
            default:
                break;
        }
    }

    // 显示js传来的消息
    @JavascriptInterface
    public void ShowJSMessage(String mMessage) {
        showToast(mMessage);
    }

    // 图片预览
    @JavascriptInterface
    public void previewImage(String mURL) {
        PicturePreviewActivity.actionStart(this, mURL);
    }

    // 设置导航标题，文件标题（写在js里）
    @JavascriptInterface
    public void ChangeNaviTitle(final String mTitle) {
        // JavaScript bridge calls arrive on a WebView background thread, so the title change is
        // posted to the UI thread; a null title is ignored.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTitle != null) {
                    setTitleText(mTitle);
                }
            }
        });
    }

    // 设置审批状态，待审核时显示审批按钮
    @JavascriptInterface
    public void setAuditStatus(final String tAuditStatus) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The buttons get their click listeners only here, so they stay inactive until the
                // page reports "0".
                if ("0".equals(tAuditStatus)) {//待审核
                    approveView.setVisibility(View.VISIBLE);
                    bottomBtnYES.setOnClickListener(MessageApproveDetailActivity.this);
                    bottomBtnNO.setOnClickListener(MessageApproveDetailActivity.this);
                } else {//不是待审核状态，没有按钮
                    approveView.setVisibility(View.GONE);
                    rightBtn.setVisibility(View.GONE); //没有右上角按钮
                }
            }
        });
    }


    /**
     * 打开js传来的文件链接，文件名取链接中最后一个“/”与“?”之间的部分
     */
    @JavascriptInterface
    public void RequestJsDownloadFile(final String resUrl) {
        // A null or empty URL is ignored.
        if (!TextUtils.isEmpty(resUrl)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // For example, ".../files/report.pdf?x=1" gives "report.pdf". A URL
                        // without "?" gives everything after the last "/".
                        int start = resUrl.lastIndexOf("/") + 1;
                        int end = resUrl.lastIndexOf("?");
                        // This covers both a URL with no "?" (index -1) and a "?" that sits before
                        // the last "/". For example, ".../a?x=/b" gives start 5 and end 1 on
                        // "a?x=/b", so end becomes the length and the name is "b".
                        if (end < start) {
                            end = resUrl.length();
                        }
                        String fileName = resUrl.substring(start, end);
                        FileReaderActivity.startFileReaderUrl(MessageApproveDetailActivity.this, resUrl, fileName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void setListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_detail;
    }
}
