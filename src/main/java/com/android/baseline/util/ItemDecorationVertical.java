/*
 * Pads every RecyclerView item with space on the left and right and half of space above and below;
 * with integer division, space 20 gives 10 and 10, while space 5 gives 2 and 2.
 */
package com.android.baseline.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 装饰类
 */

public class ItemDecorationVertical extends RecyclerView.ItemDecoration {
    private int space;
    private int totalCount;

    public ItemDecorationVertical(int space, int totalCount) {
        this.space = space;
        this.totalCount = totalCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        parent.getChildPosition(view);
        outRect.top = space / 2;
        outRect.bottom = space / 2;
        outRect.left = space;
        outRect.right = space;
    }
}
