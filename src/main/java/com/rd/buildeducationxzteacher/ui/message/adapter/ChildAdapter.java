/*
 * Binds child records into rows of layout_item_child, showing a circular avatar, the child's name,
 * school and class.
 */
package com.rd.buildeducationxzteacher.ui.message.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.model.ChildInfo;

public class ChildAdapter extends AppCommonAdapter<ChildInfo> {

    public ChildAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ChildInfo childInfo = getItem(position);
        ImageView iv_avator = (ImageView) holder.getView(R.id.iv_avator);
        // Sex "1" uses the daughter image as the third argument to loadAvatarCircle. Any other
        // value, including null, uses the son image.
        if (childInfo.getChildSex() != null
                && childInfo.getChildSex().equals("1")) {
            GlideUtil.loadAvatarCircle(childInfo.getHeadAddress(), iv_avator, R.mipmap.mine_pic_daughter);
        } else {
            GlideUtil.loadAvatarCircle(childInfo.getHeadAddress(), iv_avator, R.mipmap.mine_pic_son);
        }
        holder.setText(R.id.item_my_children_name_tv, childInfo.getChildName());
        // School and class objects may be null. Their text views then show an empty string instead
        // of failing.
        holder.setText(R.id.item_my_children_school_tv, childInfo.getSchool() != null ? childInfo.getSchool().getSchoolName() : "");
        holder.setText(R.id.item_my_children_class_tv, childInfo.getChildClass() != null ? childInfo.getChildClass().getClassName() : "");

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_child;
    }
}
