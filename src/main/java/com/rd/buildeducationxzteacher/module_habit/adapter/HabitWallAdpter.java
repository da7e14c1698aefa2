/*
 * Shows a wall of certificates, where each row has the certificate image, its name and how many
 * times it is owned, read straight from the list passed in. The adapter keeps a reference to that
 * list rather than a copy, so the caller's changes appear once the adapter is notified.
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
import com.rd.buildeducationxzteacher.model.HabitRecord;

import java.util.List;

public class HabitWallAdpter extends RecyclerView.Adapter<HabitWallAdpter.WallViewHolder> {
    private Context context;
    private List<HabitRecord> certificatelRecordList;

    public HabitWallAdpter(Context context, List<HabitRecord> certificatelRecordList) {
        this.context = context;
        this.certificatelRecordList = certificatelRecordList;
    }


    @NonNull
    @Override
    public WallViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout params on the layout's root are not applied.
        return new WallViewHolder(LinearLayout.inflate(context, R.layout.habit_wall_viewpage, null));
    }

    @Override
    public void onBindViewHolder(@NonNull WallViewHolder holder, int position) {

        // The default image covers both the loading period and a failed load.
        Glide.with(context).load(certificatelRecordList.get(position).getCertificateImage())
                .placeholder(R.mipmap.image_default)
                .error(R.mipmap.image_default)
                .into(holder.imageView);
        holder.tvName.setText(certificatelRecordList.get(position).getCertificateName());
        // The owned count is followed by a times suffix, so an ownNum of 3 shows as "3次".
        holder.tvCount.setText(certificatelRecordList.get(position).getOwnNum() + "次");
    }

    @Override
    public int getItemCount() {
        return certificatelRecordList.size();
    }

    class WallViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView tvName;
        TextView tvCount;

        public WallViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.iv_habit_wall);
            tvName = itemView.findViewById(R.id.tv_name);
            tvCount = itemView.findViewById(R.id.tv_count);
        }
    }
}
