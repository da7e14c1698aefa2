/*
 * Shows the menu cells of MenuAddGridAdapter but swaps each cell's action icon for a delete icon.
 * It also exposes the list it was built with through getDataSource.
 */
package com.rd.buildeducationxzteacher.ui.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.model.home.HomeMenuInfo;

import java.util.List;

/**
 * 首页已添加的菜单: the cells of MenuAddGridAdapter with a remove mark instead of the add mark.
 */
public class GridViewSortAdapter extends MenuAddGridAdapter {
    private List<HomeMenuInfo> menuList;

    public GridViewSortAdapter(GridView gridView, Context context, List<HomeMenuInfo> list) {
        super(gridView, context, list);
        // Keeps the same list object that was passed to the superclass, not a copy.
        menuList = list;
    }

    public List<HomeMenuInfo> getDataSource() {
        return menuList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ((ImageView) view.findViewById(R.id.iv_action)).setImageResource(android.R.drawable.ic_delete);
        return view;
    }
}
