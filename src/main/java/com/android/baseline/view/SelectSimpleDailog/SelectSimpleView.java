/*
 * Compound view wrapping a single wheel picker over a list of strings. The two-argument
 * constructor inflates the layout and sets up the wheel, hiding its indicator and forwarding every
 * selected position to the registered SelectSimpleCallBack. setData installs the list as the
 * wheel's adapter and keeps a reference so that setCurrentItem can map a string back to its index.
 */
package com.android.baseline.view.SelectSimpleDailog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.android.baseline.R;

import java.util.List;

import org.jaaksi.pickerview.adapter.ArrayWheelAdapter;
import org.jaaksi.pickerview.widget.BasePickerView;
import org.jaaksi.pickerview.widget.PickerView;

public class SelectSimpleView extends LinearLayout {
    private PickerView pvSimpleView;
    private Context context;
    private LayoutInflater layoutInflater;
    private int mPosition = 0;
    /**
     * List last passed to setData; setCurrentItem searches it, so setData must be called first.
     */
    private List<String> dataList;

    private SelectSimpleCallBack selectSimpleCallBack;

    public SelectSimpleView(Context context) {
        super(context);
    }

    /**
     * Constructor that layout inflation uses for views declared in XML, and the only one here that
     * calls init; it passes null rather than attrs.
     */
    public SelectSimpleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, null);
    }

    public SelectSimpleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.layout_select_simple_view, this);
        initPickerView();
    }

    private void initPickerView()
    {
        pvSimpleView =  findViewById(R.id.pickerView);
        pvSimpleView.setDrawIndicator(false);
        pvSimpleView.setOnSelectedListener(new BasePickerView.OnSelectedListener() {
            @Override
            public void onSelected(BasePickerView view, int position) {
                // A selection made before a callback is registered is dropped, not queued.
                if (selectSimpleCallBack!=null) {
                    selectSimpleCallBack.onResult(position);
                }
            }
        });
    }

    public void setData(List<String> mDatas)
    {
        dataList =  mDatas;
        pvSimpleView.setAdapter(new ArrayWheelAdapter<>(mDatas));
    }

    /**
     * Scans the whole list and keeps the last index whose entry equals currentItem; if nothing
     * matches, the wheel goes to position 0. For ["A","B","A"] and "A" the loop sets 0, then 2, so
     * position 2 is selected.
     */
    public void setCurrentItem(String currentItem)
    {
        int position = 0;
        for (int i = 0; i <dataList.size() ; i++) {
            if (currentItem.equals(dataList.get(i))) {
                position = i;
            }
        }
        pvSimpleView.setSelectedPosition(position);
    }

    public void setSelectSimpleCallBack(SelectSimpleCallBack selectSimpleCallBack) {
        this.selectSimpleCallBack = selectSimpleCallBack;
    }
}
