/*
 * Shows students as selectable avatars, each with a name and a check box whose state mirrors the
 * student's checked flag. Taps on the item view go to an optional listener together with the row
 * position. An avatar loads from the picture URL when one is present; otherwise the view gets a
 * gendered default image directly. A separate check-change listener interface and its setter are
 * declared alongside.
 */
package com.rd.buildeducationxzteacher.module_habit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.bumptech.glide.Glide;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.HabitStudent;

public class HabitTaskStudentsSelectAdapter extends AppCommonAdapter<HabitStudent> {

    private Context mContext;
    private OnItemClickListener itemCliclkListener;
    private OnCheckChangeListener onCheckChangeListener;

    public HabitTaskStudentsSelectAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_students_select_avatar;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        try {
            HabitStudent student = getItem(position);
            // A null item leaves the row's views as they were.
            if (student != null) {
                holder.setText(R.id.name_tv, student.getStudentName());
                ImageView iv_avatar = (ImageView) holder.getView(R.id.iv_avator);
                if (!TextUtils.isEmpty(student.getPicUrls())) {
                    // Here a null sex or "0" picks the son image, and any other value picks the
                    // daughter one.
                    Glide.with(mContext)
                            .load(student.getPicUrls())
                            .placeholder(student.getSex() == null || student.getSex().equals("0") ? R.mipmap.mine_pic_son : R.mipmap.mine_pic_daughter)
                            .error(student.getSex() == null || student.getSex().equals("0") ? R.mipmap.mine_pic_son : R.mipmap.mine_pic_daughter)
                            .dontAnimate()
                            .into(iv_avatar);
                } else {
                    // With no URL, Glide is skipped and the default image is set straight on the
                    // view, using the same rule: null or "0" gives son and anything else gives
                    // daughter.
                    if (null != student.getSex()) {
                        if (student.getSex().equals("0")) {
                            iv_avatar.setImageResource(R.mipmap.mine_pic_son);
                        } else {
                            iv_avatar.setImageResource(R.mipmap.mine_pic_daughter);
                        }
                    } else {
                        iv_avatar.setImageResource(R.mipmap.mine_pic_son);
                    }
                }

                CheckBox cb_status = (CheckBox) holder.getView(R.id.cb_status);
                // Turning focus off keeps the check box from taking focus when the row is used.
                cb_status.setFocusableInTouchMode(false);
                cb_status.setFocusable(false);
                // The box only displays the model's state, and this adapter never changes
                // isChecked itself, so the box changes only after the student is updated and the
                // row is rebound.
                cb_status.setChecked(student.isChecked());
                holder.getView(R.id.item_child_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemCliclkListener != null) {
                            itemCliclkListener.onItemClick(view, position);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnCheckChangeListener(OnCheckChangeListener onCheckChangeListener) {
        this.onCheckChangeListener = onCheckChangeListener;
    }

    public interface OnCheckChangeListener {
        void onChange(int position);
    }
}
