/*
 * Binds one class-moment post with pictures: the header, text, praise and comment parts go through
 * ClassMomentsBaseViewHolder helpers, and the pictures go into a nested three-column RecyclerView.
 * Each bind builds a new layout manager and ClassMomentsPhotoAdapter for that post. It passes the
 * outer list position along so that photo taps can be traced back to the post.
 */
package com.rd.buildeducationxzteacher.ui.classmoments.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.model.ClassCircleInfo;
import com.rd.buildeducationxzteacher.model.CommentInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;

import java.util.List;

/**
 * 图片item
 */
public class OriginalViewHolder extends ClassMomentsBaseViewHolder<ClassCircleInfo> {
    private RecyclerView mRvPhoto;

    public OriginalViewHolder(ViewGroup itemView) {
        super(itemView, R.layout.class_moments_original_item);
        mRvPhoto = this.itemView.findViewById(R.id.rv_photo);
        mRvPhoto.clearFocus();
        // Returning false leaves every touch to the RecyclerView's normal handling.
        mRvPhoto.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });
        // Returning false lets the RecyclerView run its default fling.
        mRvPhoto.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                return false;
            }
        });
    }

    @Override
    public void showItemData(int position, ClassCircleInfo itemData, int dataType) {
        // dataType is not used, so both overloads bind the same way.
        showItemData(position, itemData);
    }

    /**
     *position 所在的列表中位置
     *itemData 列表中数据
     * @param position
     * @param itemData
     */
    @Override
    public void showItemData(final int position, ClassCircleInfo itemData) {

        //点赞人的信息
        List<UserInfo> favourUserList = itemData.getFavourUserList();
        //评论信息
        List<CommentInfo> commentList = itemData.getCommentList();
        //点赞状态
        String favourStatus = itemData.getFavourStatus();
        //收藏状态
        String collectionStatus = itemData.getCollectionStatus();
        //文章发布时间
        String addTime = itemData.getTime();
        boolean seeMone=itemData.isSeeMore();
        final UserInfo userInfo = itemData.getPublishUser();
        //点赞评论
        boolean isShowLinePraiseCollect = ((favourUserList != null && favourUserList.size() > 0));
        boolean isShowLineCommentFavour = (commentList != null && commentList.size() > 0);
        //班级圈图片
        final List<String> classCircleImgList = itemData.getClassCircleImgList();
        mTvContent.setText(itemData.getClassCircleTitle());//内容
        deleteBtnVisible(position, itemData);
        //显示头像 名称
        dealUserInfo(position, userInfo);
        // A fresh three-column grid and adapter on every bind, so nothing from the post a recycled
        // holder showed before carries over.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        mRvPhoto.setLayoutManager(gridLayoutManager);
        ClassMomentsPhotoAdapter photoAdapter = new ClassMomentsPhotoAdapter(getContext(), classCircleImgList,
            R.layout.class_moments_photo_item);
        // Besides the shown list, the photo adapter gets the source image list and the outer
        // adapter's click listener, so photo taps reach the same listener as the rest of the item.
        photoAdapter.setPicSource(itemData.getClassCircleSrouceImgList());
        photoAdapter.setMomentsItemCliclkListener(getClassMomentsAdapter().getItemCliclkListener());
        //得到列表的实际位置
        photoAdapter.setPerentPosition(position);
        mRvPhoto.setAdapter(photoAdapter);
        mRvPhoto.clearFocus();
        setPraiseBarStatus(position, itemData.getLookNum(), itemData.getFavourStatus(),
            itemData.getFavourNum(), itemData.getCollectionStatus(), this);
        //点赞和评论数据展示
        showPraiseData(favourUserList);
        // An absent publisher passes an empty user id rather than null.
        showCommentData(position, commentList, favourUserList, true, seeMone, userInfo != null ? userInfo.getUserID() : "");
        setLineView(isShowLineCommentFavour, isShowLinePraiseCollect);
        showTimeData(addTime);
        setOnActionClick(position, favourStatus, collectionStatus, this);
    }
}
