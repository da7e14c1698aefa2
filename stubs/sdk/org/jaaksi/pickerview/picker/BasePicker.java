// Stand-in for PickerView by jaaksi (not served): a row of PickerView wheels, shown in an IPickerDialog.
package org.jaaksi.pickerview.picker;

import android.content.Context;
import android.widget.LinearLayout;

import org.jaaksi.pickerview.dialog.IPickerDialog;
import org.jaaksi.pickerview.widget.PickerView;

public abstract class BasePicker {

    /** Lets the caller adjust each wheel (its tag is its column index) before it is added. */
    public interface Interceptor {
        void intercept(PickerView view, LinearLayout.LayoutParams pvParams);
    }

    private final LinearLayout container;
    private final IPickerDialog dialog;
    private final Interceptor interceptor;

    protected BasePicker(Context context, IPickerDialog dialog, Interceptor interceptor) {
        this.dialog = dialog;
        this.interceptor = interceptor;
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
    }

    protected PickerView addPickerView(int column) {
        PickerView view = new PickerView(container.getContext());
        view.setTag(column);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        if (interceptor != null) {
            interceptor.intercept(view, params);
        }
        container.addView(view, params);
        return view;
    }

    /** Hands the wheels to the dialog; call once they are all added. */
    protected void attachDialog() {
        if (dialog != null) {
            dialog.onCreate(this);
        }
    }

    public LinearLayout view() {
        return container;
    }

    public IPickerDialog dialog() {
        return dialog;
    }

    /** The wheels settle when the finger lifts, so a selection is always complete. */
    public boolean canSelected() {
        return true;
    }

    public abstract void onConfirm();

    public void setPadding(int left, int top, int right, int bottom) {
        container.setPadding(left, top, right, bottom);
    }

    public void show() {
        if (dialog != null) {
            dialog.showDialog();
        }
    }
}
