/*
 * Shows a dialog asking whether to change the cover; tapping ll_delete closes it and asks the host
 * activity to open its camera dialog, so the context passed in must be a ClassMomentsActivity or
 * NewGrowthRecordActivity for the tap to do anything.
 */
package com.rd.buildeducationxzteacher.ui.growthrecord.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ui.classmoments.activity.ClassMomentsActivity;
import com.rd.buildeducationxzteacher.ui.growthrecord.activity.NewGrowthRecordActivity;

/**
 * @描述 更换封面
 */
public class ChangeCoverDialog extends Dialog {

    private TextView mTvCancel;
    private TextView mTvConfim;
    private Context mContext;

    public ChangeCoverDialog(@NonNull Context context) {
        super(context, R.style.MyDialogStyle);
        setCanceledOnTouchOutside(true);
        mContext = context;
        initView();
    }

    public void initView() {
        setContentView(R.layout.dialog_change_cover_layout);
        findViewById(R.id.ll_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the host opens its camera dialog, so the two
                // never show together; any other host type just sees the dialog close.
                dismiss();
                if (mContext instanceof ClassMomentsActivity) {
                    ((ClassMomentsActivity) mContext).showCameraDialog(true);
                } else if (mContext instanceof NewGrowthRecordActivity) {
                    ((NewGrowthRecordActivity) mContext).showCameraDialog(true);
                }
            }
        });
    }
}
