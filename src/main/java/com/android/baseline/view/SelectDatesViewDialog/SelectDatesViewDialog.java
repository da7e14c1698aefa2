/*
 * Bottom popup that wraps the two-wheel number picker with cancel and finish buttons. The dialog
 * registers itself as the picker's callback and captures the digit string into seletNum. On finish
 * it asks the picker to report, then forwards that value to its own listener before closing.
 */
package com.android.baseline.view.SelectDatesViewDialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.baseline.R;
import com.android.baseline.framework.ui.view.PopupBottomCancelBase;

/**
 * @des 数字选择弹窗
 */
public class SelectDatesViewDialog extends PopupBottomCancelBase {

    private TextView tvCancel;
    private TextView tvFinish;
    private TextView tvDialogTitle;
    private SelectDatesView sdvDate;
    /**
     * Filled only when the picker reports, which happens inside saveCommit.
     */
    private String seletNum;

    private PopupSeletDatesDialogListener popupSeletDatesDialogListener;


    public SelectDatesViewDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_select_dates_view_dialog;
    }

    private void initView() {
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvFinish = (TextView) findViewById(R.id.tv_finish);
        tvDialogTitle = (TextView) findViewById(R.id.tv_dialog_title);
        sdvDate = (SelectDatesView) findViewById(R.id.select_dates_view);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sdvDate.setSelectDatesCallBack(new SelectDatesCallBack() {
            @Override
            public void onResult(String result) {
                seletNum = result;
            }
        });
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCommit();
            }
        });
    }

    public void saveCommit() {
        if (popupSeletDatesDialogListener != null) {
            // Must run before the next line. It sets seletNum synchronously through the callback
            // registered in initView; without it the listener would get null or a stale value.
            sdvDate.getAMSelectTime();
            popupSeletDatesDialogListener.SaveResultListener(seletNum);
        }
        // Closes whether or not a listener is set; without a listener the picker is never read.
        dismiss();
    }

    public void setPopupSeletDatesDialogListener(PopupSeletDatesDialogListener popupSeletDatesDialogListener) {
        this.popupSeletDatesDialogListener = popupSeletDatesDialogListener;
    }

    public interface PopupSeletDatesDialogListener {
        void SaveResultListener(String result);
    }
}
