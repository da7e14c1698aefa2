/*
 * Bottom dialog offering save-image, recognize-code and cancel buttons. The first two notify an
 * optional listener, and every button then dismisses the dialog.
 */
package com.android.baseline.framework.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.baseline.R;

/**
 * WebView 长按弹窗
 */
public class PopupWebviewLongClickedDialog extends PopupBottomCancelBase {

    private TextView tvCancel;                //取消按钮
    private TextView tvSavepic;                //保存图片按钮
    private TextView tvRcode;                //识别二维码按钮


    /**
     * The listener is read at click time, so it can be set any time before a tap. With none set,
     * the buttons only dismiss.
     */
    public void setPopupWebviewLongClickedListener(PopupWebviewLongClickedListener popupWebviewLongClickedListener) {
        this.popupWebviewLongClickedListener = popupWebviewLongClickedListener;
    }

    /**
     *  接口对象
     */
    private PopupWebviewLongClickedListener popupWebviewLongClickedListener;
    public interface PopupWebviewLongClickedListener {
        void SavepicResultListener();
        void RcodeResultListener();
    }

    public PopupWebviewLongClickedDialog( @NonNull Context context, int themeResId) {
        super(context, themeResId);
        // Runs after the base constructor has set the content view, so findViewById finds the
        // layout's buttons.
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_popup_webview_longclicked;
    }

    private void initView() {
        tvCancel = findViewById(R.id.tv_cancel);
        tvSavepic = findViewById(R.id.tv_savepic);
        tvRcode=findViewById(R.id.tv_rcode);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWebviewLongClickedDialog.this.dismiss();
            }
        });

        tvSavepic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so the dialog is still showing during the
                // callback.
                if(popupWebviewLongClickedListener!=null)popupWebviewLongClickedListener.SavepicResultListener();
                PopupWebviewLongClickedDialog.this.dismiss();
            }
        });
        tvRcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(popupWebviewLongClickedListener!=null)popupWebviewLongClickedListener.RcodeResultListener();
                PopupWebviewLongClickedDialog.this.dismiss();
            }
        });

    }
}
