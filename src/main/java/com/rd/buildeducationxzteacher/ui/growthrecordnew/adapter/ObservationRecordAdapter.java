/*
 * Binds observation records into a RecyclerView list grouped by day. A row shows the date-and-age
 * header only when its day label differs from the row above. Each row then shows a title, the
 * text, a relative time, the publisher, a photo and video grid, a like bar with liker names, and
 * comments with a see-more toggle. onBindViewHolder compares date labels with the previous item,
 * then calls getPhotoVideoData, setPraiseCollectionBar (which calls setPraiseData) and
 * setCommentData. Taps reach the host through OnItemClickListener and GrowthActionCallBack, either
 * of which may be null. Each record's seeMore flag picks the short or full comment list, and
 * changing it rebinds every row.
 */
package com.rd.buildeducationxzteacher.ui.growthrecordnew.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.widget.AutoNextLineLinearLayout;
import com.android.baseline.widget.calendar.util.DateUtils;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.callBack.GrowthActionCallBack;
import com.rd.buildeducationxzteacher.model.CommentInfo;
import com.rd.buildeducationxzteacher.model.GrouthRecordInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.model.growth.GrowthPhotoVideo;
import com.rd.buildeducationxzteacher.ui.classmoments.view.RecyclerViewImplementsContextMenu;
import com.rd.buildeducationxzteacher.ui.view.ActionItem;
import com.rd.buildeducationxzteacher.ui.view.circlesListView.adapter.CirclesBaseCommentAdapter;
import com.rd.buildeducationxzteacher.ui.view.praise.PraiseCollectView;

import java.util.ArrayList;
import java.util.List;

public class ObservationRecordAdapter extends CommonAdapter<GrouthRecordInfo> {

    /**
     * Receives like-bar actions once setGrowthActionCallBack has been called, and while null those
     * taps do nothing.
     */
    private GrowthActionCallBack growthActionCallBack;
    private OnItemClickListener onItemClickListener;
    /**
     * Used for the nested photo adapter and grid, while the liker and comment views use
     * getContext().
     */
    private Context context;

