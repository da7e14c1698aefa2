// Stand-in for PickerView by jaaksi (not served): a wheel of items; dragging or tapping a row selects it
// and the OnSelectedListener is told the new position.
package org.jaaksi.pickerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import org.jaaksi.pickerview.adapter.PickerAdapter;
import org.jaaksi.pickerview.dataset.OptionDataSet;

public abstract class BasePickerView extends View {

    public interface OnSelectedListener {
        void onSelected(BasePickerView pickerView, int position);
    }

    public interface Formatter {
        CharSequence format(BasePickerView pickerView, int position, CharSequence text);
    }

    private PickerAdapter adapter;
    private int selectedPosition;
    private boolean circulation;
    protected int visibleItemCount = 5;
    protected boolean drawIndicator = true;
    private OnSelectedListener onSelectedListener;
    private Formatter formatter;
    /** Vertical shift of the rows while a finger drags them, in px. */
    protected float dragOffset;
    private float downY;
    private float lastY;

    public BasePickerView(Context context) {
        super(context);
    }

    public BasePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PickerAdapter adapter) {
        this.adapter = adapter;
        selectedPosition = 0;
        invalidate();
    }

    public int getItemSize() {
        return adapter == null ? 0 : adapter.getItemSize();
    }

    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /** Selects the row and tells the listener. */
    public void setSelectedPosition(int position) {
        int size = getItemSize();
        if (size == 0) {
            return;
        }
        selectedPosition = Math.max(0, Math.min(position, size - 1));
        invalidate();
        if (onSelectedListener != null) {
            onSelectedListener.onSelected(this, selectedPosition);
        }
    }

    public void setIsCirculation(boolean circulation) {
        this.circulation = circulation;
        invalidate();
    }

    public void setVisibleItemCount(int count) {
        visibleItemCount = count;
        requestLayout();
    }

    public void setDrawIndicator(boolean drawIndicator) {
        this.drawIndicator = drawIndicator;
        invalidate();
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        onSelectedListener = listener;
    }

    public void setFormatter(Formatter formatter) {
        this.formatter = formatter;
        invalidate();
    }

    /** The position shown `offset` rows from the centre, or -1 where there is none. */
    protected int positionAt(int offset) {
        int size = getItemSize();
        int p = selectedPosition + offset;
        if (circulation && size > 0) {
            return ((p % size) + size) % size;
        }
        return p >= 0 && p < size ? p : -1;
    }

    protected CharSequence getText(int position) {
        Object item = adapter.getItem(position);
        CharSequence text = item instanceof OptionDataSet ? ((OptionDataSet) item).getCharSequence()
                : String.valueOf(item);
        return formatter == null ? text : formatter.format(this, position, text);
    }

    protected int getItemHeight() {
        return Math.max(1, getHeight() / visibleItemCount);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rowPx = Math.round(40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(rowPx * visibleItemCount, heightMeasureSpec));
    }

    /**
     * Dragging moves the selection by one row for each full row dragged. On lift, the wheel snaps
     * straight to that row, with no fling or animated settle. The library's wheel, by contrast,
     * keeps scrolling with the finger's speed before it settles.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemSize() == 0) {
            return false;
        }
        int itemHeight = getItemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                // Each full row dragged moves the selection by one.
                while (Math.abs(dragOffset) >= itemHeight) {
                    int step = dragOffset > 0 ? -1 : 1;
                    if (positionAt(step) < 0) {
                        dragOffset = 0;
                        break;
                    }
                    selectedPosition = positionAt(step);
                    dragOffset += step * itemHeight;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0;
                int target = selectedPosition;
                if (Math.abs(event.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    // A tap on a row above or below the centre selects that row.
                    int tapped = positionAt((int) (event.getY() / itemHeight) - visibleItemCount / 2);
                    if (tapped >= 0) {
                        target = tapped;
                    }
                }
                setSelectedPosition(target);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
