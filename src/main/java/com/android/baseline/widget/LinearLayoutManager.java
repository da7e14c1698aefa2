package com.android.baseline.widget;

import android.content.Context;

/**
 * The RecyclerView LinearLayoutManager, under the base library's name.
 */
public class LinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context) {
        super(context);
    }
}
