/*
 * Lists audio resources. Each row shows a name and a suggested-age caption and drives a HabitAudio
 * player view from the item's play flag, play time and total time. A play event from a row's
 * player is forwarded as that row's position to the OnItemPlayListener. This adapter sets the
 * player's state only from the item during binding, so a row's player changes only when its item
 * is updated and the row is rebound.
 */
package com.rd.buildeducationxzteacher.module_habit.adapter;

import android.content.Context;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.HabitResource;
import com.rd.buildeducationxzteacher.ui.view.audio.HabitAudio;

/**
 * 课程资源音频列表
 */

public class HabitCurriculumResourcesAudioListAdapter extends AppCommonAdapter<HabitResource> {
    private Context mContext;
    private OnItemClickListener itemClickListener;

    public HabitCurriculumResourcesAudioListAdapter(Context context) {
        super(context);
        this.mContext = context;
    }


    public void setItemCliclkListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            HabitResource habitResource = getItem(position);
            holder.setText(R.id.tv_audio_name, habitResource.getName());
            // The caption is the fixed prefix plus the age type; an age type of X yields "建议年龄X".
            holder.setText(R.id.tv_age, "建议年龄" + habitResource.getAgeType());
            habitAudioView = (HabitAudio) holder.getView(R.id.ha_player);
            habitAudioView.setPlay(habitResource.isPlay());
            // Arguments go in the order play time, then total time.
            habitAudioView.setPlayParams(habitResource.getPlayTime(),habitResource.getTotalTime());
            // Replacing the play listener on each bind keeps a recycled row's player reporting
            // this row's position.
            habitAudioView.setOnPlayListener(new HabitAudio.OnPlayListener() {
                @Override
                public void onPlay() {
                    // The listener is read when play fires; if none is set, the event is ignored.
                    if (onItemPlayListener != null){
                        onItemPlayListener.play(position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_habit_curriculum_resources_audiolist_layout;
    }

    /**
     * Holds only the player of the most recently bound row and is overwritten on each bind.
     */
    private HabitAudio habitAudioView;
    public OnItemPlayListener onItemPlayListener;
    public void setOnItemPlayListener(OnItemPlayListener onItemPlayListener){
        this.onItemPlayListener = onItemPlayListener;
    }

    /**
     * Callback for a row's play request; it receives the adapter position captured when the row
     * was bound.
     */
    public interface OnItemPlayListener{
        public void play(int position);
    }
}
