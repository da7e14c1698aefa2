// Stand-in for PickerView by jaaksi (not served): confirm/cancel of a picker dialog.
package org.jaaksi.pickerview.dialog;

public interface OnPickerChooseListener {
    boolean onConfirm();

    void onCancel();
}
