/*
 * Lays out a row with hidden menus beside it, and shows them by scrolling the whole layout
 * sideways. A positive scrollX reveals the menu past the right edge and a negative one reveals the
 * menu past the left edge. Touch handling clamps each drag to the width of the allowed menu. On
 * release a Scroller animates to fully open or closed, and computeScroll turns that animation into
 * scrollTo calls frame by frame. onMeasure gives every menu the row's height, and onLayout places
 * the menus outside the visible bounds.
 */
package com.rd.buildeducationxzteacher.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 侧滑菜单行: the first child is the row, the second child is the menu on the right (shown by
 * swiping left), an optional third child is the menu on the left (shown by swiping right). A
 * swipe past half a menu opens it; close() slides the row back.
 */
public class EasySwipeMenuLayout extends ViewGroup {
    /**
     * Enables the right-hand menu, reached by swiping left; when false, maxRight() is 0, so the
     * drag clamp keeps scrollX from going positive.
     */
    private boolean canLeftSwipe = true;
    private boolean canRightSwipe = true;
    private Scroller scroller;
    /**
     * Distance in pixels a finger must move sideways before onInterceptTouchEvent takes the
     * gesture from the children.
     */
    private int touchSlop;
    private float downX;
    /**
     * The x of the previous touch event; each ACTION_MOVE scrolls by the change since then, not
     * since downX.
     */
    private float lastX;

    public EasySwipeMenuLayout(Context context) {
        this(context, null);
    }

    public EasySwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCanLeftSwipe(boolean canLeftSwipe) {
        this.canLeftSwipe = canLeftSwipe;
    }

    public void setCanRightSwipe(boolean canRightSwipe) {
        this.canRightSwipe = canRightSwipe;
    }

    /**
     * Slides the row back so no menu shows.
     */
    public void close() {
        // Animates from the current offset to 0 over 200 ms; invalidate() starts the computeScroll
        // loop that applies the Scroller's positions.
        scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 200);
        invalidate();
    }

    private View rightMenu() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private View leftMenu() {
        return getChildCount() > 2 ? getChildAt(2) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            // A menu whose width is MATCH_PARENT is measured as WRAP_CONTENT, so it takes its own
            // content's width rather than the whole row's.
            int childWidthSpec = i == 0
                    ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(widthMeasureSpec, 0, lp.width == LayoutParams.MATCH_PARENT ? LayoutParams.WRAP_CONTENT : lp.width);
            child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, 0, i == 0 ? lp.height : LayoutParams.MATCH_PARENT));
            // Only the first child sets the row height; menus add 0 here.
            height = Math.max(height, i == 0 ? child.getMeasuredHeight() : 0);
        }
        if (getChildCount() > 0) {
            // Second pass: each menu is measured again at its own width but at exactly the row's
            // height, so it fills the row top to bottom; a 72px row makes every menu 72px tall.
            for (int i = 1; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() != GONE) {
                    child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                }
            }
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            content.layout(0, 0, width, content.getMeasuredHeight());
        }
        View right = rightMenu();
        if (right != null) {
            // The right menu sits just past the right edge, from width to width plus its own
            // width, and comes into view only as scrollX grows.
            right.layout(width, 0, width + right.getMeasuredWidth(), right.getMeasuredHeight());
        }
        View left = leftMenu();
        if (left != null) {
            left.layout(-left.getMeasuredWidth(), 0, 0, left.getMeasuredHeight());
        }
    }

    private int maxRight() {
        View right = rightMenu();
        return canLeftSwipe && right != null && right.getVisibility() != GONE ? right.getMeasuredWidth() : 0;
    }

    private int maxLeft() {
        View left = leftMenu();
        return canRightSwipe && left != null && left.getVisibility() != GONE ? left.getMeasuredWidth() : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance is checked; once it passes touchSlop the layout claims
                // the gesture and stops its parent, such as a list, from intercepting the rest.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left makes lastX minus x positive, which raises scrollX toward
                // the right menu.
                int scrollX = getScrollX() + (int) (lastX - ev.getX());
                // Clamps to the range from -maxLeft() to maxRight(); with a 160px right menu and
                // no left menu, a request for 200 becomes 160 and one for -30 becomes 0.
                scrollX = Math.max(-maxLeft(), Math.min(maxRight(), scrollX));
                scrollTo(scrollX, 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int target = 0;
                // Snap rule: a drag past half a menu opens it fully, and anything less goes back
                // to 0; with maxRight() at 160, a release at 100 goes to 160 and a release at 60
                // goes to 0.
                if (getScrollX() > 0 && getScrollX() > maxRight() / 2) {
                    target = maxRight();
                } else if (getScrollX() < 0 && -getScrollX() > maxLeft() / 2) {
                    target = -maxLeft();
                }
                scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, 200);
                invalidate();
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset() stays true while the animation runs; each frame invalidates again
        // so computeScroll is called for the next step.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
    }
}
