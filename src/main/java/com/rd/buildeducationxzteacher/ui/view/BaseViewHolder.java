package com.rd.buildeducationxzteacher.ui.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of the grouped lists (GroupedListAdapter).
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
