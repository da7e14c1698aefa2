// Stand-in for EaseUI's com.hyphenate.easeui.widget.EaseVoiceRecorderView (the maker's modified
// EaseUI module; not served here): records a voice message with android.media.MediaRecorder while
// the hold-to-talk button is held (an AMR file in the app's cache). Sliding up cancels; a recording
// under one second is dropped; otherwise the callback gets the file and its length in seconds. If
// the device cannot record, nothing is recorded and the callback is not called.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

public class EaseVoiceRecorderView extends TextView {
    private MediaRecorder recorder;
    private File file;
    private long startTime;

    public interface EaseVoiceRecorderCallback {
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }

    public EaseVoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, EaseVoiceRecorderCallback callback) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                startRecording();
                return true;
            case MotionEvent.ACTION_MOVE:
                setText(event.getY() < 0 ? "松开手指，取消发送" : "手指上滑，取消发送");
                return true;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                finishRecording(event.getY() < 0 ? null : callback);
                return true;
            default:
                v.setPressed(false);
                finishRecording(null);
                return false;
        }
    }

    private void startRecording() {
        file = new File(getContext().getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            recorder.release();
            recorder = null;
            Toast.makeText(getContext(), "录音失败", Toast.LENGTH_SHORT).show();
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        setText("手指上滑，取消发送");
        setVisibility(VISIBLE);
    }

    /** Stops the recording and hands it to the callback, or drops it when callback is null. */
    private void finishRecording(EaseVoiceRecorderCallback callback) {
        setVisibility(INVISIBLE);
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            callback = null;
        }
        recorder.release();
        recorder = null;
        int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        if (callback != null && seconds < 1) {
            Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
            callback = null;
        }
        if (callback == null) {
            file.delete();
        } else {
            callback.onVoiceRecordComplete(file.getAbsolutePath(), seconds);
        }
    }
}
