/*
 * Routes a tap on an action item of the praise and collect popup to the matching CircleCallBack
 * method: item type 1 collects, 2 calls transparent, 3 comments and 4 praises. Each list
 * constructor binds one adapter and the row position, and the callback is fetched from that
 * adapter's getmStatesRefresh() at click time, so a callback set on the adapter after construction
 * is still used. The last constructor binds a callback directly for a single item and always
 * passes position 0. After collect and praise the bound adapter is redrawn with
 * notifyDataSetChanged; transparent and comment do not refresh it here.
 */
package com.rd.buildeducationxzteacher.ui.view.praise;

import android.content.Context;

import com.rd.buildeducationxzteacher.listener.callBack.CircleCallBack;
import com.rd.buildeducationxzteacher.ui.classmoments.adapter.ClassMomentsAdapter;
import com.rd.buildeducationxzteacher.ui.main.adapter.PalmAdapter;
import com.rd.buildeducationxzteacher.ui.main.adapter.SchoolAdapter;
import com.rd.buildeducationxzteacher.ui.view.ActionItem;
import com.rd.buildeducationxzteacher.ui.view.circlesListView.adapter.CirclesBaseAdapter;

/**
 * 描述：adapter点赞收藏单独单击监听
 */

public class PraiseItemClickListener implements PraiseCollectView.OnItemClickListener {
    private Context mContext;
    private String mFavorStates,collectionStates;
    /**
     * Row position passed to every adapter callback; the single-item constructor never sets it, so
     * it stays 0 there.
     */
    private int mCirclePosition;
    private long mLasttime = 0;
    private ClassMomentsAdapter classMomentsAdapter;
    private CirclesBaseAdapter circlesBaseAdapter;
    private PalmAdapter palmAdapter;
    private SchoolAdapter schoolAdapter;
    private PraiseCollectView praiseCollectView;
    /**
     * Used only when no adapter callback matches; only the single-item constructor sets it.
     */
    private CircleCallBack mStatesRefresh;
    /**
     * Gates the fallback to mStatesRefresh for collect and transparent only; comment and praise
     * fall back to it whenever it is non-null.
     */
    private boolean isSingle;

    /**
     * Binds a class-moments adapter; the other three adapter fields stay null, so only that branch
     * can match in the click handlers.
     */
    public PraiseItemClickListener(Context mContext, int circlePosition, String favorStates, String collectionStates, ClassMomentsAdapter adapter,PraiseCollectView praiseCollectView) {
        this.mContext = mContext;
        this.mFavorStates = favorStates;
        this.collectionStates = collectionStates;
        this.mCirclePosition = circlePosition;
        this.classMomentsAdapter = adapter;
        this.praiseCollectView=praiseCollectView;
    }

    public PraiseItemClickListener(Context mContext, int circlePosition, String favorStates, String collectionStates, PalmAdapter adapter,PraiseCollectView praiseCollectView) {
        this.mContext = mContext;
        this.mFavorStates = favorStates;
        this.collectionStates = collectionStates;
        this.mCirclePosition = circlePosition;
        this.palmAdapter = adapter;
        this.praiseCollectView=praiseCollectView;
    }

    public PraiseItemClickListener(Context mContext, int circlePosition, String favorStates, String collectionStates, SchoolAdapter adapter,PraiseCollectView praiseCollectView) {
        this.mContext = mContext;
        this.mFavorStates = favorStates;
        this.collectionStates = collectionStates;
        this.mCirclePosition = circlePosition;
        this.schoolAdapter = adapter;
        this.praiseCollectView=praiseCollectView;
    }

    public PraiseItemClickListener(Context mContext, int circlePosition, String favorStates, String collectionStates, CirclesBaseAdapter adapter, PraiseCollectView praiseCollectView) {
        this.mContext = mContext;
        this.mFavorStates = favorStates;
        this.collectionStates = collectionStates;
        this.mCirclePosition = circlePosition;
        this.circlesBaseAdapter = adapter;
        this.praiseCollectView=praiseCollectView;
    }

    /**
     * Single-item mode: no adapter is bound, so every action goes straight to the given callback
     * with position 0 and no adapter is redrawn.
     */
    public PraiseItemClickListener(Context mContext, boolean isSingle, CircleCallBack mStatesRefresh, String favorState, String collectionStates, PraiseCollectView praiseCollectView) {
        this.mContext = mContext;
        this.isSingle = isSingle;
        this.mStatesRefresh = mStatesRefresh;
        this.mFavorStates = favorState;
        this.collectionStates = collectionStates;
        this.praiseCollectView=praiseCollectView;
    }

