/*
 * A bottom popup that shows payment details and forwards its three clickable areas to one optional
 * listener. The constructor looks up the views by id and wires the clicks once. The text setters
 * may be called at any time after that. Only the pay button closes the dialog by itself.
 */
package com.android.baseline.view.PaymenyDialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.baseline.R;
import com.android.baseline.framework.ui.view.PopupBottomCancelBase;

public class PaymentDialog extends PopupBottomCancelBase {

    private ImageView ivDelete;
    private Button btnPay;
    private PaymentDialog.OnClickListener onClickListener;
    private TextView tvInfo, tvPrice , tvPayWay;

    @Override
    protected int getLayoutId() {
        // Every id looked up in the constructor and in setListener must exist in this layout.
        return R.layout.layout_payment_dialog;
    }

    public PaymentDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        ivDelete = findViewById(R.id.iv_delete);
        btnPay = findViewById(R.id.btn_payment);
        tvInfo = findViewById(R.id.tv_info);
        tvPrice = findViewById(R.id.tv_price);
        tvPayWay = findViewById(R.id.tv_pay_way);
        // The click handlers read onClickListener at click time, so a listener set after
        // construction still receives clicks.
        setListener();
    }

    public void setData(String info , String price){
        tvInfo.setText(info);
        tvPrice.setText(price);
    }

    public void setPayWay(String payWay){
        tvPayWay.setText(payWay);
    }

    private void setListener(){

        findViewById(R.id.rl_pay_way).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null){
                    onClickListener.onPayWayClick();
                }
            }
        });

        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog dismisses before the callback runs, so it closes even when no
                // listener is set.
                dismiss();
                if (onClickListener != null){
                    onClickListener.onPayClick();
                }
            }
        });

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike pay, delete does not dismiss; closing is left to the listener.
                if (onClickListener != null){
                    onClickListener.onDeleteClick();
                }
            }
        });
    }

    public interface OnClickListener{

        void onPayWayClick();

        void onPayClick();

        void onDeleteClick();
    }

    public void setOnClickListener(PaymentDialog.OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }
}
