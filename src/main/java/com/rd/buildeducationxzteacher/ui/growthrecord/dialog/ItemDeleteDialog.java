/*
 * Shows a small delete prompt in the app's dialog style that closes when touched outside. Tapping
 * the delete row dismisses the prompt and passes msgContent to the host activity's own
 * showDeleteDialog, picking the call by the activity's type. NewGrowthRecordActivity takes no
 * argument, and several hosts also get a leading 0.
 */
package com.rd.buildeducationxzteacher.ui.growthrecord.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ui.classmoments.activity.ClassMomentsActivity;
import com.rd.buildeducationxzteacher.ui.classmoments.activity.NewClassMomentsDetailActivity;
import com.rd.buildeducationxzteacher.ui.growthrecord.activity.HeightAndWeightActivity;
import com.rd.buildeducationxzteacher.ui.growthrecord.activity.NewGrowthRecordActivity;
import com.rd.buildeducationxzteacher.ui.growthrecord.activity.PhotoDetailActivity;
import com.rd.buildeducationxzteacher.ui.growthrecord.activity.SpecialMomentActivity;
import com.rd.buildeducationxzteacher.ui.growthrecord.activity.WordAndRecordActivity;
import com.rd.buildeducationxzteacher.ui.growthrecord.activity.WordAndRecordDetailActivity;
import com.rd.buildeducationxzteacher.ui.main.activity.MainManageActivity;

public class ItemDeleteDialog extends Dialog {

    private TextView mTvCancel;
    private TextView mTvConfim;
    private Context mContext;
    private String msgContent;

    /**
     * The layout is set in the constructor, so the dialog is ready to show right after creation;
     * the context is kept because the click handler dispatches on its runtime type.
     */
    public ItemDeleteDialog(@NonNull Context context) {
        super(context, R.style.MyDialogStyle);
        setCanceledOnTouchOutside(true);
        mContext = context;
        initView();
    }

    /**
     * Must be set before the delete row is tapped, since the handler passes on the value it holds
     * at that moment; if unset, null is passed.
     */
    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void initView() {
        setContentView(R.layout.dialog_build_delete_layout);
        findViewById(R.id.ll_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt closes first, then the matching host opens its own delete flow; a
                // context that is none of the listed activities gets only the dismiss.
                dismiss();
                // The checks run in order and the first match wins.
                if (mContext instanceof NewGrowthRecordActivity) {
                    ((NewGrowthRecordActivity) mContext).showDeleteDialog();
                }else if (mContext instanceof ClassMomentsActivity){
                    ((ClassMomentsActivity)mContext).showDeleteDialog(0,msgContent);
                }else if (mContext instanceof WordAndRecordDetailActivity){
                    ((WordAndRecordDetailActivity)mContext).showDeleteDialog(msgContent);
                }else if (mContext instanceof WordAndRecordActivity){
                    ((WordAndRecordActivity)mContext).showDeleteDialog(msgContent);
                }else if (mContext instanceof HeightAndWeightActivity){
                    ((HeightAndWeightActivity)mContext).showDeleteDialog(msgContent);
                }else if (mContext instanceof SpecialMomentActivity){
                    ((SpecialMomentActivity)mContext).showDeleteDialog(msgContent);
                }else if (mContext instanceof NewClassMomentsDetailActivity){
                    ((NewClassMomentsDetailActivity)mContext).showDeleteDialog(0,msgContent);
                }else if (mContext instanceof PhotoDetailActivity){
                    ((PhotoDetailActivity)mContext).showDeleteDialog(0,msgContent);
                }
                else if (mContext instanceof MainManageActivity){
                    ((MainManageActivity)mContext).showDeleteDialog(0,msgContent);
                }
            }
        });
    }
}
