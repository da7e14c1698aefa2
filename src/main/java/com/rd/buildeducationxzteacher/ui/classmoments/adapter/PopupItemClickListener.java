/*
 * Handles taps on the four actions of a class moment's popup: forward, collect, comment and
 * praise. Taps that come within 700 ms of the last accepted tap are ignored. Each accepted action
 * calls the matching method on the adapter's getmStatesRefresh() object, with the item position
 * given at construction. Collect and praise also swap the popup's icon, plus the title for praise,
 * then redraw the popup and refresh the whole list. The new icon and title come from the status
 * strings passed to the constructor, which this class never updates.
 */
package com.rd.buildeducationxzteacher.ui.classmoments.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ui.view.ActionItem;
import com.rd.buildeducationxzteacher.ui.view.SnsPopupWindow;

public class PopupItemClickListener implements SnsPopupWindow.OnItemClickListener {
    /**
     * Time in milliseconds of the last accepted tap. Starting at 0 lets the first tap through.
     */
    private long mLasttime = 0;
    /**
     * Praise status captured when the listener is built. An empty, null or "0" value counts as not
     * yet praised.
     */
    private String mFavorStates;
    private String collectionStates;
    private Context mContext;
    private int mCirclePosition;
    private ClassMomentsAdapter classMomentsAdapter;
    private SnsPopupWindow snsPopupWindow;

    /**
     * circlePosition is the index that is passed to every getmStatesRefresh() callback.
     */
    public PopupItemClickListener(Context context, int circlePosition, String favorStates, String collectionStates, ClassMomentsAdapter classMomentsAdapter, SnsPopupWindow snsPopupWindow) {
        this.mContext = context;
        this.mFavorStates = favorStates;
        this.collectionStates = collectionStates;
        this.mCirclePosition = circlePosition;
        this.classMomentsAdapter = classMomentsAdapter;
        this.snsPopupWindow = snsPopupWindow;
    }

    @Override
    public void onItemClick(ActionItem actionitem, int position) {
        // 判断是否是快速点击
        if (System.currentTimeMillis() - mLasttime < 700L) {
            return;
        }
        mLasttime = System.currentTimeMillis();
        // The index must match the order of the popup's action items. Any index other than 0 to 3
        // does nothing.
        switch (position) {
            case 0: // 转发
                // Forward and comment close the popup before calling back. Collect and praise keep
                // it open and update it in place.
                if (snsPopupWindow != null && snsPopupWindow.isShowing()) {
                    snsPopupWindow.dismiss();
                }
                classMomentsAdapter.getmStatesRefresh().transparent(mCirclePosition);
                break;
            case 1: // 收藏/取消
                // A non-empty value other than "0" counts as already collected, so the icon
                // switches to the unpressed one. Otherwise it switches to the pressed one.
                if (!TextUtils.isEmpty(collectionStates) && !collectionStates.equals("0")) {
                    snsPopupWindow.getmActionItems().get(1).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_collect_white_icon);
                } else {
                    snsPopupWindow.getmActionItems().get(1).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_collect_white_press_icon);
                }
                // upLoad is called after the action item is changed, so the popup shows the new
                // drawable.
                snsPopupWindow.upLoad();
                classMomentsAdapter.getmStatesRefresh().collect(mCirclePosition);
                classMomentsAdapter.notifyDataSetChanged();
                break;
            case 2: // 评论
                if (snsPopupWindow != null && snsPopupWindow.isShowing()) {
                    snsPopupWindow.dismiss();
                }
                classMomentsAdapter.getmStatesRefresh().comment(mCirclePosition);
                break;
            case 3:// 点赞或者取消赞
                MyDroid.getsInstance().getUserInfo();
                // Same test as for collection. When the item is already praised, the title goes
                // back to praise_message; otherwise it becomes cancel_message with the pressed
                // icon.
                if (!TextUtils.isEmpty(mFavorStates) && !mFavorStates.equals("0")) {
                    snsPopupWindow.getmActionItems().get(3).mTitle = mContext.getResources().getString(R.string.praise_message);
                    snsPopupWindow.getmActionItems().get(3).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_praise_white_icon);
                } else {
                    snsPopupWindow.getmActionItems().get(3).mTitle = mContext.getResources().getString(R.string.cancel_message);
                    snsPopupWindow.getmActionItems().get(3).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_praise_white_press_icon);
                }
                snsPopupWindow.upLoad();
                classMomentsAdapter.getmStatesRefresh().praise(mCirclePosition);
                // Refreshes every row so the praise bar shows the state changed by the praise
                // callback.
                classMomentsAdapter.notifyDataSetChanged();
                break;
        }
    }
}
