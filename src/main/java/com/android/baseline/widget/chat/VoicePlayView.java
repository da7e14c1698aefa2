/*
 * Chat bubble for a voice message that inflates layout_chat_voice into itself and lays it out as
 * an incoming (left) or outgoing (right) message. A click first reports the current playing state
 * to the listener, then either starts the icon animation and a countdown the length of the
 * message, or stops both. When the countdown finishes, the animation stops without another click.
 * The click handler, the timer and the setters share isPlaying, second and isLeft, so a setter
 * should run before the first click for the timer length and the reset icon to match the message.
 */
package com.android.baseline.widget.chat;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.baseline.R;

public class VoicePlayView extends LinearLayout {
    private ImageView ivVoice;
    private LinearLayout llContent;
    private TextView tvVoiceSecondLeft;
    private TextView tvVoiceSecondRight;
    private AnimationDrawable voiceAnimation;
    private View vRead;
    private CountDownTimer countDownTimer;

    private boolean isPlaying = false;
    private int second = 0;
    private Context context;
    private boolean isLeft = true;

    public VoicePlayView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public VoicePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflated with a null parent and then added, so the root's own layout_ attributes are
        // ignored; the lookups below keep references for the setters and playback methods.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_chat_voice, null);
        ivVoice = view.findViewById(R.id.iv_voice);
        llContent = view.findViewById(R.id.ll_content);
        tvVoiceSecondLeft = view.findViewById(R.id.tv_voice_second_left);
        tvVoiceSecondRight = view.findViewById(R.id.tv_voice_second_right);
        vRead = view.findViewById(R.id.view_read);
        addView(view);

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPlayingListener != null) {
                    // The listener gets the state before this click flips it, so true means
                    // playback is about to stop.
                    onPlayingListener.onPlay(isPlaying);
                }
                if (!isPlaying) {
                    isPlaying = true;
                    startPlay();
                    startTimer();
                } else {
                    isPlaying = false;
                    stopPlay();
                    // The timer exists here because the start branch created it on the earlier
                    // click that set isPlaying.
                    countDownTimer.cancel();
                }
            }
        });
    }

    private void startTimer() {
        // The span is the message length in milliseconds with one-second ticks; e.g. second 5
        // gives 5000 ms, after which onFinish clears isPlaying and restores the still icon.
        countDownTimer = new CountDownTimer(second * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                isPlaying = false;
                stopPlay();
            }
        };
        countDownTimer.start();
    }

    public void setVoiceDataLeft(boolean read, int second) {
        isLeft = true;
        this.second = second;
        llContent.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_chat_text_left_bg));
        // For incoming messages the duration goes in the right-hand label, e.g. 12 seconds shows
        // as 12''.
        tvVoiceSecondRight.setText(second + "''");
        tvVoiceSecondLeft.setVisibility(GONE);
        tvVoiceSecondRight.setVisibility(VISIBLE);
        ivVoice.setImageResource(R.drawable.voice_left);

        // The marker shows only while the message is unread; outgoing messages always hide it.
        vRead.setVisibility(read ? GONE : VISIBLE);
    }


    public void setVoiceDataRight(int second) {
        isLeft = false;
        this.second = second;
        llContent.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_chat_text_right_bg));
        tvVoiceSecondLeft.setText(second + "''");
        tvVoiceSecondLeft.setVisibility(VISIBLE);
        tvVoiceSecondRight.setVisibility(GONE);
        ivVoice.setImageResource(R.drawable.voice_right);

        vRead.setVisibility(GONE);
    }

    /**
     * 语音播放
     */
    public void startPlay() {
        // The current image must be an AnimationDrawable for this cast, which holds for the voice
        // drawables the setters install.
        voiceAnimation = (AnimationDrawable) ivVoice.getDrawable();
        if (voiceAnimation != null) {
            voiceAnimation.start();
        }
    }

    /**
     * 语音停止播放
     */
    public void stopPlay() {
        voiceAnimation = (AnimationDrawable) ivVoice.getDrawable();
        if (voiceAnimation != null) {
            voiceAnimation.stop();
        }
        // Re-setting the resource puts the icon back on its resting image for the bubble's side.
        ivVoice.setImageResource(isLeft ? R.drawable.voice_left : R.drawable.voice_right);
    }

    public interface OnPlayingListener {
        void onPlay(boolean isPlaying);
    }

    /**
     * May stay null; the click handler checks it before calling.
     */
    private OnPlayingListener onPlayingListener;

    public void setOnPlayingListener(OnPlayingListener onPlayingListener) {
        this.onPlayingListener = onPlayingListener;
    }
}
