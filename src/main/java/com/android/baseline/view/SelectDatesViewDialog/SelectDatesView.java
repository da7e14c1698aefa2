/*
 * Two looping 0–9 wheels form a number from a tens digit and a ones digit. Each wheel's selection
 * listener keeps a string for its digit. getAMSelectTime joins the two strings and pushes the
 * result synchronously to the registered callback. Only the constructor taking an AttributeSet
 * inflates the layout and sets up the wheels.
 */
package com.android.baseline.view.SelectDatesViewDialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.android.baseline.R;

import org.jaaksi.pickerview.adapter.NumericWheelAdapter;
import org.jaaksi.pickerview.widget.BasePickerView;
import org.jaaksi.pickerview.widget.PickerView;

/**
 * @des 数字选择控件
 */
public class SelectDatesView extends LinearLayout {


    PickerView pvTens;
    PickerView pvSingle;

    /**
     * Empty rather than "0", so a zero tens digit adds no leading zero.
     */
    private String sTens = "";
    /**
     * Starts at "0", so an untouched picker yields "0".
     */
    private String sSingle = "0";

    //自定义控件需要
    private Context context;
    protected LayoutInflater layoutInflater;

    private SelectDatesCallBack selectDatesCallBack;

    public SelectDatesView(Context context) {
        super(context);
    }

    public SelectDatesView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, null);
    }

    public SelectDatesView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init(Context ctxt, AttributeSet attrs) {
        context = ctxt;
        layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.layout_select_dates_view, this);
        initPickerView();
    }

    private void initPickerView() {
        pvTens = findViewById(R.id.pv_date_tens);
        pvSingle = findViewById(R.id.pv_date_single);

        pvTens.setDrawIndicator(false);
        pvSingle.setDrawIndicator(false);

        pvTens.setIsCirculation(true);
        pvSingle.setIsCirculation(true);

        // Both wheels list 0 to 9, so the selected position equals the digit.
        pvTens.setAdapter(new NumericWheelAdapter(0, 9));
        pvSingle.setAdapter(new NumericWheelAdapter(0, 9));


        pvTens.setOnSelectedListener(new BasePickerView.OnSelectedListener() {
            @Override
            public void onSelected(BasePickerView pickerView, int position) {
                // Example: tens 0 and ones 5 give "5"; tens 3 and ones 0 give "30".
                sTens = (position == 0) ? "" : String.valueOf(position);
            }
        });
        pvSingle.setOnSelectedListener(new BasePickerView.OnSelectedListener() {
            @Override
            public void onSelected(BasePickerView pickerView, int position) {
                sSingle = (position == 0) ? "0" : String.valueOf(position);
            }
        });
    }


    public void setSelectDatesCallBack(SelectDatesCallBack selectDatesCallBack) {
        this.selectDatesCallBack = selectDatesCallBack;
    }

    /**
     * Reports the current digits through the callback instead of returning them, and does nothing
     * if no callback is set. With both wheels untouched the result is "0".
     */
    public void getAMSelectTime() {
        if (selectDatesCallBack != null) {
            selectDatesCallBack.onResult((sTens == null ? "" : sTens) + (sSingle == null ? "" : sSingle));
        }
    }
}
