/*
 * Full-screen camera that takes a photo or records a video with JCameraView and hands the result
 * back both as the "MediaBase" extra of a RESULT_OK Intent and as an EventBus event. Storage,
 * audio and camera permissions are checked first, and initView, which sets the layout and the
 * camera, runs only once all three are granted, either at once or in onRequestPermissionsResult.
 * The granted flag guards onResume, because the camera view does not exist before initView.
 * Capture callbacks save the output to files and record its kind in isPhoto; confirm turns that
 * into a MediaBase. onDestroy posts a null PhotoEven when nothing was confirmed and cancels any
 * pending Rx work.
 */
package com.rd.buildeducationxzteacher.ui.main.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.baseline.util.RxUtils;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.PhotoEven;
import com.rd.buildeducationxzteacher.api.even.VideoEven;
import com.rd.buildeducationxzteacher.cemera.JCameraView;
import com.rd.buildeducationxzteacher.cemera.listener.JCameraListener;
import com.rd.buildeducationxzteacher.cemera.util.FileUtil;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.model.MediaBase;
import com.rd.buildeducationxzteacher.util.MyUtil;
import com.rd.buildeducationxzteacher.util.ProgressDialogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 自定义相机
 */
public class CustomCameraActivity extends AppCompatActivity{
    /**
     * Request code sent with the permission request and matched in onRequestPermissionsResult.
     */
    private final int GET_PERMISSION_REQUEST = 100; //权限申请自定义码
    private JCameraView jCameraView;
    private int stateType;
    /**
     * File paths written by the capture callbacks and read later by confirm or doResuleBack.
     */
    private String videoUrl,firstFrameUrl,photoUrl;
    /**
     * Set only when a capture is confirmed; a null value at onDestroy means the screen closed
     * without a result.
     */
    private MediaBase infoResult;
    /**
     * Kind of the last capture, true for a photo; confirm and doResuleBack pick their branch from
     * it.
     */
    private boolean isPhoto;
    /**
     * Kept so onDestroy can cancel the background save started by doResuleBack.
     */
    private Subscription subscription;
    /**
     * True only after all permissions are held; onResume starts the camera only then.
     */
    private boolean granted = false;
    private ProgressDialogUtil progressDialogUtil;

