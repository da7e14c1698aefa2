/*
 * Plays one audio file at a time, by path, in a started service that takes all its commands from
 * intent extras, since it cannot be bound. A command either pauses the player, resumes it if
 * paused, or resets it and prepares the given path asynchronously; preparing ends in onPrepared,
 * which starts playback. While audio plays, a loop on a single-thread executor posts a progress
 * message every second. The main-thread handler turns that message, and the completion message,
 * into "service.play.audio" broadcasts carrying position, duration and a finish flag. The isPause
 * flag, shared by command handling and the prepare callback, decides between resuming and
 * reloading.
 */
package com.rd.buildeducationxzteacher.module_habit.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MediaPlayerService extends Service {

    /**
     * Created in onCreate and reused for every path through reset(); it becomes null only in
     * onDestroy.
     */
    private MediaPlayer mediaPlayer;
    private WifiManager.WifiLock wifiLock;
    /**
     * Set by pauseAudio and cleared on each start, so playAudio resumes at the paused position
     * instead of reloading the path.
     */
    private boolean isPause = false;
    /**
     * With one worker thread, a progress loop queued while an older loop still runs waits until
     * the older one ends.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * Static switch that gates every Log.e call in the service.
     */
    private static boolean isDebug = true;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; callers drive it only through
        // startService intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (isDebug) Log.e("MediaPlayerService", "onCreate");
        initMediaPlayer();
    }

    /**
     * 初始化MediaPlayer
     */
    private void initMediaPlayer() {
        // Only the player is guarded; the listeners are set and a new wifi lock is created and
        // acquired on every call.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        //设置是否循环播放
        mediaPlayer.setLooping(false);
        //设置音量大小
        mediaPlayer.setVolume(0.5f, 0.5f);
        //播放时保持cpu工作
        mediaPlayer.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);
        //播放时屏幕保持常亮
        mediaPlayer.setScreenOnWhilePlaying(true);
        //创建wifi锁
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Acquired here and released only in onDestroy.
        wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "wifilock");
        //加锁
        wifiLock.acquire();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
                if (isDebug) Log.e("MediaPlayerService", "playStart");
                //更新播放进度
                updatePlayProgress();
                isPause = false;
            }
        });
        //错误监听
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                // Resetting returns the player to the idle state, so a later playAudio can set a
                // new data source.
                mediaPlayer.reset();
                if (isDebug) Log.e("MediaPlayerService", "playReset");
                return false;
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.stop();
                // Message 200 makes the handler broadcast with isFinish set to true.
                myHandler.sendEmptyMessage(200);
                if (isDebug) Log.e("MediaPlayerService", "playStop");
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (isDebug) Log.e("MediaPlayerService", "onStartCommand");
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // For example, playing=true pauses. playing=false with isReset=true clears isPause and
        // reloads playPath from the start. playing=false with isReset=false after a pause resumes
        // and ignores the path.
        boolean isPlaying = intent.getBooleanExtra("playing", false);
        boolean isReset = intent.getBooleanExtra("isReset", false);
        String playPath = intent.getStringExtra("playPath");
        if (isPlaying) {
            pauseAudio();
        } else {
            if (isReset) {
                isPause = false;
                playAudio(playPath);
            } else playAudio(playPath);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    private void pauseAudio() {
        mediaPlayer.pause();
        isPause = true;
        if (isDebug) Log.e("MediaPlayerService", "playPause");
    }


    private void playAudio(String path) {
        try {
            if (mediaPlayer == null) {
                initMediaPlayer();
            }
            // Resume branch: the path argument is not used here.
            if (isPause) {
                mediaPlayer.start();
                if (isDebug) Log.e("MediaPlayerService", "playStart");
                updatePlayProgress();
                isPause = false;
            } else {
                if (isDebug) Log.e("MediaPlayerService", "playReset");
                // setDataSource is only allowed in the idle state, so reset comes first, even for
                // a fresh player.
                mediaPlayer.reset();
                //设置播放音频
                mediaPlayer.setDataSource(path);
                // Returns at once; playback starts later in the onPrepared listener.
                mediaPlayer.prepareAsync();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads position and duration on the calling thread; the flag is true only for the completion
     * message.
     */
    public void sendPlayBroadCast(boolean flag) {
        Intent intent = new Intent();
        intent.setAction("service.play.audio");
        intent.putExtra("current", mediaPlayer.getCurrentPosition());
        intent.putExtra("total", mediaPlayer.getDuration());
        intent.putExtra("isFinish", flag);
        sendBroadcast(intent);
    }

    private void updatePlayProgress() {
        // The Thread object is used only as a Runnable for the executor and is never started
        // itself.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Posts one progress message, then sleeps a second, until playback stops or
                    // the player is nulled.
                    while (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        myHandler.sendEmptyMessage(100);
                        Thread.sleep(1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Rebuilds the executor after onDestroy has shut it down.
        if (executorService == null || executorService.isShutdown()) {
            executorService = Executors.newSingleThreadExecutor();
        }
        executorService.execute(thread);
    }

    //终止服务时调用
    @Override
    public void onDestroy() {
        if (isDebug) Log.e("MediaPlayerService", "onDestroy");
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
        if (executorService != null) {
            // shutdownNow interrupts a sleeping progress loop; the InterruptedException ends up in
            // the catch block.
            executorService.shutdownNow();
        }
        stopForeground(true);
        stopSelf();

    }

    /**
     * Created during field initialisation, so it binds to the looper of the thread that builds the
     * service, and handleMessage runs there.
     */
    MyHandler myHandler = new MyHandler();

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The null checks drop messages that arrive after onDestroy has released the
                // player.
                case 100:
                    if (mediaPlayer != null) {
                        sendPlayBroadCast(false);
                    }
                    break;
                case 200:
                    if (mediaPlayer != null) {
                        sendPlayBroadCast(true);
                    }
                    break;
            }
        }
    }
}
