/*
 * Builds a dropdown popup; with a list it shows ClassInfo rows, each a class name and a cover
 * image. The list constructor sizes the window from the list length, binds the inner Adapter to
 * the ListView lv_add, and then calls init, which adds the outside-touch dismissal and a dismiss
 * listener. An optional dimming view set through setBgHalfView is shown by either show method and
 * hidden again on dismiss. setName, setImgVisible and setDataList change state the Adapter reads
 * and then redraw the rows.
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

import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.model.ClassInfo;
import com.rd.buildeducationxzteacher.util.MyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 述：班级列表popupwindow
 */
public class PopupWindowCtrlView extends PopupWindow {

    private TextView mGradeTextView;
    private RoundedImageView mIconImageView;
    private int mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private Context mContext;
    /**
     * Starts empty so getCount returns 0 when no list or a null list is given.
     */
    private List<ClassInfo> mList = new ArrayList<>();
    private Adapter mAdapter;
    private String mName;
    private View mLineView;
    /**
     * Optional view made visible on show and hidden on dismiss; null turns this off.
     */
    private View bgHalfView;
    private boolean isImgVisible = true;

    /**
     * Only stores the context; no content view, size, touch interceptor or dismiss listener is
     * set.
     */
    public PopupWindowCtrlView(Context context) {
        this.mContext = context;
    }

    public PopupWindowCtrlView(Context context, View contentView, int w, int h) {
        mContext = context;
        validateContentView(contentView);
        setContentView(contentView);
        setWidth(w);
        setHeight(h);
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        // semi-transparent black background
        setBackgroundDrawable(new ColorDrawable(0x66000000));
        init();
    }

    /**
     * The focusable flag also drives outside touches and touchability, so passing false gives a
     * popup that takes no touches and does not react to outside taps.
     */
    public PopupWindowCtrlView(Context context, View contentView, int w, int h, Drawable drawable, boolean focusable) {
        mContext = context;
        validateContentView(contentView);
        setContentView(contentView);
        setWidth(w);
        setHeight(h);
        setFocusable(focusable);
        setOutsideTouchable(focusable);
        setTouchable(focusable);
        setBackgroundDrawable(drawable);
        init();
    }

    public PopupWindowCtrlView(Context context, View contentView, int w, int h, boolean focusable) {
        mContext = context;
        validateContentView(contentView);
        setContentView(contentView);
        setWidth(w);
        setHeight(h);
        setFocusable(focusable);
        setOutsideTouchable(focusable);
        setTouchable(focusable);
        // semi-transparent black background
        setBackgroundDrawable(new ColorDrawable(0x66000000));
        init();
    }

    public PopupWindowCtrlView(Context context, View contentView, List<ClassInfo> list) {
        mContext = context;
        if (list != null) {
            mList = list;
        }
        // Each row counts as 45 dp. If that total reaches half the screen height the window is
        // capped at half the screen, otherwise it wraps its content; for example, with 135 px rows
        // on a 1920 px screen, 8 rows give 1080 px and a 960 px window, while 7 rows give 945 px
        // and WRAP_CONTENT. setDataList does not recompute this height.
        int listHeight = mList.size() * MyUtil.dip2px(context, 45);
        validateContentView(contentView);
        setContentView(contentView);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setWidth(mWidth);
        if (listHeight >= MyUtil.getScreenHeight(context) / 2) {
            setHeight(MyUtil.getScreenHeight(context) / 2);
        } else {
            setHeight(mHeight);
        }
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.transparent)));
        initAdapter(contentView);
        init();
    }

    /**
     * Shared by every constructor except the context-only one; the dismiss listener reads
     * bgHalfView at the moment the popup closes, so a view set after construction is still hidden.
     */
    private void init(){
        try {
            setTouchInterceptor(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        dismiss();
                        return true;
                    }
                    return false;
                }
            });

            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (bgHalfView != null) {
                        bgHalfView.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void validateContentView(View contentView) {
        if (contentView != null && contentView.getParent() != null &&
                contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeAllViews();
        }
    }

    /**
     * Controls image visibility for all rows; in getView this setting overrides the cover-image
     * branch.
     */
    public void setImgVisible(boolean isImgVisible) {
        this.isImgVisible = isImgVisible;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setName(String name) {
        mName = name;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A null list is ignored and the current one kept; a new list is used by reference, and the
     * window height set from the first list stays.
     */
    public void setDataList(List<ClassInfo> list) {
        if (list != null) {
            mList = list;
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setBgHalfView(View bgHalfView) {
        this.bgHalfView = bgHalfView;
    }

    /**
     * Drops the popup below parent and then reveals bgHalfView, which the dismiss listener hides
     * again.
     */
    public void show(View parent) {
        showAsDropDown(parent);
        if (bgHalfView != null) {
            bgHalfView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same as show(View) but with a vertical offset in pixels and no horizontal shift.
     */
    public void show(View parent, int yoff) {
        showAsDropDown(parent, 0, yoff);
        if (bgHalfView != null) {
            bgHalfView.setVisibility(View.VISIBLE);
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
            // Inflates listview_grade_item once per recycled view; iv_icon is cast to
            // RoundedImageView, so that layout must declare it as one.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_grade_item, null);
                mGradeTextView = (TextView) convertView.findViewById(R.id.tv_grade_item);
                mIconImageView = (RoundedImageView) convertView.findViewById(R.id.iv_icon);
                mLineView = convertView.findViewById(R.id.view);
                holder = new ViewHolder();
                holder.tv = mGradeTextView;
                holder.iv = mIconImageView;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ClassInfo info = mList.get(position);
            if (info != null) {
                String name = info.getClassName();
                // An empty name still sets the text and the black color, so a recycled row cannot
                // keep a previous highlight.
                if (!TextUtils.isEmpty(name)) {
                    holder.tv.setText(name);
                    if (!TextUtils.isEmpty(mName) && mName.equals(name)) {
                        holder.tv.setTextColor(mContext.getResources().getColor(R.color.blue_text_color));
                    } else {
                        holder.tv.setTextColor(mContext.getResources().getColor(R.color.main_black_color));
                    }
                } else {
                    holder.tv.setText(name);
                    holder.tv.setTextColor(mContext.getResources().getColor(R.color.main_black_color));
                }
                String coverImgAddress = info.getCoverImgAddress();
                // With no cover address the default image is set so the recycled row drops its old
                // cover; the final visibility then comes only from isImgVisible.
                if (!TextUtils.isEmpty(coverImgAddress)) {
                    holder.iv.setVisibility(View.VISIBLE);
                    GlideUtil.load(coverImgAddress, (RoundedImageView) holder.iv);
                } else {
                    holder.iv.setImageResource(R.mipmap.image_default);
                }
                holder.iv.setVisibility(isImgVisible ? View.VISIBLE : View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            TextView tv;
            ImageView iv;
        }
    }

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