    public ObservationRecordAdapter(Context context, List<GrouthRecordInfo> listData, int layoutId) {
        super(context, listData, layoutId);
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // An exception anywhere below is printed and the rest of this row's binding is skipped.
        try {

            GrouthRecordInfo maturationGrouthRecordInfo = getItem(position);
            // A type of 1 shows the date header and 0 hides it. Position 0 always keeps 1, so the
            // first row always has a header.
            int type = 1;
            if (position > 0) {
                int lastPosition = position - 1;
                getItemViewType(lastPosition);
                GrouthRecordInfo lastRecordInfo = getItem(lastPosition);

                String currentDate = maturationGrouthRecordInfo.getGrouthTime();
                String lastDate = lastRecordInfo.getGrouthTime();
                // Rows are grouped by formatted label, not raw timestamp, so two records at
                // different hours of the same day share one header. For example, rows for today,
                // today and an earlier day show headers at positions 0 and 2 only. Only
                // neighbouring rows are compared, so one day's records are grouped only when they
                // sit next to each other.
                type = getDateString(currentDate).equals(getDateString(lastDate)) ? 0 : 1;
            }
            if (type == 0) {
                // Holders are recycled, so visibility is set in both branches rather than only
                // when showing.
                holder.setVisible(R.id.ll_date, View.GONE);
            } else {
                holder.setVisible(R.id.ll_date, View.VISIBLE);
                holder.setText(R.id.tv_date, getDateString(maturationGrouthRecordInfo.getGrouthTime()));
                // The age appears only on rows that carry the date header.
                holder.setText(R.id.tv_age, maturationGrouthRecordInfo.getRecordAge());
            }
            holder.setText(R.id.tv_title, maturationGrouthRecordInfo.getGrouthName());
            holder.setText(R.id.tv_content, maturationGrouthRecordInfo.getGrouthDetailContent());
            holder.setText(R.id.tv_time, DateUtils.getDifferentDate(maturationGrouthRecordInfo.getGrouthTime()));
            // A publisher with role "1" is shown as user name followed by relationship, and other
            // roles show the relationship alone. A null publisher shows no relationship.
            if (maturationGrouthRecordInfo.getPublishUser() == null) {
                holder.setText(R.id.tv_relationship, "");
            } else if ("1".equals(maturationGrouthRecordInfo.getPublishUser().getuRole())){
                holder.setText(R.id.tv_relationship,maturationGrouthRecordInfo.getPublishUser().getUserName()+maturationGrouthRecordInfo.getPublishUser().getChildRelationship());
            }else {
                holder.setText(R.id.tv_relationship,maturationGrouthRecordInfo.getPublishUser().getChildRelationship());
            }

            //照片
            GrowthPhotoAdapter growthPhotoAdapter = new GrowthPhotoAdapter(context, getPhotoVideoData(maturationGrouthRecordInfo), R.layout.adapter_photo_video_item);
            RecyclerView rvPhotos = holder.getView(R.id.rv_photos);
            // A single media item gets 2 columns, and zero or two or more items get 3. For
            // example, one video alone spans 2.
            rvPhotos.setLayoutManager(new GridLayoutManager(context, getPhotoVideoData(maturationGrouthRecordInfo).size() == 1 ? 2 : 3));
            rvPhotos.setAdapter(growthPhotoAdapter);

            //点赞

            setPraiseCollectionBar(holder, maturationGrouthRecordInfo, position);
            //评论
            setCommentData(holder, maturationGrouthRecordInfo, position);
            holder.setVisible(R.id.ll_type, View.GONE);
            // The listener reports the position of the latest bind of this holder.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the grid items: one type "0" image per thumbnail, then at most one type "1" video at
     * the end. It expects the source-image list to hold an entry at every index of the thumbnail
     * list, since the two are read by the same index.
     */
    private List<GrowthPhotoVideo> getPhotoVideoData(GrouthRecordInfo maturationGrouthRecordInfo) {
        List<GrowthPhotoVideo> photoVideoList = new ArrayList<>();
        if (maturationGrouthRecordInfo.getGrouthImgList() != null) {
            for (int i = 0; i < maturationGrouthRecordInfo.getGrouthImgList().size(); i++) {
                GrowthPhotoVideo photoVideo = new GrowthPhotoVideo();
                photoVideo.setImageUrl(maturationGrouthRecordInfo.getGrouthImgList().get(i));
                photoVideo.setImgOriginalUrl(maturationGrouthRecordInfo.getGrouthSourceImgList().get(i));
                photoVideo.setMediaType("0");
                photoVideoList.add(photoVideo);
            }
        }
        if (maturationGrouthRecordInfo.getVideo() != null) {
            GrowthPhotoVideo photoVideo = new GrowthPhotoVideo();
            photoVideo.setVideo(maturationGrouthRecordInfo.getVideo());
            photoVideo.setMediaType("1");
            photoVideoList.add(photoVideo);
        }
        return photoVideoList;
    }

    /**
     * Gives the header label and also the key for same-day grouping in onBindViewHolder. It
     * returns the fixed text 今天 for today's date, month and day for the current year, and year,
     * month and day otherwise.
     */
    private String getDateString(String grouthTime) {
        String today = DateUtils.getCurrDate("yyyy-MM-dd");
        String souceDate = DateUtils.formatDate(grouthTime, "yyyy-MM-dd");
        if (today.equals(souceDate)) return "今天";
        String pattern = DateUtils.isCureectYear(grouthTime) ? "MM月dd日" : "yyyy年MM月dd日";
        return DateUtils.formatDate(souceDate, "yyyy-MM-dd", pattern);
    }


    /**
     * 底部点赞评论视图
     */
    private void setPraiseCollectionBar(ViewHolder holder, final GrouthRecordInfo grouthRecordInfo, final int growthPosition) {
        PraiseCollectView praiseCollectView = holder.getView(R.id.rcv_praise_collect);
        if (grouthRecordInfo.getFavourUserList() != null) {
            // The count is the size of the liker list.
            praiseCollectView.setPraiseNum(String.valueOf(grouthRecordInfo.getFavourUserList().size()));
        }
        // Only "1" turns the like state on, and a null status turns it off.
        if ("1".equals(grouthRecordInfo.getFavourStatus())) {
            praiseCollectView.setPraiseStatus(true);
        } else {
            praiseCollectView.setPraiseStatus(false);
        }

        // Liker names are rebuilt on each bind after the count and state.
        setPraiseData(holder, grouthRecordInfo);
        // Types 2, 3 and 4 go to transparent, comment and praise, each with the record position
        // captured at bind time, and other types are ignored.
        praiseCollectView.setmItemClickListener(new PraiseCollectView.OnItemClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                switch (item.mItemType) {
                    case 2:
                        if (growthActionCallBack != null) {
                            growthActionCallBack.transparent(growthPosition);
                        }
                        break;
                    case 3:
                        if (growthActionCallBack != null) {
                            growthActionCallBack.comment(growthPosition);
                        }

                        break;
                    case 4:
                        if (growthActionCallBack != null) {
                            growthActionCallBack.praise(growthPosition);
                        }
                        break;
                }
            }
        });

    }


