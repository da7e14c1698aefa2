/*
 * Binds a mixed feed of news posts and class-circle posts into a RecyclerView, choosing one of
 * five view types per row from string codes on each HomeListInfo. onBindViewHolder first stores
 * the row's PraiseCollectView in a shared field. It then dispatches to the matching bind method
 * and finally attaches the praise/collect handler for that row. The bind methods share helpers for
 * the praise bar, liked-by names, comment list, divider, relative time and publisher header. Taps
 * go to the listeners the host sets through the setters, and popup actions are reported through
 * CircleCallBack, so the host sets these before the list is shown.
 */
package com.rd.buildeducationxzteacher.ui.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.GlideUtil;
import com.android.baseline.widget.AutoNextLineLinearLayout;
import com.android.baseline.widget.LinearLayoutManager;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.listener.OnPraiseClicListener;
import com.rd.buildeducationxzteacher.listener.callBack.CircleCallBack;
import com.rd.buildeducationxzteacher.model.ClassCircleInfo;
import com.rd.buildeducationxzteacher.model.CommentInfo;
import com.rd.buildeducationxzteacher.model.HomeListInfo;
import com.rd.buildeducationxzteacher.model.TranspondInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.model.VideoInfo;
import com.rd.buildeducationxzteacher.ui.classmoments.adapter.ClassMomentsCommentAdapter;
import com.rd.buildeducationxzteacher.ui.classmoments.adapter.ClassMomentsPhotoAdapter;
import com.rd.buildeducationxzteacher.ui.classmoments.view.RecyclerViewImplementsContextMenu;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.DeleteDialog;
import com.rd.buildeducationxzteacher.ui.view.ActionItem;
import com.rd.buildeducationxzteacher.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxzteacher.ui.view.SnsPopupWindow;
import com.rd.buildeducationxzteacher.ui.view.VerticalImageSpan;
import com.rd.buildeducationxzteacher.ui.view.listener.SampleListener;
import com.rd.buildeducationxzteacher.ui.view.praise.PraiseCollectView;
import com.rd.buildeducationxzteacher.ui.view.praise.PraiseItemClickListener;
import com.rd.buildeducationxzteacher.util.DownLoadVideoUtil;
import com.rd.buildeducationxzteacher.util.MaterialDialogUtil;
import com.rd.buildeducationxzteacher.util.MethodUtil;
import com.rd.buildeducationxzteacher.util.StringUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: 学校风采
 */
public class SchoolAdapter extends CommonAdapter<HomeListInfo> {
    /**
     * Reassigned from the row being bound at the start of each onBindViewHolder.
     * setPraiseBarStatus and initPraiseBar then work on it, so it points at the most recently
     * bound row, not at any fixed one.
     */
    protected PraiseCollectView praiseCollectView;
    /**
     * Also overwritten on every setPraiseBarStatus call with that row's tv_browse_num view, or
     * null when the layout has none.
     */
    protected TextView mTvVisitCount;//浏览次数
    Context context;
    /**
     * Side length in pixels of each square thumbnail in the multi-image news row, computed once in
     * the constructor.
     */
    private int itemWidth;
    /**
     * Side length in pixels of the square picture in the single-image news layout.
     */
    private int oneItemWidth;
    /**
     * Pixel values of 10dp and 5dp, set as top and bottom margins around the single picture.
     */
    private int topMargin;
    private int bottomMargin;
    private OnItemClickListener itemCliclkListener;
    private OnItemClassClickListener itemClassCliclkListener;
    private CircleCallBack mStatesRefresh;
    /**
     * Time of the last accepted MyOnclickListener tap. It is shared by every row, so the 300 ms
     * check spans the whole list and not just one item.
     */
    private long mClickTime = 0;
    /**
     * Replaced with a new comment adapter on every showCommentData call, so it holds only the
     * adapter of the row bound last.
     */
    private ClassMomentsCommentAdapter mCommentAdapter;
    private UserInfo loginUserInfo;
    private SnsPopupWindow snsPopupWindow;
    /**
     * Adapter-wide switch read by showCommentData. When it is true, every row shows its full
     * comment list with the see-less label instead of the first three comments.
     */
    private boolean isSeeMore = false;
    private OnPraiseClicListener onPraiseClicListener;
    private OnAdapterActionListener onAdapterActionListener;
    /**
     * Handed unchanged to each ClassMomentsCommentAdapter this class creates.
     */
    private String currentAcitivityName;

    public SchoolAdapter(Context context, List<HomeListInfo> mData, List<Integer> viewTypes, String currentAcitivityName) {
        super(context, mData, viewTypes);
        this.context = context;
        // A popup exists from the start because switchDifferentStatus and PopupItemClickListener
        // reach into snsPopupWindow. An iv_open tap replaces it with a fresh one.
        this.snsPopupWindow = new SnsPopupWindow(mContext);
        this.loginUserInfo = MyDroid.getsInstance().getUserInfo();
        // The pixel sizes depend only on the context, so they are worked out once here rather than
        // on every bind.
        this.itemWidth = APKUtil.getGridItemWidth(context, 3, 5, 5, 5);
        this.oneItemWidth = APKUtil.getGridItemWidth(context, 2, 15, 15, 0);
        this.topMargin = APKUtil.dip2px(context, 10);
        this.bottomMargin = APKUtil.dip2px(context, 5);

        this.currentAcitivityName = currentAcitivityName;
    }

    /**
     * Used by both news layouts and by the class-circle photo grid. The news row and picture taps
     * call it directly, so it is set before those rows can be tapped.
     */
    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    /**
     * Supplies the CircleCallBack that every popup action item reports to. PopupItemClickListener
     * calls it without a null check.
     */
    public void setStateskListener(CircleCallBack listener) {
        this.mStatesRefresh = listener;
    }

    public CircleCallBack getmStatesRefresh() {
        return mStatesRefresh;
    }

    /**
     * Used by class-circle rows, comment taps, the see-more link and video events. Each call site
     * in this class checks it for null first.
     */
    public void setItemClassCliclkListener(OnItemClassClickListener itemClassCliclkListener) {
        this.itemClassCliclkListener = itemClassCliclkListener;
    }

    /**
     * Receives confirmed deletes from all three class-circle layouts. The adapter itself removes
     * nothing from mData.
     */
    public void setOnAdapterActionListener(OnAdapterActionListener onAdapterActionListener) {
        this.onAdapterActionListener = onAdapterActionListener;
    }

    public void setOnPraiseClicListener(OnPraiseClicListener onPraiseClicListener) {
        this.onPraiseClicListener = onPraiseClicListener;
    }


    /**
     * Read only inside showCommentData. Rows already on screen switch between three comments and
     * all of them only after they are bound again.
     */
    public void setSeeMore(boolean isSeeMore) {
        this.isSeeMore = isSeeMore;
    }

