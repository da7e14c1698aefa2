// Stand-in for PickerView by jaaksi (not served): the items a PickerView wheel shows.
package org.jaaksi.pickerview.adapter;

public interface PickerAdapter {
    int getItemSize();

    Object getItem(int position);
}
