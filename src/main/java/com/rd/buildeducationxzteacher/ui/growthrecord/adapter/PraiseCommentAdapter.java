/*
 * Binds growth-record entries into a RecyclerView where each row shows who recorded it, the users
 * who praised it, and a nested comment list. onBindViewHolder passes each row through
 * showPraiseData, showCommentData, setOnclickListener and setTime in that order, all inside one
 * try block. The adapter-wide flags isSeeMore and seeMoreBtnVisible are set from outside and apply
 * to every row: they decide whether comments are cut to three and whether the see-more toggle
 * appears. Tapping the open icon builds a fresh SnsPopupWindow in a shared field, and its
 * PopupItemClickListener sends transparent, collect, comment and praise actions to the
 * CircleCallBack by record position. Praise also edits the record in place and redraws all rows.
 * Comment taps and see-more taps reach the outer OnItemClickListener together with the record
 * position.
 */
package com.rd.buildeducationxzteacher.ui.growthrecord.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.widget.AutoNextLineLinearLayout;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.callBack.CircleCallBack;
import com.rd.buildeducationxzteacher.model.CommentInfo;
import com.rd.buildeducationxzteacher.model.GrouthRecordInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.classmoments.adapter.ClassMomentsCommentAdapter;
import com.rd.buildeducationxzteacher.ui.classmoments.view.RecyclerViewImplementsContextMenu;
import com.rd.buildeducationxzteacher.ui.view.ActionItem;
import com.rd.buildeducationxzteacher.ui.view.SnsPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class PraiseCommentAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<GrouthRecordInfo> mList;
    /**
     * Replaced by a new window each time the open icon is tapped; switchDifferentStatus and
     * PopupItemClickListener act on whatever window this field holds when they run.
     */
    private SnsPopupWindow snsPopupWindow;
    private OnItemClickListener itemCliclkListener;
    /**
     * Holds only the nested comment adapter made by the latest showCommentData call, so it refers
     * to the most recently bound row rather than to any particular record.
     */
    private ClassMomentsCommentAdapter mCommentAdapter;
    /**
     * Receives popup actions; it must be set through setStateskListener before any popup item is
     * tapped, because PopupItemClickListener calls it without a null check.
     */
    private CircleCallBack mStatesRefresh;
    /**
     * Shared by every MyOnclickListener, so a tap in any row within 300 ms of a tap in any other
     * row is ignored.
     */
    private long mClickTime = 0;
    private boolean isSeeMore = false;//是否展开评论列表
    private boolean seeMoreBtnVisible = true;//是否展开查看更多按钮
    /**
     * Passed unchanged to each nested ClassMomentsCommentAdapter.
     */
    private String currentAcitivityName;

    public PraiseCommentAdapter(Context context, List<GrouthRecordInfo> praiseAndCommentInfoList, String activityName) {
        mContext = context;
        mList = praiseAndCommentInfoList;
        snsPopupWindow = new SnsPopupWindow(mContext);
        this.currentAcitivityName = activityName;
    }

    public void setStateskListener(CircleCallBack listener) {
        mStatesRefresh = listener;
    }

    public void setItemCliclkListener(OnItemClickListener listener) {
        itemCliclkListener = listener;
    }

    /**
     * 设置是否展开评论列表
     */
    public void setSeeMore(boolean seeMore) {
        // Only read during binding, so the caller has to notify the adapter for rows already on
        // screen to change.
        isSeeMore = seeMore;
    }

    /**
     * 设置是否展开查看更多按钮
     *
     * @param show
     */
    public void setSeeMoreBtnVisible(boolean show) {
        // When false, every comment is shown and the toggle stays hidden whatever isSeeMore says.
        seeMoreBtnVisible = show;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView itself attaches the row.
        View view = LayoutInflater.from(mContext).inflate(R.layout.praise_item, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception in one of the steps below skips the remaining steps for this row and is
        // only printed.
        try {
            GrouthRecordInfo grouthRecordInfo = mList.get(position);
            if (null == grouthRecordInfo) return;
            // An empty id is used when the record has no publisher; it is handed on to the comment
            // adapter.
            String userId = grouthRecordInfo.getPublishUser() != null ? grouthRecordInfo.getPublishUser().getUserID() : "";
            MyViewHolder mHolder = (MyViewHolder) holder;
            mHolder.mLlPraise.setVisibility(View.VISIBLE);
            showPraiseData(grouthRecordInfo, mHolder);
            showCommentData(position, grouthRecordInfo, mHolder, false, userId);
            setOnclickListener(position, grouthRecordInfo, mHolder);
            setTime(grouthRecordInfo, mHolder);
            List<CommentInfo> commentInfoList = grouthRecordInfo.getCommentList();
            List<UserInfo> praisePersonList = grouthRecordInfo.getFavourUserList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds "<name> 记录于 <time>" with only the name coloured. A publisher with role "1" and a
     * relationship shows the user name followed by the relationship. Any other publisher with a
     * relationship shows the relationship alone. Without a relationship, the user name is shown. A
     * null publisher or role throws inside the try and leaves the text as it was.
     */
    private void setTime(GrouthRecordInfo grouthRecordInfo, MyViewHolder mHolder) {
        try {
            String time = grouthRecordInfo.getGrouthTime();
            UserInfo selectBabyInfo = grouthRecordInfo.getPublishUser();
            String userRelationShip;
            if (selectBabyInfo.getuRole().equals("1") && !TextUtils.isEmpty(selectBabyInfo.getChildRelationship())) {
                userRelationShip = selectBabyInfo.getUserName() + selectBabyInfo.getChildRelationship();
            } else if (!TextUtils.isEmpty(selectBabyInfo.getChildRelationship())) {
                userRelationShip = selectBabyInfo.getChildRelationship();
            } else {
                userRelationShip = selectBabyInfo.getUserName();
            }
            String content = userRelationShip + "\u2000记录于\u2000" + time;
            SpannableString ss = new SpannableString(content);
            // The span runs from 0 to the name's length, so the label and time keep the view's
            // default colour.
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#42a1fd")), 0, userRelationShip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mHolder.mTvAgeTime.setText(ss);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // mList must be non-null, as it is read without a check.
        return mList.size();
    }

    /**
     * Adds one TextView per praising user to an auto-wrapping layout. Every entry but the last
     * gets a trailing "、", so users A, B, C read "A、B、C". A user with an empty name gets a blank
     * view and no separator.
     */
    private void showPraiseData(final GrouthRecordInfo grouthRecordInfo, final MyViewHolder holder) {
        final List<UserInfo> praisePersonList = grouthRecordInfo.getFavourUserList();
        // Needed because holders are recycled; without it, names from a previously bound record
        // would stay in the layout.
        holder.mPraisePersonView.removeAllViews();
        if (null != praisePersonList && praisePersonList.size() > 0) {
            holder.mViewPraisePerson.setVisibility(View.VISIBLE);

            int itemSize = praisePersonList.size();
            for (int i = 0; i < itemSize; i++) {
                TextView tv = new TextView(mContext);
                // The index tag is how the shared click handler finds which user was tapped.
                tv.setTag(i);
                tv.setTextSize(12);
                tv.setTextColor(mContext.getResources().getColor(R.color.praise_comment_text_color));
                if (i == itemSize - 1) {
                    if (!TextUtils.isEmpty(praisePersonList.get(i).getUserName())) {
                        tv.setText(praisePersonList.get(i).getUserName());
                    }
                } else {
                    if (!TextUtils.isEmpty(praisePersonList.get(i).getUserName())) {
                        tv.setText(praisePersonList.get(i).getUserName() + "、");
                    }
                }

                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v == null) {
                            return;
                        }
                        int clickTag = (int) v.getTag();
                        // The user's role string must parse as an int, or the click throws
                        // NumberFormatException outside any try block.
                        ActivityHelper.startUserCardActivity(praisePersonList.get(clickTag).getUserID(), Integer.parseInt(praisePersonList.get(clickTag).getuRole()));
                    }
                });
                holder.mPraisePersonView.addView(tv);
            }
        } else {
            holder.mViewPraisePerson.setVisibility(View.GONE);
        }

    }

    /**
     * @param position
     * @param grouthRecordInfo
     * @param holder
     * @param isFromHead       是否从详情进来
     */
    private void showCommentData(int position, GrouthRecordInfo grouthRecordInfo, MyViewHolder holder, boolean isFromHead, String publishUserId) {
        // A new vertical layout manager is attached on every bind.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.mRvComment.setLayoutManager(layoutManager);
        List<CommentInfo> commentInfoList = grouthRecordInfo.getCommentList();
        List<UserInfo> userInfos = grouthRecordInfo.getFavourUserList();
        int praisesSize = 0;
        if (null != userInfos) {
            praisesSize = userInfos.size();
        }
        // Holds the first three comments when the list is collapsed.
        List<CommentInfo> temList = new ArrayList<>();
        // Reset first so a recycled row never keeps the previous record's toggle or comments; a
        // null comment list leaves both cleared.
        holder.mViewSeeMore.setVisibility(View.GONE);
        holder.mRvComment.setAdapter(null);
        if (null != commentInfoList) {
            // An empty list still gets an adapter, which renders no rows.
            if (commentInfoList.size() == 0) {
                temList.clear();
                temList.addAll(commentInfoList);
                mCommentAdapter = new ClassMomentsCommentAdapter(mContext, commentInfoList, position, isFromHead, publishUserId, currentAcitivityName);
                holder.mRvComment.setAdapter(mCommentAdapter);
            } else {
                //添加按钮控制
                if (seeMoreBtnVisible) {
                    holder.mViewSeeMore.setVisibility(View.VISIBLE);
                    // Example with 5 comments: temList gets the first 3 and the toggle shows. With
                    // isSeeMore false the row shows 3 comments labelled see_more; with isSeeMore
                    // true it shows all 5 labelled see_less. With 3 or fewer comments the toggle
                    // is hidden, though its label is still set below.
                    if (commentInfoList.size() <= 3) {
                        holder.mViewSeeMore.setVisibility(View.GONE);
                        temList.clear();
                        temList.addAll(commentInfoList);
                    } else if (commentInfoList.size() > 3) {
                        holder.mViewSeeMore.setVisibility(View.VISIBLE);
                        temList.clear();
                        for (int i = 0; i < 3; i++) {
                            temList.add(commentInfoList.get(i));
                        }
                    }

                    if (isSeeMore) {
                        //展开了评论列表
                        mCommentAdapter = new ClassMomentsCommentAdapter(mContext, commentInfoList, position, isFromHead, publishUserId, currentAcitivityName);
                        holder.mRvComment.setAdapter(mCommentAdapter);
                        holder.mTvSeeMore.setText(mContext.getResources().getString(R.string.see_less));
                    } else {
                        //合起了评论列表
                        mCommentAdapter = new ClassMomentsCommentAdapter(mContext, temList, position, isFromHead, publishUserId, currentAcitivityName);
                        holder.mRvComment.setAdapter(mCommentAdapter);
                        holder.mTvSeeMore.setText(mContext.getResources().getString(R.string.see_more));
                    }

                } else {
                    //展开了评论列表
                    mCommentAdapter = new ClassMomentsCommentAdapter(mContext, commentInfoList, position, isFromHead, publishUserId, currentAcitivityName);
                    holder.mRvComment.setAdapter(mCommentAdapter);
                    holder.mViewSeeMore.setVisibility(View.GONE);
                }

                //给adapter设置对应的监听器，不然不会进去
                mCommentAdapter.setItemCliclkListener(new ClassMomentsCommentAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, View v, int commentPosition) {
                        if (itemCliclkListener != null) {
                            itemCliclkListener.onItemClick(view, v, position, commentPosition);
                        }
                    }
                });
            }
        }
    }

    /**
     * Sets the title and icon of action item 3 from the record's favour status. "0" or "false"
     * offers praise, and "1" or "true" offers cancel. An empty status returns before update. Any
     * other value updates the window with the item unchanged. The window must hold at least four
     * action items.
     */
    private void switchDifferentStatus(int position, GrouthRecordInfo circleItem, MyViewHolder holder) {
        String status = circleItem.getFavourStatus();
        if (TextUtils.isEmpty(status)) {
            return;
        }
        if ("0".equals(status)
                || "false".equals(status)) {
            snsPopupWindow.getmActionItems().get(3).mTitle = mContext.getResources().getString(R.string.praise_message);
            snsPopupWindow.getmActionItems().get(3).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_praise_white_icon);
        } else if ("1".equals(status)
                || "true".equals(status)) {
            snsPopupWindow.getmActionItems().get(3).mTitle = mContext.getResources().getString(R.string.cancel_message);
            snsPopupWindow.getmActionItems().get(3).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_praise_white_press_icon);
        }

        snsPopupWindow.update();
    }


    /**
     * The background shows when either flag is true, and the divider line is then hidden; with
     * both false only the background is hidden and the line keeps its current state.
     */
    private void setLineView(MyViewHolder holder, boolean v0, boolean isComment) {
        if (v0 && isComment) {
            holder.mViewBackground.setVisibility(View.VISIBLE);
            holder.mLineView.setVisibility(View.GONE);
        } else if (v0) {
            holder.mViewBackground.setVisibility(View.VISIBLE);
            holder.mLineView.setVisibility(View.GONE);
        } else if (isComment) {
            holder.mViewBackground.setVisibility(View.VISIBLE);
            holder.mLineView.setVisibility(View.GONE);
        } else {
            holder.mViewBackground.setVisibility(View.GONE);
        }

    }

    /**
     * 条目内部的headView的点击事件
     */
    private void setOnclickListener(int position, GrouthRecordInfo grouthRecordInfo, MyViewHolder holder) {
        //查看更多
        holder.mViewSeeMore.setOnClickListener(new MyOnclickListener(position, holder, grouthRecordInfo));
        // Both views share one listener type; MyOnclickListener tells them apart by view id.
        holder.mIvOpenAction.setOnClickListener(new MyOnclickListener(position, holder, grouthRecordInfo));
    }

    /**
     * Looks up the praise_item views once per holder. The casts assume the layout's view types
     * match these fields.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        protected View mViewBackground;
        protected TextView mTvSeeMore;
        protected View mViewSeeMore;
        protected View mViewItem;
        protected TextView mTvPraise;
        protected View mViewFavourite;
        protected View mViewPraise;
        protected View mViewTransparent;
        protected View mViewComment;
        protected ImageView mIvPraise;
        protected ImageView mIvFavourite;
        protected View mViewParentItem;
        protected View mVerticalLineView;
        protected View mMenuView;
        protected TextView mTvAgeTime;
        protected TextView mTvAge;
        protected LinearLayout mLlPraise;
        protected ImageView mIvOpenAction;
        protected View mViewPraisePerson;
        protected AutoNextLineLinearLayout mPraisePersonView;
        protected TextView mTvRecordUser;
        protected TextView mTvRecordTime;
        protected View mLineView;
        protected RecyclerViewImplementsContextMenu mRvComment;


        public MyViewHolder(View itemView) {
            super(itemView);
            mViewBackground = itemView.findViewById(R.id.ll_praise_background);
            mTvSeeMore = (TextView) itemView.findViewById(R.id.tv_see_more);
            mViewSeeMore = itemView.findViewById(R.id.ll_see_more);
            mViewItem = itemView.findViewById(R.id.rl_growth_record_item);
            mTvPraise = (TextView) itemView.findViewById(R.id.tv_praise);
            mViewFavourite = itemView.findViewById(R.id.rl_collect);
            mViewPraise = itemView.findViewById(R.id.rl_praise);
            mViewTransparent = itemView.findViewById(R.id.rl_transparent);
            mViewComment = itemView.findViewById(R.id.rl_comment);
            mIvPraise = (ImageView) itemView.findViewById(R.id.iv_praise);
            mIvFavourite = (ImageView) itemView.findViewById(R.id.iv_collect);
            mViewParentItem = itemView.findViewById(R.id.rl_parent_item);
            mVerticalLineView = itemView.findViewById(R.id.view_line);
            mMenuView = itemView.findViewById(R.id.ll_menu);
            mTvAgeTime = (TextView) itemView.findViewById(R.id.tv_time);
            mTvAge = (TextView) itemView.findViewById(R.id.tv_age);
            mLlPraise = (LinearLayout) itemView.findViewById(R.id.ll_parent_menu);
            mIvOpenAction = (ImageView) itemView.findViewById(R.id.iv_open);
            mViewPraisePerson = itemView.findViewById(R.id.ll_praise_person);
            mPraisePersonView = (AutoNextLineLinearLayout) itemView.findViewById(R.id.praise_person_view);
            mLineView = itemView.findViewById(R.id.line1);
            mRvComment = (RecyclerViewImplementsContextMenu) itemView.findViewById(R.id.rv_comment);
            mTvRecordUser = (TextView) itemView.findViewById(R.id.tv_record_user);
            mTvRecordTime = (TextView) itemView.findViewById(R.id.tv_record_time);
        }
    }

    /**
     * Maps popup item indices to actions: 0 transparent, 1 collect, 2 comment, 3 praise toggle.
     * Indices 0 and 2 dismiss the popup, while 1 and 3 keep it open and refresh it.
     */
    private class PopupItemClickListener implements SnsPopupWindow.OnItemClickListener {
        //仿朋友圈 popwindow条目点击事件处理

        private long mLasttime = 0;
        private int mCirclePosition;
        private String mFavorStates;
        private String collectionStates;
        private GrouthRecordInfo grouthRecordInfo;

        public PopupItemClickListener(int circlePosition, GrouthRecordInfo Info, String favorStates, String collectionStates) {
            mFavorStates = favorStates;
            this.collectionStates = collectionStates;
            mCirclePosition = circlePosition;
            grouthRecordInfo = Info;
        }

        @Override
        public void onItemClick(ActionItem actionitem, int position) {
            if (System.currentTimeMillis() - mLasttime < 700) return;
            mLasttime = System.currentTimeMillis();
            switch (position) {
                case 0:
                    if (null != snsPopupWindow && snsPopupWindow.isShowing()) {
                        snsPopupWindow.dismiss();
                    }
                    mStatesRefresh.transparent(mCirclePosition);
                    break;
                case 1:

                    // A collection state of "0" shows the pressed collect icon; any other value
                    // shows the plain one.
                    if (collectionStates.equals("0")) {
                        snsPopupWindow.getmActionItems().get(1).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_collect_white_press_icon);
                    } else {
                        snsPopupWindow.getmActionItems().get(1).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_collect_white_icon);
                    }

                    // upLoad refreshes the open popup with the changed icon instead of dismissing
                    // it.
                    snsPopupWindow.upLoad();
                    mStatesRefresh.collect(mCirclePosition);
                    break;
                case 2:
                    if (null != snsPopupWindow && snsPopupWindow.isShowing()) {
                        snsPopupWindow.dismiss();
                    }
                    mStatesRefresh.comment(mCirclePosition);
                    break;
                case 3:// 判断是否已赞显示对应的 "赞"或“取消”
                    List<UserInfo> favourUserList = grouthRecordInfo.getFavourUserList();
                    UserInfo currentInfo = MyDroid.getsInstance().getUserInfo();
                    // mFavorStates is the status when the popup opened, updated on each toggle.
                    // The record is updated locally before the praise callback, so the UI changes
                    // without waiting for it.
                    if (mFavorStates.equals("0")) {
                        grouthRecordInfo.setFavourStatus("1");
                        mFavorStates = "1";
                        snsPopupWindow.getmActionItems().get(3).mTitle = mContext.getResources().getString(R.string.cancel_message);
                        snsPopupWindow.getmActionItems().get(3).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_praise_white_press_icon);
                        // A missing list is replaced by a new one and stored back on the record.
                        if (favourUserList == null) {
                            favourUserList = new ArrayList<>();
                        }
                        // The current user is appended without checking whether they are already
                        // listed.
                        favourUserList.add(currentInfo);
                        grouthRecordInfo.setFavourUserList(favourUserList);
                    } else {
                        grouthRecordInfo.setFavourStatus("0");
                        mFavorStates = "0";
                        snsPopupWindow.getmActionItems().get(3).mTitle = mContext.getResources().getString(R.string.praise_message);
                        snsPopupWindow.getmActionItems().get(3).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_praise_white_icon);
                        if (null != favourUserList) {
                            // Removes every entry whose id matches the current user; the i-- keeps
                            // the loop on the element shifted into the removed slot, so adjacent
                            // duplicates are all removed.
                            for (int i = 0; i < favourUserList.size(); i++) {
                                if (favourUserList.get(i).getUserID().equals(currentInfo.getUserID())) {
                                    favourUserList.remove(i);
                                    i--;
                                }
                            }
                        }
                    }
                    snsPopupWindow.upLoad();
                    mStatesRefresh.praise(mCirclePosition);
                    // Redraws every row so the praise names and comment lists reflect the local
                    // change.
                    notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Captures the position, holder and record at bind time; they stay fixed even if the list
     * changes before the tap.
     */
    class MyOnclickListener implements View.OnClickListener {
        private int mPosition;
        private MyViewHolder holder;
        private GrouthRecordInfo grouthRecordInfo;

        public MyOnclickListener(int position, MyViewHolder h, GrouthRecordInfo info) {
            mPosition = position;
            holder = h;
            grouthRecordInfo = info;
        }

        @Override
        public void onClick(View v) {
            if (System.currentTimeMillis() - mClickTime < 300) return;
            mClickTime = System.currentTimeMillis();
            if (null == v) return;
            switch (v.getId()) {
                case R.id.ll_see_more:
                    if (itemCliclkListener != null) {
                        // The record position is sent as both circle and comment position, and
                        // mTvSeeMore is passed so the receiver can reach the toggle label.
                        itemCliclkListener.onItemClick(v, holder.mTvSeeMore, mPosition, mPosition);
                    }
                    break;
                case R.id.iv_open:
                    // Must come before switchDifferentStatus so the praise item changes apply to
                    // the window that is then shown.
                    snsPopupWindow = new SnsPopupWindow(mContext);
                    switchDifferentStatus(mPosition, grouthRecordInfo, holder);
                    // The favour status is captured now, and collection state is passed as an
                    // empty string.
                    snsPopupWindow.setmItemClickListener(new PopupItemClickListener(mPosition, grouthRecordInfo, grouthRecordInfo.getFavourStatus(), ""));
                    snsPopupWindow.setCollectViewGone();
                    snsPopupWindow.showPopupWindow(v);
                    break;
            }
        }

    }


    /**
     * 点击的监听器
     */
    public interface OnItemClickListener {
        /**
         * commentPosition is an index in the nested comment list for comment taps, and the record
         * position for see-more taps.
         */
        void onItemClick(View v, View view, int circlePosition, int commentPosition);
    }
}
