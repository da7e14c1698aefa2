/*
 * Payment-complete screen whose title-bar right button, labelled with the complete string, only
 * finishes the activity; the price and method views are bound through @ViewInject.
 */
package com.rd.buildeducationxzteacher.ui.payment.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxzteacher.R;

/**
 * @des 支付完成
 */
public class PayCompleteActivity extends BasicActivity {

    @ViewInject(R.id.pay_bottom_price)
    private TextView bottomPrice;

    @ViewInject(R.id.pay_top_price)
    private TextView topPrice;

    @ViewInject(R.id.pay_complete_method)
    private TextView payMethod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_complete_layout);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        setTitleBar(true,"",true);
        rightBtn.setText(getString(R.string.complete));
        // Finishing returns the user to whichever activity is below this one in the back stack.
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
