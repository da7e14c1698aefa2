/*
 * Shows a popup that lists department sections by their section name. The constructors that take a
 * list keep the caller's TabLayoutInfo list and bind an inner BaseAdapter to the ListView with id
 * select_depart_list. The six-argument list constructor first detaches the content view from any
 * parent it already has. Every constructor installs a touch interceptor that dismisses the popup
 * on outside touches. The adapter reads the list live, so the list must be non-null before the
 * ListView lays out. setName stores a name and asks the adapter to redraw.
 */
package com.rd.buildeducationxzteacher.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import com.rd.buildeducationxzteacher.model.TabLayoutInfo;

import java.util.List;

public class PopupWindowSelectDepartView extends PopupWindow {
    /**
     * getCount calls size() on this list, so it must be non-null whenever the adapter is attached.
     */
    private List<TabLayoutInfo> mList;//传入的List
    private Context mContext;
    private String mName;
    private TextView mGradeTextView;
    private ImageView mIconImageView;
    private Adapter mAdapter;
    private View mLineView;
    /**
     * Default size for the three-argument list constructor: full parent width, with height
     * wrapping the content.
     */
    private int mWidth = ViewGroup.LayoutParams.MATCH_PARENT;;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public PopupWindowSelectDepartView(Context context)
    {
        mContext = context;
        init();
    }

    /**
     * The focusable flag also sets outside touch and touchability, so a non-focusable popup
     * ignores all touches.
     */
    public PopupWindowSelectDepartView(Context context, View contentView, int width, int height, Drawable background, boolean focusable) {
        mContext = context;

        setContentView(contentView);
        setWidth(width);
        setHeight(height);
        setFocusable(focusable);
        setOutsideTouchable(focusable);
        setTouchable(focusable);
        setBackgroundDrawable(background);
        init();
    }

    public PopupWindowSelectDepartView(Context context, View contentView, int width, int heigth) {
        mContext = context;
        setContentView(contentView);
        setWidth(width);
        setHeight(heigth);
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x66000000));
        init();
    }

    /**
     * The content view is detached before setContentView, because a view that still has a parent
     * cannot be given a second one.
     */
    public PopupWindowSelectDepartView(Context context, View contentView, int width, int heigth,
                                       boolean focusable,List<TabLayoutInfo> mlist) {
        mContext = context;
        mList = mlist;
        validateContentView(contentView);
        setContentView(contentView);
        setWidth(width);
        setHeight(heigth);
        setFocusable(focusable);
        setOutsideTouchable(focusable);
        setTouchable(focusable);
        setBackgroundDrawable(new ColorDrawable(0x66000000));
        initAdapter(contentView);
        init();
    }

    /**
     * 确保View与PopupWindow不存在多个父容器
     */
    private void validateContentView(View contentView) {
        // removeAllViews clears every child of that parent, not only contentView. A null view, or
        // a parent that is not a ViewGroup, is left as it is.
        if(contentView != null && contentView.getParent() != null && contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) (contentView.getParent())).removeAllViews();
        }
    }

    /**
     * Uses the default full-width, wrap-content size with a transparent background, and resizes
     * the window when the keyboard shows. This constructor does not detach contentView first.
     */
    public PopupWindowSelectDepartView(Context context, View contentView, List<TabLayoutInfo> mlist) {
        mContext = context;
        mList = mlist;
        setContentView(contentView);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setWidth(mWidth);
        setHeight(mHeight);
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        setBackgroundDrawable(new ColorDrawable(mContext.getResources()
                .getColor(R.color.transparent)));
        initAdapter(contentView);

        init();
    }
    /**
     * Stores the name and triggers a redraw when an adapter exists; the rows below draw only the
     * section name.
     */
    public void setName(String name) {
        mName = name;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
    /**
     * ACTION_OUTSIDE dismisses the popup and consumes the touch. All other events return false, so
     * they reach the popup content as usual.
     */
    private void init() {
        this.setTouchInterceptor(new View.OnTouchListener() {
            @Override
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
     * The first call creates and attaches the adapter; later calls only redraw it from mList.
     */
    private void initAdapter(View view) {
        ListView listview = (ListView) view.findViewById(R.id.select_depart_list);
        if (mAdapter == null) {
            mAdapter = new Adapter();
            listview.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 类功能描述  适配器
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // A row is inflated only when no recycled view is given. Its text and divider views
            // are kept in the tag holder, so later binds skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_select_depart_item, null);
                mGradeTextView = (TextView) convertView.findViewById(R.id.depart_name_tv);
                mLineView = convertView.findViewById(R.id.view);
                holder = new ViewHolder();
                holder.tv = mGradeTextView;
                holder.lineView = mLineView;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TabLayoutInfo info = mList.get(i);
            if (info != null) {
                String name = info.getSectionName();
                // setText is skipped when the item is null or its section name is empty.
                if (!TextUtils.isEmpty(name)) {
                    holder.tv.setText(name);
                }
            }
            return convertView;
        }

        class ViewHolder {
            TextView tv;
            View lineView;
        }
    }
}
