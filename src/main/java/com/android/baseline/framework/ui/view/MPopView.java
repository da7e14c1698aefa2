/*
 * Popup window around a content view that is touchable and closes when a touch lands outside it.
 * The four-argument constructor records the content view and its context for subclasses, and
 * findViewById searches inside that content.
 */
package com.android.baseline.framework.ui.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

public class MPopView extends PopupWindow {
    protected Context context;
    protected View mContentView;

    public MPopView() {
        super();
    }

    public MPopView(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        this.mContentView = contentView;
        context = contentView.getContext();

        setBackgroundDrawable(new BitmapDrawable());

        setTouchable(true);

        setOutsideTouchable(true);

        // Outside touches are consumed and dismiss the popup. Other events return false, so normal
        // handling continues.
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    MPopView.this.dismiss();
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Needs the four-argument constructor, since the no-argument one leaves mContentView null.
     */
    public View findViewById(int id) {
        return mContentView.findViewById(id);
    }

    /**
     * dp转px
     *
     * @param context
     * @param dp
     * @return
     */
    protected static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel, e.g. density 2.75 and 10 dp give 27.5 + 0.5, truncated to
        // 28.
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }
}
