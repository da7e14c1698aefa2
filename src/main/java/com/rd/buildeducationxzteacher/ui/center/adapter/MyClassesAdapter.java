/*
 * Binds class-circle posts into rows with a date label, a title and one of three media layouts: a
 * video thumbnail, a single image, or a two-column nested grid of images backed by
 * MyClassesItemPicAdapter. initPic chooses between image and grid by image count, and
 * initRecyclerView builds a new grid adapter on each such bind, with this adapter as its click
 * listener. The picList and relationRecyclerView fields are overwritten by every grid bind, so
 * they hold the most recently bound grid row. Row taps go to itemCliclkListener with the position.
 */
package com.rd.buildeducationxzteacher.ui.center.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.GlideUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.ClassCircleInfo;
import com.rd.buildeducationxzteacher.model.VideoInfo;
import com.rd.buildeducationxzteacher.util.MyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <h3>Description: </h3>
 * 我的班级 适配器
 */
public class MyClassesAdapter extends CommonAdapter<ClassCircleInfo> implements OnItemClickListener {

    private Context mContext;

    private OnItemClickListener itemCliclkListener;
    private MyClassesItemPicAdapter picAdapter;
    /**
     * Replaced by the post's own image list each time a post with more than three images is bound.
     */
    private List<String> picList = new ArrayList<>();
    private XRecyclerView relationRecyclerView;

    public MyClassesAdapter(Context context, List<ClassCircleInfo> dataList, int itemLayoutId) {
        super(context, dataList, itemLayoutId);
        this.mContext = context;
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            final ClassCircleInfo data = getItem(position);
            VideoInfo videoInfo = data.getVideo();
            // Stays empty without a video, which makes the thumbnail load below be skipped.
            String path = "";
            if (videoInfo != null)
                path = videoInfo.getVideoThumbnailImageUrl();

            if (!TextUtils.isEmpty(data.getTime())) {
                String time = data.getTime();
                // The text is the date string, a slash, then the month followed by "月". When the
                // time is empty, the date text is cleared.
                holder.setText(R.id.item_center_my_classes_date_tv, MyUtil.getDateString(time) + "/" + MyUtil.getMonthString(time) + "月");
            } else {
                holder.setText(R.id.item_center_my_classes_date_tv, "");
            }

            TextView tv_content = (TextView) holder.getView(R.id.item_center_my_classes_content_tv);
            // The title is cleared when empty so a recycled row does not keep the previous post's
            // text.
            if (!TextUtils.isEmpty(data.getClassCircleTitle()))
                tv_content.setText(data.getClassCircleTitle());
            else
                tv_content.setText("");
            // Only media type "1" takes the video layout; any other value, empty included, goes to
            // the image branch.
            if (!TextUtils.isEmpty(data.getMediaType()) && "1".equals(data.getMediaType())) { // 1:视频
                ImageView iv_thumb = (ImageView) holder.getView(R.id.Thumb_iv);
                holder.setVisible(R.id.item_center_my_classes_iv, false);
                holder.setVisible(R.id.item_center_my_classes_rv, false);
                holder.setVisible(R.id.video_view, true);
                if (videoInfo != null && !TextUtils.isEmpty(path)) {
                    GlideUtil.loadNormalVideo(path, iv_thumb);
                }
            } else {
                holder.setVisible(R.id.video_view, false);
                // With images the title gets a white background; with none it turns grey and both
                // image views are hidden.
                if (data.getClassCircleImgList() != null && data.getClassCircleImgList().size() > 0) {
                    initPic(holder, data.getClassCircleImgList());
                    tv_content.setBackgroundColor(Color.WHITE);
                } else {
                    tv_content.setBackgroundColor(Color.parseColor("#f1f1f1"));
                    holder.setVisible(R.id.item_center_my_classes_iv, false);
                    holder.setVisible(R.id.item_center_my_classes_rv, false);
                }
            }

            holder.setOnClickListener(R.id.item_center_calsses_ll, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called without a check, so it must be set before rows can be
                    // tapped.
                    itemCliclkListener.onItemClick(v, position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onItemClick(View view, int position) {

    }

    /**
     * 初始化相关的图片信息
     *
     * @param picList 图片模型数据
     */
    private void initPic(ViewHolder holder, List<String> picList) {
        // Four or more images use the grid; one to three show only the first image. For example, 5
        // URLs give a two-column grid, while 3 URLs load only picList.get(0), which relies on the
        // caller's non-empty check.
        if (picList.size() > 3) {
            holder.setVisible(R.id.item_center_my_classes_iv, false);
            holder.setVisible(R.id.item_center_my_classes_rv, true);
            this.picList = picList;
            relationRecyclerView = (XRecyclerView) holder.getView(R.id.item_center_my_classes_rv);
            initRecyclerView();
        } else {
            ImageView iv = (ImageView) holder.getView(R.id.item_center_my_classes_iv);
            holder.setVisible(R.id.item_center_my_classes_iv, true);
            holder.setVisible(R.id.item_center_my_classes_rv, false);
            GlideUtil.load(picList.get(0), iv);
        }
    }

    /**
     * 初始化图片列表相关的视图
     */
    private void initRecyclerView() {
        // Two columns; pull refresh and load more are turned off so the nested list neither
        // refreshes nor pages.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        relationRecyclerView.setLayoutManager(gridLayoutManager);
        relationRecyclerView.setPullRefreshEnabled(false);
        relationRecyclerView.setLoadingMoreEnabled(false);
        // 为当前的 RecyclerView 设置数据适配器
        picAdapter = new MyClassesItemPicAdapter(mContext, picList, R.layout.item_center_my_classes_pic_layout);
        // Taps in the nested grid are delivered to this adapter's own onItemClick.
        picAdapter.setItemCliclkListener(this);
        relationRecyclerView.setAdapter(picAdapter);
    }
}
