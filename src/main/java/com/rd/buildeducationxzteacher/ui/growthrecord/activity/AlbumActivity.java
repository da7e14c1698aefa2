/*
 * Shows the growth-record album of the app's current child. Every onResume starts a load through
 * GrowthRecordLogic.grouthImageList, and pull-to-refresh or a DeleteAlbumEven repeats it as a
 * refresh. onResponse refills the history list shown by AlbumAdapter and stores the recent,
 * all-photo and all-video lists, then puts the first item of each into the header thumbnails.
 * Header taps open AlbumChildActivity or AllPhotoActivity with those stored lists, and a
 * history-item tap opens AlbumChildActivity with the entries filtered by mYear. Upload goes
 * through PhotoAndVideoActivity, and the chosen media are forwarded to AddWordActivity.
 */
package com.rd.buildeducationxzteacher.ui.growthrecord.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.util.GlideUtil;
import com.android.baseline.util.XRecyclerViewUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.album.PhotoAndVideoActivity;
import com.rd.buildeducationxzteacher.api.even.DeleteAlbumEven;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.growthrecord.GrowthRecordLogic;
import com.rd.buildeducationxzteacher.model.AlbumChildInfo;
import com.rd.buildeducationxzteacher.model.AlbumInfo;
import com.rd.buildeducationxzteacher.model.AllAlbumInfo;
import com.rd.buildeducationxzteacher.model.AllVideoInfo;
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.model.MediaBase;
import com.rd.buildeducationxzteacher.model.MediaInfo;
import com.rd.buildeducationxzteacher.model.PhotoInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.model.VideoInfo;
import com.rd.buildeducationxzteacher.ui.growthrecord.adapter.AlbumAdapter;
import com.rd.buildeducationxzteacher.util.MediaBaseByUriUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhihu.matisse.Matisse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//成长档案相册
public class AlbumActivity extends BasicActivity implements View.OnClickListener, OnItemClickListener {

