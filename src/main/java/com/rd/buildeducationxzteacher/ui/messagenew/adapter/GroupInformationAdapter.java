/*
 * Lays out group members as avatar tiles. For a group master it appends two extra tiles after the
 * members, one to add and one to delete. getItemCount and onBindViewHolder share one rule:
 * positions below dataList.size() are members, position size is the add tile, and size + 1 is the
 * delete tile. update and isGroupMaster both replace state and redraw the whole list. Taps are
 * reported through OnItemHeadClickListener as add, delete, or onItemClick with the member's index.
 */
package com.rd.buildeducationxzteacher.ui.messagenew.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.model.UserInfo;

import java.util.List;

public class GroupInformationAdapter extends RecyclerView.Adapter<GroupInformationAdapter.ItemViewHolder> {
    private Context context;
    private List<UserInfo> dataList;
    private OnItemHeadClickListener onItemHeadClickListener;
    /**
     * Controls whether the two trailing action tiles are counted. It is false by default, so a new
     * adapter shows members only.
     */
    private boolean isGroupMaster = false;

    public GroupInformationAdapter(Context context, List<UserInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void update(List<UserInfo> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void isGroupMaster(boolean isGroupMaster) {
        this.isGroupMaster = isGroupMaster;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LinearLayout.inflate(context, R.layout.adapter_group_information, null);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder itemViewHolder, final int pos) {
        // Reached only when isGroupMaster adds the extra tiles. With 3 members, positions 3 and 4
        // are the add and delete tiles.
        if (pos == dataList.size()) {
            // The name is hidden on action tiles and shown again in the member branch, since
            // holders are recycled between the two kinds of tile.
            itemViewHolder.tvName.setVisibility(View.GONE);
            // Clearing Glide first stops an avatar load still pending on this recycled view from
            // replacing the action icon.
            Glide.clear(itemViewHolder.ivHead);
            itemViewHolder.ivHead.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_group_add));
            itemViewHolder.ivHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemHeadClickListener != null) {
                        onItemHeadClickListener.add();
                    }
                }
            });
        } else if (pos == (dataList.size() + 1)) {
            itemViewHolder.tvName.setVisibility(View.GONE);
            Glide.clear(itemViewHolder.ivHead);
            itemViewHolder.ivHead.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_group_delete));
            itemViewHolder.ivHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemHeadClickListener != null) {
                        onItemHeadClickListener.delete();
                    }
                }
            });
        } else {
            final UserInfo userInfo = dataList.get(pos);
            // Restores the name that a recycled action tile may have hidden.
            itemViewHolder.tvName.setVisibility(View.VISIBLE);
            itemViewHolder.tvName.setText(userInfo.getUserName());
            // Same avatar fallback rule as the other member adapters: role "0" picks between
            // mine_pic_fat and mine_pic_mam, any other role picks a teacher image, and sex "0"
            // chooses the first of each pair.
            int placeHead;
            if ("0".equals(userInfo.getuRole())) {
                if ("0".equals(userInfo.getUserSex())) {
                    placeHead = R.mipmap.mine_pic_fat;
                } else {
                    placeHead = R.mipmap.mine_pic_mam;
                }
            } else {
                if ("0".equals(userInfo.getUserSex())) {
                    placeHead = R.mipmap.mine_pic_teacher_male;
                } else {
                    placeHead = R.mipmap.mine_pic_teacher_female;
                }
            }
            Glide.with(context).load(userInfo.getHeadAddress()).placeholder(placeHead).error(placeHead).dontAnimate().into(itemViewHolder.ivHead);

            itemViewHolder.ivHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemHeadClickListener != null) {
                        // Reports the index into dataList, which equals the adapter position for
                        // member tiles.
                        onItemHeadClickListener.onItemClick(pos);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // For example, 3 members give 5 tiles for a group master and 3 tiles otherwise.
        return isGroupMaster ? dataList.size() + 2 : dataList.size();
    }

    public void setOnItemHeadClickListener(OnItemHeadClickListener onItemHeadClickListener) {
        this.onItemHeadClickListener = onItemHeadClickListener;
    }

    /**
     * Callback for the three kinds of tile. add and delete fire only from the two extra tiles.
     */
    public interface OnItemHeadClickListener {
        void add();

        void delete();

        void onItemClick(int i);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView ivHead;
        TextView tvName;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }

}
