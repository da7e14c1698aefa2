/*
 * Lets the user pick one of four fixed visibility options and returns the choice to the calling
 * screen. A row tap sets RESULT_OK with the row text under "valueString" and its index as a string
 * under "position", then finishes. The inner Adapter draws mList and reuses row views through a
 * ViewHolder.
 */
package com.rd.buildeducationxzteacher.ui.growthrecord.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.rd.buildeducationxzteacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：选择可见范围
 */

public class VisibleRangeActivity extends BasicActivity {

    private TextView mGradeTextView;
    private List<String> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_invisible_range_layout);
        setTitleBar(true, "谁可以看", false);

        // The order here fixes the returned indices 0 to 3; reordering the rows changes what
        // callers receive.
        mList.add("所有人可见");
        mList.add("所有家长不包括教师");
        mList.add("所有教师不包括家长");
        mList.add("仅自己可见");

        ListView listview = (ListView) findViewById(R.id.lv_grade);
        Adapter adapter = new Adapter();
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String gradeString = mList.get(position);
                Intent intent = new Intent();
                intent.putExtra("valueString", gradeString);
                // The index is sent as a String, so tapping the last row returns "3".
                intent.putExtra("position", String.valueOf(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * gradeListView adapter
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row view is inflated only when none is recycled; its holder is kept in the view's
            // tag for reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(VisibleRangeActivity.this).inflate(R.layout.listview_range_item, null);
                // mGradeTextView is overwritten for each new row; the text is set only through the
                // holder.
                mGradeTextView = (TextView) convertView.findViewById(R.id.tv_grade_item);
                holder = new ViewHolder();
                holder.tv = mGradeTextView;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String gradeString = mList.get(position);
            holder.tv.setText(gradeString);

            return convertView;
        }

        class ViewHolder {
            TextView tv;
        }
    }
}