    public void setGrowthActionCallBack(GrowthActionCallBack growthActionCallBack) {
        this.growthActionCallBack = growthActionCallBack;
    }

    /**
     * 点赞数据
     */
    protected void setPraiseData(ViewHolder holder, GrouthRecordInfo entity) {
        LinearLayout ll_praise_person = holder.getView(R.id.ll_praise_person);
        AutoNextLineLinearLayout praise_person_view = holder.getView(R.id.praise_person_view);
        // Recycled rows would otherwise keep the name views of an earlier record.
        if (praise_person_view != null) {
            praise_person_view.removeAllViews();
        }


        final List<UserInfo> praisePersonList = entity.getFavourUserList();
        if (praisePersonList != null && praisePersonList.size() > 0) {
            ll_praise_person.setVisibility(View.VISIBLE);
            for (int i = 0; i < praisePersonList.size(); i++) {
                TextView tv = new TextView(getContext());
                // The tag holds the liker's index for the shared click handler below.
                tv.setTag(i);
                tv.setTextSize(12);
                tv.setTextColor(getContext().getResources().getColor(R.color.praise_comment_text_color));
                if (i == (praisePersonList.size() - 1)) {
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
                        if (v == null) return;

                        int position = (int) v.getTag();
                        // The liker's role string is parsed as an int before opening the user
                        // card.
                        ActivityHelper.startUserCardActivity(praisePersonList.get(position).getUserID(), Integer.parseInt(praisePersonList.get(position).getuRole()));
                    }
                });
                praise_person_view.addView(tv);
            }
        } else {
            ll_praise_person.setVisibility(View.GONE);
        }

    }


    /**
     * 评论数据
     */
    protected void setCommentData(final ViewHolder holder, final GrouthRecordInfo grouthRecordInfo, final int position) {
        RecyclerViewImplementsContextMenu rvComment = holder.getView(R.id.rv_comment);
        LinearLayout llSeeMore = holder.getView(R.id.ll_see_more);
        TextView tv_see_more = holder.getView(R.id.tv_see_more);
        rvComment.setLayoutManager(new LinearLayoutManager(getContext()));

        List<CommentInfo> commentInfoList = grouthRecordInfo.getCommentList();
        List<CommentInfo> publishCommentList = new ArrayList<CommentInfo>();
        // An empty id is passed when the record has no publisher.
        final String publisherUserId = grouthRecordInfo.getPublishUser() != null ? grouthRecordInfo.getPublishUser().getUserID() : "";


        if (commentInfoList != null && commentInfoList.size() > 0) {
            rvComment.setVisibility(View.VISIBLE);
            if (commentInfoList.size() <= 3) {
                llSeeMore.setVisibility(View.GONE);
                publishCommentList.clear();
                publishCommentList.addAll(commentInfoList);
            } else {
                llSeeMore.setVisibility(View.VISIBLE);
                publishCommentList.clear();
                for (int i = 0; i < 3; i++) {
                    publishCommentList.add(commentInfoList.get(i));
                }
            }

            CirclesBaseCommentAdapter circlesBaseCommentAdapter;
            // A true flag shows the full list with the see_less label, and false shows the short
            // list with see_more.
            if (grouthRecordInfo.isSeeMore()) {
                circlesBaseCommentAdapter = new CirclesBaseCommentAdapter(getContext(), commentInfoList, position, true, publisherUserId, "");
                rvComment.setAdapter(circlesBaseCommentAdapter);
                tv_see_more.setText(getContext().getResources().getString(R.string.see_less));
            } else {
                circlesBaseCommentAdapter = new CirclesBaseCommentAdapter(getContext(), publishCommentList, position, true, publisherUserId, "");
                rvComment.setAdapter(circlesBaseCommentAdapter);
                tv_see_more.setText(getContext().getResources().getString(R.string.see_more));

            }
            // Comment taps are forwarded with the record position and the tapped comment's index.
            circlesBaseCommentAdapter.setItemCliclkListener(new CirclesBaseCommentAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, View view1, int itemPosition) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onCommentItemClick(v, view1, position, itemPosition);
                    }
                }
            });
            tv_see_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag lives on the record so it survives recycling, and
                    // notifyDataSetChanged rebinds every row to apply it.
                    grouthRecordInfo.setSeeMore(!grouthRecordInfo.isSeeMore());
                    notifyDataSetChanged();
                }
            });
        } else {
            rvComment.setVisibility(View.GONE);
            llSeeMore.setVisibility(View.GONE);
        }
    }

    /**
     * Host callbacks for whole-row taps and for comment taps, which report the parent record
     * position and the comment index.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);

        void onCommentItemClick(View parentv, View v, int parentPosition, int childPosition);
    }


}
