/*
 * Shows each medal record as a grid cell with its image, its name and its count followed by "次".
 * The adapter keeps the list it is given, so the item count and each bound cell follow whatever
 * that list holds when RecyclerView asks.
 */
package com.rd.buildeducationxzteacher.module_habit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.model.HabitMedalRecord;

import java.util.List;

public class HabitWallXzAdpter extends RecyclerView.Adapter<HabitWallXzAdpter.WallViewHolder> {
    private Context context;
    /**
     * Stored by reference and must be non-null, because getItemCount calls size() on it.
     */
    private List<HabitMedalRecord> medalRecordList;

    public HabitWallXzAdpter(Context context, List<HabitMedalRecord> medalRecordList) {
        this.context = context;
        this.medalRecordList = medalRecordList;
    }

    @NonNull
    @Override
    public WallViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated with no parent, so the layout_ attributes on the root of
        // habit_wall_recy are not applied and RecyclerView assigns default layout params.
        View inflate = LinearLayout.inflate(context, R.layout.habit_wall_recy, null);
        return new WallViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull WallViewHolder holder, int position) {
        // Glide shows image_default while the medal image loads, and keeps showing it if the load
        // fails.
        Glide.with(context).load(medalRecordList.get(position).getMedalImage())
                .placeholder(R.mipmap.image_default).error(R.mipmap.image_default)
                .into(holder.imageView);
        holder.tvWallt1.setText(medalRecordList.get(position).getMedalName());
        // The count is joined to the suffix as text, so an ownNum of 3 displays as "3次".
        holder.tvWallt2.setText(medalRecordList.get(position).getOwnNum() + "次");
    }

    @Override
    public int getItemCount() {
        return medalRecordList.size();
    }

    /**
     * Looks up the image and both text views once per inflated cell, so binding only sets their
     * contents.
     */
    class WallViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView tvWallt1;
        TextView tvWallt2;

        public WallViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_habit_wall_xz);
            tvWallt1 = (TextView) itemView.findViewById(R.id.tv_wall_t1);
            tvWallt2 = (TextView) itemView.findViewById(R.id.tv_wall_t2);
        }
    }
}
