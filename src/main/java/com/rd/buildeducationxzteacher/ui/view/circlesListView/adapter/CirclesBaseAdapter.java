/*
 * Adapter for a RecyclerView of class-circle posts. getItemViewType sorts each ClassCircleInfo
 * into a type code, and onCreateViewHolder turns that code into a holder class. Each new holder
 * receives a reference back to this adapter and the current activity name, and reads the listener
 * and callback through the getters. A full bind resets the holder's shared views and then hands
 * the post to the holder's showItemData; a partial bind with a payload does the full bind and then
 * calls the holder again with the payload's type.
 */
package com.rd.buildeducationxzteacher.ui.view.circlesListView.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.callBack.CircleCallBack;
import com.rd.buildeducationxzteacher.model.ClassCircleInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.view.circlesListView.viewHolder.CirclesBaseViewHolder;
import com.rd.buildeducationxzteacher.ui.view.circlesListView.viewHolder.NewClassByVideoViewHolder;
import com.rd.buildeducationxzteacher.ui.view.circlesListView.viewHolder.NewClassForwardViewHolder;
import com.rd.buildeducationxzteacher.ui.view.circlesListView.viewHolder.NewClassViewHolder;

import java.util.List;

public class CirclesBaseAdapter extends RecyclerView.Adapter<CirclesBaseViewHolder> {
    private Context mContext;
    private List<ClassCircleInfo> mList;
    /**
     * Defaults to true and is pushed to the holder on every full bind, so a change takes effect on
     * the next rebind.
     */
    private boolean showMoreBtn = true;
    private UserInfo loginUserInfo;
    private CircleCallBack mStatesRefresh;
    private OnItemClickListener itemCliclkListener;
    private String currentAcitivityName;

    public CirclesBaseAdapter(Context mContext, List<ClassCircleInfo> mList) {
        this.mContext = mContext;
        this.mList = mList;
        // The logged-in user is read once, when the adapter is built.
        loginUserInfo = MyDroid.getsInstance().getUserInfo();
    }

    public boolean isShowMoreBtn() {
        return showMoreBtn;
    }

    public void setShowMoreBtn(boolean showMoreBtn) {
        this.showMoreBtn = showMoreBtn;
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    public OnItemClickListener getItemCliclkListener() {
        return itemCliclkListener;
    }

    public void setStateskListener(CircleCallBack statesRefresh) {
        mStatesRefresh = statesRefresh;
    }

    public CircleCallBack getmStatesRefresh() {
        return mStatesRefresh;
    }

    @Override
    public CirclesBaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        CirclesBaseViewHolder holder;
        // These codes come from getItemViewType: 0, 4 and any unknown code get NewClassViewHolder,
        // 1 gets the forward holder, and 3 gets the video holder, which also needs the context.
        switch (type) {
            case 0://默认
                holder = new NewClassViewHolder(viewGroup);
                break;
            case 4://有图片
                holder = new NewClassViewHolder(viewGroup);
                break;
            case 1:
                holder = new NewClassForwardViewHolder(viewGroup);
                break;
            case 3:
                holder = new NewClassByVideoViewHolder(mContext, viewGroup);
                break;
            default:
                holder = new NewClassViewHolder(viewGroup);
                break;
        }
        holder.setCirclesBaseAdapter(this);
        final CirclesBaseViewHolder finalHolder = holder;
        // Copied only when the holder is created, so a later setCurrentAcitivityName reaches only
        // holders created after it.
        holder.currentAcitivityName = currentAcitivityName;
        return finalHolder;
    }

    @Override
    public void onBindViewHolder(CirclesBaseViewHolder holder, int position) {
        // Avatar, name and comment list are reset before the data is applied, so a recycled holder
        // does not keep the previous post's content. A null item leaves the holder in this reset
        // state.
        holder.setShowMoreBtn(showMoreBtn);
        holder.mIvIcon.setImageResource(R.mipmap.icon_avatar);
        holder.mTvUserName.setText("");
        holder.mRvComment.setVisibility(View.GONE);
        final ClassCircleInfo classCircleInfo = mList.get(position);
        if (classCircleInfo == null) {
            return;
        }
        holder.showItemData(position, classCircleInfo);
    }

    @Override
    public void onBindViewHolder(@NonNull CirclesBaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // super forwards to the two-argument onBindViewHolder, so a full bind always runs first.
        // Only the first payload is used, and it must be a ClassCircleInfo.
        super.onBindViewHolder(holder, position, payloads);
        if (!payloads.isEmpty()) {
            ClassCircleInfo mClassCircleInfo = (ClassCircleInfo) payloads.get(0);
            holder.showItemData(position, payloads.get(0), mClassCircleInfo.getmType());
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: type "0" with a null or empty image list gives 3 (video), and with images gives
        // 4. Type "1" gives 1 (forward). Any other type, or a null item, gives 0.
        final ClassCircleInfo classCircleInfo = mList.get(position);
        if (classCircleInfo != null) {
            String classCircleType = classCircleInfo.getClassCircleType();
            classCircleInfo.getMediaType();
            if (String.valueOf(0).equals(classCircleType)) {//自己的新鲜事
                if ((classCircleInfo.getClassCircleImgList() == null ||classCircleInfo.getClassCircleImgList().size() == 0)) {
                    return 3;//视频
                } else {
                    return 4;//图片
                }
            } else if (String.valueOf(1).equals(classCircleType)){
                return 1;//转发
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View parentView, View view, int position, int actionId);
    }

    public String getCurrentAcitivityName() {
        return currentAcitivityName;
    }

    public void setCurrentAcitivityName(String currentAcitivityName) {
        this.currentAcitivityName = currentAcitivityName;
    }
}
