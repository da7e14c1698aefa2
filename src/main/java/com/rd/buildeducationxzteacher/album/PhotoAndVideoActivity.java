/*
 * Lets the user pick photos, videos or both from the device media store in a four-column grid and
 * hands the choice back to the caller. onCreate first checks storage permission; only once it is
 * held does view setup run, which reads the intent extras to choose a mode and starts a background
 * thread that fills allMediaItems from MediaStore queries before the adapter is refreshed on the
 * UI thread. Taps on a tile toggle the item's select flag and its membership in selectedMediaItems
 * under mode-specific limits. The preview button opens the selected image URLs, and the OK button
 * posts an EventBus event and returns the selection as the activity result.
 */
package com.rd.buildeducationxzteacher.album;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.android.baseline.AppDroid;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.PhotoEven;
import com.rd.buildeducationxzteacher.api.even.VideoEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.constants.Constants.Type;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.MediaBase;
import com.rd.buildeducationxzteacher.ui.main.adapter.PhotoAndVideoAdapter;
import com.rd.buildeducationxzteacher.ui.view.PicturePreviewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PhotoAndVideoActivity extends AppBasicActivity implements View.OnClickListener, OnItemClickListener {
    @ViewInject(R.id.mRecyclerView)
    XRecyclerView rvPhotoOrVideo;
    @ViewInject(R.id.tv_empty_msg)
    TextView tvEmptyMsg;
    @ViewInject(R.id.check_count)
    TextView tvCheckCount;
    @ViewInject(R.id.ok)
    TextView tvOk;

    private PhotoAndVideoAdapter photoAndVideoAdapter;
    /**
     * Default of 9 holds only until initPhotoAndVideoActivityData reads the "maxCount" extra,
     * which falls back to Constants.MAX_PHOTO_COUNT rather than to 9.
     */
    private int maxCount = 9;//最大选择数，传值过来
    /**
     * Every item loaded from MediaStore, in query order; the adapter is built with this list and
     * positions from onItemClick index into it.
     */
    private List<MediaBase> allMediaItems = new ArrayList<>();
    /**
     * Replaced by the "imageList" intent extra when present, or by a fresh list when not; in
     * video-only mode it is emptied before loading.
     */
    private List<MediaBase> selectedMediaItems = new ArrayList<>();//选择过的数据
    /**
     * Only whether these two extras are null matters: the four null/non-null combinations pick
     * combined, photo-only, video-only or no loading at all.
     */
    private Type photoTypeEnum = null;
    private Type videoTypeEnum = null;

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to
     * recognise this storage request.
     */
    private final int GET_PERMISSION_REQUEST = 100;
    /**
     * Set to true whenever storage access is confirmed, either already held, granted in the
     * callback, or implied below Android 6.0.
     */
    private boolean granted = false;

    @Override
    protected int getLayoutId() {
        return R.layout.video_photo_merge_activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // View and data setup is not done here but from the permission flow, so nothing is queried
        // before storage access is known.
        initPermissions();
    }

    /**
     * Reached only from getPermissions or from a granted permission callback; the recycler view
     * must exist before the data load starts, since the load callbacks call the adapter.
     */
    private void initPhotoAndVideoActivityView() {
        setTitleBar(true, "所有照片和视频", false);
        mImmersionBar.statusBarColor(R.color.blue_text_color).statusBarDarkFont(false).init();
        setHeadBackgroundColor(R.color.blue_text_color);
        setTitleTextColor(R.color.white);
        setLeftBackDrawable(R.drawable.back_white_bg);
        initRecyclerView();
        initPhotoAndVideoActivityData();
    }

    private void initPhotoAndVideoActivityData() {
        // getIntExtra yields Constants.MAX_PHOTO_COUNT when no int extra is stored under
        // "maxCount"; the next check may then override it from the serializable form of the same
        // key.
        maxCount = getIntent().getIntExtra("maxCount", Constants.MAX_PHOTO_COUNT);
        if (getIntent().getSerializableExtra("maxCount") != null && (getIntent().getSerializableExtra("maxCount") != "")) {
            maxCount = (int) getIntent().getSerializableExtra("maxCount");
        }
        photoTypeEnum = (Type) getIntent().getSerializableExtra("photo");
        videoTypeEnum = (Type) getIntent().getSerializableExtra("video");
        // Items chosen earlier by the caller, letting a reopened picker start with them selected.
        selectedMediaItems = (List<MediaBase>) getIntent().getSerializableExtra("imageList");

        if (selectedMediaItems == null) {
            selectedMediaItems = new ArrayList<MediaBase>();
        }


        // Combined mode when both extras are given; otherwise one media kind is loaded. With
        // neither extra no query runs and the grid stays empty, though the button listeners below
        // are still attached.
        if (photoTypeEnum != null && videoTypeEnum != null) {
            setTitleText("所有照片和视频");
            getAllPhotoAndVideos();
        } else if (photoTypeEnum != null) {
            setTitleText("所有照片");
            getAllPhotos();
        } else if (videoTypeEnum != null) {
            // Video-only mode discards any passed-in selection, so it always starts from an empty
            // selection.
            selectedMediaItems.clear();
            setTitleText("所有视频");
            getAllVideos();
        }

        tvCheckCount.setOnClickListener(this);
        tvOk.setOnClickListener(this);

    }

    private void initPermissions() {
        getPermissions();
    }

    /**
     * Runs both queries one after the other on a single worker thread, so allMediaItems ends up
     * holding all photos newest first followed by all videos newest first, not interleaved by
     * date.
     */
    private void getAllPhotoAndVideos() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits 100 ms on the worker thread before the first query.
                    Thread.sleep(100);
                    //查询图片
                    boolean photosLoaded = getPhotos();
                    //查询视频
                    boolean videosLoaded = getVideos();
                    // Each successful query posts its own UI refresh; only the photo refresh also
                    // passes the current selection to the adapter.
                    if (photosLoaded) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                photoAndVideoAdapter.updateDataList(allMediaItems);
                                photoAndVideoAdapter.setSelectedDataList(selectedMediaItems);
                            }
                        });
                    }
                    if (videosLoaded) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                photoAndVideoAdapter.updateDataList(allMediaItems);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Same pattern as the combined loader but runs only the image query; a failed query leaves the
     * adapter untouched.
     */
    private void getAllPhotos() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                    //查询图片
                    if (getPhotos()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                photoAndVideoAdapter.updateDataList(allMediaItems);
                                photoAndVideoAdapter.setSelectedDataList(selectedMediaItems);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Video-only loader; it posts no selection to the adapter because the selection was cleared
     * before this call.
     */
    private void getAllVideos() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                    //查询视频
                    if (getVideos()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                photoAndVideoAdapter.updateDataList(allMediaItems);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void initRecyclerView() {
        // Pull-to-refresh is turned off, so reloading happens only through the loaders above.
        rvPhotoOrVideo.setPullRefreshEnabled(false);
        // 创建Adapter，并指定数据集
        if (photoAndVideoAdapter == null) {
            photoAndVideoAdapter = new PhotoAndVideoAdapter(this, allMediaItems, R.layout.item_photo_video_layout);
            rvPhotoOrVideo.setLayoutManager(new GridLayoutManager(this, 4));
            photoAndVideoAdapter.setOnItemClickListener(this);
            rvPhotoOrVideo.setAdapter(photoAndVideoAdapter);
        } else {
            photoAndVideoAdapter.updateDataList(allMediaItems);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_count://预览
                // Preview always opens at index 0 of the selected URLs built by getImageList.
                PicturePreviewActivity.actionStart(PhotoAndVideoActivity.this, getImageList(), 0);
                break;
            case R.id.ok://完成
                // If any selected item is a video the selection is treated as a video pick; in
                // combined mode the tap rules keep videos and photos from being mixed.
                boolean isVideo = false;
                for (int i = 0; i < selectedMediaItems.size(); i++) {
                    if (selectedMediaItems.get(i).getType().equals(Type.VIDEO)) {
                        isVideo = true;
                    }
                }
                if (isVideo == true) {
                    // Only the first selected item is sent in the video event, while the photo
                    // event carries the whole list.
                    EventBus.getDefault().post(new VideoEven(selectedMediaItems.get(0)));
                } else {
                    EventBus.getDefault().post(new PhotoEven(selectedMediaItems));
                }
                Intent intent = new Intent();
                // Besides the EventBus post, the same list goes back to the caller under
                // "selectPhoto" with RESULT_OK.
                intent.putExtra("selectPhoto", (Serializable) selectedMediaItems);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Maps the selection to image URLs in selection order; an empty selection gives an empty list.
     */
    private List<String> getImageList() {
        List<String> data = new ArrayList<>();
        for (int i = 0; i < selectedMediaItems.size(); i++) {
            data.add(selectedMediaItems.get(i).getImageUrl());
        }
        return data;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only taps on the tile view with id iv_default change the selection; other view ids fall
        // through to default and do nothing.
        switch (view.getId()) {
            case R.id.iv_default:
                // Combined mode: the loop refuses a tile of a different type than anything already
                // selected, and refuses an unselected video when something is already selected, so
                // at most one video can be chosen. With an empty selection the loop does not run.
                if (photoTypeEnum != null && videoTypeEnum != null) {
                    for (int i = 0; i < selectedMediaItems.size(); i++) {
                        if (!selectedMediaItems.get(i).getType().equals(allMediaItems.get(position).getType())) {
                            showToast("不能同时选择图片和视频");
                            return;
                        } else if (!allMediaItems.get(position).isSelect() && (allMediaItems.get(position).getType().equals(Type.VIDEO))) {
                            showToast("最多只能选择一个视频");
                            return;
                        }
                    }
                    // Duration is in milliseconds and divided to seconds: 500,000 ms gives 500.0
                    // and passes, 500,001 ms gives 500.001 and is refused. In combined mode this
                    // check, like the size check, runs for whatever type was tapped, and before
                    // the deselect branch.
                    if (allMediaItems.get(position).getDuration() * 1.0 / 1000.0 > 500.0) {
                        showToast("不能上传大于500S的视频");
                        return;
                    }
                    // 3000L * 1048576 is 3,145,728,000 bytes; the long literal keeps the product
                    // from overflowing int arithmetic.
                    if (allMediaItems.get(position).getSize() > 3000L * 1048576) {
                        showToast("不能上传大于3000M的视频");
                        return;
                    }
                    if (allMediaItems.get(position).isSelect()) {
                        selectedMediaItems.remove(allMediaItems.get(position));
                        allMediaItems.get(position).setSelect(!allMediaItems.get(position).isSelect());
                        photoAndVideoAdapter.notifyDataSetChanged();
                    } else if (selectedMediaItems.size() >= maxCount) {
                        showToast("最多选取" + maxCount + "张照片");
                    } else {
                        selectedMediaItems.add(allMediaItems.get(position));
                        allMediaItems.get(position).setSelect(!allMediaItems.get(position).isSelect());
                        photoAndVideoAdapter.notifyDataSetChanged();
                    }
                } else if (photoTypeEnum != null && videoTypeEnum == null) {
                    // Photo-only mode: deselection finds the selected entry by comparing image
                    // URLs and removes it by index; if no URL matches, only the tile's flag is
                    // flipped.
                    if (allMediaItems.get(position).isSelect()) {
                        MediaBase mediaBase = allMediaItems.get(position);
                        int position1 = 0;
                        boolean isSelect = false;
                        for (int i = 0; i < selectedMediaItems.size(); i++) {
                            MediaBase mediaBase1 = selectedMediaItems.get(i);
                            if (mediaBase.getImageUrl().equals(mediaBase1.getImageUrl())) {
                                isSelect = true;
                                position1 = i;
                                break;
                            }
                        }
                        if (isSelect) {
                            selectedMediaItems.remove(position1);
                        }
                        allMediaItems.get(position).setSelect(!allMediaItems.get(position).isSelect());
                        photoAndVideoAdapter.notifyDataSetChanged();
                    } else if (selectedMediaItems.size() >= maxCount) {
                        showToast("最多选取" + maxCount + "张照片");
                    } else {
                        selectedMediaItems.add(allMediaItems.get(position));
                        allMediaItems.get(position).setSelect(!allMediaItems.get(position).isSelect());
                        photoAndVideoAdapter.notifyDataSetChanged();
                    }
                } else if (photoTypeEnum == null && videoTypeEnum != null) {
                    if (allMediaItems.get(position).isSelect()) {
                        selectedMediaItems.remove(allMediaItems.get(position));
                        allMediaItems.get(position).setSelect(!allMediaItems.get(position).isSelect());
                        photoAndVideoAdapter.notifyDataSetChanged();
                    } else {
                        if (allMediaItems.get(position).getDuration() * 1.0 / 1000.0 > 500.0) {
                            showToast("不能上传大于500S的视频");
                            return;
                        }
                        if (allMediaItems.get(position).getSize() > 3000L * 1048576) {
                            showToast("不能上传大于3000M的视频");
                            return;
                        }

                        selectedMediaItems.add(allMediaItems.get(position));
                        allMediaItems.get(position).setSelect(!allMediaItems.get(position).isSelect());
                        photoAndVideoAdapter.notifyDataSetChanged();
                    }
                }

                // Refreshes the bottom bar after any tap on a tile: the preview label shows the
                // count, e.g. "预览(3)" for three items, and both buttons turn blue only while
                // something is selected.
                tvOk.setEnabled(selectedMediaItems.size() > 0);
                tvCheckCount.setText(selectedMediaItems.size() > 0 ? "预览(" + selectedMediaItems.size() + ")" : "预览");
                tvCheckCount.setTextColor(ContextCompat.getColor(this, selectedMediaItems.size() > 0 ? R.color.blue_text_color : R.color.main_hint_color));
                tvOk.setEnabled(selectedMediaItems.size() > 0);
                tvOk.setTextColor(ContextCompat.getColor(this, selectedMediaItems.size() > 0 ? R.color.blue_text_color : R.color.main_hint_color));
                break;
            default:
        }
    }

    /**
     * Reads every image row, newest first by DATE_ADDED, and appends it to allMediaItems as a
     * PHOTO item. Returns false when the cursor is null or any exception occurs, and true
     * otherwise, including when there are no images.
     */
    private boolean getPhotos() {
        try {
            Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver mContentResolver = AppDroid.getContext().getContentResolver();
            Cursor mCursor = mContentResolver.query(mImageUri, new String[]{
                            MediaStore.Images.Media.DATA,
                            MediaStore.Images.Media.DISPLAY_NAME,
                            MediaStore.Images.Media.SIZE,
                            MediaStore.Images.ImageColumns.DATE_ADDED},
                    null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
            if (mCursor == null) {
                return false;
            }
            if (mCursor.getCount() != 0) {
                while (mCursor.moveToNext()) {
                    // 获取图片的路径
                    String path = mCursor.getString(mCursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));
                    String name = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                    // Size is read as text; a missing value becomes "0" before parsing, so such
                    // rows get size 0.
                    String size = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                    String addtime = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));
                    if (size == null) {
                        size = "0";
                    }
                    MediaBase mediaBase = new MediaBase();
                    mediaBase.setImageUrl(path);
                    mediaBase.setName(name);
                    mediaBase.setSize(Long.parseLong(size));
                    // The creation time is stored as the raw DATE_ADDED text from the cursor.
                    mediaBase.setCreatedTime(addtime);
                    mediaBase.setType(Type.PHOTO);
                    allMediaItems.add(mediaBase);

                }
                Log.e("ALLPhotos", new Gson().toJson(allMediaItems));
            }
            // The cursor is closed only on the normal path; on an exception the method returns
            // false without reaching this line.
            if (mCursor != null)
                mCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;

    }

    /**
     * Mirrors getPhotos for videos, additionally reading DURATION in milliseconds, which the tap
     * handlers compare against the 500-second limit.
     */
    private boolean getVideos() {
        try {
            ContentResolver mContentResolver = AppDroid.getContext().getContentResolver();
            //读取所有视频文件
            Uri mVideoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            // Rows are ordered by DATE_ADDED descending, so the newest videos come first within
            // the video block.
            Cursor mCursor = mContentResolver.query(mVideoUri, new String[]{
                            MediaStore.Video.Media.DATA,
                            MediaStore.Video.Media.DURATION,
                            MediaStore.Video.Media.DISPLAY_NAME,
                            MediaStore.Video.VideoColumns.DATE_ADDED,
                            MediaStore.Video.Media.SIZE,},
                    null, null, MediaStore.Video.VideoColumns.DATE_ADDED + " desc");
            if (mCursor == null) {
                return false;
            }
            if (mCursor.getCount() != 0) {
                while (mCursor.moveToNext()) {
                    // 获取视频的路径
                    String path = mCursor.getString(mCursor
                            .getColumnIndex(MediaStore.Video.Media.DATA));
                    //视频名称
                    String name = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                    String date = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.VideoColumns.DATE_ADDED));
                    String size = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                    long duration = mCursor
                            .getLong(mCursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                    // As with images, a null size is treated as 0 so the tap size limit never
                    // refuses that video.
                    if (size == null) {
                        size = "0";
                    }
                    MediaBase mediaBase = new MediaBase();
                    mediaBase.setImageUrl(path);
                    mediaBase.setName(name);
                    mediaBase.setSize(Long.parseLong(size));
                    mediaBase.setCreatedTime(date);
                    mediaBase.setDuration(duration);
                    mediaBase.setType(Type.VIDEO);
                    // Appends to the same list as getPhotos, so in combined mode the videos follow
                    // the photos already added.
                    allMediaItems.add(mediaBase);
                }
                Log.e("ALLVideos", new Gson().toJson(allMediaItems));
            }
            if (mCursor != null)
                mCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * 获取权限
     */
    private void getPermissions() {
        // On Android 6.0 and later storage access is checked at runtime; below that the manifest
        // declaration is enough, so view setup runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {//证明是没有权限的这个时候我们要动态给app赋予读写手机上sd卡的权限，But~~这里是需要验证的不能直接赋予
                //请求文件读写权限，int这个参数就是我们说用来识别是那个请求的
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, GET_PERMISSION_REQUEST);
                // When a request is made, setup waits for onRequestPermissionsResult to call
                // initPhotoAndVideoActivityView.
                this.granted = false;
            } else {//证明app已经有了我们要的权限那么我们就可以直接读取手机上的东西了
                this.granted = true;
                //获取视频等数据
                initPhotoAndVideoActivityView();
            }
        } else {
            this.granted = true;
            initPhotoAndVideoActivityView();
        }
    }

    /**
     * 处理回调结果
     *
     * @param requestCode  请求码，注意跟前面方法匹配
     * @param grantResults 请求的结果
     * @TargetApi 版本兼容问题
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code 100 case is handled; other codes just reach the superclass.
        switch (requestCode) {
            case GET_PERMISSION_REQUEST:
                // An empty result array, as when the request is interrupted, leaves the activity
                // without loading any data.
                if (grantResults.length >= 1) {
                    // Only the first result is checked because exactly one permission was
                    // requested.
                    int cameraResult = grantResults[0];//存储权限
                    boolean cameraGranted = cameraResult == PackageManager.PERMISSION_GRANTED;//如过允许了我们就是true，否则就是false
                    if (!cameraGranted) {
                        Toast.makeText(this, "请到设置中-开启应用的存储权限", Toast.LENGTH_LONG).show();
                        // Refusal closes the picker after the toast asking the user to enable
                        // storage access in settings, so no partial screen is shown.
                        finish();
                    } else {
                        this.granted = true;
                        // A grant performs the setup that getPermissions deferred, then calls
                        // onResume.
                        initPhotoAndVideoActivityView();
                        onResume();
                    }
                }
        }
    }

    /**
     * Left empty; view setup runs from the permission flow through initPhotoAndVideoActivityView.
     */
    @Override
    protected void initView() {

    }

    /**
     * Left empty; data loading starts from initPhotoAndVideoActivityData once storage permission
     * is held.
     */
    @Override
    protected void initData() {

    }


}
