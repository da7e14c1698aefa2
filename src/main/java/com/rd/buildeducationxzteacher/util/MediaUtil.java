/*
 * Keeps one shared MediaPlayer behind an eagerly created singleton and plays audio from a URL, a
 * path or an open file stream. A single registered listener is told when playback completes and
 * also just before any new source starts. getDuration swaps the shared player for a freshly
 * created one and then re-attaches the completion callback. Later play calls reuse that player
 * through reset.
 */
package com.rd.buildeducationxzteacher.util;

import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.android.baseline.AppDroid;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class MediaUtil {
    private static final String TAG = "MediaUtil";
    /**
     * Created at class load, so every caller shares the same player and listener.
     */
    private static MediaUtil instance = new MediaUtil();
    /**
     * getDuration releases and replaces this object, so a reference taken from getPlayer earlier
     * then points at a released player.
     */
    private MediaPlayer player = new MediaPlayer();
    private EventListener eventListener;

    public MediaPlayer getPlayer() {
        return player;
    }

    private MediaUtil(){}
    public static MediaUtil getInstance(){
        return instance;
    }

    /**
     * 播放完毕，触发事件
     * @param eventListener
     */
    public void setEventListener(final EventListener eventListener) {
        // The completion callback is attached only to the current player, which is why getDuration
        // calls this again after swapping players.
        if (null != player)
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    eventListener.onStop();
                }
            });
        this.eventListener = eventListener;
    }

    public void stop(){
        // Only a playing player is stopped; a paused or merely prepared one is left as is.
        if (null != player && player.isPlaying())
            player.stop();
    }

    public long getDuration(String path){
        // create prepares synchronously and returns null on failure; then 0 is returned and the
        // old player is kept.
        MediaPlayer created = MediaPlayer.create(AppDroid.getContext(), Uri.parse(path));
        if (null == created) return 0;
        // The old player is released before being replaced so its native resources are freed.
        if (null != player) player.release();
        player = created;
        if (null != eventListener) setEventListener(eventListener);
        // Duration in milliseconds, from the newly prepared player.
        return player.getDuration();
    }

    /**
     * Opens the file and hands the stream to the singleton's play; the stream is not closed here.
     */
    private void playAudio(File file){
        try {
            FileInputStream inputStream = new FileInputStream(file);
            MediaUtil
                    .getInstance()
                    .play(inputStream);
        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }

    public void play(FileInputStream inputStream){
        try {
            // Fires onStop before switching sources so the listener treats the previous clip as
            // finished.
            if (null != eventListener)eventListener.onStop();
            // reset returns the player to idle, which setDataSource requires whatever state the
            // player was in.
            player.reset();
            player.setDataSource(inputStream.getFD());
            player.prepare();
            player.start();
        } catch (IOException exception) {
            exception.printStackTrace();
            Log.e(TAG, "play error:"+exception);
        }
    }

    public void play(String url){
        try {

            if (null != eventListener)eventListener.onStop();
            player.reset();
            player.setDataSource(url);
            // prepare blocks the calling thread until the source is ready.
            player.prepare();
            player.start();
        } catch (IOException exception) {
            exception.printStackTrace();
            Log.e(TAG, "play error:"+exception);
        }
    }


    public interface EventListener {
        void onStop();
    }
}
