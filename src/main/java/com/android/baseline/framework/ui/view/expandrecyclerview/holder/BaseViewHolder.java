/*
 * Row holder for the expandable list that looks up, inside the row view, the view named by the
 * subclass's id for its row kind: the group id for group rows, the child id for the rest.
 */
package com.android.baseline.framework.ui.view.expandrecyclerview.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of an expandable list row: groupView in a group row, childView in a child row.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public static final int VIEW_TYPE_GROUP = 1;
    public static final int VIEW_TYPE_CHILD = 2;

    public View groupView;
    public View childView;
    protected Context context;

    public BaseViewHolder(Context context, View itemView, int viewType) {
        super(itemView);
        this.context = context;
        if (viewType == VIEW_TYPE_GROUP) {
            groupView = itemView.findViewById(getGroupViewResId());
        } else {
            // Any type other than VIEW_TYPE_GROUP is treated as a child row, and the unused view
            // field stays null.
            childView = itemView.findViewById(getChildViewResId());
        }
    }

    public abstract int getGroupViewResId();

    public abstract int getChildViewResId();
}
