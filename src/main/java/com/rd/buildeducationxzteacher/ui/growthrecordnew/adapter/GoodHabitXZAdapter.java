/*
 * Shows a list of habit medals, each with its image, name and the number of times it was earned.
 * It uses a different item layout from the certificate list, and the data list is held by
 * reference and read by position when a row is bound.
 */
package com.rd.buildeducationxzteacher.ui.growthrecordnew.adapter;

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

public class GoodHabitXZAdapter extends RecyclerView.Adapter<GoodHabitXZAdapter.WallViewHolder> {

    private Context context;
    /**
     * Held by reference and must not be null, because getItemCount reads its size directly.
     */
    private List<HabitMedalRecord> medalRecordList;

    public GoodHabitXZAdapter(Context context, List<HabitMedalRecord> medalRecordList) {
        this.context = context;
        this.medalRecordList = medalRecordList;
    }


    @NonNull
    @Override
    public WallViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // No parent is passed when inflating, so the root view's layout params from the XML are
        // not applied.
        View inflate = LinearLayout.inflate(context, R.layout.habit_wall_recy, null);
        return new WallViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull WallViewHolder holder, int position) {
        // Shows the default image while loading and if the medal image cannot be loaded.
        Glide.with(context)
                .load(medalRecordList.get(position).getMedalImage())
                .placeholder(R.mipmap.image_default)
                .error(R.mipmap.image_default)
                .into(holder.imageView);

        holder.tvWallt1.setText(medalRecordList.get(position).getMedalName());
        // The count is shown with "次" appended, so an ownNum of 5 displays as "5次".
        holder.tvWallt2.setText(medalRecordList.get(position).getOwnNum()+"次");

    }

    @Override
    public int getItemCount() {
        return medalRecordList.size();
    }

    /**
     * Caches the image view and both text views when the holder is created.
     */
    class WallViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView tvWallt1, tvWallt2;

        public WallViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_habit_wall_xz);
            tvWallt1 = view.findViewById(R.id.tv_wall_t1);
            tvWallt2 = view.findViewById(R.id.tv_wall_t2);

        }
    }

}
