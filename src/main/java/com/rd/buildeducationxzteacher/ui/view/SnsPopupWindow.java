/*
 * Shows a horizontal strip of tappable text items with icons as a popup beside an anchor view.
 * Each ActionItem in mActionItems has a TextView at the same index in mItemViews, and that view's
 * tag holds the index. bindItem copies an item's title and drawable into its view. The strip is
 * redrawn from the items on every show and on update(). A tap looks up the item by the view's tag
 * and passes it to the listener with its index.
 */
package com.rd.buildeducationxzteacher.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rd.buildeducationxzteacher.R;

import java.util.ArrayList;

/**
 * 朋友圈式操作弹窗, shown to the left of the tapped view. Items by index: 0 转发, 1 收藏, 2 评论, 3 赞;
 * a tap reports the item and its index. Owners change an item's title or icon and then call
 * upLoad() or update() to redraw.
 */
public class SnsPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    private LinearLayout mContentView;
    /**
     * Runs parallel to mItemViews: the item and the view at one index belong together, and only
     * addAction adds to both lists.
     */
    private ArrayList<ActionItem> mActionItems = new ArrayList<>();
    private ArrayList<TextView> mItemViews = new ArrayList<>();
    private OnItemClickListener mItemClickListener;
    /**
     * Buffer reused for the anchor's screen position.
     */
    private final int[] mLocation = new int[2];

    public SnsPopupWindow(Context context) {
        super(context);
        mContext = context;
        mContentView = new LinearLayout(context);
        mContentView.setOrientation(LinearLayout.HORIZONTAL);
        mContentView.setBackgroundColor(Color.parseColor("#4C4C4C"));
        setContentView(mContentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background together with outside-touchable lets a touch outside the popup
        // dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        addAction(new ActionItem(context, 0, context.getString(R.string.transparent_message), R.mipmap.home_icon_forward, R.mipmap.home_icon_forward));
        addAction(new ActionItem(context, 1, "收藏", R.mipmap.iv_collect_white_icon, R.mipmap.iv_collect_white_press_icon));
        addAction(new ActionItem(context, 2, context.getString(R.string.comment_message), R.mipmap.home_icon_comment, R.mipmap.home_icon_comment));
        addAction(new ActionItem(context, 3, context.getString(R.string.praise_message), R.mipmap.iv_praise_white_icon, R.mipmap.iv_praise_white_press_icon));
    }

    private void addAction(ActionItem item) {
        mActionItems.add(item);
        TextView itemView = new TextView(mContext);
        // 10dp in pixels, used for the item padding and, halved, for the gap between icon and
        // text.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics());
        itemView.setPadding(padding, padding, padding, padding);
        itemView.setGravity(Gravity.CENTER);
        itemView.setTextColor(Color.WHITE);
        itemView.setCompoundDrawablePadding(padding / 2);
        // The tag is this view's index in both lists, and onClick reads it back.
        itemView.setTag(mItemViews.size());
        itemView.setOnClickListener(this);
        mItemViews.add(itemView);
        mContentView.addView(itemView);
        bindItem(mItemViews.size() - 1);
    }

    private void bindItem(int index) {
        ActionItem item = mActionItems.get(index);
        TextView itemView = mItemViews.get(index);
        itemView.setText(item.mTitle);
        if (item.mDrawable != null) {
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // first set to its intrinsic size.
            item.mDrawable.setBounds(0, 0, item.mDrawable.getIntrinsicWidth(), item.mDrawable.getIntrinsicHeight());
        }
        itemView.setCompoundDrawables(item.mDrawable, null, null, null);
    }

    public ArrayList<ActionItem> getmActionItems() {
        return mActionItems;
    }

    public void setmItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Hides 收藏 (index 1) for content that can't be collected.
     */
    public void setCollectViewGone() {
        // Hiding only the view keeps both lists aligned, so indexes 2 and 3 still point to the
        // same items.
        mItemViews.get(1).setVisibility(View.GONE);
    }

    /**
     * Redraws every item from mActionItems.
     */
    public void upLoad() {
        for (int i = 0; i < mItemViews.size(); i++) {
            bindItem(i);
        }
    }

    @Override
    public void update() {
        upLoad();
        super.update();
    }

    /**
     * Shows the popup to the left of the anchor, vertically centred on it.
     */
    public void showPopupWindow(View anchor) {
        upLoad();
        // Measured with no limits to get the strip's natural size before it is shown, because the
        // position depends on it.
        mContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        anchor.getLocationOnScreen(mLocation);
        // Puts the strip's right edge at the anchor's left edge and centres it vertically: an
        // anchor at (600, 400) that is 60px tall, with a 300 by 80 strip, gives x 300 and y 390.
        int x = mLocation[0] - mContentView.getMeasuredWidth();
        int y = mLocation[1] + (anchor.getHeight() - mContentView.getMeasuredHeight()) / 2;
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    @Override
    public void onClick(View v) {
        // addAction sets every item view's tag to an Integer index, so this unboxing holds for
        // each view.
        int index = (Integer) v.getTag();
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(mActionItems.get(index), index);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ActionItem actionitem, int position);
    }
}
