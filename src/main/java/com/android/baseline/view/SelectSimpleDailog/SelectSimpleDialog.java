/*
 * Bottom popup dialog that lets the user pick one string from a list and reports the chosen index.
 * Callers fill it through setTitle, setData and then setCurrentItem, which must come after setData
 * because the view looks the item up in the list it stored. The embedded SelectSimpleView pushes
 * each wheel selection into mPosition through its callback. The finish button hands that index to
 * the registered listener and closes the dialog, while cancel only closes it.
 */
package com.android.baseline.view.SelectSimpleDailog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.baseline.R;
import com.android.baseline.framework.ui.view.PopupBottomCancelBase;

import java.util.List;

/**
 * 单项选择弹窗
 */
public class SelectSimpleDialog extends PopupBottomCancelBase {
    private TextView tvCancel;
    private TextView tvFinish;
    private TextView tvDialogTitle;
    private PopupSelectSimpleDialogListener popupSelectSimpleDialogListener;
    private SelectSimpleView selectSimpleView;
    /**
     * Last position reported by the picker's callback; it stays 0 until that callback fires, so
     * finishing before then reports index 0.
     */
    private int mPosition = 0;

    public SelectSimpleDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_select_simple_view_dialog;
    }

    /**
     * Looks up the title, both buttons and the picker by id in the dialog's content, so the layout
     * from getLayoutId must contain all four ids.
     */
    private void initView() {
        tvCancel = findViewById(R.id.tv_cancel);
        tvFinish = findViewById(R.id.tv_finish);
        tvDialogTitle = findViewById(R.id.tv_dialog_title);
        selectSimpleView = findViewById(R.id.select_simple_view);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        selectSimpleView.setSelectSimpleCallBack(new SelectSimpleCallBack() {
            @Override
            public void onResult(int position) {
                mPosition = position;
            }
        });

        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveCommit();
            }
        });
    }

    public void setTitle(String title)
    {
        tvDialogTitle.setText(title);
    }

    public void setCurrentItem(String currentItem)
    {
        selectSimpleView.setCurrentItem(currentItem);
    }

    public void setData(List<String> mDatas) {
        selectSimpleView.setData(mDatas);
    }

    /**
     * Notifies the listener, if one is set, with the recorded index, then dismisses in every case,
     * so a missing listener still closes the dialog.
     */
    public void saveCommit() {
        if (popupSelectSimpleDialogListener != null) {
            popupSelectSimpleDialogListener.saveResultListener(mPosition);
        }
        dismiss();
    }

    public void setPopupSeletSimpleDialogListener(PopupSelectSimpleDialogListener popupSelectSimpleDialogListener) {
        this.popupSelectSimpleDialogListener = popupSelectSimpleDialogListener;

    }
    /**
     * Receives the committed index into the list last passed to setData.
     */
    public interface PopupSelectSimpleDialogListener {
        void saveResultListener(int position);
    }
}
