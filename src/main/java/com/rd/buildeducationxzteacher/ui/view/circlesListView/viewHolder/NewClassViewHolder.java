/*
 * Binds one class-circle check-in post to a feed row: an optional advertisement block, the post
 * text, the publisher, a behaviour tag with the day count, and a three-column grid of images plus
 * an optional video. The like, collect, comment and timestamp parts are drawn by helper methods
 * that this class calls but does not declare. The fields it fills but does not declare must
 * already be set by the parent constructor before showItemData runs.
 */
package com.rd.buildeducationxzteacher.ui.view.circlesListView.viewHolder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.model.ClassCircleInfo;
import com.rd.buildeducationxzteacher.model.CommentInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.model.home.Advertisement;
import com.rd.buildeducationxzteacher.ui.view.circlesListView.adapter.CirclesBaseItemAdapter;
import com.rd.buildeducationxzteacher.ui.view.circlesListView.model.CircleLocalInfo;

import java.util.ArrayList;
import java.util.List;

public class NewClassViewHolder extends CirclesBaseViewHolder<ClassCircleInfo> {
    private RecyclerView mRvPhoto;
    protected TextView mTvBehavior;
    protected TextView mTvDayCount;
    /**
     * Looks up the three views specific to this layout once, so each rebind only updates their
     * content.
     */
    public NewClassViewHolder(ViewGroup parent) {
        super(parent, R.layout.circles_base_item);
        mRvPhoto = (RecyclerView) itemView.findViewById(R.id.rv_photo);
        mTvBehavior = (TextView) itemView.findViewById(R.id.tv_behavior);
        mTvDayCount = (TextView) itemView.findViewById(R.id.tv_day_count);
        mRvPhoto.clearFocus();
    }

    @Override
    public void showItemData(int position, ClassCircleInfo data, int apdapterType) {
        showItemData(position,data);
    }

