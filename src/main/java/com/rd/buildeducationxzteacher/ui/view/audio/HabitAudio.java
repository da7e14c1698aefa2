/*
 * A compound audio bar that inflates its layout into itself and wires a play/pause icon, current
 * and total time labels and a progress bar. Taps on the icon go to an OnPlayListener, while the
 * host owns playback and pushes state back through setPlay and setPlayParams. All three
 * constructors run init, which inflates before initView looks up the child views.
 */
package com.rd.buildeducationxzteacher.ui.view.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.util.TimeUtil;

/**
 * 音频播放进度条
 */

public class HabitAudio extends LinearLayout {


    private ImageView ivPlay;
    private TextView tvCurrent, tvTotal;
    private ProgressBar progressBar;
    protected LayoutInflater layoutInflater;
    private Context context;
    private OnPlayListener onPlayListener;

    public HabitAudio(Context context) {
        super(context);
        init(context);
    }

    /**
     * Used for instances built with attributes, as when inflated from XML; like the other
     * constructors it calls init, so the child views always exist.
     */
    public HabitAudio(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HabitAudio(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.layout_habit_audio_view, this);
        initView();
    }

    private void initView() {
        ivPlay = findViewById(R.id.iv_audio_play);
        tvCurrent = findViewById(R.id.tv_current);
        tvTotal = findViewById(R.id.tv_total);
        progressBar = findViewById(R.id.habit_audio_progressbar);
        // The bar starts full, so before the first setPlayParams call it shows 100 rather than an
        // empty track.
        progressBar.setProgress(100);

        ivPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener registered, taps on the icon are ignored.
                if(onPlayListener!=null){
                    onPlayListener.onPlay();
                }
            }
        });
    }

    /**
     * true shows the pause icon because audio is playing; false shows the play icon.
     */
    public void setPlay(boolean isPlay) {
        ivPlay.setImageDrawable(ContextCompat.getDrawable(context, isPlay ? R.mipmap.audio_pause : R.mipmap.audio_play));
    }

    public void setPlayParams(long currentTime, long totalTime) {
        tvCurrent.setText(TimeUtil.generateTime(currentTime));
        tvTotal.setText(TimeUtil.generateTime(totalTime));
        // Percent of elapsed time, computed in double before truncation: currentTime 30000 and
        // totalTime 120000 give 25.
        int progress = (int) (1.0 * currentTime * 100 / (totalTime));
        progressBar.setProgress(progress);
        // The formatted strings are compared rather than the raw longs, so playback counts as
        // finished as soon as both times render the same, and the icon resets to play.
        if (TimeUtil.generateTime(currentTime).equals(TimeUtil.generateTime(totalTime))){
            setPlay(false);
        }
    }

    public void setOnPlayListener(OnPlayListener onPlayListener) {
        this.onPlayListener = onPlayListener;
    }

    public interface OnPlayListener {
        void onPlay();
    }
}
