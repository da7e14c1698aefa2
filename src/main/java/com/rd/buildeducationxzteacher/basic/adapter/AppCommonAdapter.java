/*
 * Extends a recycler CommonAdapter with item click and long-click forwarding, list mutation
 * helpers and image-loading shortcuts. Constructors replace mData with an empty ArrayList and
 * register either a single layout from getLayoutId or several from getLayoutIds. Those getters run
 * inside the constructor, so subclass overrides must not rely on subclass fields, which are not
 * yet initialized. Each bind attaches listeners to the item view that report the bound position.
 * Every mutator except removeItem calls notifyDataSetChanged after changing the list.
 */
package com.rd.buildeducationxzteacher.basic.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.GlideUtil;
import com.android.baseline.util.RxUtils;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.listener.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class AppCommonAdapter<T> extends CommonAdapter<T> {

    public OnItemLongClickListener onItemLongClickListener;
    public OnItemClickListener onItemClickListener;

    public AppCommonAdapter(Context context) {
        super(context);
        mData = new ArrayList<>();
        setmItemLayoutId(getLayoutId());
    }

    /**
     * With isMulti true the layouts come from getLayoutIds, whose default is null; otherwise from
     * getLayoutId, whose default is 0.
     */
    public AppCommonAdapter(Context context, boolean isMulti) {
        super(context);
        mData = new ArrayList<>();
        if (isMulti) {
            setmItemLayoutIds(getLayoutIds());
        } else {
            setmItemLayoutId(getLayoutId());
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        //item点击事件
        RxUtils.clicks(holder.itemView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, position);
                }
            }
        });

        //item长按事件
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (null != onItemLongClickListener) {
                    onItemLongClickListener.onItemLongClick(view, position);
                }
                // Because the long press is consumed, the view does not go on to perform a normal
                // click when it is released.
                return true;//返回true 消费长按事件
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    // 清空list
    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * 整体设置数据
     */
    public void setData(List<T> datas) {
        // The list is cleared first, so the adapter ends up holding exactly the given items in
        // their given order.
        mData.clear();
        mData.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * 单条添加
     */
    public void addData(T data) {
        mData.add(data);
        notifyDataSetChanged();
    }

    /**
     * 列表添加到数据的尾部
     */
    public void addDataToEnd(List<T> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 移除某条数据
     */
    public void remove(int position) {
        // An index outside 0 to size-1 throws IndexOutOfBoundsException before any notification is
        // sent.
        mData.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 删除第position项
     */
    public void removeItem(int position) {
        // Only the list changes here, so the caller must notify the adapter before the view
        // reflects the removal.
        mData.remove(position);
    }

    /**
     * 修改第position的数据
     */
    public void update(T datas, int position) {
        mData.set(position, datas);
        notifyDataSetChanged();
    }

    /**
     * 设置头像
     */
    protected void setImage(ViewHolder holder, int viewId, String resource) {
        // The same avatar mipmap is passed for both fallback image arguments.
        holder.setImage(viewId, resource, R.mipmap.icon_avatar, R.mipmap.icon_avatar);
    }

    protected void setImageCircle(ImageView imageView, String url) {
        GlideUtil.loadAvatarCircle(url, imageView);
    }

    protected void setImageCircle(ImageView imageView, String url, int width, int height, int borderWidth) {
        GlideUtil.loadAvatarCircle(url, imageView);
    }

    protected void setImageRounded(ImageView imageView, String url) {
        GlideUtil.load(url, imageView);
    }

    /**
     * Returns 0 unless overridden; the constructor reads this value when it registers a single
     * layout.
     */
    public int getLayoutId() {
        return 0;
    }

    public List<Integer> getLayoutIds() {
        return null;
    }
}
