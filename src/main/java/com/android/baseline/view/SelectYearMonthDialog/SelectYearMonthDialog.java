/*
 * Bottom popup that wraps a year-month picker view and reports the picked month to a listener.
 * Cancel only dismisses. Finish runs saveCommit. saveCommit asks the view to push its current
 * selection through the callback set in initView. That callback fills seletNum and seletNumTitle,
 * and only then does the listener receive both strings and the dialog close.
 */
package com.android.baseline.view.SelectYearMonthDialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.baseline.R;
import com.android.baseline.framework.ui.view.PopupBottomCancelBase;

public class SelectYearMonthDialog extends PopupBottomCancelBase {

    private TextView tvCancel, tvFinish, tvDialogTitle;
    private SelectYearMonthView sdvDate;

    private PopupSeletYearMonthDialogListener popupSeletYearMonthDialogListener;

    /**
     * A "yyyy-MM"-style value and a 年/月 display title. Both stay null until the view's callback
     * fires during saveCommit.
     */
    private String seletNum, seletNumTitle;

    public SelectYearMonthDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_select_year_month_view_dialog;
    }

    private void initView() {
        tvCancel = findViewById(R.id.tv_cancel);
        tvFinish = findViewById(R.id.tv_finish);
        tvDialogTitle = findViewById(R.id.tv_dialog_title);
        sdvDate = findViewById(R.id.select_year_month_view);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // This callback runs only when saveCommit asks the view for its selection. It fills both
        // fields at that moment.
        sdvDate.setSelectYearMonthCallBack(new SelectYearMonthCallBack() {
            @Override
            public void onResult(String sYear, String sMonth) {
                // For example, year 2024 with month "03" gives "2024-03" and "2024年03月".
                seletNum = sYear + "-" + sMonth;
                seletNumTitle = sYear + "年" + sMonth + "月";
            }
        });

        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCommit();
            }
        });
    }

    /**
     * Takes a "yyyy-MM" string and moves the wheels to that year and month.
     */
    public void setMonth(String month){
        sdvDate.setMonth(month);
    }

    public void saveCommit() {
        if (popupSeletYearMonthDialogListener != null) {
            // Must run before the listener call, because it fills seletNum and seletNumTitle
            // through the callback set in initView.
            sdvDate.getSelectedYearMonthDate();
            popupSeletYearMonthDialogListener.SaveResultListener(seletNum,seletNumTitle);
        }
        // Dismisses whether or not a listener is set.
        dismiss();
    }

    public void setPopupSeletYearMonthDialogListener(PopupSeletYearMonthDialogListener popupSeletYearMonthDialogListener) {
        this.popupSeletYearMonthDialogListener = popupSeletYearMonthDialogListener;
    }

    public interface PopupSeletYearMonthDialogListener{
        void SaveResultListener(String seletNum,String seletNumTitle);
    }
}
