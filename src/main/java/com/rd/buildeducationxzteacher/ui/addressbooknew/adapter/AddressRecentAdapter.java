/*
 * Binds recent-conversation rows from the messaging library's Conversation objects, showing the
 * conversation title and an avatar chosen by conversation type. Group conversations get a fixed
 * group icon. One-to-one conversations whose target id contains "rc1" are matched against the
 * colleague list from setmColleagueInfoList to choose a male or female default picture. All other
 * conversations use the parent default picture.
 */
package com.rd.buildeducationxzteacher.ui.addressbooknew.adapter;

import android.content.Context;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.constants.IntentConfig;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.ColleagueInfo;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class AddressRecentAdapter extends CommonAdapter<Conversation> {

    private Context mContext;
    private OnItemClickListener itemClickListener;
    /**
     * The list starts empty, so until setmColleagueInfoList is called no row takes the colleague
     * path.
     */
    private List<ColleagueInfo> mColleagueInfoList = new ArrayList<>();

    public AddressRecentAdapter(Context context, List<Conversation> data, int layoutId) {
        super(context, data, layoutId);
        this.mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Stores the caller's list itself and does not redraw, so already-shown rows update only on
     * the next bind.
     */
    public void setmColleagueInfoList(List<ColleagueInfo> colleagueInfoList) {
        mColleagueInfoList = colleagueInfoList;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            Conversation conversation = getItem(position);
            if (conversation != null) {
                RoundedImageView ivHead = holder.getView(R.id.iv_head);
                if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
                    ivHead.setImageResource(R.mipmap.icon_qun);
                } else {
                    // Both conditions are needed because without loaded colleagues the sex cannot
                    // be found, so such rows fall through to the parent default below.
                    if (conversation.getTargetId().contains("rc1") && mColleagueInfoList.size() > 0) {
                        // The colleague's user id is the part of the target id before the "rc" marker
                        String userId = conversation.getTargetId().substring(0, conversation.getTargetId().indexOf("rc"));
                        // Stays empty when no colleague id matches, which leaves the male default
                        // in place.
                        String sex = "";
                        // The loop has no break, so if several colleagues share the id the last
                        // match wins.
                        for (ColleagueInfo colleagueInfo : mColleagueInfoList) {
                            if (colleagueInfo.getUserID().equals(userId)) {
                                sex = colleagueInfo.getUserSex();
                            }
                        }
                        // Female is chosen only when sex equals GENDERWOMEN and differs from
                        // GENDERMAN, so an empty or unmatched sex keeps the male picture.
                        int drawable = R.mipmap.mine_pic_teacher_male;
                        if (!IntentConfig.GENDERMAN.equals(sex) && IntentConfig.GENDERWOMEN.equals(sex)) {
                            drawable = R.mipmap.mine_pic_teacher_female;
                        }
                        Glide.with(getContext()).load(conversation.getPortraitUrl()).placeholder(drawable)
                                .error(drawable).into(ivHead);
                    } else {
                        Glide.with(getContext()).load(conversation.getPortraitUrl()).placeholder(R.mipmap.icon_parent_default)
                                .error(R.mipmap.icon_parent_default).into(ivHead);
                    }
                }
                // For a null conversation, only the click listener below is set on the row.
                holder.setText(R.id.tv_name, conversation.getConversationTitle());
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
