/*
 * Binds a list of attendance full-reward groups. Each outer row shows a year label and builds a
 * nested vertical list of certificate cards from that group's detail list. The inner adapter
 * chooses the semester or monthly certificate artwork and fills in the student and class text. It
 * then shifts those text views with margins scaled from the drawn image's intrinsic width, so the
 * text sits on the artwork. Each bind wraps its work in a try/catch, so a failure prints a stack
 * trace and leaves the row partly bound.
 */
package com.rd.buildeducationxzteacher.ui.growthrecordnew.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.model.attend.AttendFullReward;
import com.rd.buildeducationxzteacher.model.attend.AttendFullRewardDetail;

import java.util.List;

public class GrowthFullRewardAdapter extends CommonAdapter<AttendFullReward> {

    private Context context;

    private RecyclerView rcPicture;


    public GrowthFullRewardAdapter(Context context, List<AttendFullReward> dataSource, int layoutId) {
        super(context, dataSource, layoutId);
        this.context = context;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        try {

            AttendFullReward info = getItem(position);


            holder.setText(R.id.tv_date_duration, info.getYearName());


            rcPicture = holder.getView(R.id.rcPicture);


            // A fresh inner adapter and layout manager are created on every bind, so a recycled
            // row never keeps the previous group's cards.
            GrouthFullRewardPhotoAdapter mPhotoAdapter = new GrouthFullRewardPhotoAdapter(context, info.getFullList(), R.layout.adapter_full_reward_detail);
            rcPicture.setLayoutManager(new LinearLayoutManager(context));
            rcPicture.setAdapter(mPhotoAdapter);

            // Hides the nested list when the group has no details. A null detail list throws here
            // and is caught below.
            rcPicture.setVisibility(info.getFullList().size() == 0 ? View.GONE : View.VISIBLE);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Renders one certificate card per detail entry. The artwork is chosen by full type, and the
     * name and class text are placed over it.
     */
    class GrouthFullRewardPhotoAdapter extends CommonAdapter<AttendFullRewardDetail> {


        private Context context;

        public GrouthFullRewardPhotoAdapter(Context context, List<AttendFullRewardDetail> dataSource, int layoutId) {
            super(context, dataSource, layoutId);
            this.context = context;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            try {

                AttendFullRewardDetail info = getItem(position);


                holder.setText(R.id.tv_student_name, info.getStudentName() + "  同学");

                holder.setText(R.id.tv_class_name, info.getClassName());


                String fullType = info.getFullType();

                // Only the exact string "1" selects the semester award. Null, empty or any other
                // value falls to the monthly branch, which also shows the month.
                if (!TextUtils.isEmpty(fullType) && fullType.equals("1")) {
                    holder.setText(R.id.tv_title, "学期全勤奖");

                    holder.setImageResource(R.id.iv_picture, R.mipmap.full_reward_year);

                    holder.setVisible(R.id.ll_age, View.GONE);

                } else {
                    holder.setText(R.id.tv_title, "月度全勤奖");

                    holder.setImageResource(R.id.iv_picture, R.mipmap.full_reward_month);

                    holder.setVisible(R.id.ll_age, View.VISIBLE);
                    holder.setText(R.id.tv_age, info.getMonth());


                }


                // This must run after setImageResource above, because the margins come from the
                // drawable that was just assigned to this view.
                ImageView ivPicture = holder.getView(R.id.iv_picture);
                int imageWidth = ivPicture.getDrawable().getIntrinsicWidth();

                TextView studentName = holder.getView(R.id.tv_student_name);

                TextView grade = holder.getView(R.id.tv_class_name);


                // Position the text margins relative to the certificate image's width
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) studentName.getLayoutParams();

                // This scale factor is shared by both top margins. It grows linearly with
                // imageWidth, so the text keeps the same relative height on larger or smaller
                // artwork.
                double ratio = 0.7432835820895523d * imageWidth / 249d;


                layoutParams.topMargin = (int) Math.ceil(125 * ratio);
                studentName.setLayoutParams(layoutParams);


                RelativeLayout.LayoutParams gradleLayoutParams = (RelativeLayout.LayoutParams) grade.getLayoutParams();

                // The right margin is 105/335 of the image width, rounded up. An image 670 px wide
                // gives ceil(2 * 105) = 210 px.
                gradleLayoutParams.rightMargin = (int) Math.ceil((imageWidth / 335d) * 105);
                gradleLayoutParams.topMargin = (int) Math.ceil(205 * ratio);
                grade.setLayoutParams(gradleLayoutParams);


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


}
