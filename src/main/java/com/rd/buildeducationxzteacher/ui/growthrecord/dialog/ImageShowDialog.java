/*
 * Shows a full-screen pager of pictures and mp4 videos passed in the fragment arguments, with one
 * MySurfaceView per URL held in mySurfaceViews at the same index as mImageUrls. onCreateView
 * builds every page up front. onPageSelected then records the selected index in mViewPosition and
 * pauses neighbouring videos, while the floating play/pause button drives that page's MediaPlayer
 * through startPlay. isPause is shared by the play button, the completion listeners and the
 * pager's touch listener, which blocks swiping while a video plays. On dismiss the players are
 * released and the registered NotifyBtnListener is called.
 */
package com.rd.buildeducationxzteacher.ui.growthrecord.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.android.baseline.util.GlideUtil;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.model.AllVideoInfo;
import com.rd.buildeducationxzteacher.ui.classmoments.view.MySurfaceView;
import com.rd.buildeducationxzteacher.ui.growthrecord.adapter.ViewPagerAdapter;
import com.rd.buildeducationxzteacher.util.MethodUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own page-change, photo-tap and click listener, so all the handlers below read and
 * write the same fields.
 */
public class ImageShowDialog extends DialogFragment implements ViewPager.OnPageChangeListener, OnPhotoTapListener, View.OnClickListener {
    private AppCompatActivity mAppCompatActivity;
    private List<MySurfaceView> mySurfaceViews;
    private ViewPager mViewPager;
    private ViewPagerAdapter mViewPagerAdapter;
    private TextView mTvNumber;
    private List<String> mImageUrls;
    private ImageView mIvShare;
    private ImageView mIvDelete;
    private ImageView mIvGuide;
    private Toolbar mToolbar;
    private RelativeLayout mShareAndDeleteBottom;
    /**
     * Whether the toolbar and bottom bar are visible; each photo tap flips it.
     */
    private boolean mShowTopAndBottom = true;
    private ImageView mBackView;
    /**
     * Index shown in the counter when the view is created; later counter updates read the pager
     * directly.
     */
    private int mPosition;
    private NotifyBtnListener mNotifyBtnListener;
    private Context mContext;
    private ImageView mStopVideoView;
    /**
     * Index of the selected page; every playback method indexes mySurfaceViews with it, so it must
     * stay within that list.
     */
    private int mViewPosition;
    /**
     * Time of the last accepted click, used by the 300 ms debounce in onClick.
     */
    private long mCurrentTime;
    private MySurfaceView mySurfaceView;
    private Bitmap mThumbnailBitmap;
    private String currentUrl;
    private List<AllVideoInfo> mVideoList;
    /**
     * Playback offset in ms, stored on resume and reset to 0 on page change, neighbour stop or
     * completion.
     */
    private int currentPosition;
    /**
     * True while no video is playing; it starts true so paging works until playback begins.
     */
    private boolean isPause = true;
    private SharedPreferences mSharePref;//引导页面只显示一次

    /**
     * Only one listener is kept, so a later call replaces an earlier one; it is called from
     * onDismiss.
     */
    public void registerListener(NotifyBtnListener notifyBtnListener) {
        this.mNotifyBtnListener = notifyBtnListener;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        MediaPlayer mediaPlayer = mySurfaceViews.get(mViewPosition).getmMediaPlayer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {

            return;
        }
        // Otherwise the overlay is hidden, and on a video page it is offered again as a play
        // button, with isPause set so swiping is allowed and the current offset stored.
        hideStopVideoView();
        if (mImageUrls.get(mViewPosition).endsWith(".mp4")) {

            showStopVideoView();
            isPause = true;
            currentPosition = mySurfaceViews.get(mViewPosition).getCurrentPosition();

        }
    }

