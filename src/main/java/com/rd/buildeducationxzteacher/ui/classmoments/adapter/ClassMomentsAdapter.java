/*
 * Supplies the class-circle list: it picks one of three holder layouts per entry, creates and
 * binds those holders, and keeps the shared click and state-refresh listeners. getItemViewType
 * maps each ClassCircleInfo to a view type. onCreateViewHolder builds the matching holder and
 * hands it this adapter and the screen name. The bind methods reset reused views and then let the
 * holder draw the entry; the payload variant passes a replacement ClassCircleInfo for partial
 * updates. Holders read the click listener back through getItemCliclkListener when a view is
 * tapped.
 */
package com.rd.buildeducationxzteacher.ui.classmoments.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.callBack.CircleCallBack;
import com.rd.buildeducationxzteacher.model.ClassCircleInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;

import java.util.List;

/**
 * 校讯通班级圈适配器
 */

public class ClassMomentsAdapter extends RecyclerView.Adapter<ClassMomentsBaseViewHolder> {

    /**
     * The backing list is used as given and not copied, so changes made by the caller show up
     * after a notify call; an entry may be null.
     */
    private List<ClassCircleInfo> mList;
    private Context mContext;

    private OnItemClickListener itemCliclkListener;

    private CircleCallBack mStatesRefresh;

    private String currentAcitivityName;

    private UserInfo loginUserInfo;

    public ClassMomentsAdapter(Context context, List<ClassCircleInfo> list) {
        mContext = context;
        mList = list;
        loginUserInfo = MyDroid.getsInstance().getUserInfo();
    }


    public void setShowMoreBtn(boolean showMoreBtn) {
        this.showMoreBtn = showMoreBtn;
    }

    /**
     * Copied into every holder on each bind, so a change shows on the next bind and has no effect
     * before that.
     */
    private boolean showMoreBtn = true;

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    public OnItemClickListener getItemCliclkListener() {
        return this.itemCliclkListener;
    }

    public void setStateskListener(CircleCallBack statesRefresh) {
        this.mStatesRefresh = statesRefresh;
    }

    public CircleCallBack getmStatesRefresh() {
        return this.mStatesRefresh;
    }

    @Override
    public ClassMomentsBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ClassMomentsBaseViewHolder base = null;
        // View type 3 gets the video holder, 1 gets the transparent holder, and 0 or any other
        // value gets the plain original holder.
        switch (viewType) {
            case 1:
                base = new TransparentViewHolder(parent);
                break;
            case 3:
                base = new OriginalVideoViewHolder(mContext,parent);
                break;
            case 0:
            default:
                base = new OriginalViewHolder(parent);
        }

        base.setClassMomentsAdapter(this);
        // Copied only when the holder is created, so setCurrentAcitivityName must be called before
        // the list first lays out to reach every holder.
        base.currentAcitivityName = this.currentAcitivityName;

        return base;
    }

    @Override
    public void onBindViewHolder(ClassMomentsBaseViewHolder holder, int position) {
        // Resets the avatar, the name and the comment list before binding, so a reused holder
        // never shows the previous entry; a null entry keeps these defaults.
        holder.setShowMoreBtn(showMoreBtn);
        holder.mIvIcon.setImageResource(R.mipmap.icon_avatar);
        holder.mTvUserName.setText("");
        holder.mRvComment.setVisibility(View.GONE);
        ClassCircleInfo info = mList.get(position);
        if (info == null) {
            return;
        }
        holder.showItemData(position, info);
    }

    @Override
    public void onBindViewHolder(ClassMomentsBaseViewHolder holder, int position, List<Object> payloads) {
        // The base implementation calls the two-argument onBindViewHolder, so a full bind always
        // runs first and the payload only redraws on top of it.
        super.onBindViewHolder(holder, position, payloads);
        if (!payloads.isEmpty()) {

            // Only the first payload is used and it must be a ClassCircleInfo; its getmType
            // selects what the holder redraws.
            ClassCircleInfo info = (ClassCircleInfo) payloads.get(0);
            holder.showItemData(position, payloads.get(0), info.getmType());

        }
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Example: classCircleType "0" with mediaType "1" gives 3 (video); "0" with any other
        // media type gives 0; "1" gives 1; a null entry or any other type gives 0.
        ClassCircleInfo info = mList.get(position);
        if (info != null) {
            String classCircleType = info.getClassCircleType();
            String mediaType = info.getMediaType();
            if (String.valueOf(0).equals(classCircleType)) {
                if ("1".equals(mediaType)) {
                    return 3;
                } else {
                    return 0;
                }

            } else if (String.valueOf(1).equals(classCircleType)) {
                return 1;
            } else {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Callback shared by the item views and the nested comment lists, reached through
     * getItemCliclkListener.
     */
    public interface OnItemClickListener {
        /**
         * 事件处理
         *
         * @param view  列表项中的控件
         * @param parentView　列表项View
         * @param position adapter索引列表数据　Index
         * @param index  列表子项中的数据索引／某个负责相应事件的控件序号
         */
        void onItemClick(View view, View parentView, int position, int index);

    }

    public String getCurrentAcitivityName() {
        return currentAcitivityName;
    }

    public void setCurrentAcitivityName(String currentAcitivityName) {
        this.currentAcitivityName = currentAcitivityName;
    }
}
