/*
 * Shows a drop-down popup that lists classes by name and highlights the class whose name matches a
 * chosen name. The list constructor keeps the caller's ClassInfo list. It binds an inner
 * BaseAdapter to the ListView with id lv_add inside the content view. Every constructor installs a
 * touch interceptor that closes the popup on outside touches. setName stores the chosen name and
 * asks the adapter to redraw. Each row's getView then compares its class name with that name to
 * pick the text color. The adapter reads the list live, so changes to the caller's list appear on
 * the next redraw.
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
import com.rd.buildeducationxzteacher.model.ClassInfo;

import java.util.List;

public class PopupWindowSelectClassView extends PopupWindow {
    /**
     * getCount calls size() on this list, so it must be non-null whenever the ListView lays out.
     */
    private List<ClassInfo> mList;//传入的List
    private Context mContext;
    /**
     * Name of the class to highlight; a null or empty value highlights no row.
     */
    private String mName;
    private TextView mGradeTextView;
    private ImageView mIconImageView;
    private Adapter mAdapter;
    private View mLineView;
    /**
     * Default size for the list constructor: full parent width, with height wrapping the content.
     */
    private int mWidth = ViewGroup.LayoutParams.MATCH_PARENT;;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * Sets only the context and the outside-touch handling; the caller must supply content and
     * size.
     */
    public PopupWindowSelectClassView(Context context)
    {
        mContext = context;
        init();
    }

    /**
     * The one focusable flag turns focus, outside touch and touchability on or off together.
     */
    public PopupWindowSelectClassView(Context context, View contentView, int width, int height, Drawable background, boolean focusable) {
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

    public PopupWindowSelectClassView(Context context, View contentView, int width, int heigth) {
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

    public PopupWindowSelectClassView(Context context, View contentView, int width, int heigth,
                                 boolean focusable) {
        mContext = context;
        setContentView(contentView);
        setWidth(width);
        setHeight(heigth);
        setFocusable(focusable);
        setOutsideTouchable(focusable);
        setTouchable(focusable);
        setBackgroundDrawable(new ColorDrawable(0x66000000));
        init();
    }
    /**
     * Only this constructor creates the adapter, so the content view must hold a ListView with id
     * lv_add. The soft input mode lets the window resize when the keyboard shows.
     */
    public PopupWindowSelectClassView(Context context, View contentView, List<ClassInfo> mlist) {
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
     * On a popup without an adapter this only stores the name, and no redraw happens.
     */
    public void setName(String name) {
        mName = name;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Returning true for ACTION_OUTSIDE consumes the touch after dismissing. Every other event
     * returns false, so the popup handles it as usual. Outside events arrive only when outside
     * touch is enabled.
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
     * The first call creates and attaches the adapter; later calls only ask the existing adapter
     * to redraw from mList.
     */
    private void initAdapter(View view) {
        ListView listview = (ListView) view.findViewById(R.id.lv_add);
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
            // The id is the position itself, so an id follows the row's place in the list rather
            // than its data.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // A row is inflated only when no recycled view is passed in. Its text view is cached
            // in a tag holder, so recycled rows skip the lookup.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_grade_item, null);
                mGradeTextView = (TextView) convertView.findViewById(R.id.tv_grade_item);
                holder = new ViewHolder();
                holder.tv = mGradeTextView;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ClassInfo info = mList.get(i);
            if (info != null) {
                String name = info.getClassName();
                if (!TextUtils.isEmpty(name)) {
                    holder.tv.setText(name);
                        // Example: with mName set to "Class 2", the row named "Class 2" gets the
                        // blue color and every other row gets the label color. The else branch
                        // also resets a recycled row that was highlighted before.
                        if (!TextUtils.isEmpty(mName)&&mName.equals(name)){
                            holder.tv.setTextColor(mContext.getResources().getColor(R.color.main_bg_blue_color));
                        }else {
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
}
