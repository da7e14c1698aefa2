/*
 * Base holder for one class-circle entry: it looks up the views the layouts share and offers the
 * helpers that subclasses call from showItemData to draw the author, counters, praisers, comments
 * and time. The adapter must call setClassMomentsAdapter and set currentAcitivityName and
 * showMoreBtn before binding, because the click listeners and the comment lists read them.
 * setOnActionClick attaches OnActionClickListener to the item, avatar, delete and see-more views.
 * Each tap is debounced and then forwarded to the adapter's OnItemClickListener with the entry
 * position. The more button opens a SnsPopupWindow whose praise and collect entries follow the
 * status strings captured at bind time.
 */
package com.rd.buildeducationxzteacher.ui.classmoments.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.util.GlideUtil;
import com.android.baseline.widget.AutoNextLineLinearLayout;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.model.ClassCircleInfo;
import com.rd.buildeducationxzteacher.model.CommentInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.classmoments.activity.ClassMomentsActivity;
import com.rd.buildeducationxzteacher.ui.classmoments.view.RecyclerViewImplementsContextMenu;
import com.rd.buildeducationxzteacher.ui.view.SnsPopupWindow;
import com.rd.buildeducationxzteacher.ui.view.praise.PraiseCollectView;
import com.rd.buildeducationxzteacher.ui.view.praise.PraiseItemClickListener;
import com.rd.buildeducationxzteacher.util.MethodUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * ViewHolder基类
 */

public abstract class ClassMomentsBaseViewHolder<T> extends RecyclerView.ViewHolder {

    /**
     * Looked up once by id in the constructor; a layout without an id leaves the matching field
     * null, and the helpers below use most of them without a check.
     */
    protected View mViewItem,  mViewBackground,
            mViewSeeMore, mViewPraise, mViewTransparent, mViewComment, mViewFavourite;

    protected View mViewPraisePerson;

    protected ImageView mIvPraise, mIvComment, mIvTransparent, mIvFavourite,
            mIvIcon,mIvOpen;

    protected TextView mTvPraise, mTvUserName, mTvRole, mTvContent,
            mTvTime, mTvDelete, mTvVisitCount;

    protected RecyclerViewImplementsContextMenu mRvComment;

    protected View mMenuView;

    protected View mLineView;

    protected TextView mTvSeeMore;

    protected PraiseCollectView praiseCollectView;

    protected AutoNextLineLinearLayout mTvPraisePersonView;

    /**
     * When false, the comment list shows every comment and the see-more row stays hidden; the
     * adapter sets it on each bind.
     */
    private boolean showMoreBtn=true;

    /**
     * Set by ClassMomentsAdapter for the screen that shows the list; handed on to the comment lists.
     */
    String currentAcitivityName;

    public void setShowMoreBtn(boolean showMoreBtn) {
        this.showMoreBtn = showMoreBtn;
    }

