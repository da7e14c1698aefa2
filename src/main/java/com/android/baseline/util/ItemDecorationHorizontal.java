/*
 * Spaces items in a horizontal RecyclerView: every item gets space pixels on its left, and only
 * the item at position totalCount - 1 also gets space on its right, which closes the gap at the
 * end.
 */
package com.android.baseline.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 装饰类
 */

public class ItemDecorationHorizontal extends RecyclerView.ItemDecoration {
    private int space;
    private int totalCount;

    public ItemDecorationHorizontal(int space, int totalCount) {
        this.space = space;
        this.totalCount = totalCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildPosition(view);
        outRect.left = space;
        if (position == totalCount - 1) {
            outRect.right = space;
        }
    }
}
