// Stand-in for PickerView by jaaksi (not served): one option of a linked OptionPicker column.
package org.jaaksi.pickerview.dataset;

import java.util.List;

public interface OptionDataSet {
    CharSequence getCharSequence();

    String getValue();

    List<? extends OptionDataSet> getSubs();
}
