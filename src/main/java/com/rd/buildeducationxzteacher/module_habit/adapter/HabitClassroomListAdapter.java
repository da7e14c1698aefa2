/*
 * Shows habit classroom groups. Each outer row shows a group's name and icon and hosts a nested
 * vertical list of that group's habit behaviors, built with HabitClassroomListItemAdapter. A tap
 * on a nested row is relayed to the OnItemItemClickListener as the view, the group position and
 * the child position. itemRecyclerView is a shared field: onBindViewHolder sets it and then calls
 * initRecyclerView, which reads it, so those two steps must stay in that order.
 */
package com.rd.buildeducationxzteacher.module_habit.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.adapter.DividerItemDecoration;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.listener.OnItemItemClickListener;
import com.rd.buildeducationxzteacher.model.HabitInfoOut;

import java.util.List;

/**
 * 习惯课堂列表
 */

public class HabitClassroomListAdapter extends CommonAdapter<HabitInfoOut> {
    private Context mContext;
    /**
     * Given indexes i and j, the tapped behavior is entry j of getHabitBehaviors() on group i. The
     * listener is read at tap time, so it may be set after binding.
     */
    private OnItemItemClickListener itemitemCliclkListener;

    public HabitClassroomListAdapter(Context context, List<HabitInfoOut> list, int layoutId) {
        super(context, list, layoutId);
        this.mContext = context;
    }


    public void setItemitemCliclkListener(OnItemItemClickListener listener) {
        this.itemitemCliclkListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        try {
            HabitInfoOut receivedPicResponse = getItem(position);
            holder.setText(R.id.tv_item_classroom_item_title, receivedPicResponse.getName());
            // Glide shows the class icon placeholder while loading and when loading fails, with no
            // crossfade.
            RoundedImageView ivIcon = (RoundedImageView) holder.getView(R.id.iv_icon);
            Glide.with(mContext)
                    .load(receivedPicResponse.getIcon())
                    .placeholder(R.mipmap.habit_task_mask_class_icon_01)
                    .error(R.mipmap.habit_task_mask_class_icon_01)
                    .dontAnimate()
                    .into(ivIcon);
            // Stored in the shared field because initRecyclerView reads it there instead of taking
            // it as a parameter; the null check skips rows whose layout has no nested list.
            itemRecyclerView = (RecyclerView) holder.getView(R.id.rv_item_fragment_my_classesroom);
            if (itemRecyclerView != null) {
                initRecyclerView(position, getItem(position));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds only the nested list of the row being bound, and is overwritten on each bind.
     */
    private RecyclerView itemRecyclerView;
    // 习惯课堂子列表适配器
    private HabitClassroomListItemAdapter infoListItemItemAdapter;

    private void initRecyclerView(int mPosition, HabitInfoOut receivedPicResponse) {
        // Copied into final locals so the anonymous listener can capture them; mPos fixes the
        // group index at bind time.
        final HabitInfoOut mgroup = receivedPicResponse;
        final int mPos = mPosition;
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Turns off nested scrolling on the inner list, so it does not take part in nested scroll
        // handling with its parent.
        itemRecyclerView.setNestedScrollingEnabled(false);
        // Decorations build up on a recycled row's list, so the divider is added only when none is
        // present; otherwise each rebind would stack another divider.
        if (itemRecyclerView.getItemDecorationCount() == 0) {
            itemRecyclerView.addItemDecoration(new DividerItemDecoration(mContext,
                    LinearLayoutManager.VERTICAL, mContext.getResources().getDrawable(R.drawable.divider_1_dp))
                    .setmFooterViewCount(1));
        }
        itemRecyclerView.setLayoutManager(mLayoutManager);
        // A new child adapter on each bind lets a recycled row show this group's behaviors instead
        // of the previous group's.
        infoListItemItemAdapter = new HabitClassroomListItemAdapter(mContext,
                mgroup.getHabitBehaviors(), R.layout.item_fragment_habit_classroom_item_layout);
        infoListItemItemAdapter.setItemCliclkListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View liveview, int position) {
                // For example, tapping the third behavior of the second group reports (view, 1,
                // 2).
                if (itemitemCliclkListener != null) {
                    itemitemCliclkListener.onItemClick(liveview, mPos, position);
                }
            }
        });
        itemRecyclerView.setAdapter(infoListItemItemAdapter);
    }


}
