/*
 * Binds growth-record entries into a list. Each row shows a title, the current child's name with
 * the record age, a colored "sender recorded at time" line, and either a cover image or an inline
 * video player. getItemViewType picks layout 0 or 1 from the item's media type, and
 * onBindViewHolder recomputes it to pick the matching media branch. Taps on a row and on its
 * delete area both reach one OnItemClickListener with the row position. Inline video plays muted
 * through the shared GSYVideoManager, and sound comes on only in fullscreen.
 */
package com.rd.buildeducationxzteacher.ui.growthrecord.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.model.GrouthRecordInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.model.VideoInfo;
import com.rd.buildeducationxzteacher.ui.view.listener.SampleListener;
import com.rd.buildeducationxzteacher.util.DownLoadVideoUtil;
import com.rd.buildeducationxzteacher.util.MaterialDialogUtil;
import com.rd.buildeducationxzteacher.util.StringUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.Iterator;
import java.util.List;

public class SpecialMomentAdapter extends CommonAdapter<GrouthRecordInfo> {
    /**
     * Holds the list handed to the constructor. setList and deleteItem change this list in place
     * instead of replacing the reference, and getItemViewType reads positions from it.
     */
    private List<GrouthRecordInfo> mList ;
    /**
     * One listener serves both the row tap and the delete tap; while it is null, both taps do
     * nothing.
     */
    private OnItemClickListener itemCliclkListener;
    Context mContext;
    public SpecialMomentAdapter(Context cxt, List<GrouthRecordInfo> mData, List<Integer> layoutIds) {
        super(cxt, mData, layoutIds);
        mList=mData;
        mContext=cxt;
    }

    /**
     * Replaces the contents of the shared list that the base adapter, deleteItem and getItemViewType read.
     */
    public void setList(List<GrouthRecordInfo> list) {
        // The identity check matters: if the caller passes this same list, clearing it first would
        // empty the source before addAll, leaving no items. setList does not notify, so callers
        // must refresh the adapter themselves.
        if (list != this.mList) {
            this.mList.clear();
            this.mList.addAll(list);
        }
    }

    public void setItemCliclkListener(OnItemClickListener listener) {
        this.itemCliclkListener = listener;
    }

    public void deleteItem(GrouthRecordInfo item) {
        if (item != null) {
            // The iterator's remove avoids a ConcurrentModificationException during the scan.
            // Every entry with a matching grouthID is dropped, so duplicates all go at once.
            for (Iterator<GrouthRecordInfo> it = mList.iterator(); it.hasNext(); ) {
                GrouthRecordInfo grouthRecordInfo = it.next();
                if (grouthRecordInfo.getGrouthID().equals(item.getGrouthID())) {
                    it.remove();
                }
            }
        }
        // Runs even when item is null, so a null delete still redraws the list.
        notifyDataSetChanged();
    }
    /**
     * 按媒体类型返回条目布局类型：0为图片，其他为视频
     */
    @Override
    public int getItemViewType(int position) {
        GrouthRecordInfo item = mList.get(position);
        String newsType = item.getNewsType();
        // A null media type also yields 1, because "0".equals(null) is false, so such items get
        // the video layout.
        if ("0".equals(item.getMediaType())) {
            return 0;
        } else {
            return 1;
        }
    }
    @Override
    public void onBindViewHolder(ViewHolder holder,final int position) {
        super.onBindViewHolder(holder, position);
        // Recomputed from the same position so the media branch below matches the layout the row
        // was inflated with.
        int itemViewType = getItemViewType(position);
        String senderName = "";
        GrouthRecordInfo bean = getItem(position);
        // Declared outside the try so the image branch can read it. If the try fails before the
        // list is fetched, it stays null and the image branch loads an empty URL.
        List<String> imgList=null;
        // A failure here is logged and leaves the row's text partly bound. The media section
        // after the catch still runs.
        try {
            String title = bean.getGrouthName();
            UserInfo userInfo = bean.getPublishUser();
            // With no relationship, the label is the plain user name. With role "1", it is the
            // name followed by the relationship. With any other role, it is the relationship
            // alone. With no publish user, the label is empty.
            if (userInfo == null) {
                senderName = "";
            } else if (TextUtils.isEmpty(userInfo.getChildRelationship())) {
                senderName = userInfo.getUserName();
            } else {
                if (userInfo.getuRole().equals("1")) {
                    if (!TextUtils.isEmpty(userInfo.getChildRelationship()))
                        senderName = userInfo.getUserName() + userInfo.getChildRelationship();
                } else {
                    senderName = userInfo.getChildRelationship();
                }

            }

            String childName = "";
            if (MyDroid.getsInstance().getCurrentChildInfo() != null) {
                ChildInfo childInfo = MyDroid.getsInstance().getCurrentChildInfo();
                // The nickname wins over the real name when present. The child comes from the
                // app-wide current child, not from the item, so every row shows the same name.
                childName = !TextUtils.isEmpty(childInfo.getChildNickName()) ? StringUtils.toString(childInfo.getChildNickName()) : StringUtils.toString(childInfo.getChildName());
            }
            // The age is appended with no separator, e.g. a name "Amy" and a record age "2y" give
            // "Amy2y". A null age adds nothing.
            childName = childName + (bean.getRecordAge() == null ? "" : bean.getRecordAge());
            String releaseTime = bean.getGrouthTime();
            imgList=bean.getGrouthImgList();
            // The divider above the row is shown only for the first row.
            if (position == 0) {
                holder.setVisible(R.id.view_line,View.VISIBLE);
            } else {
                holder.setVisible(R.id.view_line,View.GONE);
            }
            holder.setText(R.id.tv_title, title);
            holder.setText(R.id.tv_age, childName == null ? "" : childName);
            // The label is sender, an en-quad space, the fixed "recorded at" text, another
            // en-quad, then the time. Because the sender starts the string, it occupies the first
            // senderName.length() characters.
            String content = senderName + "\u2000记录于\u2000" + releaseTime;
            SpannableString spannableString = new SpannableString(content);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#42a1fd"));
            // Colors exactly the sender prefix, e.g. "Ann" colors characters 0 to 3. An empty
            // sender gives a zero-length span, so no text is colored.
            spannableString.setSpan(span, 0, senderName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.setText(R.id.tv_record, spannableString);
            holder.setOnClickListener(R.id.rl_special_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemCliclkListener != null) {
                        // position is captured at bind time, so it is only current until the list
                        // changes and the rows are rebound.
                        itemCliclkListener.onItemClick(v, position);
                    }
                }
            });

