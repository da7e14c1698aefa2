/*
 * Sets spacing around list items: full space on the left and right, half space above and below
 * most items, and full space above the first item and below the item whose position equals
 * totalCount.
 */
package com.rd.buildeducationxzteacher.ui.growthrecordnew.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HonorDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private int totalCount;

    public HonorDecoration(int space, int totalCount) {
        this.space = space;
        this.totalCount = totalCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildPosition(view);
        outRect.left = space;
        outRect.right = space;
        // With space 20, position 0 gets top 20 and every other item top 10. Adjacent items'
        // 10-pixel bottoms and tops add up to a 20-pixel gap, matching the edges.
        if (position == 0) {//首位设置top较大
            outRect.top = space;
        } else {//其余上下间距相同
            outRect.top = space / 2;
        }
        // Only the position equal to totalCount receives the full bottom space; every other
        // position gets half.
        if (position == totalCount) {//末位设置bottom与首位相同
            outRect.bottom = space;
        } else {
            outRect.bottom = space / 2;
        }
    }
}
