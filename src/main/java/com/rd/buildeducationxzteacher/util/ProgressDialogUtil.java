package com.rd.buildeducationxzteacher.util;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.baseline.framework.ui.view.CustomDialog;
import com.android.baseline.widget.ProgressWheel;
import com.rd.buildeducationxzteacher.R;

/**
 * Description: 弹出加载工具类
 */

public class ProgressDialogUtil {

    private CustomDialog customDialog;
    private Context mContext;

    private ProgressWheel progressWheel;
    private TextView tipTextView;

    /**
     * Each instance owns one dialog, built on the first showProgress call.
     */
    public ProgressDialogUtil(Context context) {
        this.mContext = context;
    }

    /**
     * 提供中间转圈 + 信息提示文本  这么一个布局
     *
     * @param content   提示文本
     * @param backClose 是否能通过手机后退键取消该加载,并在消失时回调监听接口
     */
    public void showProgress(String content, boolean backClose, DialogInterface.OnDismissListener onDismissListener) {
        // The dismiss listener is attached only when the dialog is first built. Listeners passed
        // on later calls are ignored.
        if (customDialog == null) {
            customDialog = new CustomDialog(mContext)
                    .setContentView(R.layout.dialog_loading)
                    .setCancelable(backClose)
                    .setCanceledOnTouchOutside(false)
                    .create();
            customDialog.setOnDismissListener(onDismissListener);
        }
        // An existing dialog is shown again rather than rebuilt; one still showing is left open,
        // so its dismiss listener does not fire.
        // Cancelable is reapplied each time because the builder value is used only at creation.
        customDialog.getDialog().setCancelable(backClose);
        customDialog.show();
        progressWheel = (ProgressWheel) customDialog.findViewById(R.id.progressWheel);
        progressWheel.setVisibility(View.VISIBLE);

        tipTextView = (TextView) customDialog.findViewById(R.id.tipTextView);
        // Empty or null content falls back to the default loading text.
        if (!TextUtils.isEmpty(content)) {
            tipTextView.setText(content);
        } else {
            tipTextView.setText("数据加载中...");
        }
    }

    /**
     * 显示加载条，可以通过手机后退键取消
     *
     * @param onDismissListener 加载条消失时（手动调用hideProgress方法隐藏或手动点击手机后退键隐藏均触发）回调
     */
    public void showProgress(DialogInterface.OnDismissListener onDismissListener) {
        showProgress(mContext.getResources().getString(R.string.loading_text), true, onDismissListener);
    }

    /**
     * 显示加载条，可以通过手机后退键取消
     */
    public void showProgress() {
        showProgress(mContext.getResources().getString(R.string.loading_text), true, null);
    }


    /**
     * 显示加载条，可以通过手机后退键取消
     *
     * @param content 提示文本
     */
    public void showProgress(String content) {
        showProgress(content, true, null);
    }


    /**
     * 隐藏加载条
     */
    public void hideProgress() {
        try {
            if (customDialog != null) {
                // Dismiss only while showing, so repeated calls do nothing further. Any exception
                // here is logged and swallowed.
                if (customDialog.getDialog() != null && customDialog.getDialog().isShowing()) {
                    customDialog.dismiss();
                }
                if (progressWheel != null) {
                    progressWheel.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
