/*
 * Shows a full-width popup listing UserInfo entries, each row with a user name and an avatar
 * loaded from its head address. The constructor sizes and configures the window, binds the inner
 * Adapter to the ListView with id autograph_list, and installs an interceptor that dismisses on
 * outside touches. setName sets which name is drawn highlighted and redraws the rows. The Adapter
 * reads mList, the caller's own list object, on each redraw.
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

import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.model.UserInfo;

import java.util.List;

/**
 * 述：班级签名popupwindow
 */
public class PopupWindowAutographView extends PopupWindow {

    private View mLineView;
    private TextView mGradeTextView;
    private ImageView mIconImageView;
    private int mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private int mHeight = ViewGroup.LayoutParams.MATCH_PARENT;
    private Context mContext;
    private List<UserInfo> mList;
    private Adapter mAdapter;
    private String mName;

    public PopupWindowAutographView(Context context, View contentView, List<UserInfo> list) {
        mContext = context;
        mList = list;
        // No parent check is made here, so contentView must not still be attached to another
        // parent when the popup adds it to its container.
        setContentView(contentView);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setWidth(mWidth);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.transparent)));
        initAdapter(contentView);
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
     * Stores the name to highlight; the adapter exists from construction on, so the rows are
     * redrawn at once. Pass null or an empty string to clear the highlight.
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
            // Inflates listview_grade_item once per recycled view and keeps its text, avatar and
            // divider in a ViewHolder tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_grade_item, null);
                mGradeTextView = (TextView) convertView.findViewById(R.id.tv_grade_item);
                mIconImageView = (ImageView) convertView.findViewById(R.id.iv_icon);
                mLineView = convertView.findViewById(R.id.view);
                holder = new ViewHolder();
                holder.tv = mGradeTextView;
                holder.iv = mIconImageView;
                holder.lineView = mLineView;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            UserInfo info = mList.get(position);
            if (info != null) {
                String name = info.getUserName();
                // Both branches set text and color, so a recycled row never shows the previous
                // user's name or highlight; blue is used only when mName equals the name exactly,
                // case included.
                if (!TextUtils.isEmpty(name)){
                    holder.tv.setText(name);
                    if (!TextUtils.isEmpty(mName) && mName.equals(name)) {
                        holder.tv.setTextColor(mContext.getResources().getColor(R.color.main_bg_blue_color));
                    } else {
                        holder.tv.setTextColor(mContext.getResources().getColor(R.color.main_label_color));
                    }
                } else {
                    holder.tv.setText(name);
                    holder.tv.setTextColor(mContext.getResources().getColor(R.color.main_label_color));
                }
                String headAddress = info.getHeadAddress();
                // An empty head address hides both the avatar and its divider; otherwise both are
                // shown and the address is passed to GlideUtil.load for the image view.
                if (!TextUtils.isEmpty(headAddress)) {
                    holder.iv.setVisibility(View.VISIBLE);
                    holder.lineView.setVisibility(View.VISIBLE);
                    GlideUtil.load(headAddress, holder.iv);
                } else {
                    holder.iv.setVisibility(View.GONE);
                    holder.lineView.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        class ViewHolder {
            TextView tv;
            ImageView iv;
            View lineView;
        }
    }

    /**
     * Called from the constructor while mAdapter is still null, so it creates the adapter and
     * attaches it to the autograph_list ListView; a later call would only refresh the rows.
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
