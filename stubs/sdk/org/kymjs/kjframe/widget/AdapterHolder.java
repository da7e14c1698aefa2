// Stand-in for KJFrame (org.kymjs.kjframe, not served): the views of one KJAdapter row, looked up once by id.
package org.kymjs.kjframe.widget;

import android.util.SparseArray;
import android.view.View;

public class AdapterHolder {
    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    AdapterHolder(View convertView) {
        this.convertView = convertView;
    }

    View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }
}
