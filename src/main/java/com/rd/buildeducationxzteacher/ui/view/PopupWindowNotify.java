/*
 * Shows a full-width popup listing UserInfo names, one text-only row per entry, where a row whose
 * name matches the value passed to setName is colored blue. The constructor empties any previous
 * parent of the content view, sizes and configures the window, binds the inner Adapter to the
 * ListView with id autograph_list and then adds an interceptor that closes the popup on outside
 * touches. The Adapter reads mList, the caller's own list object, each time rows are drawn.
 */
package com.rd.buildeducationxzteacher.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.model.UserInfo;

import java.util.List;

/**
 * 述：添加通知范围popupwindow
 */
public class PopupWindowNotify extends PopupWindow {

    private TextView mGradeTextView;
    private ImageView mIconImageView;
    private int mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private int mHeight = ViewGroup.LayoutParams.MATCH_PARENT;
    private Context mContext;
    private List<UserInfo> mList;
    private Adapter mAdapter;
    private String mName;
    private View mLineView;

    public PopupWindowNotify(Context context, View contentView, List<UserInfo> list) {
        mContext = context;
        mList = list;
        // Runs before setContentView because a view still attached elsewhere cannot be added to
        // the popup's container.
        validateContentView(contentView);
        setContentView(contentView);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setWidth(mWidth);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.transparent)));
        initAdapter(contentView);
        // Outside touches are consumed and close the popup; every other event is passed on by
        // returning false.
        setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Empties the whole parent, including any siblings of contentView; does nothing for null or
     * detached views.
     */
    private void validateContentView(View contentView) {
        if (contentView != null && contentView.getParent() != null &&
                contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeAllViews();
        }
    }

    /**
     * Null or empty clears the highlight; the match in getView is exact and case-sensitive.
     */
    public void setName(String name) {
        mName = name;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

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
            if (convertView == null) {
                // Inflates listview_range_item once per recycled view and keeps only its text view
                // in the ViewHolder tag.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_range_item, null);
                mGradeTextView = (TextView) convertView.findViewById(R.id.tv_grade_item);
                holder = new ViewHolder();
                holder.tv = mGradeTextView;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            UserInfo info = mList.get(position);
            // Null entries and empty names skip binding entirely, leaving the row views as they
            // were.
            if (info != null) {
                String name = info.getUserName();
                if (!TextUtils.isEmpty(name)) {
                    holder.tv.setText(name);
                    if (!TextUtils.isEmpty(mName) && mName.equals(name)) {
                        holder.tv.setTextColor(mContext.getResources().getColor(R.color.main_bg_blue_color));
                    } else {
                        holder.tv.setTextColor(mContext.getResources().getColor(R.color.main_label_color));
                    }
                }
            }
            return convertView;
        }

        class ViewHolder {
            TextView tv;
        }
    }

    /**
     * Creates the adapter on the first call and attaches it; a later call would only refresh the
     * rows.
     */
    private void initAdapter(View view) {
        ListView gradeListview = (ListView) view.findViewById(R.id.autograph_list);
        if (mAdapter == null) {
            mAdapter = new Adapter();
            gradeListview.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

}
