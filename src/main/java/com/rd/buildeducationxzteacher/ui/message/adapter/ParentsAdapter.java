/*
 * Binds parent rows: a circular avatar with a sex-based fallback, a label built from the child's
 * name and the relationship, and an activation marker. childName comes from setChildName and is
 * shared by every row; setting it does not refresh the list, so it should be set before binding.
 */
package com.rd.buildeducationxzteacher.ui.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.model.ParentInfo;
import com.rd.buildeducationxzteacher.util.StringUtils;

/**
 * Description:家长列表适配器
 */
public class ParentsAdapter extends AppCommonAdapter<ParentInfo> {

    private String childName;

    public ParentsAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_parents;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ParentInfo parentInfo = getItem(position);
        ImageView ivAvator = (ImageView) holder.getView(R.id.iv_avator);
        // Sex "1" picks mine_pic_mam; any other value, null included, picks mine_pic_fat.
        if (parentInfo.getUserSex() != null &&  parentInfo.getUserSex().equals("1")) {
            GlideUtil.loadAvatarCircle(parentInfo.getHeadAddress(), ivAvator, R.mipmap.mine_pic_mam);
        } else {
            GlideUtil.loadAvatarCircle(parentInfo.getHeadAddress(), ivAvator, R.mipmap.mine_pic_fat);
        }

        String userName = parentInfo.getUserName();
        String childRelationship = parentInfo.getChildRelationship();
        // With a relationship the label is childName + "的" + relationship, each passed through
        // StringUtils.toString; with a null or empty relationship it is the parent's own user
        // name.
        String text =
                TextUtils.isEmpty(childRelationship) ? userName : StringUtils.toString(childName) + "的" + StringUtils.toString(childRelationship);

        holder.setText(R.id.tv_name, text);

        TextView tv_status = (TextView) holder.getView(R.id.tv_status);
        String activateStatus = parentInfo.getActivateStatus();

        // Only status "1" counts as activated, showing empty text with the ming_go drawable at the
        // end; any other value, null included, shows the text and clears all drawables.
        if (!"1".equals(activateStatus)) {              //未开通
            tv_status.setText("未开通");
            tv_status.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            tv_status.setText("");
            tv_status.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ming_go, 0);      //已开通
        }
    }

}
