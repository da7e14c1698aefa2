// Stand-in for PickerView by jaaksi (not served): a list as wheel items.
package org.jaaksi.pickerview.adapter;

import java.util.List;

public class ArrayWheelAdapter<T> implements PickerAdapter {
    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemSize() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }
}
