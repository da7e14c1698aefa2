// Stand-in for PickerView by jaaksi (not served): linked option wheels (each column lists the subs of the
// option chosen in the column before); confirm hands the chosen indexes and options to the listener.
package org.jaaksi.pickerview.picker;

import android.content.Context;

import org.jaaksi.pickerview.adapter.ArrayWheelAdapter;
import org.jaaksi.pickerview.dataset.OptionDataSet;
import org.jaaksi.pickerview.dialog.IPickerDialog;
import org.jaaksi.pickerview.widget.BasePickerView;
import org.jaaksi.pickerview.widget.PickerView;

import java.util.Collections;
import java.util.List;

public class OptionPicker extends BasePicker {

    public interface OnOptionSelectListener {
        void onOptionSelect(OptionPicker picker, int[] optionIndexs, OptionDataSet[] items);
    }

    public static class Builder {
        private final Context context;
        private final int hierarchy;
        private final OnOptionSelectListener listener;
        private IPickerDialog dialog;
        private Interceptor interceptor;

        public Builder(Context context, int hierarchy, OnOptionSelectListener listener) {
            this.context = context;
            this.hierarchy = hierarchy;
            this.listener = listener;
        }

        public Builder dialog(IPickerDialog dialog) {
            this.dialog = dialog;
            return this;
        }

        public Builder setInterceptor(Interceptor interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        public OptionPicker create() {
            return new OptionPicker(this);
        }
    }

    private final PickerView[] columns;
    private final OnOptionSelectListener listener;

    private OptionPicker(Builder builder) {
        super(builder.context, builder.dialog, builder.interceptor);
        listener = builder.listener;
        columns = new PickerView[builder.hierarchy];
        for (int i = 0; i < columns.length; i++) {
            final int column = i;
            columns[i] = addPickerView(i);
            columns[i].setOnSelectedListener(new BasePickerView.OnSelectedListener() {
                @Override
                public void onSelected(BasePickerView pickerView, int position) {
                    refill(column + 1);
                }
            });
        }
        attachDialog();
    }

    public void setData(List<? extends OptionDataSet> data) {
        columns[0].setAdapter(new ArrayWheelAdapter<>(data));
        refill(1);
    }

    /** Selects, column by column, the options whose getValue() equals the given values. */
    public void setSelectedWithValues(String... values) {
        for (int c = 0; c < columns.length && c < values.length; c++) {
            int found = -1;
            for (int p = 0; p < columns[c].getItemSize(); p++) {
                if (((OptionDataSet) columns[c].getItem(p)).getValue().equals(values[c])) {
                    found = p;
                    break;
                }
            }
            if (found < 0) {
                return;
            }
            columns[c].setSelectedPosition(found);
        }
    }

    @Override
    public void onConfirm() {
        int[] indexes = new int[columns.length];
        OptionDataSet[] items = new OptionDataSet[columns.length];
        for (int c = 0; c < columns.length; c++) {
            indexes[c] = columns[c].getSelectedPosition();
            items[c] = selected(c);
        }
        if (listener != null) {
            listener.onOptionSelect(this, indexes, items);
        }
    }

    private OptionDataSet selected(int column) {
        PickerView view = columns[column];
        return view.getItemSize() == 0 ? null : (OptionDataSet) view.getItem(view.getSelectedPosition());
    }

    /** Fills the columns from `from` on with the subs of the option chosen before them. */
    private void refill(int from) {
        for (int c = Math.max(from, 1); c < columns.length; c++) {
            OptionDataSet parent = selected(c - 1);
            List<? extends OptionDataSet> subs = parent == null ? null : parent.getSubs();
            columns[c].setAdapter(new ArrayWheelAdapter<>(subs == null ? Collections.emptyList() : subs));
        }
    }
}
