/*
 * Shows a drop-down popup of remark names anchored under a target view. An optional dimming view
 * stays visible while the popup is open. The list constructor does all the wiring: it swaps a null
 * list for an empty one and detaches the content view from any old parent. It also installs the
 * outside-touch interceptor, binds an inner BaseAdapter to the ListView with id lv_add, and hides
 * the dimming view on dismiss. Callers set the target and dimming views, then call show. setName
 * marks the chosen remark, which the adapter draws in a highlight color, and setmList replaces the
 * list.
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
import com.rd.buildeducationxzteacher.model.RemarkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 类功能描述  自定义PopupWindow  下拉选择备注
 */
public class RemarkPopupWindow extends PopupWindow {
    private List<RemarkInfo> mList;//传入的List
    private Context mContext;
    private String mName;
    private TextView mGradeTextView;
    private ImageView mIconImageView;
    private Adapter mAdapter;

    /**
     * Default size used by the list constructor: full parent width, with height wrapping the
     * content.
     */
    private int mWidth = ViewGroup.LayoutParams.MATCH_PARENT;;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Anchor view for show; it must be set before show is called.
     */
    private View targetView;
    /**
     * Optional view that show makes visible and dismissal hides; when it is null, both steps are
     * skipped.
     */
    private View bgAlphaView;

    /**
     * Stores only the context. No touch interceptor, adapter or dismiss listener is set up.
     */
    public RemarkPopupWindow(Context context)
    {
        mContext = context;
    }

    /**
     * Like the other constructors without a list, this only configures the window. It installs no
     * interceptor, binds no adapter and adds no dismiss listener.
     */
    public RemarkPopupWindow(Context context, View contentView, int width, int height, Drawable background, boolean focusable) {
        mContext = context;

        setContentView(contentView);
        setWidth(width);
        setHeight(height);
        setFocusable(focusable);
        setOutsideTouchable(focusable);
        setTouchable(focusable);
        setBackgroundDrawable(background);
    }

    public RemarkPopupWindow(Context context, View contentView, int width, int heigth) {
        mContext = context;
        setContentView(contentView);
        setWidth(width);
        setHeight(heigth);
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x66000000));
    }

    public RemarkPopupWindow(Context context, View contentView, int width, int heigth,
                             boolean focusable) {
        mContext = context;
        setContentView(contentView);
        setWidth(width);
        setHeight(heigth);
        setFocusable(focusable);
        setOutsideTouchable(focusable);
        setTouchable(focusable);
        setBackgroundDrawable(new ColorDrawable(0x66000000));
    }
    public RemarkPopupWindow(Context context, View contentView, List<RemarkInfo> mlist) {
        //确保List不为空
        mContext = context;
        mList = mlist;
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // The content view must be detached from any old parent before setContentView can attach
        // it to this popup.
        validateContentView(contentView);
        setContentView(contentView);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        init();

        setWidth(mWidth);
        setHeight(mHeight);
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x66000000));
        // This later call wins, so the popup background ends up transparent.
        setBackgroundDrawable(new ColorDrawable(mContext.getResources()
                .getColor(R.color.transparent)));
        initAdapter(contentView);
        // Dismissal by any route, including the outside-touch interceptor, hides the dimming view
        // again.
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                if(bgAlphaView!=null){
                    bgAlphaView.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * 确保View与PopupWindow不存在多个父容器
     */
    private void validateContentView(View contentView) {
        // All children of the old parent are removed, not only contentView. A null view, or a
        // parent that is not a ViewGroup, is skipped.
        if(contentView != null && contentView.getParent() != null && contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) (contentView.getParent())).removeAllViews();
        }
    }

    private void init() {
        this.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes the outside touch after dismissing; other events return false and reach
                // the list.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }

                return false;
            }
        });

    }
    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public void setBgAlphaView(View bgAlphaView) {
        this.bgAlphaView = bgAlphaView;
    }

    /**
     * Relies on the adapter that only the list constructor creates. The new list must also be
     * non-null, because getCount reads its size.
     */
    public void setmList(List<RemarkInfo> mList) {
        this.mList = mList;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Without an adapter, this only stores the name for rows bound later.
     */
    public void setName(String name) {
        mName = name;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The first call creates and attaches the adapter; any later call just redraws it.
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
     * Anchors the popup below targetView, offset by -1 px on each axis, and then shows the dimming
     * view.
     */
    public void show() {
        showAsDropDown(targetView,-1,-1);
        if (bgAlphaView!=null){
            bgAlphaView.setVisibility(View.VISIBLE);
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
            // A row is inflated only when no recycled view is given. The holder keeps the text and
            // icon views, so later binds skip the lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_grade_item, null);
                mGradeTextView = (TextView) convertView.findViewById(R.id.tv_grade_item);
                mIconImageView = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder = new ViewHolder();
                holder.tv = mGradeTextView;
                holder.iv = mIconImageView;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            RemarkInfo info = mList.get(i);
            if (info != null) {
                String name = info.getRemarkName();
                if (!TextUtils.isEmpty(name)) {
                    holder.tv.setText(name);
                    // A row whose name equals mName is drawn in the blue color; every other row
                    // gets the label color.
                    if (!TextUtils.isEmpty(mName)&&mName.equals(name)){
                            holder.tv.setTextColor(mContext.getResources().getColor(R.color.main_bg_blue_color));
                    }else {
                        holder.tv.setTextColor(mContext.getResources().getColor(R.color.main_label_color));
                    }

                } else {
                    // For an empty name, the text and color are still reset, so a recycled
                    // highlighted row does not keep its old look.
                    holder.tv.setText(name);
                    holder.tv.setTextColor(mContext.getResources().getColor(R.color.main_label_color));
                }
                // The icon is hidden for every non-null item.
                holder.iv.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            TextView tv;
            ImageView iv;
        }
    }
}
