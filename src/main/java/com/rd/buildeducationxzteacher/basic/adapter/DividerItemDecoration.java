/*
 * Adds a divider after each item of a RecyclerView list. getItemOffsets reserves space equal to
 * the drawable's intrinsic height (vertical) or width (horizontal), and onDraw paints the drawable
 * into that space for each attached child. Both go through skip, so an excluded item gets neither
 * space nor divider, and a null drawable turns the decoration off entirely.
 */
package com.rd.buildeducationxzteacher.basic.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分割线: orientation 为 LinearLayoutManager.VERTICAL 时画在行下方, HORIZONTAL 时画在列右侧;
 * 末尾 mFooterViewCount 项不画
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;
    private final int mOrientation;
    /**
     * Number of trailing adapter items with no divider; it is 0 until setmFooterViewCount is
     * called, so by default the last item gets a divider too.
     */
    private int mFooterViewCount;

    public DividerItemDecoration(Context context, int orientation, Drawable divider) {
        mOrientation = orientation;
        mDivider = divider;
    }

    public DividerItemDecoration setmFooterViewCount(int footerViewCount) {
        mFooterViewCount = footerViewCount;
        return this;
    }

    private boolean skip(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // Example: 10 items with 1 footer gives count - mFooterViewCount = 9, so positions 0 to 8
        // get dividers and position 9 is skipped. NO_POSITION (-1), for a child no longer in the
        // adapter, is skipped as well.
        return position < 0 || position >= count - mFooterViewCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null || skip(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (skip(child, parent)) {
                continue;
            }
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                int top = child.getBottom();
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + mDivider.getIntrinsicHeight());
            } else {
                int left = child.getRight();
                mDivider.setBounds(left, child.getTop(), left + mDivider.getIntrinsicWidth(), child.getBottom());
            }
            mDivider.draw(c);
        }
    }
}
