/*
 * Puts a pickerview library picker inside a dialog anchored to the bottom of the screen, under a
 * custom header with cancel, title and confirm views. onCreate must run first: it inflates the
 * header layout, adds the picker's view, wires the buttons and builds the dialog that showDialog,
 * onClick and onCancel all use. Clicks are ignored while the picker reports it cannot select. On
 * confirm, an optional listener can keep the dialog open before the picker's own confirm runs.
 */
package com.rd.buildeducationxzteacher.ui.center.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import com.rd.buildeducationxzteacher.R;

import org.jaaksi.pickerview.dialog.IPickerDialog;
import org.jaaksi.pickerview.dialog.OnPickerChooseListener;
import org.jaaksi.pickerview.picker.BasePicker;

public class PickerDialog implements IPickerDialog, View.OnClickListener{

    /**
     * Being static, a change here applies to every dialog built later in the process. It is read
     * only when onCreate builds the dialog.
     */
    public static boolean sDefaultCanceledOnTouchOutside = true;

    private Dialog dialog;
    private BasePicker picker;
    /**
     * Optional; when it is null, confirm always dismisses the dialog and cancel only dismisses.
     */
    protected OnPickerChooseListener mOnPickerChooseListener;


    private TextView mBtnCancel;
    private TextView mBtnConfirm;
    private TextView mTvTitle;


    /**
     * 设置确定/取消监听器。用于DIY顶部确定/取消布局的监听。
     */
    public void setOnPickerChooseListener(OnPickerChooseListener listener) {
        mOnPickerChooseListener = listener;
    }


    public Dialog getDialog() {
        return dialog;
    }

    /**
     * 使用弹出框模式
     *
     * @param picker 需要添加到Dialog的picker
     */
    @Override
    public void onCreate(final BasePicker picker) {
        this.picker = picker;
        LinearLayout view = picker.view();
        Context context = view.getContext();

        LinearLayout dialogView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_pickerview_custom, null);

        mBtnCancel = (TextView) dialogView.findViewById(R.id.btn_cancel);
        mBtnConfirm = (TextView) dialogView.findViewById(R.id.btn_confirm);
        mTvTitle = (TextView) dialogView.findViewById(R.id.tv_title);

        mBtnCancel.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);

        // Index 2 puts the picker after the first two children of the inflated layout. The layout
        // must already have at least two children, or addView throws an IndexOutOfBoundsException.
        dialogView.addView(view, 2);
        dialog = new Dialog(context, R.style.dialog_pickerview) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // This runs when the dialog is first created during show, so the outer dialog
                // field is already assigned by then.
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setWindowAnimations(R.style.picker_dialog_anim);
                    // Full screen width, height of the content, anchored to the bottom.
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                            .WRAP_CONTENT);
                    window.setGravity(Gravity.BOTTOM);
                }
            }
        };
        dialog.setCanceledOnTouchOutside(sDefaultCanceledOnTouchOutside);
        dialog.setContentView(dialogView);
    }


    @Override
    public void showDialog() {
        dialog.show();
    }


    @CallSuper
    @Override
    public void onClick(View v) {
        // Both buttons are ignored while canSelected is false.
        if (!picker.canSelected()) {
            return;
        }
        if (v == getBtnConfirm()) {
            // If a listener's onConfirm returns false, the dialog stays open and picker.onConfirm
            // is skipped. With no listener, the dialog always closes and confirms.
            if (mOnPickerChooseListener == null || mOnPickerChooseListener.onConfirm()) {
                dialog.dismiss();
                picker.onConfirm();
            }
        } else if (v == getBtnCancel()) {
            // Cancel closes the dialog before the listener is told, and the listener cannot keep
            // it open.
            onCancel();
            if (mOnPickerChooseListener != null)
                mOnPickerChooseListener.onCancel();
        }
    }


    /**
     * 基于{@link PickerDialog}，获得取消按钮，如设置文字，背景等
     */
    public View getBtnCancel() {
        return mBtnCancel;
    }

    public View getBtnConfirm() {
        return mBtnConfirm;
    }

    /**
     * 基于{@link PickerDialog}，获得中间标题按钮，如设置文字，背景，点击事件等
     */
    public TextView getTitleView() {
        return mTvTitle;
    }


    /**
     * The cancel branch of onClick calls this, so overriding it changes how cancel closes the
     * dialog.
     */
    public void onCancel() {
        dialog.dismiss();
    }
}