    /**
     * The no-title and full-screen window settings must be in place before setContentView, which
     * runs later inside initView.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initPermissions();
    }



    //Android6.0权限申请
    private void initPermissions() {
        getPermissions();
    }

    public void initView() {
        setContentView(R.layout.activity_camera_layout);
        // A missing "stateType" extra gives 0, which allows both photo and video.
        stateType = getIntent().getIntExtra("stateType",0);
        progressDialogUtil = new ProgressDialogUtil(this);
        jCameraView = (JCameraView) findViewById(R.id.cameraview);

        // 1：只拍照，2：只录像，其他：拍照和录像
        if (stateType == 1) {
            jCameraView.setFeatures(JCameraView.BUTTON_STATE_ONLY_CAPTURE);
        } else if (stateType == 2) {
            jCameraView.setFeatures(JCameraView.BUTTON_STATE_ONLY_RECORDER);
        } else {
            jCameraView.setFeatures(JCameraView.BUTTON_STATE_BOTH);
        }
        jCameraView.setMediaQuality(58720256);
        jCameraView.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                // The bitmap is saved to a file and only its returned path is kept for confirm.
                isPhoto = true;
                if(bitmap!=null&&!"".equals(bitmap)) {
                   photoUrl = FileUtil.saveBitmap("photo", bitmap);
                }
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
                // The video path is kept as given, and the first frame is saved as an image to
                // serve as its thumbnail.
                isPhoto = false;
                videoUrl = url;
                if(firstFrame!=null&&!"".equals(firstFrame)) {
                    firstFrameUrl = FileUtil.saveBitmap("photo", firstFrame);
                }
            }

            @Override
            public void quit() {
                finish();
            }

            // Builds the MediaBase from the last capture; the created time is the current
            // milliseconds divided by 1000 with the remainder dropped, so 12,345 ms becomes "12".
            @Override
            public void confirm() {
                Intent           intent = new Intent();
                // A photo is posted as a one-element list in PhotoEven, while a video is posted as
                // a single MediaBase in VideoEven.
                if (isPhoto) {
                    List<MediaBase> mapPictures = new ArrayList<>();
                    infoResult = new MediaBase();
                    infoResult.setImageUrl(photoUrl);
                    infoResult.setType(Constants.Type.PHOTO);
                    mapPictures.add(infoResult);
                    infoResult.setCreatedTime(String.valueOf(System.currentTimeMillis() / 1000));
                    intent.putExtra("MediaBase", infoResult);
                    EventBus.getDefault().post(new PhotoEven(mapPictures));
                } else {
                    //视频URL
                     infoResult = new MediaBase();
                    infoResult.setImageUrl(videoUrl);
                    infoResult.setType(Constants.Type.VIDEO);
                    //第一帧图片URL
                    infoResult.setThumbUrl(firstFrameUrl);
                    infoResult.setCreatedTime(String.valueOf(System.currentTimeMillis() / 1000));
                    intent.putExtra("MediaBase", infoResult);
                    EventBus.getDefault().post(new VideoEven(infoResult));
                }
                // The result Intent and the posted event carry the same MediaBase object.
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void cancel() {
                finish();
            }
        });
    }
    /**
     * 处理返回结果
     */
    private void doResuleBack(final Bitmap mBitmap) {
        progressDialogUtil.showProgress("正在处理中...");
        subscription = RxUtils.createObservable(new Callable<Object>() {
            @Override
            public Object call() {
               return FileUtil.saveBitmap("photo", mBitmap);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object url) {
                Intent intent = getIntent();
                if (isPhoto) {
                    // Appending "" turns the Object emitted by the observable into its String
                    // form.
                    photoUrl = url + "";
                    List<MediaBase> mapPictures = new ArrayList<>();
                    MediaBase infoResult = new MediaBase();
                    infoResult.setImageUrl(photoUrl);
                    infoResult.setType(Constants.Type.PHOTO);
                    mapPictures.add(infoResult);
                    infoResult.setCreatedTime(String.valueOf(System.currentTimeMillis() / 1000));
                    intent.putExtra("MediaBase", infoResult);
                    EventBus.getDefault().post(new PhotoEven(mapPictures));
                } else {
                    //第一帧图片URL
                    firstFrameUrl = url + "";
                  MediaBase  infoResult = new MediaBase();
                    infoResult.setImageUrl(videoUrl);
                    infoResult.setThumbUrl(firstFrameUrl);
                    infoResult.setType(Constants.Type.VIDEO);
                    infoResult.setCreatedTime(String.valueOf(System.currentTimeMillis() / 1000));
                    intent.putExtra("MediaBase", infoResult);
                    EventBus.getDefault().post(new VideoEven(infoResult));
                }
                if(progressDialogUtil!=null) {
                    progressDialogUtil.hideProgress();
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }


    /**
     * Does nothing until permissions are granted; the focus animation is placed at the screen
     * centre, so a 1080 by 1920 screen gives 540, 960. Exceptions are only logged.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (granted) {
            try {
                jCameraView.onResume();
                jCameraView.setFocusViewWidthAnimation(MyUtil.getScreenWidth(this) / 2, MyUtil.getScreenHeight(this) / 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The null check covers the case where initView never ran because permissions were not yet
     * granted.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if( jCameraView!=null){
            jCameraView.onPause();
        }
    }

    /**
     * The null-photo event is posted before super.onDestroy, so listeners hear that no capture was
     * confirmed.
     */
    @Override
    protected void onDestroy() {
        if (infoResult == null) {
            EventBus.getDefault().post(new PhotoEven(null));
        }
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }


    /**
     * Below Android 6.0 permissions are granted at install time, so the view is built at once.
     * Otherwise all three are requested if any one is missing, and granted stays false until the
     * answer comes back.
     */
    private void getPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO,Manifest.permission.CAMERA}, GET_PERMISSION_REQUEST);
                granted = false;
            } else {
                granted = true;
                initView();
            }
        } else {
            granted = true;
            initView();
        }
    }

    /**
     * Results are read in the order they were requested, storage, audio and camera, and size
     * counts the denials; a single denial shows the toast and closes the screen.
     */
    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == GET_PERMISSION_REQUEST) {
            int size = 0;
            if (grantResults.length >= 1) {
                int writeResult = grantResults[0];
                //读写内存权限
                boolean writeGranted = writeResult == PackageManager.PERMISSION_GRANTED;
                if (!writeGranted) {
                    size++;
                }
                //录音权限
                int recordPermissionResult = grantResults[1];
                boolean recordPermissionGranted = recordPermissionResult == PackageManager.PERMISSION_GRANTED;
                if (!recordPermissionGranted) {
                    size++;
                }
                //相机权限
                int cameraPermissionResult = grantResults[2];
                boolean cameraPermissionGranted = cameraPermissionResult == PackageManager.PERMISSION_GRANTED;
                if (!cameraPermissionGranted) {
                    size++;
                }
                if (size == 0) {
                    granted = true;
                    initView();
                    // onResume is called directly so the newly built camera view is started now
                    // that granted is true.
                    onResume();
                } else {
                    Toast.makeText(this, "请确保开启应用的存储、录音、拍摄权限", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        }
    }
}