    @Override
    public void onItemClick(ActionItem item, int position) {
        if(item==null){
            return;
        }
        switch (item.mItemType){
            case 1:
                backClickOnCollect();
                break;
            case 2:
                backClickOnTransprent();
                break;
            case 3:
                backClickOnComment();
                break;
            case 4:
                backClickOnPraise();
                break;
        }
    }

    private void backClickOnCollect() {
        // Adapters are tried in a fixed order, circles, class moments, palm, school, and the first
        // one with a non-null callback wins; for example, a listener built from a PalmAdapter at
        // position 3 with item type 1 skips the first two null fields and calls collect(3) on the
        // palm callback.
        if (circlesBaseAdapter != null && circlesBaseAdapter.getmStatesRefresh() != null) {
            circlesBaseAdapter.getmStatesRefresh().collect(mCirclePosition);
            // Redraws the list after the callback so the row shows the changed collect state.
            circlesBaseAdapter.notifyDataSetChanged();
        } else if (classMomentsAdapter != null && classMomentsAdapter.getmStatesRefresh() != null) {
            classMomentsAdapter.getmStatesRefresh().collect(mCirclePosition);
            classMomentsAdapter.notifyDataSetChanged();
        } else if (palmAdapter != null && palmAdapter.getmStatesRefresh() != null) {
            palmAdapter.getmStatesRefresh().collect(mCirclePosition);
            palmAdapter.notifyDataSetChanged();
        } else if (schoolAdapter != null && schoolAdapter.getmStatesRefresh() != null) {
            schoolAdapter.getmStatesRefresh().collect(mCirclePosition);
            schoolAdapter.notifyDataSetChanged();
        } else if (isSingle) {
            if (mStatesRefresh != null){
                mStatesRefresh.collect(0);
            }
        }
    }

    private void backClickOnTransprent() {
        // Same adapter order as collect, but without a notifyDataSetChanged afterwards.
        if (circlesBaseAdapter != null && circlesBaseAdapter.getmStatesRefresh() != null) {
            circlesBaseAdapter.getmStatesRefresh().transparent(mCirclePosition);
        } else if (classMomentsAdapter != null && classMomentsAdapter.getmStatesRefresh() != null) {
            classMomentsAdapter.getmStatesRefresh().transparent(mCirclePosition);
        } else if (palmAdapter != null && palmAdapter.getmStatesRefresh() != null) {
            palmAdapter.getmStatesRefresh().transparent(mCirclePosition);
        } else if (schoolAdapter != null && schoolAdapter.getmStatesRefresh() != null) {
            schoolAdapter.getmStatesRefresh().transparent(mCirclePosition);
        } else if (isSingle) {
            if (mStatesRefresh != null){
                mStatesRefresh.transparent(0);
            }
        }
    }

    private void backClickOnComment() {
        if (circlesBaseAdapter != null && circlesBaseAdapter.getmStatesRefresh() != null) {
            circlesBaseAdapter.getmStatesRefresh().comment(mCirclePosition);
        } else if (classMomentsAdapter != null && classMomentsAdapter.getmStatesRefresh() != null) {
            classMomentsAdapter.getmStatesRefresh().comment(mCirclePosition);
        } else if (palmAdapter != null && palmAdapter.getmStatesRefresh() != null) {
            palmAdapter.getmStatesRefresh().comment(mCirclePosition);
        } else if (schoolAdapter != null && schoolAdapter.getmStatesRefresh() != null) {
            schoolAdapter.getmStatesRefresh().comment(mCirclePosition);
        } else {
            if (mStatesRefresh != null){
                mStatesRefresh.comment(0);
            }
        }
    }

    private void backClickOnPraise() {
        if (circlesBaseAdapter != null && circlesBaseAdapter.getmStatesRefresh() != null) {
            circlesBaseAdapter.getmStatesRefresh().praise(mCirclePosition);
            // Redraws the list so the row shows the changed praise state, as in collect.
            circlesBaseAdapter.notifyDataSetChanged();
        } else if (classMomentsAdapter != null && classMomentsAdapter.getmStatesRefresh() != null) {
            classMomentsAdapter.getmStatesRefresh().praise(mCirclePosition);
            classMomentsAdapter.notifyDataSetChanged();
        } else if (palmAdapter != null && palmAdapter.getmStatesRefresh() != null) {
            palmAdapter.getmStatesRefresh().praise(mCirclePosition);
            palmAdapter.notifyDataSetChanged();
        } else if (schoolAdapter != null && schoolAdapter.getmStatesRefresh() != null) {
            schoolAdapter.getmStatesRefresh().praise(mCirclePosition);
            schoolAdapter.notifyDataSetChanged();
        } else {
            if (mStatesRefresh != null){
                mStatesRefresh.praise(0);
            }
        }
    }
}
