/*
 * Binds one post in a RecyclerView feed: the poster's name, role and default avatar, the visit
 * count and praise/collect bar, the names of users who praised, a comment list cut to three items
 * with a see-more toggle, and the relative publish time. Subclasses implement showItemData and
 * call the protected helpers, which reuse child views looked up once in the constructor. Clicks
 * set up by setOnActionClick and by the comment list go to the item click listener held by the
 * CirclesBaseAdapter, so that adapter must be set before any click arrives. currentAcitivityName
 * is passed to each comment adapter as it stands.
 */
package com.rd.buildeducationxzteacher.ui.view.circlesListView.viewHolder;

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
import com.rd.buildeducationxzteacher.model.CommentInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.classmoments.activity.ClassMomentsActivity;
import com.rd.buildeducationxzteacher.ui.classmoments.view.RecyclerViewImplementsContextMenu;
import com.rd.buildeducationxzteacher.ui.view.circlesListView.adapter.CirclesBaseAdapter;
import com.rd.buildeducationxzteacher.ui.view.circlesListView.adapter.CirclesBaseCommentAdapter;
import com.rd.buildeducationxzteacher.ui.view.praise.PraiseCollectView;
import com.rd.buildeducationxzteacher.ui.view.praise.PraiseItemClickListener;
import com.rd.buildeducationxzteacher.util.MethodUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * T is the item data type that the adapter hands to showItemData.
 */
public abstract class CirclesBaseViewHolder<T> extends RecyclerView.ViewHolder {
    protected View mViewItem;
    protected View mViewBackground;
    /**
     * When the context is a ClassMomentsActivity, showCommentData registers this list for that
     * activity's context menu on every bind.
     */
    public RecyclerViewImplementsContextMenu mRvComment;
    /**查看更多布局 **/
    protected View mViewSeeMore;
    /**收起修改文字 **/
    protected TextView mTvSeeMore;
    protected View mViewPraisePerson;
    protected AutoNextLineLinearLayout mTvPraisePersonView;
    protected TextView mTvRole;
    protected PraiseCollectView praiseCollectView;
    protected View mLineView;
    public ImageView mIvIcon;
    public TextView mTvUserName;
    protected TextView mTvContent;
    protected TextView mTvDelete;
    protected View mMenuView;
    protected TextView mTvTime;
    protected TextView mTvVisitCount;
    /**
     * Null until outside code sets it. It is read each time showCommentData builds a comment
     * adapter, so set it before binding.
     */
    public String currentAcitivityName;
    //广告栏
    protected View llAdvertisement;
    protected View llAdvertisement1;
    protected View rlAdvertisement2;
    protected View llAdvertisement3;

    protected TextView tvAdTitle;
    protected TextView tvAdContent;

    protected TextView tvAdTitle1;
    protected TextView tvAdContent1;

    protected ImageView ivAdvertisement1;
    protected ImageView ivAdvertisement2;
    protected ImageView ivAdvertisement3;
    protected ImageView ivAdvertisement4;
    protected ImageView ivAdvertisement5;
    private UserInfo loginUser;
    private CirclesBaseAdapter circlesBaseAdapter;

    /* 是否显示查看更多按钮 */
    private boolean showMoreBtn = true;

    /**
     * Only affects later showCommentData calls. When false and there are comments, the full list
     * is shown and the see-more row stays hidden, whatever showCount says.
     */
    public void setShowMoreBtn(boolean showMoreBtn) {
        this.showMoreBtn = showMoreBtn;
    }

