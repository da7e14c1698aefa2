/*
 * Lets the user pick one of two identity document types, held as position 0 or 1, and reports the
 * choice through its own OnDismissListener as the dialog closes. builder inflates the layout at
 * 80% of the screen width and hands the view to setView, which binds both rows and their check
 * marks. Each row tap dismisses, records its position, swaps the check marks and then calls the
 * listener, so the marks show the last choice when the same dialog is shown again.
 */
package com.android.baseline.widget.identity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.baseline.R;

public class RegisterIdentityDialog extends Dialog {
    private Context context;
    /**
     * 0 selects the identity row and 1 the passport row; starts at 0.
     */
    private int mSelectedPosition = 0;
    private LinearLayout llIdentity;
    private LinearLayout llPassport;
    private ImageView ivIdentity;
    private ImageView ivPassport;

    public RegisterIdentityDialog(Context context) {
        super(context, R.style.ios_dialog_style);
        this.context = context;
        initAttrs();
    }

    /**
     * 初始化属性
     */
    private void initAttrs() {
        setCanceledOnTouchOutside(false);
    }

    /**
     * 生成弹出框
     */
    public RegisterIdentityDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_identity_dialog, null);
        // Requires an Activity context for this cast; for a 1080-pixel-wide display the content
        // becomes 864 pixels wide, with height following the layout's content.
        int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) (width * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(view, params);
        setView(view);

        return this;
    }

    private void setView(View view) {
        llIdentity = view.findViewById(R.id.ll_identity);
        llPassport = view.findViewById(R.id.ll_passport);
        ivIdentity = view.findViewById(R.id.iv_identity_checked);
        ivPassport = view.findViewById(R.id.iv_passport_checked);

        // Only the identity mark is set here; the passport mark keeps whatever visibility the
        // layout gives it.
        if (mSelectedPosition == 0) {
            ivIdentity.setVisibility(View.VISIBLE);
        }

        llIdentity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterIdentityDialog.this.dismiss();
                mSelectedPosition = 0;
                ivIdentity.setVisibility(View.VISIBLE);
                ivPassport.setVisibility(View.GONE);
                if (onDismissListener != null) {
                    onDismissListener.onDisMiss(mSelectedPosition);
                }
            }
        });

        llPassport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterIdentityDialog.this.dismiss();
                mSelectedPosition = 1;
                ivIdentity.setVisibility(View.GONE);
                ivPassport.setVisibility(View.VISIBLE);
                if (onDismissListener != null) {
                    onDismissListener.onDisMiss(mSelectedPosition);
                }
            }
        });
    }

    /**
     * Separate from Dialog.OnDismissListener; setOnDismissListener below overloads the Dialog
     * method by parameter type and fires only on row taps, not on other dismissals.
     */
    public interface OnDismissListener {
        void onDisMiss(int identity);
    }

    private OnDismissListener onDismissListener;

    public void setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
    }

    public void showDialog() {
        if (isShowing()) {
            dismiss();
        }
        show();
    }

    /**
     * Unlike showDialog, this does nothing when the dialog is already hidden.
     */
    public void dismissDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
