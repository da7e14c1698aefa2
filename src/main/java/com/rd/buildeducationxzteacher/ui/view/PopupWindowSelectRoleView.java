/*
 * Shows a popup that lists the user's school roles, one row per SchoolInfo. Each row is a two-line
 * label: the school name, then the class, section and role. The constructors that take a list bind
 * an inner BaseAdapter to the ListView with id select_depart_list in the content view. Every
 * constructor installs an interceptor that dismisses the popup on outside touches. setmList swaps
 * in a new list later; it creates the adapter if none exists, or redraws the current one. The
 * adapter reads mList live, so a non-null list must be set before the ListView lays out.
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.model.SchoolInfo;

import java.util.List;

public class PopupWindowSelectRoleView extends PopupWindow {
    private List<SchoolInfo> mList;//传入的List
    private Context mContext;
    private TextView mGradeTextView;
    private Adapter mAdapter;
    private View mLineView;
    /**
     * Default size for the three-argument list constructor: full parent width, with height
     * wrapping the content.
     */
    private int mWidth = ViewGroup.LayoutParams.MATCH_PARENT;;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public PopupWindowSelectRoleView(Context context)
    {
        mContext = context;
        init();
    }

    /**
     * Takes its background from the caller. The one focusable flag drives focus, outside touch and
     * touchability.
     */
    public PopupWindowSelectRoleView(Context context, View contentView, int width, int height, Drawable background, boolean focusable) {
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

    public PopupWindowSelectRoleView(Context context, View contentView, int width, int heigth) {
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
     * Detaching contentView before setContentView is needed because a view already attached to a
     * parent cannot be added to the popup window.
     */
    public PopupWindowSelectRoleView(Context context, View contentView, int width, int heigth,
                                     boolean focusable, List<SchoolInfo> mlist) {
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
        // Every child of the old parent is removed, not only contentView. A null view, or a parent
        // that is not a ViewGroup, is left alone.
        if (contentView != null && contentView.getParent() != null && contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) (contentView.getParent())).removeAllViews();
        }
    }

    /**
     * Fixed full-width, wrap-content size with a transparent background; the window resizes when
     * the keyboard shows.
     */
    public PopupWindowSelectRoleView(Context context, View contentView, List<SchoolInfo> mlist) {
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
     * The current content view must contain the select_depart_list ListView. On a popup built
     * without a list, this call is what creates and attaches the adapter.
     */
    public void setmList(List<SchoolInfo> mList) {
        this.mList = mList;
        initAdapter(getContentView());

    }

    /**
     * Only ACTION_OUTSIDE is consumed, after dismissing; returning false lets every other touch
     * reach the list.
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
     * The first call creates and attaches the adapter; later calls only ask it to redraw from the
     * current mList.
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
            // New rows are inflated only when nothing is recycled. The holder keeps the text and
            // divider views for later binds.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_select_role_item, null);
                mGradeTextView = (TextView) convertView.findViewById(R.id.role_name_tv);
                mLineView = convertView.findViewById(R.id.view);
                holder = new ViewHolder();
                holder.tv = mGradeTextView;
                holder.lineView = mLineView;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SchoolInfo info = mList.get(i);
            if (info != null) {
                // Each part defaults to an empty string, so a missing value leaves a gap instead
                // of concatenating the text null. The section name is used when present, even if
                // it is empty.
                String uRoleName = "";
                if (!TextUtils.isEmpty(info.getuRoleName())){
                    uRoleName = info.getuRoleName();
                }
                String schoolName = "";
                if (!TextUtils.isEmpty(info.getSchoolName())){
                    schoolName = info.getSchoolName();
                }
                String className = "";
                if (!TextUtils.isEmpty(info.getClassName())){
                    className = info.getClassName();
                }
                String sectionName = "";
                if (info.getSchoolSection()!=null&&info.getSchoolSection().getSectionName()!=null){
                    sectionName = info.getSchoolSection().getSectionName();
                }

                // Example: school "S", class "C", no section and role "R" give "S" on the first
                // line and "C  R" on the second, with two spaces where the section would be.
                holder.tv.setText(schoolName+"\n"+className+" "+sectionName+" "+uRoleName);
            }
            return convertView;
        }

        class ViewHolder {
            TextView tv;
            View lineView;
        }
    }
}
