/*
 * Draws a copy of the current section's header over the top of the list after the normal rows are
 * drawn, and splits row clicks into item clicks and header clicks. Both need the adapter to be a
 * SectionedBaseAdapter. dispatchDraw maps the first visible row to its section, gets that
 * section's header view, measures and draws it, and pushes it up when the next section's header
 * scrolls into its space. The cached header and its section are cleared whenever a new adapter is
 * set.
 */
package com.android.baseline.widget.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView over a SectionedBaseAdapter that keeps the current section's header drawn at the top
 * and reports clicks by section and position.
 */
public class PinnedHeaderListView extends ListView {

    /**
     * This header view is never added as a child; it is only measured, laid out and drawn here.
     */
    private View pinnedHeader;
    private int pinnedSection = -1;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Clearing the cache keeps a header built by the previous adapter from being drawn.
        pinnedHeader = null;
        pinnedSection = -1;
        super.setAdapter(adapter);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        super.setOnItemClickListener(listener);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!(getAdapter() instanceof SectionedBaseAdapter) || getAdapter().getCount() == 0 || getChildCount() == 0) {
            return;
        }
        SectionedBaseAdapter adapter = (SectionedBaseAdapter) getAdapter();
        // Header views added with addHeaderView shift positions; while one of them is the first
        // visible row, this value is negative and nothing is pinned.
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (first < 0) {
            return;
        }
        int section = adapter.getSectionForPosition(first);
        // A header view is taken from the adapter only when the top row's section changes or none
        // is cached.
        if (section != pinnedSection || pinnedHeader == null) {
            pinnedHeader = adapter.getSectionHeaderView(section, section == pinnedSection ? pinnedHeader : null, this);
            pinnedSection = section;
        }
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        pinnedHeader.measure(widthSpec, heightSpec);
        pinnedHeader.layout(0, 0, pinnedHeader.getMeasuredWidth(), pinnedHeader.getMeasuredHeight());
        int offset = 0;
        // If the row after the top row is the next section's header and its top edge lies within
        // the pinned header's height, the pinned copy is shifted up by the overlap: a header
        // height of 60 and a next top of 40 give an offset of -20.
        if (first + 1 < adapter.getCount() && adapter.isSectionHeader(first + 1) && getChildCount() > 1) {
            int nextTop = getChildAt(1).getTop();
            if (nextTop < pinnedHeader.getMeasuredHeight()) {
                offset = nextTop - pinnedHeader.getMeasuredHeight();
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), offset);
        pinnedHeader.draw(canvas);
        canvas.restore();
    }

    /**
     * Clicks on an item row (section and position in it) or on a section header.
     */
    public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int rawPosition, long id) {
            if (!(parent.getAdapter() instanceof SectionedBaseAdapter)) {
                return;
            }
            SectionedBaseAdapter adapter = (SectionedBaseAdapter) parent.getAdapter();
            int section = adapter.getSectionForPosition(rawPosition);
            int position = adapter.getPositionInSectionForPosition(rawPosition);
            // A negative in-section position means the clicked row is a section header.
            if (position < 0) {
                onSectionClick(parent, view, section, id);
            } else {
                onItemClick(parent, view, section, position, id);
            }
        }

        public abstract void onItemClick(AdapterView<?> parent, View view, int section, int position, long id);

        public abstract void onSectionClick(AdapterView<?> parent, View view, int section, long id);
    }
}
