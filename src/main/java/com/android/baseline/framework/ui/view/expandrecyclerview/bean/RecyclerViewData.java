package com.android.baseline.framework.ui.view.expandrecyclerview.bean;

import java.util.List;

/**
 * One group of an expandable list: the group's data, its children and whether it is open.
 */
public class RecyclerViewData<T, S> {

    private final T groupData;
    private final List<S> childList;
    private boolean expand;

    public RecyclerViewData(T groupData, List<S> childList, boolean expand) {
        this.groupData = groupData;
        this.childList = childList;
        this.expand = expand;
    }

    public T getGroupData() {
        return groupData;
    }

    public List<S> getChildList() {
        return childList;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
