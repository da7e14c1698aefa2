/*
 * Bottom popup dialog for choosing a year, month and day and returning the choice in two text
 * forms. The embedded SelectYearMonthDateView tracks the wheels. On finish, saveCommit asks it to
 * emit the current selection through the callback registered in initView, which builds a
 * dash-separated value and a title using 年, 月 and 日. Both strings go to the listener before the
 * dialog closes, while cancel closes without notifying. setDate moves the wheels to a yyyy-MM-dd
 * string before display.
 */
package com.android.baseline.view.SelectYearMonthDateDialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.baseline.R;
import com.android.baseline.framework.ui.view.PopupBottomCancelBase;

public class SelectYearMonthDateDialog extends PopupBottomCancelBase {
    private SelectYearMonthDateView sdvDate;
    private TextView tvFinish;
    private TextView tvCancel;
    private PopupSeletYearMonthDatesDialogListener popupSeletYearMonthDatesDialogListener;
    private TextView tvDialogTitle;
    /**
     * Dash form of the selection, built only by the date callback; null until that callback first
     * fires.
     */
    private String seletNum;
    /**
     * Display form with 年, 月 and 日 suffixes, filled together with seletNum.
     */
    private String seletNumTitle;
    public SelectYearMonthDateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_select_year_month_dates_view_dialog;
    }

    private void initView()
    {
        tvCancel = findViewById(R.id.tv_cancel);
        tvFinish = findViewById(R.id.tv_finish);
        tvDialogTitle = findViewById(R.id.tv_dialog_title);
        sdvDate = findViewById(R.id.select_year_month_dates_view);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        sdvDate.setSelectYearMonthDateCallBack(new SelectYearMonthDateCallBack() {
            @Override
            public void onResult(String year, String month, String day) {
                // The parts are unpadded decimal strings, so month 3 and day 5 end in "-3-5" here
                // and "3月5日" in the title.
                seletNum =  year+"-"+month+"-"+day;
                seletNumTitle = year+"年"+month+"月"+day+"日";
            }
        });

        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveCommit();
            }
        });
    }

    public void setDate(String date) {
        sdvDate.setDate(date);
    }


    /**
     * Without a listener nothing is read; the dialog is dismissed either way.
     */
    public void saveCommit() {
        if (popupSeletYearMonthDatesDialogListener != null) {
            // fills seletNum and seletNumTitle through the date callback
            sdvDate.getSelectedYearMonthDate();
            popupSeletYearMonthDatesDialogListener.SaveResultListener(seletNum, seletNumTitle);
        }
        dismiss();
    }

    public void setPopupSeletYearMonthDatesDialogListener(PopupSeletYearMonthDatesDialogListener popupSeletYearMonthDatesDialogListener) {
        this.popupSeletYearMonthDatesDialogListener = popupSeletYearMonthDatesDialogListener;

    }
    /**
     * num is the dash form and numTitle the 年月日 form of the same selection.
     */
    public interface PopupSeletYearMonthDatesDialogListener {
        void SaveResultListener(String num, String numTitle);
    }
}
