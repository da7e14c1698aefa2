/*
 * Shows a dropdown popup with a ListView of ToobarRightInfo rows, each a text label plus an
 * optional icon and divider. The list constructor empties any old parent of the content view,
 * gives the window a fixed width, adds an interceptor that dismisses on outside touches, and
 * finally binds the inner Adapter to the ListView with id lv_add. The Adapter reads mList, the
 * caller's own list object, whenever rows are drawn. The other constructor sets only size, touch
 * flags and background.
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
import com.rd.buildeducationxzteacher.model.ToobarRightInfo;
import com.rd.buildeducationxzteacher.util.MyUtil;

import java.util.List;

/**
 * 述：首页右上角＋popupwindow
 */
public class PopupWindowAddView extends PopupWindow {

    private View mLineView;
    private TextView mGradeTextView;
    private ImageView mIconImageView;
    private int mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private Context mContext;
    private List<ToobarRightInfo> mList;
    private Adapter mAdapter;
    private String mName;

    /**
     * Uses the caller's width and height as given and leaves mList and the adapter unset.
     */
    public PopupWindowAddView(Context context, View contentView, int w, int h) {
        mContext = context;
        setContentView(contentView);
        setWidth(w);
        setHeight(h);
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        // semi-transparent black background
        setBackgroundDrawable(new ColorDrawable(0x66000000));
    }

    public PopupWindowAddView(Context context, View contentView, List<ToobarRightInfo> list) {
        mContext = context;
        mList = list;
        // Must run before setContentView: a view that still has a parent cannot be added to the
        // popup's own container, so its old parent is emptied first.
        validateContentView(contentView);
        setContentView(contentView);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Fixed width of 175 dp converted to pixels for this context; the height is WRAP_CONTENT
        // from mHeight.
        setWidth(MyUtil.dip2px(mContext, 175f));
        setHeight(mHeight);
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.transparent)));
        // ACTION_OUTSIDE arrives because outside touches are enabled; it is consumed and closes
        // the popup, while every other event returns false so the popup handles it as usual.
        setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        initAdapter(contentView);
    }

    /**
     * Removes every child of the parent, not only contentView; null or parentless views are left
     * alone.
     */
    private void validateContentView(View contentView) {
        if (contentView != null && contentView.getParent() != null &&
                contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeAllViews();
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
            // The first use of a row view inflates the item layout and caches its three views in a
            // ViewHolder stored as the tag; recycled rows reuse that holder instead of repeating
            // findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_home_add_layout, null);
                mGradeTextView = (TextView) convertView.findViewById(R.id.write_notice_tv);
                mIconImageView = (ImageView) convertView.findViewById(R.id.write_notice_iv);
                mLineView = convertView.findViewById(R.id.lineView);
                holder = new ViewHolder();
                holder.tv = mGradeTextView;
                holder.iv = mIconImageView;
                holder.lineView = mLineView;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ToobarRightInfo info = mList.get(position);
            if (info != null) {
                String name = info.getName();
                if (!TextUtils.isEmpty(name)) {
                    holder.tv.setText(name);
                    // A row is blue only when its name equals mName exactly, case included; a null
                    // or empty mName leaves every row in the label color.
                    if (!TextUtils.isEmpty(mName) && mName.equals(name)) {
                        holder.tv.setTextColor(mContext.getResources().getColor(R.color.main_bg_blue_color));
                    } else {
                        holder.tv.setTextColor(mContext.getResources().getColor(R.color.main_label_color));
                    }
                }
                int res = info.getRes();
                // A zero resource id means no icon: the icon and its divider are hidden together,
                // and a nonzero id shows both, so a recycled row never keeps the previous row's
                // icon.
                if (res != 0) {
                    holder.iv.setVisibility(View.VISIBLE);
                    holder.lineView.setVisibility(View.VISIBLE);
                    holder.iv.setImageResource(res);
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
     * Creates the adapter the first time and attaches it to the ListView found in the given view;
     * if one already exists it is only told to redraw.
     */
    private void initAdapter(View view) {
        ListView gradeListview = (ListView) view.findViewById(R.id.lv_add);
        if (mAdapter == null) {
            mAdapter = new Adapter();
            gradeListview.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

}
