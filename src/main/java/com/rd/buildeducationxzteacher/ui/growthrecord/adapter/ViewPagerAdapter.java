/*
 * Pages through a media preview in which each page is a prepared MySurfaceView paired by index
 * with a path. Paths not ending in ".mp4" are loaded as images into the page's PhotoView and given
 * the tap listener; ".mp4" pages are left to the view itself. The page count comes from the view
 * list, so the path list needs at least as many entries.
 */
package com.rd.buildeducationxzteacher.ui.growthrecord.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.android.baseline.util.GlideUtil;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.rd.buildeducationxzteacher.ui.classmoments.view.MySurfaceView;

import java.util.List;

//ViewPager适配器
public class ViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    private List<MySurfaceView> mySurfaceViews;
    private List<String> mPathList;
    /**
     * Holds only the path of the page instantiated most recently. The pager also builds
     * neighbouring pages, so this is not necessarily the page on screen.
     */
    private String currentPath;
    /**
     * Must be set before pages are created; pages instantiated earlier keep whatever listener was
     * set at that time, possibly null.
     */
    private OnPhotoTapListener mListener;

    public ViewPagerAdapter(Context context, List<MySurfaceView>  mySurfaceViews, List<String> pathList) {
        mContext = context;
        mPathList = pathList;
        this.mySurfaceViews = mySurfaceViews;
    }

    @Override
    public int getCount() {
        return mySurfaceViews.size();
    }

    /**
     * 在适配器内进行移除
     *
     * @param container ViewPager
     * @param position  位置
     * @param object    条目
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only detached; it stays in mySurfaceViews, so the same instance can be added
        // again later.
        container.removeView((View) object);
    }

    /**
     * 在适配器内进行初始化
     *
     * @param container ViewPager
     * @param position  位置
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MySurfaceView mySurfaceView = mySurfaceViews.get(position);
        currentPath = mPathList.get(position);
        // addView throws if the view still has a parent, which is why destroyItem must detach it
        // first.
        container.addView(mySurfaceView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        PhotoView photoView=mySurfaceView.getmPhotoView();
        // The check is case-sensitive, so ".MP4" counts as an image. A null path is treated as an
        // image page: nothing loads, but the tap listener is still set.
        if (currentPath == null || !currentPath.endsWith(".mp4")) {
            if (!TextUtils.isEmpty(mPathList.get(position))) {
                loadImages(mPathList.get(position),photoView);
            }
            photoView.setOnPhotoTapListener(mListener);
        }
        // The view itself is the page key, which is what the identity test in isViewFromObject
        // expects.
        return mySurfaceViews.get(position);
    }

    /**
     * 把图片加载到PhotoView中
     */
    private void loadImages(String url, PhotoView imageView) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        GlideUtil.load(url,imageView);

    }

    public void setOnPhoneTagListener(OnPhotoTapListener listener) {
        mListener = listener;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    //刷新数据时重新创建所有页面
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }


}