    @Override
   public void showItemData(int position, ClassCircleInfo data) {
        // A null item leaves the row as it was last bound.
        if(data==null){
            return;
        }
        Advertisement adOutData = data.getAdOutData();
        // Only one of the three advertisement layouts stays visible. Type "1" shows one large
        // picture, "2" shows text beside one picture, and "3" shows text above three pictures. Any
        // other type shows the outer block with whichever inner layout was left visible before.
        if (adOutData!=null){
            llAdvertisement.setVisibility(View.VISIBLE);
            if (data.getAdOutData().getDisplayType().equals("1")){//大图
                llAdvertisement1.setVisibility(View.VISIBLE);
                rlAdvertisement2.setVisibility(View.GONE);
                llAdvertisement3.setVisibility(View.GONE);
                GlideUtil.load(data.getAdOutData().getPicUrlList().get(0),ivAdvertisement1);
            }else if (data.getAdOutData().getDisplayType().equals("2")){//右文左图
                llAdvertisement1.setVisibility(View.GONE);
                rlAdvertisement2.setVisibility(View.VISIBLE);
                llAdvertisement3.setVisibility(View.GONE);
                tvAdTitle.setText(data.getAdOutData().getTitle());
                tvAdContent.setText(data.getAdOutData().getBrief());
                GlideUtil.load(data.getAdOutData().getPicUrlList().get(0),ivAdvertisement2);
            }else if (data.getAdOutData().getDisplayType().equals("3")){//上文下三图
                llAdvertisement1.setVisibility(View.GONE);
                rlAdvertisement2.setVisibility(View.GONE);
                llAdvertisement3.setVisibility(View.VISIBLE);
                tvAdTitle1.setText(data.getAdOutData().getTitle());
                tvAdContent1.setText(data.getAdOutData().getBrief());
                // The three pictures are loaded only when the list holds exactly three URLs; any
                // other count leaves those image views unchanged.
                if (data.getAdOutData().getPicUrlList().size()==3){
                    GlideUtil.load(data.getAdOutData().getPicUrlList().get(0),ivAdvertisement3);
                    GlideUtil.load(data.getAdOutData().getPicUrlList().get(1),ivAdvertisement4);
                    GlideUtil.load(data.getAdOutData().getPicUrlList().get(2),ivAdvertisement5);
                }
            }
        }else {
            llAdvertisement.setVisibility(View.GONE);
        }
        List<UserInfo> praiseUserDatas = data.getFavourUserList();
        List<CommentInfo> commentDatas = data.getCommentList();
        String favourStatus = data.getFavourStatus();
        String collectionStatus = data.getCollectionStatus();
        String time = data.getTime();
        boolean isSeeMore = data.isSeeMore();
        UserInfo userInfo = data.getPublishUser();
        boolean isShowPraise = praiseUserDatas != null && praiseUserDatas.size() > 0;
        boolean isShowComment = commentDatas != null && commentDatas.size() > 0;

        mTvContent.setText(data.getClassCircleTitle());
        mTvContent.setVisibility(!TextUtils.isEmpty(data.getClassCircleTitle()) ? View.VISIBLE : View.GONE);
        dealUserInfo(position, userInfo);
        // The tag is wrapped in '#' on both sides. For example, a status of "Reading" is shown as
        // "#Reading#".
        mTvBehavior.setText("#"+data.getClockInStatus()+"#");
        mTvDayCount.setText("打卡第"+data.getClockInDay()+"天");
        List<String> imgUrls = data.getClassCircleImgList();
        // Images are added first, in list order, and then at most one video at the end. For
        // example, two images and a video give three cells, which fill one row of the three-column
        // grid.
        List<CircleLocalInfo> itemList = new ArrayList<>();
        if (imgUrls != null) {
            for (int i = 0; i < imgUrls.size(); i++) {
                CircleLocalInfo circleLocalInfo = new CircleLocalInfo();
                circleLocalInfo.setImgUrl(imgUrls.get(i));
                itemList.add(circleLocalInfo);
            }
        }
        if (data.getVideo()!=null){
            CircleLocalInfo circleLocalInfo = new CircleLocalInfo();
            circleLocalInfo.setVideo(data.getVideo());
            itemList.add(circleLocalInfo);
        }
        // A new layout manager and adapter are created on every bind, so a recycled row never
        // keeps cells from the previous post.
        GridLayoutManager gridLayoutManager =
                new GridLayoutManager(getContext(), 3);
        mRvPhoto.setLayoutManager(gridLayoutManager);
        CirclesBaseItemAdapter adapter = new CirclesBaseItemAdapter(getContext(), itemList, position);
        // The adapter is also given the raw image URL list, which never contains the video entry.
        adapter.setPicSource(data.getClassCircleImgList());
        mRvPhoto.setAdapter(adapter);
        mRvPhoto.clearFocus();
        mRvPhoto.requestDisallowInterceptTouchEvent(false);
        // The praise bar is hidden only when there is no media and the title is empty. For
        // example, a post with one image and no title still shows it.
        boolean isShowPraiseBar = (itemList.size() > 0 || !TextUtils.isEmpty(data.getClassCircleTitle()));
        setPraiseBarStatus(isShowPraiseBar,data.getLookNum(),favourStatus, data.getFavourNum(), collectionStatus,this);
        //是否显示点赞列表
        showPraiseData(praiseUserDatas);
        // An empty publisher ID is passed when the post has no publish user.
        showCommentData(position, commentDatas, praiseUserDatas, true,isSeeMore,userInfo!=null?userInfo.getUserID():"");
        setLineView(isShowComment,isShowPraise);
        showTimeData(time);
        setOnActionClick(position, favourStatus, collectionStatus,this);
    }
    /**
     * Redraws only the like list and the divider from the current item, without rebuilding the
     * rest of the row.
     */
    private void praiseReresh(int position, ClassCircleInfo data) {
        List<UserInfo> praiseUserDatas = data.getFavourUserList();
        boolean isShowPraise = praiseUserDatas != null && praiseUserDatas.size() > 0;
        boolean isShowComment = data.getCommentList() != null && data.getCommentList().size() > 0;
        //是否显示点赞列表
        showPraiseData(praiseUserDatas);
        setLineView(isShowComment,isShowPraise);
    }
}
