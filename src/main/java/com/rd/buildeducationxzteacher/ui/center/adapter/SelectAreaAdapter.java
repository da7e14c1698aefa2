/*
 * Shows each geocoding result as one text row holding its formatted address, in the single-item
 * layout that getLayoutId returns to the base adapter.
 */
package com.rd.buildeducationxzteacher.ui.center.adapter;

import android.content.Context;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;

public class SelectAreaAdapter extends AppCommonAdapter<GeocodeAddress> {

    public SelectAreaAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.setText(R.id.title, getItem(position).getFormatAddress());
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_single_item;
    }
}
