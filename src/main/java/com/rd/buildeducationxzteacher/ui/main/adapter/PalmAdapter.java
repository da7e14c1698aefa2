/*
 * Binds a feed of HomeListInfo posts into recycled rows, using a multi-image or a single-image
 * layout depending on the view type. onBindViewHolder first blanks the reused text fields and
 * stores the row's praise bar in the shared praiseCollectView field. It then calls one layout
 * binder, and finally initPraiseBar, which reads that field. During a bind, the field therefore
 * refers to the row being bound. Both binders fill in the school, author, praise icon and counts,
 * draw an optional pinned icon before the title, and install a row click that raises the local
 * view count before forwarding to the item listener.
 */
package com.rd.buildeducationxzteacher.ui.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseline.framework.ui.adapter.MultiTypeSupport;
import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.MultiTypeAdapter;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.listener.OnPraiseClicListener;
import com.rd.buildeducationxzteacher.listener.callBack.CircleCallBack;
import com.rd.buildeducationxzteacher.model.HomeListInfo;
import com.rd.buildeducationxzteacher.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxzteacher.ui.view.VerticalImageSpan;
import com.rd.buildeducationxzteacher.ui.view.praise.PraiseCollectView;
import com.rd.buildeducationxzteacher.ui.view.praise.PraiseItemClickListener;
import com.rd.buildeducationxzteacher.util.StringUtils;

import java.util.List;

/**
 * 手掌园
 *
 */

public class PalmAdapter extends MultiTypeAdapter<HomeListInfo> {

    /**
     * Receives row clicks from either layout, along with the adapter position.
     */
    private OnItemClickListener itemCliclkListener;
    /**
     * Side length in pixels of each square thumbnail added to the multi-image row.
     */
    private int itemWidth;
    private int oneItemWidth;
    private int topMargin;
    private int bottomMargin;
    private OnPraiseClicListener onPraiseClicListener;
    private boolean isTop;
    /**
     * Praise and collect bar of the row most recently bound. It is reassigned at the start of each
     * onBindViewHolder and then read by setPraiseBarStatus and initPraiseBar.
     */
    protected PraiseCollectView praiseCollectView;
    /**
     * Visit count label looked up in setPraiseBarStatus. It is checked for null before use.
     */
    protected TextView mTvVisitCount;
    private CircleCallBack mStatesRefresh;

    public CircleCallBack getmStatesRefresh() {
        return mStatesRefresh;
    }

    public void setmStatesRefresh(CircleCallBack mStatesRefresh) {
        this.mStatesRefresh = mStatesRefresh;
    }

