/*
 * A bottom popup that hosts a RangeCalendarView and passes the chosen date range to a listener
 * only when the Complete button is pressed. The calendar view reports every selection change
 * through OnDateSelected, and the dialog keeps only the latest pair in mStartDate and mEndDate.
 * The close icon dismisses without reporting. The optional limitSpace from the constructor and the
 * three setters are handed straight to the calendar view.
 */
package com.android.baseline.view.RangeCalendar;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.android.baseline.R;
import com.android.baseline.framework.ui.view.PopupBottomCancelBase;

public class RangeCalendarDialog extends PopupBottomCancelBase {

    private RangeCalendarView rangeCalendarView;

    private ImageView ivDismiss;

    private Button btnComplete;

    /**
     * An empty string means no date was chosen yet. Both values are overwritten on every report
     * from the calendar view.
     */
    private String mStartDate = "", mEndDate = "";

    private OnRangeCalendarListener onRangeCalendarListener;

    public boolean isLeaveRequest = false;
    private boolean isBeforeDate = false;
    /**
     * -1 unless the three-argument constructor sets it. It is copied into the calendar view once
     * in initView, so assigning it later does not reach the view.
     */
    public int limitSpace = -1;
    private boolean isDateLimitBeforeDay = false;

    public RangeCalendarDialog(@NonNull Context context, int themeResId) {

        super(context, themeResId);
        initView();
    }

    public RangeCalendarDialog(@NonNull Context context, int themeResId,int limitSpace) {
        super(context, themeResId);
        // Must be set before initView, which copies it into the calendar view.
        this.limitSpace = limitSpace;
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_range_calendar_dialog;
    }

    private void initView() {
        ivDismiss = findViewById(R.id.iv_dismiss);
        btnComplete = findViewById(R.id.btn_complete);
        rangeCalendarView = findViewById(R.id.rangeCalendarView);
        rangeCalendarView.limitSpace = limitSpace;

        ivDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without calling the listener, even if a range has been chosen.
                dismiss();
            }
        });

        btnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the checks. If no start date was chosen, it closes
                // without reporting anything.
                dismiss();
                if (!mStartDate.equals("") && !mEndDate.equals("")) {
                    if (onRangeCalendarListener != null) {
                        onRangeCalendarListener.onRangeSelected(mStartDate, mEndDate);
                    }
                } else if (!mStartDate.equals("") && mEndDate.equals("")) {
                    // Only a start date chosen becomes a one-day range, reported as (start,
                    // start). mEndDate keeps that value afterwards.
                    mEndDate = mStartDate;
                    if (onRangeCalendarListener != null) {
                        onRangeCalendarListener.onRangeSelected(mStartDate, mEndDate);
                    }
                }
            }
        });



        // The view may report several times before Complete is pressed; only the last pair is
        // kept.
        rangeCalendarView.setOnDateSelected(new RangeCalendarView.OnDateSelected() {
            @Override
            public void selected(String startDate, String endDate) {
                mStartDate = startDate;
                mEndDate = endDate;
            }
        });
    }

    public void setLeaveRequest(boolean leaveRequest) {
        // The setters pass their flags directly to the calendar view and do not change this
        // dialog's own fields.
        rangeCalendarView.setLeaveRequest(leaveRequest);
    }

    public void setBeforeDate(boolean beforeDate) {
        rangeCalendarView.setBeforeDate(beforeDate);
    }

    public void setDateLimitBeforeDay(boolean dateLimitBeforeDay) {
        rangeCalendarView.setDateLimitBeforeDay(dateLimitBeforeDay);
    }

    public interface OnRangeCalendarListener {

        void onRangeSelected(String start, String end);
    }

    public void setOnRangeCalendarListener(OnRangeCalendarListener onRangeCalendarListener) {
        this.onRangeCalendarListener = onRangeCalendarListener;
    }
}
