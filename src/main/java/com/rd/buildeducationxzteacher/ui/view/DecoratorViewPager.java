package com.rd.buildeducationxzteacher.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager inside a scrolling parent: while a finger is on the pager, the given parent is
 * asked not to take the touch, so sideways swipes go to the pager.
 */
public class DecoratorViewPager extends ViewPager {
    private ViewGroup nestedParent;

    public DecoratorViewPager(Context context) {
        super(context);
    }

    public DecoratorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNestedpParent(ViewGroup nestedParent) {
        this.nestedParent = nestedParent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (nestedParent != null) {
            nestedParent.requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