    /**
     * The layout must contain tv_delete and rv_comment, because methods are called on both right
     * after lookup. The delete button starts hidden and stays hidden unless a subclass shows it.
     * The comment list's visibility is set later by showCommentData.
     */
    public CirclesBaseViewHolder(View itemView) {
        super(itemView);
        mViewItem = itemView.findViewById(R.id.topic_item);
        mViewBackground = itemView.findViewById(R.id.ll_praise_background);
        mTvSeeMore = itemView.findViewById(R.id.tv_see_more);
        mViewSeeMore = itemView.findViewById(R.id.ll_see_more);
        praiseCollectView = itemView.findViewById(R.id.rcv_praise_collect);
        mRvComment = itemView.findViewById(R.id.rv_comment);
        mLineView = itemView.findViewById(R.id.line1);
        mViewPraisePerson = itemView.findViewById(R.id.ll_praise_person);
        mTvPraisePersonView = itemView.findViewById(R.id.praise_person_view);
        mIvIcon = itemView.findViewById(R.id.iv_user_icon);
        mTvUserName = itemView.findViewById(R.id.tv_user_name);
        mTvRole = itemView.findViewById(R.id.tv_role);
        mTvContent = itemView.findViewById(R.id.tv_preview_content);
        mTvDelete = itemView.findViewById(R.id.tv_delete);
        mTvDelete.setVisibility(View.GONE);
        mMenuView = itemView.findViewById(R.id.ll_menu);
        mTvTime = itemView.findViewById(R.id.tv_time);
        mTvVisitCount = itemView.findViewById(R.id.tv_browse_num);
        mRvComment.setVisibility(View.GONE);
        mRvComment.clearFocus();
        //获取登录用户信息
        loginUser = MyDroid.getsInstance().getUserInfo();
        //广告栏
        llAdvertisement = itemView.findViewById(R.id.ll_advertisement);
        llAdvertisement1 = itemView.findViewById(R.id.ll_advertisement1);
        rlAdvertisement2 = itemView.findViewById(R.id.rl_advertisement2);
        llAdvertisement3 = itemView.findViewById(R.id.ll_advertisement3);

        tvAdTitle = itemView.findViewById(R.id.tv_ad_title);
        tvAdContent = itemView.findViewById(R.id.tv_ad_content);

        tvAdTitle1 = itemView.findViewById(R.id.tv_ad_title1);
        tvAdContent1 = itemView.findViewById(R.id.tv_ad_content1);

        ivAdvertisement1 = itemView.findViewById(R.id.iv_advertisement1);
        ivAdvertisement2 = itemView.findViewById(R.id.iv_advertisement2);
        ivAdvertisement3 = itemView.findViewById(R.id.iv_advertisement3);
        ivAdvertisement4 = itemView.findViewById(R.id.iv_advertisement4);
        ivAdvertisement5 = itemView.findViewById(R.id.iv_advertisement5);
    }

    /**
     * attachToRoot is false because RecyclerView adds the item view to its parent itself.
     */
    public CirclesBaseViewHolder(ViewGroup viewGroup, @LayoutRes int layout) {
        this(LayoutInflater.from(viewGroup.getContext()).inflate(layout, viewGroup, false));
    }

    /**
     * 每个界面需要实现这个方法，根据position展示对应的数据
     *
     * @param position
     * @param data
     */
    public abstract void showItemData(int position, T data);

    /**
     * Subclasses must implement both overloads. Which one runs depends on the calling adapter.
     */
    public abstract void showItemData(int position, T data, int commentCount);

    /**
     * setOnActionClick copies the value held at that moment into each listener, so set the adapter
     * before calling it.
     */
    public void setCirclesBaseAdapter(CirclesBaseAdapter circlesBaseAdapter) {
        this.circlesBaseAdapter = circlesBaseAdapter;
    }

    public CirclesBaseAdapter getCirclesBaseAdapter() {
        return circlesBaseAdapter;
    }

