/*
 * Lists four complaint reasons. Each button opens the complaint detail screen through the router
 * with a "type" of 0 to 3, which ComplainDetailActivity uses as an index into its reason labels.
 */
package com.rd.buildeducationxzteacher.ui.message.activity;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;

/**
 * 投诉举报
 */
@Route(path = "/ui/message/complain")
public class ComplainActivity extends AppBasicActivity {

    @OnClick(R.id.tv_reason_saorao)
    public void doReasonSaoRaoClick() {
        startComplainDetailActivity(0);
    }

    @OnClick(R.id.tv_reason_zhapian)
    public void doReasonZhapianClick() {
        startComplainDetailActivity(1);
    }

    @OnClick(R.id.tv_reason_qinquan)
    public void doReasonQinquanClick() {
        startComplainDetailActivity(2);
    }

    @OnClick(R.id.tv_reason_account)
    public void doReasonAccountClick() {
        startComplainDetailActivity(3);
    }

    /**
     * The parameter is the reason index: 0 for the first button up to 3 for the account button.
     * ComplainDetailActivity reads it back with getIntExtra("type", -1).
     */
    private void startComplainDetailActivity(int usertype) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", usertype);
        ActivityHelper.startActivityRouter("/ui/message/complaindetail", bundle);
    }

    @Override
    protected void initView() {
        // Binding here is what attaches the four @OnClick handlers; without it no button responds.
        ButterKnife.bind(this);
        setTitleBar(true, R.string.title_complain, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_complain;
    }

    @Override
    protected void initData() {

    }
}
