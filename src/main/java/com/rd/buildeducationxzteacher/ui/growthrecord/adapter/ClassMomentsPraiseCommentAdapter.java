/*
 * Binds one row per ClassCircleInfo record: the names of users who praised it, a nested list of
 * its comments with a "see more" bar, a publisher-and-time label, and the row background.
 * onBindViewHolder runs showPraiseData, showCommentData, setOnclickListener, setTime and
 * setLineView in that order, inside one try block. The isSeeMore and seeMoreBtnVisible flags are
 * shared by every row, and mCommentAdapter is replaced on each bind. Taps on a comment or the
 * see-more bar go to the OnItemClickListener with the row position and a sub-position.
 * PopupItemClickListener and switchDifferentStatus change the action items of the one shared
 * SnsPopupWindow and report praise, collect, comment and transparent actions through
 * CircleCallBack.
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
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.widget.AutoNextLineLinearLayout;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.callBack.CircleCallBack;
import com.rd.buildeducationxzteacher.model.ClassCircleInfo;
import com.rd.buildeducationxzteacher.model.CommentInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.classmoments.adapter.ClassMomentsCommentAdapter;
import com.rd.buildeducationxzteacher.ui.classmoments.view.RecyclerViewImplementsContextMenu;
import com.rd.buildeducationxzteacher.ui.growthrecord.activity.WordAndRecordDetailActivity;
import com.rd.buildeducationxzteacher.ui.view.ActionItem;
import com.rd.buildeducationxzteacher.ui.view.SnsPopupWindow;
import com.rd.buildeducationxzteacher.util.MyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Declared with the raw RecyclerView.Adapter type, so onBindViewHolder casts each holder to
 * MyViewHolder. This works because onCreateViewHolder only ever creates MyViewHolder.
 */
public class ClassMomentsPraiseCommentAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<ClassCircleInfo> mList;
    /**
     * Gets the transparent, collect, comment and praise calls from PopupItemClickListener. Those
     * calls do not check for null, so it must be set before a popup item is chosen.
     */
    private CircleCallBack mStatesRefresh;
    /**
     * Created once in the constructor and shared by all rows. Popup handling changes the title and
     * drawable of its action items at index 1 (collect) and index 3 (praise) in place.
     */
    private SnsPopupWindow snsPopupWindow;
    private long mClickTime = 0;

    private OnItemClickListener itemCliclkListener;
    /**
     * Overwritten each time showCommentData runs, so it points to the inner adapter of the row
     * bound most recently, not to any particular row.
     */
    private ClassMomentsCommentAdapter mCommentAdapter;
    /**
     * Passed unchanged to every ClassMomentsCommentAdapter that showCommentData creates.
     */
    private String currentAcitivityName;
    /**
     * When true and the see-more bar is enabled, every row binds its full comment list and labels
     * the bar with see_less instead of only the first three comments.
     */
    private boolean isSeeMore = false;
    /**
     * When false, every row binds its full comment list and hides the see-more bar, whatever
     * isSeeMore is.
     */
    private boolean seeMoreBtnVisible = true;

    /**
     * The list is stored by reference, so changes the caller makes show up after the next notify
     * call.
     */
    public ClassMomentsPraiseCommentAdapter(Context context, List<ClassCircleInfo> list, String activityName) {
        this.mContext = context;
        this.mList = list;
        snsPopupWindow = new SnsPopupWindow(mContext);
        currentAcitivityName = activityName;
    }

    public void setStateskListener(CircleCallBack listener) {
        mStatesRefresh = listener;
    }


    public void setItemCliclkListener(OnItemClickListener listener) {
        itemCliclkListener = listener;
    }

    /**
     * Read only while a row is being bound, so rows already on screen keep their old layout until
     * they are bound again.
     */
    public void setSeeMoreBtnVisible(boolean b) {
        seeMoreBtnVisible = b;
    }

    /**
     * Like setSeeMoreBtnVisible, this takes effect for a row only when that row is next bound.
     */
    public void setSeeMore(boolean b) {
        isSeeMore = b;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the item view itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.praise_item, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        // An exception from any step is printed and dropped. The recycled holder then keeps
        // whatever the earlier steps had not yet overwritten.
        try {
            ClassCircleInfo info = mList.get(position);
            if (info == null) return;
            // Stays empty when there is no publisher. It is only passed on to the comment adapter.
            String recordingUserId = "";
            if (info.getPublishUser() != null) {
                recordingUserId = info.getPublishUser().getUserID();
            }
            MyViewHolder holder = (MyViewHolder) holder1;

            // Praise runs before comments and setLineView runs last, because setLineView reads the
            // same two lists to decide whether the background shows.
            showPraiseData(info, holder);
            showCommentData(position, info, holder, false, recordingUserId);
            setOnclickListener(position, info, holder);
            setTime(info, holder);
            //        是否显示分割线
            setLineView(holder, (info.getCommentList() != null && info.getCommentList().size() > 0),
                    (info.getFavourUserList() != null && info.getFavourUserList().size() > 0));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTime(ClassCircleInfo info, MyViewHolder holder) {
        try {
            String time = info.getTime();
            UserInfo userInfo = info.getPublishUser();
            String ageDesc = "";
            // A role of "1" with a relationship shows the name followed by the relationship.
            // Otherwise the relationship alone is shown, or the name if there is no relationship.
            // A null publisher leaves the label empty.
            if (userInfo != null && "1".equals(userInfo.getuRole()) && !TextUtils.isEmpty(userInfo.getChildRelationship())) {
                ageDesc = userInfo.getUserName() + userInfo.getChildRelationship();
            } else if (userInfo != null && !TextUtils.isEmpty(userInfo.getChildRelationship())) {
                ageDesc = userInfo.getChildRelationship();
            } else if (userInfo != null) {
                ageDesc = userInfo.getUserName();
            }
            String ageTime = ageDesc + "\u2000" + "记录于" + "\u2000" + time;
            SpannableString ageTimeSpan = new SpannableString(ageTime);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#42a1fd"));
            // The colour covers characters 0 to ageDesc.length(), so only the publisher part is
            // coloured and the label and time keep the default colour.
            ageTimeSpan.setSpan(span, 0, ageDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.mTvAgeTime.setText(ageTimeSpan);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // mList must not be null, because its size is read directly.
        return mList.size();
    }

    /**
     * Clears the holder's name views first, because a recycled holder would otherwise add this
     * row's names after those of a previous row. An empty or null list hides the whole praise
     * area.
     */
    private void showPraiseData(ClassCircleInfo info, MyViewHolder holder) {
        final List<UserInfo> praisePersonList = info.getFavourUserList();
//        展示点赞人
        holder.mPraisePersonView.removeAllViews();
        if (praisePersonList != null && praisePersonList.size() > 0) {
            holder.mViewPraisePerson.setVisibility(View.VISIBLE);
            for (int i = 0; i < praisePersonList.size(); i++) {
                TextView textView = new TextView(mContext);
                // The tag stores the index, so the shared click handler can look up its user from
                // the view that was clicked.
                textView.setTag(i);
                textView.setTextSize(12);
                textView.setTextColor(mContext.getResources().getColor(R.color.praise_comment_text_color));
                // Every name except the last gets a trailing "、". Users A, B, C show as "A、",
                // "B、", "C". A user with an empty name still adds a blank view that can be
                // clicked.
                if (i == praisePersonList.size() - 1) {
                    if (!TextUtils.isEmpty(praisePersonList.get(i).getUserName())) {
                        textView.setText(praisePersonList.get(i).getUserName());
                    }
                } else {
                    if (!TextUtils.isEmpty(praisePersonList.get(i).getUserName())) {
                        textView.setText(praisePersonList.get(i).getUserName() + "、");
                    }
                }
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v == null) return;
                        int position = (int) v.getTag();
                        // uRole must be a decimal integer string, because Integer.parseInt runs on
                        // every click.
                        ActivityHelper.startUserCardActivity(praisePersonList.get(position).getUserID(), Integer.parseInt(praisePersonList.get(position).getuRole()));
                    }
                });
                holder.mPraisePersonView.addView(textView);
            }
        } else {
            holder.mViewPraisePerson.setVisibility(View.GONE);
        }

    }

    /**
     * Rebuilds the inner comment list on every bind, including a new LinearLayoutManager.
     * onBindViewHolder always passes false for isExpanded. recordingUserId and
     * currentAcitivityName are handed to each new ClassMomentsCommentAdapter.
     */
    private void showCommentData(final int position, final ClassCircleInfo info, final MyViewHolder holder, boolean isExpanded, String recordingUserId) {
//        展示评论
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.mRvComment.setLayoutManager(linearLayoutManager);
        // A context menu is registered only when the adapter was created with a
        // WordAndRecordDetailActivity as its context.
        if (mContext instanceof WordAndRecordDetailActivity) {
            ((WordAndRecordDetailActivity) mContext).registerForContextMenu(holder.mRvComment);
        }
        List<CommentInfo> commentList = info.getCommentList();
        List<UserInfo> praisePersonList = info.getFavourUserList();
        List<CommentInfo> tempInfo = new ArrayList<>();
        // A null list clears the comment list and hides the "see more" bar.
        if (commentList != null) {
            // An empty list gets an empty adapter. No click listener is set and the bar is
            // hidden.
            if (commentList.size() == 0) {
                holder.mViewSeeMore.setVisibility(View.GONE);
                tempInfo.clear();
                tempInfo.addAll(commentList);
                mCommentAdapter = new ClassMomentsCommentAdapter(mContext, commentList, position, isExpanded, recordingUserId, currentAcitivityName);
                holder.mRvComment.setAdapter(mCommentAdapter);
            } else {
                if (seeMoreBtnVisible) {
                    // tempInfo ends up with at most three comments. With 2 comments it holds both
                    // and the bar is hidden. With 5 it holds comments 0 to 2 and the bar is shown.
                    if (commentList.size() > 0 && commentList.size() <= 3) {
                        holder.mViewSeeMore.setVisibility(View.GONE);
                        tempInfo.clear();
                        tempInfo.addAll(commentList);
                    } else if (commentList.size() > 3) {
                        holder.mViewSeeMore.setVisibility(View.VISIBLE);
                        tempInfo.clear();
                        for (int i = 0; i < 3; i++) {
                            tempInfo.add(commentList.get(i));
                        }
                    }
                    // With 5 comments and isSeeMore true, all 5 are bound and the bar reads
                    // see_less. When it is false, tempInfo's 3 are bound and the bar reads
                    // see_more. With three or fewer comments the text is still set, but the bar
                    // stays hidden.
                    if (isSeeMore) {
                        mCommentAdapter = new ClassMomentsCommentAdapter(mContext, commentList, position, isExpanded, recordingUserId, currentAcitivityName);
                        holder.mRvComment.setAdapter(mCommentAdapter);
                        holder.mTvSeeMore.setText(mContext.getResources().getString(R.string.see_less));
                    } else {
                        mCommentAdapter = new ClassMomentsCommentAdapter(mContext, tempInfo, position, isExpanded, recordingUserId, currentAcitivityName);
                        holder.mRvComment.setAdapter(mCommentAdapter);
                        holder.mTvSeeMore.setText(mContext.getResources().getString(R.string.see_more));
                    }
                } else {
                    mCommentAdapter = new ClassMomentsCommentAdapter(mContext, commentList, position, isExpanded, recordingUserId, currentAcitivityName);
                    holder.mRvComment.setAdapter(mCommentAdapter);
                    holder.mViewSeeMore.setVisibility(View.GONE);
                }


                // Set only for non-empty lists. It passes on the outer row position captured at
                // bind time together with the inner comment index.
                mCommentAdapter.setItemCliclkListener(new ClassMomentsCommentAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, View view, int position1) {
                        if (itemCliclkListener != null) {
                            itemCliclkListener.onItemClick(v, view, position, position1);
                        }
                    }
                });
            }
        } else {
            // Clearing the adapter stops a recycled holder from still showing the comments of a
            // previous row.
            holder.mRvComment.setAdapter(null);
            holder.mViewSeeMore.setVisibility(View.GONE);
        }
    }

    /**
     * Created anew for each bind, so it holds the current row position and holder. Only the
     * ll_see_more id is handled, and the record passed in is stored without being used.
     */
    class MyOnclickListener implements View.OnClickListener {
        private int mPosition;
        private MyViewHolder holder;
        private ClassCircleInfo grouthRecordInfo;

        public MyOnclickListener(int position, MyViewHolder holder, ClassCircleInfo info) {
            mPosition = position;
            this.holder = holder;
            grouthRecordInfo = info;
        }

        @Override
        public void onClick(View view) {
            // Clicks are skipped when the view is null or MyUtil.isFastClick() returns true. The
            // row position is sent as both position and subPosition, together with the see-more
            // TextView.
            if (view == null || MyUtil.isFastClick()) return;
            switch (view.getId()) {
                case R.id.ll_see_more:
                    if (itemCliclkListener != null) {
                        itemCliclkListener.onItemClick(view, holder.mTvSeeMore, mPosition, mPosition);
                    }
                    break;
            }
        }
    }


    /**
     * Makes the shared popup match one record. A favour status of "0" or "false" sets item 3 to
     * the praise title and plain icon, and "1" or "true" sets the cancel title and pressed icon.
     * Collection status does the same for item 1's icon. An empty or other value leaves that item
     * as it is. The popup must have at least four action items.
     */
    private void switchDifferentStatus(int position, ClassCircleInfo grouthRecordInfo, MyViewHolder holder) {
        String mFavorStates = grouthRecordInfo.getFavourStatus();
        String mCollectionStates = grouthRecordInfo.getCollectionStatus();
        if (!TextUtils.isEmpty(mFavorStates)) {
            if ("0".equals(mFavorStates) || "false".equals(mFavorStates)) {
                snsPopupWindow.getmActionItems().get(3).mTitle = mContext.getResources().getString(R.string.praise_message);
                snsPopupWindow.getmActionItems().get(3).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_praise_white_icon);
            } else if ("1".equals(mFavorStates) || "true".equals(mFavorStates)) {
                snsPopupWindow.getmActionItems().get(3).mTitle = mContext.getResources().getString(R.string.cancel_message);
                snsPopupWindow.getmActionItems().get(3).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_praise_white_press_icon);


            }
        }
        if (!TextUtils.isEmpty(mCollectionStates)) {
            if ("0".equals(mCollectionStates) || "false".equals(mCollectionStates)) {
                snsPopupWindow.getmActionItems().get(1).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_collect_white_icon);
            } else if ("1".equals(mCollectionStates) || "true".equals(mCollectionStates)) {
                snsPopupWindow.getmActionItems().get(1).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_collect_white_press_icon);
            }
        }
        snsPopupWindow.update();

    }

    /**
     * Looks up every child view once per holder. The casts require praise_item's tv_see_more,
     * tv_time, praise_person_view and rv_comment to have those view types.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        protected View mViewBackground;

        protected View mViewParentItem;


        protected View mViewPraise;
        protected ImageView mIvPraise;
        protected TextView mTvPraise;
        protected View mViewComment;
        protected View mViewFavourite;
        protected ImageView mIvFavourite;
        protected View mMenuView;
        protected View mViewItem;
        protected View mViewTransparent;
        protected View mVerticalLineView;

        protected TextView mTvAgeTime;
        protected AutoNextLineLinearLayout mPraisePersonView;
        protected View mLineView;
        protected RecyclerViewImplementsContextMenu mRvComment;
        protected View mViewSeeMore;
        protected TextView mTvSeeMore;
        protected View mViewPraisePerson;
        protected TextView mTvAge;
        protected TextView mTvRecordUser;
        protected TextView mTvRecordTime;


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
            mViewPraisePerson = itemView.findViewById(R.id.ll_praise_person);
            mPraisePersonView = (AutoNextLineLinearLayout) itemView.findViewById(R.id.praise_person_view);
            mLineView = itemView.findViewById(R.id.line1);
            mRvComment = (RecyclerViewImplementsContextMenu) itemView.findViewById(R.id.rv_comment);
            mTvRecordUser = (TextView) itemView.findViewById(R.id.tv_record_user);
            mTvRecordTime = (TextView) itemView.findViewById(R.id.tv_record_time);

        }
    }

    /**
     * Any non-empty list shows the background and hides mLineView. When both lists are empty, only
     * the background is hidden and mLineView keeps its previous visibility.
     */
    private void setLineView(MyViewHolder holder, boolean hasCommentList, boolean hasPraiseList) {
        if (hasCommentList && hasPraiseList) {
            holder.mViewBackground.setVisibility(View.VISIBLE);
            holder.mLineView.setVisibility(View.GONE);
        } else if (hasCommentList) {
            holder.mViewBackground.setVisibility(View.VISIBLE);
            holder.mLineView.setVisibility(View.GONE);
        } else if (hasPraiseList) {
            holder.mViewBackground.setVisibility(View.VISIBLE);
            holder.mLineView.setVisibility(View.GONE);
        } else {
            holder.mViewBackground.setVisibility(View.GONE);
        }
    }


    /**
     * A new listener is set on every bind, so a recycled holder reports the row it now shows.
     */
    private void setOnclickListener(final int position, final ClassCircleInfo grouthRecordInfo, final MyViewHolder holder) {
        holder.mViewSeeMore.setOnClickListener(new MyOnclickListener(position, holder, grouthRecordInfo));
    }

    /**
     * Handles popup actions for one record using the favour and collection states captured when it
     * was built. Position 0 dismisses the popup and calls transparent. Position 1 toggles the
     * collect icon, position 2 dismisses the popup and calls comment, and position 3 toggles
     * praise.
     */
    private class PopupItemClickListener implements SnsPopupWindow.OnItemClickListener {
        private String mFavorStates;
        private String collectionStates;

        private int mCirclePosition;
        private long mLasttime = 0;
        private ClassCircleInfo grouthRecordInfo;

        public PopupItemClickListener(int circlePosition, ClassCircleInfo info, String favorStates, String collectionStates) {

            mFavorStates = favorStates;
            this.collectionStates = collectionStates;
            mCirclePosition = circlePosition;
            grouthRecordInfo = info;
        }

        @Override
        public void onItemClick(ActionItem actionitem, int position) {
            long currentTime = System.currentTimeMillis();
            // Each instance ignores taps less than 700 ms after the last accepted one. A tap at
            // 1000 ms is accepted, one at 1500 ms is dropped because the gap is 500, and one at
            // 1800 ms is accepted. mLasttime starts at 0, so the first tap always passes.
            if (currentTime - mLasttime < 700) {
                return;
            }
            mLasttime = currentTime;
            switch (position) {
                case 0:
                    if (snsPopupWindow != null) {
                        if (snsPopupWindow.isShowing()) {
                            snsPopupWindow.dismiss();
                        }
                    }
                    mStatesRefresh.transparent(mCirclePosition);


                    break;
                case 1://收藏
                    // An empty or "0" captured state means the record is not collected, so the
                    // pressed icon is shown. Any other value shows the plain icon.
                    if (TextUtils.isEmpty(collectionStates) || collectionStates.equals("0")) {
//                    收藏
                        snsPopupWindow.getmActionItems().get(1).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_collect_white_press_icon);
                    } else {
//                   取消收藏
                        snsPopupWindow.getmActionItems().get(1).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_collect_white_icon);
                    }

                    // The icon is refreshed and the callback told before notifyDataSetChanged
                    // rebinds every row.
                    snsPopupWindow.upLoad();
                    mStatesRefresh.collect(mCirclePosition);
                    notifyDataSetChanged();

                    break;
                case 2:// 评论

                    if (snsPopupWindow != null) {
                        if (snsPopupWindow.isShowing()) {
                            snsPopupWindow.dismiss();
                        }
                    }
                    mStatesRefresh.comment(mCirclePosition);

                    break;
                case 3:
                    List<UserInfo> temp = grouthRecordInfo.getFavourUserList();
                    UserInfo curUserInfo = MyDroid.getsInstance().getUserInfo();
                    // mFavorStates must be non-null. For "0", the status becomes "1" and the
                    // current user is appended to the favour list, which is created if null.
                    // Otherwise the status becomes "0" and the matching user entries are removed.
                    if (mFavorStates.equals("0")) {
//                            点赞
                        grouthRecordInfo.setFavourStatus("1");
                        snsPopupWindow.getmActionItems().get(3).mTitle = mContext.getResources().getString(R.string.cancel_message);
                        snsPopupWindow.getmActionItems().get(3).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_praise_white_press_icon);

                        if (temp == null) {
                            temp = new ArrayList<>();
                        }
                        temp.add(curUserInfo);
                        grouthRecordInfo.setFavourUserList(temp);
                    } else {
//                            取消点赞
                        grouthRecordInfo.setFavourStatus("0");
                        snsPopupWindow.getmActionItems().get(3).mTitle = mContext.getResources().getString(R.string.praise_message);
                        snsPopupWindow.getmActionItems().get(3).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_praise_white_icon);
                        if (temp != null) {
                            // Compares user IDs, so getUserID() must be non-null for each listed
                            // user.
                            for (int i = 0; i < temp.size(); i++) {
                                if (temp.get(i).getUserID().equals(curUserInfo.getUserID())) {
                                    temp.remove(i);
                                }
                            }
                        }
                    }
                    snsPopupWindow.upLoad();
                    mStatesRefresh.praise(mCirclePosition);
                    notifyDataSetChanged();

                    break;
                default:
                    break;
            }
        }
    }


    /**
     * For a comment tap, position is the row and subPosition the comment index. For the see-more
     * bar, both are the row position and subView is the see-more TextView.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, View subView, int position, int subPosition);
    }


}