    /**
     * 处理发表人信息
     */
    protected void dealUserInfo(int position, UserInfo userInfo) {
        // A null user returns early, so a recycled holder keeps the name and avatar from its
        // previous bind.
        if (null == userInfo) {
            return;
        }

        // A non-empty remark name wins. For example, remark "" and user name "Li" shows "Li".
        String remarkName = userInfo.getRemarkName();
        String userName = userInfo.getUserName();
        if (TextUtils.isEmpty(remarkName)) {
            mTvUserName.setText(userName);
        } else {
            mTvUserName.setText(remarkName);
        }

        String ihon = userInfo.getHeadAddress();

        // Role "1" shows the teacher label, and role "0" hides it. Any other role, null included,
        // leaves the label and the avatar as they were from the previous bind. Sex "1" picks the
        // female teacher or mother default image. Any other value, null included, picks the male
        // teacher or father default.
        if ("1".equals(userInfo.getuRole())) {
            mTvRole.setText("老师");
            mTvRole.setVisibility(View.VISIBLE);
            //老师的头像显示男老师和女老师的头像
            if (userInfo.getUserSex() != null && userInfo.getUserSex().equals("1")) {
                GlideUtil.loadAvatarCircle(ihon, mIvIcon, R.mipmap.mine_pic_teacher_female);
            } else {
                GlideUtil.loadAvatarCircle(ihon, mIvIcon, R.mipmap.mine_pic_teacher_male);
            }
        } else if ("0".equals(userInfo.getuRole())) {
            mTvRole.setVisibility(View.GONE);
            //家长的头像显示爸爸和妈妈的头像
            if (userInfo.getUserSex() != null && userInfo.getUserSex().equals("1")) {
                GlideUtil.loadAvatarCircle(ihon, mIvIcon, R.mipmap.mine_pic_mam);
            } else {
                GlideUtil.loadAvatarCircle(ihon, mIvIcon, R.mipmap.mine_pic_fat);
            }
        }
    }

    protected void setPraiseBarStatus(boolean isShowPraise, String visitCount, String praiseStatus, String praiseNum, String collectionStatus, CirclesBaseViewHolder holder) {
        // The visit count is written before the praise check, so it shows even when the praise bar
        // is hidden. Null or empty text shows as 0.
        if (!TextUtils.isEmpty(visitCount)) {
            mTvVisitCount.setText("浏览" + visitCount + "次");;
        }else {
            mTvVisitCount.setText("浏览" + "0" + "次");;
        }
        if (!isShowPraise){
            //数据不存在 隐藏状态
            praiseCollectView.setVisibility(View.GONE);
            return;
        }

        praiseCollectView.setVisibility(View.VISIBLE);
        // Any non-empty value other than "0" counts as set. For example, "1" gives true, while
        // null, "" or "0" give false. Collection status follows the same rule.
        if (!TextUtils.isEmpty(praiseStatus) && !"0".equals(praiseStatus)){
            //已点赞
            praiseCollectView.setPraiseStatus(true);
        }else {
            praiseCollectView.setPraiseStatus(false);
        }

        if (!TextUtils.isEmpty(collectionStatus) && !"0".equals(collectionStatus)){
            //已收藏
            praiseCollectView.setCollectStatus(true);
        }else {
            praiseCollectView.setCollectStatus(false);
        }
        // praiseNum is handed over unchecked, so its formatting is up to PraiseCollectView.
        praiseCollectView.setPraiseNum(praiseNum);
    }

