/*
 * Flattens sections into one list in which each section takes one header row followed by its item
 * rows, and maps every flat position back to a section and an index within it. Subclasses supply
 * only counts, items and views per section. Each flat-position method here walks the sections from
 * the start to find where a position falls.
 */
package com.android.baseline.widget.listview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter made of sections, each a header row followed by its item rows. Subclasses give
 * the sections; the flat list positions are worked out here.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

    /**
     * Types 0 and 1 fit the two types reported by getViewTypeCount, so the list reuses header
     * views only for headers.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public final int getCount() {
        int count = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            // Each section adds one extra row for its header: sections of 2 and 3 items give 3 + 4
            // = 7 rows.
            count += getCountForSection(i) + 1;
        }
        return count;
    }

    @Override
    public final Object getItem(int position) {
        int section = getSectionForPosition(position);
        int inSection = getPositionInSectionForPosition(position);
        return inSection < 0 ? null : getItem(section, inSection);
    }

    @Override
    public final long getItemId(int position) {
        int section = getSectionForPosition(position);
        int inSection = getPositionInSectionForPosition(position);
        // A header row's id is its section index.
        return inSection < 0 ? section : getItemId(section, inSection);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        int inSection = getPositionInSectionForPosition(position);
        if (inSection < 0) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getItemView(section, inSection, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    public boolean isSectionHeader(int position) {
        return getPositionInSectionForPosition(position) < 0;
    }

    public int getSectionForPosition(int position) {
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int end = start + getCountForSection(i) + 1;
            if (position < end) {
                return i;
            }
            start = end;
        }
        // Past the end this returns the last section; with no sections it returns -1.
        return getSectionCount() - 1;
    }

    /**
     * The item's place in its section, or -1 for the section's header row.
     */
    public int getPositionInSectionForPosition(int position) {
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int end = start + getCountForSection(i) + 1;
            if (position < end) {
                // With sections of 2 and 3 items, position 4 falls in section 1 (start 3, end 7)
                // and gives 4 - 3 - 1 = 0, its first item, while position 3 gives -1, the header.
                return position - start - 1;
            }
            start = end;
        }
        // Positions past the end are reported as header rows.
        return -1;
    }
}
