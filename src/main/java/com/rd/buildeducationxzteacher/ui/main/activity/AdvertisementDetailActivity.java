/*
 * Shows one advertisement passed in the launching intent: its title goes in the title bar, its
 * link URL loads into the web view, and a detail request goes through HomeLogic behind a progress
 * indicator that is hidden when the matching response arrives. The title-bar right button opens a
 * share dialog for the same advertisement. The detail request uses the HomeLogic that initView
 * registers, so initView must run before initData.
 */
package com.rd.buildeducationxzteacher.ui.main.activity;

import android.os.Message;
import android.view.Gravity;
import android.view.View;

import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.widget.webview.XWebView;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.logic.home.HomeLogic;
import com.rd.buildeducationxzteacher.model.home.Advertisement;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxzteacher.util.MethodUtil;

/**
 * @Description : 广告详情
 */
public class AdvertisementDetailActivity extends AppBasicActivity implements View.OnClickListener {

    @ViewInject(R.id.xWebView)
    private XWebView xWebView;

    private Advertisement advertisement;

    private HomeLogic homeLogic;

    @Override
    protected void initView() {
        setTitleBar(true, "广告详情", true);
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));
        setRightDrawable(R.mipmap.share);
        setRightListener(this);
    }

    @Override
    protected void initData() {
        // The launcher must put a serializable Advertisement under this key, because every later
        // step dereferences it.
        advertisement = (Advertisement) getIntent().getSerializableExtra("Advertisement");
        setTitleText(advertisement.getTitle());
        initWebView();
        getAdvertisementDetail();
    }

    /**
     * 获取(详情)广告信息
     */
    private void getAdvertisementDetail() {
        showProgress(getString(R.string.loading_text));
        homeLogic.getAdPublishDetail(advertisement.getAdInfoId());
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Only the detail response ends the loading state; other message ids are left to the base
        // handler.
        if (msg.what == R.id.getAdPublishDetail) {
            hideProgress();
        }
    }

    private void initWebView() {
        xWebView.loadUrl(advertisement.getLinkUrl());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_advertisement_detail;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The share icon set in initView sits on this button, so this is the only click
            // handled.
            case R.id.title_right_btn:
                showShareDialog();
                break;
        }
    }

    /**
     * 显示分享界面
     */
    private void showShareDialog() {
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.setType("5");
        shareDialog.setAdvertisement(advertisement);
        // The dialog window is stretched to the screen width and pinned to the bottom before it is
        // shown.
        shareDialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(this);
        shareDialog.getWindow().setGravity(Gravity.BOTTOM);
        shareDialog.setAdvertisement(advertisement);
        shareDialog.show();
    }
}
