/*
 * Binds each ChildInfo to a class attendance cell with the child's name and avatar, and styles
 * present and absent children differently. Cell taps go, with the position, to the listener set
 * through setItemCliclkListener. The attendance status picks the name colour and chooses between a
 * black-and-white and a colour avatar, and the child's sex then picks the avatar variant. Any
 * exception during binding is printed and swallowed.
 */
package com.rd.buildeducationxzteacher.ui.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.ChildInfo;

import java.util.List;

public class ClassAttendanceAdapter extends CommonAdapter<ChildInfo> {

    /**
     * Must be set before any cell is tapped, because the click handler calls it without a null
     * check.
     */
    private OnItemClickListener itemCliclkListener;
    private int mType;

    public ClassAttendanceAdapter(Context context, List<ChildInfo> data, int layoutId) {
        super(context, data, layoutId);
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            ChildInfo info= mData.get(position);

            ImageView ivAvator = (ImageView) holder.getView(R.id.iv_avator);//头像
            // The same URL goes to whichever avatar loader is chosen below; only the loader's
            // styling changes.
            String url = info.getHeadAddress();
            holder.setText(R.id.name_tv, info.getChildName());
            //未在园
            if (TextUtils.isEmpty(info.getAttendanceStatus())||"0".equals(info.getAttendanceStatus())){
                holder.setTextColor(R.id.name_tv, mContext.getResources().getColor(R.color.main_label_color));
                // Sex "0" picks the son avatar and any other value the daughter avatar. A null sex
                // also picks the daughter avatar.
                if ("0".equals(info.getSex())) {
                    GlideUtil.BlackWhitePicSon(url, ivAvator);
                } else {
                    GlideUtil.BlackWhitePicDaughter(url,ivAvator);
                }
            }else{
                // Any status other than empty or "0" counts as present: blue name and a colour
                // circular avatar, chosen by the same sex rule as above.
                holder.setTextColor(R.id.name_tv, mContext.getResources().getColor(R.color.main_text_blue_color));
                if ("0".equals(info.getSex())) {
                    GlideUtil.loadChildAvatarCircle(url,ivAvator);
                } else {
                    GlideUtil.loadGirlAvatarCircle(url,ivAvator);
                }
            }

            holder.setOnClickListener(R.id.item_child_view, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when the cell was bound.
                    itemCliclkListener.onItemClick(v, position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setType(int type) {

    }
}