    //这个函数用来获取item的类型
    @Override
    public int getItemViewType(int position) {

        // newsType "2" is split by classCircleType: "0" gives 4 when mediaType is "1" and 2
        // otherwise, and "1" gives 3. newsType "0" or "1" gives 1 only when newsStyle is "1".
        // Every other combination stays 0. Example: newsType "2", classCircleType "0", mediaType
        // "1" yields 4, which VideoClassCircle binds.
        int itemView = 0;
        try {
            if ("2".equals(mData.get(position).getNewsType())) {
                if ("0".equals(mData.get(position).getClassCircleType())) {
                    if ("1".equals(mData.get(position).getMediaType())) {
                        itemView = 4;
                    } else {
                        itemView = 2;
                    }
                } else if ("1".equals(mData.get(position).getClassCircleType())) {
                    itemView = 3;
                }
            } else if ("0".equals(mData.get(position).getNewsType()) || "1".equals(mData.get(position).getNewsType())) {
                // A null newsStyle makes equals throw here. The catch below swallows the exception
                // and the row falls back to type 0.
                if (!mData.get(position).getNewsStyle().equals("0")) {
                    if (mData.get(position).getNewsStyle().equals("1")) {
                        itemView = 1;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 0 is returned both for unmatched codes and after an exception, and OncePlamAndSchool
        // binds it.
        return itemView;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        try {
            // Fetched before dispatch so that setPraiseBarStatus and initPraiseBar act on this
            // row's praise bar, not on the bar left over from the previous bind.
            praiseCollectView = (PraiseCollectView) holder.getView(R.id.rcv_praise_collect);
            // getItemViewType is recomputed for each comparison. It reads only the item, so every
            // call returns the same value for this position.
            if (getItemViewType(position) == 0) {
                OncePlamAndSchool(holder, position);//一张动态或者是风采
            } else if (getItemViewType(position) == 1) {
                MorePlamAndSchool(holder, position);//多张动态或者是风采
            } else if (getItemViewType(position) == 2) {
                showClassCircle(holder, position);
            } else if (getItemViewType(position) == 3) {
                ForwardClassCircle(holder, position);
            } else if (getItemViewType(position) == 4) {
                VideoClassCircle(holder, position);
            }
            //赞和收藏的操作
            initPraiseBar(holder, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //一张动态-学校风采,单一的一张图的（最新的校园界面和学校风采有四种界面，都用style分开的）
    @SuppressLint("SetTextI18n")
    public void OncePlamAndSchool(ViewHolder holder, int position) {
        // Fills the single-image news layout: praise bar, HTML body, school name, publisher, view
        // and like counts, one square picture and the pinned-title marker. A tap on the row raises
        // the local view count before the tap is handed to itemCliclkListener.
        try {
            HomeListInfo oncePictruePram = getItem(position);

            TextView textTitle = holder.getView(R.id.item_home_theme_tv);//标题
            final String topStatus = oncePictruePram.getTopStatus();
            String title = oncePictruePram.getNewsTitle();

            ImageView newsImg = holder.getView(R.id.news_img);//用来显示一张的图片


            //赞和收藏的操作
            setPraiseBarStatus(position, oncePictruePram.getLookNum(),
                    oncePictruePram.getFavourStatus(), oncePictruePram.getFavourNum(), oncePictruePram.getCollectionStatus(), holder);

            //显示动态的内容
            if (!TextUtils.isEmpty(oncePictruePram.getNewsDetailContent())) {
                // The body is stored as HTML, so Html.fromHtml turns its tags into styled text. An
                // empty body hides the view, so a recycled row does not keep the previous item's
                // text.
                holder.setText(R.id.item_home_content_tv, Html.fromHtml(oncePictruePram.getNewsDetailContent()));
                holder.setVisible(R.id.item_home_content_tv, View.VISIBLE);
            } else {
                holder.setVisible(R.id.item_home_content_tv, View.GONE);
            }

            //显示学校的名称
            TextView schoolName = holder.getView(R.id.school_name);
            // The school name is hidden when empty, so no blank line takes up space.
            int schoviewVisibility = !TextUtils.isEmpty(oncePictruePram.getSchoolName()) ? View.VISIBLE : View.GONE;
            schoolName.setVisibility(schoviewVisibility);
            schoolName.setText(oncePictruePram.getSchoolName());

            //显示发表的人
            holder.setText(R.id.user_name, oncePictruePram.getPublishUserName());

            //设置浏览量
            holder.setText(R.id.tv_look_num, "浏览" + StringUtils.formatCount(oncePictruePram.getLookNum()) + "次");

            // The like icon sits left of the count as a compound drawable, so it is swapped on the
            // TextView itself without a separate ImageView.
            TextView zanCountTv = holder.getView(R.id.zan_count);

            // The selected drawable is used only when favourStatus is exactly "1". Any other
            // value, null included, shows the normal one.
            zanCountTv.setCompoundDrawablesWithIntrinsicBounds("1".equals(oncePictruePram.getFavourStatus()) ? R.mipmap.icon_praise_selected : R.mipmap.icon_praise_normal, 0, 0, 0);
            holder.setText(R.id.zan_count, StringUtils.formatCount(oncePictruePram.getFavourNum()));

            // With no images, newsImg is cleared so a recycled holder shows no earlier picture.
            if (oncePictruePram.getNewsImgList() != null && oncePictruePram.getNewsImgList().size() > 0) {

                // The margins are set on this same params object after it has been attached to the
                // view.
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(oneItemWidth, oneItemWidth);
                newsImg.setLayoutParams(param);
                param.topMargin = topMargin;
                param.bottomMargin = bottomMargin;

                // Only the first URL is shown in this layout, even when the list holds more.
                GlideUtil.load(oncePictruePram.getNewsImgList().get(0), newsImg);
            } else {
                newsImg.setImageDrawable(null);
            }


            //item点击事件
            holder.setOnClickListener(R.id.item_home, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //浏览量显示加一
                    int look = StringUtils.toInt(oncePictruePram.getLookNum());
                    oncePictruePram.setLookNum(look + 1 + "");
                    holder.setText(R.id.tv_look_num, "浏览" + StringUtils.formatCount(oncePictruePram.getLookNum()) + "次");

                    // Called without a null check, so setItemCliclkListener has to be called
                    // before rows can be tapped.
                    itemCliclkListener.onItemClick(v, position);
                }
            });

            // The picture forwards the same tap to itemCliclkListener but does not raise the view
            // count.
            holder.setOnClickListener(R.id.news_img, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemCliclkListener.onItemClick(v, position);
                }
            });

            //动态的标题的处理,这的item_home_theme_tv的显示
            if (!TextUtils.isEmpty(topStatus) && oncePictruePram.getTopStatus().equals("1")) {
                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.top);
                VerticalImageSpan imageSpan = new VerticalImageSpan(mContext, bitmap);
                // The span covers characters 0 to 4, the word "icon", which is drawn as the
                // bitmap. The trailing space separates it from the title appended next. For the
                // title "Notice", the text becomes "icon Notice" and is shown as [top image]
                // Notice.
                SpannableString spannableString = new SpannableString("icon ");
                spannableString.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textTitle.setText(spannableString);
                textTitle.append(title);
            } else {
                textTitle.setText(title);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //多张动态的-最新动态和学校风采
    public void MorePlamAndSchool(ViewHolder holder, int position) {
        try {
            // Uses the same header, body, counts and title handling as the single-image layout,
            // but builds one ImageView per URL inside img_view on every bind.
            HomeListInfo morePictrueParam = getItem(position);

            TextView textTitle = holder.getView(R.id.item_home_theme_tv);//标题
            final String topStatus = morePictrueParam.getTopStatus();
            String title = morePictrueParam.getNewsTitle();

            //赞和收藏的操作
            setPraiseBarStatus(position, morePictrueParam.getLookNum(),
                    morePictrueParam.getFavourStatus(), morePictrueParam.getFavourNum(), morePictrueParam.getCollectionStatus(), holder);

            //显示动态的内容
            if (!TextUtils.isEmpty(morePictrueParam.getNewsDetailContent())) {
                holder.setText(R.id.item_home_content_tv, Html.fromHtml(morePictrueParam.getNewsDetailContent()));
                holder.setVisible(R.id.item_home_content_tv, View.VISIBLE);
            } else {
                holder.setVisible(R.id.item_home_content_tv, View.GONE);
            }

            //显示学校的名称
            TextView schoolName = holder.getView(R.id.school_name);
            int schoviewVisibility = !TextUtils.isEmpty(morePictrueParam.getSchoolName()) ? View.VISIBLE : View.GONE;
            schoolName.setVisibility(schoviewVisibility);
            schoolName.setText(morePictrueParam.getSchoolName());

            //显示发表的人
            holder.setText(R.id.user_name, morePictrueParam.getPublishUserName());

            //设置浏览量
            holder.setText(R.id.tv_look_num, "浏览" + StringUtils.formatCount(morePictrueParam.getLookNum()) + "次");

            TextView zanCountTv = holder.getView(R.id.zan_count);

            zanCountTv.setCompoundDrawablesWithIntrinsicBounds("1".equals(morePictrueParam.getFavourStatus()) ? R.mipmap.icon_praise_selected : R.mipmap.icon_praise_normal, 0, 0, 0);
            holder.setText(R.id.zan_count, StringUtils.formatCount(morePictrueParam.getFavourNum()));

            // Thumbnails are created on each bind, so old ones are removed first. Otherwise a
            // recycled row would stack the previous item's images in front of the new ones.
            LinearLayout linearLayout = holder.getView(R.id.img_view);
            if (linearLayout.getChildCount() > 0) {
                linearLayout.removeAllViews();
            }
            // A null list leaves the row without thumbnails, and so does an empty one.
            if (morePictrueParam.getNewsImgList() != null) {
                final List<String> urlList = morePictrueParam.getNewsImgList();
                for (int i = 0; i < urlList.size(); i++) {
                    // Copy of the loop index that the click listener below captures.
                    final int index = i;
                    ImageView imageView = new ImageView(mContext);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    // Each thumbnail is a square of itemWidth, and every one after the first gets
                    // a 5dp left gap. Three URLs therefore get left margins of 0, 5dp and 5dp.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
                    if (i > 0) {
                        params.leftMargin = APKUtil.dip2px(mContext, 5);
                    }
                    imageView.setLayoutParams(params);

                    GlideUtil.load(urlList.get(i), imageView);

                    linearLayout.addView(imageView);

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The preview opens on the full-size source list at the tapped index,
                            // so that list is expected to line up one to one with the thumbnail
                            // list.
                            if (morePictrueParam.getNewsSourceImgList().size() > 0) {
                                PicturePreviewActivity.actionStart(mContext, morePictrueParam.getNewsSourceImgList(), index);
                            }
                        }
                    });
                }
            }

            //动态的标题的处理,这的item_home_theme_tv的显示
            if (!TextUtils.isEmpty(topStatus) && morePictrueParam.getTopStatus().equals("1")) {
                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.top);
                VerticalImageSpan imageSpan = new VerticalImageSpan(mContext, bitmap);
                SpannableString spannableString = new SpannableString("icon ");
                spannableString.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textTitle.setText(spannableString);
                textTitle.append(title);
            } else {
                textTitle.setText(title);
            }


            // Only the row gets a view-count listener here. A tap on a thumbnail opens the preview
            // instead.
            holder.setOnClickListener(R.id.item_home, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //浏览量显示加一
                    int look = StringUtils.toInt(morePictrueParam.getLookNum());
                    morePictrueParam.setLookNum(look + 1 + "");
                    holder.setText(R.id.tv_look_num, "浏览" + StringUtils.formatCount(morePictrueParam.getLookNum()) + "次");

                    itemCliclkListener.onItemClick(v, position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //最新动态-一个空间的界面的显示，显示区域的界面
    public void showClassCircle(final ViewHolder holder, final int position) {

        // Binds a plain class-circle post: publisher header, a three-column photo grid, counts,
        // liked-by names, comments, divider, relative time and tap routing. Favour, comment and
        // time data come from the ClassCircleInfo built from the item, while the view count comes
        // from the item itself.
        try {

            //先将删除的部分去除
            View viewDele = holder.getView(R.id.tv_delete);
            // Hidden at the start of every bind. Its click listener is still attached further
            // down.
            viewDele.setVisibility(View.GONE);

            final HomeListInfo homeListInfo = getItem(position);
            // Converted model that supplies the favour status, collection status, like list,
            // comments and time for this row.
            final ClassCircleInfo classCircleInfo = MethodUtil.getClassCircleInfoModel(homeListInfo);
            RecyclerView rv_photo = (RecyclerView) holder.getView(R.id.rv_photo);
            final UserInfo userInfoModel = homeListInfo.getPublishUser();
            // Stays empty when the post has no publisher. It is passed on to the comment adapter.
            String publisherid = "";
            if (userInfoModel != null) {
                publisherid = userInfoModel.getUserID();
            }
            // Thumbnail URLs for the grid. The full-size list for previews is handed over
            // separately below.
            List<String> directImageList = homeListInfo.getClassCircleImgList();
            final String favorStatus = classCircleInfo.getFavourStatus();
            final String collectStatus = classCircleInfo.getCollectionStatus();//收藏状态

            //处理用户显示的信息
            dealUserInfo(position, homeListInfo, userInfoModel, holder);

            //显示图片部分
            rv_photo.setLayoutManager(new GridLayoutManager(mContext, 3));
            // A new grid manager and photo adapter are set on every bind, so the grid reflects
            // this item even in a recycled holder.
            ClassMomentsPhotoAdapter classMomentsPhotoAdapter = new ClassMomentsPhotoAdapter(mContext, directImageList, R.layout.class_moments_photo_item);
            //传大图的时候服务器传过来
            classMomentsPhotoAdapter.setPicSource(homeListInfo.getClassCircleSrouceImgList());
            classMomentsPhotoAdapter.setPerentPosition(position);//设置图片所在的位置
            // Photo taps go to the same itemCliclkListener as news rows, together with the parent
            // row position set just above.
            classMomentsPhotoAdapter.setItemCliclkListener(itemCliclkListener);
            rv_photo.setAdapter(classMomentsPhotoAdapter);

            //设置浏览量
            holder.setText(R.id.tv_browse_num, "浏览" + StringUtils.formatCount(homeListInfo.getLookNum()) + "次");
            //赞和收藏的操作
            setPraiseBarStatus(position, homeListInfo.getLookNum(), favorStatus,
                    classCircleInfo.getFavourNum(), collectStatus, holder);//浏览量的显示

            //显示点赞部分
            showPraiseData(classCircleInfo.getFavourUserList(), holder);

            //显示评论部分
            showCommentData(position, classCircleInfo.getCommentList(), classCircleInfo.getFavourUserList(), holder, true, publisherid);

            //评论和点赞之间是否有间隔线
            setLineView(holder, classCircleInfo.getCommentList() != null && classCircleInfo.getCommentList().size() > 0,
                    classCircleInfo.getFavourUserList() != null && classCircleInfo.getFavourUserList().size() > 0);

            //时间处理
            showTimeData(classCircleInfo.getTime(), holder);

            //设置监听的item
            setOnclickListener(position, favorStatus, collectStatus, holder);

            //整体空间的区域
            holder.setOnClickListener(R.id.topic_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setOnclickListener, called above, already put a MyOnclickListener on
                    // topic_item. A view keeps only one click listener, so this later one, which
                    // has no 300 ms check, replaces it in this layout.
                    if (itemClassCliclkListener != null) {
                        itemClassCliclkListener.onItemClick(v, v, position, position);
                    }
                }
            });


            //点击删除
            viewDele.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is deleted until the user confirms. Confirming reports action -1 and
                    // type 1 to onAdapterActionListener, which must already be set.
                    DeleteDialog deleteDialog = new DeleteDialog(mContext);
                    deleteDialog.setOnDeleteCallBack(new DeleteDialog.OnDeleteCallBack() {
                        @Override
                        public void onDeleteConfirm() {
                            onAdapterActionListener.onAction(position, -1, homeListInfo, 1);
                        }

                        @Override
                        public void onDeleteCancel() {

                        }
                    });
                    deleteDialog.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doZanClick(ViewHolder holder, final HomeListInfo homeListInfo, final int position) {

        // Toggles the like count optimistically. With favourStatus "1" and favourNum "8" a tap
        // reports 7; with any other status it reports 9. The status passed along is the one read
        // when the listener was attached.
        final String favorStatus = homeListInfo.getFavourStatus();
        final TextView zanCountTv = holder.getView(R.id.zan_count);

        zanCountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count is read again from the item on every tap, but the status stays the one
                // captured at bind time. Repeated taps before a rebind therefore move in the same
                // direction.
                int favorNums = StringUtils.toInt(homeListInfo.getFavourNum());
                if ("1".equals(favorStatus)) {
                    favorNums -= 1;
                    onPraiseClicListener.onPraiseClick(position, homeListInfo.getNewsID(),
                            homeListInfo.getNewsType(), favorStatus, favorNums);
                } else {
                    favorNums += 1;
                    onPraiseClicListener.onPraiseClick(position, homeListInfo.getNewsID(),
                            homeListInfo.getNewsType(), favorStatus, favorNums);
                }
                zanCountTv.setText(favorNums + "");
                // The icon is redrawn from the item's current favourStatus, which this method does
                // not change itself.
                zanCountTv.setCompoundDrawablesWithIntrinsicBounds("1".equals(homeListInfo.getFavourStatus()) ? R.mipmap.icon_praise_selected : R.mipmap.icon_praise_normal, 0, 0, 0);
            }
        });
    }

    //空间转发界面的显示
    public void ForwardClassCircle(final ViewHolder holder, final int position) {

        // Binds a forwarded post. The forwarder's header, counts, likes and comments come from the
        // item. The preview box shows the original's first image or video thumbnail and its title,
        // and opens the matching detail screen. Which TranspondInfo member holds the original
        // depends on its newsType.
        try {
            //先将删除的部分去除
            View viewDele = holder.getView(R.id.tv_delete);
            viewDele.setVisibility(View.GONE);

            // The preview frame and play icon are hidden first and shown again only by a branch
            // that has an image or a video, so a recycled row does not keep the last item's
            // preview.
            holder.setVisible(R.id.fl_video, View.GONE);
            holder.setVisible(R.id.iv_video_play, View.GONE);

            final HomeListInfo homeListInfo = getItem(position);//第*个item
            // A null item leaves the row as it was recycled, apart from the views hidden above.
            if (homeListInfo != null) {
                //点击事件
                holder.setOnClickListener(R.id.topic_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClassCliclkListener != null) {
                            itemClassCliclkListener.onItemClick(v, v, position, position);
                        }
                    }
                });

                //整体item的部分，我们传递的数据
                final TranspondInfo transpondInfo = homeListInfo.getTranspond();
                //发表空间的用户部分
                UserInfo publisherInfo = homeListInfo.getPublishUser();

                //处理用户部分显示的信息
                dealUserInfo(position, homeListInfo, publisherInfo, holder);

                // Empty id when there is no publisher. It is passed to the comment adapter, which
                // here is told the data is not from a class circle.
                String publisherid;
                if (publisherInfo == null) {
                    publisherid = "";
                } else {
                    publisherid = publisherInfo.getUserID();
                }


                // Without a TranspondInfo or its newsType, the preview area gets no content. The
                // forwarder's own counts and comments are still bound below.
                if (transpondInfo != null && transpondInfo.getNewsType() != null) {
                    //转发的是空间动态
                    if ("2".equals(transpondInfo.getNewsType())) {

                        // For newsType "2" the original is read from getClassCircle.
                        if (transpondInfo.getClassCircle() != null) {
                            //获取原空间的数据
                            final ClassCircleInfo transClassCircleInfo = transpondInfo.getClassCircle();
                            //转发的空间动态的图片部分
                            List<String> transCircleImgs = transClassCircleInfo.getClassCircleImgList();

                            if (transCircleImgs != null && transCircleImgs.size() > 0) {
                                // The image preview shows only the first of the original's images.
                                holder.setVisible(R.id.fl_video, View.VISIBLE);
                                GlideUtil.load(transCircleImgs.get(0), (ImageView) holder.getView(R.id.iv_preview_icon));
                            }
                            // When mediaType is "1" and a video exists, its thumbnail replaces the
                            // image loaded above and the play icon is shown.
                            if ("1".equals(transClassCircleInfo.getMediaType())) {
                                VideoInfo videoInfo = transClassCircleInfo.getVideo();
                                if (videoInfo != null) {
                                    holder.setVisible(R.id.fl_video, View.VISIBLE);
                                    holder.setVisible(R.id.iv_video_play, View.VISIBLE);
                                    GlideUtil.load(videoInfo.getVideoThumbnailImageUrl(), (ImageView) holder.getView(R.id.iv_preview_icon));
                                }
                            }

                            //转发动态的文字标题
                            holder.setText(R.id.tv_original_content, transClassCircleInfo.getClassCircleTitle());
                            // Tapping the preview opens the comment detail screen for the original
                            // post.
                            try {
                                holder.setOnClickListener(R.id.ll_transfer_content, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ActivityHelper.startCommentDetailActivity(transClassCircleInfo);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        //转发的是习惯养成的空间动态
                    } else if ("20".equals(transpondInfo.getNewsType())) {

                        // For newsType "20" the original is read from getHabit and loaded through
                        // glideLoader, with default_pic passed for both drawable arguments. A
                        // missing habit shows the transpond_error string instead.
                        if (transpondInfo.getHabit() != null) {
                            //获取原空间的数据
                            final ClassCircleInfo habitClassCircleInfo = transpondInfo.getHabit();
                            //转发的空间动态的图片部分
                            List<String> transCircleImgs = habitClassCircleInfo.getClassCircleImgList();

                            if (transCircleImgs != null && transCircleImgs.size() > 0) {
                                holder.setVisible(R.id.fl_video, View.VISIBLE);
                                GlideUtil.glideLoader(mContext, transCircleImgs.get(0), R.mipmap.default_pic,
                                        R.mipmap.default_pic, (ImageView) holder.getView(R.id.iv_preview_icon));
                            }
                            if ("1".equals(habitClassCircleInfo.getMediaType())) {
                                VideoInfo videoInfo = habitClassCircleInfo.getVideo();
                                if (videoInfo != null) {
                                    holder.setVisible(R.id.fl_video, View.VISIBLE);
                                    holder.setVisible(R.id.iv_video_play, View.VISIBLE);
                                    GlideUtil.glideLoader(mContext, videoInfo.getVideoThumbnailImageUrl(), R.mipmap.default_pic,
                                            R.mipmap.default_pic, (ImageView) holder.getView(R.id.iv_preview_icon));
                                }
                            }

                            //转发动态的文字标题
                            holder.setText(R.id.tv_original_content, habitClassCircleInfo.getClassCircleTitle());
                            try {
                                holder.setOnClickListener(R.id.ll_transfer_content, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ActivityHelper.startCommentDetailActivity(habitClassCircleInfo);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            holder.setText(R.id.tv_original_content, getContext().getString(R.string.transpond_error));
                        }

                        //转发的是最新动态、个人风采、学校风采
                    } else {
                        // Any other newsType: a news original opens the web view with its own
                        // newsType. Otherwise a growth record shows its name, or its detail
                        // content when the name is empty, and opens the growth H5 page.
                        if (transpondInfo.getNews() != null) {
                            //转发的最新动态和风采
                            List<String> transNewsImg = transpondInfo.getNews().getNewsImgList();

                            if (transNewsImg != null && transNewsImg.size() > 0) {
                                holder.setVisible(R.id.fl_video, View.VISIBLE);
                                GlideUtil.load(transNewsImg.get(0), (ImageView) holder.getView(R.id.iv_preview_icon));
                            }
                            holder.setText(R.id.tv_original_content, transpondInfo.getNews().getNewsTitle());
                            try {
                                holder.setOnClickListener(R.id.ll_transfer_content, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Read again from transpondInfo at tap time. This local
                                        // variable shadows the outer homeListInfo.
                                        HomeListInfo homeListInfo = transpondInfo.getNews();
                                        ActivityHelper.startNewsWebView(homeListInfo, homeListInfo.getNewsType());
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (transpondInfo.getGrouthRecord() != null) {
                            //转发的成长记录
                            List<String> transGrouth = transpondInfo.getGrouthRecord().getGrouthImgList();

                            if (transGrouth != null && transGrouth.size() > 0) {
                                holder.setVisible(R.id.fl_video, View.VISIBLE);
                                GlideUtil.load(transGrouth.get(0), (ImageView) holder.getView(R.id.iv_preview_icon));
                            }

                            if (!TextUtils.isEmpty(transpondInfo.getGrouthRecord().getGrouthName())) {
                                holder.setText(R.id.tv_original_content, transpondInfo.getGrouthRecord().getGrouthName());
                            } else {
                                holder.setText(R.id.tv_original_content, transpondInfo.getGrouthRecord().getGrouthDetailContent());
                            }

                            try {
                                holder.setOnClickListener(R.id.ll_transfer_content, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //点击打开H5成长记录界面
                                        ActivityHelper.startGrowthH5Detail(transpondInfo.getGrouthRecord());
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
                //设置监听的item
                setOnclickListener(position, homeListInfo.getFavourStatus(), homeListInfo.getCollectionStatus(), holder);

                //时间处理
                showTimeData(homeListInfo.getTime(), holder);

                //评论和点赞之间是否有间隔线
                setLineView(holder, homeListInfo.getCommentList() != null && homeListInfo.getCommentList().size() > 0,
                        homeListInfo.getFavourUserList() != null && homeListInfo.getFavourUserList().size() > 0);

                //浏览量的设置
                holder.setText(R.id.tv_browse_num, "浏览" + StringUtils.formatCount(homeListInfo.getLookNum()) + "次");
                //赞和收藏的操作
                setPraiseBarStatus(position, homeListInfo.getLookNum(), homeListInfo.getFavourStatus(),
                        homeListInfo.getFavourNum(), homeListInfo.getCollectionStatus(), holder);//浏览量的显示

                //显示点赞出去
                showPraiseData(homeListInfo.getFavourUserList(), holder);

                //显示评论部分
                showCommentData(position, homeListInfo.getCommentList(), homeListInfo.getFavourUserList(), holder, false, publisherid);

                //点击删除
                viewDele.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DeleteDialog deleteDialog = new DeleteDialog(mContext);
                        deleteDialog.setOnDeleteCallBack(new DeleteDialog.OnDeleteCallBack() {
                            @Override
                            public void onDeleteConfirm() {
                                onAdapterActionListener.onAction(position, -1, homeListInfo, 1);
                            }

                            @Override
                            public void onDeleteCancel() {

                            }
                        });
                        deleteDialog.show();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //显示视频动态的界面
    public void VideoClassCircle(final ViewHolder holder, final int position) {

        // Binds a video post to a GSYVideoPlayer. A fresh thumbnail ImageView and option set are
        // built on every bind. Video plays muted inline and with sound in fullscreen, and
        // preparation and fullscreen taps are reported to itemClassCliclkListener. Likes, comments
        // and time come from the ClassCircleInfo, while praise and collect status come from the
        // item itself.
        try {
            //先将删除的部分去除
            View viewDele = holder.getView(R.id.tv_delete);
            viewDele.setVisibility(View.GONE);

            final HomeListInfo homeListInfo = getItem(position);//第*个item
            //点击事件
            holder.setOnClickListener(R.id.topic_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClassCliclkListener != null) {
                        itemClassCliclkListener.onItemClick(v, v, position, position);
                    }
                }
            });

            // Converted model that supplies the liked-by names, comments and time for this row.
            final ClassCircleInfo classCircleInfo = MethodUtil.getClassCircleInfoModel(homeListInfo);
            //视屏文件内容部分
            final VideoInfo videoInfo = homeListInfo.getVideo();

            // GSYVideoOptionBuilder applies all the options below to this player in its build
            // call.
            final StandardGSYVideoPlayer detailPlayer = (StandardGSYVideoPlayer) holder.getView(R.id.video_item_player);
            GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
            // A new thumbnail view is made per bind, so a recycled player does not show the
            // previous item's frame.
            final ImageView imageView = new ImageView(mContext);

            //预览图片的显示部分
            if (videoInfo != null) {
                String url = videoInfo.getVideoThumbnailImageUrl();
                if (!TextUtils.isEmpty(url)) {
                    // With no thumbnail URL the view falls back to default_pic.
                    GlideUtil.loadNormalVideo(url, imageView);
                } else {
                    imageView.setImageResource(R.mipmap.default_pic);
                }

                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Returning false when there is no video URL leaves the long press
                        // unconsumed and offers no download.
                        if (TextUtils.isEmpty(videoInfo.getVideoUrl())) {
                            return false;
                        }

                        // The download starts only from the confirm action of the dialog.
                        MaterialDialogUtil.getConfirmDialog(context, "是否保存视频？", v ->
                                DownLoadVideoUtil.getInstance().startDownLoad(context, videoInfo.getVideoUrl()));
                        return true;
                    }
                });
            }

            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A view that already has a parent cannot be added to another one, so it is detached
            // before setThumbImageView.
            if (imageView.getParent() != null) {
                ((ViewGroup) imageView.getParent()).removeView(imageView);
            }

            //显示视频的设置部分
            final String videoUrl = videoInfo != null ? videoInfo.getVideoUrl() : "";
            Log.e("path", "VideoClassCircle: " + videoUrl);
            // The play tag together with the position lets GSYVideoManager tell which list row
            // owns the playing video. Touch gestures are off inline, the fullscreen view is locked
            // to landscape, the stream is cached while playing, and the controls hide after 1000
            // ms.
            gsyVideoOption.setIsTouchWiget(false)
                    .setThumbImageView(imageView)
                    .setUrl(videoUrl)
                    .setCacheWithPlay(true)
                    .setRotateViewAuto(true)
                    .setLockLand(true)
                    .setPlayTag("tag")
                    .setShowFullAnimation(false)
                    .setNeedLockFull(false)
                    .setPlayPosition(position)
                    .setDismissControlTime(1000)
                    .setVideoAllCallBack(new SampleListener() {
                        @Override
                        public void onPrepared(String url, Object... objects) {
                            super.onPrepared(url, objects);
                            // isIfCurrentIsFullscreen tells whether this callback comes from the
                            // fullscreen player. Inline playback starts muted.
                            if (!detailPlayer.isIfCurrentIsFullscreen()) {
                                //静音
                                GSYVideoManager.instance().setNeedMute(true);
                            }
                            // The thumbnail is given the id iv_item, so the listener can treat
                            // preparation like a tap on the item image.
                            if (imageView != null && itemClassCliclkListener != null) {
                                imageView.setId(R.id.iv_item);
                                itemClassCliclkListener.onItemClick(imageView, imageView, position, position);
                            }
                        }

                        @Override
                        public void onQuitFullscreen(String url, Object... objects) {
                            super.onQuitFullscreen(url, objects);
                            GSYVideoManager.instance().setNeedMute(true);
                        }

                        @Override
                        public void onEnterFullscreen(String url, Object... objects) {
                            super.onEnterFullscreen(url, objects);
                            // Sound is on only while in fullscreen and is muted again on exit.
                            GSYVideoManager.instance().setNeedMute(false);
                        }

                        //非全屏（一开始的状态播放状态的显示）
                        @Override
                        public void onAutoComplete(String url, Object... objects) {
                            super.onAutoComplete(url, objects);
                            // On completion every player is released and the whole list is bound
                            // again, which resets each video row.
                            GSYVideoManager.releaseAllVideos();
                            notifyDataSetChanged();
                        }
                    }).build(detailPlayer);

            // The player's own title and back button are hidden in the inline row.
            detailPlayer.getTitleTextView().setVisibility(View.GONE);
            detailPlayer.getBackButton().setVisibility(View.GONE);

            //全屏
            detailPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //直接横屏
                    resolveFullBtn(detailPlayer);

                    // The fullscreen tap is also reported, with the button passed as both views.
                    if (itemClassCliclkListener != null) {
                        itemClassCliclkListener.onItemClick(v, v, position, position);
                    }
                }
            });


            //发表动态人信息
            final UserInfo publisherInfo = homeListInfo.getPublishUser();
            //设置浏览量
            holder.setText(R.id.tv_browse_num, "浏览" + StringUtils.formatCount(homeListInfo.getLookNum()) + "次");
            //赞和收藏的操作
            setPraiseBarStatus(position, homeListInfo.getLookNum(), homeListInfo.getFavourStatus(), homeListInfo.getFavourNum(), homeListInfo.getCollectionStatus(), holder);//浏览量的显示
            //显示点赞部分
            showPraiseData(classCircleInfo.getFavourUserList(), holder);
            //显示评论部分
            showCommentData(position, classCircleInfo.getCommentList(), classCircleInfo.getFavourUserList(), holder, true, "");
            //评论和点赞之间是否有间隔线
            setLineView(holder, classCircleInfo.getCommentList() != null && classCircleInfo.getCommentList().size() > 0,
                    classCircleInfo.getFavourUserList() != null && classCircleInfo.getFavourUserList().size() > 0);
            //时间处理
            showTimeData(classCircleInfo.getTime(), holder);
            //设置监听的item
            setOnclickListener(position, homeListInfo.getFavourStatus(), homeListInfo.getCollectionStatus(), holder);

            //显示文字的内容
            holder.setText(R.id.tv_preview_content, homeListInfo.getClassCircleTitle());

            //处理用户显示的部分
            dealUserInfo(position, homeListInfo, publisherInfo, holder);

            //点击删除
            viewDele.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeleteDialog deleteDialog = new DeleteDialog(mContext);
                    deleteDialog.setOnDeleteCallBack(new DeleteDialog.OnDeleteCallBack() {
                        @Override
                        public void onDeleteConfirm() {
                            onAdapterActionListener.onAction(position, -1, homeListInfo, 1);
                        }

                        @Override
                        public void onDeleteCancel() {

                        }
                    });
                    deleteDialog.show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //设置监听的item事件
    private void setOnclickListener(int position, String favorStatus, String collectStatus, ViewHolder holder) {

        // Each view gets its own MyOnclickListener carrying the row's position and statuses.
        // iv_play, iv_item and topic_item are null-checked because not every layout has them. A
        // view keeps only the last click listener set on it, so a bind method that sets topic_item
        // after this call overrides it.
        try {
            holder.getView(R.id.ll_see_more).setOnClickListener(new MyOnclickListener(position, holder, favorStatus, collectStatus));//查看更多评论(点赞部分)

            holder.getView(R.id.iv_user_icon).setOnClickListener(new MyOnclickListener(position, holder, favorStatus, collectStatus));//头像的部分

            if (holder.getView(R.id.iv_play) != null) {
                holder.getView(R.id.iv_play).setOnClickListener(new MyOnclickListener(position, holder, favorStatus, collectStatus));
            }
            if (holder.getView(R.id.iv_item) != null) {
                holder.getView(R.id.iv_item).setOnClickListener(new MyOnclickListener(position, holder, favorStatus, collectStatus));
            }
            if (holder.getView(R.id.topic_item) != null) {
                holder.getView(R.id.topic_item).setOnClickListener(new MyOnclickListener(position, holder, favorStatus, collectStatus));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //这的东西XXX 点赞了
    private void setLineView(ViewHolder holder, boolean isComments, boolean isFevourites) {
        // The background is reset on every call before visibility is decided. With comments and
        // likes, or likes only, the block and the names row both show. With comments only, the
        // block shows but the names row is hidden. With neither, the whole block is hidden. For
        // example, 2 comments and no likes show the comments without a liked-by row.
        holder.getView(R.id.ll_praise_background).setBackground(ContextCompat.getDrawable(context, R.drawable.praise_comment_bg_white));
        if (isComments && isFevourites) {
            holder.getView(R.id.ll_praise_background).setVisibility(View.VISIBLE);
            holder.getView(R.id.ll_praise_person).setVisibility(View.VISIBLE);
            holder.getView(R.id.line1).setVisibility(View.GONE);
        } else if (isComments && !isFevourites) {
            holder.getView(R.id.ll_praise_background).setVisibility(View.VISIBLE);
            holder.getView(R.id.ll_praise_person).setVisibility(View.GONE);
            holder.getView(R.id.line1).setVisibility(View.GONE);
        } else if (!isComments && isFevourites) {
            holder.getView(R.id.ll_praise_background).setVisibility(View.VISIBLE);
            holder.getView(R.id.ll_praise_person).setVisibility(View.VISIBLE);
            holder.getView(R.id.line1).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.ll_praise_background).setVisibility(View.GONE);
        }
    }

    //判段空间的状态
    private void switchDifferentStatus(String favorStatus, String collectStatus) {//点赞和收藏的图片状态
        // Action item 3 holds the praise toggle and item 1 the collect toggle. Praise "0" or
        // "false" sets the praise label and plain icon; "1" or "true" sets the cancel label and
        // pressed icon. Collect accepts only "0" and "1". Empty or other values leave that item
        // unchanged before update() refreshes the popup.
        if (!TextUtils.isEmpty(favorStatus)) {
            if ("0".equals(favorStatus) || "false".equals(favorStatus)) {//没有点赞
                snsPopupWindow.getmActionItems().get(3).mTitle = mContext.getResources().getString(R.string.praise_message);
                snsPopupWindow.getmActionItems().get(3).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_praise_white_icon);
            } else if ("1".equals(favorStatus) || "true".equals(favorStatus)) {//点赞了
                snsPopupWindow.getmActionItems().get(3).mTitle = mContext.getResources().getString(R.string.cancel_message);
                snsPopupWindow.getmActionItems().get(3).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_praise_white_press_icon);
            }
        }

        if (!TextUtils.isEmpty(collectStatus)) {
            if ("0".equals(collectStatus)) {//未收藏
                snsPopupWindow.getmActionItems().get(1).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_collect_white_icon);
            } else if ("1".equals(collectStatus)) {//已收藏
                snsPopupWindow.getmActionItems().get(1).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_collect_white_press_icon);
            }
        }
        snsPopupWindow.update();

    }

    //对时间的处理
    private void showTimeData(String timeB, ViewHolder holder) {
        // Expects text in the "yyyy-MM-dd HH:mm" layout, read in the device's default time zone.
        // MethodUtil turns the millisecond value into relative text. An empty or unparseable time
        // leaves tv_time unchanged.
        SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long timeS;
        if (!TextUtils.isEmpty(timeB)) {
            try {
                timeS = mFormat.parse(timeB).getTime();
                holder.setText(R.id.tv_time, MethodUtil.getInstance(mContext).dealTime(timeS));//转化为多久以前
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //显示评论部分(holder,用来查找控件，position用来监听的区别，isFromClassCircle用来判断是不是空间的数据过来的,publisherid用来认证)
    private void showCommentData(final int position, List<CommentInfo> comments, List<UserInfo> praiseInfos, ViewHolder holder, boolean isFromClassCircle, String publisherid) {

        // A null list hides see-more and sets an empty adapter. An empty list sets an adapter but
        // attaches no item listener. One to three comments are all shown. More than three show the
        // first three plus see-more. When isSeeMore is set, every comment is shown with the
        // see-less label. Example: 5 comments with isSeeMore false show comments 0 to 2 with the
        // see_more text.
        RecyclerViewImplementsContextMenu rv_comment = (RecyclerViewImplementsContextMenu) holder.getView(R.id.rv_comment);
        rv_comment.setLayoutManager(new LinearLayoutManager(mContext));

        View ll_see_more = holder.getView(R.id.ll_see_more);//查看更多
        TextView tv_see_more = (TextView) holder.getView(R.id.tv_see_more);

        int praiseSize = 0;
        if (praiseInfos != null) {
            praiseSize = praiseInfos.size();
        }

        List<CommentInfo> commentBean = new ArrayList<>();

        if (comments != null) {
            if (comments.size() == 0) {
                ll_see_more.setVisibility(View.GONE);
                commentBean.clear();
                commentBean.addAll(comments);//全部展示
                mCommentAdapter = new ClassMomentsCommentAdapter(mContext, comments, position, isFromClassCircle, publisherid, currentAcitivityName);
                rv_comment.setAdapter(mCommentAdapter);
            } else {
                if (comments.size() <= 3) {
                    ll_see_more.setVisibility(View.GONE);
                    commentBean.clear();
                    commentBean.addAll(comments);//全部展示
                } else if (comments.size() > 3) {
                    ll_see_more.setVisibility(View.VISIBLE);
                    commentBean.clear();
                    for (int i = 0; i < 3; i++) {
                        commentBean.add(comments.get(i));//三个
                    }
                }

                // isSeeMore applies to the whole adapter. With it set, a row with two comments
                // also gets the see_less label, while see-more itself stays hidden.
                if (isSeeMore) {//点击查看更多         全部数据
                    mCommentAdapter = new ClassMomentsCommentAdapter(mContext, comments, position, isFromClassCircle, publisherid, currentAcitivityName);
                    rv_comment.setAdapter(mCommentAdapter);
                    tv_see_more.setText(mContext.getResources().getString(R.string.see_less));
                } else {//只是显示部分的数据
                    mCommentAdapter = new ClassMomentsCommentAdapter(mContext, commentBean, position, isFromClassCircle, publisherid, currentAcitivityName);
                    rv_comment.setAdapter(mCommentAdapter);
                    tv_see_more.setText(mContext.getResources().getString(R.string.see_more));
                }

                // Comment taps carry both the feed row position and the comment's own index. This
                // is the only call in this class that passes two different positions.
                mCommentAdapter.setItemCliclkListener(new ClassMomentsCommentAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, View subview, int subPosition) {
                        if (itemClassCliclkListener != null) {
                            itemClassCliclkListener.onItemClick(view, subview, position, subPosition);
                        }
                    }
                });
            }
        } else {
            ll_see_more.setVisibility(View.GONE);
            List<CommentInfo> commentBeanNull = new ArrayList<>();
            mCommentAdapter = new ClassMomentsCommentAdapter(mContext, commentBeanNull, position, isFromClassCircle, publisherid, currentAcitivityName);
            rv_comment.setAdapter(mCommentAdapter);
        }
    }


    /**
     * 设置赞布局
     */
    protected void setPraiseBarStatus(int position, String lookNum, String praiseStatus, String praiseNums, String collectStatus, ViewHolder holder) {
        // Looks the bar up itself when onBindViewHolder has not set it. Writes the raw lookNum
        // into tv_browse_num, replacing any formatted count a caller set just before. An empty
        // count shows 0.
        if (praiseCollectView == null) {
            praiseCollectView = (PraiseCollectView) holder.getView(R.id.rcv_praise_collect);
        }
        try {
            //浏览量
            mTvVisitCount = (TextView) holder.getView(R.id.tv_browse_num);
            if (mTvVisitCount != null) {
                if (!TextUtils.isEmpty(lookNum)) {
                    mTvVisitCount.setText("浏览" + lookNum + "次");
                } else {
                    mTvVisitCount.setText("浏览" + 0 + "次");
                }
            }

            // Any non-empty status other than "0" or "false" counts as set, so both "1" and "true"
            // light the icon.
            if (!TextUtils.isEmpty(praiseStatus) && !"0".equals(praiseStatus) && !"false".equals(praiseStatus)) {
                praiseCollectView.setPraiseStatus(true);
            } else {
                praiseCollectView.setPraiseStatus(false);
            }
            // Collect counts as set for any non-empty value other than "0".
            if (!TextUtils.isEmpty(collectStatus) && !"0".equals(collectStatus)) {
                praiseCollectView.setCollectStatus(true);
            } else {
                praiseCollectView.setCollectStatus(false);
            }
            praiseCollectView.setPraiseNum(praiseNums);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //首页展示点赞部分的内容，
    protected void showPraiseData(final List<UserInfo> praisePersonList, ViewHolder holder) {
        // Rebuilt from scratch on each bind: old name views are removed, then one 12sp TextView
        // per liker is added to the wrapping layout. Every name but the last ends with "、", so
        // likers A, B and C read "A、B、C". An empty name leaves its TextView blank but still
        // tappable.
        AutoNextLineLinearLayout praisePersonView = (AutoNextLineLinearLayout) holder.getView(R.id.praise_person_view);
        praisePersonView.removeAllViews();
        if (praisePersonList != null && praisePersonList.size() > 0) {


            for (int i = 0; i < praisePersonList.size(); i++) {
                final TextView textView = new TextView(mContext);
                // The index stored as the tag is how the click handler finds which liker was
                // tapped.
                textView.setTag(i);
                textView.setTextSize(12);
                textView.setTextColor(mContext.getResources().getColor(R.color.praise_comment_text_color));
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
                        // uRole must be a decimal integer string, because Integer.parseInt throws
                        // on anything else.
                        ActivityHelper.startUserCardActivity(praisePersonList.get(position).getUserID(), Integer.parseInt(praisePersonList.get(position).getuRole()));
                    }
                });
                praisePersonView.addView(textView);
            }
        }

    }

    //处理用户信息
    private void dealUserInfo(final int position, final HomeListInfo homeListInfo, UserInfo publisherInfo,
                              ViewHolder holder) {
        // A remark name takes precedence over the real name when present. uRole "1" shows the role
        // tag with a teacher default avatar; "0" hides the tag and uses a parent default avatar.
        // In both cases userSex "1" picks the first default named in the branch. Other roles leave
        // the avatar and tag as they were, and the post title is set even when there is no
        // publisher.
        ImageView imageView = (ImageView) holder.getView(R.id.iv_user_icon);
        TextView tv_role = (TextView) holder.getView(R.id.tv_role);
        // Fixed label shown in the role tag for uRole "1".
        String showRoleName = "老师";

        if (publisherInfo != null) {
            if (TextUtils.isEmpty(publisherInfo.getRemarkName())) {
                holder.setText(R.id.tv_user_name, publisherInfo.getUserName());//用户的名称
            } else {
                holder.setText(R.id.tv_user_name, publisherInfo.getRemarkName());//用户的名称
            }

            String userIcon = publisherInfo.getHeadAddress();

            if ("1".equals(publisherInfo.getuRole())) {
                tv_role.setVisibility(View.VISIBLE);
                tv_role.setText(showRoleName + "");

                if (publisherInfo.getUserSex() != null && publisherInfo.getUserSex().equals("1")) {
                    GlideUtil.loadAvatarCircle(userIcon, imageView, R.mipmap.mine_pic_teacher_female);
                } else {
                    GlideUtil.loadAvatarCircle(userIcon, imageView, R.mipmap.mine_pic_teacher_male);
                }
            } else if ("0".equals(publisherInfo.getuRole())) {
                //显示家长
                tv_role.setVisibility(View.GONE);

                if (publisherInfo.getUserSex() != null && publisherInfo.getUserSex().equals("1")) {
                    GlideUtil.loadAvatarCircle(userIcon, imageView, R.mipmap.mine_pic_mam);
                } else {
                    GlideUtil.loadAvatarCircle(userIcon, imageView, R.mipmap.mine_pic_fat);
                }
            }
        }

        holder.setText(R.id.tv_preview_content, homeListInfo.getClassCircleTitle());//空间的部分的文字
    }

    /**
     * Opens the player in a fullscreen window, with the two flags passed straight to
     * GSYVideoPlayer's startWindowFullscreen.
     */
    private void resolveFullBtn(StandardGSYVideoPlayer player) {
        //直接横屏
        player.startWindowFullscreen(mContext, false, true);
        Log.d("tag", "resolveFullBtn: ");
    }

    /**
     * Host callback for row actions. Every caller in this class passes action -1 and type 1 after
     * a confirmed delete.
     */
    public interface OnAdapterActionListener {
        void onAction(int position, int action, HomeListInfo item, int type);
    }

    /**
     * Generic row tap callback. Most callers pass the same view and position twice. Comment taps
     * pass the comment index as subPosition, and see-more passes tv_see_more as subView.
     */
    public interface OnItemClassClickListener {
        //点击事件
        void onItemClick(View view, View subView, int position, int subPosition);
    }

    /**
     * 赞的点击事件
     *
     * @param holder
     * @param position
     */
    private void initPraiseBar(ViewHolder holder, int position) {

        // A new PraiseItemClickListener is attached on every bind with this row's position, its
        // current favour and collect statuses, and the adapter itself. A null item leaves the
        // previous listener in place.
        HomeListInfo bean = getItem(position);

        if (bean == null) {
            return;
        }
        if (praiseCollectView == null) {
            praiseCollectView = (PraiseCollectView) holder.getView(R.id.rcv_praise_collect);
        }
        praiseCollectView.setmItemClickListener(new PraiseItemClickListener(mContext, position, bean.getFavourStatus(), bean.getCollectionStatus(), this, praiseCollectView));
    }

    /**
     * Handles taps on the popup action items for one row. Item 0 dismisses the popup and calls
     * transparent; item 1 flips the collect icon and calls collect; item 2 dismisses and calls
     * comment; item 3 flips the praise label and icon and calls praise. The flips go by the
     * statuses captured when the popup opened.
     */
    private class PopupItemClickListener implements SnsPopupWindow.OnItemClickListener {
        //回调接口 四个点进去显示的圆点（共享）
        private long mLasttime = 0;
        private String mFavorStates;
        private String collectionStates;

        private int mCirclePosition;

        public PopupItemClickListener(int CirclePosition, String FavorStatus, String collectionStates) {
            this.mFavorStates = FavorStatus;
            this.collectionStates = collectionStates;
            mCirclePosition = CirclePosition;
        }


        @Override
        public void onItemClick(ActionItem actionitem, int position) {

            // Taps within 700 ms of the last accepted one on this listener are dropped.
            if (System.currentTimeMillis() - mLasttime < 700) {
                return;
            }
            // Updated only for accepted taps, so a burst of taps is measured from its first tap.
            mLasttime = System.currentTimeMillis();

            switch (position) {
                case 0:
                    if (snsPopupWindow != null && snsPopupWindow.isShowing()) {
                        snsPopupWindow.dismiss();
                    }
                    // mStatesRefresh must be set through setStateskListener before the popup is
                    // used.
                    mStatesRefresh.transparent(mCirclePosition);
                    break;
                case 1:

                    // With collectionStates "1" the icon switches to the plain one; empty or "0"
                    // switches it to the pressed one. The icon shown is the opposite of the
                    // captured state.
                    if (!TextUtils.isEmpty(collectionStates) && !(collectionStates.equals("0"))) {
                        snsPopupWindow.getmActionItems().get(1).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_collect_white_icon);//已收藏
                    } else {
                        snsPopupWindow.getmActionItems().get(1).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_collect_white_press_icon);//未收藏
                    }
                    snsPopupWindow.upLoad();
                    //收藏状态修改
                    mStatesRefresh.collect(mCirclePosition);
                    // Every row is bound again after the collect callback returns.
                    notifyDataSetChanged();
                    break;
                case 2:
                    if (snsPopupWindow != null && snsPopupWindow.isShowing()) {
                        snsPopupWindow.dismiss();
                    }

                    mStatesRefresh.comment(mCirclePosition);
                    break;
                case 3:

                    UserInfo info = MyDroid.getsInstance().getUserInfo();

                    // Mirrors the collect case: a captured praise status other than empty or "0"
                    // switches to the praise label and plain icon; otherwise it switches to the
                    // cancel label and pressed icon.
                    if (!TextUtils.isEmpty(mFavorStates) && !mFavorStates.equals("0")) {
                        snsPopupWindow.getmActionItems().get(3).mTitle = mContext.getResources().getString(R.string.praise_message);
                        snsPopupWindow.getmActionItems().get(3).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_praise_white_icon);//没赞过
                    } else {
                        snsPopupWindow.getmActionItems().get(3).mTitle = mContext.getResources().getString(R.string.cancel_message);
                        snsPopupWindow.getmActionItems().get(3).mDrawable = mContext.getResources().getDrawable(R.mipmap.iv_praise_white_press_icon);//赞过
                    }
                    snsPopupWindow.upLoad();
                    mStatesRefresh.praise(mCirclePosition);
                    notifyDataSetChanged();
                    break;
            }
        }
    }


    /**
     * Routes taps for one row by view id. Image, play, avatar and item taps pass the tapped view
     * twice, and see-more passes tv_see_more as subView.
     */
    class MyOnclickListener implements View.OnClickListener {

        private int mPosition;
        private ViewHolder holder;
        private String favorStatus;
        private String collectStatus;

        public MyOnclickListener(int mPosition, ViewHolder holder, String favorStatus, String collectStatus) {
            this.mPosition = mPosition;
            this.holder = holder;
            this.favorStatus = favorStatus;
            this.collectStatus = collectStatus;
        }

        @Override
        public void onClick(View v) {

            // The check uses the adapter-wide mClickTime, so a tap on any row within 300 ms of the
            // last accepted one is ignored.
            if (System.currentTimeMillis() - mClickTime < 300) {
                return;
            }
            mClickTime = System.currentTimeMillis();
            if (v == null) {
                return;
            }
            switch (v.getId()) {

                case R.id.iv_item://图片
                case R.id.iv_play://播放

                    if (itemClassCliclkListener != null) {
                        itemClassCliclkListener.onItemClick(v, v, mPosition, mPosition);
                    }
                    break;

                // Builds a fresh popup on each tap, applies the captured statuses to its action
                // items, then shows it anchored to the tapped view.
                case R.id.iv_open://分享
                    snsPopupWindow = new SnsPopupWindow(mContext);
                    switchDifferentStatus(favorStatus, collectStatus);
                    snsPopupWindow.setmItemClickListener(new PopupItemClickListener(mPosition, favorStatus, collectStatus));
                    snsPopupWindow.showPopupWindow(v);

                    break;
                case R.id.ll_see_more://查看更多
                    if (itemClassCliclkListener != null) {
                        itemClassCliclkListener.onItemClick(v, holder.getView(R.id.tv_see_more), mPosition, mPosition);
                    }

                    break;
                case R.id.iv_user_icon://用户头像

                    if (itemClassCliclkListener != null) {
                        itemClassCliclkListener.onItemClick(v, v, mPosition, mPosition);
                    }
                    break;
                // This case has no break and falls through into default, which only breaks.
                case R.id.topic_item://条目

                    if (itemClassCliclkListener != null) {
                        itemClassCliclkListener.onItemClick(v, v, mPosition, mPosition);
                    }
                default:

                    break;
            }
        }
    }

}
