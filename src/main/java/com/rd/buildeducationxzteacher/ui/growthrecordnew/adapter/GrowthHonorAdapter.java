/*
 * Binds honor records. Each row shows the student name and an update date rewritten in dotted
 * form. It also shows a styled title and certificate text built from HTML font tags, plus a nested
 * three-column grid of the honor's photos. The inner photo adapter loads each URL with Glide and
 * indents every photo after the first. A tap opens a full-screen preview of the whole list at the
 * tapped index. Binding errors are caught and printed per row.
 */
package com.rd.buildeducationxzteacher.ui.growthrecordnew.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.widget.calendar.util.DateUtils;
import com.bumptech.glide.Glide;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.model.growth.GrowthHonorInfo;
import com.rd.buildeducationxzteacher.ui.view.PicturePreviewActivity;

import java.util.List;

public class GrowthHonorAdapter extends CommonAdapter<GrowthHonorInfo> {

    private Context context;


    public GrowthHonorAdapter(Context context, List<GrowthHonorInfo> dataSource, int layoutId) {
        super(context, dataSource, layoutId);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        try {

            GrowthHonorInfo info = getItem(position);

            holder.setText(R.id.tv_name, info.getStudentName());

            // An empty or null update date shows nothing instead of being parsed. Otherwise the
            // yyyy-MM-dd value is rewritten with dots, keeping the same field order.
            holder.setText(R.id.tv_date, TextUtils.isEmpty(info.getUpdateDate()) ? "" : DateUtils.formatDate(info.getUpdateDate(), "yyyy-MM-dd", "yyyy.MM.dd"));

            String titlePrefix = "在" + info.getHonorTime() + "被评为";
            String titleHonor = "\"" + info.getHonorName() + "\"";

            // Two font runs with different colours are joined into one Spanned text: the time
            // phrase and the quoted honor name.
            holder.setText(R.id.tv_title, Html.fromHtml("<font color='#20375a' size='15'>" + titlePrefix + "</font><font color='#666666' size='16'>" + titleHonor + "</font>"));


            holder.setText(R.id.cer_student_name, Html.fromHtml("<font color='#232323' size='15'>" + info.getStudentName() + "</font>" + "<font color='#666666' size='13'>  同学：</font>"));

            holder.setText(R.id.cer_gradle, Html.fromHtml("<font color='#666666' size='10'>在  </font>" + "<font color='#232323' size='12'>" + info.getHonorTime() + "</font>" + "<font color='#666666' size='10'>  被评为</font>"));


            // The certificate wraps the honor name in corner brackets, while the title above wraps
            // it in straight double quotes.
            holder.setText(R.id.cer_detail, Html.fromHtml("<font color='#232323' size='15'>「" + info.getHonorName() + "」</font>"));


            RecyclerView rvPhoto = holder.getView(R.id.rv_photo);

            // A new grid adapter is attached on each bind, so recycled rows show only this
            // record's photos.
            GrowthHonorPhotoAdapter mPhotoAdapter = new GrowthHonorPhotoAdapter(context, info.getPicUrlList(), R.layout.adapter_growth_honor_picture);
            rvPhoto.setLayoutManager(new GridLayoutManager(context, 3));
            rvPhoto.setAdapter(mPhotoAdapter);

            // Collapses the grid when the record has no pictures. A null list throws here and is
            // caught below.
            rvPhoto.setVisibility(info.getPicUrlList().size() == 0 ? View.GONE : View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    class GrowthHonorPhotoAdapter extends CommonAdapter<String> {


        private Context context;


        public GrowthHonorPhotoAdapter(Context context, List<String> dataSource, int layoutId) {
            super(context, dataSource, layoutId);
            this.context = context;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            try {

                String info = getItem(position);

                ImageView ivPicture = holder.getView(R.id.iv_picture);
                Glide.with(context)
                        .load(info)
                        .placeholder(R.mipmap.image_default).error(R.mipmap.image_default)
                        .into(ivPicture);


                LinearLayout llPicture = holder.getView(R.id.ll_picture);
                // A left padding of 30 px separates each photo from the one before it, and the
                // first photo sits flush. setPadding takes raw pixels, so this gap is not scaled
                // by screen density.
                llPicture.setPadding(position != 0 ? 30 : 0, 0, 0, 0);


                holder.itemView.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the full URL list and the bound position, so the preview opens at
                        // the tapped photo.
                        PicturePreviewActivity.actionStart(getContext(), getDataSource(), position);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
