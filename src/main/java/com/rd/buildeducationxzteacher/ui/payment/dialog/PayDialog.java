/*
 * Shows a centered payment dialog with a title, a price and a password input, and hands the
 * password to a callback once the input reports that it is finished. Views are bound and filled in
 * the constructor, and the window width is adjusted in show() after the dialog is displayed. When
 * the password status is not "1", a link is shown that opens SetPayPassWordActivity and closes the
 * dialog. The callback must be set before the input can finish, because the finish handler calls
 * it without a check.
 */
package com.rd.buildeducationxzteacher.ui.payment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ui.payment.activity.SetPayPassWordActivity;
import com.rd.buildeducationxzteacher.ui.view.PayPwdEditText;
import com.rd.buildeducationxzteacher.util.MethodUtil;

/**
 * 类描述：支付弹出层
 */
public class PayDialog extends Dialog implements View.OnClickListener {

    private TextView setPassword;
    /**
     * Set through setPayDialogCallback; it has to be set before the password input finishes.
     */
    private PayDialogCallback mPayDialog;
    private ImageView closeIv;
    private TextView schoolNameTv, moneyTv;
    private Context context;
    private String title, price;
    private PayPwdEditText payEt;
    /**
     * Only "1" hides the set-password link; null, empty or any other value shows it.
     */
    private String payPasswordStatus;

    public void setPayDialogCallback(PayDialogCallback payDialog) {
        mPayDialog = payDialog;
    }

    public PayDialog(Context context, String title, String price, String status) {
        super(context, R.style.ios_dialog_style);
        this.context = context;
        this.title = title;
        this.price = price;
        this.payPasswordStatus = status;
        // Running init in the constructor means the title, price and link state are fixed at
        // creation and are not refreshed later.
        init();
    }

    private void init() {
        this.setContentView(R.layout.dialog_pay_layout);
        closeIv = (ImageView) findViewById(R.id.pay_close_iv);
        schoolNameTv = (TextView) findViewById(R.id.school_name_tv);
        moneyTv = (TextView) findViewById(R.id.money_tv);
        payEt = (PayPwdEditText) findViewById(R.id.pay_et);
        setPassword = (TextView) findViewById(R.id.set_password);

        closeIv.setOnClickListener(this);
        setPassword.setOnClickListener(this);

        schoolNameTv.setText(title);
        // The price is shown exactly as passed in with a ¥ prefix, so "50.00" appears as "¥50.00".
        moneyTv.setText("¥" + price);

        if (!TextUtils.isEmpty(payPasswordStatus) && "1".equals(payPasswordStatus)) {
            // INVISIBLE keeps the link's space in the layout, so the dialog height is the same in
            // both cases.
            setPassword.setVisibility(View.INVISIBLE);
        } else {
            setPassword.setVisibility(View.VISIBLE);
            setPassword.setText("设置支付密码");
        }

        payEt.initStyle(R.drawable.pay_password_bg, 6, 1, R.color.main_pay_bg_color, R.color.main_black_color, 20);//输入框样式设置
        payEt.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {//输入监听
            @Override
            public void onFinish(String str) {
                // An empty result is ignored; otherwise the password goes to the callback first
                // and the dialog is dismissed afterwards.
                if (!TextUtils.isEmpty(str)) {
                    mPayDialog.onPayDialogCallback(str);
                    dismiss();
                }
            }
        });

    }


    @Override
    public void show() {
        super.show();
        // The attributes are changed after super.show(), so the window that has just been shown
        // gets the new width.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // The width is the screen width less 100, for example 1080 gives 980, and the height
        // follows the content.
        params.width = MethodUtil.getScreenWidth(context) - 100;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Clearing the decor padding keeps the window's default padding from narrowing the
        // computed width.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.pay_close_iv:
                dismiss();
                break;
            case R.id.set_password:
                // The activity is started with this dialog's context and no new-task flag, so that
                // context needs to be an Activity.
                jumpSetPayPassWordActivity();
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 跳转到设置密码界面
     */
    private void jumpSetPayPassWordActivity() {
        Intent intent = new Intent(context, SetPayPassWordActivity.class);
        intent.putExtra("isResetPassWord", false);//是否重置密码
        intent.putExtra("isFormPay", true);
        context.startActivity(intent);
    }

    /**
     * Receives the entered password, which is never empty because empty input is filtered before
     * the call.
     */
    public interface PayDialogCallback {
        void onPayDialogCallback(String pwd);
    }
}
