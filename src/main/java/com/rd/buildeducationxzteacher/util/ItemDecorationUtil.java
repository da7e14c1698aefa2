/*
 * Builds a RecyclerView decoration that reserves a strip of the given height below each row and
 * paints it in one colour, forming a divider.
 */
package com.rd.buildeducationxzteacher.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 分割线
 */
public class ItemDecorationUtil {

    /**
     * 每行下方留出 height 像素, 并以 color 填充
     */
    public static RecyclerView.ItemDecoration createVertical(Context context, final int color, final int height) {
        final Paint paint = new Paint();
        paint.setColor(color);
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only the bottom offset is set, so the last row also gets a strip beneath it.
                outRect.set(0, 0, 0, height);
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    // The rectangle fills exactly the space reserved by getItemOffsets, spanning
                    // the child's own width rather than the list's.
                    c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + height, paint);
                }
            }
        };
    }
}