    /**
     * Inflates with attachToRoot false, because RecyclerView attaches the item view itself.
     */
    public ClassMomentsBaseViewHolder(ViewGroup parent, @LayoutRes int layoutId) {
        this(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    private UserInfo loginUser;

    public ClassMomentsBaseViewHolder(View itemView) {
        super(itemView);

        mViewItem = itemView.findViewById(R.id.topic_item);
        mViewBackground = itemView.findViewById(R.id.ll_praise_background);
        mTvSeeMore = itemView.findViewById(R.id.tv_see_more);
        mViewSeeMore = itemView.findViewById(R.id.ll_see_more);
        mIvPraise = (ImageView) itemView.findViewById(R.id.iv_praise);
        mIvComment = (ImageView) itemView.findViewById(R.id.iv_comment);
        mIvTransparent = (ImageView) itemView.findViewById(R.id.iv_transparent);
        mIvFavourite = (ImageView) itemView.findViewById(R.id.iv_collect);
        mTvPraise = (TextView) itemView.findViewById(R.id.tv_praise);
        mRvComment = itemView.findViewById(R.id.rv_comment);
        mLineView = itemView.findViewById(R.id.line1);

        mViewPraisePerson = itemView.findViewById(R.id.ll_praise_person);
        mTvPraisePersonView = itemView.findViewById(R.id.praise_person_view);

        mIvIcon = (ImageView) itemView.findViewById(R.id.iv_user_icon);
        mTvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
        mTvRole = (TextView) itemView.findViewById(R.id.tv_role);
        mTvContent = (TextView) itemView.findViewById(R.id.tv_preview_content);
        mTvDelete = (TextView) itemView.findViewById(R.id.tv_delete);
        // tv_delete must exist in every subclass layout, since it is used here without a null
        // check.
        mTvDelete.setVisibility(View.GONE);
        mMenuView = itemView.findViewById(R.id.ll_menu);
        mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
        praiseCollectView = (PraiseCollectView) itemView.findViewById(R.id.rcv_praise_collect);
        mTvVisitCount = (TextView) itemView.findViewById(R.id.tv_browse_num);


        // Starts hidden and unfocused so the nested list does not take focus or space until
        // showCommentData fills it.
        mRvComment.setVisibility(View.GONE);
        mRvComment.clearFocus();

        loginUser = MyDroid.getsInstance().getUserInfo();

    }

    public void setClassMomentsAdapter(ClassMomentsAdapter classMomentsAdapter) {
        this.classMomentsAdapter = classMomentsAdapter;
    }

    public ClassMomentsAdapter getClassMomentsAdapter() {
        return classMomentsAdapter;
    }

    /**
     * Null until the adapter calls setClassMomentsAdapter in onCreateViewHolder;
     * OnActionClickListener and the comment callback dereference it, so binding before that would
     * fail.
     */
    private ClassMomentsAdapter classMomentsAdapter;

    /**
     * Hides the delete button whatever the position or entry.
     */
    protected void deleteBtnVisible(int position, ClassCircleInfo classCircleInfo) {

        if (mTvDelete != null) {
            mTvDelete.setVisibility(View.GONE);
        }
    }

    public abstract void showItemData(int position, T t);

    /**
     * Used by the adapter's payload bind, with the type taken from the payload's ClassCircleInfo.
     */
    public abstract void showItemData(int position, T t, int mType);

    /**
     * Shows the remark name when it is set and falls back to the user name. Role "1" shows the
     * role label with a teacher placeholder, and role "0" hides it with a parent placeholder; sex
     * "1" picks the female image. Any other role leaves the avatar and label unchanged, and a null
     * user changes nothing.
     */
    protected void dealUserInfo(int position, UserInfo userInfo) {
        if (userInfo != null) {

            String userName = userInfo.getUserName();

            String remarkName = userInfo.getRemarkName();
            if (TextUtils.isEmpty(remarkName)) {
                mTvUserName.setText(userName);
            } else {
                mTvUserName.setText(remarkName);
            }

            String headPic = userInfo.getHeadAddress();//头像
            //用户角色( 0 : 家长  1:老师 )
            if ("1".equals(userInfo.getuRole())) {
                mTvRole.setVisibility(View.VISIBLE);
                mTvRole.setText("老师");
                if (userInfo.getUserSex() != null && userInfo.getUserSex().equals("1")) {
                    GlideUtil.loadAvatarCircle(headPic, mIvIcon, R.mipmap.mine_pic_teacher_female);
                } else {
                    GlideUtil.loadAvatarCircle(headPic, mIvIcon, R.mipmap.mine_pic_teacher_male);
                }

            } else if ("0".equals(userInfo.getuRole())) {
                mTvRole.setVisibility(View.GONE);
                if (userInfo.getUserSex() != null && userInfo.getUserSex().equals("1")) {
                    GlideUtil.loadAvatarCircle(headPic, mIvIcon, R.mipmap.mine_pic_mam);
                } else {
                    GlideUtil.loadAvatarCircle(headPic, mIvIcon, R.mipmap.mine_pic_fat);
                }

            }

        }
    }

    /**
     * 设置浏览数，点赞数以及点赞或是收藏状态
     *
     * @param position       位置
     * @param visitNum       浏览数
     * @param praiseStatus   当前用户点赞状态
     * @param num            点赞数
     * @param collectStatus  当前用户收藏状态
     * @param baseViewHolder
     */
    protected void setPraiseBarStatus(int position, String visitNum, String praiseStatus, String num, String collectStatus,
                                      ClassMomentsBaseViewHolder baseViewHolder) {

        // Example: "12" shows the browse text with 12; null or empty shows it with 0.
        if (!TextUtils.isEmpty(visitNum)) {
            mTvVisitCount.setText("浏览" + visitNum + "次");
        } else {
            mTvVisitCount.setText("浏览0次");
        }

        // Null, empty or "0" counts as not praised; every other value, such as "1" or "true",
        // counts as praised. The collect check below follows the same rule.
        if (TextUtils.isEmpty(praiseStatus) || "0".equals(praiseStatus)) {
            //未赞
            praiseCollectView.setPraiseStatus(false);
        } else {
            //已赞
            praiseCollectView.setPraiseStatus(true);
        }
        if (TextUtils.isEmpty(collectStatus) || "0".equals(collectStatus)) {
            //未收藏
            praiseCollectView.setCollectStatus(false);
        } else {
            //已收藏
            praiseCollectView.setCollectStatus(true);
        }

        // The count string goes to the view unchanged and is not parsed here.
        praiseCollectView.setPraiseNum(num);
    }

    /**
     * A new instance is made for each view in setOnActionClick, so the click time and the captured
     * statuses belong to one view of one bind.
     */
    public class OnActionClickListener implements View.OnClickListener {

        private Context mContext;

        private int mPosition;

        private ClassMomentsBaseViewHolder holder;

        private ClassMomentsAdapter classMomentsAdapter;
        /**
         * 防止快速点击多次
         */
        private long mClickTime = 0;

        private String favourStatus;

        private String collectionStatus;

        private SnsPopupWindow snsPopupWindow;

        public OnActionClickListener(Context context, int position, ClassMomentsBaseViewHolder holder, String favourStatus, String collectionStatus,
                                     ClassMomentsAdapter classMomentsAdapter) {
            mContext = context;
            mPosition = position;
            this.holder = holder;
            this.favourStatus = favourStatus;
            this.collectionStatus = collectionStatus;
            this.classMomentsAdapter = classMomentsAdapter;
        }

        @Override
        public void onClick(View v) {

            // Drops a click within 300 ms of the last accepted one on this listener. Example: with
            // an accepted click at 1000 ms, a click at 1200 is ignored, and a click at 1350 is
            // taken because the time only moves on accepted clicks.
            if ((System.currentTimeMillis() - mClickTime) < 300) {
                return;
            }
            mClickTime = System.currentTimeMillis();

            if (v == null) {
                return;
            }
            // May be null when no listener was set; each branch checks it before forwarding.
            ClassMomentsAdapter.OnItemClickListener listener = classMomentsAdapter.getItemCliclkListener();
            switch (v.getId()) {
                case R.id.iv_open:
                    // A new popup is built on every tap and given the statuses captured at bind
                    // time, so it shows the state from the last bind.
                    snsPopupWindow = new SnsPopupWindow(mContext);
                    //快捷操作弹窗
                    switchDifferentStatus(favourStatus, collectionStatus);
                    snsPopupWindow.setmItemClickListener(new PopupItemClickListener(mContext,
                            mPosition, favourStatus, collectionStatus, classMomentsAdapter, snsPopupWindow));
                    snsPopupWindow.showPopupWindow(v);

                    break;
                case R.id.iv_play:
                    if (listener != null) {
                        // The entry position is passed as both position and index, because these
                        // views are not inside a sub-list.
                        listener.onItemClick(v, v, mPosition, mPosition);
                    }
                    break;
                case R.id.topic_item:
                    if (listener != null) {
                        listener.onItemClick(v, v, mPosition, mPosition);
                    }
                    break;
                case R.id.iv_user_icon:
                    if (listener != null) {
                        listener.onItemClick(v, v, mPosition, mPosition);
                    }
                    break;
                case R.id.tv_delete:
                    if (listener != null) {
                        listener.onItemClick(v, v, mPosition, mPosition);
                    }
                    break;
                case R.id.ll_see_more:
                    if (listener != null) {
                        // Passes the see-more label as parentView so the receiver can read whether
                        // it currently says see more or see less.
                        listener.onItemClick(v, holder.mTvSeeMore, mPosition, mPosition);
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * 切换点赞以及收藏的状态
         *
         * @param favourStatus
         * @param collectionStatus
         */
        private void switchDifferentStatus(String favourStatus, String collectionStatus) {

            // Entry 3 of the popup is the praise action and entry 1 the collect action. Praise
            // accepts "0"/"false" and "1"/"true", collect accepts only "0"/"1"; any other value
            // keeps the popup's default text and icon.
            if (!TextUtils.isEmpty(favourStatus)) {
                switch (favourStatus) {
                    case "0":
                    case "false":
                        //未赞

                        snsPopupWindow.getmActionItems().get(3).mTitle = mContext.getResources().getString(R.string.praise_message);
                        snsPopupWindow.getmActionItems().get(3).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_praise_white_icon);
                        break;
                    case "1":
                    case "true":
                        //已赞

                        snsPopupWindow.getmActionItems().get(3).mTitle = mContext.getResources().getString(R.string.cancel_message);
                        snsPopupWindow.getmActionItems().get(3).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_praise_white_press_icon);
                        break;
                    default:
                        break;
                }
            }

            if (!TextUtils.isEmpty(collectionStatus)) {
                switch (collectionStatus) {
                    case "0":
                        //未收藏

                        snsPopupWindow.getmActionItems().get(1).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_collect_white_icon);
                        break;
                    case "1":
                        //已收藏

                        snsPopupWindow.getmActionItems().get(1).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_collect_white_press_icon);
                        break;
                }
            }
            //刷新布局
            snsPopupWindow.update();
        }

    }

    /**
     * 点赞人列表
     *
     * @param praisePersonList
     */
    protected void showPraiseData(final List<UserInfo> praisePersonList) {
        // Clears the views from the previous bind first, because the holder is reused.
        mTvPraisePersonView.removeAllViews();
        if (praisePersonList != null && praisePersonList.size() > 0) {
            mViewPraisePerson.setVisibility(View.VISIBLE);
            for (int i = 0; i < praisePersonList.size(); i++) {
                TextView textView = new TextView(getContext());
                // The tag holds the index in praisePersonList, so the shared click handler can
                // find which user was tapped.
                textView.setTag(i);
                textView.setTextSize(12);
                textView.setTextColor(getContext().getResources().getColor(R.color.praise_comment_text_color));
                // Names are joined with "、" except after the last one; a user with an empty name
                // still gets a blank, clickable view.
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
                        if (v == null) {
                            return;
                        }
                        int position = (int) v.getTag();
                        // The role must be an integer string, since it is parsed with
                        // Integer.parseInt before the user card opens.
                        ActivityHelper.startUserCardActivity(praisePersonList.get(position).getUserID(), Integer.parseInt(praisePersonList.get(position).getuRole()));
                    }
                });
                mTvPraisePersonView.addView(textView);
            }
        } else {
            mViewPraisePerson.setVisibility(View.GONE);
        }
    }

    /**
     * 评论数据展示
     *
     * @param comments   评论数据
     * @param praiseList 点赞用户列表
     */
    protected void showCommentData(final int position, List<CommentInfo> comments,
                                   List<UserInfo> praiseList, boolean classRoomCreateUser, boolean showMore, String teacherId) {

        // A new layout manager is set on every bind, replacing the one from the previous entry.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvComment.setLayoutManager(layoutManager);
        // Registers the comment list for long-press menus only when the host is
        // ClassMomentsActivity.
        if (getContext() instanceof ClassMomentsActivity) {
            ((ClassMomentsActivity) getContext()).registerForContextMenu(mRvComment);
        }

        List<CommentInfo> list = new ArrayList<>();
        if (comments != null && comments.size() > 0) {
            mRvComment.setVisibility(View.VISIBLE);
            if (comments.size() == 0) {

                mViewSeeMore.setVisibility(View.GONE);

                list.clear();
                list.addAll(comments);

                ClassMomentsCommentAdapter adapter = new ClassMomentsCommentAdapter(getContext(), comments,
                        position, classRoomCreateUser, teacherId,currentAcitivityName);
                mRvComment.setAdapter(adapter);
            } else {
                // Example: with 5 comments, list holds the first 3 and the see-more row shows;
                // with 1 to 3 comments, list holds them all and the row is hidden.
                if (comments.size() <= 3) {

                    //评论不超过3条时显示所有评论
                    mViewSeeMore.setVisibility(View.GONE);
                    list.clear();
                    list.addAll(comments);
                } else if (comments.size() > 3) {
                    mViewSeeMore.setVisibility(View.VISIBLE);
                    list.clear();
                    for (int i = 0; i < 3; i++) {
                        list.add(comments.get(i));
                    }

                }
                ClassMomentsCommentAdapter adapter = null;
                // The short list is shown only when the entry is collapsed and the button is
                // enabled. Otherwise the full list is shown, and the row is hidden when the button
                // is disabled or labelled see less when enabled. Example: 5 comments with showMore
                // true give 5 rows and see less.
                if (!showMore && showMoreBtn) {
                    adapter = new ClassMomentsCommentAdapter(getContext(), list,
                            position, classRoomCreateUser, teacherId,currentAcitivityName);
                    mRvComment.setAdapter(adapter);
                    mTvSeeMore.setText(getContext().getResources().getString(R.string.see_more));
                } else {
                     adapter = new ClassMomentsCommentAdapter(getContext(), comments,
                            position, classRoomCreateUser, teacherId,currentAcitivityName);
                    mRvComment.setAdapter(adapter);
                    if (!showMoreBtn) {
                        mViewSeeMore.setVisibility(View.GONE);
                    } else {
                        mViewSeeMore.setVisibility(View.VISIBLE);
                        mTvSeeMore.setText(getContext().getResources().getString(R.string.see_less));
                    }

                }


                //设置监听
                adapter.setItemCliclkListener(new ClassMomentsCommentAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, View parentView, int index) {

                        if (getClassMomentsAdapter().getItemCliclkListener() != null) {
                            getClassMomentsAdapter().getItemCliclkListener().onItemClick(view, parentView,
                                    position, index);
                        }
                    }
                });

            }

        } else {
            // Null or empty comments get an empty adapter so the reused list drops the previous
            // entry's comments.
            mRvComment.setVisibility(View.GONE);
            mViewSeeMore.setVisibility(View.GONE);
            List<CommentInfo> commentInfos = new ArrayList<>();
            ClassMomentsCommentAdapter adapter = new ClassMomentsCommentAdapter(getContext(), commentInfos,
                    position, classRoomCreateUser, teacherId,currentAcitivityName);
            mRvComment.setAdapter(adapter);
        }

    }

    /**
     * 设置当前item的事件监听
     *
     * @param position
     * @param favourStatus     当前用户的点赞状态(如果未点赞,点击操作则为点赞,如果已点赞,点击操作则为取消赞)
     * @param collectionStatus 当前用户的收藏状态(如果未收藏,点击操作则为收藏,如果已收藏,点击操作则为取消收藏)
     * @param holder
     */
    protected void setOnActionClick(int position, String favourStatus, String collectionStatus, ClassMomentsBaseViewHolder holder) {
        // Each view gets its own listener holding the statuses from this bind, so the entry must
        // be rebound after praise or collect changes for the next tap to act on the new state.
        mViewItem.setOnClickListener(new OnActionClickListener(getContext(), position, holder,
                favourStatus, collectionStatus, classMomentsAdapter));

        if (praiseCollectView != null) {
            praiseCollectView.setmItemClickListener(new PraiseItemClickListener(getContext(), position, favourStatus,
                    collectionStatus, classMomentsAdapter, praiseCollectView));
        }

        mTvDelete.setOnClickListener(new OnActionClickListener(getContext(), position, holder,
                favourStatus, collectionStatus, classMomentsAdapter));
        mViewSeeMore.setOnClickListener(new OnActionClickListener(getContext(), position, holder,
                favourStatus, collectionStatus, classMomentsAdapter));
        mIvIcon.setOnClickListener(new OnActionClickListener(getContext(), position, holder,
                favourStatus, collectionStatus, classMomentsAdapter));
    }

    protected void setLineView(boolean praiseStatus, boolean commentStatus) {
        // The background is shown when either flag is true. With only praiseStatus the praiser row
        // is hidden; with commentStatus it is shown. When both are false only the background is
        // hidden, and the other two views keep their earlier state.
        if (praiseStatus && commentStatus) {
            mViewBackground.setVisibility(View.VISIBLE);
            mViewPraisePerson.setVisibility(View.VISIBLE);
            mLineView.setVisibility(View.GONE);
        } else if (praiseStatus) {
            mViewBackground.setVisibility(View.VISIBLE);
            mViewPraisePerson.setVisibility(View.GONE);
            mLineView.setVisibility(View.GONE);
        } else if (commentStatus) {
            mViewBackground.setVisibility(View.VISIBLE);
            mViewPraisePerson.setVisibility(View.VISIBLE);
            mLineView.setVisibility(View.GONE);
        } else {
            mViewBackground.setVisibility(View.GONE);
        }
    }

    protected void showTimeData(final String classRoomCreateTime) {
        // Parses with the default locale and time zone; the formatted text for display comes from
        // MethodUtil.dealTime.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Empty input or text that does not match the pattern leaves the time view as it was, so a
        // reused holder keeps the old text; a parse error only prints a stack trace.
        if (!TextUtils.isEmpty(classRoomCreateTime)) {
            try {
                Date date = format.parse(classRoomCreateTime);
                long fileTime = date.getTime();
                String showText = MethodUtil.getInstance(getContext()).dealTime(fileTime);
                mTvTime.setText(showText);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The context of the item view, which comes from the parent the holder was inflated into; used
     * for resources, inflating and the activity check.
     */
    protected Context getContext() {
        return itemView.getContext();
    }


}