    /**
     * Gives a player the same end-of-video handling used in onCreateView: rewind to 0, mark paused
     * and show the play icon, so the next tap on the button starts from the beginning.
     */
    public void setMediaPlayerCompleteListener(MediaPlayer mediaPlayer) {
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                isPause = true;
                mp.seekTo(0);
                currentPosition = 0;
                mStopVideoView.setImageResource(R.mipmap.start_play);
                mStopVideoView.setVisibility(View.VISIBLE);

            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an AppCompatActivity, because this cast fails otherwise and initToolBar
        // needs its support action bar.
        mContext = activity;
        mAppCompatActivity = (AppCompatActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //如果想在DialogFragment里面显示全屏的样式最简单的方法就是在onCreate()方法里面加上下面的代码
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initData must run first, since the page loop reads mImageUrls and adds to
        // mySurfaceViews.
        initData();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_show_image, null);
        mIvGuide = view.findViewById(R.id.iv_guide);
        mIvGuide.setOnClickListener(this);
        mSharePref = mContext.getSharedPreferences("share_guide", Context.MODE_PRIVATE);

        // The guide image is shown only while the private preference isShowGuide is false; showing
        // it writes true with a synchronous commit, so later openings skip it.
        if (!getIsShowGuideSp("isShowGuide")) {
            mIvGuide.setVisibility(View.VISIBLE);
            mSharePref.edit().putBoolean("isShowGuide", true).commit();
        } else {
            mIvGuide.setVisibility(View.GONE);
        }

        mViewPager = view.findViewById(R.id.iv_viewPager);
        mTvNumber = view.findViewById(R.id.tv_number);
        mIvShare = view.findViewById(R.id.iv_dialog_share_main);
        mIvDelete = view.findViewById(R.id.iv_dialog_delete_main);
        mBackView = view.findViewById(R.id.iv_back);
        mStopVideoView = view.findViewById(R.id.video_stop_view);
        mShareAndDeleteBottom = view.findViewById(R.id.rl_shareAnddelete_bottom);
        initToolBar(view);
        initListener();
        if (mImageUrls.size() > 0) {

            // Builds one page per URL in order, so page i, mySurfaceViews index i and mImageUrls
            // index i match.
            for (int i = 0; i < mImageUrls.size(); i++) {
                if (mImageUrls.get(i).endsWith(".mp4")) {
                    // For a video, the thumbnail URL comes from mVideoList at index i when that
                    // list is not empty.
                    if (mVideoList != null && mVideoList.size() > 0) {
                        currentUrl = mVideoList.get(i).getVideoInfo().getVideoThumbnailImageUrl();

                    }
                    //传类名，SurfaceView 显示
                    Uri uri = Uri.parse(mImageUrls.get(i));
                    mySurfaceView = new MySurfaceView(mContext, this, uri);
                    mySurfaceView.setmUri(uri);
                    // The video surface stays invisible behind the start view until playback is
                    // started.
                    mySurfaceView.getmSurfaceView().setVisibility(View.INVISIBLE);
                    mySurfaceView.getmMainStartView().setVisibility(View.VISIBLE);

                    mySurfaceView.getmMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            isPause = true;
                            mp.seekTo(0);
                            currentPosition = 0;
                            mStopVideoView.setImageResource(R.mipmap.start_play);
                            mStopVideoView.setVisibility(View.VISIBLE);

                        }
                    });
                    // With no thumbnail URL, a frame is taken from the video path through
                    // MethodUtil; otherwise Glide loads the remote thumbnail into the top view.
                    if (TextUtils.isEmpty(currentUrl)) {
                        mThumbnailBitmap = MethodUtil.getLocalVideoThumbnail(mImageUrls.get(i));
                        mySurfaceView.getmTopView().setImageBitmap(mThumbnailBitmap);
                    } else {
                        GlideUtil.load(currentUrl, mySurfaceView.getmTopView());
                    }
                } else {

                    mySurfaceView = new MySurfaceView(mContext, this);
                }
                mySurfaceViews.add(mySurfaceView);

