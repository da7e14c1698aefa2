/*
 * A RecyclerView that provides position and item id for context menus opened from its children.
 * When a child requests a menu, its adapter position and id are stored and then returned by
 * getContextMenuInfo.
 */
package com.rd.buildeducationxzteacher.ui.classmoments.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewImplementsContextMenu extends RecyclerView implements View.OnTouchListener {
    private RecyclerViewContextMenuInfo mContextMenuInfo;



    public RecyclerViewImplementsContextMenu(Context context) {
        super(context);
    }

    public RecyclerViewImplementsContextMenu(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public RecyclerViewImplementsContextMenu(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }


    @Override
    protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return mContextMenuInfo;
    }
    @Override
    public boolean showContextMenuForChild(View originalView) {
        // A negative result means the view is not a bound child; then no menu opens. The id comes
        // from the adapter, so one must be set.
        final int longPressPosition = getChildPosition(originalView);
        if(longPressPosition >= 0) {
            final long longPressId = getAdapter().getItemId(longPressPosition);
            mContextMenuInfo = new RecyclerViewContextMenuInfo(longPressPosition, longPressId);
            return super.showContextMenuForChild(originalView);
        }
        return false;
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 不处理自身的触摸事件
        return false;
    }
    public static class RecyclerViewContextMenuInfo implements ContextMenu.ContextMenuInfo {

        public RecyclerViewContextMenuInfo(final int position, final long id) {
            this.position = position;
            this.id = id;
        }

        final public int position;
        final public long id;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {


        // Never consumes the touch, so events pass to the next handler.
        return false;
    }
}
