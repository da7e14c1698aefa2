/*
 * Inflates its own layout and sends both buttons to one handler; the dialog has no other state
 * than the context it was built with.
 */
package com.rd.buildeducationxzteacher.ui.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ui.user.ForgetPassWordActivity;

/**
 * 密码多次输入错误提示: cancel, or go to 找回密码
 */
public class LoginErrorDialog extends Dialog implements View.OnClickListener {
    private Context context;

    public LoginErrorDialog(Context context) {
        super(context, R.style.ios_dialog_style);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_login_error, null);
        view.findViewById(R.id.cancel_btn).setOnClickListener(this);
        view.findViewById(R.id.confirm_btn).setOnClickListener(this);
        setContentView(view);
    }

    @Override
    public void onClick(View v) {
        // Either button closes the dialog first; only the confirm button then starts
        // ForgetPassWordActivity from the stored context.
        dismiss();
        if (v.getId() == R.id.confirm_btn) {
            context.startActivity(new Intent(context, ForgetPassWordActivity.class));
        }
    }
}
