package com.rd.buildeducationxzteacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of the home menus being edited, inside a scrolling page: it is as tall as all its rows,
 * so the page scrolls and not the grid.
 */
public class DragSortGridView extends GridView {

    public DragSortGridView(Context context) {
        super(context);
    }

    public DragSortGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
