/*
 * Shows a list of habit certificates, each with its image, name and the number of times it was
 * earned. Rows are built from a list passed in and held by reference, and each bind reads the item
 * at that position.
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
import com.rd.buildeducationxzteacher.model.HabitRecord;

import java.util.List;

public class GoodHabitJZAdapter extends RecyclerView.Adapter<GoodHabitJZAdapter.WallViewHolder> {

    private Context context;
    /**
     * Held by reference, so any change to it shows only after the adapter is notified; it must not
     * be null, since getItemCount calls size on it.
     */
    private List<HabitRecord> certificatelRecordList;

    public GoodHabitJZAdapter(Context context, List<HabitRecord> certificatelRecordList) {
        this.context = context;
        this.certificatelRecordList = certificatelRecordList;
    }

    @NonNull
    @Override
    public WallViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated with a null parent, so the layout params on the layout's root view are not
        // applied from any parent.
        View inflate = LinearLayout.inflate(context, R.layout.habit_wall_viewpage, null);
        return new WallViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull WallViewHolder holder, int position) {
        // The default image fills the cell while the certificate image loads and stays there if
        // loading fails.
        Glide.with(context)
                .load(certificatelRecordList.get(position).getCertificateImage())
                .placeholder(R.mipmap.image_default)
                .error(R.mipmap.image_default)
                .into(holder.imageView);
        holder.tvName.setText(certificatelRecordList.get(position).getCertificateName());
        // The count is shown with "次" appended, so an ownNum of 3 displays as "3次".
        holder.tvCount.setText(certificatelRecordList.get(position).getOwnNum() + "次");

    }

    @Override
    public int getItemCount() {
        return certificatelRecordList.size();
    }

    /**
     * Looks up the three views once per holder, so binding does not search the layout again.
     */
    class WallViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView tvName, tvCount;

        public WallViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_habit_wall);
            tvName = view.findViewById(R.id.tv_name);
            tvCount = view.findViewById(R.id.tv_count);
        }
    }

}
