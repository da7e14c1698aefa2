// Stand-in for PickerView by jaaksi (not served): the dialog a picker is shown in.
package org.jaaksi.pickerview.dialog;

import org.jaaksi.pickerview.picker.BasePicker;

public interface IPickerDialog {
    void onCreate(BasePicker picker);

    void showDialog();
}
