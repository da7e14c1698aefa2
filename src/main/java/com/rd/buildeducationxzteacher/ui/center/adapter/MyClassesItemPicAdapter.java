/*
 * Loads one image URL per cell with GlideUtil for the nested image grid that MyClassesAdapter
 * builds for posts with more than three images.
 */
package com.rd.buildeducationxzteacher.ui.center.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;

import java.util.List;

/**
 * <h3>Description: </h3>
 * 图片列表数据适配器
 * <p>
 */
public class MyClassesItemPicAdapter extends CommonAdapter<String> {

    private OnItemClickListener itemCliclkListener;

    /**
     * 条目型数据适配器的构造方法
     *
     * @param context       上下文
     * @param dataList      当前数据源
     * @param itemLayoutId  当前条目的布局 id
     */
    public MyClassesItemPicAdapter(Context context, List<String> dataList, int itemLayoutId) {
        super(context, dataList, itemLayoutId);
    }

    /**
     * 设置条目点击监听的回调接口
     *
     * @param itemCliclkListener Item 布局的点击监听
     */
    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    /**
     * 绑定条目的图片数据，最多加载前 4 张
     *
     * @param holder    当前条目的 ViewHolder
     * @param position  当前条目所在的位置
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // The base bind still runs for every position, but only indices 0 to 3 load an image here;
        // with 6 URLs, cells 4 and 5 are created yet get no image from this method.
        if (position > 3) return;
        try {
            ImageView itemIv = (ImageView) holder.getView(R.id.item_center_my_classes_pic_iv);
            GlideUtil.load(getItem(position), itemIv);
        } catch (Exception e) {
            // A failed load call is printed and leaves that cell's image unchanged.
            e.printStackTrace();
        }
    }
}