            holder.setOnClickListener(R.id.ll_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemCliclkListener != null) {
                        // The delete tap reports the same callback as the row tap; the listener
                        // must tell them apart by the clicked view v.
                        itemCliclkListener.onItemClick(v, position);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (itemViewType) {
            case 0: {
                try {
                        if (imgList != null && imgList.size() > 0) {
                            // Only the first image is shown as the cover.
                            GlideUtil.load(imgList.get(0),holder.getView(R.id.iv_icon));
                        } else {
                            GlideUtil.load("", holder.getView(R.id.iv_icon));
                        }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 1: {
                try {
                    VideoInfo videoInfo = bean.getVideo();
                    final StandardGSYVideoPlayer gsyVideoPlayer=holder.getView(R.id.video_item_player);
                    GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();

                    // A fresh thumbnail view is built on each bind, so a recycled row never keeps
                    // the previous item's thumbnail.
                    ImageView imageView = new ImageView(mContext);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    if (videoInfo != null) {
                        String video_imageUrl = videoInfo.getVideoThumbnailImageUrl();
                        if( !TextUtils.isEmpty(video_imageUrl)) {
                            GlideUtil.loadNormalVideo(video_imageUrl, imageView);
                        }else{
                            imageView.setImageResource(R.mipmap.default_pic);
                        }
                        if (imageView.getParent() != null) {
                            ((ViewGroup) imageView.getParent()).removeView(imageView);
                        }
                        // The play tag and row position are given to the player so the library can
                        // link playback to this list row. Controls hide after 1000 ms, and the
                        // video is cached while it plays.
                        gsyVideoOption.setIsTouchWiget(false)
                                .setThumbImageView(imageView)
                                .setUrl(videoInfo.getVideoUrl())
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
                                        //非全屏时静音播放
                                        if(!gsyVideoPlayer.isIfCurrentIsFullscreen()){
                                            GSYVideoManager.instance().setNeedMute(true);
                                        }
                                    }

                                    @Override
                                    public void onQuitFullscreen(String url, Object... objects) {
                                        super.onQuitFullscreen(url, objects);
                                        // Leaving fullscreen restores muted playback in the list.
                                        GSYVideoManager.instance().setNeedMute(true);
                                    }
                                    @Override
                                    public void onEnterFullscreen(String url, Object... objects) {
                                        super.onEnterFullscreen(url, objects);
                                        // Sound is switched on only while the player is
                                        // fullscreen.
                                        GSYVideoManager.instance().setNeedMute(false);
                                    }
                                    @Override
                                    public void onAutoComplete(String url, Object... objects) {
                                        super.onAutoComplete(url, objects);
                                        //播放结束后释放视频并刷新列表
                                        GSYVideoManager.releaseAllVideos();
                                        notifyDataSetChanged();
                                    }
                                }).build(gsyVideoPlayer);
                        // A long press on the thumbnail asks to save the video, then starts a
                        // download. It returns true to consume the press only when there is a URL;
                        // otherwise the press passes on.
                        imageView.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                String url = videoInfo.getVideoUrl();
                                if (!TextUtils.isEmpty(url)) {
                                    MaterialDialogUtil.getConfirmDialog(mContext, "是否保存视频？", dialog -> {
                                        DownLoadVideoUtil.getInstance().startDownLoad(mContext, videoInfo.getVideoUrl());
                                    });
                                    return true;
                                }
                                return false;
                            }
                        });
                        // The inline player hides its title and back button, and its fullscreen
                        // button is routed to resolveFullBtn.
                        gsyVideoPlayer.getTitleTextView().setVisibility(View.GONE);
                        gsyVideoPlayer.getBackButton().setVisibility(View.GONE);
                        gsyVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resolveFullBtn(gsyVideoPlayer);
                            }
                        });

                    } else {
                        imageView.setImageResource(R.mipmap.default_pic);
                        // With no video info, the player is still rebuilt, with a default
                        // thumbnail and an empty URL, so it does not keep settings from the view's
                        // previous row.
                        gsyVideoOption.setThumbImageView(imageView).setUrl("").build(gsyVideoPlayer);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
    private void resolveFullBtn(final StandardGSYVideoPlayer videoPlayer) {
        // Opens this row's player in a fullscreen window using the adapter's context.
        videoPlayer.startWindowFullscreen(mContext, false, true);
    }
}
