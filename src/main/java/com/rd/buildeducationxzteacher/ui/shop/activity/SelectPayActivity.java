/*
 * Shows three payment-method rows. Tapping one only shows a toast naming that method; no payment
 * is started.
 */
package com.rd.buildeducationxzteacher.ui.shop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.rd.buildeducationxzteacher.R;

/**
 * description:选择支付方式
 * 
 */
public class SelectPayActivity extends BasicActivity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pay_layout);
        setTitleBar(true, R.string.select_pay, true);
        // All three rows use this activity as their listener, and onClick tells them apart by view
        // id.
        findViewById(R.id.rl_baby_pay).setOnClickListener(this);
        findViewById(R.id.rl_we_chat_pay).setOnClickListener(this);
        findViewById(R.id.rl_bank_pay).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A null view is ignored, and any id other than the three rows passes through with no
        // action.
        if (v == null) return;
        switch (v.getId()){
            case R.id.rl_baby_pay:
                Toast.makeText(this,"支付宝支付",Toast.LENGTH_SHORT).show();
                break;
            case R.id.rl_we_chat_pay:
                Toast.makeText(this,"微信支付",Toast.LENGTH_SHORT).show();
                break;
            case R.id.rl_bank_pay:
                Toast.makeText(this,"银联支付",Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
