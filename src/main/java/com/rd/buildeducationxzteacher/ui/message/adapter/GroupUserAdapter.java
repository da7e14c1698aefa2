/*
 * Binds group-member rows: each UserInfo becomes either the add-member cell (user ID "-1") or a
 * normal member cell with avatar, display name and a tap that opens the user card. The isMeOwner
 * flag, set through setMeOwner, decides whether the add cell's content is shown, and changing it
 * rebinds every row. Avatars load through Glide with a fallback image chosen from role and sex,
 * used both while loading and on error.
 */
package com.rd.buildeducationxzteacher.ui.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.bumptech.glide.Glide;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.addressbook.activity.AddressBookActivity;

/**
 * Description:群成员适配器
 */
public class GroupUserAdapter extends AppCommonAdapter<UserInfo> {
    /**
     * When true, the "-1" row shows its content and opens the address book on tap; when false,
     * that content stays hidden.
     */
    private boolean isMeOwner;

    public GroupUserAdapter(Context context) {
        super(context);
    }

    public void setMeOwner(boolean meOwner) {
        isMeOwner = meOwner;
        // Rows already on screen were bound with the old flag, so without a full rebind the add
        // cell would keep its previous visibility.
        notifyDataSetChanged();        //一定要刷新界面
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_group_user;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        UserInfo userInfo = getItem(position);
        View ll_content = holder.getView(R.id.ll_content);
        // Hidden first because holders are recycled; each branch below then sets the visibility it
        // needs.
        ll_content.setVisibility(View.GONE);
        ImageView ivAvatar = (ImageView) holder.getView(R.id.iv_avator);
        ImageView iv_add = (ImageView) holder.getView(R.id.iv_add);
        if ("-1".equals(userInfo.getUserID())) {                                      // 添加成员功能占位
            iv_add.setVisibility(View.VISIBLE);
            ivAvatar.setVisibility(View.GONE);
            if (isMeOwner) {
                ll_content.setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_name, "添加");
                ll_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AddressBookActivity.clearData();
                        ActivityHelper.startAddressBookActivity(2, 1000);
                    }
                });
            } else {
                ll_content.setVisibility(View.GONE);
            }
        } else {                                                                                              //普通成员
            iv_add.setVisibility(View.GONE);
            ivAvatar.setVisibility(View.VISIBLE);
            ll_content.setVisibility(View.VISIBLE);

            // Fallback choice: mine_pic_fat by default; role "0" with a non-null sex other than
            // "0" gives mine_pic_mam; any other non-null role gives teacher male for sex "0" and
            // teacher female otherwise. A null role, or a null sex, keeps the default. Example:
            // role "2", sex "1" gives mine_pic_teacher_female.
            int defalutImage = R.mipmap.mine_pic_fat;
             if (userInfo != null && userInfo.getuRole() != null) {
                if (userInfo.getuRole().equals("0")) {
                    //是家长
                    if (userInfo.getUserSex() != null && !userInfo.getUserSex().equals("0")) {
                        defalutImage = R.mipmap.mine_pic_mam;
                    }
                } else {
                    if (userInfo.getUserSex() != null) {
                        if (userInfo.getUserSex().equals("0")) {
                            defalutImage = R.mipmap.mine_pic_teacher_male;
                        } else {
                            defalutImage = R.mipmap.mine_pic_teacher_female;
                        }
                    }
                }

            }
            // The same fallback serves as placeholder and error image, and dontAnimate turns off
            // Glide's transition into the loaded avatar.
            Glide.with(getContext())
                    .load(userInfo.getHeadAddress())
                    .placeholder(defalutImage)
                    .error(defalutImage)
                    .dontAnimate()
                    .into(ivAvatar);
            String remarkName = userInfo.getRemarkName();
            // A non-empty remark name wins; a null or empty one falls back to the user name.
            holder.setText(R.id.tv_name, TextUtils.isEmpty(remarkName) ? userInfo.getUserName() : remarkName);
            ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null role opens no card. Otherwise the role must be decimal text here,
                    // because parseInt throws on non-numeric values.
                    if (userInfo.getuRole() == null) {
                        return;
                    }
                    int uRole = Integer.parseInt(userInfo.getuRole());
                    ActivityHelper.startUserCardActivity(userInfo.getUserID(), uRole);
                }
            });
        }

    }
}
