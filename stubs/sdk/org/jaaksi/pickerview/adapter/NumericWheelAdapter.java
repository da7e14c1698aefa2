// Stand-in for PickerView by jaaksi (not served): the whole numbers min..max as wheel items.
package org.jaaksi.pickerview.adapter;

public class NumericWheelAdapter implements PickerAdapter {
    private final int min;
    private final int max;

    public NumericWheelAdapter(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public int getItemSize() {
        return Math.max(0, max - min + 1);
    }

    @Override
    public Object getItem(int position) {
        return min + position;
    }
}
