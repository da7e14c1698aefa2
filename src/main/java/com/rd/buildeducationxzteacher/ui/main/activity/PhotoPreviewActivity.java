/*
 * Shows a swipeable, zoomable full-screen preview of the MediaBase list passed as "imgs", starting
 * at the index in "postiton". The title bar's right button shows the current 1-based page number.
 * Tapping the "wan_cheng" view returns the list under "photos" with RESULT_OK. The inner adapter
 * builds one PhotoView per page and loads it through GlideUtil.
 */
package com.rd.buildeducationxzteacher.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.util.GlideUtil;
import com.github.chrisbanes.photoview.PhotoView;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.model.MediaBase;

import java.io.Serializable;
import java.util.List;

public class PhotoPreviewActivity extends BasicActivity {
    private int positon;
    private List<MediaBase> imgs;
    @ViewInject(R.id.view_pager)
    private ViewPager viewpager;
    @ViewInject(R.id.wan_cheng)
    private TextView wan_cheng;
    private String path;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_img_layout);
        // The key is spelled "postiton", and callers must use that same spelling. Without it the
        // preview opens at index 0.
        positon = getIntent().getIntExtra("postiton", 0);
        // "imgs" must be present, because the adapter's getCount calls size() on this list.
        imgs = (List<MediaBase>) getIntent().getSerializableExtra("imgs");
        PhotoPreviewActivity.ScalePagerAdapter scalePagerAdapter = new PhotoPreviewActivity.ScalePagerAdapter();
        viewpager.setAdapter(scalePagerAdapter);
        // ViewPager clamps an out-of-range index to the last page, so a stale position still opens
        // a valid image.
        viewpager.setCurrentItem(positon);
        // The page counter is 1-based, so index 2 shows as "3".
        rightBtn.setText(viewpager.getCurrentItem()+1+"");
        wan_cheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent utent = new Intent();
                // The same list that came in goes back out. Nothing on this screen edits it, so
                // the caller gets its own selection back.
                utent.putExtra("photos", (Serializable)imgs);
                setResult(RESULT_OK,utent);
                finish();
            }
        });
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The counter is refreshed on every page change, so it always matches the
                // swiped-to image.
                rightBtn.setText(viewpager.getCurrentItem()+1+"");
                rightBtn.setTextColor(getResources().getColor(R.color.black));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        setTitleBar(true, "", true);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }
    /**
     * Pages are created when needed and removed when ViewPager drops them, so only nearby pages
     * hold a PhotoView.
     */
    private class ScalePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgs.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // instantiateItem always returns the PhotoView itself, so the page object is the view
            // to detach.
            if (object instanceof PhotoView) {
                container.removeView((PhotoView) object);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView iv = new PhotoView(PhotoPreviewActivity.this);
            String img = imgs.get(position).getImageUrl();
            // A null or empty URL leaves the page blank instead of starting a load.
            if (!TextUtils.isEmpty(img)) {
                GlideUtil.glideLoaderNoScaleEnableGif(PhotoPreviewActivity.this, img, R.mipmap.image_default,
                        R.mipmap.image_default, iv);
            }
            container.addView(iv);
            return iv;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because the key object from instantiateItem is the page
            // view itself.
            return view == object;
        }
    }
}
