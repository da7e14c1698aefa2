/*
 * Offers a fixed list of four visibility choices and returns the tapped one to the caller. Each
 * row's click handler sends the label as "valueString" and its list index as a string under
 * "position", then closes with RESULT_OK. HeightWeightAddActivity reads both under request code 10
 * and sends the index as its visible range.
 */
package com.rd.buildeducationxzteacher.ui.growthrecordnew;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 谁可以看
 */
public class GrowthVisibleActivity extends AppBasicActivity {
    @ViewInject(R.id.rv_visible)
    RecyclerView rvVisible;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_growth_visible;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "谁可以看", false);
    }

    @Override
    protected void initData() {
        // List order defines the value returned: the index of the tapped row is sent back. For
        // example, "仅自己可见" at index 3 returns "3".
        List<String> permission = new ArrayList<>();
        permission.add("所有人可见");
        permission.add("所有家长不包括教师");
        permission.add("所有教师不包括家长");
        permission.add("仅自己可见");
        rvVisible.setLayoutManager(new LinearLayoutManager(this));
        rvVisible.setAdapter(new GrowthVisibleAdapter(this, permission, R.layout.listview_range_item));
    }


    /**
     * The class is an inner class so its click handler can call setResult and onBackPressed on the
     * enclosing activity.
     */
    class GrowthVisibleAdapter extends CommonAdapter<String> {

        public GrowthVisibleAdapter(Context mContext, List<String> mDatas, int mItemLayoutId) {
            super(mContext, mDatas, mItemLayoutId);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // The base binding runs first, then the row text and click listener are set on top of
            // it.
            super.onBindViewHolder(holder, position);
            try {
                final String info = getItem(position);
                holder.setText(R.id.tv_grade_item, info);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("valueString", info);
                        // The index is sent as a String because the receiver reads it with
                        // getStringExtra.
                        intent.putExtra("position", String.valueOf(position));
                        setResult(RESULT_OK, intent);
                        onBackPressed();
                    }
                });
            } catch (Exception e) {
                // If binding fails, the trace is printed and the row keeps whatever the base
                // binding set, possibly with no click listener.
                e.printStackTrace();
            }
        }
    }

}
