/*
 * Shows a cancellable bottom popup that lists class names in a vertical RecyclerView and reports
 * the tapped row. The dialog owns one list, notifyScopeNameList, and the inner adapter reads it
 * directly. updateDataSource replaces that list's contents in place and refreshes, so the adapter
 * never needs a new list. A tap dismisses the dialog, then passes the row text and position to the
 * registered listener.
 */
package com.android.baseline.view.SelectClass;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.R;
import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.framework.ui.view.PopupBottomCancelBase;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 选择班级 - 底部弹出列表
 */
public class ClassSelectDialog extends PopupBottomCancelBase {

    private Context context;
    private RecyclerView rvClass;
    private DidSelectRowAtPositionListener didSelectRowAtPositionListener;
    /**
     * Shared with the adapter by reference. Keep the same instance, because swapping it would
     * leave the adapter showing the old list.
     */
    private List<String> notifyScopeNameList = new ArrayList<>();
    private ClassSelectAdapter classSelectAdapter;

    public ClassSelectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        setCancelable(true);//设置点击弹窗时键返回键会返回
        setCanceledOnTouchOutside(true);//设置点击弹窗外部消失
        // initView calls findViewById for rv_class, so it runs only after the superclass
        // constructor has finished.
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_class_select_dialog;
    }

    private void initView() {
        rvClass = findViewById(R.id.rv_class);
        setAdapter();
    }

    private void setAdapter() {
        // The constructor reaches this first, so the adapter is built once here; any later call
        // only refreshes it.
        if (classSelectAdapter == null) {
            classSelectAdapter = new ClassSelectAdapter(context, notifyScopeNameList, R.layout.layout_class_select);
            rvClass.setLayoutManager(new LinearLayoutManager(context));
            rvClass.setAdapter(classSelectAdapter);
        }else{
            classSelectAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Declared as an inner class so it can read the dialog's list and listener and call dismiss.
     */
    class ClassSelectAdapter extends CommonAdapter<String> {

        private Context mContext;

        public ClassSelectAdapter(Context context, List<String> list, int layoutId) {
            super(context, list, layoutId);
            mContext = context;
        }


        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            super.onBindViewHolder(holder, position);
            try {
                final String artICle = getItem(position);
                // The text comes from the shared list at this position. An exception thrown while
                // binding is printed, and the row is left as it was.
                holder.setText(R.id.tv_class_name, notifyScopeNameList.get(position));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismiss runs before the callback, so the listener sees the dialog
                        // already closing. position is the value captured when the row was bound.
                        dismiss();
                        if (didSelectRowAtPositionListener != null) {
                            didSelectRowAtPositionListener.onCellClick(notifyScopeNameList.get(position), position);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }


    public void updateDataSource(List<String> dateList) {
        // Clears and refills the shared list instead of reassigning it, so the adapter sees the
        // new rows; the adapter already exists because the constructor creates it. Example:
        // passing [A, B] after [X] shows two rows, A and B.
        notifyScopeNameList.clear();
        notifyScopeNameList.addAll(dateList);
        classSelectAdapter.notifyDataSetChanged();
    }

    public void setData() {
    }

    public void setCurrentPosition(int position) {
    }


    public void setDidSelectRowAtPositionListener(DidSelectRowAtPositionListener didSelectRowAtPositionListener) {
        this.didSelectRowAtPositionListener = didSelectRowAtPositionListener;
    }


    /**
     * Receives the selected class name and its row index.
     */
    public interface DidSelectRowAtPositionListener {
        void onCellClick(String data, int pos);
    }

}