                // Video pages hide the PhotoView; picture pages hide the SurfaceView and show a
                // center-cropped PhotoView.
                if (mImageUrls.get(i).endsWith(".mp4")) {
                    mySurfaceView.getmPhotoView().setVisibility(View.GONE);
                } else {
                    mySurfaceView.getmSurfaceView().setVisibility(View.GONE);
                    PhotoView photoView = mySurfaceView.getmPhotoView();
                    photoView.setVisibility(View.VISIBLE);//单独给图片显示
                    photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                // The tag holds the page index.
                mySurfaceView.setTag(i);
            }

        }
        mViewPagerAdapter = new ViewPagerAdapter(mContext, mySurfaceViews, mImageUrls);
        mViewPager.setAdapter(mViewPagerAdapter);
        // Taps on pictures reach onPhotoTap through the adapter.
        mViewPagerAdapter.setOnPhoneTagListener(this);
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                //视频播放时拦截触摸事件，禁止翻页
                if (isPause == false) {
                    return true;
                }
                return false;


            }
        });
        mPosition = mViewPager.getCurrentItem();
        // The counter is one-based: with three URLs the first page reads 1/3.
        mTvNumber.setText((mPosition + 1) + "/" + mImageUrls.size());
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Switching pages resets playback state to paused at offset 0 and hides the play/pause
        // overlay before the new page is set up.
        mViewPosition = position;
        currentPosition = 0;
        isPause = true;
        hideStopVideoView();
        mySurfaceView = mySurfaceViews.get(position);
        // Video pages show their start view and thumbnail again; picture pages hide both.
        if (mImageUrls.get(mViewPosition).endsWith(".mp4")) {

            mySurfaceView.getmMainStartView().setVisibility(View.VISIBLE);
            mySurfaceView.getmTopView().setVisibility(View.VISIBLE);
        } else {
            mySurfaceView.getmMainStartView().setVisibility(View.GONE);
            mySurfaceView.getmTopView().setVisibility(View.GONE);
        }


        //让相邻Item的Video都停下来播放
        stopVideo(position + 1);
        // stopVideo skips indexes out of range, so on page 0 this call with -1 does nothing.
        stopVideo(position - 1);
        mTvNumber.setText((mViewPager.getCurrentItem() + 1) + "/" + mImageUrls.size());

    }

    /**
     * Pauses the page at the given index when it is a video; indexes outside 0 to size-1 are
     * ignored. It also points the mySurfaceView field at that page.
     */
    private void stopVideo(int position) {
        if (position >= 0 && position < mImageUrls.size()) {
            mySurfaceView = mySurfaceViews.get(position);
            if (mImageUrls.get(position).endsWith(".mp4")) {
                currentPosition = 0;
                mySurfaceView.pause();
            }

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPhotoTap(ImageView view, float x, float y) {
        // Each tap toggles the toolbar and the share/delete bar together, tracked by
        // mShowTopAndBottom.
        if (mShowTopAndBottom) {
            mToolbar.setVisibility(View.GONE);


            mShareAndDeleteBottom.setVisibility(View.GONE);
            mShowTopAndBottom = false;
        } else {
            mToolbar.setVisibility(View.VISIBLE);


            mShareAndDeleteBottom.setVisibility(View.VISIBLE);
            mShowTopAndBottom = true;
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    private void initToolBar(View view) {
        mToolbar = view.findViewById(R.id.toolbar);
        // Installs the layout's toolbar as the host activity's action bar, then clears its title
        // and navigation icon.
        mAppCompatActivity.setSupportActionBar(mToolbar);
        mAppCompatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        mToolbar.setTitle(null);
        mToolbar.setNavigationIcon(null);

    }

    private void initData() {

        mImageUrls = new ArrayList<>();
        mySurfaceViews = new ArrayList<>();
        //获取 Bundle 数据
        Bundle arguments = getArguments();
        // The fragment arguments must hold the image_url list, which the pager and counter read;
        // video_url is a serializable list of AllVideoInfo read by the same index.
        mImageUrls = arguments.getStringArrayList("image_url");
        mVideoList = (List<AllVideoInfo>) arguments.getSerializable("video_url");

    }

    private void initListener() {

        mIvShare.setOnClickListener(this);
        mIvDelete.setOnClickListener(this);
        mBackView.setOnClickListener(this);
        mStopVideoView.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Clicks less than 300 ms after the last accepted one are dropped without updating
        // mCurrentTime: after a click at 1000 ms, one at 1200 is ignored and one at 1301 is
        // accepted.
        if ((System.currentTimeMillis() - mCurrentTime) < 300) return;
        else mCurrentTime = System.currentTimeMillis();
        if (v == null) {
            return;
        }
        int id = v.getId();

        // The back button dismisses, the guide image hides itself, and the overlay button toggles
        // playback.
        if (id != R.id.iv_back) {
            if (id != R.id.iv_guide) {
                if (id == R.id.video_stop_view) {
                    startPlay();

                }
            } else {
                mIvGuide.setVisibility(View.GONE);
            }

        } else {
            dismiss();
        }
    }

    /**
     * Starts the selected page's player without checking isPause, switches the overlay to the
     * pause icon and hides both the start view and the thumbnail; startPlay toggles instead.
     */
    public void startPlay2() {
        isPause = false;
        mySurfaceViews.get(mViewPosition).getmMediaPlayer().start();
        mStopVideoView.setImageResource(R.mipmap.stop_now);
        mStopVideoView.setVisibility(View.VISIBLE);
        mySurfaceViews.get(mViewPosition).getmMainStartView().setVisibility(View.GONE);
        mySurfaceViews.get(mViewPosition).getmTopView().setVisibility(View.GONE);
    }

    private void deletePicture() {
        int currentItem = mViewPager.getCurrentItem();
        String deleteUrl = mImageUrls.get(currentItem);
        if (!TextUtils.isEmpty(deleteUrl)) {
            File file = new File(deleteUrl);
            //删除图片
            if (file.exists()) {
                file.delete();
            }
            //删除对应的存储集合中的对象
            mImageUrls.remove(currentItem);
            mySurfaceViews.remove(currentItem);

            if (mImageUrls.size() > 0) {
                mViewPagerAdapter.notifyDataSetChanged();
                //处理播放索引位置
                int finalIndex;
                if (currentItem > mySurfaceViews.size() - 1) {
                    finalIndex = mySurfaceViews.size() - 1;
                } else if (currentItem == 0) {
                    finalIndex = 0;
                } else {
                    finalIndex = currentItem - 1;
                }
                mViewPager.setCurrentItem(finalIndex);
                hideStopVideoView();

                if (mImageUrls.get(finalIndex).endsWith(".mp4")) {
                    mySurfaceViews.get(finalIndex).getmMainStartView().setVisibility(View.VISIBLE);
                    mySurfaceViews.get(finalIndex).getmTopView().setVisibility(View.VISIBLE);
                }
                mTvNumber.setText((mViewPager.getCurrentItem() + 1) + "/" + mImageUrls.size());
            } else {

                dismiss();
            }


        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Players are released before the listener is notified and before the fragment's own
        // dismiss handling runs.
        stopVideoResource();
        if (null != mNotifyBtnListener) {
            mNotifyBtnListener.notifyBtn();
        }
        super.onDismiss(dialog);
    }


    /**
     * Same toggle as onPhotoTap, for callers outside the pager's tap handling.
     */
    public void showAndHideTopAndBottom() {
        if (mShowTopAndBottom) {
            mToolbar.setVisibility(View.GONE);

            mShareAndDeleteBottom.setVisibility(View.GONE);
            mShowTopAndBottom = false;
        } else {
            mToolbar.setVisibility(View.VISIBLE);

            mShareAndDeleteBottom.setVisibility(View.VISIBLE);
            mShowTopAndBottom = true;
        }

    }

    /**
     * Toggles the selected page's video: from paused it starts the player, shows the pause icon
     * and hides the thumbnail; from playing it pauses, shows the play icon and shows the thumbnail
     * again. The overlay stays visible in both cases.
     */
    private void startPlay() {
        if (isPause) {
            isPause = false;
            mySurfaceViews.get(mViewPosition).getmMediaPlayer().start();
            mStopVideoView.setImageResource(R.mipmap.stop_now);
            mStopVideoView.setVisibility(View.VISIBLE);
            mySurfaceViews.get(mViewPosition).getmTopView().setVisibility(View.GONE);
        } else {
            isPause = true;
            mySurfaceViews.get(mViewPosition).getmMediaPlayer().pause();
            mStopVideoView.setImageResource(R.mipmap.start_play);
            mStopVideoView.setVisibility(View.VISIBLE);
            mySurfaceViews.get(mViewPosition).getmTopView().setVisibility(View.VISIBLE);
        }
    }

    private void stopVideoResource() {
        // The current page's player is paused, stopped and released when the list is not empty.
        // Every other page's player is then released.
        if (mImageUrls.size() > 0 && mySurfaceViews.get(mViewPosition) != null && mySurfaceViews.get(mViewPosition).getmMediaPlayer() != null) {
            mySurfaceViews.get(mViewPosition).getmMediaPlayer().pause();
            mySurfaceViews.get(mViewPosition).getmMediaPlayer().stop();
            mySurfaceViews.get(mViewPosition).getmMediaPlayer().release();
            mySurfaceViews.get(mViewPosition).getmMediaPlayer();
        }
        for (int i = 0; i < mySurfaceViews.size(); i++) {
            if (i != mViewPosition && mySurfaceViews.get(i) != null && mySurfaceViews.get(i).getmMediaPlayer() != null) {
                mySurfaceViews.get(i).getmMediaPlayer().release();
            }
        }
    }

    public void showStopVideoView() {
        // The overlay appears only once the page's start view is gone; it is then set to the play
        // icon with the thumbnail hidden.
        if (mySurfaceViews.get(mViewPosition).getmMainStartView().getVisibility() == View.GONE) {
            mStopVideoView.setVisibility(View.VISIBLE);
            mStopVideoView.setImageResource(R.mipmap.start_play);
            mySurfaceViews.get(mViewPosition).getmTopView().setVisibility(View.GONE);
        }
    }

    public void hideStopVideoView() {
        mStopVideoView.setVisibility(View.GONE);
    }

    public interface NotifyBtnListener {
        void notifyBtn();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    private boolean getIsShowGuideSp(String key) {
        // Defaults to false, so the guide counts as not yet shown when the key was never written.
        return mSharePref.getBoolean(key, false);
    }
}
