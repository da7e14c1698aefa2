/*
 * Shows a full-screen loading overlay whose frame animation runs only while the dialog is on
 * screen, and which a touch outside does not close. The constructor applies the style, then
 * builder inflates the layout, keeps the tip text and the animation, and sizes the content to the
 * display. showDialog starts the animation and dismiss stops it. builder must run before
 * showDialog, dismiss or updateText, since those use the views and the drawable it sets.
 */
package com.android.baseline.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseline.R;

public class LoadingDialog extends Dialog {
    /**
     * Must be an Activity by the time builder runs, because both size helpers cast it.
     */
    private Context context;
    private TextView textView;
    private AnimationDrawable animationDrawable;
    private ImageView ivLoading;

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialogStyle);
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
    public LoadingDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading_full, null);
        textView = view.findViewById(R.id.tipTextView);
        ivLoading = view.findViewById(R.id.iv_loading);
        ivLoading.setImageResource(R.drawable.frame_animation);
        // The frame animation resource must inflate to an AnimationDrawable, or this cast throws
        // ClassCastException.
        animationDrawable = (AnimationDrawable) ivLoading.getDrawable();
        //设置为全屏大小
        setContentView(view, new ViewGroup.LayoutParams(getWindowsWidth((Activity) context), getWindowsHeight((Activity) context)));
        return this;
    }

    public LoadingDialog setTitle(String title) {
        return this;
    }

    public void updateText(String title) {
        textView.setText(title);
    }

    /**
     * 显示
     */
    public void showDialog() {
        // Dismissing first also stops a running animation, so the start below always follows a
        // stop.
        if (isShowing()) {
            dismiss();
        }
        super.show();
        animationDrawable.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops the frame animation so it does not keep running once the dialog is hidden.
        animationDrawable.stop();
    }

    /**
     * 获取屏幕宽度
     */
    public static final int getWindowsWidth(Activity context) {
        // getMetrics fills this empty DisplayMetrics in place; the height helper below does the
        // same and reads heightPixels instead.
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * 获取屏幕高度
     */
    public static final int getWindowsHeight(Activity context) {
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }
}
