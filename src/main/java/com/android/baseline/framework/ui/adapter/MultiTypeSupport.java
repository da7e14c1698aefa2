package com.android.baseline.framework.ui.adapter;

/**
 * Tells a MultiTypeAdapter the view type of an item and the layout of each type.
 */
public interface MultiTypeSupport<T> {

    int getItemViewType(T item, int position);

    int getLayoutId(int viewType);

    int getViewTypeCount();
}
