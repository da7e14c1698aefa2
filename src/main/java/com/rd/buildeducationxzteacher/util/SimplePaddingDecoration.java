/*
 * Adds a fixed 5dp gap below every RecyclerView item, the last one included.
 */
package com.rd.buildeducationxzteacher.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.util.APKUtil;

public class SimplePaddingDecoration extends RecyclerView.ItemDecoration {
    /**
     * Gap in pixels, converted once from 5dp using the given context.
     */
    private int dividerHeight;
    public SimplePaddingDecoration(Context context) {
        dividerHeight = APKUtil.dip2px(context,5f);
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the bottom offset is set; the other sides keep what the base call gave.
        outRect.bottom = dividerHeight;
    }

}
