/*
 * Lists a habit's audio resources and drives their playback through MediaPlayerService. initView
 * registers a receiver for SERVICE_PLAY_AUDIO broadcasts. initData requests the resource list by
 * resourceType and behaviorId. play() updates each item's play flag, tells the service whether to
 * restart and what state it is leaving, and reports a play to HabitLogic when playback starts. The
 * receiver writes progress into the item at playPosition. onDestroy unregisters the receiver and
 * stops the service; play() and the receiver both index into audioList.
 */
package com.rd.buildeducationxzteacher.module_habit.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.baseline.framework.logic.InfoResult;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.BaseRecyclerActivity;
import com.rd.buildeducationxzteacher.model.HabitResource;
import com.rd.buildeducationxzteacher.module_habit.adapter.HabitCurriculumResourcesAudioListAdapter;
import com.rd.buildeducationxzteacher.module_habit.logic.HabitLogic;
import com.rd.buildeducationxzteacher.module_habit.service.MediaPlayerService;
import com.rd.buildeducationxzteacher.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能： 课程资源详情(音频)
 */
public class HabitCurriculumResourcesAudioListActivity extends BaseRecyclerActivity implements HabitCurriculumResourcesAudioListAdapter.OnItemPlayListener {

    private List<HabitResource> audioList = new ArrayList<>();

    private HabitCurriculumResourcesAudioListAdapter adapter;
    private String info;
    private HabitLogic habitLogic;
    private ServiceBroadCast serviceBroadCast;
    /**
     * The action the receiver listens for. Broadcasts carry int extras named current and total.
     */
    public static final String SERVICE_PLAY_AUDIO = "service.play.audio";
    //点击的是那条音频
    private int playPosition = 0;
    //上一次那条音频
    private int lastPlayPosition = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_habit_curriculum_resources_audio_list_layout;
    }

    @Override
    protected void initView() {
        super.initView();

        setTitleBar(true, "", false);

        habitLogic = (HabitLogic) registLogic(new HabitLogic(this, this));
        // Replaces the list created by the field initializer; responseData later replaces it
        // again.
        audioList = new ArrayList<>();
        serviceBroadCast = new ServiceBroadCast();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SERVICE_PLAY_AUDIO);
        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        registerReceiver(serviceBroadCast, intentFilter);

        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected HabitCurriculumResourcesAudioListAdapter getRecyclerAdapter() {
        adapter = new HabitCurriculumResourcesAudioListAdapter(this);
        adapter.setOnItemPlayListener(this);
        return adapter;
    }

    @Override
    protected void initData() {
        info = getIntent().getStringExtra("info");
        if (info != null && !TextUtils.isEmpty(info)) {
            titleTxt.setText(info);
        }
        habitLogic.getHabitResourceDetail(getIntent().getStringExtra("resourceType"),
                getIntent().getStringExtra("behaviorId"));
        showProgress(getString(R.string.loading_text));
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);

        switch (msg.what) {
            case R.id.habit_resource_detail:
                hideProgress();
                responseData(msg);
                break;
        }
    }

    private void responseData(Message msg) {
        if (checkResponse(msg)) {
            InfoResult resultDate = (InfoResult) msg.obj;
            if (resultDate.getData() != null) {
                // The list is replaced, but playPosition and lastPlayPosition keep their old
                // values.
                audioList = (List<HabitResource>) resultDate.getData();
                adapter.setDataSource(audioList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only defers to the base class; playback is driven by play().
        super.onItemClick(view, position);
    }

    @Override
    public void play(int position) {
        this.playPosition = position;

        // When a different row is tapped, the previous row is marked stopped with its time reset
        // to 0, so it shows from the start.
        if (this.playPosition != this.lastPlayPosition) {  //点击的是新的音频
            audioList.get(this.lastPlayPosition).setPlay(false);
            audioList.get(this.lastPlayPosition).setPlayTime(0);

            mDataAdapter.update(audioList.get(this.lastPlayPosition), this.lastPlayPosition);
        } else {  //重复点击同一条数据
            //处理播放到最后时时间为0
            HabitResource audioOne = audioList.get(position);
            long playTime = audioOne.getPlayTime();
            long totalTime = audioOne.getTotalTime();
            // When the same row is tapped again and its formatted play time equals its total time,
            // it is reset to stopped at 0. The toggle below then starts it again from the
            // beginning.
            if (TimeUtil.generateTime(playTime).equals(TimeUtil.generateTime(totalTime))) {
                audioList.get(this.lastPlayPosition).setPlay(false);
                audioList.get(this.lastPlayPosition).setPlayTime(0);

                mDataAdapter.update(audioList.get(this.lastPlayPosition), this.lastPlayPosition);
            }
        }

        //如果点击的是新的位置则从头开始播放
        startMusic(position != this.lastPlayPosition, audioList.get(playPosition).isPlay(), audioList.get(playPosition).getResourceFile());
        //每次点击是反转状态
        audioList.get(playPosition).setPlay(!audioList.get(this.playPosition).isPlay());
        // Refreshes the tapped row after startMusic has been called and its play flag has been
        // flipped.
        mDataAdapter.update(audioList.get(playPosition), playPosition);

        // Remembered so that the next tap can stop this row if a different one is chosen.
        this.lastPlayPosition = position;

        // A play is counted only when the toggle starts playback, not when it pauses.
        if (audioList.get(playPosition).isPlay()) {
            habitLogic.updateResourceCount(audioList.get(playPosition).getResourceId());
        }
    }

    /**
     * isReset is true when a different row was tapped than last time. playing is the row's flag
     * before it is flipped, so it gives the state the service is leaving.
     */
    private void startMusic(boolean isReset, boolean playing, String playPath) {
        Intent intent = new Intent(this, MediaPlayerService.class);
        intent.putExtra("isReset", isReset);
        intent.putExtra("playing", playing);
        intent.putExtra("playPath", playPath);
        startService(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(serviceBroadCast);
        // Stopping the service here ends playback when the screen closes.
        stopService(new Intent(this, MediaPlayerService.class));
    }

    class ServiceBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras are read as 0.
            int currentTime = intent.getIntExtra("current", 0);
            int totalTime = intent.getIntExtra("total", 0);

            // When less than 1000 is left, current is snapped to total. For example, total 60000
            // with current 59500 becomes 60000, so the row shows as finished and play()'s
            // end-of-track check can match.
            int timeDiff = totalTime - currentTime;
            if (timeDiff < 1000) {
                currentTime = totalTime;
            }

            Log.e("ServiceBroadCast", "position=" + playPosition + ", current=" + currentTime + ", total=" + totalTime);
            // Progress is always written to the most recently tapped row, whatever the service is
            // playing.
            audioList.get(playPosition).setPlayTime(currentTime);
            audioList.get(playPosition).setTotalTime(totalTime);
            mDataAdapter.update(audioList.get(playPosition), playPosition);
        }
    }
}
