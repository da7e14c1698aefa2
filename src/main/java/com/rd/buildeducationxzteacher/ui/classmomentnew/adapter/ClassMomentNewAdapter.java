/*
 * Renders a class circle feed in a RecyclerView, binding each ClassCircleInfo in dataList to one
 * of two row layouts: normal posts with a photo/video grid, and forwarded posts with a one-line
 * preview. onBindViewHolder fills the shared header (optional ad block, theme, author avatar and
 * name, visibility label, recommend badge, time, text, view count), then delegates to
 * setPhotosOrForward, setPraiseCollectionBar (which calls setPraiseData) and setCommentData. User
 * actions leave the adapter through OnItemClickListener and CircleCallBack, both set by setters
 * and null-checked before use. The only per-item state the adapter writes is the seeMore flag on
 * each ClassCircleInfo, which is toggled and then redrawn with notifyDataSetChanged.
 */
package com.rd.buildeducationxzteacher.ui.classmomentnew.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.util.GlideUtil;
import com.android.baseline.widget.AutoNextLineLinearLayout;
import com.android.baseline.widget.calendar.util.DateUtils;
import com.android.baseline.widget.classmenu.ClassThemeView;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.callBack.CircleCallBack;
import com.rd.buildeducationxzteacher.model.ActivityInfo;
import com.rd.buildeducationxzteacher.model.ClassCircleInfo;
import com.rd.buildeducationxzteacher.model.CommentInfo;
import com.rd.buildeducationxzteacher.model.GrouthRecordInfo;
import com.rd.buildeducationxzteacher.model.HomeListInfo;
import com.rd.buildeducationxzteacher.model.TranspondInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.model.classmoment.ClassPhotoVideo;
import com.rd.buildeducationxzteacher.model.home.Advertisement;
import com.rd.buildeducationxzteacher.ui.classmoments.view.RecyclerViewImplementsContextMenu;
import com.rd.buildeducationxzteacher.ui.view.ActionItem;
import com.rd.buildeducationxzteacher.ui.view.circlesListView.adapter.CirclesBaseCommentAdapter;
import com.rd.buildeducationxzteacher.ui.view.praise.PraiseCollectView;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级圈适配器
 */
