/*
 * Binds growth records into a RecyclerView list. Each row shows a date label, an age, a theme
 * wrapped in # marks, the text, a relative time, the publisher, a grid of photos plus an optional
 * video, a like bar with liker names, and at most three comments with a toggle to show all of
 * them. onBindViewHolder drives each row, calling getPhotoVideoData for the media grid,
 * setPraiseCollectionBar (which calls setPraiseData) for likes, and setCommentData for comments.
 * Taps leave through two host-set listeners, either of which may be null. The only state written
 * back to the data is each record's seeMore flag, and changing it rebinds every row.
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

/**
 * Every callback from a row carries the adapter position captured when that row was last bound.
 */
public class MessageRecordAdapter extends CommonAdapter<GrouthRecordInfo> {

    /**
     * Receives like-bar actions; it stays null until setGrowthActionCallBack is called, and while
     * null those taps do nothing.
     */
    private GrowthActionCallBack growthActionCallBack;
    /**
     * Receives whole-row taps and comment taps; while null those taps do nothing.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Used for the nested photo adapter and its grid layout, while the liker and comment views use
     * getContext() from the base adapter.
     */
    private Context context;

    public MessageRecordAdapter(Context context, List<GrouthRecordInfo> listData, int layoutId) {
        super(context, listData, layoutId);
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // Any exception while binding is printed and the remaining steps for this row are skipped,
        // so one bad record leaves a partly filled row instead of stopping the list.
        try {

            GrouthRecordInfo grouthRecordInfo = getItem(position);
            // The header uses the day label from getDateString, while tv_time below shows the
            // relative form of the same timestamp from DateUtils.
            holder.setText(R.id.tv_date, getDateString(grouthRecordInfo.getGrouthTime()));
            holder.setText(R.id.tv_age, grouthRecordInfo.getRecordAge());
            // For example, a theme named Reading is shown as #Reading#.
            holder.setText(R.id.tv_theme, "#" + grouthRecordInfo.getGrouthName() + "#");
            holder.setText(R.id.tv_content, grouthRecordInfo.getGrouthDetailContent());
            holder.setText(R.id.tv_time, DateUtils.getDifferentDate(grouthRecordInfo.getGrouthTime()));

            // A publisher with role "1" is shown as user name followed by relationship. Any other
            // role, including null, shows the relationship alone. A null publisher shows no
            // relationship text.
            if (grouthRecordInfo.getPublishUser() == null) {
                holder.setText(R.id.tv_relationship, "");
            } else if ("1".equals(grouthRecordInfo.getPublishUser().getuRole())){
                holder.setText(R.id.tv_relationship,grouthRecordInfo.getPublishUser().getUserName()+grouthRecordInfo.getPublishUser().getChildRelationship());
            }else {
                holder.setText(R.id.tv_relationship,grouthRecordInfo.getPublishUser().getChildRelationship());
            }

            // Empty or null detail text hides the content view, so no blank gap is left under the
            // theme.
            holder.setVisible(R.id.tv_content, TextUtils.isEmpty(grouthRecordInfo.getGrouthDetailContent()) ? View.GONE : View.VISIBLE);


            // A new photo adapter is built on every bind, and getPhotoVideoData runs twice, here
            // and again for the span count, producing two equal lists.
            GrowthPhotoAdapter  growthPhotoAdapter = new GrowthPhotoAdapter(context, getPhotoVideoData(grouthRecordInfo), R.layout.adapter_photo_video_item);
            RecyclerView rvPhotos = holder.getView(R.id.rv_photos);
            // One media item gets a 2-column grid, so it fills half the width; zero or two or more
            // items use 3 columns. For example, two photos plus a video make three items and span
            // 3.
            rvPhotos.setLayoutManager(new GridLayoutManager(context, getPhotoVideoData(grouthRecordInfo).size()==1?2:3));
            rvPhotos.setAdapter(growthPhotoAdapter);

            //点赞

            setPraiseCollectionBar(holder, grouthRecordInfo, position);
            //评论
            setCommentData(holder, grouthRecordInfo, position);
            // The type row is hidden for every record in this list.
            holder.setVisible(R.id.ll_type, View.GONE);

            // The listener is replaced on each bind, so it reports the position of the latest bind
            // of this holder.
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
     * Turns a timestamp into the header label. It returns the fixed text 今天 when the timestamp's
     * yyyy-MM-dd day matches today's. Otherwise it gives month and day for a date in the current
     * year, or year, month and day for any other year. The year test reads the raw timestamp,
     * while the final formatting reparses the normalised yyyy-MM-dd string.
     */
    private String getDateString(String grouthTime) {
        String today = DateUtils.getCurrDate("yyyy-MM-dd");
        String souceDate = DateUtils.formatDate(grouthTime, "yyyy-MM-dd");
        // The comparison is on the day string, so any time of day on today's date matches.
        if (today.equals(souceDate)) return "今天";
        String currentyear=DateUtils.isCureectYear(grouthTime)?"MM月dd日":"yyyy年MM月dd日";
        return DateUtils.formatDate(souceDate, "yyyy-MM-dd",currentyear);
    }


    /**
     * Builds the grid items: one image item of type "0" per thumbnail, in list order, then at most
     * one video item of type "1" at the end. A null image list and a null video give an empty
     * list.
     */
    private List<GrowthPhotoVideo> getPhotoVideoData(GrouthRecordInfo grouthRecordInfo) {
        List<GrowthPhotoVideo> photoVideoList = new ArrayList<>();
        if (grouthRecordInfo.getGrouthImgList() != null) {
            for (int i = 0; i < grouthRecordInfo.getGrouthImgList().size(); i++) {
                GrowthPhotoVideo photoVideo = new GrowthPhotoVideo();
                photoVideo.setImageUrl(grouthRecordInfo.getGrouthImgList().get(i));
                // Thumbnails and originals are paired by index. An image without an original
                // falls back to its thumbnail.
                photoVideo.setImgOriginalUrl(grouthRecordInfo.getGrouthSourceImgList() != null && i < grouthRecordInfo.getGrouthSourceImgList().size() ? grouthRecordInfo.getGrouthSourceImgList().get(i) : grouthRecordInfo.getGrouthImgList().get(i));
                photoVideo.setMediaType("0");
                photoVideoList.add(photoVideo);
            }
        }
        if (grouthRecordInfo.getVideo() != null) {
            GrowthPhotoVideo photoVideo = new GrowthPhotoVideo();
            photoVideo.setVideo(grouthRecordInfo.getVideo());
            photoVideo.setMediaType("1");
            photoVideoList.add(photoVideo);
        }
        return photoVideoList;
    }


    /**
     * 底部点赞评论视图
     */
    private void setPraiseCollectionBar(ViewHolder holder, final GrouthRecordInfo grouthRecordInfo, final int growthPosition) {
        PraiseCollectView praiseCollectView = holder.getView(R.id.rcv_praise_collect);
        // The count is the size of the liker list, and a null list shows "0".
        if (grouthRecordInfo.getFavourUserList() != null) {
            praiseCollectView.setPraiseNum(String.valueOf(grouthRecordInfo.getFavourUserList().size()));
        } else {
            praiseCollectView.setPraiseNum("0");
        }
        // Only the status "1" turns the like state on; any other value, including null, turns it
        // off.
        if ("1".equals(grouthRecordInfo.getFavourStatus())) {
            praiseCollectView.setPraiseStatus(true);
        } else {
            praiseCollectView.setPraiseStatus(false);
        }

        // Liker names are rebuilt on every bind, alongside the count and state set above.
        setPraiseData(holder, grouthRecordInfo);
        // Item types 2, 3 and 4 go to transparent, comment and praise, and any other type is
        // ignored. Each call reports the record position captured at bind time.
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
        // Rows are recycled, so the old name views must be cleared first or names from earlier
        // records would pile up.
        if (praise_person_view != null) {
            praise_person_view.removeAllViews();
        }


        final List<UserInfo> praisePersonList = entity.getFavourUserList();
        // A null or empty liker list hides the whole liker row.
        if (praisePersonList != null && praisePersonList.size() > 0) {
            ll_praise_person.setVisibility(View.VISIBLE);
            for (int i = 0; i < praisePersonList.size(); i++) {
                TextView tv = new TextView(getContext());
                // The view stores its index in its tag, so the click handler can look up the
                // matching liker.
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
                        // The user card opens only when the role is a numeric string.
                        try {
                            ActivityHelper.startUserCardActivity(praisePersonList.get(position).getUserID(), Integer.parseInt(praisePersonList.get(position).getuRole()));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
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
        // The publisher's id goes to the comment adapter, and it is an empty string when the
        // record has no publisher.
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
            // A true seeMore flag shows the full list with the see_less label. With three or fewer
            // comments the toggle is hidden, and the full list equals the short one anyway.
            if (grouthRecordInfo.isSeeMore()) {
                circlesBaseCommentAdapter = new CirclesBaseCommentAdapter(getContext(), commentInfoList, position, true, publisherUserId, "");
                rvComment.setAdapter(circlesBaseCommentAdapter);
                tv_see_more.setText(getContext().getResources().getString(R.string.see_less));
            } else {
                circlesBaseCommentAdapter = new CirclesBaseCommentAdapter(getContext(), publishCommentList, position, true, publisherUserId, "");
                rvComment.setAdapter(circlesBaseCommentAdapter);
                tv_see_more.setText(getContext().getResources().getString(R.string.see_more));

            }
            // Comment taps are forwarded with the record's position and the tapped comment's
            // index.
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
                    // The flag is kept on the record itself so it survives view recycling, and
                    // notifyDataSetChanged rebinds all rows so this one redraws with the other
                    // list.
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
     * Host callbacks for a tap on a whole row and for a tap on one comment, which reports both the
     * record position and the comment index.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);

        void onCommentItemClick(View parentv, View v, int parentPosition, int childPosition);
    }
}