    /**
     * 展示点赞列表
     *
     * @param praiseList
     */
    protected void showPraiseData(final List<UserInfo> praiseList) {
        // Cleared on every call so a recycled holder doesn't add names on top of those from an
        // earlier bind.
        mTvPraisePersonView.removeAllViews();
        if (praiseList == null || praiseList.size() <= 0) {
            mViewPraisePerson.setVisibility(View.GONE);
        } else {
            mViewPraisePerson.setVisibility(View.VISIBLE);
            for (int i = 0; i < praiseList.size(); i++) {
                TextView textView = new TextView(getContext());
                // The list index is stored in the tag, and the click listener reads it back to
                // find the user. For example, users A, B and C show as "A、", "B、" and "C", with no
                // separator after the last. A user with an empty name still gets a text view, with
                // no text, that can be clicked.
                textView.setTag(i);
                textView.setTextSize(12);
                textView.setTextColor(getContext().getResources().getColor(R.color.praise_comment_text_color));
                if (i == praiseList.size() - 1) {
                    //最后一个不显示顿号
                    if (!TextUtils.isEmpty(praiseList.get(i).getUserName())) {
                        textView.setText(praiseList.get(i).getUserName());
                    }
                } else {
                    if (!TextUtils.isEmpty(praiseList.get(i).getUserName())) {
                        textView.setText(praiseList.get(i).getUserName() + "、");
                    }
                }
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view == null) {
                            return;
                        }
                        int position = (int) view.getTag();
                        // The user's role must be numeric text, because it is parsed with
                        // Integer.parseInt when the name is clicked.
                        ActivityHelper.startUserCardActivity(praiseList.get(position).getUserID(), Integer.parseInt(praiseList.get(position).getuRole()));
                    }
                });
                mTvPraisePersonView.addView(textView);
            }
        }
    }

    /**
     * 设置评论列表数据
     *
     * @param position      位置 用于点击事件
     * @param commentInfos  评论列表数据
     * @param praiseList    点赞人数据
     * @param isMine        是否是自己的评论
     * @param showCount     分条展示还是展示全部
     * @param posterUserNum 动态发布者id
     */
    protected void showCommentData(int position, List<CommentInfo> commentInfos, List<UserInfo> praiseList, boolean isMine, boolean showCount, String posterUserNum) {
        // Each bind creates a new layout manager and a new comment adapter, so no comment state is
        // kept between binds.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRvComment.setLayoutManager(linearLayoutManager);
        if (getContext() instanceof ClassMomentsActivity) {
            ((ClassMomentsActivity) getContext()).registerForContextMenu(mRvComment);
        }
        List<CommentInfo> showList = new ArrayList<>();
        // For a null or empty list, both the list and the see-more row are hidden. An empty
        // adapter is still set so comments from a recycled holder's earlier item are dropped.
        if (commentInfos == null || commentInfos.size() <= 0) {
            mRvComment.setVisibility(View.GONE);
            mViewSeeMore.setVisibility(View.GONE);
            List<CommentInfo> list = new ArrayList<>();
            CirclesBaseCommentAdapter circlesBaseCommentAdapter = new CirclesBaseCommentAdapter(getContext(), list, position, isMine, posterUserNum, currentAcitivityName);
            mRvComment.setAdapter(circlesBaseCommentAdapter);
        } else {

            mRvComment.setVisibility(View.VISIBLE);
            if (commentInfos.size() == 0) {
                mViewSeeMore.setVisibility(View.GONE);
                showList.clear();
                showList.addAll(commentInfos);
                CirclesBaseCommentAdapter circlesBaseCommentAdapter = new CirclesBaseCommentAdapter(getContext(), commentInfos, position, isMine, posterUserNum, currentAcitivityName);
                mRvComment.setAdapter(circlesBaseCommentAdapter);
            } else {
                // The preview holds the first three comments. For example, 5 comments gives
                // indices 0 to 2 and makes the see-more row visible. With 3 or fewer, the preview
                // is the whole list and the row is hidden.
                if (commentInfos.size() <= 3) {
                    mViewSeeMore.setVisibility(View.GONE);
                    showList.clear();
                    showList.addAll(commentInfos);
                } else if (commentInfos.size() > 3) {
                    mViewSeeMore.setVisibility(View.VISIBLE);
                    showList.clear();
                    for (int i=0; i<3; i++) {
                        showList.add(commentInfos.get(i));
                    }
                }

                CirclesBaseCommentAdapter circlesBaseCommentAdapter;
                // Preview mode needs showCount false and showMoreBtn true. It keeps the see-more
                // row as set above and sets its text to see-more. In every other case the full
                // list is shown. The row is then hidden when showMoreBtn is false, or made visible
                // with see-less text otherwise. For example, 2 comments with showCount true and
                // showMoreBtn true shows both comments plus a visible see-less row.
                if (!showCount && showMoreBtn) {
                    circlesBaseCommentAdapter = new CirclesBaseCommentAdapter(getContext(), showList, position, isMine, posterUserNum, currentAcitivityName);
                    mRvComment.setAdapter(circlesBaseCommentAdapter);
                    mTvSeeMore.setText(getContext().getResources().getString(R.string.see_more));
                } else {
                    circlesBaseCommentAdapter = new CirclesBaseCommentAdapter(getContext(), commentInfos, position, isMine, posterUserNum, currentAcitivityName);
                    mRvComment.setAdapter(circlesBaseCommentAdapter);
                    if (!showMoreBtn) {
                        mViewSeeMore.setVisibility(View.GONE);
                    } else {
                        mViewSeeMore.setVisibility(View.VISIBLE);
                        mTvSeeMore.setText(getContext().getResources().getString(R.string.see_less));
                    }

                }

                // A comment click is passed on with the outer item position and the comment's
                // index position1. getCirclesBaseAdapter must be non-null when the click happens.
                circlesBaseCommentAdapter.setItemCliclkListener(new CirclesBaseCommentAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, View parent, int position1) {
                        if (getCirclesBaseAdapter().getItemCliclkListener() != null) {
                            getCirclesBaseAdapter().getItemCliclkListener().onItemClick(view, parent, position, position1);
                        }
                    }
                });
            }
        }
    }

    /**
     * Each view gets its own listener, which captures the position and statuses at bind time. The
     * holder must therefore be bound again when they change. llAdvertisement must exist in the
     * layout, since it is used without a null check.
     */
    protected void setOnActionClick(int positon, String favourStatus, String collect, CirclesBaseViewHolder viewHolder) {
        mViewItem.setOnClickListener(new OnActionClickListener(getContext(), positon, viewHolder, favourStatus, collect, circlesBaseAdapter));
        if (praiseCollectView != null){
            // The praise bar gets its own PraiseItemClickListener instead of going through
            // OnActionClickListener.
            praiseCollectView.setmItemClickListener(new PraiseItemClickListener(getContext(), positon, favourStatus, collect, circlesBaseAdapter, praiseCollectView));
        }
        mTvDelete.setOnClickListener(new OnActionClickListener(getContext(), positon, viewHolder, favourStatus, collect, circlesBaseAdapter));
        mViewSeeMore.setOnClickListener(new OnActionClickListener(getContext(), positon, viewHolder, favourStatus, collect, circlesBaseAdapter));
        mIvIcon.setOnClickListener(new OnActionClickListener(getContext(), positon, viewHolder, favourStatus, collect, circlesBaseAdapter));
        llAdvertisement.setOnClickListener(new OnActionClickListener(getContext(), positon, viewHolder, favourStatus, collect, circlesBaseAdapter));

    }

    /**
     * 点击事件
     */
    public class OnActionClickListener implements View.OnClickListener {

        /**
         * Context and statuses are taken from setOnActionClick at bind time. They are only used to
         * build a PraiseItemClickListener.
         */
        private Context mContext;

        private CirclesBaseAdapter circlesBaseAdapter;
        private String favourStatus;
        private String collectionStatus;


        private int mPosition;
        /**
         * Debounces clicks on each listener. A click less than 300 ms after the last accepted
         * click is ignored, and only accepted clicks update this time. For example, clicks at
         * 1000, 1200 and 1350 ms: the first and third run, the second is ignored.
         */
        private long mClickTime = 0;

        private CirclesBaseViewHolder holder;
        private PraiseCollectView praiseCollectView;

        public OnActionClickListener(Context context, int position, CirclesBaseViewHolder viewHolder, String favourStatus, String collectionStatus, CirclesBaseAdapter circlesBaseAdapter) {
            mContext = context;
            mPosition = position;
            holder = viewHolder;
            this.favourStatus = favourStatus;
            this.collectionStatus = collectionStatus;
            this.circlesBaseAdapter = circlesBaseAdapter;
        }

        @Override
        public void onClick(View view) {
            if (System.currentTimeMillis() - mClickTime < 300) {
                return;
            }
            mClickTime = System.currentTimeMillis();
            if (view == null) {
                return;
            }
            // circlesBaseAdapter must be non-null here. Dispatch goes by the clicked view's id,
            // and ids with no case do nothing. Each forwarding case passes mPosition as both
            // position arguments.
            CirclesBaseAdapter.OnItemClickListener mItemCliclkListener = circlesBaseAdapter.getItemCliclkListener();
            switch (view.getId()) {
                case R.id.topic_item:
                    if (mItemCliclkListener != null) {
                        mItemCliclkListener.onItemClick(view, view, mPosition, mPosition);
                    }
                    break;
                case R.id.tv_delete:
                    if (mItemCliclkListener != null) {
                        mItemCliclkListener.onItemClick(view, view, mPosition, mPosition);
                    }
                    break;
                case R.id.ll_see_more:
                    if (mItemCliclkListener != null) {
                        // The see-more case passes the holder's mTvSeeMore as the second view
                        // instead of the clicked row.
                        mItemCliclkListener.onItemClick(view, holder.mTvSeeMore, mPosition, mPosition);
                    }
                    break;
                case R.id.iv_user_icon:
                    if (mItemCliclkListener != null) {
                        mItemCliclkListener.onItemClick(view, view, mPosition, mPosition);
                    }
                    break;

                case R.id.rcv_praise_collect:
                    praiseCollectView.setmItemClickListener(new PraiseItemClickListener(mContext, mPosition, favourStatus, collectionStatus, circlesBaseAdapter,praiseCollectView));
                    break;
                case R.id.ll_advertisement:
                    if (mItemCliclkListener != null) {
                        mItemCliclkListener.onItemClick(view, view, mPosition, mPosition);
                    }
                    break;

                // setOnActionClick attaches no listener to iv_play, so this case runs only when
                // other code attaches one to a view with that id.
                case R.id.iv_play:
                    if (mItemCliclkListener != null) {
                        mItemCliclkListener.onItemClick(view, view, mPosition, mPosition);
                    }
                    break;

            }
        }
    }

    /**
     * 设置分割线显示状态
     *
     * @param hasPraiseData 有赞列表数据
     * @param hasPraisePerson 有点赞人数据
     */
    protected void setLineView(boolean hasPraiseData, boolean hasPraisePerson) {
        // The three visible branches all show the background and hide the divider. The last branch
        // hides only the background and leaves the praise-person row and divider as they were. The
        // praise-person row's visibility set here overrides the one from showPraiseData when this
        // method runs later.
        if (hasPraiseData && hasPraisePerson) {
            mViewBackground.setVisibility(View.VISIBLE);
            mViewPraisePerson.setVisibility(View.VISIBLE);
            mLineView.setVisibility(View.GONE);
        } else if (hasPraiseData) {
            mViewBackground.setVisibility(View.VISIBLE);
            mViewPraisePerson.setVisibility(View.GONE);
            mLineView.setVisibility(View.GONE);
        } else if (hasPraisePerson) {
            mViewBackground.setVisibility(View.VISIBLE);
            mViewPraisePerson.setVisibility(View.VISIBLE);
            mLineView.setVisibility(View.GONE);
        } else {
            mViewBackground.setVisibility(View.GONE);
        }
    }

    /**
     * 处理时间文本数据
     */
    protected void showTimeData(String pubTime) {
        // Expects text like "2020-01-02 03:04:05". Empty input leaves mTvTime with whatever it
        // showed before. A parse failure shows the raw text instead.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (!TextUtils.isEmpty(pubTime)) {
            try {
                // A new formatter is built on each call. It parses in the device's default time
                // zone, and MethodUtil turns the resulting milliseconds into the text shown.
                long time = sdf.parse(pubTime).getTime();
                String value = MethodUtil.getInstance(getContext()).dealTime(time);
                mTvTime.setText(value);
            } catch (Exception e) {
                e.printStackTrace();
                mTvTime.setText(pubTime);
            }
        }

    }

    /**
     * This is the item view's context, the one the parent RecyclerView was inflated with. It is
     * used for creating praise text views, reading resources, and the ClassMomentsActivity check.
     */
    protected Context getContext() {
        return itemView.getContext();
    }
}
