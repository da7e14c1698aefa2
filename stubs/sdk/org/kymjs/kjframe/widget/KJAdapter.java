// Stand-in for KJFrame (org.kymjs.kjframe, not served): a list adapter that inflates one layout per row and
// hands each row's AdapterHolder and item to convert. Scrolling is not tracked (isScrolling is false).
package org.kymjs.kjframe.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class KJAdapter<T> extends BaseAdapter {
    private final List<T> data;
    private final int layoutId;
    private final LayoutInflater inflater;

    public KJAdapter(AbsListView view, Collection<T> data, int layoutId) {
        this.data = data == null ? new ArrayList<T>() : new ArrayList<>(data);
        this.layoutId = layoutId;
        inflater = LayoutInflater.from(view.getContext());
    }

    public abstract void convert(AdapterHolder holder, T item, boolean isScrolling);

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterHolder holder;
        if (convertView == null) {
            holder = new AdapterHolder(inflater.inflate(layoutId, parent, false));
            holder.getConvertView().setTag(holder);
        } else {
            holder = (AdapterHolder) convertView.getTag();
        }
        convert(holder, getItem(position), false);
        return holder.getConvertView();
    }
}
