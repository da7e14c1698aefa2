/*
 * Binds each school record row with its dossier date and, in a second text view, the school name
 * joined directly to the class name with no separator.
 */
package com.rd.buildeducationxzteacher.ui.center.adapter;

import android.content.Context;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.DossierInfo;

import java.util.List;

/**
 * desc: 我的学校列表适配器
 */
public class MySchoolsAdapter extends CommonAdapter<DossierInfo> {

    private OnItemClickListener itemCliclkListener;

    public MySchoolsAdapter(Context context, List<DossierInfo> data, int layoutId) {
        super(context, data, layoutId);
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        try {
            DossierInfo info = getItem(position);
            holder.setText(R.id.item_my_schools_older_tv, info.getDossierDate());
            // A null school or class throws here, and the catch leaves this text unset for the
            // row.
            holder.setText(R.id.item_my_schools_class_tv, info.getSchool().getSchoolName() + info.getChildClass().getClassName());

        } catch (Exception e) {
            // Any failure is printed and skipped, so one bad record does not stop the list from
            // binding.
            e.printStackTrace();
        }
    }


}
