/*
 * Maps adapter positions to data items by subtracting the header count, and from that decides
 * which rows start a group. getItemOffsets opens a gap above each such row, onDraw paints the
 * title into that gap, and onDrawOver paints the title of the top visible row over the list,
 * pushing it up when the next group's title reaches it. The list held in mDatas must match the
 * adapter's items in order.
 */
package com.rd.buildeducationxzteacher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Group titles for a RecyclerView: a title bar above the first row of each group (rows with the
 * same getSuspensionTag()), and the current group's title kept at the top while scrolling. The
 * first headerViewCount adapter positions are headers and get no title.
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    /**
     * Read on every layout and draw, so a replacement list has to be passed to setmDatas.
     */
    private List<? extends ISuspensionInterface> mDatas;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mBounds = new Rect();
    /**
     * 30dp, the height of both the gap above a group's first row and each painted title.
     */
    private final int mTitleHeight;
    private int mHeaderViewCount = 0;
    private int mLeftMargin;
    private int mColorTitleBg = Color.parseColor("#F5F5F5");
    private int mColorTitleFont = Color.parseColor("#999999");
    private boolean mDrawLine;

    public SuspensionDecoration(Context context, List<? extends ISuspensionInterface> datas) {
        mDatas = datas;
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        mLeftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, context.getResources().getDisplayMetrics()));
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public SuspensionDecoration setHeaderViewCount(int headerViewCount) {
        mHeaderViewCount = headerViewCount;
        return this;
    }

    public void setmDatas(List<? extends ISuspensionInterface> datas) {
        mDatas = datas;
    }

    public void setColorTitleBg(int colorTitleBg) {
        mColorTitleBg = colorTitleBg;
    }

    public void setLeftMargin(int leftMargin) {
        mLeftMargin = leftMargin;
    }

    /**
     * Draws a thin line under each title.
     */
    public void setDrawLine(boolean drawLine) {
        mDrawLine = drawLine;
    }

    /**
     * Returns null for header positions, positions past the list, a missing list, and
     * RecyclerView.NO_POSITION (-1), which lets callers treat all of these as no data.
     */
    private ISuspensionInterface dataAt(int adapterPosition) {
        int position = adapterPosition - mHeaderViewCount;
        if (mDatas == null || position < 0 || position >= mDatas.size()) {
            return null;
        }
        return mDatas.get(position);
    }

    private boolean startsGroup(int adapterPosition) {
        ISuspensionInterface data = dataAt(adapterPosition);
        // Rows that opt out or have an empty tag never start a group, so they get no gap and no
        // title.
        if (data == null || !data.isShowSuspension() || TextUtils.isEmpty(data.getSuspensionTag())) {
            return false;
        }
        ISuspensionInterface previous = dataAt(adapterPosition - 1);
        // The first data row starts a group because the row before it is a header or nothing;
        // otherwise only a change of tag does, so with tags A, A, B only the first and third rows
        // get titles. The previous row's isShowSuspension is not consulted.
        return previous == null || !data.getSuspensionTag().equals(previous.getSuspensionTag());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The gap goes on top, which is where onDraw later paints the title.
        outRect.set(0, startsGroup(position) ? mTitleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (startsGroup(position)) {
                // child.getTop() - mTitleHeight is the top of the gap reserved above this child,
                // so the title fills it exactly.
                drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(),
                        child.getTop() - mTitleHeight, dataAt(position).getSuspensionTag());
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        // The first child is the topmost laid-out row, which can be partly scrolled off; its
        // group's title is the one kept pinned.
        int position = parent.getChildAdapterPosition(parent.getChildAt(0));
        ISuspensionInterface data = dataAt(position);
        if (data == null || !data.isShowSuspension() || TextUtils.isEmpty(data.getSuspensionTag())) {
            return;
        }
        int top = parent.getPaddingTop();
        View next = parent.getChildCount() > 1 ? parent.getChildAt(1) : null;
        // If the next row starts a new group and its title's top has risen above the pinned
        // title's bottom, the pinned title is shifted up to end where that title begins; with a
        // 90px title and no padding, a next row at top 150 has its title at 60, so the pinned one
        // is drawn from -30 to 60.
        if (next != null && startsGroup(parent.getChildAdapterPosition(next)) && next.getTop() - mTitleHeight < top + mTitleHeight) {
            top = next.getTop() - 2 * mTitleHeight;
        }
        drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(), top, data.getSuspensionTag());
    }

    private void drawTitle(Canvas c, int left, int right, int top, String tag) {
        mPaint.setColor(mColorTitleBg);
        c.drawRect(left, top, right, top + mTitleHeight, mPaint);
        if (mDrawLine) {
            mPaint.setColor(Color.parseColor("#E5E5E5"));
            // A 1px line along the title's bottom edge.
            c.drawRect(left, top + mTitleHeight - 1, right, top + mTitleHeight, mPaint);
        }
        mPaint.setColor(mColorTitleFont);
        mPaint.getTextBounds(tag, 0, tag.length(), mBounds);
        // Adding half the text bounds' height to the vertical centre places the baseline so the
        // tag looks centred; the tag starts mLeftMargin in from the left padding.
        c.drawText(tag, left + mLeftMargin, top + mTitleHeight / 2f + mBounds.height() / 2f, mPaint);
    }
}
