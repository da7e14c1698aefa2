/*
 * Builds a confirm/cancel dialog with an optional message and reports the user's choice through
 * OnDeleteCallBack. The constructor inflates the layout and wires both buttons, so setMsgContent
 * and setOnDeleteCallBack may be called at any time after construction and before show.
 */
package com.rd.buildeducationxzteacher.ui.growthrecord.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rd.buildeducationxzteacher.R;

public class DeleteDialog extends Dialog {
    private Context mContext;
    private TextView mTvCancel;
    private TextView mTvConfim;
    private OnDeleteCallBack onDeleteCallBack;
    private String msgContent;
    private TextView tv_content;

    public DeleteDialog(@NonNull Context context) {
        super(context, R.style.MyDialogStyle);
        mContext = context;
        initView();
    }

    /**
     * tv_content exists only because the constructor already ran initView; a null or empty message
     * leaves the layout's default text in place.
     */
    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
        if (!TextUtils.isEmpty(msgContent)) {
            tv_content.setText(msgContent);
        }
    }


    public void setOnDeleteCallBack(OnDeleteCallBack callBack) {
        onDeleteCallBack = callBack;
    }

    public void initView() {
        setContentView(R.layout.dialog_delete_layout);
        mTvConfim = findViewById(R.id.tv_confirm);
        mTvCancel = findViewById(R.id.tv_cancel);
        tv_content = findViewById(R.id.tv_content);
        setListener();
    }

    /**
     * Both buttons notify the optional callback first and then dismiss, so the callback runs while
     * the dialog is still showing.
     */
    public void setListener() {
        mTvConfim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteCallBack != null) {
                    onDeleteCallBack.onDeleteConfirm();
                }
                dismiss();
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteCallBack != null) {
                    onDeleteCallBack.onDeleteCancel();
                }
                dismiss();
            }
        });
    }

    public interface OnDeleteCallBack {
        void onDeleteCancel();

        void onDeleteConfirm();
    }
}
