/*
 * Flattens a list of groups into RecyclerView rows: buildRows writes one table entry per group row
 * and one per child of each open group, and every count, view type and bind call reads that table.
 * Subclasses supply the views, the holder and the two bind methods. A tap on a group row flips its
 * open flag through toggle, which rebuilds the table and redraws, then finds the group's new row
 * for showOrHide. The flags live in the shared RecyclerViewData objects, so changes show only
 * after notifyRecyclerViewData.
 */
package com.android.baseline.framework.ui.view.expandrecyclerview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.view.expandrecyclerview.bean.RecyclerViewData;
import com.android.baseline.framework.ui.view.expandrecyclerview.holder.BaseViewHolder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * An expandable list on a RecyclerView: group rows (T) each followed, when open, by its child rows
 * (S). Tapping a group opens or closes it (with canExpandAll() false, opening one closes the
 * others), then showOrHide is called.
 */
public abstract class BaseRecyclerViewAdapter<T, S, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context ctx;
    protected List<RecyclerViewData> allDatas;
    /** For each row: {group index, child index or -1}. */
    private final List<int[]> rows = new ArrayList<>();

    public BaseRecyclerViewAdapter(Context ctx, List<RecyclerViewData> datas) {
        this.ctx = ctx;
        this.allDatas = datas;
        buildRows();
    }

    public abstract View getGroupView(ViewGroup parent);

    public abstract View getChildView(ViewGroup parent);

    public abstract VH createRealViewHolder(Context ctx, View view, int viewType);

    public abstract void onBindGroupHolder(VH holder, int groupPos, int position, T groupData);

    /**
     * childData is the child when it is an S, else null; child is the child as stored.
     */
    public abstract void onBindChildpHolder(VH holder, int groupPos, int childPos, int position, S childData, Object child);

    public boolean canExpandAll() {
        return true;
    }

    protected void showOrHide(VH holder, int position) {
    }

    /**
     * The group of the row at position.
     */
    public RecyclerViewData getItem(int position) {
        // For a child row this is its group, not the child.
        return allDatas.get(rows.get(position)[0]);
    }

    /**
     * Needed after any change to allDatas or to an open flag: otherwise the row table is not
     * rebuilt, and counts and positions go stale.
     */
    public void notifyRecyclerViewData() {
        buildRows();
        notifyDataSetChanged();
    }

    /**
     * For groups A (open, two children) and B (closed) the table is {0,-1}, {0,0}, {0,1}, {1,-1};
     * an open group with a null child list still gets only its own row.
     */
    private void buildRows() {
        rows.clear();
        if (allDatas == null) {
            return;
        }
        for (int g = 0; g < allDatas.size(); g++) {
            rows.add(new int[]{g, -1});
            RecyclerViewData data = allDatas.get(g);
            if (data.isExpand() && data.getChildList() != null) {
                for (int c = 0; c < data.getChildList().size(); c++) {
                    rows.add(new int[]{g, c});
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position)[1] < 0 ? BaseViewHolder.VIEW_TYPE_GROUP : BaseViewHolder.VIEW_TYPE_CHILD;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewType == BaseViewHolder.VIEW_TYPE_GROUP ? getGroupView(parent) : getChildView(parent);
        return createRealViewHolder(ctx, view, viewType);
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        // The click listener captures this row array, so a tap acts on the group this holder was
        // last bound to.
        final int[] row = rows.get(position);
        RecyclerViewData data = allDatas.get(row[0]);
        if (row[1] < 0) {
            onBindGroupHolder(holder, row[0], position, (T) data.getGroupData());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(row[0]);
                    // The group's row in the rebuilt rows (toggle may have closed groups above it).
                    int groupPosition = 0;
                    while (rows.get(groupPosition)[0] != row[0]) {
                        groupPosition++;
                    }
                    showOrHide(holder, groupPosition);
                }
            });
        } else {
            Object child = data.getChildList().get(row[1]);
            Class<?> childClass = getChildClass();
            // When S cannot be read from the class declaration, or the child is some other type,
            // the subclass gets null here and must use child.
            S childData = childClass != null && childClass.isInstance(child) ? (S) child : null;
            onBindChildpHolder(holder, row[0], row[1], position, childData, child);
        }
    }

    private void toggle(int group) {
        RecyclerViewData data = allDatas.get(group);
        boolean expand = !data.isExpand();
        // Only opening triggers the close-all pass; closing a group leaves the others as they are.
        // The pass also clears this group, which is why its flag is set afterwards.
        if (expand && !canExpandAll()) {
            for (RecyclerViewData other : allDatas) {
                other.setExpand(false);
            }
        }
        data.setExpand(expand);
        notifyRecyclerViewData();
    }

    private Class<?> getChildClass() {
        // Reads the second type argument of the direct superclass as written in the subclass's
        // extends clause; a raw or type-variable argument gives null.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type child = ((ParameterizedType) type).getActualTypeArguments()[1];
            if (child instanceof Class) {
                return (Class<?>) child;
            }
        }
        return null;
    }
}
