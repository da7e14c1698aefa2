/*
 * Plays the video whose URL arrives in the launching intent and lets the user save that video
 * through the title bar's right button. actionStart stores the URL under "videoUrl", initData
 * reads it back, and init sets up and starts the player. onPause, onResume and onBackPressed use
 * videoPlayer and orientationUtils without null checks, so they depend on initData having run
 * first. The save path runs from onClick through a storage permission check to a confirmation
 * dialog and then downloadVideo; onRequestPermissionsResult continues that path when the
 * permission had to be requested.
 */
package com.rd.buildeducationxzteacher.ui.main.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.baseline.util.AppUtils;
import com.android.baseline.util.FileDownloadUtils;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.util.AlertDialogUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class VideoPlayActivity extends AppBasicActivity implements View.OnClickListener {
    /**
     * Assigned in init from the layout, and used afterwards by the back press and lifecycle
     * handlers.
     */
    StandardGSYVideoPlayer videoPlayer;
    /**
     * Created in init for videoPlayer; onBackPressed reads its screen type and onDestroy releases
     * its listener.
     */
    OrientationUtils orientationUtils;
    /**
     * Starts empty and is replaced in initData by the intent extra, which is null if the caller
     * did not set it; playback and download both use this value.
     */
    private String videoUrl="";


    /**
     * The extra key must stay the same as the key initData reads, or the player gets no URL.
     */
    public static void actionStart(Context context, String videoUrl) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("videoUrl", videoUrl);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    protected void initView() {
        setTitleBar(true,"视频",true);
        // The right title button becomes the save action; onClick recognises it by
        // R.id.title_right_btn.
        rightBtn.setText("保存");
        rightBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // This must run before init, because init hands the URL to the player.
        videoUrl=getIntent().getStringExtra("videoUrl");
        init();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_right_btn) {
            initPermissions();
        }
    }

    /**
     * Only the confirm button starts downloadVideo; both buttons dismiss the dialog.
     */
    private void showSaveVideoDialog(){
        AlertDialogUtils.show(this, "提示", "保存视频到相册？", "取消", "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downloadVideo();
                        dialog.dismiss();
                    }
                });
    }

    private void downloadVideo(){
        // Only start and end states are shown: downStart shows the loading indicator, and
        // downloadFinish and downloadFailure each hide it before their toast.
        AppUtils.downloadVideo(this, videoUrl, new FileDownloadUtils.OnProgressListener() {
            @Override
            public void downStart() {
                showProgress(getString(R.string.loading_text));
            }

            // Percentages are ignored, so the user sees a plain loading indicator and no progress
            // value.
            @Override
            public void downloadProgress(int progress) {
            }

            @Override
            public void downloadFinish() {
                hideProgress();
                showToast("保存完成");
            }

            @Override
            public void downloadFailure() {
                hideProgress();
                showToast("保存失败");
            }
        });
    }



    private void init() {
        //使用系统播放内核
        PlayerFactory.setPlayManager(SystemPlayerManager.class);
        // The layout must contain a StandardGSYVideoPlayer with this id, or the cast fails.
        videoPlayer = (StandardGSYVideoPlayer) findViewById(R.id.jz_video_player);
        videoPlayer.setUp(videoUrl, true, "");
        //增加title
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        //设置返回键
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        //设置旋转
        orientationUtils = new OrientationUtils(this, videoPlayer);
        //设置全屏按键功能
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the player's fullscreen window; onBackPressed later leaves it by clicking
                // this same button.
                videoPlayer.startWindowFullscreen(VideoPlayActivity.this, false, true);
            }
        });
        //开启触摸手势
        videoPlayer.setIsTouchWiget(true);
        //设置返回按键功能
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        videoPlayer.setAutoFullWithSize(true);
        videoPlayer.setShowFullAnimation(true);
        // Playback starts as soon as setup ends, so the activity opens already playing.
        videoPlayer.startPlayLogic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every video held by the GSY manager, not only this player's; the null check
        // below covers the case where init never ran.
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            videoPlayer.getFullscreenButton().performClick();
            return;
        }
        //清除回调
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses together with the activity, so it does not keep running in the
        // background.
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    private void initPermissions() {
        //获取权限
        getPermissions();
    }

    /**
     * The result handler matches on this code, so requests from elsewhere in the activity are
     * ignored there.
     */
    private final int GET_PERMISSION_REQUEST = 100; //权限申请自定义码

    /**
     * If write storage permission is already held, the dialog opens at once; otherwise the system
     * request is made and the dialog waits for onRequestPermissionsResult.
     */
    private void getPermissions() {
        // Below API 23 the permission is granted at install, so the save dialog is shown directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int check = ContextCompat.checkSelfPermission(VideoPlayActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // 权限是否已经 授权 GRANTED---授权 DINIED---拒绝
            if (check == PackageManager.PERMISSION_GRANTED) {
                showSaveVideoDialog();
            } else {
                //申请权限，结果在onRequestPermissionsResult中按请求码返回
                ActivityCompat.requestPermissions(VideoPlayActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, GET_PERMISSION_REQUEST);
            }
        } else {
            showSaveVideoDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == GET_PERMISSION_REQUEST) {
            // If the result array is empty, as happens when the request is interrupted, neither a
            // toast nor a dialog appears.
            if (grantResults.length >= 1) {
                // Only the first result is read because exactly one permission was requested.
                int writeResult = grantResults[0];
                //读写内存权限
                boolean writeGranted = writeResult == PackageManager.PERMISSION_GRANTED;
                if (!writeGranted) {
                    Toast.makeText(this, "请到设置中-开启应用的存储权限", Toast.LENGTH_LONG).show();
                } else {
                    // After the grant, the flow goes straight to the confirmation dialog, so the
                    // user does not have to tap save again.
                    showSaveVideoDialog();
                    onResume();
                }
            }
        }
    }
}