    private ImageView mIvRecent;
    private ImageView mIvRecentVideo;
    private ImageView mIvAllPhoto;
    private ImageView mIvAllVideo;
    /**
     * Passed as the "month" extra when a history item is opened; set only through setMonth.
     */
    private String mMonth;
    /**
     * Read by selectYearDatas to pick one history entry; when empty, every entry is passed on.
     */
    private String mYear;
    private XRecyclerView mRecyclerView;
    private AlbumAdapter mAlbumAdapter;
    /**
     * Instance handed to AlbumAdapter in initRecyclerView; onResponse clears and refills this same
     * list, then notifies the adapter.
     */
    private List<AlbumChildInfo> mChildHistoryList = new ArrayList<>();
    private GrowthRecordLogic growthRecordLogic;
    private ChildInfo mCurrentChildInfo;
    private UserInfo mUserInfo;
    private SmartRefreshLayout smartRefreshLayout;
    private List<AlbumChildInfo> mRecentUploadList;  //最近照片集合
    private List<AllAlbumInfo> mAllPhotoList; //所有照片集合
    private List<AllVideoInfo> mAllVideoList;   //所有视频集合
    /**
     * Inflated in initView and attached as the recycler's header in initRecyclerView, so onCreate
     * must run initView first.
     */
    private View mHeadView;

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        if (msg.what == R.id.grouthImageList) {
            hideProgress();
            // The pull-to-refresh indicator is stopped whether the reply succeeded or not.
            smartRefreshLayout.finishRefresh();
            if (checkResponse(msg)) {
                InfoResult infoResult = (InfoResult) msg.obj;
                AlbumInfo albumInfo = (AlbumInfo) infoResult.getData();
                List<AlbumChildInfo> albumChildInfos = albumInfo.getChildHistoryPhotoList();
                // Cleared before adding, so each load (every resume, every refresh) replaces the
                // history instead of appending to it.
                mChildHistoryList.clear();
                mChildHistoryList.addAll(albumChildInfos);  //历史记录
                mAlbumAdapter.notifyDataSetChanged();
                mRecentUploadList = albumInfo.getRecentlyImageList();  //最近相册集合
                mAllPhotoList = albumInfo.getAllPhotoList();           //所有照片集合
                mAllVideoList = albumInfo.getAllVideoList();            //所有视频集合
                // Each header thumbnail is rebuilt from the lists just stored.
                setRecentUploadFirstPic(mRecentUploadList, mIvRecent);
                //加载第一张图片
                setAllPhotoFirstPic();
                setAllVideoFirstPic();
            }
        }
    }

    //加载第一张图片
    private void setAllVideoFirstPic() {
        // Reset to the default image first, so an old thumbnail does not remain when the new list
        // is empty.
        mIvAllVideo.setImageResource(R.mipmap.image_default);
        if (mAllVideoList != null && mAllVideoList.size() > 0) {
            AllVideoInfo allVideoInfo = mAllVideoList.get(0);
            if (allVideoInfo != null) {
                VideoInfo videoInfo = allVideoInfo.getVideoInfo();
                // Only the first video's thumbnail URL is shown.
                GlideUtil.loadNormalVideo(videoInfo.getVideoThumbnailImageUrl(), mIvAllVideo);
            }
        }
    }

    //加载第一张图片
    private void setAllPhotoFirstPic() {
        // Same reset as for videos, so an empty photo list shows the default image.
        mIvAllPhoto.setImageResource(R.mipmap.image_default);
        if (mAllPhotoList != null && mAllPhotoList.size() > 0) {
            AllAlbumInfo allAlbumInfo = mAllPhotoList.get(0);
            String path = allAlbumInfo.getImageUrl();
            // An empty URL keeps the default image.
            if (!TextUtils.isEmpty(path)) {
                GlideUtil.load(path, mIvAllPhoto);
            }
        }
    }

    public void setMonth(String month) {
        this.mMonth = month;
    }

    public void setmYear(String mYear) {
        this.mYear = mYear;
    }

    //加载最近上传第一张图片
    private void setRecentUploadFirstPic(List<AlbumChildInfo> albumInfoList, ImageView mIv) {
        // Walks first album entry, then its first PhotoInfo, then that item's first MediaInfo; a
        // null or empty list at any level leaves the default image and the play icon as it was.
        mIv.setImageResource(R.mipmap.image_default);
        if (albumInfoList != null && albumInfoList.size() > 0) {
            AlbumChildInfo albumChildInfo = albumInfoList.get(0);
            List<PhotoInfo> photoInfoList = albumChildInfo.getPhotoListData();
            if (photoInfoList != null && photoInfoList.size() > 0) {
                PhotoInfo photoInfo = photoInfoList.get(0);
                List<MediaInfo> mdeiaInfoList = photoInfo.getMediaList();
                if (mdeiaInfoList != null && mdeiaInfoList.size() > 0) {
                    MediaInfo mediaInfo = mdeiaInfoList.get(0);
                    // Any type other than "0" is treated as a video: the play overlay becomes
                    // visible and the video's thumbnail URL is loaded.
                    if (mediaInfo.getMediaType().equals("0")) {//图片
                        mIvRecentVideo.setVisibility(View.GONE);
                        GlideUtil.load(mediaInfo.getImageUrl(), mIv);
                    } else {
                        mIvRecentVideo.setVisibility(View.VISIBLE);
                        GlideUtil.load(mediaInfo.getVideo().getVideoThumbnailImageUrl(), mIv);
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_layout);
        initView();
        initRecyclerView();
        initRefreshView();
    }

    private void initView() {
        // Inflated with no parent because the recycler adds it later as a header.
        mHeadView = LayoutInflater.from(this).inflate(R.layout.include_album_head_layout, null, false);
        setTitleBar(true, getResources().getString(R.string.album_message), true);
        setRightEditText("\u4e0a\u4f20");
        rightEditBtn.setOnClickListener(this);
        mIvRecentVideo = (ImageView) mHeadView.findViewById(R.id.iv_recent_play);
        mIvRecent = (ImageView) mHeadView.findViewById(R.id.iv_recent_upload);
        mIvAllPhoto = (ImageView) mHeadView.findViewById(R.id.iv_all_photo);
        mIvAllVideo = (ImageView) mHeadView.findViewById(R.id.iv_video);
        mHeadView.findViewById(R.id.rl_recent_upload).setOnClickListener(this);
        mHeadView.findViewById(R.id.rl_all_photo).setOnClickListener(this);
        mHeadView.findViewById(R.id.rl_all_video).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading on every resume makes the screen show fresh content after returning from the
        // upload, child-album or all-photo screens.
        initData();
    }

    private void initData() {
        mUserInfo = MyDroid.getsInstance().getUserInfo();
        mCurrentChildInfo = MyDroid.getsInstance().getCurrentChildInfo();
        growthRecordLogic = new GrowthRecordLogic(this, this);
        registLogic(growthRecordLogic);
        // The first load passes isRefresh false; pull-to-refresh and delete events pass true.
        showProgress(getString(R.string.loading_text), true);
        getDataFromServer(mUserInfo, mCurrentChildInfo.getChildID(), false);
    }

    private void initRecyclerView() {
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        mRecyclerView = (XRecyclerView) findViewById(R.id.rv_album);
        // XRecyclerView's own pull and load-more are turned off; SmartRefreshLayout handles
        // refreshing.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);
        XRecyclerViewUtil.setRecyclerViewWithLinear(mRecyclerView);
        // The header is added before the adapter is set.
        mRecyclerView.addHeaderView(mHeadView);
        mAlbumAdapter = new AlbumAdapter(this, mChildHistoryList, R.layout.album_item);
        mAlbumAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAlbumAdapter);
    }

    private void initRefreshView() {
        // Only pull-down refresh is enabled; there is no paging.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                onRefreshData();
            }
        });
    }

    public void onRefreshData() {
        getDataFromServer(mUserInfo, mCurrentChildInfo.getChildID(), true);
    }

    private void getDataFromServer(UserInfo mUserInfo, String ChildID, boolean isRefresh) {
        // The reply arrives in onResponse under R.id.grouthImageList.
        growthRecordLogic.grouthImageList(mUserInfo, ChildID, isRefresh);
    }

     //获取所有图片
    private ArrayList<AllVideoInfo> getAllPhoto() {
        // Wraps each photo in an AllVideoInfo so AllPhotoActivity gets the same element type for
        // photos and videos. For example, a photo with mediaId 12 and URL u becomes an item with
        // mediaId 12, type "0" and videoInfo's thumbnail URL set to u. Returns an empty list,
        // never null, when there are no photos.
        ArrayList<AllVideoInfo> pathList = new ArrayList<>();
        if (mAllPhotoList != null && mAllPhotoList.size() > 0) {
            for (AllAlbumInfo allAlbumInfo : mAllPhotoList) {
                String path = allAlbumInfo.getImageUrl();
                AllVideoInfo allVideoInfo = new AllVideoInfo();
                allVideoInfo.setMediaId(allAlbumInfo.getMediaId());
                VideoInfo videoInfo = new VideoInfo();
                videoInfo.setVideoThumbnailImageUrl(path);
                allVideoInfo.setMediaType("0");///0是图片
                allVideoInfo.setVideoInfo(videoInfo);
                pathList.add(allVideoInfo);
            }
        }
        return pathList;
    }

    //获取所有视频
    private ArrayList<AllVideoInfo> getAllVideo() {
        // Builds a new list that holds the same video objects stored in mAllVideoList; an absent
        // or empty list gives an empty result.
        ArrayList<AllVideoInfo> pathList = new ArrayList<>();
        if (mAllVideoList != null && mAllVideoList.size() > 0) {
            for (AllVideoInfo allVideoInfo : mAllVideoList) {
                String videoId = allVideoInfo.getMediaId();
                allVideoInfo.setMediaId(videoId);
                pathList.add(allVideoInfo);
            }
        }
        return pathList;

    }

    @Override
    public void onClick(View v) {
        // A null view is ignored.
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.title_right_edit_btn://上传
                selectImage();
                break;
            case R.id.rl_recent_upload://最近图片
                // Recent uploads open with a title and an empty month.
                goAlbumChildActivity(getString(R.string.recent_upload), mRecentUploadList, "");
                break;

            case R.id.rl_all_photo://所有图片
                Intent photo = new Intent(this, AllPhotoActivity.class);
                // The hasVideo flag tells AllPhotoActivity which kind of list the "list" extra
                // holds.
                photo.putExtra("hasVideo", false);
                photo.putExtra("list", getAllPhoto());
                startActivity(photo);
                break;
            case R.id.rl_all_video://所有视频
                Intent video = new Intent(this, AllPhotoActivity.class);
                video.putExtra("hasVideo", true);
                video.putExtra("list", getAllVideo());
                startActivity(video);
                break;
        }
    }

    //调用相册
    public void selectImage() {
        hideSoftKeyBoard();
        // PHOTO and VIDEO types are passed under separate keys; the chosen items return in
        // onActivityResult under REQUEST_CODE_FOR_ALBUM.
        Intent intent = new Intent(this, PhotoAndVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo", Constants.Type.PHOTO);
        bundle.putSerializable("video", Constants.Type.VIDEO);
        intent.putExtras(bundle);
        startActivityForResult(intent, Constants.REQUEST_CODE_FOR_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && Constants.REQUEST_CODE_FOR_ALBUM == requestCode && data != null) {//自定义相册返回
            // Unchecked cast of the "selectPhoto" extra to a list of MediaBase.
            List<MediaBase> list = (List<MediaBase>) data.getSerializableExtra("selectPhoto");
            resultBackPictures(list);
        }
    }

    /**
     * 获取系统相机和相册返回的照片处理
     *
     */
    private void selectSystemPhotoResult(Intent data) {
        //相机返回
        if (data == null) {
            return;
        }
        List<Uri> uris = Matisse.obtainResult(data);
        if (uris != null && uris.size() > 0) {
            Uri uri = uris.get(0);
            if (data != null && uri != null) {
                List<MediaBase> mediaBases = new ArrayList<>();
                MediaBase mediaBase = MediaBaseByUriUtil.getMeiaBaseByUri(this, uri);
                if (mediaBase != null) {
                    //判断照片和视频的大小
                    if (mediaBase.getType() != null && mediaBase.getType().equals(Constants.Type.PHOTO)) {
                        mediaBases.add(mediaBase);
                        resultBackPictures(mediaBases);
                    } else {//视频
                        if (mediaBase.getSize() > 0 && mUserInfo != null && mUserInfo.getMaxAttachSize() > 0
                                && mediaBase.getSize() > mUserInfo.getMaxAttachSize() * 1024 * 1024) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showToast(String.format(getString(R.string.media_size_message), mUserInfo.getMaxAttachSize() + ""));
                                }
                            }, 500);
                            return;
                        }
                        mediaBases.add(mediaBase);
                        resultBackPictures(mediaBases);
                    }
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showToast("\u4e0d\u652f\u6301\u6b64\u6587\u4ef6");
                        }
                    }, 500);
                }
            }
        }
    }

    private void resultBackPictures(List<MediaBase> list) {
        // A null or empty selection opens nothing.
        if (list != null && list.size() > 0) {
            Intent intent = new Intent(this, AddWordActivity.class);
            intent.putExtra("tag", 5);
            intent.putExtra("nocontent", true);
            intent.putExtra("pathList", (Serializable) list);
            // Only the first item decides the media type sent: 0 when its type is PHOTO, otherwise
            // 1. For example, a selection of [video, photo] sends 1.
            intent.putExtra("mediaType", Constants.Type.PHOTO == list.get(0).getType() ? 0 : 1);
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Both item views open the same filtered history, whatever position was tapped.
        switch (view.getId()) {
            case R.id.rl_album_item:
            case R.id.rl_album_child_item:
                selectYearDatas();
                break;
            default:
                break;
        }
    }

    private void selectYearDatas() {
        List<AlbumChildInfo> list = new ArrayList<>();

        // With mYear set, the loop stops at the first entry whose photoListYear equals it, so at
        // most one entry is passed. For example, with entries for years X and Y and mYear equal to
        // Y, the list holds only the Y entry; with no match it is empty and the child screen still
        // opens. With mYear empty, all entries are passed.
        if (mChildHistoryList != null && mChildHistoryList.size() > 0) {
            if (!TextUtils.isEmpty(mYear)) {
                for (int i = 0; i < mChildHistoryList.size(); i++) {
                    AlbumChildInfo info = mChildHistoryList.get(i);
                    if (!TextUtils.isEmpty(info.getPhotoListYear())) {
                        if (info.getPhotoListYear().equals(mYear)) {
                            list.add(info);
                            break;
                        }
                    }
                }
            } else {
                list.addAll(mChildHistoryList);
            }
        }
        // A history item opens with an empty title and the stored month.
        goAlbumChildActivity("", list, mMonth);
    }

    private void goAlbumChildActivity(String title, List<AlbumChildInfo> list, String month) {
        Intent intent = new Intent(this, AlbumChildActivity.class);
        // The list is cast to Serializable so it can travel as an extra.
        intent.putExtra("list", (Serializable) list);
        intent.putExtra("month", month);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * 更新相册
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(DeleteAlbumEven event) {
        // Only MSG_REFRESH events reload, and as a refresh; per the annotation, the handler runs
        // on the main thread.
        if (event != null && event.getMsgWhat() == DeleteAlbumEven.MSG_REFRESH) {
            getDataFromServer(mUserInfo, mCurrentChildInfo.getChildID(), true);
        }
    }

}