    /**
     * Pixel sizes are computed once here from the context and reused on every bind: the grid
     * thumbnail width, the single-image width, and the 10 dp and 5 dp margins converted to pixels.
     */
    public PalmAdapter(Context context, List<HomeListInfo> homeLists, MultiTypeSupport<HomeListInfo> typeSupport) {
        super(context, homeLists, typeSupport);
        itemWidth = APKUtil.getGridItemWidth(context, 3, 5, 5, 5);
        oneItemWidth = APKUtil.getGridItemWidth(context, 2, 15, 15, 0);
        topMargin = APKUtil.dip2px(context, 10);
        bottomMargin = APKUtil.dip2px(context, 5);
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            holder.setText(R.id.item_home_theme_tv, "");
            holder.setText(R.id.item_home_content_tv, "");
            // Stored in the shared field so that initPraiseBar, which runs after the layout
            // binder, attaches its listener to this row's bar rather than to one bound earlier.
            praiseCollectView = holder.getView(R.id.rcv_praise_collect);
            // Plain forward of the click. Both layout binders set the item_home click again with a
            // listener that also raises the view count.
            holder.setOnClickListener(R.id.item_home, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemCliclkListener.onItemClick(v, position);
                }
            });
            // 视图类型1为多图布局
            if (getItemViewType(position) == 1) {
                MorePlamAndSchool(holder, position);
            } else {
                // Any view type other than 1 uses the single-image layout.
                OncePlamAndSchool(holder, position);
            }
            //初始化收藏点赞控件
            initPraiseBar(holder, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setOnPraiseClicListener(OnPraiseClicListener onPraiseClicListener) {
        this.onPraiseClicListener = onPraiseClicListener;
    }

    private void doZanClick(final ViewHolder holder, final HomeListInfo info, final int position) {
        final TextView zanCountTv;
        final String favourStatus = info.getFavourStatus();
        zanCountTv = holder.getView(R.id.zan_count);
        zanCountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int favourNum = StringUtils.toInt(info.getFavourNum());
                if ("1".equals(favourStatus)) {
                    favourNum--;
                    onPraiseClicListener.onPraiseClick(position, info.getNewsID(), info.getNewsType(), favourStatus, favourNum);
                } else {
                    favourNum++;
                    onPraiseClicListener.onPraiseClick(position, info.getNewsID(), info.getNewsType(), favourStatus, favourNum);
                }
                zanCountTv.setText(favourNum + "");
            }
        });
    }


    /**
     * Binds the single-image layout. Only the first URL of getNewsImgList is loaded, and the image
     * is hidden when that list is null or empty. A tap on the image opens the preview at index 0
     * of the source image list. The whole bind is wrapped, so an exception leaves the remaining
     * views as they were.
     */
    public void OncePlamAndSchool(final ViewHolder holder, final int position) {
        try {
            final HomeListInfo info = getItem(position);
            setPraiseBarStatus(position, info.getLookNum(), info.getFavourStatus(), info.getFavourNum(), info.getCollectionStatus(), holder);

            final ImageView newsImg = holder.getView(R.id.news_img);
            final TextView titleView = holder.getView(R.id.item_home_theme_tv);
            String content = info.getNewsTitle();
            String topStatus = info.getTopStatus();
            // The detail text is HTML rendered through Html.fromHtml. It is set to GONE when empty
            // so it takes no space in the row.
            if (!TextUtils.isEmpty(info.getNewsDetailContent())) {
                holder.setText(R.id.item_home_content_tv, Html.fromHtml(info.getNewsDetailContent()));
                holder.setVisible(R.id.item_home_content_tv, View.VISIBLE);
            } else {
                holder.setVisible(R.id.item_home_content_tv, View.GONE);
            }

            final TextView schoolView = holder.getView(R.id.school_name);
            // The school label collapses when the name is null or empty.
            schoolView.setVisibility(TextUtils.isEmpty(info.getSchoolName()) ? View.GONE : View.VISIBLE);
            schoolView.setText(info.getSchoolName());

            holder.setText(R.id.user_name, info.getPublishUserName());
            final TextView zanTv = holder.getView(R.id.zan_count);
            // Only a favourStatus of "1" shows the selected praise icon; any other value, null
            // included, shows the normal one.
            zanTv.setCompoundDrawablesWithIntrinsicBounds("1".equals(info.getFavourStatus()) ? R.mipmap.icon_praise_selected : R.mipmap.icon_praise_normal, 0, 0, 0);
            holder.setText(R.id.tv_look_num, "浏览" + StringUtils.formatCount(info.getLookNum()) + "次");
            holder.setText(R.id.zan_count, StringUtils.formatCount(info.getFavourNum()));

            if (info.getNewsImgList() != null && info.getNewsImgList().size() > 0) {
                newsImg.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(oneItemWidth, oneItemWidth);
                params.topMargin = topMargin;
                params.bottomMargin = bottomMargin;
                List<String> strings = info.getNewsImgList();
                GlideUtil.load(strings.get(0), newsImg);
            } else {
                newsImg.setVisibility(View.GONE);
            }
            // Example: a lookNum of "12" is parsed to 12, raised to 13 and written back into the
            // model as "13". The label updates immediately, later rebinds of this item show the
            // new count, and only then is the item listener told.
            holder.setOnClickListener(R.id.item_home, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int lookNum = StringUtils.toInt(info.getLookNum());
                    lookNum++;
                    info.setLookNum(lookNum + "");
                    holder.setText(R.id.tv_look_num, "浏览" + StringUtils.formatCount(info.getLookNum()) + "次");
                    itemCliclkListener.onItemClick(v, position);
                }
            });
            newsImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info.getNewsSourceImgList().size() > 0) {
                        PicturePreviewActivity.actionStart(mContext, info.getNewsSourceImgList(), 0);
                    }
                }
            });
            // Only a topStatus of "1" marks a pinned post. Null and empty values take the
            // plain-title branch.
            if (!TextUtils.isEmpty(topStatus) && info.getTopStatus().equals("1")) {
                Bitmap b = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.top);
                VerticalImageSpan imageSpan = new VerticalImageSpan(mContext, b);
                // The image span covers characters 0 to 4 of "icon ", so those four letters are
                // drawn as the pinned icon. The trailing space separates the icon from the title
                // appended next; for a title "Notice", the view shows the icon, a space, then
                // "Notice".
                SpannableString spannableString = new SpannableString("icon ");
                spannableString.setSpan(imageSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleView.setText(spannableString);
                titleView.append(content);
            } else {
                // A plain setText also drops any span left in this recycled view by a pinned post
                // shown earlier.
                titleView.setText(content);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the multi-image layout: one square thumbnail per URL in getNewsImgList is added to the
     * img_view container, and each thumbnail opens the preview at its own index in the source
     * image list.
     */
    public void MorePlamAndSchool(final ViewHolder holder, final int position) {
        try {
            final HomeListInfo info = getItem(position);
            setPraiseBarStatus(position, info.getLookNum(), info.getFavourStatus(), info.getFavourNum(), info.getCollectionStatus(), holder);

            final TextView titleView = holder.getView(R.id.item_home_theme_tv);
            String content = info.getNewsTitle();
            String topStatus = info.getTopStatus();
            if (!TextUtils.isEmpty(info.getNewsDetailContent())) {
                holder.setText(R.id.item_home_content_tv, Html.fromHtml(info.getNewsDetailContent()));
                holder.setVisible(R.id.item_home_content_tv, View.VISIBLE);
            } else {
                holder.setVisible(R.id.item_home_content_tv, View.GONE);
            }

            final TextView schoolView = holder.getView(R.id.school_name);
            schoolView.setVisibility(TextUtils.isEmpty(info.getSchoolName()) ? View.GONE : View.VISIBLE);
            schoolView.setText(info.getSchoolName());
            holder.setText(R.id.user_name, info.getPublishUserName());
            TextView zanTv = holder.getView(R.id.zan_count);
            zanTv.setCompoundDrawablesWithIntrinsicBounds("1".equals(info.getFavourStatus()) ? R.mipmap.icon_praise_selected : R.mipmap.icon_praise_normal, 0, 0, 0);
            holder.setText(R.id.tv_look_num, "浏览" + StringUtils.formatCount(info.getLookNum()) + "次");
            holder.setText(R.id.zan_count, StringUtils.formatCount(info.getFavourNum()));
            LinearLayout imgContainer = holder.getView(R.id.img_view);
            // The container is recycled with the row, so thumbnails from the previous post must be
            // removed first; otherwise images from earlier posts would stay and pile up.
            if (imgContainer.getChildCount() > 0) {
                imgContainer.removeAllViews();
            }
            if (info.getNewsImgList() != null) {
                List<String> strings = info.getNewsImgList();
                for (int i = 0; i < strings.size(); i++) {
                    // A final copy of i for the click listener to capture. For example, three URLs
                    // give thumbnails with indexes 0, 1 and 2 and left margins of 0, 5 dp and 5
                    // dp.
                    final int index = i;
                    ImageView imageView = new ImageView(mContext);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
                    if (i > 0) {
                        // Spacing is added only between thumbnails, so the first one sits flush
                        // with the start of the container.
                        params.leftMargin = APKUtil.dip2px(mContext, 5);
                    }
                    imageView.setLayoutParams(params);
                    GlideUtil.glideLoader(mContext, strings.get(i), R.mipmap.image_default, R.mipmap.image_default, imageView);
                    imgContainer.addView(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (info.getNewsSourceImgList().size() > 0) {
                                PicturePreviewActivity.actionStart(mContext, info.getNewsSourceImgList(), index);
                            }
                        }
                    });
                }
            }
            if (!TextUtils.isEmpty(topStatus) && info.getTopStatus().equals("1")) {
                Bitmap b = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.top);
                VerticalImageSpan imageSpan = new VerticalImageSpan(mContext, b);
                SpannableString spannableString = new SpannableString("icon ");
                spannableString.setSpan(imageSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleView.setText(spannableString);
                titleView.append(content);
            } else {
                titleView.setText(content);
            }

            // Same view-count increment as in the single-image layout: the model's lookNum is
            // raised by one and the label is rebuilt before the listener is called.
            holder.setOnClickListener(R.id.item_home, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int lookNum = StringUtils.toInt(info.getLookNum());
                    lookNum++;
                    info.setLookNum(lookNum + "");
                    holder.setText(R.id.tv_look_num, "浏览" + StringUtils.formatCount(info.getLookNum()) + "次");

                    itemCliclkListener.onItemClick(v, position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化收藏点赞控件
     *
     * @param position
     * @param holder
     */
    private void initPraiseBar(final ViewHolder holder, final int position) {
        // Returns without attaching a listener when there is no item at this position.
        final HomeListInfo item = getItem(position);
        if (item == null) {
            return;
        }
        // Falls back to a lookup only when the field is still null; when called from
        // onBindViewHolder, the field already holds this row's bar.
        if (praiseCollectView == null) {
            praiseCollectView = holder.getView(R.id.rcv_praise_collect);
        }

        // The listener receives the position, the current praise and collect states, this adapter
        // and the bar. It is rebuilt on every bind, so it holds the states of the item now shown.
        final PraiseItemClickListener listener = new PraiseItemClickListener(mContext, position, item.getFavourStatus(), item.getCollectionStatus(), this, praiseCollectView);
        praiseCollectView.setmItemClickListener(listener);
    }


    /**
     * Sets the praise bar from the item's string fields. Any non-empty value other than "0" counts
     * as on for both praise and collect, so "1" and "2" both show as praised, while null, "" and
     * "0" show as off. The favour count is passed to the bar unchanged.
     */
    protected void setPraiseBarStatus(int mPosition, String lookNum, String favourStatus, String favourNum, String collectionStatus, ViewHolder helper) {
        if (praiseCollectView == null) {
            praiseCollectView = helper.getView(R.id.rcv_praise_collect);
        }
        try {
            mTvVisitCount = helper.getView(R.id.tv_browse_num);
            // 设置访问量
            if (mTvVisitCount != null) {
                if (!TextUtils.isEmpty(lookNum)) {
                    mTvVisitCount.setText("浏览" + lookNum + "次");
                } else {
                    // A missing count shows as "浏览0次" instead of "浏览null次".
                    mTvVisitCount.setText("浏览0次");
                }
            }
            // 设置是否点赞
            if (!TextUtils.isEmpty(favourStatus) && !"0".equals(favourStatus)) {
                praiseCollectView.setPraiseStatus(true);
            } else {
                praiseCollectView.setPraiseStatus(false);
            }

            // 设置是否收藏
            if (!TextUtils.isEmpty(collectionStatus) && !"0".equals(collectionStatus)) {
                praiseCollectView.setCollectStatus(true);
            } else {
                praiseCollectView.setCollectStatus(false);
            }

            // 设置点赞数量
            praiseCollectView.setPraiseNum(favourNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
