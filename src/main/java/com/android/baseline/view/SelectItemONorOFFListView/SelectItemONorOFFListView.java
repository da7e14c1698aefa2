/*
 * Grid of selectable labels that works in single-select or multi-select mode and can include a
 * custom-entry item. Configure it with the chained setters, then call start, which builds the
 * GridLayoutManager with the current column count and attaches the adapter; calling setColumn
 * after start has no effect. The adapter reports taps back through onItemClick, which changes the
 * checked flags on the shared DataDictInfo objects, refreshes the grid and calls the matching
 * callback. Only the constructor taking an AttributeSet inflates the layout.
 */
package com.android.baseline.view.SelectItemONorOFFListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.R;
import com.android.baseline.framework.listener.OnItemCallBackListener;
import com.android.baseline.framework.model.DataDictInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 单选或多选列表
 */
public class SelectItemONorOFFListView extends LinearLayout implements OnItemCallBackListener {
    //自定义控件需要
    private Context context;
    private LayoutInflater layoutInflater;

    private RecyclerView recyclerView;
    /**
     * Passed to the adapter by reference, so it is only ever cleared and refilled, never replaced.
     */
    private List<DataDictInfo> infoList = new ArrayList<>();
    private SelectDataSingleCallBack selectDataSingleCallBack;
    private SelectDataMultipleCallBack selectDataMultipleCallBack;
    private SelectDataCustomCallBack selectDataCustomCallBack;
    private SelectItemOnorOFFListAdapter selectItemOnorOFFListAdapter;
    private boolean isMultiple = false;//是否多选
    private int spanCount = 4;

    public SelectItemONorOFFListView(Context context) {
        super(context);
    }

    public SelectItemONorOFFListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SelectItemONorOFFListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SelectItemONorOFFListView setColumn(int spanCount) {
        // Zero becomes one column, since a grid needs at least one span.
        this.spanCount = spanCount == 0 ? 1 : spanCount;
        return this;
    }

    public SelectItemONorOFFListView setListData(List<DataDictInfo> infoList) {
        // Null input leaves the current items as they are. Before start there is no adapter, so
        // the data is only stored and appears once start runs.
        if (infoList != null) {
            this.infoList.clear();
            this.infoList.addAll(infoList);
            if (selectItemOnorOFFListAdapter != null) {
                selectItemOnorOFFListAdapter.notifyDataSetChanged();
            }
        }
        return this;
    }
    public SelectItemONorOFFListView setDataSingleCallBack(SelectDataSingleCallBack selectDataSingleCallBack) {
        this.selectDataSingleCallBack = selectDataSingleCallBack;
        return this;
    }

    public SelectItemONorOFFListView setDataMultipleCallBack(SelectDataMultipleCallBack selectDataMultipleCallBack) {
        this.selectDataMultipleCallBack = selectDataMultipleCallBack;
        return this;
    }

    public SelectItemONorOFFListView setDataCustomCallBack(SelectDataCustomCallBack selectDataCustomCallBack) {
        this.selectDataCustomCallBack = selectDataCustomCallBack;
        return this;
    }
    public SelectItemONorOFFListView setMultiple(boolean multiple) {
        isMultiple = multiple;
        return this;
    }

    private void init(Context ctxt, AttributeSet attrs) {
        context = ctxt;
        layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.layout_select_item_on_or_off_list_view, this);

        recyclerView = findViewById(R.id.rv_select_item_on_or_off);
    }

    public void start() {
        initRecyclerView();
    }

    private void initRecyclerView() {
        // spanCount is read here, so setColumn must be called before start.
        GridLayoutManager manager = new GridLayoutManager(context, spanCount);
        recyclerView.setLayoutManager(manager);
        selectItemOnorOFFListAdapter = new SelectItemOnorOFFListAdapter(context, infoList, R.layout.item_select_item_on_or_off_list_layout);
        // The view receives item taps through OnItemCallBackListener.
        selectItemOnorOFFListAdapter.setItemCallBackListener(this);
        recyclerView.setAdapter(selectItemOnorOFFListAdapter);
    }

    @Override
    public void onItemClick(View view, int pos) {
        if (view == null) {
            return;
        }
        if (view.getId() == R.id.item_select_relation_rl) {
            try {
                // The adapter sets each tapped view's tag to the item's label text. An item whose
                // label is exactly 自定义 goes to the custom callback instead of changing the
                // selection.
                if (view.getTag() != null && view.getTag().equals("自定义")) {
                    customAdd(pos);
                } else {
                    selectedItemToBack(pos);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*
    自定义添加
    */
    private void customAdd(int pos) {
        if (selectDataCustomCallBack != null) {
            selectDataCustomCallBack.onResult(pos);
        }
    }
    /**
     * 单选
     * 多选
     */
    private void selectedItemToBack(int pos) {
        if (!isMultiple) {
            for (int i = 0; i < infoList.size(); i++) {
                if (i == pos) {
                    // Tapping the item that is already checked returns without refreshing or
                    // calling back.
                    if (infoList.get(i).isChecked()){
                        return;
                    }
                    // Example: with items A (checked) and B, tapping B sets A false and B true,
                    // refreshes the grid and passes B to the single callback.
                    infoList.get(i).setChecked(true);
                } else {
                    infoList.get(i).setChecked(false);
                }
            }
            selectItemOnorOFFListAdapter.notifyDataSetChanged();
            if (selectDataSingleCallBack != null) {
                selectDataSingleCallBack.onResult(infoList.get(pos));
            }
        } else {
            // Multi mode toggles only the tapped item and leaves the others alone.
            for (int i = 0; i < infoList.size(); i++) {
                if (i == pos) {
                    if (infoList.get(i).isChecked()) {
                        infoList.get(i).setChecked(false);
                    } else {
                        infoList.get(i).setChecked(true);
                    }
                }
            }
            selectItemOnorOFFListAdapter.notifyDataSetChanged();
            if (selectDataMultipleCallBack != null) {
                // Rebuilt on every tap in list order, so it holds exactly the checked items,
                // possibly none. Example: with A and C checked, tapping C passes [A].
                List<DataDictInfo> selectInfoList = new ArrayList<>();
                for (DataDictInfo info : infoList) {
                    if (info.isChecked()) {
                        selectInfoList.add(info);
                    }
                }
                selectDataMultipleCallBack.onResult(selectInfoList);
            }
        }
    }

    /**
     * 获取全部数据
     */
    public List<DataDictInfo> getListData() {
        // Returns the internal list itself, so changes made to its items appear after refreshView.
        return infoList;
    }

    public void refreshView() {
        if (selectItemOnorOFFListAdapter != null) {
            selectItemOnorOFFListAdapter.notifyDataSetChanged();

        }
    }

}