public class ClassMomentNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows, start Glide loads, build liker TextViews, resolve strings and colours,
     * and create the child photo and comment adapters.
     */
    private Context context;
    /**
     * Backing list held by reference. setDataSource replaces it, and the comment expand flag is
     * written onto its items. It must be non-null because getItemCount calls size on it.
     */
    private List<ClassCircleInfo> dataList;
    private OnItemClickListener onItemClickListener;
    /**
     * Receives collect, forward, comment and praise taps from the action bar, each with the row
     * position. While it is null those taps are ignored.
     */
    private CircleCallBack circleCallBack;

    /**
     * The list is stored as given. Nothing is drawn until the RecyclerView asks for bindings.
     */
    public ClassMomentNewAdapter(Context context, List<ClassCircleInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * Swaps the list reference and rebinds every visible row. There is no diffing, so scroll
     * position stays but all rows redraw.
     */
    public void setDataSource(List<ClassCircleInfo> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, which only ever returns TYPE_1 or TYPE_2, so one of
        // the two cases always assigns the holder.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_1:
                View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_class_moment_normal, parent, false);
                viewHolder = new Type1ViewHolder(itemView);
                break;
            case TYPE_2:
                View itemView2 = LayoutInflater.from(context).inflate(R.layout.adapter_class_moment_forward, parent, false);
                viewHolder = new Type2ViewHolder(itemView2);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Both holder classes extend MyViewHolder, so this cast holds for every row and gives
        // access to the shared views.
        final ClassCircleInfo classCircleInfo = dataList.get(position);
        final MyViewHolder myViewHolder = (MyViewHolder) holder;

        // displayType chooses among three ad layouts: "1" is a single picture, "2" is title, brief
        // and one picture, "3" is title, brief and three pictures. equals is called on
        // displayType, so it must be non-null whenever adOutData is present.
        if (classCircleInfo.getAdOutData() != null) {
            myViewHolder.llAdvertisement.setVisibility(View.VISIBLE);
            if (classCircleInfo.getAdOutData().getDisplayType().equals("1")) {
                myViewHolder.llAdvertisement1.setVisibility(View.VISIBLE);
                myViewHolder.rlAdvertisement2.setVisibility(View.GONE);
                myViewHolder.llAdvertisement3.setVisibility(View.GONE);
                // Display types "1" and "2" read the first entry of picUrlList, so it must hold at
                // least one URL.
                GlideUtil.load(classCircleInfo.getAdOutData().getPicUrlList().get(0), myViewHolder.ivAdvertisement1);
            } else if (classCircleInfo.getAdOutData().getDisplayType().equals("2")) {
                myViewHolder.llAdvertisement1.setVisibility(View.GONE);
                myViewHolder.rlAdvertisement2.setVisibility(View.VISIBLE);
                myViewHolder.llAdvertisement3.setVisibility(View.GONE);
                myViewHolder.tvAdTitle.setText(classCircleInfo.getAdOutData().getTitle());
                myViewHolder.tvAdContent.setText(classCircleInfo.getAdOutData().getBrief());
                GlideUtil.load(classCircleInfo.getAdOutData().getPicUrlList().get(0), myViewHolder.ivAdvertisement2);
            } else if (classCircleInfo.getAdOutData().getDisplayType().equals("3")) {
                myViewHolder.llAdvertisement1.setVisibility(View.GONE);
                myViewHolder.rlAdvertisement2.setVisibility(View.GONE);
                myViewHolder.llAdvertisement3.setVisibility(View.VISIBLE);
                myViewHolder.tvAdTitle1.setText(classCircleInfo.getAdOutData().getTitle());
                myViewHolder.tvAdContent1.setText(classCircleInfo.getAdOutData().getBrief());
                // The three-picture row is filled only when exactly three URLs exist. Otherwise
                // Glide.clear cancels pending loads and empties the views, so a recycled row does
                // not keep another item's pictures.
                if (classCircleInfo.getAdOutData().getPicUrlList().size() == 3) {
                    GlideUtil.load(classCircleInfo.getAdOutData().getPicUrlList().get(0), myViewHolder.ivAdvertisement3);
                    GlideUtil.load(classCircleInfo.getAdOutData().getPicUrlList().get(1), myViewHolder.ivAdvertisement4);
                    GlideUtil.load(classCircleInfo.getAdOutData().getPicUrlList().get(2), myViewHolder.ivAdvertisement5);
                } else {
                    Glide.clear(myViewHolder.ivAdvertisement3);
                    Glide.clear(myViewHolder.ivAdvertisement4);
                    Glide.clear(myViewHolder.ivAdvertisement5);
                }
            }
        } else {
            // Rows without ad data hide the whole ad container. This also resets a recycled row
            // that showed an ad before.
            myViewHolder.llAdvertisement.setVisibility(View.GONE);
        }

        //主题设置
        myViewHolder.vClassTheme.setData(classCircleInfo.getThemeNames());
        //头像、昵称等
        UserInfo user = classCircleInfo.getPublishUser();
        // The default avatar follows role and sex. uRole "1" with sex "1" gives the female teacher
        // icon, uRole "1" with any other sex gives the male teacher icon, and any other role keeps
        // the parent icon. Both getters must return non-null strings because equals is called on
        // them.
        if (null != user) {
            boolean isTeacher = user.getuRole().equals("1");
            boolean isFemale = user.getSex().equals("1");
            int resDefGrl = R.mipmap.icon_parent_default;
            if (isTeacher) {
                if (isFemale) {
                    //女老师
                    resDefGrl = R.mipmap.mine_pic_teacher_female;
                } else {
                    //男老师
                    resDefGrl = R.mipmap.mine_pic_teacher_male;
                }
            }
            // The same default is used as placeholder and error image, so a slow or broken avatar
            // URL still shows a role-appropriate picture. dontAnimate drops Glide's transition, so
            // recycled avatars swap without a fade.
            Glide.with(context).load(user.getHeadAddress())
                    .placeholder(resDefGrl)
                    .error(resDefGrl)
                    .dontAnimate()
                    .into(myViewHolder.ivHead);
            myViewHolder.tvName.setText(user.getUserName());
        } else {
            // A missing publisher clears any avatar load and name left over from the row's
            // previous item.
            Glide.clear(myViewHolder.ivHead);
            myViewHolder.tvName.setText("");
        }

        //可见范围
        myViewHolder.tvSeeRange.setVisibility(View.GONE);
        // The label is hidden first so an empty range never shows stale text. Codes "0" to "3" map
        // to visible to everyone, all parents, all teachers, and only self.
        if (!TextUtils.isEmpty(classCircleInfo.getVisibleRange())) {
            String range = classCircleInfo.getVisibleRange();
            myViewHolder.tvSeeRange.setVisibility(View.VISIBLE);
            if ("0".equals(range)) {
                myViewHolder.tvSeeRange.setText("所有人可见");
            } else if ("1".equals(range)) {
                myViewHolder.tvSeeRange.setText("所有家长");
            } else if ("2".equals(range)) {
                myViewHolder.tvSeeRange.setText("所有教师");
            } else if ("3".equals(range)) {
                myViewHolder.tvSeeRange.setText("仅自己可见");
            }
        }


        //精选状态
        myViewHolder.ivCarefullyChosen.setVisibility(classCircleInfo.getRecommendStatus().equals("1") ? View.VISIBLE : View.GONE);
        //日期
        myViewHolder.tvDateTime.setText(DateUtils.getDifferentDate(classCircleInfo.getTime()));

        //主体文本
        myViewHolder.tvContent.setText(classCircleInfo.getClassCircleTitle());

        // Line count is only known after layout, so a one-time global layout listener checks it.
        // The listener removes itself on its first callback so later layouts do not re-run it.
        // Eight or more lines show the "查看详情" link, and fewer hide it.
        myViewHolder.tvContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ((MyViewHolder) holder).tvContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (((MyViewHolder) holder).tvContent.getLineCount() >= 8) {
                    myViewHolder.tvContentMore.setText("查看详情");
                    myViewHolder.tvContentMore.setVisibility(View.VISIBLE);
                } else {
                    myViewHolder.tvContentMore.setVisibility(View.GONE);
                }
            }
        });

        //浏览次数
        myViewHolder.tvSeeCount.setText("浏览" + classCircleInfo.getLookNum() + "次");
        //图片
        setPhotosOrForward(holder, classCircleInfo, position);
        //点赞收藏评论转发
        setPraiseCollectionBar(myViewHolder, classCircleInfo, position);
        //评论等数据
        setCommentData(myViewHolder, classCircleInfo, position);

        // Every click listener here captures the bind-time position. Within this class, data
        // changes go through notifyDataSetChanged, which rebinds all rows and refreshes these
        // captured values.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemClickListener) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });

        // Taps on the ad block go to a separate callback, so the host can tell them apart from a
        // whole-row tap.
        myViewHolder.llAdvertisement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemClickListener) {
                    onItemClickListener.onAdvertiseClick(v, position);
                }
            }
        });

        //点击动态转发布局
        if (TYPE_2 == getItemViewType(position)) {
            ((Type2ViewHolder) holder).llForward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onItemClickListener) {
                        onItemClickListener.onMomentForwardItemClick(v, position);
                    }
                }
            });
        }

    }

    @Override
    public int getItemViewType(int position) {
        // classCircleType must be non-null. "0" selects the normal layout, and every other value,
        // including empty, selects the forwarded layout.
        if (dataList.get(position).getClassCircleType().equals("0")) {
            //普通动态
            return TYPE_1;
        } else {
            //转发动态
            return TYPE_2;
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * These view type ids drive layout inflation, holder casts, and the media or forward binding
     * branch.
     */
    static final int TYPE_1 = 1;
    static final int TYPE_2 = 2;

    /**
     * Adds the photo and video grid used only by normal posts.
     */
    class Type1ViewHolder extends MyViewHolder {
        private RecyclerView rvPhotos;

        public Type1ViewHolder(View itemView) {
            super(itemView);
            rvPhotos = itemView.findViewById(R.id.rv_photos);
        }
    }

    /**
     * Adds the forwarded-content preview: its clickable container, a play overlay for video
     * sources, the thumbnail, and the title line.
     */
    class Type2ViewHolder extends MyViewHolder {
        private LinearLayout llForward;
        private ImageView ivPlay;
        private ImageView ivForward;
        private TextView tvForward;

        public Type2ViewHolder(View itemView) {
            super(itemView);
            llForward = itemView.findViewById(R.id.ll_forward);
            ivPlay = itemView.findViewById(R.id.iv_play);
            ivForward = itemView.findViewById(R.id.iv_forward);
            tvForward = itemView.findViewById(R.id.tv_forward);
        }
    }

    /**
     * Looks up every shared view once when the holder is created. onBindViewHolder uses these
     * views without null checks, vPraisePerson aside, so both row layouts must define these ids.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ClassThemeView vClassTheme;
        private RoundedImageView ivHead;
        private TextView tvName;
        private ImageView ivCarefullyChosen;
        private TextView tvDateTime;
        private TextView tvContent;
        private TextView tvContentMore;
        private TextView tvSeeCount;
        private TextView tvSeeRange;
        private PraiseCollectView mPraiseView;
        private LinearLayout llPraisePerson;
        private AutoNextLineLinearLayout vPraisePerson;
        private RecyclerViewImplementsContextMenu rvComment;
        private LinearLayout llSeeMore;
        private TextView tvSeeMore;

        private View llAdvertisement;
        /**
         * The three ad variants share one container. onBindViewHolder shows exactly one of them
         * for display types "1", "2" and "3".
         */
        private View llAdvertisement1, rlAdvertisement2, llAdvertisement3;
        private TextView tvAdTitle, tvAdContent;
        private TextView tvAdTitle1, tvAdContent1;
        private ImageView ivAdvertisement1, ivAdvertisement2, ivAdvertisement3, ivAdvertisement4, ivAdvertisement5;

        public MyViewHolder(View itemView) {
            super(itemView);
            vClassTheme = itemView.findViewById(R.id.v_class_theme);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvName = itemView.findViewById(R.id.tv_name);
            ivCarefullyChosen = itemView.findViewById(R.id.iv_carefully_chosen);
            tvDateTime = itemView.findViewById(R.id.tv_date_time);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvContentMore = itemView.findViewById(R.id.tv_content_more);
            tvSeeCount = itemView.findViewById(R.id.tv_see_count);
            tvSeeRange = itemView.findViewById(R.id.tv_class_moment_visible_range);
            mPraiseView = itemView.findViewById(R.id.rcv_praise_collect);
            llPraisePerson = itemView.findViewById(R.id.ll_praise_person);
            vPraisePerson = itemView.findViewById(R.id.praise_person_view);
            rvComment = itemView.findViewById(R.id.rv_comment);
            llSeeMore = itemView.findViewById(R.id.ll_see_more);
            tvSeeMore = itemView.findViewById(R.id.tv_see_more);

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
    }

    /**
     * Fills the part of a row that differs by view type: the media grid for TYPE_1, or the forward
     * preview for TYPE_2.
     */
    private void setPhotosOrForward(RecyclerView.ViewHolder holder, ClassCircleInfo classCircleInfo, int position) {
        switch (getItemViewType(position)) {
            case TYPE_1:
                Type1ViewHolder typeViewHolder1 = (Type1ViewHolder) holder;
                // A fresh photo adapter is built on every bind. getPhotoVideoData rebuilds its
                // list on every call, including the repeated calls in the span count below.
                ClassMomentPhotoAdapter adapter = new ClassMomentPhotoAdapter(context, getPhotoVideoData(classCircleInfo), R.layout.adapter_photo_video_item);

                // One, two or four media items use two columns and every other count uses three.
                // For example, 4 photos form a 2x2 block, while 5 photos lay out as 3 then 2.
                typeViewHolder1.rvPhotos.setLayoutManager(new GridLayoutManager(context, getPhotoVideoData(classCircleInfo).size() == 1
                        || getPhotoVideoData(classCircleInfo).size() == 2
                        || getPhotoVideoData(classCircleInfo).size() == 4 ? 2 : 3));
                typeViewHolder1.rvPhotos.setAdapter(adapter);
                break;
            case TYPE_2:
                // Both values start empty, so a forward whose source object is missing ends with a
                // hidden thumbnail and a blank title.
                String if_pic = "";
                String if_title = "";
                Type2ViewHolder typeViewHolder2 = (Type2ViewHolder) holder;
                TranspondInfo transpondInfo = classCircleInfo.getTranspond();
                if (transpondInfo != null) {
                    typeViewHolder2.llForward.setVisibility(View.VISIBLE);
                    String type = transpondInfo.getNewsType();
                    // The play overlay is hidden by default and shown only when a video thumbnail
                    // is chosen below.
                    typeViewHolder2.ivPlay.setVisibility(View.GONE);
                    // newsType is parsed as an int, so a null or non-numeric value throws
                    // NumberFormatException. 0 and 1 read news, 2 a class circle post, 10 an
                    // activity, 20 a habit, 9 an advertisement, and any other number a growth
                    // record.
                    switch (Integer.parseInt(type)) {
                        case 0:
                        case 1:
                            if (transpondInfo.getNews() != null) {
                                HomeListInfo homeListInfo = transpondInfo.getNews();
                                if (homeListInfo.getNewsImgList() != null && homeListInfo.getNewsImgList().size() > 0) {
                                    if_pic = homeListInfo.getNewsImgList().get(0);
                                }
                                if_title = homeListInfo.getNewsTitle();
                            }
                            break;
                        case 2:
                            if (transpondInfo.getClassCircle() != null) {
                                ClassCircleInfo classCircle = transpondInfo.getClassCircle();
                                if (classCircle.getClassCircleImgList() != null && classCircle.getClassCircleImgList().size() > 0) {
                                    if_pic = classCircle.getClassCircleImgList().get(0);
                                    typeViewHolder2.ivPlay.setVisibility(View.GONE);
                                }
                                // The video check runs after the image check, so when a post has
                                // both, the video thumbnail and play icon win.
                                if (classCircle.getVideo() != null) {
                                    if_pic = classCircle.getVideo().getVideoThumbnailImageUrl();
                                    typeViewHolder2.ivPlay.setVisibility(View.VISIBLE);
                                }
                                if_title = classCircle.getClassCircleTitle();
                            }
                            break;
                        case 10:
                            if (transpondInfo.getActivity() != null) {
                                ActivityInfo activityInfo = transpondInfo.getActivity();
                                if (activityInfo.getCoverUrl() != null) {
                                    if_pic = activityInfo.getCoverUrl();
                                }
                                if_title = activityInfo.getTitle();
                            }
                            break;
                        case 20:
                            if (transpondInfo.getHabit() != null) {
                                ClassCircleInfo habit = transpondInfo.getHabit();
                                if (habit.getClassCircleImgList() != null && habit.getClassCircleImgList().size() > 0) {
                                    if_pic = habit.getClassCircleImgList().get(0);
                                    typeViewHolder2.ivPlay.setVisibility(View.GONE);
                                }
                                if (habit.getVideo() != null) {
                                    if_pic = habit.getVideo().getVideoThumbnailImageUrl();
                                    typeViewHolder2.ivPlay.setVisibility(View.VISIBLE);
                                }
                                // A habit with an empty title falls back to the
                                // transpond_habit_error string instead of a blank line.
                                if_title = TextUtils.isEmpty(habit.getClassCircleTitle()) ? context.getString(R.string.transpond_habit_error) : habit.getClassCircleTitle();
                            }
                            break;
                        case 9:
                            if (transpondInfo.getAdvertising() != null) {
                                Advertisement advertisement = transpondInfo.getAdvertising();
                                if (advertisement.getPicUrlList() != null && advertisement.getPicUrlList().size() > 0) {
                                    if_pic = advertisement.getPicUrlList().get(0);
                                }
                                if_title = advertisement.getTitle();
                            }
                            break;
                        default:
                            if (transpondInfo.getGrouthRecord() != null) {
                                GrouthRecordInfo grouthRecord = transpondInfo.getGrouthRecord();
                                if (grouthRecord.getGrouthImgList() != null && grouthRecord.getGrouthImgList().size() > 0) {
                                    if_pic = grouthRecord.getGrouthImgList().get(0);
                                    typeViewHolder2.ivPlay.setVisibility(View.GONE);
                                }
                                if (grouthRecord.getVideo() != null) {
                                    if_pic = grouthRecord.getVideo().getVideoThumbnailImageUrl();
                                    typeViewHolder2.ivPlay.setVisibility(View.VISIBLE);
                                }
                                if_title = grouthRecord.getGrouthName();
                            }
                            break;
                    }
                    // The thumbnail is shown only when a picture URL was found. image_default
                    // covers loading and failed loads.
                    if (TextUtils.isEmpty(if_pic)) {
                        typeViewHolder2.ivForward.setVisibility(View.GONE);
                    } else {
                        typeViewHolder2.ivForward.setVisibility(View.VISIBLE);
                        Glide.with(context).load(if_pic)
                                .placeholder(R.mipmap.image_default)
                                .error(R.mipmap.image_default)
                                .into(typeViewHolder2.ivForward);
                    }

                    typeViewHolder2.tvForward.setText(if_title);
                    // This runs last so it overrides whatever the branches above set: a deleted
                    // original hides the thumbnail and replaces the title with transpond_error.
                    if (transpondInfo.isOriginIsDeleted()) {
                        typeViewHolder2.ivForward.setVisibility(View.GONE);
                        typeViewHolder2.tvForward.setText(context.getString(R.string.transpond_error));
                    }
                } else {
                    // A forwarded row without transpond data hides the whole preview, clearing any
                    // recycled content.
                    typeViewHolder2.llForward.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Pairs the thumbnail and source image lists by index, marking each pair as media type "0".
     * The original URL is set only where the source list is long enough. Images are added only
     * when both lists are non-null. A video is appended last as type "1". For example, 3
     * thumbnails, 2 sources and a video give 4 entries, and the third lacks an original URL.
     */
    private List<ClassPhotoVideo> getPhotoVideoData(ClassCircleInfo classCircleInfo) {
        List<ClassPhotoVideo> list = new ArrayList<>();
        if (classCircleInfo.getClassCircleImgList() != null && classCircleInfo.getClassCircleSrouceImgList() != null) {
            for (int i = 0; i < classCircleInfo.getClassCircleImgList().size(); i++) {
                ClassPhotoVideo classPhotoVideo = new ClassPhotoVideo();
                classPhotoVideo.setImageUrl(classCircleInfo.getClassCircleImgList().get(i));
                if (classCircleInfo.getClassCircleSrouceImgList().size() > i) {
                    classPhotoVideo.setImgOriginalUrl(classCircleInfo.getClassCircleSrouceImgList().get(i));
                }
                classPhotoVideo.setMediaType("0");
                list.add(classPhotoVideo);
            }
        }
        if (classCircleInfo.getVideo() != null) {
            ClassPhotoVideo classPhotoVideo = new ClassPhotoVideo();
            classPhotoVideo.setVideo(classCircleInfo.getVideo());
            classPhotoVideo.setMediaType("1");
            list.add(classPhotoVideo);
        }
        return list;
    }

    /**
     * 设置操作条数据
     */
    private void setPraiseCollectionBar(MyViewHolder holder, final ClassCircleInfo multipleInfo, final int growthPosition) {
        //收藏
        holder.mPraiseView.setCollectStatus(multipleInfo.getCollectionStatus().equals("1"));
        //点赞
        if (multipleInfo.getFavourUserList() != null) {
            // The praise count is the size of the liker list, not a separate counter, so it always
            // matches the names drawn by setPraiseData. A null list shows "0". getCollectionStatus
            // above must be non-null since equals is called on it.
            holder.mPraiseView.setPraiseNum(String.valueOf(multipleInfo.getFavourUserList().size()));
        } else {
            holder.mPraiseView.setPraiseNum("0");
        }
        //点赞状态
        if ("1".equals(multipleInfo.getFavourStatus())) {
            // Only favourStatus "1" marks the row as praised by the current user. Null or any
            // other value shows it unpraised.
            holder.mPraiseView.setPraiseStatus(true);
        } else {
            holder.mPraiseView.setPraiseStatus(false);
        }

        // Liker names are rebuilt from the same list that produced the count above.
        setPraiseData(holder, multipleInfo);

        // Replaces the bar's listener on each bind. mItemType 1 maps to collect, 2 to transparent
        // (forward), 3 to comment and 4 to praise, each reported with the row's bind position.
        // Other item types do nothing.
        holder.mPraiseView.setmItemClickListener(new PraiseCollectView.OnItemClickListener() {
            @Override
            public void onItemClick(ActionItem actionItem, int position) {
                switch (actionItem.mItemType) {
                    case 1:
                        if (null != circleCallBack) {
                            circleCallBack.collect(growthPosition);
                        }
                        break;
                    case 2:
                        if (null != circleCallBack) {
                            circleCallBack.transparent(growthPosition);
                        }
                        break;
                    case 3:
                        if (null != circleCallBack) {
                            circleCallBack.comment(growthPosition);
                        }
                        break;
                    case 4:
                        if (null != circleCallBack) {
                            circleCallBack.praise(growthPosition);
                        }
                        break;
                }
            }
        });
    }

    /**
     * The callback may be set or replaced at any time. Rows read the field when tapped, not when
     * bound.
     */
    public void setCircleCallBack(CircleCallBack circleCallBack) {
        this.circleCallBack = circleCallBack;
    }

    /**
     * 设置点赞人列表
     */
    protected void setPraiseData(MyViewHolder holder, final ClassCircleInfo multipleInfo) {
        // Recycled holders still carry the previous item's name views, so they are removed before
        // new ones are added.
        if (holder.vPraisePerson != null) {
            holder.vPraisePerson.removeAllViews();
        }

        final List<UserInfo> praisePersonList = multipleInfo.getFavourUserList();
        // Each liker becomes a TextView tagged with its index, and every name but the last gets a
        // "、" separator. For example, likers A, B and C render as "A、", "B、" and "C". A liker with
        // an empty name still gets an empty, clickable view.
        if (praisePersonList != null && praisePersonList.size() > 0) {
            holder.llPraisePerson.setVisibility(View.VISIBLE);
            for (int i = 0; i < praisePersonList.size(); i++) {
                TextView view = new TextView(context);
                view.setTag(i);
                view.setTextSize(12f);
                view.setTextColor(context.getResources().getColor(R.color.praise_comment_text_color));
                if (i == praisePersonList.size() - 1) {
                    if (!TextUtils.isEmpty(praisePersonList.get(i).getUserName())) {
                        view.setText(praisePersonList.get(i).getUserName());
                    }
                } else {
                    if (!TextUtils.isEmpty(praisePersonList.get(i).getUserName())) {
                        view.setText(praisePersonList.get(i).getUserName() + "、");
                    }
                }

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null == view) {
                            return;
                        }
                        // The tag set at creation indexes the captured liker list. uRole is parsed
                        // with Integer.parseInt, so it must be a numeric string to open the user
                        // card.
                        int position = (int) view.getTag();
                        ActivityHelper.startUserCardActivity(praisePersonList.get(position).getUserID(), Integer.parseInt(praisePersonList.get(position).getuRole()));
                    }
                });
                holder.vPraisePerson.addView(view);
            }

        } else {
            holder.llPraisePerson.setVisibility(View.GONE);
        }
    }

    /**
     * 设置评论数据
     */
    protected void setCommentData(MyViewHolder holder, final ClassCircleInfo classCircleInfo, final int position) {
        // A new LinearLayoutManager is attached on every bind along with a new comment adapter.
        holder.rvComment.setLayoutManager(new LinearLayoutManager(context));
        List<CommentInfo> commentInfoList = classCircleInfo.getCommentList();
        final List<CommentInfo> commentList = new ArrayList<>();
        // The publisher id stays empty when the post has no publisher. It is handed to the comment
        // adapter as-is.
        String publishUserId = "";
        if (classCircleInfo.getPublishUser() != null) {
            publishUserId = classCircleInfo.getPublishUser().getUserID();
        }
        //评论内容
        if (commentInfoList != null && commentInfoList.size() > 0) {
            holder.rvComment.setVisibility(View.VISIBLE);
            // Three or fewer comments are shown in full with no toggle. Longer lists keep the
            // first three and show the see-more row. For example, 5 comments show 3 plus the
            // toggle.
            if (commentInfoList.size() <= 3) {
                holder.llSeeMore.setVisibility(View.GONE);
                commentList.clear();
                commentList.addAll(commentInfoList);
            } else {
                holder.llSeeMore.setVisibility(View.VISIBLE);
                commentList.clear();
                //评论默认展示的最大数量
                int maxDefCommentNub = 3;
                for (int i = 0; i < maxDefCommentNub; i++) {
                    commentList.add(commentInfoList.get(i));
                }
            }
            final CirclesBaseCommentAdapter adapter;
            // The expand flag picks the full list with the see_less label, or the three-item copy
            // with the see_more label. With three or fewer comments both lists hold the same items
            // and the toggle row stays hidden.
            if (classCircleInfo.isSeeMore()) {
                adapter = new CirclesBaseCommentAdapter(context, commentInfoList, position, true, publishUserId, "");
                holder.rvComment.setAdapter(adapter);
                holder.tvSeeMore.setText(context.getResources().getString(R.string.see_less));
            } else {
                adapter = new CirclesBaseCommentAdapter(context, commentList, position, true, publishUserId, "");
                holder.rvComment.setAdapter(adapter);
                holder.tvSeeMore.setText(context.getResources().getString(R.string.see_more));
            }
            // A comment tap reports the row position together with the comment's index inside the
            // comment adapter.
            adapter.setItemCliclkListener(new CirclesBaseCommentAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, View v, int clickPosition) {
                    if (null != onItemClickListener) {
                        onItemClickListener.onCommentItemClick(view, v, position, clickPosition);
                    }
                }
            });
            holder.tvSeeMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag lives on the data item, so the expanded state survives recycling.
                    // The full refresh then rebinds this row with the other list.
                    classCircleInfo.setSeeMore(!classCircleInfo.isSeeMore());
                    notifyDataSetChanged();
                }
            });
        } else {
            // Rows with no comments hide both the list and the toggle, resetting recycled rows.
            holder.rvComment.setVisibility(View.GONE);
            holder.llSeeMore.setVisibility(View.GONE);
        }
    }

    /**
     * Callbacks for taps the adapter does not handle itself: the whole row, the ad block, the
     * forward preview, and individual comments.
     */
    public interface OnItemClickListener {

        /**
         * Item的点击事件
         */
        void onItemClick(View v, int position);

        /**
         * 广告点击事件
         */
        void onAdvertiseClick(View v, int position);

        /**
         * 转发布局点击事件
         */
        void onMomentForwardItemClick(View v, int position);

        /**
         * 评论点击事件
         */
        void onCommentItemClick(View v, View view, int position, int clickPosition);
    }

    /**
     * Rows read this field when tapped, so a listener set after binding still receives later taps.
     * null silences every callback in the interface.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
