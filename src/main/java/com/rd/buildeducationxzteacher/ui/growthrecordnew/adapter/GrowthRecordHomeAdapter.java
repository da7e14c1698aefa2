/*
 * Shows a mixed feed of growth entries in a RecyclerView. Each entry's newsType picks one of three
 * row layouts, and a date header appears only where an entry's day differs from the previous
 * entry's. Update and notice rows share one binding path: text fields, a nested photo/video grid,
 * the praise bar, and a comment list capped at three until expanded. Growth-record rows show only
 * height, weight and the recorder line. Praise-bar actions go to a GrowthActionCallBack and row or
 * comment taps go to an OnItemClickListener, each tagged with the row position. The expand state
 * of each entry's comments lives on the entry itself.
 */
package com.rd.buildeducationxzteacher.ui.growthrecordnew.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

public class GrowthRecordHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Held by reference, not copied; null entries are allowed and map to view type 0, which binds
     * nothing.
     */
    private List<GrouthRecordInfo> dataList;
    private OnItemClickListener onItemClickListener;
    /**
     * Optional; each praise-bar action checks it for null at click time, so it can be set before
     * or after rows are bound.
     */
    private GrowthActionCallBack growthActionCallBack;

    public GrowthRecordHomeAdapter(Context context, List<GrouthRecordInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setDataSource(List<GrouthRecordInfo> dataList) {
        this.dataList = dataList;
        // Nothing is diffed against the old list, so every visible row is rebound.
        notifyDataSetChanged();
    }

    public List<GrouthRecordInfo> getDataSource() {
        // Returns the live list; changes made through it reach the screen only after a notify call
        // on this adapter.
        return dataList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // viewType values come from getItemViewType: 1 is an update, 2 a notice, 4 a growth record
        // (bound by Type3ViewHolder), and 0 only for a null entry.
        switch (viewType) {
            case 1://动态
                View view = LayoutInflater.from(context).inflate(R.layout.adapter_growth_record_type1, parent,
                        false);
                viewHolder = new Type1ViewHolder(view);
                break;
            case 2://通知
                View view1 = LayoutInflater.from(context).inflate(R.layout.adapter_growth_record_type2,
                        parent, false);
                viewHolder = new Type2ViewHolder(view1);
                break;
            case 4://成长记录
                View view2 = LayoutInflater.from(context).inflate(R.layout.adapter_growth_record_type4,
                        parent, false);
                viewHolder = new Type3ViewHolder(view2);
                break;
            default:
                // A bare View has none of the looked-up ids, so all MyViewHolder fields stay null;
                // this is harmless because onBindViewHolder returns before binding a null entry.
                viewHolder = new MyViewHolder(new View(context));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GrouthRecordInfo grouthRecordInfo = dataList.get(position);
        // Null entries get no binding at all, matching the blank holder built for view type 0.
        if (grouthRecordInfo == null) return;
        int type = getItemViewType(position);
        boolean showHead = false;
        // The first row always gets a header. Any other row gets one only when both it and the
        // previous row have non-empty dates that format to different day labels. For example, a
        // previous row dated today and this row dated an earlier day shows the header.
        if (position > 0) {
            int lastPostion = position - 1;
            int lastType = getItemViewType(lastPostion);
            GrouthRecordInfo lastGrouthRecord = dataList.get(lastPostion);
            String date;
            // Growth records are dated by recordDate; updates and notices by grouthTime. The same
            // choice is made for the previous row from its own type.
            if (type == 4) {
                date = grouthRecordInfo.getRecordDate();
            } else {
                date = grouthRecordInfo.getGrouthTime();
            }
            String lastDate;
            // A null previous entry yields a null lastDate, which falls through to hiding the
            // header.
            if (lastGrouthRecord == null) {
                lastDate = null;
            } else if (lastType == 4) {
                lastDate = lastGrouthRecord.getRecordDate();
            } else {
                lastDate = lastGrouthRecord.getGrouthTime();
            }
            if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(lastDate)) {
                // The comparison is on formatted day labels, not raw timestamps, so two times on
                // the same day compare equal and share one header.
                if (this.getDateString(date)
                        .equals(this.getDateString(lastDate))) {
                    showHead = false;
                } else {
                    showHead = true;
                }
            } else {
                // If either date is missing, the header is hidden.
                showHead = false;
            }
        } else {
            showHead = true;
        }
        switch (type) {
            case 1://动态，读取grouthTime
                // The cast holds because the holder was created in onCreateViewHolder from this
                // same view type.
                Type1ViewHolder type1ViewHolder = (Type1ViewHolder)holder;
                type1ViewHolder.llDate.setVisibility(showHead ? View.VISIBLE : View.GONE);
                type1ViewHolder.tvDate.setText(getDateString(grouthRecordInfo.getGrouthTime()));
                type1ViewHolder.tvAge.setText(grouthRecordInfo.getRecordAge());
                type1ViewHolder.llType.setVisibility(View.VISIBLE);
                type1ViewHolder.tvTheme.setText("#"+grouthRecordInfo.getGrouthName()+"#");
                type1ViewHolder.tvContent.setText(grouthRecordInfo.getGrouthDetailContent());
                // A publisher with role "1" is shown as user name followed by child relationship;
                // any other role shows only the relationship.
                if ("1".equals(grouthRecordInfo.getPublishUser().getuRole())) {
                    type1ViewHolder.tvRelationship.setText(grouthRecordInfo.getPublishUser().getUserName() + grouthRecordInfo.getPublishUser().getChildRelationship());
                } else {
                    type1ViewHolder.tvRelationship.setText(grouthRecordInfo.getPublishUser().getChildRelationship());
                }
                type1ViewHolder.tvTime.setText(DateUtils.getDifferentDate(grouthRecordInfo.getGrouthTime()));
                // Empty content is hidden so no blank text gap appears; notice rows do not do
                // this.
                type1ViewHolder.tvContent.setVisibility(TextUtils.isEmpty(grouthRecordInfo.getGrouthDetailContent()) ? View.GONE : View.VISIBLE);
                // A new photo adapter is built on each bind from a freshly assembled media list.
                GrowthPhotoAdapter growthPhotoAdapter = new GrowthPhotoAdapter(context, getPhotoVideoData(grouthRecordInfo), R.layout.adapter_photo_video_item);
                // A single media item gets a two-span grid so it fills half the width instead of a
                // third; any other count, including zero, uses three spans.
                type1ViewHolder.rvPhotos.setLayoutManager(new GridLayoutManager(context, getPhotoVideoData(grouthRecordInfo).size() == 1 ? 2 : 3));
                type1ViewHolder.rvPhotos.setAdapter(growthPhotoAdapter);
                // Type1ViewHolder extends MyViewHolder, so the same object serves the shared
                // praise and comment binders.
                MyViewHolder holder1 = (MyViewHolder) holder;
                setPraiseCollectionBar(holder1, grouthRecordInfo, position);
                setCommentData(holder1, grouthRecordInfo, position);
                // A new listener replaces the one from the holder's previous entry on every bind.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(v, position);
                        }
                    }
                });
                break;
            case 2://通知
                Type2ViewHolder type2ViewHolder = (Type2ViewHolder)holder;
                type2ViewHolder.llDate.setVisibility(showHead ? View.VISIBLE : View.GONE);
                type2ViewHolder.tvDate.setText(getDateString(grouthRecordInfo.getGrouthTime()));
                type2ViewHolder.tvAge.setText(grouthRecordInfo.getRecordAge());
                type2ViewHolder.llType.setVisibility(View.VISIBLE);
                type2ViewHolder.tvTitle.setText(grouthRecordInfo.getGrouthName());
                type2ViewHolder.tvContent.setText(grouthRecordInfo.getGrouthDetailContent());
                if ("1".equals(grouthRecordInfo.getPublishUser().getuRole())) {
                    type2ViewHolder.tvRelationship.setText(grouthRecordInfo.getPublishUser().getUserName() + grouthRecordInfo.getPublishUser().getChildRelationship());
                } else {
                    type2ViewHolder.tvRelationship.setText(grouthRecordInfo.getPublishUser().getChildRelationship());
                }
                type2ViewHolder.tvTime.setText(DateUtils.getDifferentDate(grouthRecordInfo.getGrouthTime()));
                GrowthPhotoAdapter growthPhotoAdapter2 = new GrowthPhotoAdapter(context, getPhotoVideoData(grouthRecordInfo), R.layout.adapter_photo_video_item);
                type2ViewHolder.rvPhotos.setLayoutManager(new GridLayoutManager(context, getPhotoVideoData(grouthRecordInfo).size() == 1 ? 2 : 3));
                type2ViewHolder.rvPhotos.setAdapter(growthPhotoAdapter2);
                holder1 = (MyViewHolder) holder;
                setPraiseCollectionBar(holder1, grouthRecordInfo, position);
                setCommentData(holder1, grouthRecordInfo, position);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(v, position);
                        }
                    }
                });
                break;
            case 4://成长记录
                Type3ViewHolder type3ViewHolder = (Type3ViewHolder)holder;
                // Growth records use rlDate rather than llDate for the header and always hide the
                // delete icon. They bind no praise bar, comments or click listener.
                type3ViewHolder.rlDate.setVisibility(showHead ? View.VISIBLE : View.GONE);
                type3ViewHolder.tvDate.setText(getDateString(grouthRecordInfo.getRecordDate()));
                type3ViewHolder.tvAge.setText(grouthRecordInfo.getRecordAge());
                type3ViewHolder.llType.setVisibility(View.VISIBLE);
                type3ViewHolder.ivDelete.setVisibility(View.GONE);
                type3ViewHolder.tvHeight.setText(grouthRecordInfo.getBodyHeight());
                type3ViewHolder.tvWeight.setText(grouthRecordInfo.getBodyWeight());
                // The recorder line is name plus relationship, then " 记录于", then createTime
                // reformatted from "yyyy-MM-dd HH:mm" to "yyyy.MM.dd HH:mm".
                type3ViewHolder.tvRecord.setText(grouthRecordInfo.getRecorder().getUserName() + grouthRecordInfo.getRecorder().getChildRelationship() + " 记录于" + DateUtils.formatDate(grouthRecordInfo.getCreateTime(), "yyyy-MM-dd HH:mm", "yyyy.MM.dd HH:mm"));
                break;
            default:
                break;
        }
    }

    private String getDateString(String time) {
        // Today's date and the given time are both reduced to "yyyy-MM-dd" so they can be compared
        // as strings.
        String currentDateStr = DateUtils.getCurrDate("yyyy-MM-dd");
        String dateStr = DateUtils.formatDate(time, "yyyy-MM-dd");
        // The same day returns "今天". Otherwise the current-year test on the original time picks
        // "MM月dd日" for this year or "yyyy年MM月dd日" for other years.
        if (currentDateStr.equals(dateStr)) {
            return "今天";
        } else {
            return DateUtils.formatDate(dateStr, "yyyy-MM-dd",
                    DateUtils.isCureectYear(time) ? "MM月dd日" : "yyyy年MM月dd日");
        }
    }

    /**
     * 图片和视频列表
     */
    private List<GrowthPhotoVideo> getPhotoVideoData(GrouthRecordInfo grouthRecordInfo) {
        // Images come first in list order, each tagged mediaType "0"; at most one video follows,
        // tagged "1".
        List<GrowthPhotoVideo> growthPhotoVideos = new ArrayList<>();
        if (grouthRecordInfo.getGrouthImgList() != null) {
            for (int i = 0; i < grouthRecordInfo.getGrouthImgList().size(); i++) {
                GrowthPhotoVideo growthPhotoVideo = new GrowthPhotoVideo();
                growthPhotoVideo.setImageUrl(grouthRecordInfo.getGrouthImgList().get(i));
                // The original-size URL is read at the same index as the thumbnail, so the source
                // list must be at least as long as the thumbnail list.
                growthPhotoVideo.setImgOriginalUrl(grouthRecordInfo.getGrouthSourceImgList().get(i));
                growthPhotoVideo.setMediaType("0");
                growthPhotoVideos.add(growthPhotoVideo);
            }
        }
        if (grouthRecordInfo.getVideo() != null) {
            GrowthPhotoVideo growthPhotoVideo = new GrowthPhotoVideo();
            growthPhotoVideo.setVideo(grouthRecordInfo.getVideo());
            growthPhotoVideo.setMediaType("1");
            growthPhotoVideos.add(growthPhotoVideo);
        }
        return growthPhotoVideos;
    }

    @Override
    public int getItemViewType(int position) {
        GrouthRecordInfo grouthRecordInfo = dataList.get(position);
        if (grouthRecordInfo == null) return 0;
        // The newsType string is parsed to an int. 4 maps to view type 1, 6 to 4 and 8 to 2; any
        // other value falls through to 1, the update layout.
        int newsType = Integer.parseInt(grouthRecordInfo.getNewsType());
        // newsType 映射到列表布局类型
        switch (newsType) {
            case 4:
                return 1;
            case 6://成长记录
                return 4;
            case 8://通知
                return 2;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        // The count includes null entries, which occupy blank rows.
        return dataList.size();
    }

    /**
     * 初始化点赞和评论布局
     */
    private void setPraiseCollectionBar(final MyViewHolder holder, GrouthRecordInfo info, final int growthPositon) {
        //设置点赞数量
        if (info.getFavourUserList() != null) {
            // The praise count shown is the number of users in the favour list.
            holder.praiseCollectView.setPraiseNum(String.valueOf(info.getFavourUserList().size()));
        }
        //设置点赞状态
        if (info.getFavourStatus() != null) {
            // A favourStatus of "1" marks the entry as praised; any other non-null value shows it
            // as not praised.
            if (info.getFavourStatus().equals("1")) {
                holder.praiseCollectView.setPraiseStatus(true);
            } else {
                holder.praiseCollectView.setPraiseStatus(false);
            }
        }
        setPraiseData(holder, info);
        holder.praiseCollectView.setmItemClickListener(new PraiseCollectView.OnItemClickListener() {
            @Override
            public void onItemClick(ActionItem mActionItem, int position) {
                // Item type 2 calls transparent, 3 calls comment and 4 calls praise, each with the
                // row position captured at bind; other item types are ignored.
                switch (mActionItem.mItemType) {
                    case 2: {
                        if (growthActionCallBack != null) {
                            growthActionCallBack.transparent(growthPositon);
                        }
                    }
                    break;
                    case 3: {
                        //评论
                        if (growthActionCallBack != null) {
                            growthActionCallBack.comment(growthPositon);
                        }
                    }
                    break;
                    case 4: {
                        //点赞
                        if (growthActionCallBack != null) {
                            growthActionCallBack.praise(growthPositon);
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The praise-bar listeners read this field when clicked, so a callback set after binding is
     * still used.
     */
    public void setGrowthActionCallBack(GrowthActionCallBack callback) {
        growthActionCallBack = callback;
    }

    /**
     * 设置点赞人
     */
    protected void setPraiseData(final MyViewHolder holder, final GrouthRecordInfo info) {
        // Holders are recycled, so old name views are removed first; otherwise names from earlier
        // entries would pile up.
        if (holder.mPraiseView != null) {
            holder.mPraiseView.removeAllViews();
        }
        final List<UserInfo> praisePersonList = info.getFavourUserList();
        if (praisePersonList != null && praisePersonList.size() > 0) {
            holder.llPraisePerson.setVisibility(View.VISIBLE);
            for (int i = 0; i < praisePersonList.size(); i++) {
                TextView praiseText = new TextView(context);
                // The index tag lets the click handler find which user in the captured list was
                // tapped.
                praiseText.setTag(i);
                praiseText.setTextSize(12);
                praiseText.setTextColor(context.getResources().getColor(R.color.praise_comment_text_color));
                // Every name except the last gets a trailing "、". For users A, B and C the row
                // reads "A、B、C". A user with an empty name gets a view with no text and no
                // separator.
                if (i == praisePersonList.size() - 1) {
                    if (!TextUtils.isEmpty(praisePersonList.get(i).getUserName())) {
                        praiseText.setText(praisePersonList.get(i).getUserName());
                    }
                } else {
                    if (!TextUtils.isEmpty(praisePersonList.get(i).getUserName())) {
                        praiseText.setText(praisePersonList.get(i).getUserName() + "、");
                    }
                }
                praiseText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null == view) {
                            return;
                        } else {
                            int index = (int) view.getTag();
                            //打开用户卡片
                            ActivityHelper.startUserCardActivity(praisePersonList.get(index).getUserID(), Integer.parseInt(praisePersonList.get(index).getuRole()));

                        }
                    }
                });
                holder.mPraiseView.addView(praiseText);
            }
        } else {
            holder.llPraisePerson.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化评论列表
     */
    protected void setCommentData(final MyViewHolder holder, final GrouthRecordInfo info, final int position) {
        //设置评论数据
        holder.rvComment.setLayoutManager(new LinearLayoutManager(context));
        // A new LinearLayoutManager is set on each bind, before the comment adapter is attached.
        List<CommentInfo> commentList = info.getCommentList();
        //临时显示数据
        List<CommentInfo> tempCommentList = new ArrayList<>();
        // Without a publisher, an empty id is passed to the comment adapter.
        String publisherId = "";
        if (info.getPublishUser() != null) {
            publisherId = info.getPublishUser().getUserID();
        }
        //如果为空隐藏评论布局
        if (commentList != null && commentList.size() > 0) {
            holder.rvComment.setVisibility(View.VISIBLE);
            //大于3条评论，显示查看更多
            if (commentList.size() <= 3) {
                holder.llSeeMore.setVisibility(View.GONE);
                tempCommentList.clear();
                tempCommentList.addAll(commentList);
            } else {
                holder.llSeeMore.setVisibility(View.VISIBLE);
                tempCommentList.clear();
                for (int i = 0; i < 3; i++) {
                    tempCommentList.add(commentList.get(i));
                }
            }
            final CirclesBaseCommentAdapter adapter;
            // The entry's isSeeMore flag overrides the cap and shows every comment. The label
            // switches to see_less, or back to see_more when the flag is off.
            if (info.isSeeMore()) {
                adapter = new CirclesBaseCommentAdapter(context, commentList, position, true, publisherId, "");
                holder.rvComment.setAdapter(adapter);
                holder.tvSeeMore.setText(context.getResources().getString(R.string.see_less));
            } else {
                adapter = new CirclesBaseCommentAdapter(context, tempCommentList, position, true, publisherId, "");
                holder.rvComment.setAdapter(adapter);
                holder.tvSeeMore.setText(context.getResources().getString(R.string.see_more));
            }
            // Comment taps go to onCommentItemClick with both the row position and the comment's
            // index.
            adapter.setItemCliclkListener(new CirclesBaseCommentAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, View clickView, int commentPositon) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onCommentItemClick(v, clickView, position, commentPositon);
                    }
                }
            });
            holder.tvSeeMore.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // The expand flag lives on the entry, not the
                                                        // holder, so it survives recycling. A full refresh
                                                        // rebinds the row with the new cap.
                                                        info.setSeeMore(!info.isSeeMore());
                                                        notifyDataSetChanged();
                                                    }
                                                }
            );
        } else {
            // With no comments, both the list and the see-more bar are hidden.
            holder.rvComment.setVisibility(View.GONE);
            holder.llSeeMore.setVisibility(View.GONE);
        }
    }

    //类型1：动态
    class Type1ViewHolder extends MyViewHolder {
        private TextView tvTheme;
        private TextView tvContent;
        private RecyclerView rvPhotos;
        private TextView tvRelationship;
        private TextView tvTime;

        public Type1ViewHolder(View itemView) {
            super(itemView);
            tvTheme = itemView.findViewById(R.id.tv_theme);
            tvContent = itemView.findViewById(R.id.tv_content);
            rvPhotos = itemView.findViewById(R.id.rv_photos);
            tvRelationship = itemView.findViewById(R.id.tv_relationship);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }

    //类型2：通知
    class Type2ViewHolder extends MyViewHolder {
        private TextView tvTitle;
        private TextView tvContent;
        private RecyclerView rvPhotos;
        private TextView tvRelationship;
        private TextView tvTime;

        public Type2ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
            rvPhotos = itemView.findViewById(R.id.rv_photos);
            tvRelationship = itemView.findViewById(R.id.tv_relationship);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }

    //类型3：成长记录
    class Type3ViewHolder extends MyViewHolder {
        private TextView tvHeight;
        private TextView tvWeight;
        private TextView tvRecord;
        /**
         * Looked up but only ever set to GONE in this adapter.
         */
        private ImageView ivDelete;

        public Type3ViewHolder(View itemView) {
            super(itemView);
            tvHeight = itemView.findViewById(R.id.tv_height);
            tvWeight = itemView.findViewById(R.id.tv_weight);
            tvRecord = itemView.findViewById(R.id.tv_record);
            ivDelete = itemView.findViewById(R.id.iv_delete);
        }
    }

    /**
     * Looks up the ids shared by all layouts. An id missing from a layout leaves its field null,
     * and each row type reads only the fields its layout provides, such as llDate for updates and
     * notices and rlDate for growth records.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llDate;
        public RelativeLayout rlDate;
        public TextView tvDate;
        public TextView tvAge;
        public LinearLayout llType;
        private PraiseCollectView praiseCollectView;
        /**
         * 点赞人布局
         */
        private LinearLayout llPraisePerson;

        private AutoNextLineLinearLayout mPraiseView;
        private RecyclerViewImplementsContextMenu rvComment;
        private LinearLayout llSeeMore;
        private TextView tvSeeMore;

        public MyViewHolder(View itemView) {
            super(itemView);
            llType = itemView.findViewById(R.id.ll_type);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvAge = itemView.findViewById(R.id.tv_age);
            praiseCollectView = itemView.findViewById(R.id.rcv_praise_collect);
            llPraisePerson = itemView.findViewById(R.id.ll_praise_person);
            mPraiseView = (AutoNextLineLinearLayout) itemView.findViewById(R.id.praise_person_view);
            rvComment = itemView.findViewById(R.id.rv_comment);
            llSeeMore = itemView.findViewById(R.id.ll_see_more);
            tvSeeMore = itemView.findViewById(R.id.tv_see_more);
            llDate = itemView.findViewById(R.id.ll_date);
            rlDate = itemView.findViewById(R.id.rl_date);

        }
    }

    /**
     * onItemClick fires for taps on update and notice rows. onCommentItemClick also carries the
     * tapped comment's index within the row.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onCommentItemClick(View view, View clickView, int position, int commentPosition);
    }
}
