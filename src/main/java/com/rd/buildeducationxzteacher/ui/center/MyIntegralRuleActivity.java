/*
 * Fetches the score rules for the signed-in user through CenterLogic.integralRuleDetail and writes
 * them into five text views. afterSetContentView registers EventBus and the logic object, binds
 * the views and sends the request. The reply comes back in onResponse under
 * R.id.integralRuleDetail, where the dialog is hidden. If checkResponse passes and data is
 * present, refreshView fills each line.
 */
package com.rd.buildeducationxzteacher.ui.center;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.logic.center.CenterLogic;
import com.rd.buildeducationxzteacher.model.ScoreRuleInfo;

import org.greenrobot.eventbus.EventBus;

public class MyIntegralRuleActivity extends BasicActivity {
    private CenterLogic centerLogic;

    private TextView orderNeedPriceTv;
    private TextView grouthGainIntegralTv;
    private TextView classGainIntegralTv;
    private TextView inviteGainIntegralTv;
    private TextView deductionNeedIntegralTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_integral_rule);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        EventBus.getDefault().register(this);
        // Must be set before initData, which uses it to send the request.
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this, this));
        initView();
        initData(false);
    }

    private void initView() {
        setTitleBar(true, R.string.fragment_my_integral_rule, false);
        orderNeedPriceTv = findViewById(R.id.my_integral_rule_orderNeedPrice_tv);
        grouthGainIntegralTv = findViewById(R.id.my_integral_rule_grouthGainIntegral_tv);
        classGainIntegralTv = findViewById(R.id.my_integral_rule_classGainIntegral_tv);
        inviteGainIntegralTv = findViewById(R.id.my_integral_rule_inviteGainIntegral_tv);
        deductionNeedIntegralTv = findViewById(R.id.my_integral_rule_deductionNeedIntegral_tv);
    }

    private void initData(boolean isGetSignResume) {
        // With no signed-in user the method returns before the progress dialog is shown, so no
        // dialog is left waiting for a reply.
        if (MyDroid.getsInstance().getUserInfo() == null) {
            return;
        }
        showProgress(getString(R.string.loading_text));
        centerLogic.integralRuleDetail(MyDroid.getsInstance().getUserInfo().getUserID(),
                MyDroid.getsInstance().getUserInfo().getuRole(), isGetSignResume);
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.integralRuleDetail:
                hideProgress();
                refreshData(msg);
                break;
        }
    }

    private void refreshData(Message msg) {
        // On a failed reply, or when the data is null, the views are left unchanged.
        if (checkResponse(msg)) {
            try {
                InfoResult<ScoreRuleInfo> result = (InfoResult<ScoreRuleInfo>) msg.obj;
                if (result.getData() != null) {
                    refreshView(result.getData());
                }
            } catch (Exception e) {
                // A bad cast or an error while filling the views is printed and otherwise ignored.
                e.printStackTrace();
            }
        }
    }

    private void refreshView(ScoreRuleInfo scoreRuleInfo) {
        // Each line is built as HTML and parsed by Html.fromHtml so only the numbers appear in
        // red. With an order price of 100 and a gain of 5, this line reads 订单每满100元换5积分 with 100
        // and 5 in red.
        orderNeedPriceTv.setText(Html.fromHtml("订单每满" +"<font color='#ef1c1f'>" + scoreRuleInfo.getOrderNeedPrice() + "</font>"
                + "元换" +"<font color='#ef1c1f'>" + scoreRuleInfo.getOrderGainIntegral() + "</font>" + "积分"));
        grouthGainIntegralTv.setText(Html.fromHtml("用户每发一次档案，获取" +"<font color='#ef1c1f'>" + scoreRuleInfo.getGrouthGainIntegral() + "</font>" + "积分"));
        classGainIntegralTv.setText(Html.fromHtml("用户每发一次班级圈，获取" +"<font color='#ef1c1f'>" + scoreRuleInfo.getClassGainIntegral() + "</font>" + "积分"));
        inviteGainIntegralTv.setText(Html.fromHtml("每邀请一位用户并注册成功，获取" +"<font color='#ef1c1f'>" + scoreRuleInfo.getInviteGainIntegral() + "</font>" + "积分"));
        // Here the numbers lead: a deduction of 50 points and a price of 1 gives 50积分抵1元.
        deductionNeedIntegralTv.setText(Html.fromHtml( "<font color='#ef1c1f'>" + scoreRuleInfo.getDeductionNeedIntegral() + "</font>" +"积分抵"
                + "<font color='#ef1c1f'>" + scoreRuleInfo.getDeductionPirce() + "</font>" +"元"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
