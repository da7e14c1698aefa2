/*
 * Shows a full-size vertical list of menu entries inflated from a layout and filled through
 * setData, and hides itself when an entry or the surrounding content area is tapped. Each
 * constructor sets vertical orientation and stores the context before initView, because initView
 * inflates with that context and builds the adapter over an empty list. An entry tap hides the
 * view first and then reports the bound row position to the listener, if one is set.
 */
package com.android.baseline.widget.topview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.R;
import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class CommonMenuView extends LinearLayout {

    private Context context;

    private RecyclerView rvMenus;

    private MenuAdapter menuAdapter;

    private OnCommonMenuListener onCommonMenuListener;

    public CommonMenuView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        this.context = context;
        initView();
    }

    public CommonMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        this.context = context;
        initView();
    }

    public CommonMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflated with no parent, so the root's own layout params are dropped, and addView below
        // supplies MATCH_PARENT in both directions instead.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_menu_common, null);
        rvMenus = view.findViewById(R.id.rv_menus);
        menuAdapter = new MenuAdapter(context, new ArrayList<CommonMenu>(), R.layout.layout_menu_common_item);
        rvMenus.setLayoutManager(new LinearLayoutManager(context));
        rvMenus.setAdapter(menuAdapter);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Being clickable, this view consumes touches that no child takes, so they don't fall
        // through to views underneath while the menu is shown.
        setClickable(true);
        setListener(view);
    }

    /**
     * Replaces the adapter's whole data source with the given list and redraws every row, not just
     * the changed ones.
     */
    public void setData(List<CommonMenu> list) {
        menuAdapter.setDataSource(list);
        menuAdapter.notifyDataSetChanged();
    }

    private void setListener(View view) {
        view.findViewById(R.id.ll_content).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // setVisibility here resolves to CommonMenuView itself, so a tap on the content
                // area closes the whole menu.
                setVisibility(GONE);
            }
        });
    }

    /**
     * An inner, non-static class, so its click handlers can reach the enclosing view's visibility
     * and its listener.
     */
    class MenuAdapter extends CommonAdapter<CommonMenu> {

        public MenuAdapter(Context context, List<CommonMenu> dataSource, int layoutResId) {
            super(context, dataSource, layoutResId);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // Any exception while binding, such as a failed item lookup, is printed and swallowed,
            // leaving that row without the text and click handler from this bind.
            try {
                CommonMenu item = getItem(position);
                holder.setText(R.id.tv_name, item.getName());
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setVisibility(GONE);
                        if (onCommonMenuListener != null) {
                            // position is the value captured when the row was bound, so a tap on
                            // the third row reports 2.
                            onCommonMenuListener.onClick(position);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setOnCommonMenuListener(OnCommonMenuListener onCommonMenuListener) {
        this.onCommonMenuListener = onCommonMenuListener;
    }

    public interface OnCommonMenuListener {
        void onClick(int position);
    }
}
