/*
 * Shows a four-column grid of the device's photos and videos, lets the user pick some, and returns
 * the picks to the caller. Extras in the launching intent decide whether photos, videos or both
 * are listed, and cap how many items can be selected. A background task clears and refills
 * allMediaItems, the same list the adapter displays, from the media store and then from a
 * qinglanphotos folder on external storage. Each item's file name goes into qinglanMap so the
 * folder scan skips files already listed. The selection leaves through an activity result and
 * EventBus events; on exit the generated thumbnail folder and Glide's caches are wiped.
 */
package com.rd.buildeducationxzteacher.album;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.util.FileUtils;
import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.PhotoEven;
import com.rd.buildeducationxzteacher.api.even.VideoEven;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.model.MediaBase;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.main.activity.PhotoPreviewActivity;
import com.rd.buildeducationxzteacher.ui.main.adapter.VedioPhotoAdapter;
import com.rd.buildeducationxzteacher.util.MyUtil;

import io.rong.eventbus.EventBus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class VideoPhotoMergeActivity extends BasicActivity implements View.OnClickListener, VedioPhotoAdapter.OnSelectedListener {
     private XRecyclerView mRecyclerView;
    private TextView tv_empty_msg;
    private VedioPhotoAdapter mAdapter;
     /**
      * The adapter is built around this exact list object, so the background task fills it in
      * place and notifyDataSetChanged on the main thread is enough to show the new items.
      */
     private List<MediaBase> allMediaItems = new ArrayList<>();
    private Subscription subscribeScan;
    private int count;
    private TextView check_count;
    private TextView ok;
    /**
     * Holds the current selection. The cancel paths set it to null, which tells onDestroy to post
     * an empty PhotoEven.
     */
    private List<MediaBase> selectPhoto =new ArrayList<>();
    private UserInfo mUserInfo;
    /**
     * Both type fields come from intent extras. Each holds the type value when that kind of media
     * is wanted and null otherwise, and each item listed is tagged with one of them.
     */
    private Constants.Type videoTypeEnum=null;
    private Constants.Type photoTypeEnum=null;
    /**
     * Upper limit on how many items the adapter lets the user select. It is replaced by the
     * "maxcount" extra and keeps this default when that extra is absent.
     */
    private int maxCount = Constants.MAX_PHOTO_COUNT;
   /**
    * Maps file name to item for everything listed so far. A later file with the same name, even in
    * another folder, is treated as already present.
    */
   private HashMap<String,MediaBase> qinglanMap= new HashMap<String,MediaBase>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_photo_merge_activity);
    }

    @Override
    protected void  afterSetContentView(){
        super.afterSetContentView();
        setTitleBar(true,"所有照片",false);
        leftTv.setText("取消");
        leftTv.setTextColor(getResources().getColor(R.color.white));
        llLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the selection makes onDestroy post PhotoEven(null), so listeners learn
                // that the picker was cancelled.
                selectPhoto=null;
                finish();
            }
        });
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        videoTypeEnum = (Constants.Type) bundle.getSerializable("video");
        photoTypeEnum = (Constants.Type) bundle.getSerializable("photo");
        // With no "maxcount" extra the limit stays Constants.MAX_PHOTO_COUNT.
        maxCount = bundle.getInt("maxcount", Constants.MAX_PHOTO_COUNT);
        initView();
    }
    /**
     * Wires the views and the adapter, then starts the scan. The loading dialog shown here is
     * closed by one of the scan's callbacks.
     */
    protected void initView() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.mRecyclerView);
        tv_empty_msg = (TextView) findViewById(R.id.tv_empty_msg);
         check_count = (TextView) findViewById(R.id.check_count);
        ok = (TextView) findViewById(R.id.ok);
        check_count.setOnClickListener(this);
        ok.setOnClickListener(this);
        showProgress(getString(R.string.loading_text));
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
         mAdapter = new VedioPhotoAdapter(this, allMediaItems, R.layout.video_photo_item_layout);
        mAdapter.setOnSelectedListener(this);
        mAdapter.setMaxCount(maxCount);
        mRecyclerView.setAdapter(mAdapter);
        // mUserInfo is loaded only when videos are requested. getLocalMediaVideo reads its max
        // attach size to set the upper bound in its size filter.
        if (videoTypeEnum == Constants.Type.VIDEO) {
            mUserInfo = MyDroid.getsInstance().getUserInfo();
            if (mUserInfo == null) {
            } else {
                // The toast is delayed one second. Its message contains the user's maximum
                // attachment size, so it appears only when user info exists.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToastDefault(String.format(getString(R.string.media_size_message), mUserInfo.getMaxAttachSize() + ""));
                    }
                }, 1000);
            }
            // The list is refreshed here only if it already holds items. An empty result
            // leaves the empty message to the background task.
            if(mAdapter!=null&&mAdapter.getDataSource()!=null&&mAdapter.getDataSource().size()>0) {
                mAdapter.notifyDataSetChanged();
                tv_empty_msg.setVisibility(View.GONE);
            }

        }
        taskVideo();
    }
    private void taskVideo() {
        // Runs on an io thread and delivers on the main thread. The subscriber gets one list when
        // something was found, or an error when nothing was, and that error shows the empty
        // message.
        Observable.create(new Observable.OnSubscribe<List<MediaBase>>() {
            @Override
            public void call(Subscriber<? super List<MediaBase>> subscriber) {
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                // Both collections are cleared first so a rescan starts fresh. Photos are gathered
                // first, then media store videos, then the folder, so the folder scan can skip
                // every name already in the map.
                allMediaItems.clear();
                qinglanMap.clear();
                if (photoTypeEnum == Constants.Type.PHOTO) {
                    getAllPhoto();
                }
                if (videoTypeEnum == Constants.Type.VIDEO) {
                    getLocalMediaVideo();
                    // This folder scan runs on the same background thread and only when videos
                    // are requested. It adds mp4 files, and png and jpg files when photos are also
                    // requested, under the qinglanphotos folder that the media store did not
                    // already list.
                    refreshFileList(Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"qinglanphotos");
                }
                if (allMediaItems != null && allMediaItems.size() > 0) {
                    subscriber.onNext(allMediaItems);
                } else {
                    subscriber.onError(new IllegalStateException("no media"));
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<MediaBase>>() {
                    @Override
                    public void call(List<MediaBase> mediaBases) {
                        // Only the UI is refreshed here; the items are already in allMediaItems,
                        // which the adapter shares.
                        mAdapter.notifyDataSetChanged();
                        tv_empty_msg.setVisibility(View.GONE);
                        hideProgress();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        tv_empty_msg.setVisibility(View.VISIBLE);
                        tv_empty_msg.setText("当前手机没有图片或视频");
                        hideProgress();
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        hideProgress();
                    }
                });
    }
    /**
     * Queries external video entries, newest modification first. Each row becomes a MediaBase with
     * its path, duration, size, created time and a thumbnail path, and goes into both
     * allMediaItems and qinglanMap. A failure on one row is caught inside the loop, so the next
     * row is still read.
     */
    private void getLocalMediaVideo() {
        Cursor mediaCursor = null;
        Cursor thumbCursor;
        try {
            MediaBase media;
            ContentResolver cr = getContentResolver();
            String[] thumbColumns = new String[]{MediaStore.Video.Thumbnails.DATA,MediaStore.Video.Thumbnails.VIDEO_ID};
            String[] mediaColumns =  new String[]{MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE,
                    MediaStore.Video.Media.DATA, MediaStore.Video.Media.ARTIST,
                    MediaStore.Video.Media._ID, MediaStore.Video.Media.DATE_TAKEN,
                    MediaStore.Video.Media.DATE_MODIFIED};

                // Keeps one of three video MIME types at or above 10240 bytes. The upper bound,
                // exclusive, is 10485760 bytes (10 MB) when there is no user info or the max
                // attach size is not positive. Otherwise it is that size in MB times 1048576, e.g.
                // 20 gives 20971520.
                String condition = mUserInfo == null || mUserInfo.getMaxAttachSize() <= 0
                        ? String.format("%1$s IN (?, ?, ?) AND %2$s >= %3$d AND %2$s < %4$d", MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.SIZE, 10 * 1024, 10 * 1024 * 1024)
                        : String.format("%1$s IN (?, ?, ?) AND %2$s >= %3$d AND %2$s < %4$d", MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.SIZE, 10 * 1024, mUserInfo.getMaxAttachSize() * 1024 * 1024);

                mediaCursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaColumns, condition,
                        new String[]{"video/mp4", "video/ext-mp4", "video/3gpp"},
                        MediaStore.Video.Media.DATE_MODIFIED + " DESC");

            if (null != mediaCursor) {
                while (mediaCursor.moveToNext()) {
                    try {
                        media = new MediaBase();
                        media.setId(mediaCursor
                                .getInt(mediaCursor
                                        .getColumnIndex(MediaStore.Video.Media._ID)));
                        media.setImageUrl(mediaCursor
                                .getString(mediaCursor
                                        .getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                        media.setDuration(mediaCursor
                                .getInt(mediaCursor
                                        .getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                        // Name, size, artist and date taken are read in their own try blocks, so
                        // if a column is missing the item is still built without that value.
                        try {
                            media.setName(mediaCursor
                                    .getString(mediaCursor
                                              .getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));                        } catch (IllegalArgumentException e) {
                        }
                        try {
                            media.setSize(mediaCursor
                                    .getLong(mediaCursor
                                            .getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
                        } catch (IllegalArgumentException e) {
                        }
                        try {
                            media.setArtist(mediaCursor
                                    .getString(mediaCursor
                                            .getColumnIndexOrThrow(MediaStore.Video.Media.ARTIST)));
                        } catch (IllegalArgumentException e) {
                        }
                        media.setType(videoTypeEnum);
                        Long time = null;
                        try {
                            time = mediaCursor.getLong(mediaCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN));
                        } catch (IllegalArgumentException e) {
                        }
                        // A date taken of zero falls back to the current system time, formatted
                        // the same way.
                        media.setCreatedTime(time == null || time == 0 ? MyUtil.getSystemsTime("yyyy-MM-dd HH:mm:ss") : MyUtil.longToString(time, "yyyy-MM-dd HH:mm:ss"));
                        //对每一个Video查ThumbNails的table
                        thumbCursor = cr.query(
                                MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                                 thumbColumns,
                                MediaStore.Video.Thumbnails.VIDEO_ID + "=?",
                                new String[]{String.valueOf(media.getId())},
                                null);
                        //判断是否查到缩略图
                        try {
                            if (thumbCursor.moveToFirst()) {
                                media.setThumbUrl(thumbCursor.getString(thumbCursor
                                        .getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            thumbCursor.close();
                        }
                        // Whenever the file exists, a fresh MINI_KIND frame is saved as a JPEG and
                        // its path replaces any thumbnail found in the thumbnails table. That
                        // table's value is kept only when extraction fails.
                        if (media.getImageUrl() != null && new File(media.getImageUrl()).exists()) {
                            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(media.getImageUrl(), MediaStore.Video.Thumbnails.MINI_KIND);
                            if (bitmap != null) {
                                media.setThumbUrl(saveImage(FileUtils.createThumbnailPath(), bitmap).getAbsolutePath());
                            }
                        }
                        // When the store gives no positive duration, it is read from the file's
                        // own metadata. If the file can't be opened, continue skips the video, and
                        // the inner finally still releases the retriever. If the duration text
                        // can't be parsed, the outer catch logs it and the video is still added
                        // with its old duration.
                        if (media.getDuration() <= 0 && media.getImageUrl() != null) {
                            try {
                                MediaMetadataRetriever retr = new MediaMetadataRetriever();
                                try {
                                try {
                                    retr.setDataSource(media.getImageUrl());
                                } catch (Exception e) {
                                    // 无法读取的视频不加入列表
                                    continue;
                                }
                                media.setDuration(Long.parseLong(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));//时长
                                } finally {
                                    retr.release();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        allMediaItems.add(media);
                        qinglanMap.put(media.getName(),media);

                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mediaCursor != null) {
                mediaCursor.close();
            }
        }
    }
    /**
     * Walks the folder tree depth first. If the folder is missing or unreadable, listFiles returns
     * null and the scan ends. It runs on the scan thread and shares allMediaItems and qinglanMap
     * with the other loaders.
     */
    public void refreshFileList(String strPath) {
        try {
            File dir = new File(strPath);
            File[] files = dir.listFiles();
            if (files == null)
                return;
            // 递归扫描下面的文件夹
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory())// 判断是文件还是文件夹
                {
                    System.out.println("---"+files[i].getAbsolutePath());
                    refreshFileList(files[i].getAbsolutePath());// 获取文件绝对路径
                } else {
                    File file = files[i];
                    // Files whose names are already in qinglanMap were listed by the media store
                    // and are skipped here.
                    if(file!=null&&(TextUtils.isEmpty(file.getName())||!qinglanMap.containsKey(file.getName()))) {
                        String strFileName = file.getName();
                        // The extension is the text after the last dot, compared without case, so
                        // "clip.final.MP4" gives "MP4" and matches. A name without a dot gives -1
                        // here, so the whole name is compared.
                        int j = strFileName.lastIndexOf(".");
                        String strend = strFileName.substring(j + 1);
                        if (strend.equalsIgnoreCase("mp4")) {
                            MediaBase media;
                            media = new MediaBase();
                            media.setName(file.getName());
                            media.setSize(file.length());
                            media.setImageUrl(file.getPath());
                            media.setType(videoTypeEnum);
                            // Time is fixed at zero, so the created time of folder items is always
                            // the moment of the scan.
                            Long time = 0L;
                            media.setCreatedTime(time == null || time == 0 ? MyUtil.getSystemsTime("yyyy-MM-dd HH:mm:ss") : MyUtil.longToString(time, "yyyy-MM-dd HH:mm:ss"));
                            //获取视频的某一帧缩略图
                            if (media.getImageUrl() != null && new File(media.getImageUrl()).exists()) {
                                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(media.getImageUrl(), MediaStore.Video.Thumbnails.MINI_KIND);
                                if (bitmap != null) {
                                    media.setThumbUrl(saveImage(FileUtils.createThumbnailPath(), bitmap).getAbsolutePath());
                                }
                            }
                            if (media.getDuration() <= 0 && media.getImageUrl() != null) {
                                MediaMetadataRetriever retr = new MediaMetadataRetriever();
                                // An unreadable mp4, or one without duration metadata, is skipped
                                // and the scan goes on with the next file.
                                try {
                                    retr.setDataSource(media.getImageUrl());
                                    media.setDuration(Long.parseLong(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));//时长
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    continue;
                                } finally {
                                    retr.release();
                                }

                            }
                            // A second name check guards the add, so each name enters the list at
                            // most once.
                            if (!TextUtils.isEmpty(media.getName()) && !qinglanMap.containsKey(media.getName())) {
                                allMediaItems.add(media);
                                qinglanMap.put(media.getName(), media);
                            }
                        } else if (photoTypeEnum == Constants.Type.PHOTO && (strend.equalsIgnoreCase("png") || strend.equalsIgnoreCase("jpg"))) {
                            MediaBase media;
                            media = new MediaBase();
                            media.setName(file.getName());
                            media.setSize(file.length());
                            media.setImageUrl(file.getPath());
                            media.setType(photoTypeEnum);
                            Long time = 0L;
                            media.setCreatedTime(time == null || time == 0 ? MyUtil.getSystemsTime("yyyy-MM-dd HH:mm:ss") : MyUtil.longToString(time, "yyyy-MM-dd HH:mm:ss"));
                            if (!TextUtils.isEmpty(media.getName()) && !qinglanMap.containsKey(media.getName())) {
                                allMediaItems.add(media);
                                qinglanMap.put(media.getName(), media);
                            }
                        }
                    }
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into path, naming it after the current time in
     * milliseconds. mkdir creates only the last folder level. The bitmap is recycled afterwards,
     * so callers must not use it again. The File is returned even if writing threw, since errors
     * are only logged.
     */
    public File saveImage(File path, Bitmap bitmap) {
        String jpegName = System.currentTimeMillis() + ".jpg";
        if (!path.exists()) {
            path.mkdir();
        }
        File file = new File(path, jpegName);
        //将要保存图片的路径
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return file;
    }

    /**
     * Queries external images of four MIME types, newest added first. Each one whose file still
     * exists and whose width and height are both above 68 pixels becomes a photo item.
     */
    public void getAllPhoto() {
/**
 * 指定要查询的uri资源
 */
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
/**
 * 查询的栏目
 */
        String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.ORIENTATION,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT,
        };

/**
 * 查询条件
 */
        String selection = MediaStore.Images.Media.MIME_TYPE + "=?"
        + " or " + MediaStore.Images.Media.MIME_TYPE + "=?"
        + " or " + MediaStore.Images.Media.MIME_TYPE + "=?"
        + " or " + MediaStore.Images.Media.MIME_TYPE + "=?";

/**
 * 查询条件的参数
 */
        String[] selectionArgs = {"image/jpeg", "image/jpg", "image/png", "image/gif"};

/**
 * 根据外的内容查询光标对象
 */
        Cursor cursor = null;
try {
     // Any failure in the query or setup is ignored, and the finally block still closes the
     // cursor.
     cursor = Media.query(getContentResolver(), uri,
            projection, selection, selectionArgs, Media.DATE_ADDED + " DESC");

/**
 * 如果光标不为空
 */
        if (cursor != null) {
            // BUCKET_ID is read here, so each photo carries its album's id rather than its own.
            // Photos are keyed in qinglanMap by their file name.
            int indexBucketName = cursor.getColumnIndex(Media.BUCKET_DISPLAY_NAME);
            int indexId = cursor.getColumnIndex(Media.BUCKET_ID);
/**
 * 遍历光标
 */
            while (cursor.moveToNext()) {
                try {
                int bucketid = cursor.getInt(indexId);
                String bucketName = cursor.getString(indexBucketName);
                /**
                 * 获取该文件的路径
                 */
                int columPath = cursor.getColumnIndex(Media.DATA);
                int columID = cursor.getColumnIndex(Media._ID);
                int columWidth = cursor.getColumnIndex(Media.WIDTH);
                int columHeight = cursor.getColumnIndex(Media.HEIGHT);
                Long time = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
                // A date taken of zero, which is what a null column reads as, falls back to the
                // current system time.
                String createTime=time == null || time == 0 ? MyUtil.getSystemsTime("yyyy-MM-dd HH:mm:ss") : MyUtil.longToString(time, "yyyy-MM-dd HH:mm:ss");
                cursor.getInt(columID);
                String path = cursor.getString(columPath);
                int iWidth = cursor.getInt(columWidth);
                int iHeight = cursor.getInt(columHeight);
                cursor.getString(cursor.getColumnIndex(Media.DATE_TAKEN));
                boolean isExists = new File(path).exists();
                // Both sides must exceed 68 px: a 69 x 69 image is kept, a 68 x 500 one is
                // dropped.
                if (isExists && iWidth > 68 && iHeight > 68) {
                    MediaBase media=new MediaBase();
                    media.setImageUrl(path);
                    media.setId(bucketid);
                    media.setWidth(iWidth);
                    media.setName(new File(path).getName());
                    media.setHeight(iHeight);
                    media.setCreatedTime(createTime);
                    media.setType(photoTypeEnum);
                    allMediaItems.add(media);
                    qinglanMap.put(media.getName(),media);
                }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
} catch (Exception e) {
} finally{
    if (cursor != null) {
        cursor.close();
    }
}



    }
    /**
     * Deletes the generated thumbnail folder and clears Glide's disk and memory caches on an io
     * thread. The observable emits nothing, so the empty callbacks never do any work.
     */
    public void cleanUp() {
        Observable.create(new Observable.OnSubscribe<List<MediaBase>>() {
            @Override
            public void call(Subscriber<? super List<MediaBase>> subscriber) {
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                final File dir = FileUtils.createThumbnailPath();
                RecursionDeleteFile(dir);
                Glide.get(VideoPhotoMergeActivity.this).clearDiskCache();
                Glide.get(VideoPhotoMergeActivity.this).clearMemory();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<MediaBase>>() {
                    @Override
                    public void call(List<MediaBase> mediaBases) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                }, new Action0() {
                    @Override
                    public void call() {

                    }
                });
    }
    @Override
    public void onBackPressed() {
        selectPhoto=null;
        super.onBackPressed();
    }
    @Override
    protected void onDestroy() {
        // A null or empty selection means the user cancelled or picked nothing, so an event with
        // null is posted for listeners waiting on the picker.
        if(selectPhoto==null||selectPhoto.size()==0) {
            EventBus.getDefault().post(new PhotoEven(null));
        }
        super.onDestroy();
        // Cleanup is started after super.onDestroy. It runs in the background and does not hold up
        // finishing.
        cleanUp();
    }

    /**
     * Removes a file, or a folder with everything under it: children first, then the folder
     * itself. A path that doesn't exist is left alone.
     */
    public  void RecursionDeleteFile(File file){
        if(file.isFile()){
            file.delete();
            return ;
        }
        if(file.isDirectory()){
            File[] childFile = file.listFiles();
            if(childFile == null || childFile.length == 0){
                file.delete();
                return ;
            }
            for(File f : childFile){
                RecursionDeleteFile(f);
            }
            file.delete();
        }
    }
    /**
     * Copies the adapter's selected items into selectPhoto in place, which must not be null here.
     */
    public void photoSelect(){
        selectPhoto.clear();
        selectPhoto.addAll(mAdapter.getSelectedData());
    }
    @Override
    public void onClick(View v) {
        Intent intent =null;
        switch (v.getId()){
            // Confirms the selection. It is posted as a PhotoEven and also returned under
            // "selectPhoto" before the activity closes.
            case R.id.ok:
                photoSelect();
                EventBus.getDefault().post(new PhotoEven(selectPhoto));
                Intent it = new Intent();
                it.putExtra("selectPhoto",(Serializable)selectPhoto);
                setResult(RESULT_OK,it);
                finish();
                break;
            case R.id.check_count:
                photoSelect();
                // Opens the preview on the current selection with request code 100. A confirmed
                // preview is handled in onActivityResult.
                intent = new Intent(this, PhotoPreviewActivity.class);
                intent.putExtra("imgs", (Serializable) selectPhoto);
                intent.putExtra("postiton", 0);
                startActivityForResult(intent,100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled preview changes nothing, and the user stays in the picker.
        if(resultCode!= Activity.RESULT_OK){
            return;
        }
        switch (requestCode) {
            case 100:
                if (data != null) {
                    // The preview's "photos" result replaces the selection, which is then posted
                    // and returned the same way as the ok button.
                    selectPhoto = (List<MediaBase>) data.getSerializableExtra("photos");
                    EventBus.getDefault().post(new PhotoEven(selectPhoto));
                    Intent it = new Intent();
                    it.putExtra("selectPhoto", (Serializable) selectPhoto);
                    setResult(RESULT_OK, it);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onSelected(int count) {
        // Updates the preview button label with the adapter's count, e.g. 3 shows "预览 ( 3 )" and 0
        // shows just "预览".
        if(count<=0){
            check_count.setText("预览");
        }else {
            check_count.setText("预览" + " ( " + count + " )");
        }
    }

    @Override
    public void onSelectedVideo(MediaBase imageUrl) {
        Intent it = new Intent();
        if(imageUrl.getType()== Constants.Type.PHOTO) {
            it.putExtra("photo", imageUrl);
        }else{
            EventBus.getDefault().post(new VideoEven(imageUrl));
            it.putExtra("video", imageUrl);
            selectPhoto.add(imageUrl);
            it.putExtra("selectPhoto",(Serializable)selectPhoto);
        }
        setResult(RESULT_OK,it);
        finish();
    }


}
