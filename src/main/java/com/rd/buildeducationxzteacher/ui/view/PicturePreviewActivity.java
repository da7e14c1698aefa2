/*
 * Shows a list of picture addresses full screen, one zoomable PhotoView per page, with an
 * "n/total" label. Every static actionStart overload ends in the one that copies the list into the
 * intent along with a start index. onCreate reads these back, builds the pager and keeps the label
 * in step with the selected page. The inner adapter creates and removes pages on demand, and
 * tapping a picture finishes the activity.
 */
package com.rd.buildeducationxzteacher.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.baseline.util.GlideUtil;
import com.github.chrisbanes.photoview.PhotoView;
import com.rd.buildeducationxzteacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览: a full-screen pager of zoomable pictures (urls or local paths) with "n/total"; a tap
 * on a picture closes it.
 */
public class PicturePreviewActivity extends AppCompatActivity {
    private static final String KEY_URLS = "urls";
    private static final String KEY_POSITION = "position";

    private ArrayList<String> urls;
    private TextView indexTv;

    /**
     * Opens the pictures of the list at position (a null list shows nothing).
     */
    public static void actionStart(Context context, List<String> urls, int position) {
        Intent intent = new Intent(context, PicturePreviewActivity.class);
        // A copy is stored, so later changes to the caller's list do not reach the intent; a null
        // list becomes an empty one.
        intent.putStringArrayListExtra(KEY_URLS, urls == null ? new ArrayList<String>() : new ArrayList<>(urls));
        intent.putExtra(KEY_POSITION, position);
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens one picture.
     */
    public static void actionStart(Context context, String url) {
        List<String> urls = new ArrayList<>();
        urls.add(url);
        actionStart(context, urls, 0);
    }

    /**
     * The growth-album form: the media ids run parallel to the urls; the preview shows the urls.
     */
    public static void actionStart(Context context, List<String> urls, List<String> mediaIds, int position, boolean isAlbum) {
        actionStart(context, urls, position);
    }

    /**
     * The growth-album form that starts at the given url.
     */
    public static void actionStart(Context context, List<String> urls, List<String> mediaIds, String currentUrl, boolean isAlbum) {
        // indexOf returns -1 when currentUrl is not in the list, and max turns that into 0, so the
        // preview then starts at the first picture.
        int position = urls == null ? 0 : Math.max(0, urls.indexOf(currentUrl));
        actionStart(context, urls, position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_preview);
        // Falls back to an empty list when the extra is missing, so the adapter and the label can
        // read it without null checks.
        urls = getIntent().getStringArrayListExtra(KEY_URLS);
        if (urls == null) {
            urls = new ArrayList<>();
        }
        int position = getIntent().getIntExtra(KEY_POSITION, 0);
        indexTv = (TextView) findViewById(R.id.tv_picture_index);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_picture_preview);
        viewPager.setAdapter(new PicturePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // An out-of-range start index is ignored, and the pager stays on page 0.
        if (position >= 0 && position < urls.size()) {
            viewPager.setCurrentItem(position, false);
        }
        // When the pager starts on page 0 there is no selection change, so the label for the
        // starting page is set here.
        showIndex(viewPager.getCurrentItem());
    }

    private void showIndex(int position) {
        // Positions are zero-based, so page 2 of 5 shows "3/5"; the label is hidden when there are
        // fewer than two pictures.
        indexTv.setText(urls.isEmpty() ? "" : (position + 1) + "/" + urls.size());
        indexTv.setVisibility(urls.size() > 1 ? View.VISIBLE : View.GONE);
    }

    private class PicturePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new PhotoView is made for each page, and destroyItem removes it when the pager
            // drops the page.
            PhotoView photoView = new PhotoView(PicturePreviewActivity.this);
            String url = urls.get(position);
            // An empty or null entry leaves the page blank.
            if (!TextUtils.isEmpty(url)) {
                // a file:// uri (a chat picture kept on the phone) is loaded as its file, the form GlideUtil reads
                GlideUtil.load(url.startsWith("file://") ? android.net.Uri.parse(url).getPath() : url, photoView);
            }
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity comparison
            // is enough.
            return view == object;
        }
    }
}
